/*
 * Shows a single-choice list of strings under a title and reports the tapped position to a target
 * fragment. newInstance packs the title resource, the items and the selected index into the
 * arguments. onViewCreated reads them back and hands them to populateItems. populateItems sets up
 * the toolbar, adds one SelectorItemLayout per string with dividers between rows, and wires each
 * row's click. A tap sends the row's position as the result code through
 * targetFragment.onActivityResult, then pops this fragment off the back stack.
 */
package com.zalridor.android.view.settings.selector

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalridor.android.R
import com.zalridor.android.view.base.BaseFragment

class SettingsSelectorFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_settings_selector

    override fun initViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: Bundle? = arguments
        // With no arguments nothing is populated, and the items container stays empty.
        if (args == null) return
        // "index" wins over "currency" when both keys are present; with neither key, the first row
        // is shown as selected.
        val selectedIndex: Int = when {
            args.containsKey("index") -> args.getInt("index")
            args.containsKey("currency") -> args.getInt("currency")
            else -> 0
        }
        // The "items" list must be in the arguments, or the !! throws a NullPointerException.
        populateItems(args.getInt("title"), args.getStringArrayList("items")!!, selectedIndex)
    }

    private fun populateItems(stringResId: Int, items: ArrayList<String>, selectedIndex: Int) {
        with(requireView().findViewById<TextView>(R.id.toolbarTitle)) {
            text = getString(R.string.nav_settings)
        }
        with(requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout)) {
            visibility = View.VISIBLE
        }
        with(requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout)) {
            setOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        with(requireView().findViewById<TextView>(R.id.title)) {
            text = getString(stringResId)
        }
        // Rows and dividers alternate, with dividers only between rows: for 3 items the container
        // gets row 0, divider, row 1, divider, row 2.
        for (i in 0 until items.size) {
            val itemView = SelectorItemLayout(requireActivity(), items[i], i == selectedIndex)
            with(itemView) {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            // The selected position is reported back to the target fragment as the result code
            itemView.setOnClickListener {
                // The request code is the target request code, the result code is the tapped
                // position (2 for the third row), and the data is null.
                targetFragment?.onActivityResult(targetRequestCode, i, null)
                activity?.supportFragmentManager?.popBackStack()
            }
            with(requireView().findViewById<LinearLayout>(R.id.itemsContainer)) {
                addView(itemView)
            }
            if (i != items.size - 1) {
                with(requireView().findViewById<LinearLayout>(R.id.itemsContainer)) {
                    // The container is passed only so the divider gets matching layout params;
                    // attachToRoot is false, so the addView call attaches it exactly once.
                    addView(
                        activity?.layoutInflater?.inflate(
                            R.layout.settings_selector_divider,
                            requireView().findViewById<LinearLayout>(R.id.itemsContainer),
                            false
                        )
                    )
                }
            }
        }
    }

    companion object {

        /**
         * A selectedIndex outside 0 until items.size simply leaves every row unselected.
         */
        fun newInstance(stringResId: Int, items: ArrayList<String>, selectedIndex: Int): SettingsSelectorFragment {
            return SettingsSelectorFragment().apply {
                arguments = Bundle(2).apply {
                    putInt("title", stringResId)
                    putStringArrayList("items", items)
                    putInt("index", selectedIndex)
                }
            }
        }
    }
}
