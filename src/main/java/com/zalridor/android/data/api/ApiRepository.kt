/*
 * Wraps a REST user API and an Apollo GraphQL client behind RxJava types for favorites, sign-in,
 * registration, FCM tokens and catalog queries. REST calls are mostly returned as they are, or
 * with their request bodies assembled here. Each GraphQL query becomes a Single by enqueuing it
 * with a private callback, which passes data or an error to the emitter unless the subscriber has
 * already disposed. Sign-in and registration read the webmaster and user ids from AppPreferences,
 * plus a device id, and substitute fixed defaults when these are empty. Auth responses that carry
 * an error field are turned into stream errors by the nested checker, callback and consumer
 * classes.
 */
package com.zalridor.android.data.api

import android.text.TextUtils
import com.zalridor.android.App
import com.zalridor.android.ItemQuery
import com.zalridor.android.SellersQuery
import com.zalridor.android.SellersQuery.DetailedSeller
import com.zalridor.android.ShortItemQuery
import com.zalridor.android.ShortItemQuery.Item2
import com.zalridor.android.SimilarItemsQuery
import com.zalridor.android.auth.provider.ProviderType
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.source.local.room.entity.ItemAliModel
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity
import com.zalridor.android.data.source.local.room.item.RoomItem
import com.zalridor.android.data.source.remote.model.ItemModelZalridor
import com.zalridor.android.data.source.remote.model.aliexpress.FavoriteItemRequest
import com.zalridor.android.data.source.remote.model.aliexpress.FavoriteItemResponse
import com.zalridor.android.data.source.remote.model.aliexpress.Rates
import com.zalridor.android.data.source.remote.model.auth.AuthResponse
import com.zalridor.android.data.source.remote.model.auth.EmailAuthBody
import com.zalridor.android.data.source.remote.model.auth.EmailConfirmRequest
import com.zalridor.android.data.source.remote.model.auth.EmailConfirmResponse
import com.zalridor.android.data.source.remote.model.auth.EmailRegisterAuthBody
import com.zalridor.android.data.source.remote.model.auth.FacebookAuthAuthBody
import com.zalridor.android.data.source.remote.model.auth.GoogleAuthAuthBody
import com.zalridor.android.data.source.remote.model.auth.VkAuthAuthBody
import com.zalridor.android.data.source.remote.model.fcm.FCMTokenBody
import com.zalridor.android.model.AuthUser
import com.zalridor.android.model.item.Item
import com.zalridor.android.util.DeviceIdHelper
import com.zalridor.android.util.Shop
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.rx.IoMainTransformer
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Keeps no mutable state of its own; every call reads preferences or builds its request when it is
 * made.
 */
