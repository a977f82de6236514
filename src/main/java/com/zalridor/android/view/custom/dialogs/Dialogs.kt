package com.zalridor.android.view.custom.dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.R

class Dialogs {

    /**
     * Builds a new alert dialog.
     *
     * @param activity Activity in which context the dialog is called
     * @param title String Resource ID to set as the title
     * @param body String Resource ID to set as the body text
     * @param image Drawable Resource ID to set as the picture
     * @param yesButton String Resource ID to set the first button’s text
     * @param onYes Lambda function to run when user presses the first button.
     * @param noButton String Resource ID to set the second button’s text
     * @param onNo Lambda function to run when user presses the second button
     * @param laterButton String Resource ID to set the third button’s text
     * @param onLater Lambda function to run when user presses the third button
     * @param titleGravity Gravity’s Constraint to apply to the title’s text
     * @param bodyGravity Gravity’s Constraint to apply to the body text
     * @param titleSize Font size to apply to the title’s text
     * @param bodySize Font size to apply to the body’s text
     * @param laterSize Font size to apply to the third button’s text
     * @param cancelable Boolean to enable, hence to avoid, the cancelation of the dialog.
     * @param allCaps Boolean to enable, hence to disable, the capitalisation of third button's text.
     * @param laterColor Color Resource ID to set the third button’s text color
     */
    fun buildDialog(
        activity: Activity,
        @StringRes title: Int?,
        @StringRes body: Int?,
        @DrawableRes image: Int? = null,
        @StringRes yesButton: Int? = null,
        onYes: (() -> Unit)? = null,
        @StringRes noButton: Int? = null,
        onNo: (() -> Unit)? = null,
        @StringRes laterButton: Int? = null,
        onLater: (() -> Unit)? = null,
        titleGravity: Int? = null,
        bodyGravity: Int? = null,
        titleSize: Int? = null,
        bodySize: Int? = null,
        laterSize: Int? = null,
        cancelable: Boolean = true,
        allCaps: Boolean = true,
        @ColorRes laterColor: Int? = null
    ): AlertDialog {

        val builder = AlertDialog.Builder(activity)

        // Inflated with no parent, so any layout params on the root are ignored. The cast throws
        // if the root of R.layout.dialog is not a LinearLayout.
        val layout =
            activity.layoutInflater.inflate(R.layout.dialog, null) as LinearLayout

        builder.setView(layout)

        // The dialog is created before the views are filled in, so every click listener below can
        // capture alertDialog and dismiss it. Later changes to layout still show, because layout
        // is the view set on the builder.
        val alertDialog = builder.create()

        // Each optional part is made visible only when its argument is non-null. Otherwise its
        // visibility is whatever the layout declares.
        image?.let {
            val dialogImg = layout.findViewById<ImageView>(R.id.image)
            dialogImg.setImageResource(it)
            dialogImg.visibility = VISIBLE
        }


        title?.let {
            val dialogTitle = layout.findViewById<TextView>(R.id.title)
            // This is the resource-ID overload of setText, so title must be a string resource ID,
            // not a display value.
            dialogTitle.setText(title)
            dialogTitle.visibility = VISIBLE

            titleGravity?.let { gravity ->
                dialogTitle.gravity = gravity
            }

            // The size is taken as sp, so titleSize = 17 gives 17sp, which scales with the user's
            // font-size setting.
            titleSize?.let { size ->
                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }
        }
        body?.let {
            val dialogBody = layout.findViewById<TextView>(R.id.body)
            dialogBody.setText(body)
            dialogBody.visibility = VISIBLE

            bodyGravity?.let { gravity ->
                dialogBody.gravity = gravity
            }

            bodySize?.let { size ->
                dialogBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }
        }

        yesButton?.let {
            val buttonsLayout = layout.findViewById<LinearLayout>(R.id.buttons_layout)
            buttonsLayout.visibility = VISIBLE
            val button = layout.findViewById<Button>(R.id.buttonYes)
            button.visibility = VISIBLE
            button.setText(yesButton)
            // The callback runs before dismiss(). If onYes throws, the dialog stays open. A null
            // onYes leaves a button that only closes the dialog.
            button.setOnClickListener {
                onYes?.invoke()
                alertDialog.dismiss()
            }
        }
        noButton?.let {
            val buttonsLayout = layout.findViewById<LinearLayout>(R.id.buttons_layout)
            buttonsLayout.visibility = VISIBLE
            val no = layout.findViewById<Button>(R.id.buttonNo)
            no.visibility = VISIBLE
            no.setText(noButton)
            no.setOnClickListener {
                onNo?.invoke()
                alertDialog.dismiss()
            }
        }
        // Unlike yes and no, the later button does not touch buttons_layout's visibility.
        laterButton?.let {
            val later = layout.findViewById<Button>(R.id.buttonLater)
            later.visibility = VISIBLE

            // allCaps applies only to the later button. Yes and no keep whatever caps the layout
            // gives them.
            later.isAllCaps = allCaps

            later.setText(laterButton)
            later.setOnClickListener {
                onLater?.invoke()
                alertDialog.dismiss()
            }

            laterSize?.let { size ->
                later.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }

            // laterColor is a color resource ID resolved against activity, not a raw ARGB value.
            laterColor?.let { color ->
                later.setTextColor(ContextCompat.getColor(activity, color))
            }
        }


        // A transparent window background leaves only the inflated layout's own background visible
        // around the content.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancelable false, back and outside touches do nothing, but every button still
        // dismisses.
        alertDialog.setCancelable(cancelable)

        return alertDialog
    }

