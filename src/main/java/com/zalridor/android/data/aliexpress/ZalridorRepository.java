/*
 * Keeps favorites in step between the server API and the local store, and passes login,
 * registration, email confirmation and password reset calls through to the API. Favorite calls
 * send the access token held by SessionStore. Syncing is split into three Single steps that each
 * take the server's favorites list: removeExcessItemsAsync unfavorites local items missing from
 * it, uploadMissingFavoritesAsync sends local favorites the server lacks, and updateFavoritesAsync
 * refreshes matched items' prices. The first two pass the list on unchanged, while the last emits
 * only favorites with no local match. Local favorite changes are rolled back when the server call
 * fails.
 */
package com.zalridor.android.data.aliexpress;

import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.ItemAliModel;
import com.zalridor.android.data.source.local.room.item.RoomItem;
import com.zalridor.android.data.source.local.room.item.RoomPrice;
import com.zalridor.android.data.source.remote.model.PriceModel;
import com.zalridor.android.data.source.remote.model.aliexpress.FavoriteItemResponse;
import com.zalridor.android.data.source.remote.model.auth.AuthResponse;
import com.zalridor.android.data.source.remote.model.auth.EmailConfirmResponse;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.auth.SessionStore;
import com.zalridor.android.model.AuthUser;
import com.zalridor.android.model.item.Item;
import com.zalridor.android.model.item.Price;
import com.zalridor.android.util.AppUtils;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.crash.CrashReporter;
import com.zalridor.android.util.rx.IoMainTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import retrofit2.HttpException;
import timber.log.Timber;

public class ZalridorRepository {

    private ApiRepository api;
    private LocalDataRepository localStore;
    private SessionStore settings;

    public ZalridorRepository(ApiRepository api, LocalDataRepository localStore, AppPreferences appPreferences, SessionStore sessionStore) {
        this.api = api;
        this.localStore = localStore;
        this.settings = sessionStore;
    }

    /**
     * Returns the API Single as is; the token is read when this method is called, not on
     * subscription.
     */
    public Single<List<FavoriteItemResponse>> getFavoritesFromServer() {
        Timber.e("getFavoritesListFromZalridor started");
        return api.getFavorites(settings.getAccessToken());
    }

    /**
     * Items without a last price are left out of both the upload and the local follow-up, and an
     * empty list is still sent. On success each uploaded item is saved and marked favorite
     * locally; on failure each is unfavorited locally, and the error still reaches the subscriber.
     */
    private Completable uploadFavorites(List<Item> items) {
        final List<Item> favItems = new ArrayList<>();
        for (Item item : items) {
            if (item.getLastPrice() == null)
                continue;
            favItems.add(item);
        }
        return api.addFavorites(settings.getAccessToken(), favItems)
                .doOnComplete(() -> onUploadSuccess(favItems))
                .doOnError(throwable -> onUploadError(favItems, throwable));
    }

    private void onUploadSuccess(List<Item> items) {
        Timber.d("Item was added to favorites");
        for (Item item : items) {
            localStore.saveItem(item);
            localStore.addFavorite(item);
        }
    }

    private void onUploadError(List<Item> items, Throwable throwable) {
        Timber.d("Item was not added to favorites. Error: %s", throwable.getLocalizedMessage());
        throwable.printStackTrace();
        for (Item item : items) {
            localStore.unfavoriteItem(item.getShop(), item.getItemId());
        }
    }

    public AuthUser getUser() {
        return localStore.getAuthUser();
    }

    public void saveUser(AuthUser user) {
        localStore.saveUser(user);
    }

    public void clearLocalData() {
        localStore.clearUser();
    }

    /**
     * Runs on subscription. Every last-seen local item whose shop and id match no server favorite
     * loses its favorite price and flag; the server id is compared as text from String.valueOf, so
     * an id of 1005 matches item id 1005.
     */
    public Single<List<FavoriteItemResponse>> removeExcessItemsAsync(List<FavoriteItemResponse> favoriteItems) {
        return Single.create(emitter -> {
            Timber.e("removeExcessItems started");
            for (Item item : localStore.getLastSeenItems()) {
                boolean hasRemoved = true;
                for (FavoriteItemResponse favoriteItem : favoriteItems) {
                    if (favoriteItem.getShop() == item.getShop() && String.valueOf(favoriteItem.getId()).equals(item.getItemId())) {
                        hasRemoved = false;
                        break;
                    }
                }
                if (hasRemoved) {
                    // remove from favorites without updating / notifying server (saved as it is
                    // here: saveItem would put back the stored favorite flag and price)
                    item.setPriceFav(null);
                    item.setFav(false);
                    localStore.saveItems(Collections.singletonList(item));
                }
            }
            // Emits the server list unchanged so the next step can receive it.
            emitter.onSuccess(favoriteItems);
        });
    }

