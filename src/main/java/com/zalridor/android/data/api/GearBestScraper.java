/*
 * Scrapes a GearBest product page into a RoomItem and fetches related items from a recommendation
 * endpoint. loadProduct downloads the page with Jsoup. It reads identifiers, title, image and
 * price out of the page's inline script text by fixed marker strings, and builds reviews from the
 * parsed HTML elements. It then passes the scraped goodsSn and categoryId to fetchSimilarItems,
 * whose list is stored on the item before the Single succeeds. Both methods send the shared
 * userAgent field, and every price is tagged with the currency returned by the LocalDataRepository
 * passed in.
 */
package com.zalridor.android.data.api;

import com.zalridor.android.data.source.local.room.entity.ProductInfo;
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2;
import com.zalridor.android.data.source.local.room.item.RoomItem;
import com.zalridor.android.data.source.local.room.item.RoomPrice;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.data.source.remote.model.gearbest.SimilarItemResponseModel;
import com.zalridor.android.data.source.remote.model.gearbest.SimilarItemResponseModelResult;
import com.zalridor.android.model.CurrencyCode;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.crash.CrashReporter;
import com.google.gson.Gson;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class GearBestScraper {

    /**
     * Sent as the user agent on both the product page request and the recommendation request.
     */
    private String userAgent = "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.13) Gecko/20100916 Iceape/2.0.8";

    public Single<RoomItem> loadProduct(String link, LocalDataRepository dataRepository) {
        // Nothing runs until the Single is subscribed. Any exception thrown in this block reaches
        // the outer catch and ends in emitter.onError, so a subscriber gets either a complete item
        // or an error, never a half-filled item.
        return Single.create(emitter -> {
            try {
                //-- cookies for scraping gearbest.com
                Map<String, String> cookies = new HashMap<>();
                // These cookies ask for a fixed country, USD currency and English language for the
                // rendered page.
                cookies.put("gb_countryCode", "RU");
                cookies.put("gb_currencyCode", "USD");
                cookies.put("gb_lang", "en");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cache-Control", "max-age=0");
                headers.put("Upgrade-Insecure-Requests", "1");
                headers.put("'Accept-Encoding'", "gzip, deflate, br");
                headers.put("Accept-Language", "en-US;q=0.8,en;q=0.7");
                headers.put("Connection", "keep-alive");
                headers.put("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");

                Connection jsoupConnection = Jsoup.connect(link);
                jsoupConnection.headers(headers);
                jsoupConnection.userAgent(userAgent);
                jsoupConnection.cookies(cookies);
                // An HTTP error status does not throw here; whatever page comes back goes on to
                // the marker parsing below.
                jsoupConnection.ignoreHttpErrors(true);
                Element document = jsoupConnection.get();
                String htmlText = document.html();

                //-- get productCode
                String productCode = "";
                // The lookbehind anchors after the webGoodsSn marker, and the lazy match stops
                // before the first non-digit. Example: webGoodsSn: "00123456" matches 00123456,
                // and the leading 00 is then cut to give 123456. If nothing matches, productCode
                // stays empty.
                Pattern pattern = Pattern.compile("(?<=webGoodsSn: \").+?(?=\\D)");
                Matcher matcher = pattern.matcher(htmlText);
                if (matcher.find()) {
                    productCode = matcher.group();
                    if (productCode.startsWith("00")) {
                        productCode = productCode.substring(2);
                    }
                }

                //-- get deliveryVariance (warehouseCode)
                String warehouseCodeStart = "warehouseCode: \"";
                // Every marker field is read the same way: find the marker, take a fixed-size
                // window after it (20 chars here), and cut up to the first quote inside that
                // window. Example: warehouseCode: "21" gives a quote at offset 2, so "21" is
                // parsed to 21. With no quote inside the window, the end index lands before the
                // start, substring throws, and the load fails.
                int indexWarehouseCodeStart = htmlText.indexOf(warehouseCodeStart) + warehouseCodeStart.length();
                String warehouseCodeRestText = htmlText.substring(indexWarehouseCodeStart, indexWarehouseCodeStart + 20);
                int endIndexWarehouseCode = warehouseCodeRestText.indexOf("\"") + indexWarehouseCodeStart;
                String warehouseCodeString = htmlText.substring(indexWarehouseCodeStart, endIndexWarehouseCode);
                int deliveryVariance = Integer.parseInt(warehouseCodeString);

                // The item is built once the product code and warehouse are known; the steps below
                // only fill in its fields.
                RoomItem item = new RoomItem(productCode, deliveryVariance);

                //-- get title
                String titleStart = "title: \"";
                int indexTitleStart = htmlText.indexOf(titleStart) + titleStart.length();
                // The title window is 400 chars, so a title must close its quote within that span.
                String titleRestText = htmlText.substring(indexTitleStart, indexTitleStart + 400);
                int endIndexTitle = titleRestText.indexOf("\"") + indexTitleStart;
                String title = htmlText.substring(indexTitleStart, endIndexTitle);
                item.setTitle(title);

                //-- get previewImage
                String previewImageStart = "\"image\": \"";
                int indexPreviewImageStart = htmlText.indexOf(previewImageStart) + previewImageStart.length();
                String previewImageRestText = htmlText.substring(indexPreviewImageStart, indexPreviewImageStart + 400);
                int endIndexPreviewImage = previewImageRestText.indexOf("\"") + indexPreviewImageStart;
                String previewImage = htmlText.substring(indexPreviewImageStart, endIndexPreviewImage);
                item.setImageUrl(previewImage);

                //-- get TotalPrice
                String priceStart = "appPrice: \"";
                // Example: appPrice: "12.99" yields the text 12.99, which Double.valueOf turns
                // into 12.99.
                int indexPriceStart = htmlText.indexOf(priceStart) + priceStart.length();
                String priceRestText = htmlText.substring(indexPriceStart, indexPriceStart + 50);
                int endIndexPrice = priceRestText.indexOf("\"") + indexPriceStart;
                String price = htmlText.substring(indexPriceStart, endIndexPrice);
                double totalPrice = Double.valueOf(price);
                // The item gets a single RoomPrice, stamped with the current time and tagged with
                // the repository's currency.
                item.setPrices(Arrays.asList(new RoomPrice(item.getItemId(),
                        Calendar.getInstance().getTimeInMillis(),
                        totalPrice,
                        dataRepository.getCurrencyOrDefault(CurrencyCode.USD)))
                );

                //-- get goodsSn and categoryId for similar items
                String goodsReviewsStart = "goodsSn: \"";
                // goodsSn and categoryId are never stored on the item; they only feed the
                // recommendation request in fetchSimilarItems.
                int indexGoodsReviewsStart = htmlText.indexOf(goodsReviewsStart) + goodsReviewsStart.length();
                String goodsReviewsRestText = htmlText.substring(indexGoodsReviewsStart, indexGoodsReviewsStart + 20);
                int endIndexGoodsReviews = goodsReviewsRestText.indexOf("\"") + indexGoodsReviewsStart;
                String goodsSn = htmlText.substring(indexGoodsReviewsStart, endIndexGoodsReviews);

                String categoryGoodsReviewsStart = "categoryId: \"";
                int indexCategoryGoodsReviewsStart = htmlText.indexOf(categoryGoodsReviewsStart) + categoryGoodsReviewsStart.length();
                String categoryGoodsReviewsRestText = htmlText.substring(indexCategoryGoodsReviewsStart, indexCategoryGoodsReviewsStart + 20);
                int endIndexCategoryGoodsReviews = categoryGoodsReviewsRestText.indexOf("\"") + indexCategoryGoodsReviewsStart;
                String category = htmlText.substring(indexCategoryGoodsReviewsStart, endIndexCategoryGoodsReviews);

                //---- get reviews
                List<ProductInfo> productInfos = new ArrayList<>();
                // One ProductInfo is built per review element, so a page without reviews yields an
                // empty list.
                for (Element productInfoElement : document.getElementsByClass("goodsReviews_item")) {
                    String username = productInfoElement.getElementsByClass("goodsReviews_itemUserName").text();
                    String productCharacter = productInfoElement.getElementsByClass("goodsReviews_itemAttrEach").text();
                    // A rating attribute that is not an integer makes parseInt throw, which fails
                    // the whole load through the outer catch.
                    int ratingValue = Integer.parseInt(productInfoElement.getElementsByClass("js-rating").attr("data-value"));
                    String text = productInfoElement.getElementsByClass("goodsReviews_itemCont").text();
                    List<String> images = new ArrayList<>();
                    for (Element imageElement : productInfoElement.getElementsByClass("goodsReviews_itemImgLi")) {
                        // Each review image URL is taken from the data-lazy attribute of its img
                        // tag.
                        images.add(imageElement.select("img").attr("data-lazy"));
                    }

                    long createdAt;
                    // The English locale lets the month abbreviations parse whatever the device
                    // locale is.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
                    try {
                        createdAt = dateFormat.parse(productInfoElement.getElementsByClass("goodsReviews_itemTime").text()).getTime();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        CrashReporter.reportThrowable(e);
                        // An unparsable date is reported and stored as 0, instead of failing the
                        // whole load.
                        createdAt = 0;
                    }
                    // The attribute text becomes a one-element mutable list.
                    productInfos.add(new ProductInfo(Shop.GearBest, item.getItemId(), username, ratingValue, new ArrayList<>(Arrays.asList(productCharacter)), text, images, createdAt));
                }
                item.setLabels(productInfos);

                // fetchSimilarItems catches its own errors, so a failed recommendation call leaves
                // an empty or partial list and the item still succeeds.
                item.setPriceHistory(fetchSimilarItems(item.getItemId(), goodsSn, category, dataRepository));
                emitter.onSuccess(item);

            } catch (Throwable e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }


    /**
     * Posts the sku and category to the recommendation service and maps each returned result into
     * a SimilarItemEntity2 linked to storedItemId. It returns an empty list if the request or
     * parsing fails before any item is added.
     */
    public List<SimilarItemEntity2> fetchSimilarItems(String storedItemId, String sku, String category, LocalDataRepository dataRepository) {
        List<SimilarItemEntity2> similarItems = new ArrayList<>();
        try {
            String url = "https://glbg.logsss.com/";
            Map<String, String> parameter = new HashMap<>();
            parameter.put("lang", "en");
            parameter.put("pipelinecode", "GB");
            parameter.put("cookie", "YOUR_RECOMMEND_COOKIE");
            parameter.put("sku", sku);
            parameter.put("categoryid", category);
            // lang, pipelinecode, cookie, sku and categoryid travel together as one JSON string in
            // the params form field.
            String params = new JSONObject(parameter).toString();

            Connection jsoupConnection = Jsoup.connect(url);
            jsoupConnection.data("params", params);
            jsoupConnection.data("recommendType", "1020201");
            jsoupConnection.data("fun", "gb-recommend-service");
            jsoupConnection.userAgent(userAgent);
            // The response is JSON rather than HTML, and Jsoup rejects non-HTML content types
            // unless this is set.
            jsoupConnection.ignoreContentType(true);
            Element doc = jsoupConnection.post();
            // doc.text() holds the response body as plain text, which Gson maps onto the result
            // model.
            SimilarItemResponseModelResult similarItemsResponse = new Gson().fromJson(doc.text(), SimilarItemResponseModelResult.class);
            for (SimilarItemResponseModel responseModel : similarItemsResponse.getResult()) {
                SimilarItemEntity2 similarItemEntity = new SimilarItemEntity2();
                similarItemEntity.setShop(Shop.GearBest);
                similarItemEntity.setParentItemId(storedItemId);
                similarItemEntity.setName(responseModel.getGoodstitle());
                // The id is the webgoodsn without its first two characters plus the warehouse
                // code. Example: 00123456 with warecode 21 gives 12345621.
                similarItemEntity.setItemId(responseModel.getWebgoodsn().substring(2) + responseModel.getWarecode());
                // The result carries a relative image path, so the image host is prefixed here.
                similarItemEntity.setImagePath("https://gloimg.gbtcdn.com/" + responseModel.getImgurl());
                similarItemEntity.setPrice(Double.valueOf(responseModel.getAppdisplayprice()));
                similarItemEntity.setCurrency(dataRepository.getCurrencyOrDefault(CurrencyCode.USD));

                similarItems.add(similarItemEntity);
            }
        } catch (Throwable e) {
            // A failure is only printed; items added before it stay in the returned list.
            e.printStackTrace();
        }
        return similarItems;
    }
}
