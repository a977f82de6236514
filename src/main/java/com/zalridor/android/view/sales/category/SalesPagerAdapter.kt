package com.zalridor.android.view.sales.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalridor.android.view.sales.QueryParameters
import com.zalridor.android.view.sales.items.SalesItemsFragment

class SalesPagerAdapter(fm: FragmentManager, lc: Lifecycle) : FragmentStateAdapter(fm, lc) {
	private val fragmentParams = mutableListOf<QueryParameters>()
	private val itemIds = mutableListOf<Long>()
	private var nextItemId = 0L

	override fun getItemId(position: Int): Long = itemIds[position]

	override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)

	override fun createFragment(position: Int): Fragment {
		return SalesItemsFragment.FACTORY.newInstance(fragmentParams[position], position)
	}

	fun findFragment(fm: FragmentManager, position: Int): Fragment? {
		// "f" plus the item id is the tag FragmentStateAdapter gives its fragments. The item id
		// is taken from the current parameters; before any are set there is no page.
		return itemIds.getOrNull(position)?.let { fm.findFragmentByTag("f$it") }
	}

	override fun getItemCount() = fragmentParams.size

	fun setParameters(params: List<QueryParameters>) {
		fragmentParams.clear()
		fragmentParams.addAll(params)
		itemIds.clear()
		params.forEach { _ -> itemIds.add(nextItemId++) }

		// Replacing the parameters rebuilds all pages.
		notifyDataSetChanged()
	}
}
