/*
 * Checks under Robolectric that LocalDataRepository, taken from the running App's component, reads
 * back what it stores. Search history entries are stored and then removed. An item saved together
 * with its prices, seller and similar items reads back with each part attached. Both tests use the
 * application that Robolectric creates, so they act on that application's own local storage.
 */
package com.zalridor.android.data.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalridor.android.App;
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.ItemAliModel;
import com.zalridor.android.data.source.local.room.entity.SellerEntity;
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2;
import com.zalridor.android.model.Currency;
import com.zalridor.android.model.CurrencyCode;
import com.zalridor.android.model.item.Price;
import com.zalridor.android.util.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataRepositoryTest {

    @Test
    public void searchQueryIsStoredInHistoryAndCanBeRemoved() {
        App app = (App) RuntimeEnvironment.getApplication();
        LocalDataRepository repository = app.getAppComponent().getLocalDataRepository();

        // The history is expected to hold exactly the saved query, and then to be empty once that
        // same string is removed.
        repository.saveSearch("phone case");
        assertEquals(Collections.singletonList("phone case"), repository.getSearchHistory());

        repository.removeSearchHistory("phone case");
        assertTrue(repository.getSearchHistory().isEmpty());
    }

    @Test
    public void itemWithItsPricesSellerAndSimilarItemsReadsBackWhole() {
        App app = (App) RuntimeEnvironment.getApplication();
        LocalDataRepository repository = app.getAppComponent().getLocalDataRepository();
        Currency usd = repository.getCurrencyOrDefault(CurrencyCode.USD);
        long day = 86_400_000L;
        // A fixed epoch-millisecond base; the other price lies three days later, at first + 3 × 86
        // 400 000 ms.
        long first = 1_780_000_000_000L;

        ItemAliModel item = new ItemAliModel();
        item.setItemId("1005001001078");
        item.setTitle("USB-C Fast Charging Cable 2m");
        item.setSellerId(220140000L);
        item.setStoreId(912345L);
        // The prices are listed newest first, yet the checks below expect index 0 to hold the
        // earlier date with min 3.73, which pins oldest-first order on read.
        List<Price> prices = Arrays.asList(new AliExpressPriceEntity("1005001001078", first + 3 * day, 2.94, 3.4, usd),
                new AliExpressPriceEntity("1005001001078", first, 3.73, 4.1, usd));
        item.set(prices);
        SellerEntity seller = new SellerEntity();
        seller.setSellerId(220140000L);
        seller.setStoreNum(912345L);
        seller.setTitle("Ugreen Official Store");
        seller.setDescriptionScore(4.8f);
        seller.setDeliverySpeedScore(4.6f);
        seller.setOverall(97.5f);
        item.setSeller(seller);
        // The item, seller, prices and similar items are saved by separate calls; getAliItem is
        // then expected to join them back into one model.
        repository.saveAliItem(item);
        repository.saveSeller(seller);
        repository.savePrices(prices);
        // The first similar item carries the main item's seller id, so its seller resolves to the
        // saved store; the second has a null seller id, and only its id is checked.
        repository.saveSimilarItems(Arrays.asList(similar("1005001002171", 220140000L), similar("1005001003108", null)));

        ItemAliModel stored = repository.getAliItem("1005001001078");
        assertEquals("USB-C Fast Charging Cable 2m", stored.getTitle());
        assertEquals(2, stored.getPrices().size());
        assertEquals(first, stored.getPrices().get(0).getDate());
        assertEquals(3.73, stored.getPrices().get(0).getMinPrice(), 0);
        // getLastPrice is the entry dated first + 3 days, whose max price is 3.4.
        assertEquals(3.4, stored.getLastPrice().getMaxPrice(), 0);
        assertEquals("USD", stored.getLastPrice().getCurrency().getCode());
        assertEquals(2, repository.getAliPrices("1005001001078").size());
        assertEquals("Ugreen Official Store", stored.getSeller().getTitle());
        assertEquals(4.8f, stored.getSeller().getDescriptionScore(), 0);
        assertEquals(4.6f, stored.getSeller().getDeliverySpeedScore(), 0);
        assertEquals(97.5f, stored.getSeller().getOverall(), 0);
        // Looked up by 912345, the seller's store number, not by its seller id 220140000.
        assertEquals("Ugreen Official Store", repository.getSeller(912345L).getTitle());
        assertEquals(2, stored.getSimilarItems().size());
        assertEquals("1005001002171", stored.getSimilarItems().get(0).getItemId());
        assertEquals("Ugreen Official Store", stored.getSimilarItems().get(0).getSeller().getTitle());
        assertEquals("1005001003108", stored.getSimilarItems().get(1).getItemId());
        // 6.65 is the price that similar() gives each similar item.
        assertEquals(6.65, stored.getSimilarItems().get(0).getEntity().getPrice(), 0);
    }

    private static SimilarItemEntity2 similar(String id, Long sellerId) {
        SimilarItemEntity2 similar = new SimilarItemEntity2();
        similar.setParentItemId("1005001001078");
        similar.setItemId(id);
        similar.setShop(Shop.AliExpress);
        similar.setPrice(6.65);
        // The currency code is set on the embedded entity from getEntity, the same object the
        // final check reads the price from.
        similar.getEntity().setCurrencyCode("USD");
        similar.setSellerId(sellerId);
        return similar;
    }
}
