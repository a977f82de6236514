package com.zalridor.android.data.source.remote;

import com.zalridor.android.data.source.remote.model.GetItemsRequestBody;
import com.zalridor.android.data.source.remote.model.ItemModelZalridor;
import com.zalridor.android.data.source.remote.model.aliexpress.FavoriteItemRequest;
import com.zalridor.android.data.source.remote.model.aliexpress.FavoriteItemResponse;
import com.zalridor.android.data.source.remote.model.aliexpress.NeedUpdateRequestModel;
import com.zalridor.android.data.source.remote.model.aliexpress.Rates;
import com.zalridor.android.data.source.remote.model.aliexpress.SellerModel;
import com.zalridor.android.data.source.remote.model.auth.AuthResponse;
import com.zalridor.android.data.source.remote.model.auth.EmailAuthBody;
import com.zalridor.android.data.source.remote.model.auth.EmailRegisterAuthBody;
import com.zalridor.android.data.source.remote.model.auth.FacebookAuthAuthBody;
import com.zalridor.android.data.source.remote.model.auth.GoogleAuthAuthBody;
import com.zalridor.android.data.source.remote.model.auth.VkAuthAuthBody;
import com.zalridor.android.data.source.remote.model.fcm.FCMLogsRequest;
import com.zalridor.android.data.source.remote.model.fcm.FCMTokenBody;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Zalridor Api description
 */

public interface ZalridorApi {

    /**
     * request all necessary info for items in body. "need" query is a list of all necessary fields
     */
    @POST("items/")
    Single<List<ItemModelZalridor>> getItems(@Body List<GetItemsRequestBody> items,
                                        @Query("need") List<String> need);

    /**
     * send "need update" request for an item of the given shop
     */
    @POST("items/{shop}/{itemId}/needUpdate")
    Completable sendNeedUpdate(@Path("shop") String shop,
                       @Path("itemId") String itemId,
                       @Body NeedUpdateRequestModel need);

    /**
     * Usual auth by email
     * @param body is a model for auth with email
     * @param isMobile is the "mobile" query param
     */
    @POST("accounts/auth")
    Single<AuthResponse> authUser(@Body EmailAuthBody body, @Query("mobile") String isMobile);

    /**
     * Social auth with FB given auth token
     * @param body is a model for auth with FB given auth token
     * @param isMobile is the "mobile" query param
     */
    @POST("accounts/auth")
    Single<AuthResponse> authUser(@Body FacebookAuthAuthBody body, @Query("mobile") String isMobile);

    /**
     * Social auth with Google id token
     * @param body is a model for auth with Google id token
     * @param isMobile is the "mobile" query param
     */
    @POST("accounts/auth")
    Single<AuthResponse> authUser(@Body GoogleAuthAuthBody body, @Query("mobile") String isMobile);

    /**
     * Social auth with VK access token
     * @param body is a model for auth with VK access token
     * @param isMobile is the "mobile" query param
     */
    @POST("accounts/auth")
    Single<AuthResponse> authUser(@Body VkAuthAuthBody body, @Query("mobile") String isMobile);

    /**
     * Registration posts to "accounts", not "accounts/auth", but returns the same AuthResponse as
     * the auth calls.
     */
    @POST("accounts")
    Single<AuthResponse> registerNewUser(@Body EmailRegisterAuthBody body, @Query("mobile") String isMobile);

    @GET("accounts/resetpassword")
    Completable resetPassword(@Query("email") String email);

    /**
     * The token goes into the Authorization header unchanged, so callers pass the complete header
     * value.
     */
    @POST("accounts/token")
    Completable sendFCMToken(@Header("Authorization") String token, @Body FCMTokenBody body);

    /**
     * The push token fills a path segment, so Retrofit URL-encodes it.
     */
    @DELETE("accounts/token/{token}")
    Completable deleteFCMToken(@Header("Authorization") String authToken, @Path("token") String pushToken);

    @GET("favorites")
    Single<List<FavoriteItemResponse>> getFavourites(@Header("Authorization") String token,
                                                @Query("mobile") String isMobile);

    /**
     * The body is a list, so one call can add several items.
     */
    @POST("favorites")
    Completable addToFavorites(@Header("Authorization") String token, @Body List<FavoriteItemRequest> item);

    /**
     * Retrofit leaves out a null query value, so a null wid sends the same request as the overload
     * without it.
     */
    @DELETE("favorites/{shop}/{itemId}")
    Completable removeFromFavorites(@Header("Authorization") String token,
                            @Path("shop") String shopName,
                            @Path("itemId") String itemId,
                            @Query("wid")  Integer id);

    /**
     * Same endpoint as the overload above, with no wid query parameter.
     */
    @DELETE("favorites/{shop}/{itemId}")
    Completable removeFromFavorites(@Header("Authorization") String token,
                            @Path("shop") String shopName,
                            @Path("itemId") String itemId);

    @POST("logs/pushes")
    Completable sendPushLogs(@Header("Authorization") String token, @Body FCMLogsRequest request);

    /**
     * Retrofit sends each list element as its own "need" parameter, e.g. need=a&need=b.
     */
    @GET("items/ali/{itemId}")
    Single<ItemModelZalridor> getAliItem(@Path("itemId") String itemId, @Query("need") List<String> need);

    /**
     * Unlike the ali endpoint, gear items are fetched by wid rather than by a list of needed
     * fields.
     */
    @GET("items/gear/{itemId}")
    Single<ItemModelZalridor> getGearItem(@Path("itemId") String itemId, @Query("wid") Integer wid);

    /**
     * The storeId argument fills the {sellerId} segment.
     */
    @GET("sellers/ali/{sellerId}")
    Single<SellerModel> getAliSeller(@Path("sellerId") String storeId);

    /**
     * The shop value picks which shop's rates come back.
     */
    @GET("items/{shop}/rates")
    Single<List<Rates>> getRates(@Path("shop") String shop);

}
