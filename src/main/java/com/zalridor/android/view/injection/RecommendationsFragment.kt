/*
 * Shows recommended items in a two-column staggered grid, fed by an Observable list stream from
 * RecommendationsViewModel. onViewCreated builds the grid, subscribes to the stream and sends
 * analytics. Each onResume asks the view model whether there are unseen items and, if so, calls
 * markRecommendationsShown. Taps come back through RecommendationsAdapter.Listener and open
 * ItemActivity. The stream subscription is held in recSubscribe until onDestroy.
 */
package com.zalridor.android.view.injection

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent as YandexEvent
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.item.similar.GridSpacingDecoration
import com.zalridor.android.view.recommendations.adapter.RecommendationsAdapter
import com.zalridor.android.view.recommendation.RecommendationItem
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class RecommendationsFragment : BaseFragment(), RecommendationsAdapter.Listener {

    @Inject
    lateinit var viewModel: RecommendationsViewModel
    /**
     * Null until setupRecyclerView runs; onNext calls it with ?., so any list that arrived with no
     * adapter would be dropped silently.
     */
    private var adapter: RecommendationsAdapter? = null
    /**
     * Set only by loadRecommendations. Disposing it before that assignment throws
     * UninitializedPropertyAccessException, so onDestroy must not run before onViewCreated.
     */
    private lateinit var recSubscribe: Disposable

    override fun getLayoutId() = R.layout.fragment_recommendations

    /**
     * viewModel is lateinit and is filled only by this injection, so every use of it must come
     * after this call.
     */
    override fun initViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same recommendationsCheck event is reported with recomShown here and with
        // recomItemOpened when an item is tapped.
        settingsStore.reportYandexEventParam(
            YandexEvent.recommendationsCheck,
            AbTestValue.recomShown
        )
        // The grid and adapter are set up before the subscription starts, so emitted lists have an
        // adapter to land in.
        setupRecyclerView()
        loadRecommendations()
        // Sets a user-level Firebase property on the application-wide instance, not an event, so
        // it stays on later events from this user.
        FirebaseAnalytics.getInstance(App.app)
            .setUserProperty("with_recommendations", "true")
        settingsStore.logFirebaseEvent(AnalyticsEvent.recommendationsShown)
        settingsStore.reportRecommendationsAb(
            AbTestValue.recomShown
        )
    }

    /**
     * Called from the adapter's click lambda with the id and shop of the tapped card.
     */
    override fun onItemClicked(id: String, shop: Shop) {
        settingsStore.reportYandexEventParam(
            YandexEvent.recommendationsCheck,
            AbTestValue.recomItemOpened
        )
        // The id and shop are written on the shared ItemSource.LOCAL constant, which puts them
        // into the intent with its ordinal.
        val intent = Intent(requireContext(), ItemActivity::class.java)
        ItemSource.LOCAL.shop = shop
        ItemSource.LOCAL.id = id
        ItemSource.LOCAL.putInto(intent)
        intent.putExtra(ItemOpenType::class.java.name, ItemOpenType.RECOMMENDATIONS.ordinal)
        // Started for a result with request code 101.
        startActivityForResult(intent, 101)
    }


    /**
     * The adapter calls this on every bind; this screen does nothing with the position.
     */
    override fun onPositionBound(position: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        recSubscribe.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from ItemActivity checks for
        // unseen items again.
        observeCheck()
    }

    private fun observeCheck() {
        viewModel.observeHasRecommendations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<Boolean>() {
                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                // Only a true result triggers the load; false does nothing, and errors are only
                // logged.
                override fun onSuccess(hasUnseenItems: Boolean) {
                    if (hasUnseenItems) {
                        viewModel.markRecommendationsShown()
                    }
                }

            })
    }

    private fun loadRecommendations() {
        showLoading()
        // An Observable, so onNext can fire many times. Each emission replaces the whole grid. The
        // disposable is kept so onDestroy can stop it.
        val observer = viewModel.observeRecommendations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<RecommendationItem>>() {
                // Errors still swap the spinner for the grid, which keeps whatever items it
                // already had, or none on a first load.
                override fun onError(e: Throwable) {
                    showContent()
                    Timber.e(e)
                }

                override fun onNext(items: List<RecommendationItem>) {
                    adapter?.setItems(items)
                    showContent()
                }

                override fun onComplete() {}
            })
        recSubscribe = observer
    }

    private fun setupRecyclerView() {
        adapter = RecommendationsAdapter(this)
        // REC_RECYCLER is looked up again on each line here; every lookup returns the same view.
        requireView().findViewById<RecyclerView>(R.id.REC_RECYCLER).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.REC_RECYCLER).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The guard keeps spacing from stacking if this setup runs again on the same RecyclerView;
        // span count 2 matches the layout manager's two columns.
        if (requireView().findViewById<RecyclerView>(R.id.REC_RECYCLER).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.REC_RECYCLER)
                .addItemDecoration(
                    GridSpacingDecoration(
                        resources.getDimensionPixelSize(R.dimen.similar_spacing), 2
                    )
                )
        }
        // Queues the layout animation to play on the next layout pass, when the first items
        // appear.
        requireView().findViewById<RecyclerView>(R.id.REC_RECYCLER).scheduleLayoutAnimation()
    }


    private fun showLoading() {
        // Uses view?. so calls after the view is gone do nothing; INVISIBLE keeps the grid's space
        // while the spinner shows.
        view?.findViewById<RecyclerView>(R.id.REC_RECYCLER)?.visibility = View.INVISIBLE
        view?.findViewById<ProgressBar>(R.id.REC_LOADING)?.visibility = View.VISIBLE
    }

    private fun showContent() {
        view?.findViewById<RecyclerView>(R.id.REC_RECYCLER)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.REC_LOADING)?.visibility = View.GONE
    }
}
