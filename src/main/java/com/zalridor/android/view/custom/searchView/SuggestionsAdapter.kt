/*
 * A RecyclerView adapter that shows search rows of several kinds from the shared items list.
 * getItemViewType turns each row's viewModelType code into an int, onCreateViewHolder maps it to a
 * layout and holder, and onBindViewHolder casts both holder and row to the matching types and
 * wires click callbacks through to SuggestionsListener. The clear-history and remove-entry
 * callbacks change items directly and then notify the RecyclerView, so the list and the displayed
 * rows stay in step.
 */
package com.zalridor.android.view.custom.searchView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.view.search.items.ItemType
import com.zalridor.android.view.search.items.holder.AutocompleteViewHolder
import com.zalridor.android.view.search.items.holder.ClearHistoryViewHolder
import com.zalridor.android.view.search.items.holder.DividerViewHolder
import com.zalridor.android.view.search.items.holder.ItemClickListener
import com.zalridor.android.view.search.items.holder.LoadingViewHolder
import com.zalridor.android.view.search.items.holder.ProductViewHolder
import com.zalridor.android.view.search.items.holder.SuggestionTextViewHolder
import com.zalridor.android.view.search.items.holder.SuggestionViewHolder
import com.zalridor.android.view.search.item.HistoryHeaderItem
import com.zalridor.android.view.search.item.HistoryItem
import com.zalridor.android.view.search.item.LoaderItem
import com.zalridor.android.view.search.item.ProductItem
import com.zalridor.android.view.search.item.SearchRowItem
import com.zalridor.android.view.search.item.SuggestionTextItem

class SuggestionsAdapter(context: Context?, private val listener: SuggestionsListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val inflater: LayoutInflater =
      LayoutInflater.from(context)

  /**
   * Assigning a new list here does not notify the RecyclerView, so whoever replaces or edits it
   * from outside must call a notify method.
   */
  var items: MutableList<SearchRowItem> = ArrayList()

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    return items[position].viewModelType.code
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]
    // Indexing values() with the view type works only while each viewModelType code equals the
    // ordinal of the same ItemType; any other code yields the wrong branch or an out-of-bounds
    // exception.
    val itemType = ItemType.values()[getItemViewType(position)]
    when (itemType) {
      ItemType.HistoryHeader -> {
        (holder as ClearHistoryViewHolder)
        // Listeners are set again on every bind because holders are recycled, so a reused holder
        // must not keep callbacks from its previous row.
        holder.clearListener = object : ClearHistoryViewHolder.ClearListener {
          override fun onClear() {
            listener.onHistoryCleared()
            // The size is read before clearing, since items.size is 0 afterwards and the range
            // removal would cover nothing.
            val size = items.size
            items.clear()
            notifyItemRangeRemoved(0, size)
            notifyDataSetChanged()
          }
        }
        holder.bind(item as HistoryHeaderItem)
      }
      ItemType.HistoryItem -> {
        (holder as SuggestionTextViewHolder)
        holder.listener = object : ItemClickListener {
          override fun onItemClick(model: SearchRowItem) {
            listener.onSuggestionSelected(model)
          }
        }
        holder.suggestionListener = object : SuggestionTextViewHolder.SuggestionListener {
          override fun onSuggestionClick(text: String) {
            // The listener hears about the removal first, and then the row is dropped by the
            // position captured when this holder was bound.
            listener.onHistoryItemRemoved(text)
            items.removeAt(position)
            notifyItemRemoved(position)
            notifyDataSetChanged()
          }
        }
        holder.bind(item as HistoryItem)
      }
      ItemType.SuggestionText -> {
        (holder as SuggestionViewHolder)
        holder.listener = object : ItemClickListener {
          override fun onItemClick(model: SearchRowItem) {
            listener.onSuggestionSelected(model)
          }
        }
        holder.bind(item as SuggestionTextItem)
      }
      ItemType.SuggestionItem -> {
        (holder as ProductViewHolder)
        holder.listener = object : ItemClickListener {
          override fun onItemClick(model: SearchRowItem) {
            listener.onSuggestionSelected(model)
          }
        }
        holder.bind(item as ProductItem)
      }
      // Loader rows only display, so no callback is wired.
      ItemType.Loader -> {
        (holder as LoadingViewHolder)
        holder.bind(item as LoaderItem)
      }
      ItemType.Autocomplete -> {
        (holder as AutocompleteViewHolder)
        holder.listener = object : AutocompleteViewHolder.AutocompleteListener {
          override fun onAutocomplete(autocomplete: String) {
            listener.onAutocompleteSelected(autocomplete)
          }
        }
        // This branch expects the row object itself to be an
        // AutocompleteViewHolder.AutocompleteModel, not one of the search item classes.
        holder.bind(item as AutocompleteViewHolder.AutocompleteModel)
      }
      else -> {
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // The view type is decoded with the same ordinal lookup as in onBindViewHolder, so both
    // methods agree on which holder a row gets.
    return when (ItemType.values()[viewType]) {
      ItemType.HistoryItem -> {
        val view = inflater.inflate(R.layout.search_history, parent, false)
        SuggestionTextViewHolder(view)
      }
      ItemType.SuggestionText -> {
        val view = inflater.inflate(R.layout.search_suggestion, parent, false)
        SuggestionViewHolder(view)
      }
      ItemType.SuggestionItem -> {
        val view = inflater.inflate(R.layout.search_suggestion_item, parent, false)
        ProductViewHolder(view)
      }
      ItemType.Loader -> {
        val view = inflater.inflate(R.layout.search_suggestion_loader, parent, false)
        LoadingViewHolder(view)
      }
      // Divider rows get a holder here but have no branch in onBindViewHolder, so they fall to its
      // empty else and nothing is bound.
      ItemType.Divider -> {
        val view = inflater.inflate(R.layout.search_suggestion_divider, parent, false)
        DividerViewHolder(view)
      }
      ItemType.Autocomplete -> {
        val view = inflater.inflate(R.layout.search_suggestions_categories, parent, false)
        AutocompleteViewHolder(view)
      }
      ItemType.HistoryHeader -> {
        val view = inflater.inflate(R.layout.search_history_header, parent, false)
        ClearHistoryViewHolder(view)
      }
      else -> {
        // Any unmatched type gets the plain suggestion layout and holder.
        val view = inflater.inflate(R.layout.search_suggestion, parent, false)
        SuggestionViewHolder(view)
      }
    }
  }

  /**
   * In both mutating callbacks the host is notified before the adapter changes items, so
   * onHistoryCleared and onHistoryItemRemoved still run while the old rows are in the list.
   */
  interface SuggestionsListener {
    fun onSuggestionSelected(item: SearchRowItem)
    fun onHistoryCleared()
    fun onAutocompleteSelected(text: String)
    fun onHistoryItemRemoved(text: String)
  }
}