    /**
     * Builds a dialog like [buildDialog] with an additional text field whose content is
     * passed to [onYes]; [onCancel] runs when the dialog is cancelled.
     */
    fun buildFeedbackDialog(
        activity: Activity,
        @StringRes title: Int? = null,
        @StringRes body: Int? = null,
        @DrawableRes image: Int? = null,
        @StringRes yesButton: Int? = null,
        onYes: ((feedback: String) -> Unit)? = null,
        @StringRes noButton: Int? = null,
        onNo: (() -> Unit)? = null,
        @StringRes laterButton: Int? = null,
        onLater: (() -> Unit)? = null,
        titleGravity: Int? = null,
        bodyGravity: Int? = null,
        titleSize: Int? = null,
        bodySize: Int? = null,
        laterSize: Int? = null,
        cancelable: Boolean = true,
        allCaps: Boolean = true,
        @ColorRes laterColor: Int? = null,
        onCancel: (() -> Unit)? = null,
        inputTextSize: Int? = null
    ): AlertDialog {

        val builder = AlertDialog.Builder(activity)

        val layout =
            activity.layoutInflater.inflate(R.layout.dialog_feedback, null) as LinearLayout

        builder.setView(layout)

        val alertDialog = builder.create()

        image?.let {
            val dialogImg = layout.findViewById<ImageView>(R.id.image)
            dialogImg.setImageResource(it)
            dialogImg.visibility = VISIBLE
        }


        title?.let {
            val dialogTitle = layout.findViewById<TextView>(R.id.title)
            dialogTitle.setText(title)
            dialogTitle.visibility = VISIBLE

            titleGravity?.let { gravity ->
                dialogTitle.gravity = gravity
            }

            titleSize?.let { size ->
                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }
        }
        body?.let {
            val dialogBody = layout.findViewById<TextView>(R.id.body)
            dialogBody.setText(body)
            dialogBody.visibility = VISIBLE

            bodyGravity?.let { gravity ->
                dialogBody.gravity = gravity
            }

            bodySize?.let { size ->
                dialogBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }
        }

        val editText = layout.findViewById<EditText>(R.id.editText)
        val editTextLayout = layout.findViewById<ConstraintLayout>(R.id.editTextLayout)
        inputTextSize?.let { size ->
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        }
        // The background is swapped only on focus changes. Until the field first gains focus it
        // keeps the layout's own background. Leaving it empty shows the warning background.
        editText.setOnFocusChangeListener{ view, hasFocus ->
            if (hasFocus) {
                editTextLayout.background = ContextCompat.getDrawable(activity, R.drawable.auth_text_edit_active_bg)
            } else {
                if (editText.text.isEmpty()){
                    editTextLayout.background = ContextCompat.getDrawable(activity, R.drawable.auth_text_edit_warn_bg)
                } else {
                    editTextLayout.background = ContextCompat.getDrawable(activity, R.drawable.auth_text_edit_bg)
                }
            }
        }

        yesButton?.let {
            val buttonsLayout = layout.findViewById<LinearLayout>(R.id.buttons_layout)
            buttonsLayout.visibility = VISIBLE
            val button = layout.findViewById<Button>(R.id.buttonYes)
            button.visibility = VISIBLE
            button.setText(yesButton)
            button.setOnClickListener {
                // The text is read at click time and passed unvalidated. An untouched or cleared
                // field gives onYes an empty string.
                onYes?.invoke(editText.text.toString())
                alertDialog.dismiss()
            }
        }
        noButton?.let {
            val buttonsLayout = layout.findViewById<LinearLayout>(R.id.buttons_layout)
            buttonsLayout.visibility = VISIBLE
            val no = layout.findViewById<Button>(R.id.buttonNo)
            no.visibility = VISIBLE
            no.setText(noButton)
            no.setOnClickListener {
                onNo?.invoke()
                alertDialog.dismiss()
            }
        }
        laterButton?.let {
            val later = layout.findViewById<Button>(R.id.buttonLater)
            later.visibility = VISIBLE

            later.isAllCaps = allCaps

            later.setText(laterButton)
            later.setOnClickListener {
                onLater?.invoke()
                alertDialog.dismiss()
            }

            laterSize?.let { size ->
                later.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }

            laterColor?.let { color ->
                later.setTextColor(ContextCompat.getColor(activity, color))
            }
        }

        // Button clicks call dismiss(), which does not fire this listener. onCancel runs only for
        // back or outside-touch cancels, so it never runs when cancelable is false.
        alertDialog.setOnCancelListener {
            onCancel?.invoke()
        }

        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(cancelable)

        return alertDialog
    }

