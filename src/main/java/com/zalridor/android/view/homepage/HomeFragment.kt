/*
 * Home screen container that fills its child area with an items screen when logged in and an
 * introduction screen otherwise. onViewCreated starts the presenter, whose favorites events call
 * back into refreshContent, onUserLoggedIn and onUserLoggedOut. Child fragments are found by fixed
 * tags and type-checked before use, and each query returns null or false when the matching child
 * is absent.
 */
package com.zalridor.android.view.homepage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zalridor.android.R
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.home.introduction.IntroductionFragment
import com.zalridor.android.view.home.introduction.LoadingView
import com.zalridor.android.view.home.HomeFragment as ItemsFragment
import com.zalridor.android.view.home.SearchToolbarView
import timber.log.Timber

class HomeFragment : PresenterFragment<HomePresenter>(), HomeView {

    private fun findFragmentByTag(tag: String): Fragment? {
        // childFragmentManager cannot be used while the fragment is not attached, so lookups
        // return null instead before it is added or after it is removed.
        if (!isAdded) return null

        val fragmentManager = childFragmentManager
        return fragmentManager.findFragmentByTag(tag)
    }

    private fun findIntroductionFragment(): LoadingView? {
        val fragment = findFragmentByTag("IntroductionFragment")

        // A fragment under this tag that does not implement LoadingView counts as absent.
        return if (fragment !is LoadingView) null else fragment
    }

    private fun findItemsFragment(): SearchToolbarView? {
        val fragment = findFragmentByTag("ItemsFragment")

        // A fragment under this tag that does not implement SearchToolbarView counts as absent.
        return if (fragment !is SearchToolbarView) null else fragment
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Subscribes to favorites events and may start a sync; the content is first swapped in
        // when the presenter reports that updating has finished.
        presenter.loadData()
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * Shows ItemsFragment when logged in and IntroductionFragment otherwise. An existing fragment
     * found under the tag is reused rather than recreated: its detach is committed before the
     * attach, as in one transaction the two leave its view as it is. New fragments are given the
     * same tags that the lookups search for.
     */
    override fun refreshContent() {
        // Returns early when not added, because childFragmentManager cannot be used then.
        if (!isAdded) {
            Timber.i("isAdded return")
            return
        }
        val fragmentManager = childFragmentManager

        val transaction = fragmentManager.beginTransaction()
        if (presenter.isLoggedIn()) {
            val fragment = findFragmentByTag("ItemsFragment")
            if (fragment != null) {
                fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
                transaction.attach(fragment)
            } else {
                // replace removes whatever fragment currently fills homeContainer, such as the
                // introduction screen after login.
                transaction.replace(R.id.homeContainer, ItemsFragment.newInstance(), "ItemsFragment")
            }
        } else {
            val fragment = findFragmentByTag("IntroductionFragment")
            if (fragment != null) {
                fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
                transaction.attach(fragment)
            } else {
                transaction.replace(R.id.homeContainer, IntroductionFragment(), "IntroductionFragment")
            }
        }

        // The data can arrive while another screen covers this one (state already saved).
        transaction.commitAllowingStateLoss()
    }

    fun isShowingResults(): Boolean {
        // False when no items fragment is found; otherwise this returns what that fragment reports
        // for its favorites tab.
        return findItemsFragment()?.isFavoritesTabSelected() ?: false
    }

    fun hasItemsPage(): Boolean = findItemsFragment()?.isSearchOpen() ?: false

    /**
     * Switches content only when logged in while the introduction screen is still present; with
     * the items screen already shown, nothing happens.
     */
    fun refreshIfLoggedIn() {
        if (presenter != null && presenter.isLoggedIn()) {
            if (findIntroductionFragment() != null) {
                refreshContent()
            }
        }
    }

    override fun onUserLoggedIn() {
        // Each call is skipped when its fragment is absent, so only the screen actually present
        // reacts.
        findIntroductionFragment()?.showLoading()
        findItemsFragment()?.showUpdatingState()
    }

    override fun onUserLoggedOut() {
        findIntroductionFragment()?.hideLoading()
        findItemsFragment()?.hideUpdatingState()
    }

    fun scrollItemsToTop() {
        findItemsFragment()?.closeSearch()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Removing everything after super means the savedInstanceState later handed back to this
        // fragment carries none of it.
        outState.clear()
    }
}
