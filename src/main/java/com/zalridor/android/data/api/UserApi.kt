/*
 * Retrofit declarations for the account, social login, push token, exchange rate and favorites
 * endpoints. Register and login calls send a typed body plus a "mobile" query parameter and return
 * an AuthResponse. Calls that need a signed-in user take the jwt string and send it as the
 * Authorization header exactly as given, with no prefix added here. Calls returning Completable
 * only report success or failure and parse no response body.
 */
package com.zalridor.android.data.api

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
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {
    @GET("items/{shop}/rates")
    fun getRates(@Path("shop") shop: String): Single<List<Rates>>

    @POST("accounts")
    fun registerWithEmail(@Body body: EmailRegisterAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    /**
     * All four login calls share this path and differ only in body type. Each also sends "mobile".
     */
    @POST("accounts/auth")
    fun loginWithEmail(@Body body: EmailAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @POST("accounts/auth")
    fun loginWithFacebook(@Body body: FacebookAuthAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @POST("accounts/auth")
    fun loginWithGoogle(@Body body: GoogleAuthAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @POST("accounts/auth")
    fun loginWithVk(@Body body: VkAuthAuthBody, @Query("mobile") mobile: String): Single<AuthResponse>

    @GET("accounts/resetpassword")
    fun resetPassword(@Query("email") email: String?): Completable

    @POST("accounts/confirm/body")
    fun confirmEmail(@Body request: EmailConfirmRequest): Single<EmailConfirmResponse>

    @POST("accounts/token")
    fun registerFcmToken(@Header("Authorization") jwt: String, @Body body: FCMTokenBody): Completable

    @DELETE("accounts/token/{token}")
    fun deleteToken(@Header("Authorization") jwt: String, @Path("token") token: String?): Completable

    @GET("favorites")
    fun getFavorites(@Header("Authorization") jwt: String, @Query("mobile") mobile: String): Single<List<FavoriteItemResponse>>

    /**
     * The whole list goes out in one request body.
     */
    @POST("favorites")
    fun addFavorite(@Header("Authorization") jwt: String, @Body favorites: MutableList<FavoriteItemRequest>): Completable

    @DELETE("favorites/{shop}/{itemId}")
    fun removeFavorite(@Header("Authorization") jwt: String, @Path("shop") shop: String, @Path("itemId") itemId: String?): Completable

    /**
     * Same path as removeFavorite, with an extra "wid" query parameter that Retrofit leaves out
     * when it is null.
     */
    @DELETE("favorites/{shop}/{itemId}")
    fun removeFavoriteWithWid(@Header("Authorization") jwt: String, @Path("shop") shop: String, @Path("itemId") itemId: String, @Query("wid") wid: Int?): Completable
}