    /**
     * Wraps the one stored item in a list and uploads it, so it goes through the same last-price
     * filter and local rollback.
     */
    public Completable addFavorite(Shop shop, String itemId) {
        final Item item = localStore.getItem(shop, itemId);
        final List<Item> items = new ArrayList<>();
        items.add(item);
        return uploadFavorites(items);
    }

    /**
     * An item missing locally completes at once without a server call.
     */
    public Completable deleteFavorite(Shop shop, String itemId) {
        final Item item = localStore.getItem(shop, itemId);
        if (item == null)
            return Completable.complete();
        return api.removeFavorite(settings.getAccessToken(), item)
                .onErrorResumeNext(throwable -> {
                    return handleDeleteError(shop, itemId, throwable);
                })
                .doOnComplete(() -> {
                    // This sits after onErrorResumeNext, so it also runs when a 410 response was
                    // turned into completion.
                    deleteLocalItem(shop, itemId);
                });
    }

    private CompletableSource handleDeleteError(Shop shop, String itemId, Throwable throwable) {
        // Only status 410 is treated as success; any other HTTP code or non-HTTP error restores
        // the local favorite flag and is passed on.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 410) {
            // call succeeded, but item was not on server
            localStore.unfavoriteItem(shop, itemId);
            return Completable.complete();
        }
        // if delete failed
        // restore item in local storage
        localStore.favoriteItem(shop, itemId);
        return Completable.error(throwable);
    }

    private void deleteLocalItem(Shop shop, String itemId) {
        localStore.unfavoriteItem(shop, itemId);
    }

    public Single<AuthResponse> authUser(AuthUser user) {
        return api.loginWithEmail(user);
    }

    public Single<String> authUser(AuthUser user, String password) {
        return api.loginWithProvider(user, password);
    }

    public Single<EmailConfirmResponse> confirmUser(String email) {
        return api.confirmEmail(email);
    }

    /**
     * Fire-and-forget: the subscription is not kept, so nothing can cancel it, and a failure is
     * only printed.
     */
    public void resetPassword(String email) {
        this.api.resetPassword(email)
                .compose(new IoMainTransformer<>())
                .subscribe(
                        () -> Timber.e("resetPassword succeeded"),
                        Throwable::printStackTrace
                );
    }

    public Single<AuthResponse> registerNewUser(AuthUser user) {
        return api.registerWithEmail(user);
    }

    /**
     * Collects local favorites that have no server match by shop and id, then uploads them and
     * waits. onErrorComplete hides an upload failure from the caller, although onUploadError has
     * already unfavorited those items locally. The server list is then emitted unchanged.
     */
    private void uploadMissingFavorites(List<FavoriteItemResponse> favoriteItems, SingleEmitter<List<FavoriteItemResponse>> emitter) {
        Timber.e("uploadFavoritesThatNotInList started");
        final List<Item> favoriteItemsInLocal = localStore.getFavItems();
        final List<Item> favoriteItemsToUpload = new ArrayList<>();
        for (Item item : favoriteItemsInLocal) {
            boolean existsAtServer = false;
            for (FavoriteItemResponse fav : favoriteItems) {
                if (fav.getShop() == item.getShop() && item.getItemId().equals(String.valueOf(fav.getId()))) {
                    existsAtServer = true;
                    break;
                }
            }
            if (!existsAtServer) {
                favoriteItemsToUpload.add(item);
            }
        }
        uploadFavorites(favoriteItemsToUpload).onErrorComplete().blockingAwait();
        Timber.e("uploadFavoritesThatNotInList finished");
        emitter.onSuccess(favoriteItems);
    }

    public Single<List<FavoriteItemResponse>> uploadMissingFavoritesAsync(List<FavoriteItemResponse> favoriteItems) {
        return Single.create(emitter -> uploadMissingFavorites(favoriteItems, emitter));
    }

    /**
     * Matches each server favorite to a local last-seen item by shop and id. Matched items get the
     * server's favorite price and new history prices and are saved; unmatched favorites are
     * collected in fullLoad and emitted. A favorite whose processing throws is reported and not
     * emitted.
     */
    private void updateFavorites(List<FavoriteItemResponse> favoriteItems, SingleEmitter<List<FavoriteItemResponse>> emitter) {
        Timber.e("getItemsNeededToDownload started favoriteItems size = %s", favoriteItems.size());
        final List<Item> favoriteItemsInLocal = localStore.getLastSeenItems();
        final List<FavoriteItemResponse> fullLoad = new ArrayList<>();
        // Gathers only prices added by the incremental history branch; they are saved together
        // after the loop.
        final List<Price> pricesToSave = new ArrayList<>();
        for (FavoriteItemResponse favoriteItem : favoriteItems) {
            boolean fullLoadNeeded = false;
            try {
                for (Item item : favoriteItemsInLocal) {
                    if (item.getShop() != favoriteItem.getShop() || !item.getItemId().equals(favoriteItem.getId().toString()))
                        continue;
                    // --- start update price if exists
                    if (favoriteItem.getMaxprice() != null && Double.parseDouble(favoriteItem.getMaxprice()) != 0) {
                        // Reached only for a non-null, non-zero max price, and a non-numeric value
                        // throws and is caught below. The currency is looked up by the code the
                        // server sent.
                        final CurrencyEntity currency = localStore.getCurrencyByCode(favoriteItem.getCurrency());
                        double maxPrice = Double.parseDouble(favoriteItem.getMaxprice());
                        Price price;
                        // AliExpress prices carry min, max and optional app prices, while other
                        // shops keep only the max.
                        if (item.getShop() == Shop.AliExpress) {
                            double minPrice = Double.parseDouble(favoriteItem.getMinprice());
                            Double appMinPrice = null;
                            // Zero and "null" (sent for an item without app prices) app prices are
                            // treated like missing ones and stored as null.
                            if (favoriteItem.getAppminprice() != null && !favoriteItem.getAppminprice().equals("null") && Double.parseDouble(favoriteItem.getAppminprice()) != 0)
                                appMinPrice = Double.parseDouble(favoriteItem.getAppminprice());
                            Double appMaxPrice = null;
                            if (favoriteItem.getAppmaxprice() != null && !favoriteItem.getAppmaxprice().equals("null") && Double.parseDouble(favoriteItem.getAppmaxprice()) != 0)
                                appMaxPrice = Double.parseDouble(favoriteItem.getAppmaxprice());
                            price = new AliExpressPriceEntity(item.getItemId(), favoriteItem.getDateSavedInFavorites(), minPrice, maxPrice, appMinPrice, appMaxPrice, currency);
                        } else {
                            price = new RoomPrice(item.getItemId(), favoriteItem.getDateSavedInFavorites(), maxPrice, currency);
                        }

                        final Price favPrice = item.getPriceFav();
                        // Only a new day or a different max price replaces the favorite price,
                        // which is saved with the item. The same day (a date-only createdAt gets
                        // a new random time on every read) and price change nothing.
                        if (favPrice == null || !AppUtils.INSTANCE.isSameDay(favPrice.getDate(), price.getDate()) || favPrice.getMaxPrice() != price.getMaxPrice()) {
                            // Example: a favorite price of 12.5 from this morning and a server max
                            // of 12.5 today changes nothing, while 13.0 replaces it; the
                            // comparison is exact, so 12.50001 does too.
                            item.addOrUpdatePrice(price);
                            item.setPriceFav(price);
                        }
                    }
                    // The flag is set even when no usable price was sent, because this item
                    // matched a server favorite.
                    item.setFav(true);
                    // --- end update price if exists
                    // --- start update history list
                    List<PriceModel> pricesRaw = favoriteItem.getItem().getPrices();
                    // History changes only when the server sent prices. An empty local list is
                    // rebuilt wholly from the server; otherwise only server prices newer than the
                    // local last price are considered.
                    if (pricesRaw.size() > 0) {
                        // Currency lookups are cached per favorite, so each code hits the store
                        // once; for example, ten USD prices cost one getCurrencyOrDefaultByCode
                        // call.
                        List<CurrencyEntity> currencies = new ArrayList<>();
                        List<Price> priceHistory;
                        if (item.getShop() == Shop.AliExpress) {
                            priceHistory = new ArrayList<>(((ItemAliModel) item).getPrices());
                        } else {
                            priceHistory = new ArrayList<>(((RoomItem) item).getPrices());
                        }
                        if (priceHistory.size() == 0) {
                            for (PriceModel rawPrice : pricesRaw) {
                                // Each yyyy-MM-dd date becomes midnight of that day in the default
                                // time zone; a malformed date throws and skips this favorite.
                                Date priceDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(rawPrice.getDate());
                                CurrencyEntity currency = null;
                                for (CurrencyEntity currencyItem : currencies) {
                                    if (currencyItem.getCode().equals(rawPrice.getCurr())) {
                                        currency = currencyItem;
                                        break;
                                    }
                                }
                                if (currency == null) {
                                    currency = localStore.getCurrencyOrDefaultByCode(rawPrice.getCurr());
                                    currencies.add(currency);
                                }

                                double min = Double.parseDouble(rawPrice.getMin());
                                double max = Double.parseDouble(rawPrice.getMax());

                                if (item.getShop() == Shop.AliExpress) {
                                    priceHistory.add(new AliExpressPriceEntity(item.getItemId(), priceDate.getTime(), min, max, currency));
                                } else {
                                    priceHistory.add(new RoomPrice(item.getItemId(), priceDate.getTime(), max, currency));
                                }
                            }
                            item.set(priceHistory);
                        } else {
                            // yyyy-MM-dd text sorts in date order, so the server prices run oldest
                            // first, which the running tempLastPrice relies on.
                            Collections.sort(pricesRaw, (priceEntity, o) -> priceEntity.getDate().compareTo(o.getDate()));
                            // tempLastPrice starts as the local last price and moves to each price
                            // that is added, so every candidate is compared with the last one
                            // kept.
                            Price tempLastPrice = item.getLastPrice();
                            final long previousLastDateOnServer = tempLastPrice.getDate();
                            for (PriceModel rawPrice : pricesRaw) {
                                Date priceDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(rawPrice.getDate());
                                if (priceDate.getTime() <= previousLastDateOnServer)
                                    continue;
                                CurrencyEntity currency = null;
                                for (CurrencyEntity currencyItem : currencies) {
                                    if (currencyItem.getCode().equals(rawPrice.getCurr())) {
                                        currency = currencyItem;
                                        break;
                                    }
                                }
                                if (currency == null) {
                                    currency = localStore.getCurrencyOrDefaultByCode(rawPrice.getCurr());
                                    currencies.add(currency);
                                }

                                double min = Double.parseDouble(rawPrice.getMin());
                                double max = Double.parseDouble(rawPrice.getMax());
                                Price price;
                                if (item.getShop() == Shop.AliExpress) {
                                    price = new AliExpressPriceEntity(item.getItemId(), priceDate.getTime(), min, max, currency);
                                } else {
                                    price = new RoomPrice(item.getItemId(), priceDate.getTime(), max, currency);
                                }
                                // add or update the price if it is really new
                                double pricePrev = tempLastPrice.getMaxPrice() / tempLastPrice.getCurrency().getRate(item.getShop());
                                double priceNew = price.getMaxPrice() / currency.getRate(item.getShop());
                                if (currency.roundPrice(priceNew) != currency.roundPrice(pricePrev)) {
                                    item.addOrUpdatePrice(price);
                                    pricesToSave.add(price);
                                    tempLastPrice = price;
                                }
                            }
                        }
                    }
                    // --- end update history list
                    // save item as it is here (saveItem would put back the stored favorite flag and price)
                    localStore.saveItems(Collections.singletonList(item));
                    // Here the flag marks that a local match was handled, which keeps this
                    // favorite out of fullLoad.
                    fullLoadNeeded = true;
                    break;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                CrashReporter.log("getItemsNeededToDownload foreach error handled");
                CrashReporter.reportThrowable(throwable);
                Timber.e("error. favoriteItem was not updated: " + throwable.getMessage());
                continue;
            }
            if (!fullLoadNeeded)
                fullLoad.add(favoriteItem);
        }
        // Saved once for all favorites; prices from the full-history branch and favorite prices
        // are not in this list.
        localStore.savePrices(pricesToSave);
        emitter.onSuccess(fullLoad);
    }

    public Single<List<FavoriteItemResponse>> updateFavoritesAsync(List<FavoriteItemResponse> favoriteItems) {
        return Single.create(emitter -> updateFavorites(favoriteItems, emitter));
    }
}
