/*
 * Settings screen that clears cached files, stored history, or both, each only after the user
 * confirms in a dialog. Each of the three buttons opens showDialog, and its OK action calls
 * clearSelected with that button's pair of flags. clearSelected deletes the cache directory and/or
 * asks the view model to clear history, then shows a toast. The history description shows the
 * current item count, read at setup and again after each history clear.
 */
package com.zalridor.android.view.cleardata

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.zalridor.android.R
import com.zalridor.android.view.base.BaseActivity
import com.zalridor.android.view.custom.dialogs.Dialogs
import javax.inject.Inject

class ClearDataActivity : BaseActivity() {

    @Inject lateinit var viewModel: ClearDataViewModel

    override fun getLayoutId() = R.layout.activity_clear_data

    override fun initViews() {
        // viewModel is lateinit and setupButtons reads it from onCreate, so this injection must
        // have run by then.
        component.inject(this@ClearDataActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setupButtons()
    }

    private fun setupToolbar() {
        findViewById<RelativeLayout>(R.id.buttonBack).setOnClickListener {
            onBackPressed()
        }

        with(findViewById<TextView>(R.id.toolbarTitle)) {
            text = getString(R.string.nav_settings)
        }

        with(findViewById<RelativeLayout>(R.id.buttonHome)) {
            visibility = View.GONE
        }

        with(findViewById<ProgressBar>(R.id.toolbarProgressBar)) {
            visibility = View.GONE
        }
    }

    private fun setupButtons() {
        with(findViewById<TextView>(R.id.clearHistoryDescTextView)){
            // Replaces the {{items}} placeholder with a plural phrase; the count is passed twice,
            // once to pick the plural form and once as the format argument.
            text = getString(R.string.clear_history_desc).replace("{{items}}", resources.getQuantityString(R.plurals.items, viewModel.getItemCount(), viewModel.getItemCount()))
        }

        with(findViewById<LinearLayout>(R.id.clearHistoryButton)) {
            setOnClickListener {
                showDialog(R.string.app_name,
                        R.string.clear_history_question) {
                    // History only: the cache directory is left untouched.
                    clearSelected(false, true)
                }
            }
        }

        with(findViewById<LinearLayout>(R.id.clearCacheButton)) {
            setOnClickListener {
                showDialog(R.string.app_name,
                        R.string.clear_cache_question) {
                    // Cache only: stored history and the description text stay as they are.
                    clearSelected(true, false)
                }
            }
        }

        with(findViewById<LinearLayout>(R.id.clearAllButton)) {
            setOnClickListener {
                showDialog(R.string.app_name,
                        R.string.clear_all_question) {
                    clearSelected(true, true)
                }
            }
        }
    }

    private fun clearSelected(clearCache: Boolean, clearHistory: Boolean) {
        if (clearCache) {
            // Removes the cache directory and everything under it.
            cacheDir.deleteRecursively()
        }

        if (clearHistory) {
            viewModel.clearData()

            // Code 1000 is set only on paths that clear history, so a cache-only clear leaves the
            // activity's default result.
            setResult(1000)
            // Reads the count again after clearing so the description shows the new value, not the
            // one captured in setupButtons.
            val itemCount = viewModel.getItemCount()
            findViewById<TextView>(R.id.clearHistoryDescTextView).text = getString(R.string.clear_history_desc).replace(
                    "{{items}}",
                    resources.getQuantityString(R.plurals.items, itemCount, itemCount)
            )
        }

        showDoneToast()

    }

    private fun showDoneToast() {
        Toast.makeText(baseContext, R.string.clear_done, Toast.LENGTH_SHORT).show()
    }

    private fun showDialog(
            @StringRes title: Int?,
            @StringRes message: Int?,
            positive: () -> Unit
    ) {
        // Title and body are both start-aligned; OK runs the given action, and no action is passed
        // for Cancel.
        Dialogs().buildDialog(
                activity = this,
                title = title,
                body = message,
                yesButton = android.R.string.ok,
                onYes = positive,
                noButton = android.R.string.cancel,
                bodyGravity = Gravity.START,
                titleGravity = Gravity.START
        ).show()
    }

}
