/*
 * Shows a connection error screen whose Retry button switches the toolbar to a connecting state
 * and starts watching connectivity. The check runs ConnectivityChecker off the main thread,
 * handles the result on the main thread, and recreates the hosting activity once online. The live
 * subscription is held in connectionCheck and disposed when the view is destroyed.
 */
package com.zalridor.android.view.item.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalridor.android.R
import com.zalridor.android.util.ConnectivityChecker
import com.zalridor.android.util.ScreenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ConnectionErrorFragment: Fragment() {

    private var connectionCheck: Disposable? = null

    // Keeps checking until the device is online, then recreates the activity
    @SuppressLint("CheckResult")
    private fun checkConnection() {
        // Disposing first keeps a single subscription alive, whether Retry is tapped again or the
        // offline branch starts a new check from inside the callback; an error is logged with
        // Timber and starts no new check.
        connectionCheck?.dispose()
        connectionCheck = ConnectivityChecker.observeOnline()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isOnline ->
            if (isOnline) activity?.recreate() else checkConnection() }
                , Timber::e
        )
    }

    private fun setupToolbar() {
        requireView().findViewById<RelativeLayout>(R.id.buttonBack).setOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.item_title)
        requireView().findViewById<RelativeLayout>(R.id.buttonHome).visibility = View.GONE
        // Only tints the toolbar spinner; showConnecting is what makes it visible.
        ScreenUtils.tintDrawable(requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).indeterminateDrawable, ContextCompat.getColor(requireContext(), R.color.blue_01))
    }

    private fun showConnecting() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.connecting)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_internet_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Retry can be tapped repeatedly; each tap restarts the check instead of adding another
        // one.
        requireView().findViewById<AppCompatButton>(R.id.buttonRetry).setOnClickListener {
            showConnecting()
            checkConnection()
        }
    }

    override fun onDestroyView() {
        // Disposed here so a result arriving after the view is gone cannot recreate the activity
        // or resubscribe.
        connectionCheck?.dispose()
        connectionCheck = null
        super.onDestroyView()
    }

}
