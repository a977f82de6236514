/*
 * Compound button with an icon, a label and a background, kept as two sets: a normal look and a
 * pressed look. The init block reads both sets from XML attributes. applyState then pushes one set
 * onto the inflated image view, the text view and the view's own background. setShop overwrites
 * only the normal set with a shop-specific look and redraws it unpressed. isPressed records which
 * set was last applied, but setButtonIsPressed changes it without redrawing.
 */
package com.zalridor.android.view.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalridor.android.R
import com.zalridor.android.util.Shop

class CustomButtonWithImage @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    /**
     * Normal-state look; a null text or icon hides the matching child view in applyState.
     */
    private var text: String? = null
    private var textColor: Int = 0
    private var icon: Drawable? = null
    private var background: Drawable? = null

    /**
     * Pressed-state look, read only from XML; setShop does not change it.
     */
    private var pressedText: String? = null
    private var pressedTextColor: Int = 0
    private var pressedIcon: Drawable? = null
    private var pressedBackground: Drawable? = null

    /**
     * Private field rather than View's pressed state; only applyState and setButtonIsPressed write
     * it.
     */
    private var isPressed: Boolean = false

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.custom_button_with_image, this, true)

        val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.buttonAttrs, 0, 0
        )

        try {
            text = a.getString(R.styleable.buttonAttrs_text)
            // An unset color reads as 0, which is fully transparent.
            textColor = a.getColor(R.styleable.buttonAttrs_textColor, 0)


            // -1 marks an unset attribute, so icon stays null and applyState hides the image.
            val iconResId = a.getResourceId(R.styleable.buttonAttrs_icon, -1)
            if (iconResId != -1) {
                icon = ContextCompat.getDrawable(context, iconResId)
            }
            background = a.getDrawable(R.styleable.buttonAttrs_background)


            pressedText = a.getString(R.styleable.buttonAttrs_pressedText)
            pressedTextColor = a.getColor(R.styleable.buttonAttrs_pressedTextColor, 0)


            val pressedIconResId = a.getResourceId(R.styleable.buttonAttrs_pressedIcon, -1)
            if (pressedIconResId != -1) {
                pressedIcon = ContextCompat.getDrawable(context, pressedIconResId)
            }
            pressedBackground = a.getDrawable(R.styleable.buttonAttrs_pressedBackground)

            val pressed = a.getBoolean(R.styleable.buttonAttrs_isPressed, false)
            // Runs inside the try, so the attributes are still readable, and before recycle in
            // finally.
            applyState(pressed)

        } finally {
            a.recycle()
        }
    }

    fun setShop(shop: Shop) {
        // Replaces the normal text, color, icon and background in one step, so no mix of two shops
        // is left behind.
        when (shop) {
            Shop.AliExpress -> {
                text = resources.getString(R.string.open_in_aliexpress)
                textColor = ContextCompat.getColor(context, R.color.red_03)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_shop_aliexpress)
                background = ContextCompat.getDrawable(context, R.drawable.button_open_ali)
            }

            Shop.GearBest -> {
                text = resources.getString(R.string.open_in_gearbest)
                textColor = ContextCompat.getColor(context, R.color.black_01)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_shop_gearbest)
                background = ContextCompat.getDrawable(context, R.drawable.button_open_gear)
            }

            else -> {
                text = resources.getString(R.string.open_in_wildberries)
                textColor = ContextCompat.getColor(context, R.color.purple_wb)
                icon = ContextCompat.getDrawable(context, R.drawable.ic_wb)
                background = ContextCompat.getDrawable(context, R.drawable.button_open_wb)
            }
        }

        // Uses the default pressed = false, so after setShop the button always shows the normal
        // set.
        applyState()
    }

    /**
     * Shows or hides each child by whether the chosen set has that part. For example, with pressed
     * true and pressedIcon null, the image view is GONE while the text still shows.
     */
    fun applyState(pressed: Boolean = false) {

        isPressed = pressed

        if(isPressed){
            if(pressedIcon == null){
                findViewById<ImageView>(R.id.buttonImageView).visibility = View.GONE
            }else{
                with(findViewById<ImageView>(R.id.buttonImageView)) {
                    visibility = View.VISIBLE
                    setImageDrawable(pressedIcon)
                }
            }

            if(pressedText == null){
                findViewById<TextView>(R.id.buttonTextView).visibility = View.GONE
            }else{
                with(findViewById<TextView>(R.id.buttonTextView)) {
                    visibility = View.VISIBLE
                    setTextColor(pressedTextColor)
                    setText(pressedText)
                }
            }

            // setBackground is the View method; with a null pressedBackground it clears the
            // background.
            setBackground(pressedBackground)
        }else{
            if(icon == null){
                findViewById<ImageView>(R.id.buttonImageView).visibility = View.GONE
            }else{
                with(findViewById<ImageView>(R.id.buttonImageView)) {
                    visibility = View.VISIBLE
                    setImageDrawable(icon)
                }
            }

            if(text == null){
                findViewById<TextView>(R.id.buttonTextView).visibility = View.GONE
            }else{
                with(findViewById<TextView>(R.id.buttonTextView)) {
                    visibility = View.VISIBLE
                    setTextColor(textColor)
                    // Qualified because inside with(TextView) a bare text would resolve to the
                    // TextView's own text.
                    setText(this@CustomButtonWithImage.text)
                }
            }

            setBackground(background)
        }
    }

    fun getButtonIsPressed(): Boolean{
        return isPressed
    }

    /**
     * Only the flag changes; the views keep their current look until applyState is called.
     */
    fun setButtonIsPressed(pressed: Boolean){
        isPressed = pressed
    }

}