    /**
     * Builds a dialog to ask the user whether they are an adult, for adult items.
     *
     * @param activity Activity where context the dialog is fired.
     * @param title String Resource ID to set the title
     * @param onConfirmClick Run when the confirm button is pressed.
     * @param onLaterClick Run when the decline button is pressed.
     */
    fun showAdultDialog(
        activity: Activity?,
        title: Int?,
        onConfirmClick: () -> Unit,
        onLaterClick: () -> Unit,
    ) {
        // A null activity shows nothing, and no callback is ever invoked.
        activity ?: return
        // A fresh Dialogs is enough because buildDialog keeps no state between calls. The dialog
        // is shown, not returned, so the caller cannot dismiss it.
        Dialogs().buildDialog(
            activity = activity,
            title = title,
            body = R.string.adult_are_you_adult,
            image = R.drawable.ic_adult,
            yesButton = R.string.adult_i_am_adult,
            onYes = { onConfirmClick() },
            laterButton = R.string.no,
            onLater = { onLaterClick() },
            cancelable = false,
            allCaps = false
        ).show()
    }

    /**
     * Builds a dialogue to ask the user to check his internet connection.
     *
     * @param activity Activity where context the dialog is fired.
     * @param onButtonClick Run when the button is pressed.
     */
    fun showNoInternetDialog(
        activity: Activity?,
        onButtonClick: () -> Unit
    ) {
        activity ?: return
        Dialogs().buildDialog(
            activity = activity,
            title = R.string.error,
            body = R.string.sales_no_internet_connection,
            yesButton = R.string.ok,
            onYes = { onButtonClick() }
        ).show()
    }

    /**
     * Builds a dialog signalling that the current hot item can’t be found.
     *
     * @param activity Activity where context the dialog is fired.
     * @param onButtonClick Run when the button is pressed.
     */
    fun showHotNotFoundDialog(
        activity: Activity?,
        onButtonClick: () -> Unit
    ) {
        activity ?: return
        Dialogs().buildDialog(
            activity = activity,
            title = R.string.hot_not_found_title,
            body = R.string.hot_not_found_description,
            yesButton = R.string.ok,
            onYes = { onButtonClick() }
        ).show()
    }

    /**
     * Builds a dialog with the item instructions.
     *
     * @param activity Activity where context the dialog is fired.
     */
    fun showItemInstructionsDialog(
        activity: Activity?
    ) {
        activity ?: return
        // No onYes is passed, so "got it" only closes the dialog.
        Dialogs().buildDialog(
            activity = activity,
            title = R.string.item_instructions_dialog_title,
            body = R.string.item_instructions_dialog_body,
            yesButton = R.string.button_got_it,
            titleGravity = Gravity.LEFT,
            bodyGravity = Gravity.LEFT,
            titleSize = 17,
            bodySize = 14
        ).show()
    }

    /**
     * Builds a dialogue to explain to the user what "Sales" signifies.
     *
     * @param activity Activity where context the dialog is fired.
     */
    fun showSalesPopupDialog(
        activity: Activity?
    ) {
        activity ?: return
        Dialogs().buildDialog(
            activity = activity,
            title = R.string.best_sales,
            body = R.string.sales_popup_description,
            image = R.drawable.ic_sales_popup,
            yesButton = R.string.button_got_it
        ).show()
    }

    /**
     * Builds a dialog to suggest to the user updates to the version of the app he's using.
     *
     * @param activity Activity where context the dialog is fired.
     * @param onUpdateClick Run when the update button is pressed.
     * @param onLaterClick Run when the remind-later button is pressed.
     */
    fun showUpdateDialog(
        activity: Activity?,
        onUpdateClick: () -> Unit,
        onLaterClick: () -> Unit
    ) {
        activity ?: return
        // cancelable keeps its default of true. Back or an outside touch closes the dialog without
        // calling onUpdateClick or onLaterClick.
        Dialogs().buildDialog(
            activity = activity,
            title = R.string.update_body1,
            body = R.string.update_body2,
            yesButton = R.string.update_ok,
            onYes = { onUpdateClick() },
            laterButton = R.string.update_remind_later,
            onLater = { onLaterClick() },
            allCaps = false
        ).show()
    }
}
