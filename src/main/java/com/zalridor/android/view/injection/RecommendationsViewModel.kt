/*
 * Passes everything through to SimilarItemsLoader: the unseen-items check, the list stream and the
 * load trigger. observeRecommendations returns the loader's recommendationsSubject itself, not a
 * new stream.
 */
package com.zalridor.android.view.injection

import androidx.lifecycle.ViewModel
import com.zalridor.android.view.injection.factory.SimilarItemsLoader
import com.zalridor.android.view.recommendation.RecommendationItem
import io.reactivex.Observable
import io.reactivex.Single

class RecommendationsViewModel(private val recommendationsInteractor: SimilarItemsLoader) : ViewModel() {
    fun observeHasRecommendations(): Single<Boolean> {
        return recommendationsInteractor.hasUnseenItems()
    }

    fun observeRecommendations(): Observable<List<RecommendationItem>> {
        return recommendationsInteractor.recommendationsSubject
    }

    fun markRecommendationsShown() {
        recommendationsInteractor.loadRecommendations()
    }


}
