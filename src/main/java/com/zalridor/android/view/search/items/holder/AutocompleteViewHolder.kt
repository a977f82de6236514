/*
 * Binds an autocomplete row: it fills the category selector view with the model's strings and
 * passes the chosen string on to the holder's listener. The delegate reads `listener` only when a
 * selection happens. So the listener may be set before or after bind, and while it is null a
 * selection is dropped. The model always reports ItemType.Autocomplete as its row type.
 */
package com.zalridor.android.view.search.items.holder

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zalridor.android.R
import com.zalridor.android.view.search.adapter.suggestions.categorySelector.SuggestionsCategoryViewGroup
import com.zalridor.android.view.search.items.ItemType
import com.zalridor.android.view.search.item.SearchRowItem

class AutocompleteViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    interface AutocompleteListener{
        fun onAutocomplete(autocomplete: String)
    }

    var listener: AutocompleteListener? = null

    @SuppressLint("SetTextI18n")
    fun bind(item: AutocompleteModel) {
        rootView.findViewById<SuggestionsCategoryViewGroup>(R.id.categorySelector)
            .populate(item.autocompletes)
        // Each bind sets a new delegate, so a recycled holder does not keep a delegate from an
        // earlier bind.
        rootView.findViewById<SuggestionsCategoryViewGroup>(R.id.categorySelector)
            .delegate = object: SuggestionsCategoryViewGroup.Delegate{
                override fun onSelect(autocomplete: String) {
                    listener?.onAutocomplete(autocomplete)
                }
            }
    }

    class AutocompleteModel : SearchRowItem {

        val autocompletes: MutableList<String> = mutableListOf()

        override val viewModelType: ItemType
            get() = ItemType.Autocomplete
    }
}
