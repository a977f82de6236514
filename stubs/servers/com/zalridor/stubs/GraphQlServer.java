/*
 * A replacement server for the app's GraphQL service (endpoint_graphql_2), test code, on graphql-java. The schema
 * has what the app's five operations ask for (CategorySearchQuery, ItemQuery, SellersQuery, ShortItemQuery,
 * SimilarItemsQuery): search by words and category with order, rating and price filters and a next-page token;
 * an item by id with prices, price stats, specs, images, seller and feedbacks; sellers by ids; similar items.
 * Answers POST {query, operationName, variables} with {"data": ...}; every object carries __typename.
 */
package com.zalridor.stubs;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class GraphQlServer implements HttpHandler {

    static final int PAGE_SIZE = 10;

    private static final String SCHEMA = String.join("\n",
            "type Query {",
            "  category(q: String!, id: String, nextPageToken: String, order: String, curr: String, rating: Float, min: Float, max: Float): Category",
            "  item(id: String): Item",
            "  detailedSellers(ids: [String]): [DetailedSeller]",
            "  similarItems(id: String): SimilarItems",
            "}",
            "type Category { items: [SearchItem] subcategories: [Subcategory] nextPageToken: String isLastPage: Boolean }",
            "type SearchItem { id: String namerus: String nameeng: String min: Float max: Float tradecount: Int reviews_count: Int",
            "  realsale: Float category_id: String adminseq: String imageurl: String rating: Float storenum: String curr: String",
            "  seller_overall: Float isAdult: Boolean }",
            "type Subcategory { id: String name_en: String name_ru: String }",
            "type Item { id: String namerus: String nameeng: String imageurl: String storenum: String tradecount: Int isAdult: Boolean",
            "  reviews_count: Int rating: Float category_id: String adminseq: String specs: [Spec] lastPrice: Price priceStats: PriceStats",
            "  prices: [Price] images: [Image] seller: Seller detailedSeller: DetailedSeller feedbacks: [Feedback] }",
            "type Spec { name: Translation value: Translation }",
            "type Translation { ru: String en: String }",
            "type Price { id: String date: String min: Float max: Float curr: String }",
            "type PriceStats { min: Float max: Float average: Float curr: String }",
            "type Image { src: String }",
            "type Seller { adminseq: String storenum: String storename: String sellerscore: Int since: String threemonthnegative: String",
            "  prodesceval: String sellerserviceeval: String shippingserviceeval: String created_at: String updated_at: String }",
            "type DetailedSeller { id: String adminseq: String storenum: String age: Int name: String comm: Float desc: Float ship: Float",
            "  rating: Int threeMonthNegative: Float updated_at: String overall: Int }",
            "type Feedback { id: String item_id: String stars: Int images: [String] date: String text: String }",
            "type SimilarItems { identical: [SimilarItem] similar: [SimilarItem] }",
            "type SimilarItem { id: String namerus: String nameeng: String min: Float max: Float curr: String isAdult: Boolean imageurl: String",
            "  tradecount: Int reviews_count: Int rating: Float adminseq: String storenum: String realsale: Int delivery: Delivery",
            "  detailedSeller: DetailedSeller }",
            "type Delivery { price: Float curr: String }");

    private final GraphQL graphQl;

    GraphQlServer() {
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", type -> type
                        .dataFetcher("category", GraphQlServer::category)
                        .dataFetcher("item", env -> item(Catalogue.get().item(env.getArgument("id"))))
                        .dataFetcher("detailedSellers", GraphQlServer::detailedSellers)
                        .dataFetcher("similarItems", GraphQlServer::similarItems))
                .build();
        graphQl = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SCHEMA), wiring)).build();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            Servers.sendStatus(exchange, 405, "POST a GraphQL request");
            return;
        }
        Map<String, Object> request = Servers.GSON.fromJson(Servers.body(exchange), new TypeToken<Map<String, Object>>() { }.getType());
        @SuppressWarnings("unchecked")
        Map<String, Object> variables = (Map<String, Object>) request.get("variables");
        ExecutionInput input = ExecutionInput.newExecutionInput()
                .query((String) request.get("query"))
                .operationName((String) request.get("operationName"))
                .variables(variables == null ? Collections.<String, Object>emptyMap() : variables)
                .build();
        try {
            Servers.sendJson(exchange, 200, graphQl.execute(input).toSpecification());
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            Servers.sendStatus(exchange, 500, e.toString());
        }
    }

    /** Items whose names or category names hold every word of q, in the category id, filtered, sorted and paged. */
    private static Map<String, Object> category(DataFetchingEnvironment env) {
        Map<String, Object> args = new LinkedHashMap<>(env.getArguments());
        String token = (String) args.get("nextPageToken");
        int offset = 0;
        if (token != null && token.isEmpty()) {
            // The app asks with an empty token once it has had the last page: nothing follows it.
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("items", new ArrayList<>());
            none.put("subcategories", new ArrayList<>());
            none.put("nextPageToken", null);
            none.put("isLastPage", true);
            return none;
        }
        if (token != null && !token.isEmpty()) {
            // The token carries the search it continues and where its next page starts.
            args = Servers.GSON.fromJson(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
            offset = ((Number) args.get("offset")).intValue();
        }
        Catalogue catalogue = Catalogue.get();
        String categoryId = (String) args.get("id");
        double rating = args.get("rating") == null ? 0 : ((Number) args.get("rating")).doubleValue();
        double min = args.get("min") == null ? 0 : ((Number) args.get("min")).doubleValue();
        double max = args.get("max") == null ? Double.MAX_VALUE : ((Number) args.get("max")).doubleValue();
        List<Catalogue.Item> found = new ArrayList<>();
        for (Catalogue.Item item : catalogue.items("ali")) {
            double price = item.lastPrice().min;
            if (matches(catalogue, item, (String) args.get("q")) && (categoryId == null || catalogue.inCategory(item, categoryId))
                    && item.rating >= rating && price >= min && price <= max) {
                found.add(item);
            }
        }
        found.sort(SalesServer.order((String) args.get("order"), catalogue));

        List<Map<String, Object>> items = new ArrayList<>();
        for (Catalogue.Item item : found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size()))) {
            Catalogue.Seller seller = catalogue.seller(item.sellerAdminseq);
            Map<String, Object> row = shortItem(item);
            row.put("min", item.lastPrice().min);
            row.put("max", item.lastPrice().max);
            row.put("tradecount", item.orders);
            row.put("reviews_count", item.reviews.size());
            row.put("realsale", item.realsale());
            row.put("category_id", item.categoryId);
            row.put("adminseq", item.sellerAdminseq);
            row.put("rating", item.rating);
            row.put("storenum", seller.storenum);
            row.put("curr", item.curr);
            row.put("seller_overall", (double) overall(seller));
            row.put("isAdult", item.isAdult);
            items.add(row);
        }
        // Subcategories: those of the chosen category, else the categories the found items are in.
        Set<Catalogue.Category> subcategories = new LinkedHashSet<>();
        if (categoryId != null) {
            subcategories.addAll(catalogue.subcategories(categoryId));
        } else {
            for (Catalogue.Item item : found) {
                subcategories.add(catalogue.category(item.categoryId));
            }
        }
        List<Map<String, Object>> subcategoryRows = new ArrayList<>();
        for (Catalogue.Category category : subcategories) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", category.id);
            row.put("name_en", category.nameEng);
            row.put("name_ru", category.nameRus);
            subcategoryRows.add(row);
        }
        boolean lastPage = offset + PAGE_SIZE >= found.size();
        Map<String, Object> next = new LinkedHashMap<>(args);
        next.remove("nextPageToken");
        next.put("offset", offset + PAGE_SIZE);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", items);
        result.put("subcategories", subcategoryRows);
        result.put("nextPageToken", lastPage ? null
                : Base64.getUrlEncoder().withoutPadding().encodeToString(Servers.GSON.toJson(next).getBytes(StandardCharsets.UTF_8)));
        result.put("isLastPage", lastPage);
        return result;
    }

    /** Every word of the query (case aside) is in the item's English or Russian name or in a name of its category. */
    static boolean matches(Catalogue catalogue, Catalogue.Item item, String query) {
        StringBuilder text = new StringBuilder(item.nameEng).append(' ').append(item.nameRus);
        for (Catalogue.Category category = catalogue.category(item.categoryId); category != null;
             category = category.parentId == null ? null : catalogue.category(category.parentId)) {
            text.append(' ').append(category.nameEng).append(' ').append(category.nameRus);
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> item(Catalogue.Item item) {
        if (item == null) {
            return null;
        }
        Catalogue catalogue = Catalogue.get();
        Catalogue.Seller seller = catalogue.seller(item.sellerAdminseq);
        Map<String, Object> row = shortItem(item);
        row.put("storenum", seller == null ? null : seller.storenum);
        row.put("tradecount", item.orders);
        row.put("isAdult", item.isAdult);
        row.put("reviews_count", item.reviews.size());
        row.put("rating", item.rating);
        row.put("category_id", item.categoryId);
        row.put("adminseq", item.sellerAdminseq);
        List<Map<String, Object>> specs = new ArrayList<>();
        for (Catalogue.Spec spec : item.specs) {
            specs.add(Map.of("name", translation(spec.nameRu, spec.nameEn), "value", translation(spec.valueRu, spec.valueEn)));
        }
        row.put("specs", specs);
        List<Map<String, Object>> prices = new ArrayList<>();
        double low = Double.MAX_VALUE;
        double high = 0;
        for (int i = 0; i < item.prices.size(); i++) {
            Catalogue.Price price = item.prices.get(i);
            Map<String, Object> priceRow = new LinkedHashMap<>();
            priceRow.put("id", item.id + "-" + i);
            priceRow.put("date", price.date);
            priceRow.put("min", price.min);
            priceRow.put("max", price.max);
            priceRow.put("curr", item.curr);
            prices.add(priceRow);
            low = Math.min(low, price.min);
            high = Math.max(high, price.max);
        }
        row.put("lastPrice", prices.get(prices.size() - 1));
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("min", low);
        stats.put("max", high);
        stats.put("average", Math.round(item.averagePrice() * 100) / 100.0);
        stats.put("curr", item.curr);
        row.put("priceStats", stats);
        row.put("prices", prices);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String image : item.images) {
            images.add(Map.of("src", image));
        }
        row.put("images", images);
        if (seller != null) {
            Map<String, Object> old = new LinkedHashMap<>();
            old.put("adminseq", seller.adminseq);
            old.put("storenum", seller.storenum);
            old.put("storename", seller.name);
            old.put("sellerscore", seller.score);
            old.put("since", seller.since);
            old.put("threemonthnegative", String.valueOf(seller.threeMonthNegative));
            old.put("prodesceval", String.valueOf(seller.desc));
            old.put("sellerserviceeval", String.valueOf(seller.comm));
            old.put("shippingserviceeval", String.valueOf(seller.ship));
            old.put("created_at", seller.since);
            old.put("updated_at", seller.updatedAt);
            row.put("seller", old);
        }
        row.put("detailedSeller", detailedSeller(seller));
        List<Map<String, Object>> feedbacks = new ArrayList<>();
        for (Catalogue.Review review : item.reviews) {
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("id", review.id);
            feedback.put("item_id", item.id);
            feedback.put("stars", review.stars);
            feedback.put("images", review.images);
            feedback.put("date", review.date);
            feedback.put("text", review.text);
            feedbacks.add(feedback);
        }
        row.put("feedbacks", feedbacks);
        return row;
    }

    private static Map<String, Object> shortItem(Catalogue.Item item) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", item.id);
        row.put("namerus", item.nameRus);
        row.put("nameeng", item.nameEng);
        row.put("imageurl", item.images.get(0));
        return row;
    }

    private static Map<String, Object> translation(String ru, String en) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ru", ru);
        row.put("en", en);
        return row;
    }

    /** Sellers whose admin sequence or store number is among the ids; unknown ids are left out. */
    private static List<Map<String, Object>> detailedSellers(DataFetchingEnvironment env) {
        List<String> ids = env.getArgument("ids");
        List<Map<String, Object>> sellers = new ArrayList<>();
        for (String id : ids == null ? Collections.<String>emptyList() : ids) {
            Catalogue.Seller seller = Catalogue.get().seller(id);
            if (seller != null) {
                sellers.add(detailedSeller(seller));
            }
        }
        return sellers;
    }

    private static Map<String, Object> detailedSeller(Catalogue.Seller seller) {
        if (seller == null) {
            return null;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", seller.adminseq);
        row.put("adminseq", seller.adminseq);
        row.put("storenum", seller.storenum);
        row.put("age", seller.age());
        row.put("name", seller.name);
        row.put("comm", seller.comm);
        row.put("desc", seller.desc);
        row.put("ship", seller.ship);
        row.put("rating", (int) Math.round(seller.positive));
        row.put("threeMonthNegative", seller.threeMonthNegative);
        row.put("updated_at", seller.updatedAt);
        row.put("overall", overall(seller));
        return row;
    }

    /** A 0..100 score: positive feedback weighed with the three detailed scores (out of 5). */
    private static int overall(Catalogue.Seller seller) {
        return (int) Math.round(seller.positive * 0.6 + (seller.desc + seller.comm + seller.ship) / 15 * 40);
    }

    /**
     * identical: other items of the same category that share a word (of four letters or more) of the English name;
     * similar: the other items of the same top category.
     */
    private static Map<String, Object> similarItems(DataFetchingEnvironment env) {
        Catalogue catalogue = Catalogue.get();
        Catalogue.Item item = catalogue.item(env.getArgument("id"));
        if (item == null) {
            return null;
        }
        Catalogue.Category category = catalogue.category(item.categoryId);
        String top = category.parentId == null ? category.id : category.parentId;
        List<String> words = Arrays.asList(item.nameEng.toLowerCase(Locale.ROOT).split("\\W+"));
        List<Map<String, Object>> identical = new ArrayList<>();
        List<Map<String, Object>> similar = new ArrayList<>();
        for (Catalogue.Item other : catalogue.items(item.shop)) {
            if (other == item || !catalogue.inCategory(other, top)) {
                continue;
            }
            boolean sameThing = false;
            if (other.categoryId.equals(item.categoryId)) {
                for (String word : other.nameEng.toLowerCase(Locale.ROOT).split("\\W+")) {
                    sameThing |= word.length() >= 4 && words.contains(word);
                }
            }
            Catalogue.Seller seller = catalogue.seller(other.sellerAdminseq);
            Map<String, Object> row = shortItem(other);
            row.put("min", other.lastPrice().min);
            row.put("max", other.lastPrice().max);
            row.put("curr", other.curr);
            row.put("isAdult", other.isAdult);
            row.put("tradecount", other.orders);
            row.put("reviews_count", other.reviews.size());
            row.put("rating", other.rating);
            row.put("adminseq", other.sellerAdminseq);
            row.put("storenum", seller == null ? null : seller.storenum);
            row.put("realsale", (int) Math.round(other.realsale()));
            row.put("detailedSeller", detailedSeller(seller));
            if (sameThing) {
                Map<String, Object> delivery = new LinkedHashMap<>();
                delivery.put("price", other.delivery);
                delivery.put("curr", other.curr);
                row.put("delivery", delivery);
                identical.add(row);
            } else {
                similar.add(row);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("identical", identical);
        result.put("similar", similar);
        return result;
    }
}