class ApiRepository(
        private val zalridorApi: UserApi,
        private val apolloClient: ApolloClient,
        private val sharedPreferenceHelper: AppPreferences
) {

    /**
     * Builds one FavoriteItemRequest per item, in list order, and sends them all in a single
     * addFavorite call. Items of Shop.AliExpress send a price range taken from
     * AliExpressPriceEntity. Every other item is treated as a RoomItem, whose single price fills
     * all four price slots; a price of 12.5, for example, is sent as "12.5" four times.
     */
    fun addFavorites(accessToken: String, items: List<Item>): Completable {
        val favoriteItemRequests: MutableList<FavoriteItemRequest> = ArrayList()
        for (item in items) {
            // One item without a last price stops the whole batch before anything is sent, and the
            // Completable errors with a bare Exception. The !! on lastPrice further down relies on
            // this check.
            if (item.lastPrice == null) {
                return Completable.error(Exception())
            }
            // A fresh model per item, filled differently in each shop branch and embedded in that
            // item's request.
            val itemModelZalridor = ItemModelZalridor()
            favoriteItemRequests.add(
                    if (item.shop === Shop.AliExpress) {
                        // The cast assumes every item of this shop is an ItemAliModel; any other
                        // class throws ClassCastException.
                        val itemAliModel = item as ItemAliModel
                        itemModelZalridor.id = item.itemId
                        // Seller and store ids are optional; the safe call keeps a missing id as
                        // null instead of the string "null".
                        itemModelZalridor.adminseq = itemAliModel.sellerId?.toString()
                        itemModelZalridor.storenum = itemAliModel.storeId?.toString()
                        // Only the first image is sent, and an empty image list gives null.
                        itemModelZalridor.imageurl = itemAliModel.entity.images.firstOrNull()
                        itemModelZalridor.nameeng = itemAliModel.entity.itemNameEng
                        itemModelZalridor.namerus = itemAliModel.entity.itemName
                        itemModelZalridor.shortid = itemAliModel.entity.shortId
                        // The cast requires the last price of these items to be an
                        // AliExpressPriceEntity, since min, max, minApp and maxApp are read from
                        // its entity.
                        val lastPrice = itemAliModel.lastPrice!! as AliExpressPriceEntity
                        FavoriteItemRequest(lastPrice.entity.min.toString(),
                                lastPrice.entity.max.toString(),
                                lastPrice.entity.minApp.toString(),
                                lastPrice.entity.maxApp.toString(),
                                lastPrice.entity.currencyCode,
                                lastPrice.date,
                                itemAliModel.shop.code,
                                itemModelZalridor)
                    } else {
                        // Other shops are cast to RoomItem. The product code goes into id and the
                        // variant id into wid, the same pair that removeFavorite sends for these
                        // shops.
                        val itemGearModel = item as RoomItem
                        itemModelZalridor.id = itemGearModel.productCode
                        itemModelZalridor.wid = itemGearModel.variantId
                        itemModelZalridor.imageurl = itemGearModel.imageUrl
                        // Seller and category are copied into nameeng and namerus as they stand.
                        itemModelZalridor.nameeng = itemGearModel.seller
                        itemModelZalridor.namerus = itemGearModel.category
                        val lastPrice = itemGearModel.lastPrice!!
                        // One price fills min, max and both app prices, so these items always send
                        // a range of zero width.
                        FavoriteItemRequest(lastPrice.price.toString(),
                                lastPrice.price.toString(),
                                lastPrice.price.toString(),
                                lastPrice.price.toString(),
                                lastPrice.currencyCode,
                                lastPrice.date,
                                itemGearModel.shop.code,
                                itemModelZalridor)
                    })
        }
        // The access token goes in as a Bearer authorization value, and all items travel in one
        // request.
        return zalridorApi.addFavorite("Bearer $accessToken", favoriteItemRequests)
    }

    /**
     * AuthResponseChecker raises an error found in the response body, so subscribers receive it in
     * onError rather than as an AuthResponse with error set.
     */
    fun loginWithEmail(authUser: AuthUser): Single<AuthResponse> {
        return zalridorApi.loginWithEmail(EmailAuthBody(
                authUser.email, authUser.password
        ), "true")
                .map(AuthResponseChecker)
    }

    /**
     * Signs in with a token from an external identity provider and emits only the session token
     * string from the reply. The provider type picks the VK, Facebook or Google endpoint, and each
     * of them receives the same token, user id, webmaster id and device id.
     */
    fun loginWithProvider(authUser: AuthUser, idpToken: String?): Single<String> {
        return Single.create(SingleOnSubscribe<String> { singleEmitter ->
            if (idpToken == null) {
                singleEmitter.onError(Throwable("idpToken is null"))
                return@SingleOnSubscribe
            }
            // Fallback ids when none are stored in preferences
            var webmasterId = sharedPreferenceHelper.webmasterId
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // fixed default.
            if (TextUtils.isEmpty(webmasterId)) {
                webmasterId = "5105"
            }
            var userId = sharedPreferenceHelper.userId
            // The user id gets the same empty check and defaults to "0".
            if (TextUtils.isEmpty(userId)) {
                userId = "0"
            }
            // A null device id is sent as an empty string rather than left out.
            var deviceId: String? = DeviceIdHelper.getDeviceId(App.instance.applicationContext)
            if (deviceId == null) {
                deviceId = ""
            }
            // One callback serves whichever provider branch runs; it unwraps the token or passes
            // the error to this emitter.
            val authCallback = AuthResponseCallback(singleEmitter)
            val providerType = authUser.providerType
            if (providerType != null) {
                when (providerType) {
                    ProviderType.VK -> {
                        // The !! on both ids cannot throw, because the empty checks above have
                        // already replaced null with a default.
                        zalridorApi.loginWithVk(VkAuthAuthBody(idpToken,
                                userId!!, webmasterId!!, deviceId), "true")
                                .subscribe(authCallback)
                    }
                    ProviderType.FACEBOOK -> {
                        zalridorApi.loginWithFacebook(FacebookAuthAuthBody(idpToken,
                                userId!!, webmasterId!!, deviceId), "true")
                                .subscribe(authCallback)
                    }
                    ProviderType.GOOGLE -> {
                        zalridorApi.loginWithGoogle(GoogleAuthAuthBody(idpToken,
                                userId!!, webmasterId!!, deviceId), "true")
                                .subscribe(authCallback)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * The string is placed into the confirmation request unchanged, with no check made here.
     */
    fun confirmEmail(s: String?): Single<EmailConfirmResponse> {
        return zalridorApi.confirmEmail(EmailConfirmRequest(s))
    }

    /**
     * Subscribes by itself through IoMainTransformer and ignores success. An error is only
     * reported to CrashReporter and printed, so the caller never learns whether the call failed.
     */
    fun deleteFcmToken(accessToken: String, fcmToken: String?) {
        zalridorApi.deleteToken("Bearer $accessToken", fcmToken)
                .compose(IoMainTransformer<Any>()).subscribe({ }) { throwable ->
                    CrashReporter.reportThrowable(throwable)
                    throwable.printStackTrace()
                }
    }

    /**
     * Unlike loginWithEmail, nothing is checked here; the caller gets the responses exactly as the
     * API returns them.
     */
    fun getFavorites(accessToken: String): Single<List<FavoriteItemResponse>> {
        return zalridorApi.getFavorites("Bearer $accessToken", "true")
    }

    /**
     * The query is only enqueued once the Single is subscribed. A null productId is passed to the
     * query as an explicit null input through Input.fromNullable.
     */
    fun getItemWithSimilar(productId: String?): Single<ItemQuery.Data> {
        return Single.create { emitter: SingleEmitter<ItemQuery.Data> ->
            apolloClient.query(ItemQuery(Input.fromNullable(productId)))
                    .enqueue(ItemWithSimilarCallback(emitter))
        }
    }

    fun getRates(shop: Shop): Single<List<Rates>> {
        return zalridorApi.getRates(shop.code)
    }

    /**
     * Runs the batch query with a one-element list and keeps its first seller; SellerFirstMapper
     * turns an empty result into an error.
     */
    fun getSeller(sellerId: Long): Single<DetailedSeller> {
        return getSellers(listOf(sellerId))
                .map(SellerFirstMapper)
    }

    /**
     * Ids are sent as strings, so listOf(42L, 7L) becomes ["42", "7"]. SellersCallback drops null
     * sellers from the reply, so the list can be shorter than the input.
     */
    fun getSellers(sellerIds: List<Long>): Single<List<DetailedSeller>> {
        return Single.create { emitter: SingleEmitter<List<DetailedSeller>> ->
            apolloClient.query(SellersQuery(Input.fromNullable(sellerIds
                    .map { it.toString() })))
                    .enqueue(SellersCallback(emitter))
        }
    }

    /**
     * Emits only the item part of the ShortItemQuery reply, not the whole data object.
     */
    fun getShortItem(s: String?): Single<Item2> {
        return Single.create { emitter: SingleEmitter<Item2> ->
            apolloClient
                    .query(ShortItemQuery(Input.fromNullable(s)))
                    .enqueue(ShortItemCallback(emitter))
        }
    }

    fun getSimilarItems(id: String?): Single<SimilarItemsQuery.Data> {
        return Single.create { emitter: SingleEmitter<SimilarItemsQuery.Data> ->
            apolloClient.query(SimilarItemsQuery(Input.fromNullable(id)))
                    .enqueue(SimilarItemsCallback(emitter))
        }
    }

    /**
     * Uses the same id and device-id defaults as loginWithProvider, then posts the email, password
     * and name. AuthResponseConsumer turns an error in the body into onError, and ErrorConsumer
     * passes request failures on.
     */
    fun registerWithEmail(authUser: AuthUser): Single<AuthResponse> {
        return Single.create { singleEmitter: SingleEmitter<AuthResponse> ->
            var webmasterId = sharedPreferenceHelper.webmasterId
            if (TextUtils.isEmpty(webmasterId)) {
                webmasterId = "5105"
            }
            var userId = sharedPreferenceHelper.userId
            if (TextUtils.isEmpty(userId)) {
                userId = "0"
            }
            var deviceId: String? = DeviceIdHelper.getDeviceId(App.instance.applicationContext)
            if (deviceId == null) {
                deviceId = ""
            }
            val body = EmailRegisterAuthBody(authUser.email,
                    userId!!, webmasterId!!, deviceId, authUser.password,
                    authUser.name)
            zalridorApi.registerWithEmail(body, "true").subscribe(
                    AuthResponseConsumer(singleEmitter), ErrorConsumer(singleEmitter))
        }
    }

    /**
     * Shop.AliExpress items are removed by item id alone. All other items are cast to RoomItem and
     * identified by product code plus variant id, matching how addFavorites filled id and wid.
     */
    fun removeFavorite(accessToken: String, item: Item): Completable {
        return if (item.shop === Shop.AliExpress) {
            zalridorApi.removeFavorite("Bearer $accessToken", item.shop.code,
                    item.itemId)
        } else {
            val itemGearModel = item as RoomItem
            zalridorApi.removeFavoriteWithWid("Bearer $accessToken", item.shop.code,
                    itemGearModel.productCode,
                    itemGearModel.variantId)
        }
    }

    fun resetPassword(email: String?): Completable {
        return zalridorApi.resetPassword(email)
    }

    /**
     * The third FCMTokenBody argument is always true. Like deleteFcmToken, this subscribes by
     * itself and only reports errors.
     */
    fun sendFcmToken(accessToken: String, type: String?, userUid: String?, token: String?) {
        val body = FCMTokenBody(type, userUid, true, token)
        zalridorApi.registerFcmToken("Bearer $accessToken", body).compose(IoMainTransformer<Any>()).subscribe({}
        ) { throwable ->
            CrashReporter.reportThrowable(throwable)
            throwable.printStackTrace()
        }
    }

    // ________________________Inner classes__________________________
    private class ItemWithSimilarCallback(private val emitter: SingleEmitter<ItemQuery.Data>)
        : ApolloCall.Callback<ItemQuery.Data>() {
        /**
         * The disposed check stops a late network reply from reaching a subscriber that is already
         * gone.
         */
        override fun onResponse(response: Response<ItemQuery.Data>) {
            if (emitter.isDisposed) {
                return
            }
            // Typing data as Any? lets the is check reject null without a separate test, so a null
            // data block ends in the generic error.
            val data: Any? = response.data()
            if (data is ItemQuery.Data) {
                emitter.onSuccess(data)
            } else {
                emitter.onError(Throwable("ItemWithSimilarQuery error"))
            }
        }

        /**
         * The message is logged before the disposed check, so failures are logged even when nobody
         * is listening.
         */
        override fun onFailure(e: ApolloException) {
            Timber.d("Exception  %s", e.message)
            if (emitter.isDisposed) {
                return
            }
            emitter.onError(e)
        }
    }

    private class SellersCallback constructor(private val emitter: SingleEmitter<List<DetailedSeller>>) : ApolloCall.Callback<SellersQuery.Data>() {
        override fun onResponse(response: Response<SellersQuery.Data>) {
            if (emitter.isDisposed) {
                return
            }
            // Both the data block and its sellers list must be present; otherwise the Single fails
            // with a generic error.
            if (response.data()?.detailedSellers != null) {
                // filterNotNull drops null entries, so a reply of [sellerA, null] emits just
                // [sellerA].
                emitter.onSuccess(response.data()!!.detailedSellers!!.filterNotNull())
            } else {
                emitter.onError(Throwable("SellersQuery error"))
            }
        }

        override fun onFailure(e: ApolloException) {
            Timber.d("Exception  %s", e.message)
            if (emitter.isDisposed) {
                return
            }
            emitter.onError(e)
        }
    }

    private class ShortItemCallback constructor(private val emitter: SingleEmitter<Item2>) : ApolloCall.Callback<ShortItemQuery.Data>() {
        override fun onResponse(response: Response<ShortItemQuery.Data>) {
            if (emitter.isDisposed) {
                return
            }
            // The is check fails when either data or item is null, which covers the !! on the next
            // line.
            if (response.data()?.item is Item2) {
                emitter.onSuccess(response.data()!!.item!!)
            } else {
                emitter.onError(Throwable("ShortItemQuery error"))
            }
        }

        override fun onFailure(e: ApolloException) {
            Timber.d("Exception  %s", e.message)
            if (emitter.isDisposed) {
                return
            }
            emitter.onError(e)
        }
    }

    private class SimilarItemsCallback constructor(private val emitter: SingleEmitter<SimilarItemsQuery.Data>) : ApolloCall.Callback<SimilarItemsQuery.Data>() {
        override fun onResponse(response: Response<SimilarItemsQuery.Data>) {
            if (emitter.isDisposed) {
                return
            }
            // As in ItemWithSimilarCallback, null data falls through to the error branch.
            val data: Any? = response.data()
            if (data is SimilarItemsQuery.Data) {
                emitter.onSuccess(data)
            } else {
                emitter.onError(Throwable("SimilarItemsQuery error"))
            }
        }

        override fun onFailure(e: ApolloException) {
            Timber.d("Exception  %s", e.message)
            if (emitter.isDisposed) {
                return
            }
            emitter.onError(e)
        }
    }

    /**
     * Adapts the provider login's Single<AuthResponse> into the outer Single<String>. onSubscribe
     * ignores the Disposable it is given.
     */
    private class AuthResponseCallback(private val emitter: SingleEmitter<String>) : SingleObserver<AuthResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(authResponse: AuthResponse) {
            if (emitter.isDisposed) {
                return
            }
            // A response with error set counts as a failure even though the call itself succeeded;
            // otherwise only data.token is emitted.
            if (authResponse.error != null) {
                emitter.onError(authResponse.error!!)
            } else {
                emitter.onSuccess(authResponse.data.token)
            }
        }

        override fun onError(e: Throwable) {
            if (emitter.isDisposed) {
                return
            }
            emitter.onError(e)
        }
    }

    /**
     * Holds no state, so one object is shared by every loginWithEmail call. It throws the body's
     * error, which map turns into onError.
     */
    private object AuthResponseChecker : Function<AuthResponse, AuthResponse> {
        @Throws(Exception::class)
        override fun apply(authResponse: AuthResponse): AuthResponse {
            if (authResponse.error != null) {
                throw authResponse.error!!
            }
            return authResponse
        }
    }

    /**
     * Unlike AuthResponseCallback, this emits the whole AuthResponse on success.
     */
    private class AuthResponseConsumer constructor(private val emitter: SingleEmitter<AuthResponse>) : Consumer<AuthResponse> {
        @Throws(Exception::class)
        override fun accept(authResponse: AuthResponse) {
            if (emitter.isDisposed) {
                return
            }
            if (authResponse.error != null) {
                emitter.onError(authResponse.error!!)
            } else {
                emitter.onSuccess(authResponse)
            }
        }
    }

    /**
     * Paired with AuthResponseConsumer in registerWithEmail to pass request failures to the outer
     * emitter.
     */
    private class ErrorConsumer constructor(private val emitter: SingleEmitter<AuthResponse>) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            if (emitter.isDisposed) {
                return
            }
            emitter.onError(e)
        }
    }

    /**
     * An empty list, as an unknown seller id would give, throws. For a longer list only the first
     * element is kept, so [a, b] yields a.
     */
    private object SellerFirstMapper : Function<List<DetailedSeller>, DetailedSeller> {
        @Throws(Exception::class)
        override fun apply(v: List<DetailedSeller>): DetailedSeller {
            if (v.isEmpty()) {
                throw Throwable("SellersQuery error")
            }
            return v.first()
        }
    }

}
