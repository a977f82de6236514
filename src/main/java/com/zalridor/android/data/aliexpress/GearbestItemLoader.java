/*
 * Loads one GearBest product as a stream of RoomItem values, by two paths. The local path shows
 * the stored copy for a URL and refreshes it when it is over an hour old. The remote path expands
 * a link, parses the product id and wid from it, and refreshes any stored copy that is at least
 * seven minutes old. Both paths share the emitter, item and loading flags, and each observe call
 * first drops the previous load's pending work. Network results go through internalLoadItem and
 * mergeItem, which write the item and its child lists to the local store before they are emitted.
 */
package com.zalridor.android.data.aliexpress;

import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.GearBestScraper;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.source.local.room.item.RoomItem;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.util.AppUtils;
import com.zalridor.android.util.NetworkErrorException;
import com.zalridor.android.util.ProductLoadException;
import com.zalridor.android.util.RedirectHelper;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.ShopNotSupportedException;
import com.zalridor.android.util.crash.CrashReporter;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.util.rx.IoMainTransformer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import timber.log.Timber;

public class GearbestItemLoader {

    private LocalDataRepository store;
    private GearBestScraper dataSource;

    private String currentUrl = "";
    private RoomItem item;
    private ObservableEmitter<RoomItem> emitter = null;
    private DisposableSingleObserver<RoomItem> dataDisposable, storeDisposable;

    /**
     * Only the loading flags gate completion: updateLoadingState ends the stream once none is set.
     * The loaded flags feed the error choice in handleErrorToDisplayItem, and cancelLoading clears
     * all five.
     */
    private boolean dataLoading = false, dataLoaded = false;
    private boolean storeLoading = false, storeLoaded = false;
    private boolean redirectLoading = false;

    public GearbestItemLoader(LocalDataRepository store, ApiRepository api, AppPreferences settings, AnalyticsTracker analytics, GearBestScraper dataSource) {
        this.store = store;
        this.dataSource = dataSource;
    }

    /**
     * cancelLoading runs when this method is called, not on subscription; each subscriber then
     * does its own stored-item lookup and takes over the shared emitter.
     */
    public Observable<RoomItem> observeLocalItem(String url) {
        cancelLoading();
        return Observable.create(emitter -> loadStoredItem(url, emitter));
    }

    private void updateLoadingState() {
        Timber.d("updateUpdatingLoader called");
        if (!redirectLoading && !dataLoading && !storeLoading) {
            completeEmitter();
        }
    }

    /**
     * Disposes both pending observers so their callbacks no longer fire for the new load, then
     * clears item and every flag; the emitter stays until the next subscription replaces it.
     */
    private void cancelLoading() {
        item = null;
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        if (storeDisposable != null && !storeDisposable.isDisposed()) {
            storeDisposable.dispose();
        }
        dataLoading = false;
        dataLoaded = false;
        storeLoading = false;
        storeLoaded = false;
        redirectLoading = false;
    }

    /**
     * Each emit helper skips a missing emitter (nothing subscribed yet) and a disposed one
     * (unsubscribed or already terminated), so late callbacks are dropped.
     */
    private void completeEmitter() {
        Timber.d("completeEmitter called");
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    /**
     * Removes the stored gear items for the given stored id; its only caller here is the
     * unsupported-item branch of handleErrorToDisplayItem.
     */
    private void saveItemUrl(String url) {
        store.deleteGearItems(url);
    }

    private void emitException(Throwable throwable) {
        Timber.d("emitException called");
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }

    private void emitItem() {
        Timber.d("emitItem called");
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(item);
        }
    }

    /**
     * Decides what a failed network load means for the subscriber. Example: offline,
     * internalLoadItem fails with ProductLoadException, which is passed on as is; another failure
     * with no item loaded becomes ShopNotSupportedException, since the caller has just set
     * storeLoaded.
     */
    private void handleErrorToDisplayItem(Throwable throwable) {
        Timber.d("handleErrorToDisplayItem called");
        Timber.d("itemFromServerLoaded is %b", dataLoaded);
        Timber.d("itemFromStoreLoaded is %b", storeLoaded);

        if ((throwable instanceof ProductLoadException)
                || (throwable.getCause() instanceof ProductLoadException)) {
            emitException(throwable);
        } else if ((item == null || item.getCategory() == null)
                && storeLoaded
                && (dataLoaded || item == null)) {
            // An item that has no category has its stored gear items deleted through saveItemUrl
            // before the unsupported-shop error is sent.
            if (item != null && item.getStoredItemId() != null) {
                saveItemUrl(item.getStoredItemId());
            }
            emitException(new ShopNotSupportedException(Shop.GearBest));
        }
        // After onError the RxJava emitter reports itself disposed, so this completion check only
        // ends the stream when no error was emitted and nothing is still loading.
        updateLoadingState();
    }

