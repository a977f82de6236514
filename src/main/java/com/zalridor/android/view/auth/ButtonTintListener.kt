/*
 * Colors the positive button of an AlertDialog with R.color.blue_01 once the dialog is shown, when
 * its buttons can be fetched; attach it with setOnShowListener before calling show.
 */
package com.zalridor.android.view.auth

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zalridor.android.R

internal class ButtonTintListener(
    private val dialog: AlertDialog,
    private val context: Context
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_01))
    }
}
