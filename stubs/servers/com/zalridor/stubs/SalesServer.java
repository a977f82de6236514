/*
 * A replacement server for the app's Sales service (data/api/SalesApi.kt, base endpoint_hots), test code:
 * v2/configs/hot_categories lists the catalogue's hot-deal categories, and /v2/hot pages the catalogue's
 * AliExpress items whose price is below their average (a hot deal), filtered by category ids, rating, price range
 * (USD) and seller's positive-feedback percent, sorted by the order key, with a page token that carries the list it
 * continues.
 */
package com.zalridor.stubs;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the sales endpoints from the Catalogue. The hot-category list is returned as the
 * catalogue holds it. /v2/hot keeps the catalogue's "ali" items with a positive realsale that lie
 * in the requested categories, filters them by rating, price and seller positive-feedback range,
 * sorts them by the order key and returns ten per page. The page token is the URL-safe Base64 of
 * the request's JSON parameters plus the next offset, so a request that sends only the token
 * repeats the same filters. Any RuntimeException raised while answering becomes a 400 carrying the
 * exception text.
 */
final class SalesServer implements HttpHandler {

    static final int PAGE_SIZE = 10;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/v2/configs/hot_categories")) {
                Servers.sendJson(exchange, 200, Catalogue.get().hotCategories());
            } else if (path.equals("/v2/hot")) {
                Servers.sendJson(exchange, 200, hot(Servers.query(exchange)));
            } else {
                Servers.sendStatus(exchange, 404, "No such endpoint");
            }
        } catch (RuntimeException e) {
            Servers.sendStatus(exchange, 400, "Bad request: " + e);
        }
    }

    private Map<String, Object> hot(Map<String, String> query) {
        String token = query.get("pageToken");
        int offset = 0;
        if (token != null && !token.isEmpty()) {
            // The token carries the list it continues (category, order and filters) and where its next page starts.
            query = Servers.GSON.fromJson(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            offset = Integer.parseInt(query.get("offset"));
        }
        Catalogue catalogue = Catalogue.get();
        String categories = query.getOrDefault("category", "");
        String order = query.getOrDefault("order", "");
        double rating = number(query.get("rating"), 0);
        double min = number(query.get("min"), 0);
        double max = number(query.get("max"), Double.MAX_VALUE);
        double sellerMin = number(query.get("sellerMin"), 0);
        double sellerMax = number(query.get("sellerMax"), 100);

        List<Catalogue.Item> inCategories = new ArrayList<>();
        for (Catalogue.Item item : catalogue.items("ali")) {
            if (item.realsale() <= 0 || !inAny(catalogue, item, categories)) {
                continue;
            }
            inCategories.add(item);
        }
        Double globalMin = null;
        Double globalMax = null;
        List<Catalogue.Item> found = new ArrayList<>();
        for (Catalogue.Item item : inCategories) {
            double price = item.lastPrice().min;
            // whole units that hold every deal: down for the minimum, up for the maximum
            globalMin = globalMin == null ? Math.floor(price) : Math.min(globalMin, Math.floor(price));
            globalMax = globalMax == null ? Math.ceil(price) : Math.max(globalMax, Math.ceil(price));
            double positive = catalogue.seller(item.sellerAdminseq).positive;
            if (item.rating >= rating && price >= min && price <= max && positive >= sellerMin && positive <= sellerMax) {
                found.add(item);
            }
        }
        found.sort(order(order, catalogue));

        List<Map<String, Object>> page = new ArrayList<>();
        for (Catalogue.Item item : found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", item.id);
            row.put("namerus", item.nameRus);
            row.put("nameeng", item.nameEng);
            row.put("imageurl", item.images.get(0));
            row.put("min", String.valueOf(item.lastPrice().min));
            row.put("max", String.valueOf(item.lastPrice().max));
            row.put("curr", item.curr);
            row.put("tradecount", item.orders);
            row.put("category_id", Long.parseLong(item.categoryId));
            row.put("rating", item.rating);
            row.put("sellerrating", (int) Math.round(catalogue.seller(item.sellerAdminseq).positive));
            row.put("realsale", item.realsale());
            page.add(row);
        }
        boolean lastPage = offset + PAGE_SIZE >= found.size();
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("salesItemResult", page);
        response.put("globalMin", globalMin);
        response.put("globalMax", globalMax);
        Map<String, String> next = new LinkedHashMap<>(query);
        next.remove("pageToken");
        next.put("offset", String.valueOf(offset + PAGE_SIZE));
        response.put("pageToken", lastPage ? null
                : Base64.getUrlEncoder().withoutPadding().encodeToString(Servers.GSON.toJson(next).getBytes(StandardCharsets.UTF_8)));
        response.put("lastPage", lastPage);
        return response;
    }

    /** Whether the item lies in one of the comma-separated category ids (all items when none is given). */
    private static boolean inAny(Catalogue catalogue, Catalogue.Item item, String ids) {
        boolean any = false;
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                any = true;
                if (catalogue.inCategory(item, id.trim())) {
                    return true;
                }
            }
        }
        return !any;
    }

    static Comparator<Catalogue.Item> order(String key, Catalogue catalogue) {
        switch (key == null ? "" : key) {
            case "tradecount_desc":
                return Comparator.comparingInt((Catalogue.Item item) -> item.orders).reversed();
            case "price_asc":
                return Comparator.comparingDouble(item -> item.lastPrice().min);
            case "price_desc":
                return Comparator.comparingDouble((Catalogue.Item item) -> item.lastPrice().min).reversed();
            case "realsale_desc":
                return Comparator.comparingDouble(Catalogue.Item::realsale).reversed();
            case "rating_desc":
                return Comparator.comparingDouble((Catalogue.Item item) -> item.rating).reversed();
            case "sellerrating_desc":
                return Comparator.comparingDouble((Catalogue.Item item) -> catalogue.seller(item.sellerAdminseq).positive).reversed();
            default:
                return (a, b) -> 0;
        }
    }

    private static double number(String value, double absent) {
        return value == null || value.isEmpty() ? absent : Double.parseDouble(value);
    }
}
