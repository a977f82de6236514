/*
 * The shop pages and endpoints the app reads with Jsoup or OkHttp, answered from the catalogue and
 * the request in the form the app parses: AliExpress item pages (desktop, /i/, mobile), freight,
 * recommendations, feedback and seller pages, short links; GearBest product pages and similar
 * items; catalogue images; the install-statistics and support-email endpoints. ShopProxy routes
 * the shop hosts here; each request is dispatched on its Host header.
 */
package com.zalridor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers requests for the shop and app-service hosts from the Catalogue. handle reads a Request:
 * the Host header with its port stripped and lowercased, the path, the query parameters, the body
 * parameters of form posts, and the cookies. answer dispatches on host and path to one builder,
 * and handle writes that builder's Response, adding Location when it is set. An unknown host gets
 * 502, an unknown path on a known host gets 404, and a RuntimeException gets 500 with its text.
 * Prices are catalogue USD amounts multiplied by the catalogue's "ali" rate for the requested
 * currency. Install user ids and support messages are the state kept between requests.
 */
final class ShopPages implements HttpHandler {

    static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "aliexpress.com", "www.aliexpress.com", "m.aliexpress.com", "feedback.aliexpress.com",
            "gpsfront.aliexpress.com", "s.click.aliexpress.com", "a.aliexpress.com", "s.aliexpress.com",
            "ae01.alicdn.com", "www.gearbest.com", "glbg.logsss.com", "gloimg.gbtcdn.com",
            "appservice.example", "stat.appservice.example"));

    private static final DateTimeFormatter PAGE_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final int FEEDBACK_PAGE_SIZE = 10;

    private final Catalogue catalogue;
    private final Gson gson = new Gson();
    /** Install-statistics user ids given out, by device id. */
    private final Map<String, String> userIds = new LinkedHashMap<>();
    /** Support messages received, in order (the JSON bodies as sent). */
    static final List<String> supportMessages = Collections.synchronizedList(new ArrayList<>());

    ShopPages(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** What one request asked: host, path, query and form parameters, cookies. */
    private static final class Request {
        String host;
        String path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> cookies = new LinkedHashMap<>();
        String body;

        String param(String name) {
            return params.get(name);
        }
    }

    /** One answer: status, content type, body, optional redirect target. */
    private static final class Response {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Response(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = answer(read(exchange));
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        if (response.location != null) {
            exchange.getResponseHeaders().set("Location", response.location);
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        request.path = exchange.getRequestURI().getPath();
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.params);
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                int equals = cookie.indexOf('=');
                if (equals > 0) {
                    request.cookies.put(cookie.substring(0, equals).trim(), cookie.substring(equals + 1));
                }
            }
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Response answer(Request request) {
        String path = request.path;
        switch (request.host) {
            case "aliexpress.com":
            case "www.aliexpress.com":
                if (path.startsWith("/i/")) {
                    return iPage(request);
                } else if (path.startsWith("/item/")) {
                    return desktopPage(request);
                } else if (path.equals("/aeglodetailweb/api/logistics/freight")) {
                    return freight(request);
                } else if (path.equals("/product/recommend.htm")) {
                    return recommend(request);
                }
                break;
            case "m.aliexpress.com":
                if (path.startsWith("/item/")) {
                    return mobilePage(request);
                }
                break;
            case "gpsfront.aliexpress.com":
                if (path.equals("/getI2iRecommendingResults.do")) {
                    return i2iRecommendations(request);
                }
                break;
            case "feedback.aliexpress.com":
                if (path.equals("/display/productEvaluation.htm")) {
                    return productEvaluation(request);
                } else if (path.equals("/display/evaluationDetail.htm")) {
                    return evaluationDetail(request);
                } else if (path.equals("/display/detail.htm")) {
                    return feedbackDetail(request);
                }
                break;
            case "s.click.aliexpress.com":
            case "a.aliexpress.com":
            case "s.aliexpress.com":
                return shortLink(request);
            case "www.gearbest.com":
                if (path.contains("/pp_")) {
                    return gearbestPage(request);
                }
                break;
            case "glbg.logsss.com":
                return gearbestSimilar(request);
            case "ae01.alicdn.com":
            case "gloimg.gbtcdn.com":
                return image(request);
            case "stat.appservice.example":
                if (path.equals("/apiBrowser/arstat")) {
                    return installStat(request);
                }
                break;
            case "appservice.example":
                if (path.equals("/email/send")) {
                    return supportEmail(request);
                }
                break;
            default:
                return new Response(502, "text/plain", "not served here: " + request.host);
        }
        return notFound();
    }

    // ---------------------------------------------------------------- AliExpress item pages

    /** The AliExpress item whose id is the last run of digits before ".html" in the path. */
    private Catalogue.Item aliItem(String path) {
        Matcher matcher = Pattern.compile("(\\d+)\\.html?$").matcher(path);
        return matcher.find() ? shopItem(matcher.group(1), "ali") : null;
    }

    private Catalogue.Item shopItem(String id, String shop) {
        Catalogue.Item item = id == null ? null : catalogue.item(id);
        return item != null && item.shop.equals(shop) ? item : null;
    }

    /** The currency the aep_usuc_f cookie asks for (c_tp=...), when the catalogue has a rate for it; else USD. */
    private String requestedCurrency(Request request) {
        String cookie = request.cookies.get("aep_usuc_f");
        if (cookie != null) {
            for (String part : cookie.split("&")) {
                if (part.startsWith("c_tp=") && rate(part.substring(5)) != null) {
                    return part.substring(5).toUpperCase(Locale.ROOT);
                }
            }
        }
        return "USD";
    }

    private Double rate(String currency) {
        return catalogue.rates("ali").get(currency.toLowerCase(Locale.ROOT));
    }

    /** A USD amount in the given currency, as the shop prints it (two decimals, a point). */
    private String price(double usd, String currency) {
        return String.format(Locale.US, "%.2f", usd * rate(currency));
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String itemUrl(Catalogue.Item item) {
        return "https://www.aliexpress.com/item/" + slug(item.nameEng) + "/" + item.id + ".html";
    }

    /** The item's category and those above it, top first. */
    private List<Catalogue.Category> categoryPath(Catalogue.Item item) {
        List<Catalogue.Category> path = new ArrayList<>();
        Catalogue.Category category = catalogue.category(item.categoryId);
        while (category != null) {
            path.add(0, category);
            category = category.parentId == null ? null : catalogue.category(category.parentId);
        }
        return path;
    }

    private String breadcrumb(Catalogue.Item item) {
        StringBuilder html = new StringBuilder("<div class=\"ui-breadcrumb\"><a href=\"https://www.aliexpress.com/\">Home</a>");
        for (Catalogue.Category category : categoryPath(item)) {
            html.append(" &gt; <a href=\"https://www.aliexpress.com/category/").append(category.id).append('/')
                    .append(slug(category.nameEng)).append(".html\">").append(escape(category.nameEng)).append("</a>");
        }
        return html.append("</div>\n").toString();
    }

    private Catalogue.Seller seller(Catalogue.Item item) {
        return item.sellerAdminseq == null ? null : catalogue.seller(item.sellerAdminseq);
    }

    /** The desktop item page (/item/[slug/]id.html), prices in the currency the cookie asks for. */
    private Response desktopPage(Request request) {
        Catalogue.Item item = aliItem(request.path);
        if (item == null) {
            return notFound();
        }
        String currency = requestedCurrency(request);
        Catalogue.Seller seller = seller(item);
        Catalogue.Price last = item.lastPrice();
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"en\"><head><title>")
                .append(escape(item.nameEng)).append("</title>\n")
                .append("<link rel=\"alternate\" hreflang=\"en\" href=\"").append(itemUrl(item)).append("\">\n")
                .append("<script>\nwindow.runParams = {};\n")
                .append("window.runParams.baseCurrencyCode=\"").append(currency).append("\";\n")
                .append("window.runParams.baseCurrencySymbol=\"").append(symbol(currency)).append("\";\n")
                .append("window.runParams.baseSymbolFront=true;\n")
                .append("window.runParams.currencyCode=\"").append(currency).append("\";\n")
                .append("window.runParams.currencySymbol=\"").append(symbol(currency)).append("\";\n")
                .append("window.runParams.currencyRate=\"").append(rate(currency)).append("\";\n")
                .append("window.runParams.symbolFront=true;\n")
                .append("window.runParams.minPrice=\"").append(price(last.min, currency)).append("\";\n")
                .append("window.runParams.maxPrice=\"").append(price(last.max, currency)).append("\";\n")
                .append("window.runParams.adminSeq=\"").append(item.sellerAdminseq).append("\";\n")
                .append("window.runParams.categoryId=\"").append(item.categoryId).append("\";\n")
                .append("window.runParams.imageBigViewURL=[");
        for (int i = 0; i < item.images.size(); i++) {
            html.append(i > 0 ? "," : "").append("\n\"").append(item.images.get(i)).append('"');
        }
        html.append("\n];\n</script></head><body>\n")
                .append(breadcrumb(item))
                .append("<input type=\"hidden\" name=\"objectId\" value=\"").append(item.id).append("\">\n")
                .append("<h1 class=\"product-name\">").append(escape(item.nameEng)).append("</h1>\n");
        if (seller != null) {
            html.append("<span class=\"shop-name\"><a href=\"//www.aliexpress.com/store/").append(seller.storenum)
                    .append("\">").append(escape(seller.name)).append("</a></span>\n");
        }
        html.append("<ul class=\"image-thumb-list\">");
        for (String image : item.images) {
            html.append("<li><img data-role=\"thumb\" src=\"").append(image).append("\"></li>");
        }
        html.append("</ul>\n</body></html>\n");
        return page(html);
    }

    /** The /i/ item page: JSON-LD product and breadcrumb, the shown price, the store link, thumbnails. */
    private Response iPage(Request request) {
        Catalogue.Item item = aliItem(request.path);
        if (item == null) {
            return notFound();
        }
        String currency = requestedCurrency(request);
        Catalogue.Seller seller = seller(item);
        Catalogue.Price last = item.lastPrice();
        String shown = (currency.equals("USD") ? "US $" : currency + " ") + price(last.min, currency)
                + (last.max > last.min ? " - " + price(last.max, currency) : "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"en\"><head><title>")
                .append(escape(item.nameEng)).append("</title>\n")
                .append("<link rel=\"canonical\" href=\"https://www.aliexpress.com/i/").append(item.id).append(".html\">\n")
                .append("<script type=\"application/ld+json\">{\"@context\": \"https://schema.org\", \"@type\": \"Product\", ")
                .append("\"name\": \"").append(item.nameEng).append("\", \"image\": \"").append(item.images.get(0))
                .append("\", \"sku\": \"").append(item.id).append("\", \"offers\": {\"@type\": \"Offer\", ")
                .append("\"priceCurrency\": \"").append(currency).append("\", \"price\": \"").append(price(last.min, currency))
                .append("\"}}</script>\n")
                .append("<script type=\"application/ld+json\">{\"@context\": \"https://schema.org\", \"@type\": \"BreadcrumbList\", ")
                .append("\"itemListElement\": [");
        int position = 1;
        for (Catalogue.Category category : categoryPath(item)) {
            html.append(position > 1 ? ", " : "").append("{\"@type\": \"ListItem\", \"position\": ").append(position++)
                    .append(", \"item\": \"https://www.aliexpress.com/category/").append(category.id).append('/')
                    .append(slug(category.nameEng)).append(".html\"}");
        }
        html.append("]}</script>\n</head><body>\n")
                .append(breadcrumb(item))
                .append("<h1 class=\"product-title\">").append(escape(item.nameEng)).append("</h1>\n")
                .append("<div class=\"product-price\"><span class=\"current-price\">").append(shown).append("</span></div>\n");
        if (seller != null) {
            html.append("<div class=\"store-link\"><a href=\"//www.aliexpress.com/store/").append(seller.storenum)
                    .append("\">").append(escape(seller.name)).append("</a></div>\n");
        }
        html.append("<ul class=\"images-view-list\">");
        for (String image : item.images) {
            html.append("<li class=\"img-thumb-item\"><img src=\"").append(image).append("\"></li>");
        }
        html.append("</ul>\n</body></html>\n");
        return page(html);
    }

    /** The mobile item page (m.aliexpress.com/item/id.html), in USD. */
    private Response mobilePage(Request request) {
        Catalogue.Item item = aliItem(request.path);
        if (item == null) {
            return notFound();
        }
        Catalogue.Price last = item.lastPrice();
        JsonObject data = new JsonObject();
        data.addProperty("productId", item.id);
        data.addProperty("priceCurrency", "USD");
        if (last.max > last.min) {
            data.addProperty("lowPrice", price(last.min, "USD"));
            data.addProperty("highPrice", price(last.max, "USD"));
        } else {
            data.addProperty("price", price(last.min, "USD"));
        }
        data.addProperty("image", item.images.get(0));
        JsonArray images = new JsonArray();
        for (String image : item.images) {
            images.add(image);
        }
        data.add("imagePathList", images);
        data.addProperty("subject", item.nameEng);
        data.addProperty("orders", item.orders);
        data.addProperty("rating", item.rating);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><title>").append(escape(item.nameEng))
                .append("</title>\n<script>window.runParams = ").append(data).append(";</script></head><body>\n")
                .append("<h1 class=\"detail-description\">").append(escape(item.nameEng)).append("</h1>\n")
                .append("<input type=\"hidden\" name=\"sellerAdminSeq\" value=\"").append(item.sellerAdminseq).append("\">\n")
                .append("<a class=\"category\" href=\"https://m.aliexpress.com/category.htm?categoryId=")
                .append(item.categoryId).append("\">").append(escape(catalogue.category(item.categoryId).nameEng))
                .append("</a>\n<ul class=\"specs\">");
        for (Catalogue.Spec spec : item.specs) {
            html.append("<li><span>").append(escape(spec.nameEn)).append("</span><span>").append(escape(spec.valueEn)).append("</span></li>");
        }
        html.append("</ul>\n<div class=\"images\">");
        for (String image : item.images) {
            html.append("<img src=\"").append(image).append("\">");
        }
        html.append("</div>\n</body></html>\n");
        return page(html);
    }

    /** Freight of one item to the country asked for: the catalogue's delivery price, in the trade currency. */
    private Response freight(Request request) {
        Catalogue.Item item = shopItem(request.param("productId"), "ali");
        String currency = request.param("tradeCurrency") != null && rate(request.param("tradeCurrency")) != null
                ? request.param("tradeCurrency").toUpperCase(Locale.ROOT) : "USD";
        List<Map<String, Object>> results = new ArrayList<>();
        if (item != null) {
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("currency", currency);
            amount.put("value", Double.parseDouble(price(item.delivery, currency)));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("currency", currency);
            result.put("freightAmount", amount);
            result.put("id", 1);
            result.put("name", item.delivery == 0 ? "Free Shipping" : "AliExpress Standard Shipping");
            results.add(result);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("freightResult", results);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("body", body);
        answer.put("code", item != null ? 200 : 404);
        answer.put("success", item != null);
        return json(answer);
    }

    /**
     * Items "also bought" for one item, from the given category: for the scenario
     * pcDetailBottomMoreOtherSeller only other sellers' items; limit and offset as asked.
     */
    private Response i2iRecommendations(Request request) {
        Catalogue.Item current = shopItem(request.param("currentItemList"), "ali");
        String categoryId = request.param("categoryId");
        String scenario = request.param("scenario");
        String currency = requestedCurrency(request);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Catalogue.Item item : catalogue.items("ali")) {
            if (item == current || categoryId == null || !catalogue.inCategory(item, categoryId)
                    || ("pcDetailBottomMoreOtherSeller".equals(scenario) && current != null
                    && item.sellerAdminseq.equals(current.sellerAdminseq))) {
                continue;
            }
            String prefix = currency.equals("USD") ? "US $" : currency + " ";
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("productId", Long.parseLong(item.id));
            result.put("productTitle", item.nameEng);
            result.put("productImage", item.images.get(0).replaceFirst("^https:", ""));
            result.put("productDetailUrl", itemUrl(item).replaceFirst("^https:", ""));
            result.put("maxPrice", prefix + price(item.lastPrice().max, currency));
            result.put("minPrice", prefix + price(item.lastPrice().min, currency));
            result.put("orders", item.orders);
            result.put("rating", item.rating);
            result.put("sellerId", Long.parseLong(item.sellerAdminseq));
            results.add(result);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", current != null);
        answer.put("scenario", scenario);
        answer.put("results", window(results, intParam(request, "offset", 0), intParam(request, "limit", 40)));
        return json(answer);
    }

    /** Recommendations for an item without a category id: the other items of its category, prices in USD. */
    private Response recommend(Request request) {
        Catalogue.Item current = shopItem(request.param("productId"), "ali");
        List<Map<String, Object>> list = new ArrayList<>();
        if (current != null) {
            for (Catalogue.Item item : catalogue.items("ali")) {
                if (item != current && item.categoryId.equals(current.categoryId)) {
                    Map<String, Object> recommended = new LinkedHashMap<>();
                    recommended.put("productId", Long.parseLong(item.id));
                    recommended.put("productDetailURL", itemUrl(item).replaceFirst("^https:", ""));
                    recommended.put("fullName", item.nameEng);
                    recommended.put("imagePath", item.images.get(0));
                    recommended.put("price", item.lastPrice().min);
                    list.add(recommended);
                }
            }
        }
        Map<String, Object> scene = new LinkedHashMap<>();
        scene.put("sceneId", request.param("sceneId"));
        scene.put("recommendDTOList", list);
        return json(Collections.singletonList(scene));
    }

    // ---------------------------------------------------------------- AliExpress feedback and seller pages

    /**
     * One page of an item's feedback: filtered by stars ("5 Stars"...) and to those with photos when
     * withPictures is true, newest first for the default order, in Russian when intl_locale is ru.
     */
    private Response productEvaluation(Request request) {
        Catalogue.Item item = shopItem(request.param("productId"), "ali");
        if (item == null) {
            return notFound();
        }
        String starFilter = request.param("evaStarFilterValue");
        boolean russian = "ru".equals(request.cookies.get("intl_locale"));
        List<Catalogue.Review> reviews = new ArrayList<>();
        for (Catalogue.Review review : item.reviews) {
            if (starFilter != null && starFilter.matches("\\d.*") && review.stars != starFilter.charAt(0) - '0') {
                continue;
            }
            if ("true".equals(request.param("withPictures")) && (review.images == null || review.images.isEmpty())) {
                continue;
            }
            reviews.add(review);
        }
        reviews.sort((a, b) -> b.date.compareTo(a.date));
        int page = intParam(request, "page", 1);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><body>\n<div class=\"feedback-list-wrap\">\n");
        for (Catalogue.Review review : window(reviews, (page - 1) * FEEDBACK_PAGE_SIZE, FEEDBACK_PAGE_SIZE)) {
            html.append("<div class=\"feedback-item clearfix\">\n")
                    .append("<div class=\"fb-user-info\"><span class=\"user-name\"><a name=\"member_detail\">")
                    .append(escape(review.author)).append("</a></span><div class=\"user-country\"><b>")
                    .append(review.country).append("</b></div></div>\n")
                    .append("<div class=\"fb-main\"><div class=\"f-rate-info\"><span class=\"star-view\"><span style=\"width:")
                    .append(review.stars * 20).append("%\"></span></span></div>\n")
                    .append("<div class=\"user-order-info\"></div>\n")
                    .append("<div class=\"f-content\"><dl class=\"buyer-review\"><dt class=\"buyer-feedback\"><span>")
                    .append(escape(russian && review.textRu != null ? review.textRu : review.text))
                    .append("</span></dt><dd class=\"r-time\">").append(LocalDate.parse(review.date).format(PAGE_DATE))
                    .append("</dd></dl>\n<ul class=\"util-clearfix\">");
            if (review.images != null) {
                for (String image : review.images) {
                    html.append("<li class=\"pic-view-item\" data-src=\"").append(image).append("\"><img src=\"")
                            .append(image).append("\"></li>");
                }
            }
            html.append("</ul></div></div>\n</div>\n");
        }
        html.append("</div>\n<div class=\"ui-pagination\">Page ").append(page).append(" of ")
                .append(Math.max(1, (reviews.size() + FEEDBACK_PAGE_SIZE - 1) / FEEDBACK_PAGE_SIZE))
                .append("</div>\n</body></html>\n");
        return page(html);
    }

    /** Positive, neutral and negative ratings of a seller in the last months, from its score, age and negative share. */
    private long[] ratings(Catalogue.Seller seller, int months) {
        // The history is derived, not counted, unlike the real feedback page, which shows the
        // ratings actually received. The score is spread evenly over the months the store has been
        // open, and neutral is always 0. For example, a score of 1200 over 24 open months gives
        // 150 for three months; with a negative share of 2, that is 3 negative and 147 positive.
        long open = Math.max(1, ChronoUnit.MONTHS.between(LocalDate.parse(seller.since), LocalDate.parse(seller.updatedAt)));
        long total = Math.round((double) seller.score * Math.min(months, open) / open);
        long negative = Math.round(total * seller.threeMonthNegative / 100);
        return new long[]{total - negative, 0, negative};
    }

    /** The seller's evaluation page (evaluationDetail.htm): summary, detailed ratings and history blocks. */
    private Response evaluationDetail(Request request) {
        Catalogue.Seller seller = catalogue.seller(String.valueOf(request.param("ownerMemberId")));
        if (seller == null) {
            return notFound();
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><body>\n")
                .append("<div id=\"feedback-summary\"><h3>Seller Summary</h3><div><div><div>\n")
                .append("<div class=\"summary-name\"><span>Store:</span><div><a href=\"//www.aliexpress.com/store/")
                .append(seller.storenum).append("\">").append(escape(seller.name)).append("</a></div></div>\n")
                .append("<div class=\"summary-score\"><span>Feedback Score:</span><span>").append(seller.score).append("</span></div>\n")
                .append("<div class=\"summary-since\"><span>Seller since:</span><span>")
                .append(LocalDate.parse(seller.since).format(PAGE_DATE)).append("</span></div>\n")
                .append("</div></div></div></div>\n")
                .append("<div id=\"feedback-dsr\"><h3>Detailed Seller Ratings</h3><div><div><div>\n");
        String[] labels = {"Item as Described", "Communication", "Shipping Speed"};
        double[] values = {seller.desc, seller.comm, seller.ship};
        for (int i = 0; i < labels.length; i++) {
            html.append("<div><span>").append(labels[i]).append(":</span><div><span class=\"dsr-star\"></span><span><em>")
                    .append(values[i]).append("</em></span></div></div>\n");
        }
        html.append("</div></div></div></div>\n")
                .append("<div id=\"feedback-history\"><h3>Feedback History</h3><div><div><div>\n")
                .append("<div><span></span><span>1 Month</span><span>3 Months</span><span>6 Months</span></div>\n");
        long[][] periods = {ratings(seller, 1), ratings(seller, 3), ratings(seller, 6)};
        String[] rows = {"Positive (4-5 Stars)", "Neutral (3 Stars)", "Negative (1-2 Stars)"};
        for (int row = 0; row < rows.length; row++) {
            html.append("<div><span>").append(rows[row]).append("</span>");
            for (long[] period : periods) {
                html.append("<span>").append(period[row]).append("</span>");
            }
            html.append("</div>\n");
        }
        html.append("<div><span>Positive feedback rate</span>");
        for (long[] period : periods) {
            double total = period[0] + period[2];
            html.append("<span>").append(total == 0 ? "0%" : String.format(Locale.US, "%.1f%%", period[0] * 100 / total))
                    .append("</span>");
        }
        html.append("</div>\n</div></div></div></div>\n</body></html>\n");
        return page(html);
    }

    /** The seller's feedback profile (detail.htm): ratings, summary table, three-month counts, store link. */
    private Response feedbackDetail(Request request) {
        Catalogue.Seller seller = catalogue.seller(String.valueOf(request.param("ownerMemberId")));
        if (seller == null) {
            return notFound();
        }
        long[] threeMonths = ratings(seller, 3);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><body>\n<table class=\"summary-tb widthfixed\">\n")
                .append("<tr><th>Store:</th><td><a target=\"_top\" href=\"//www.aliexpress.com/store/").append(seller.storenum)
                .append("\">").append(escape(seller.name)).append("</a></td></tr>\n")
                .append("<tr><th>Positive Feedback (Past 6 months):</th><td><span>").append(seller.positive).append("%</span></td></tr>\n")
                .append("<tr><th>Feedback Score:</th><td><span>").append(seller.score).append("</span></td></tr>\n")
                .append("<tr><th>AliExpress Seller Since:</th><td>").append(LocalDate.parse(seller.since).format(PAGE_DATE))
                .append("</td></tr>\n</table>\n<div class=\"dsr\">\n");
        double[] values = {seller.desc, seller.comm, seller.ship};
        for (double value : values) {
            html.append("<span class=\"dsr-text\"><em>").append(value).append("</em></span>\n");
        }
        html.append("</div>\n<table class=\"rating-table\">\n");
        String[] kinds = {"positive", "neutral", "negative"};
        for (int i = 0; i < kinds.length; i++) {
            html.append("<tr><th>").append(kinds[i]).append("</th><td><a value=\"").append(kinds[i]).append("-3\">")
                    .append(String.format(Locale.US, "%,d", threeMonths[i])).append("</a></td></tr>\n");
        }
        html.append("</table>\n</body></html>\n");
        return page(html);
    }

    /**
     * A short link (s.click.aliexpress.com/e/CODE, a.aliexpress.com/CODE, s.aliexpress.com/CODE):
     * CODE is the item id in base 36; the answer redirects to the item's page.
     */
    private Response shortLink(Request request) {
        String code = request.path.substring(request.path.lastIndexOf('/') + 1);
        Catalogue.Item item = null;
        try {
            item = shopItem(Long.toString(Long.parseLong(code, 36)), "ali");
        } catch (NumberFormatException ignored) {
            // not a code of this shop
        }
        if (item == null) {
            return notFound();
        }
        Response response = new Response(302, "text/html; charset=utf-8", "");
        response.location = itemUrl(item);
        return response;
    }

    // ---------------------------------------------------------------- GearBest

    private static String goodsSn(Catalogue.Item item) {
        return item.id.startsWith("9") ? "00" + item.id : item.id;
    }

    /** The GearBest product page (/-/pp_[00]CODE.html?wid=...), whatever the wid, with its warehouse, inline product data and reviews. */
    private Response gearbestPage(Request request) {
        Matcher matcher = Pattern.compile("/pp_(?:00)?(\\d+)\\.html").matcher(request.path);
        Catalogue.Item item = matcher.find() ? shopItem(matcher.group(1), "gear") : null;
        if (item == null) {
            return notFound();
        }
        String appPrice = String.format(Locale.US, "%.2f", item.lastPrice().min);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><title>").append(escape(item.nameEng))
                .append("</title>\n<script>\nvar goodsInfo = {\n")
                .append("  title: \"").append(item.nameEng).append("\",\n")
                .append("  webGoodsSn: \"").append(goodsSn(item)).append("\",\n")
                .append("  goodsSn: \"").append(goodsSn(item)).append(item.wid).append("\",\n")
                .append("  warehouseCode: \"").append(item.wid).append("\",\n")
                .append("  categoryId: \"").append(item.categoryId).append("\",\n")
                .append("  appPrice: \"").append(appPrice).append("\",\n")
                .append("  shopPrice: \"").append(String.format(Locale.US, "%.2f", item.lastPrice().max)).append("\"\n")
                .append("};\n</script>\n<script type=\"application/ld+json\">{\"@context\": \"https://schema.org\", \"@type\": \"Product\", ")
                .append("\"image\": \"").append(item.images.get(0)).append("\", \"name\": \"").append(item.nameEng)
                .append("\", \"offers\": {\"@type\": \"Offer\", \"priceCurrency\": \"USD\", \"price\": \"").append(appPrice)
                .append("\"}}</script>\n</head><body>\n<div class=\"goodsIntro_breadcrumb\"><a href=\"https://www.gearbest.com/\">Home</a>");
        for (Catalogue.Category category : categoryPath(item)) {
            html.append(" &gt; <a href=\"https://www.gearbest.com/").append(slug(category.nameEng)).append("-c_").append(category.id)
                    .append("/\">").append(escape(category.nameEng)).append("</a>");
        }
        html.append("</div>\n<h1 class=\"goodsIntro_title\">").append(escape(item.nameEng)).append("</h1>\n")
                .append("<div class=\"goodsIntro_price\"><span class=\"goodsIntro_appPrice\">$").append(appPrice).append("</span></div>\n")
                .append("<ul class=\"goodsIntro_gallery\">");
        for (String image : item.images) {
            html.append("<li><img src=\"").append(image).append("\"></li>");
        }
        html.append("</ul>\n<ul class=\"goodsReviews_list\">\n");
        for (Catalogue.Review review : item.reviews) {
            html.append("<li class=\"goodsReviews_item\"><span class=\"goodsReviews_itemUserName\">").append(escape(review.author))
                    .append("</span><span class=\"goodsReviews_itemTime\">")
                    .append(LocalDate.parse(review.date).format(DateTimeFormatter.ofPattern("MMM dd,yyyy", Locale.ENGLISH)))
                    .append("</span><span class=\"goodsReviews_itemAttrEach\"></span><span class=\"js-rating\" data-value=\"")
                    .append(review.stars).append("\"></span><p class=\"goodsReviews_itemCont\">").append(escape(review.text))
                    .append("</p><ul>");
            if (review.images != null) {
                for (String image : review.images) {
                    html.append("<li class=\"goodsReviews_itemImgLi\"><img data-lazy=\"").append(image).append("\"></li>");
                }
            }
            html.append("</ul></li>\n");
        }
        html.append("</ul>\n</body></html>\n");
        return page(html);
    }

    /** GearBest's recommendation service: the other GearBest items under the same top category as the sku's. */
    private Response gearbestSimilar(Request request) {
        Map<?, ?> params = request.param("params") == null ? null : gson.fromJson(request.param("params"), Map.class);
        Catalogue.Item current = null;
        for (Catalogue.Item item : catalogue.items("gear")) {
            if (params != null && (goodsSn(item) + item.wid).equals(params.get("sku"))) {
                current = item;
            }
        }
        if (current == null || !"1020201".equals(request.param("recommendType"))) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "1");
            answer.put("msg", "unknown sku");
            answer.put("result", Collections.emptyList());
            return json(answer);
        }
        String top = categoryPath(current).get(0).id;
        List<Map<String, Object>> result = new ArrayList<>();
        for (Catalogue.Item item : catalogue.items("gear")) {
            if (item != current && catalogue.inCategory(item, top)) {
                Map<String, Object> similar = new LinkedHashMap<>();
                similar.put("goodstitle", item.nameEng);
                similar.put("webgoodsn", "00" + item.id);
                similar.put("warecode", String.valueOf(item.wid));
                similar.put("imgurl", item.images.get(0).replace("https://gloimg.gbtcdn.com/", ""));
                similar.put("appdisplayprice", String.format(Locale.US, "%.2f", item.lastPrice().min));
                similar.put("shopprice", String.format(Locale.US, "%.2f", item.lastPrice().max));
                similar.put("categoryid", item.categoryId);
                similar.put("avgrate", String.valueOf(item.rating));
                similar.put("lang", "en");
                result.add(similar);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "0");
        answer.put("msg", "success");
        answer.put("result", result);
        return json(answer);
    }

    /** An image the catalogue names (items' and reviews' photos), drawn in a colour taken from its path. */
    private Response image(Request request) {
        String url = "https://" + request.host + request.path;
        boolean known = false;
        for (Catalogue.Item item : catalogue.items()) {
            known |= item.images.contains(url);
            for (Catalogue.Review review : item.reviews) {
                known |= review.images != null && review.images.contains(url);
            }
        }
        if (!known) {
            return notFound();
        }
        // Each known image is a plain 64 by 64 JPEG filled with one colour taken from the URL's
        // hash, unlike the real image hosts, which serve the photos themselves.
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(new Color(url.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Response(200, "image/jpeg", out.toByteArray());
    }

    // ---------------------------------------------------------------- the app maker's own endpoints

    /** Install statistics (a=install&w=webmaster&did=device): the user id of that device, a new one on first sight. */
    private synchronized Response installStat(Request request) {
        String device = request.param("did");
        if (!"install".equals(request.param("a")) || device == null || device.isEmpty()) {
            return new Response(400, "application/json", "{\"error\":\"a=install and did are needed\"}");
        }
        String userId = userIds.computeIfAbsent(device, d -> String.valueOf(1000 + userIds.size() + 1));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user_id", userId);
        answer.put("w", request.param("w"));
        return json(answer);
    }

    /** Support e-mail: a message with the sender's address, a subject and a text is kept; anything else is refused. */
    private Response supportEmail(Request request) {
        Map<?, ?> message = null;
        try {
            message = gson.fromJson(request.body, Map.class);
        } catch (RuntimeException ignored) {
            // not JSON
        }
        Object user = message == null ? null : message.get("user");
        if (!(user instanceof Map) || ((Map<?, ?>) user).get("email") == null || message.get("subject") == null
                || message.get("message") == null) {
            return new Response(400, "application/json", "{\"error\":\"user.email, subject and message are needed\"}");
        }
        supportMessages.add(request.body);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "sent");
        answer.put("id", supportMessages.size());
        return json(answer);
    }

    // ---------------------------------------------------------------- helpers

    private static <T> List<T> window(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(list.size(), from + Math.max(limit, 0)));
    }

    private static int intParam(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String symbol(String currency) {
        return currency.equals("USD") ? "US $" : currency;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Response page(CharSequence html) {
        return new Response(200, "text/html; charset=utf-8", html.toString());
    }

    private Response json(Object answer) {
        return new Response(200, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private static Response notFound() {
        return new Response(404, "text/html; charset=utf-8", "<html><body><h1>404 Not Found</h1></body></html>");
    }
}
