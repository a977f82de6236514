/*
 * Shows one suggestion word as a button inside a LinearLayout and reports that word to an optional
 * delegate when the button is tapped. The init block inflates the layout first and only then sets
 * the word, because setAutocomplete looks up the button inside the inflated view.
 */
package com.zalridor.android.view.search.adapter.suggestions.categorySelector

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.R
import java.util.Locale

class AutocompleteView(context: Context?, autocomplete: String) : LinearLayout(context), View.OnClickListener {

    var delegate: Delegate? = null

    lateinit var view: View

    private lateinit var autocomplete: String

    interface Delegate {
        fun onSelect(word: String)
    }

    init {
        initView()
        setAutocomplete(autocomplete)
    }

    private fun initView() {
        // Inflated without a parent and then added as the only child, so the layout's root becomes
        // a child of this LinearLayout.
        view = View.inflate(context, R.layout.sugg_category_view, null)
        val btn = view.findViewById<AppCompatButton>(R.id.button)
        btn.setOnClickListener(this)
        this.addView(view)
    }

    private fun setAutocomplete(autocomplete: String) {
        this.autocomplete = autocomplete
        val btn = view.findViewById<Button>(R.id.button)
        // The label is passed through capitalize with Locale.ENGLISH, but onClick reports the string
        // stored in the field above, not the label text.
        btn.text = autocomplete.capitalize(Locale.ENGLISH)
        btn.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * With no delegate set, taps are ignored.
     */
    override fun onClick(v: View?) {
        delegate?.onSelect(autocomplete)
    }
}
