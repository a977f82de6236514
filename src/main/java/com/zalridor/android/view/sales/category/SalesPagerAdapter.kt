package com.zalridor.android.view.sales.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalridor.android.view.sales.QueryParameters
import com.zalridor.android.view.sales.items.SalesItemsFragment

class SalesPagerAdapter(fm: FragmentManager, lc: Lifecycle) : FragmentStateAdapter(fm, lc) {
	private val fragmentParams = mutableListOf<QueryParameters>()

	override fun createFragment(position: Int): Fragment {
		return SalesItemsFragment.FACTORY.newInstance(fragmentParams[position], position)
	}

	fun findFragment(fm: FragmentManager, position: Int): Fragment? {
		// "f" plus the item id is the tag FragmentStateAdapter gives its fragments. The default
		// item id equals the position.
		return fm.findFragmentByTag("f$position")
	}

	override fun getItemCount() = fragmentParams.size

	fun setParameters(params: List<QueryParameters>) {
		fragmentParams.clear()
		fragmentParams.addAll(params)

		// Replacing the parameters rebuilds all pages.
		notifyDataSetChanged()
	}
}