    public Observable<RoomItem> observeRemoteItem(String url) {
        cancelLoading();
        return Observable.create(emitter -> loadItemFromServer(url, emitter));
    }

    /**
     * Runs on subscription; item is cleared so the RoomItem parsed below starts from the link
     * alone, and a stored copy is only picked up later by refreshItemIfStale.
     */
    private void loadItemFromServer(String url, ObservableEmitter<RoomItem> emitter) {
        this.emitter = emitter;
        currentUrl = url;
        item = null;

        Calendar.getInstance().getTimeInMillis();

        // Blocks until the link is expanded. ProductLoadException and NetworkErrorException are
        // not reported; every error then becomes an empty string, which fails the host check
        // below.
        String expandedURL = new RedirectHelper().expandUrl(currentUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    if (!(throwable instanceof ProductLoadException)
                            && !(throwable instanceof NetworkErrorException)) {
                        Timber.e("RedirectHelper onReceivedError");
                        throwable.printStackTrace();
                        CrashReporter.log("RedirectHelper onReceivedError");
                        CrashReporter.setKey("url", url);
                        CrashReporter.reportThrowable(throwable);
                    }
                })
                .onErrorReturnItem("")
                .blockingGet();

        // A link that is not a full GearBest product page (host, wid= and /pp_ all required) skips
        // parsing and is loaded with currentUrl still the original link.
        if (!expandedURL.contains("www.gearbest.com")
                || !expandedURL.contains("wid=")
                || !expandedURL.contains("/pp_")) {
            loadItemFromStore();
            return;
        }
        // Takes the shortest run after /pp_ that is followed by a non-digit. Example:
        // .../pp_009876543.html?wid=21 yields 009876543, then 9876543; with no match the id stays
        // empty.
        Pattern pattern = Pattern.compile("(?<=\\/pp_).+?(?=\\D)");
        Matcher matcher = pattern.matcher(expandedURL);
        String itemId = "";
        if (matcher.find()) {
            itemId = matcher.group();
            // remove leading 00
            if (itemId.startsWith("00")) {
                itemId = itemId.substring(2);
            }
        }
        int wid = 0;
        // Example: "wid=21&x" gives 21, and so does a link ending in "wid=21". A value above the
        // int range throws.
        Pattern pattern2 = Pattern.compile("(?<=wid=)\\d+");
         matcher = pattern2.matcher(expandedURL);
        if (matcher.find()) {
            wid = Integer.parseInt(matcher.group());
        }
        if (item == null) {
            item = new RoomItem(itemId, wid);
        }
        refreshItemIfStale();
    }

    /**
     * Emits the stored item for this URL, if any; a missing one ends in ShopNotSupportedException
     * rather than a network load.
     */
    private void loadStoredItem(String url, ObservableEmitter<RoomItem> emitter) {
        this.emitter = emitter;
        RoomItem storedItem = store.getGearItem(url);
        if (storedItem != null) {
            item = storedItem;
            emitItem();
            // 3,600,000 ms is one hour: an older copy is shown first and then refreshed from the
            // network, while a newer one ends the stream.
            if (Calendar.getInstance().getTime().getTime() - item.getLastUpdated() > 3_600_000L) {
                loadItemFromStore();
            } else {
                completeEmitter();
            }
        } else {
            emitException(new ShopNotSupportedException(Shop.GearBest));
        }
    }

    /**
     * Merges a network result into the known item, or into the stored one with the same id, or
     * uses the result alone when neither exists. Category, image, labels and price history are
     * replaced, while prices go through mergePrices.
     */
    private RoomItem mergeItem(RoomItem current, RoomItem item) {
        if (current == null) {
            current = store.getGearItem(item.getStoredItemId());
        }
        if (current == null) {
            current = item;
        } else {
            current.setCategory(item.getCategory());
            current.mergePrices(item.getPrices());
            current.setImageUrl(item.getImageUrl());
            current.setLabels(item.getLabels());
            current.setPriceHistory(item.getPriceHistory());
        }
        // The item is saved once before its child lists and again after lastUpdated is set; each
        // child list is read back from the store, so the returned item holds what was stored
        // rather than the network copy.
        store.saveGearItem(current);

        store.saveGearPrices(current.getPrices());
        current.setPrices(store.getGearPrices(current.getStoredItemId()));

        // Labels are written and read back through the feedback calls, and the price history
        // through the similar-items calls, all keyed by the stored id.
        store.saveFeedbacks(current.getLabels());
        current.setLabels(store.getFeedbacks(Shop.GearBest, current.getStoredItemId()));

        store.saveSimilarItems(current.getPriceHistory());
        current.setPriceHistory(store.getGearSimilarItems(current.getStoredItemId()));

        current.setLastUpdated(Calendar.getInstance().getTime().getTime());
        store.saveGearItem(current);
        return current;
    }

    /**
     * Emits any stored copy with the parsed id at once. 420,000 ms is seven minutes: a copy saved
     * 5 minutes ago ends the stream, while one saved 8 minutes ago, or no copy at all, triggers a
     * network load.
     */
    private void refreshItemIfStale() {
        boolean shouldUpdate = true;
        RoomItem storedItem = store.getGearItem(item.getStoredItemId());
        if (storedItem != null) {
            item = storedItem;
            emitItem();
            if (Calendar.getInstance().getTime().getTime() - item.getLastUpdated() < 420_000L) {
                shouldUpdate = false;
            }
        }
        if (shouldUpdate) {
            loadItemFromStore();
        } else {
            completeEmitter();
        }
    }

    /**
     * knownItem is captured now, so mergeItem merges into the item current at call time even if
     * the field changes before the result arrives; currentUrl becomes that item's own URL.
     */
    private Single<RoomItem> internalLoadItem() {
        final RoomItem knownItem = item;
        if (item != null) {
            currentUrl = item.getItemURL();
        }
        // Offline, this fails with ProductLoadException before loadProduct is subscribed, and
        // handleErrorToDisplayItem then passes that error to the subscriber.
        return Completable.create(emitter -> {
            if (!AppUtils.isNetworkConnected()) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new ProductLoadException());
                }
            } else {
                emitter.onComplete();
            }
        })
                .andThen(dataSource.loadProduct(currentUrl, store)
                        .map(roomItem -> mergeItem(knownItem, roomItem))
                        .doOnError(throwable -> {
                            Timber.d("loadItem from gearbestDataSource error");
                            CrashReporter.log("loadItem from gearbestDataSource error");
                            CrashReporter.reportThrowable(throwable);
                            throwable.printStackTrace();
                        })
                );
    }

    /**
     * Fetches through internalLoadItem, not from the store alone. Any earlier fetch is disposed
     * first, so only the latest result reaches the callbacks.
     */
    private void loadItemFromStore() {
        Timber.d("loadItemFromStore called");
        storeLoading = true;
        if (storeDisposable != null && !storeDisposable.isDisposed()) {
            storeDisposable.dispose();
        }
        storeDisposable = new DisposableSingleObserver<RoomItem>() {
            @Override
            public void onError(Throwable throwable) {
                Timber.d("loadItemFromStore onError");
                CrashReporter.log("loadItemFromStore onError");
                CrashReporter.reportThrowable(throwable);
                throwable.printStackTrace();
                // storeLoaded is set before the error handler runs, because its unsupported-item
                // branch requires it.
                storeLoading = false;
                storeLoaded = true;
                handleErrorToDisplayItem(throwable);
            }

            @Override
            public void onSuccess(RoomItem roomItem) {
                Timber.d("loadItemFromStore onSuccess");
                storeLoading = false;
                storeLoaded = true;
                item = roomItem;
                // The newest price is recorded as last seen before the item is saved and emitted
                // and the stream is possibly completed.
                roomItem.setPriceLastSeen(roomItem.getLastPrice());
                saveItem(item);
                emitItem();
                updateLoadingState();
            }
        };

        internalLoadItem()
                .compose(new IoMainTransformer<>())
                .subscribe(storeDisposable);
    }

    public void saveItem(RoomItem item) {
        store.saveGearItem(item);
    }
}
