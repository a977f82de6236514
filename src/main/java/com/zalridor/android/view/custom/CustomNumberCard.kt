/*
 * Card view with a count line, a description line, an icon and a color style, set from XML or
 * through the setters. The init block inflates the layout, then forwards each attribute that is
 * present to its setter. Absent attributes are skipped, so the layout's defaults remain. The color
 * style is kept as the selected/activated pair, not as a real color.
 */
package com.zalridor.android.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalridor.android.R

class CustomNumberCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    init {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.custom_number_card, this, true)



        val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.cardAttrs, 0, 0
        )

        try {
            // getString gives null for an absent attribute, and only non-null values are passed
            // on.
            val text = a.getString(R.styleable.cardAttrs_cardCountText)
            if(text != null){
                setCountText(text)
            }

            val description = a.getString(R.styleable.cardAttrs_cardDescription)
            if(description != null){
                setDescriptionText(description)
            }

            val background = a.getString(R.styleable.cardAttrs_cardColor)
            if(background != null){
                // A String argument resolves to this class's overload, not View's integer
                // setBackgroundColor.
                setBackgroundColor(background)
            }

            // -1 marks an absent icon attribute, so the layout's own image is kept.
            val icon = a.getResourceId(R.styleable.cardAttrs_cardIcon, -1)
            if(icon != -1){
                setIcon(icon)
            }


        } finally {
            a.recycle()
        }
    }

    fun setCountText(text: String) {
        with(findViewById<TextView>(R.id.countText)) {
            setText(text)
        }
    }

    fun setDescriptionText(text: String) {
        with(findViewById<TextView>(R.id.descriptionText)) {
            setText(text)
        }
    }

    // Styles the card by a color name through its selected/activated state
    fun setBackgroundColor(name: String) {
        // Each name sets a distinct selected/activated pair. For example, "red" gives selected
        // true and activated false. Any other name changes nothing.
        when(name) {
            "purple" -> {
                isSelected = false
                isActivated = true
            }
            "orange" -> {
                isSelected = false
                isActivated = false
            }
            "red" -> {
                isSelected = true
                isActivated = false
            }
            "blue" -> {
                isSelected = true
                isActivated = true
            }
        }
    }

    fun setIcon(i: Int) {
        with(findViewById<ImageView>(R.id.card_iv)) {
            // Expects a drawable resource id.
            setImageDrawable(ContextCompat.getDrawable(context, i))
        }
    }
}
