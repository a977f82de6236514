/*
 * A replacement server for the app's REST backend (data/api/UserApi.kt, base api_v2_endpoint), test code:
 * accounts (register, sign-in with email and password or with a Google/Facebook/VK token made by the stand-ins in
 * stubs/, confirmation with the secret of the confirmation link, password reset), push tokens, favorites per
 * account and currency rates per shop. Accounts live in memory; a JWT signed here stands for the account.
 * Errors are HTTP statuses as the app reads them: 401 wrong password or token, 403 not confirmed yet,
 * 404 no such account, 409 already registered, 410 favorite not on the server.
 */
package com.zalridor.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes each request by its method plus the first two path segments after /api/. The account
 * routes and the rates lookup need no token. Every other route needs a Bearer JWT whose
 * HMAC-SHA256 signature matches the key drawn when the class loads, so tokens issued in an earlier
 * JVM get 401. Accounts share one map, keyed by the email for password accounts and by
 * provider:name for token sign-in, and the JWT's sub claim carries that key. Push-token and
 * favorite changes run holding the account's lock, and pushTokens copies under that same lock.
 */
final class UserServer implements HttpHandler {

    static final class Account {
        String key;
        String email;
        String name;
        String passwordHash;
        boolean confirmed;
        String secret;
        final Set<String> pushTokens = new LinkedHashSet<>();
        final Map<String, Map<String, Object>> favorites = new LinkedHashMap<>();
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final byte[] SIGNING_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(SIGNING_KEY);
    }

    static String confirmationLink(String email) {
        Account account = ACCOUNTS.get(email);
        return account == null || account.secret == null ? null
                : "https://zalridor.com/authorization/templates/email_confirm?secret=" + account.secret;
    }

    /** The push tokens the account holds (none for an unknown account). */
    static Set<String> pushTokens(String accountKey) {
        Account account = ACCOUNTS.get(accountKey);
        if (account == null) {
            return Set.of();
        }
        synchronized (account) {
            return Set.copyOf(account.pushTokens);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
            String route = method + " " + path[0] + (path.length > 1 ? "/" + path[1] : "");
            switch (route) {
                case "POST accounts":
                    register(exchange);
                    return;
                case "POST accounts/auth":
                    signIn(exchange);
                    return;
                case "POST accounts/confirm":
                    confirm(exchange);
                    return;
                case "GET accounts/resetpassword":
                    resetPassword(exchange);
                    return;
                default:
                    break;
            }
            if (path[0].equals("items") && path.length == 3 && path[2].equals("rates") && method.equals("GET")) {
                rates(exchange, path[1]);
                return;
            }
            Account account = authorized(exchange);
            if (account == null) {
                Servers.sendStatus(exchange, 401, "Unauthorized");
                return;
            }
            synchronized (account) {
                if (route.equals("POST accounts/token")) {
                    JsonObject body = JsonParser.parseString(Servers.body(exchange)).getAsJsonObject();
                    account.pushTokens.add(body.get("token").getAsString());
                    Servers.sendStatus(exchange, 200, "");
                } else if (route.equals("DELETE accounts/token") && path.length == 3) {
                    Servers.sendStatus(exchange, account.pushTokens.remove(path[2]) ? 200 : 404, "");
                } else if (route.equals("GET favorites")) {
                    Servers.sendJson(exchange, 200, new ArrayList<>(account.favorites.values()));
                } else if (route.equals("POST favorites")) {
                    addFavorites(exchange, account);
                } else if (method.equals("DELETE") && path[0].equals("favorites") && path.length == 3) {
                    String wid = Servers.query(exchange).get("wid");
                    boolean removed = account.favorites.remove(favoriteKey(path[1], path[2], wid)) != null;
                    Servers.sendStatus(exchange, removed ? 200 : 410, removed ? "" : "Not in favorites");
                } else {
                    Servers.sendStatus(exchange, 404, "No such endpoint");
                }
            }
        } catch (RuntimeException e) {
            Servers.sendStatus(exchange, 400, "Bad request: " + e);
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(Servers.body(exchange)).getAsJsonObject();
        String email = body.get("email").getAsString().trim().toLowerCase();
        Account account = ACCOUNTS.get(email);
        if (account != null) {
            Servers.sendStatus(exchange, account.confirmed ? 409 : 403, account.confirmed ? "Already registered" : "Waiting for confirmation");
            return;
        }
        account = new Account();
        account.key = email;
        account.email = email;
        account.name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString() : email;
        account.passwordHash = hash(body.get("password").getAsString());
        account.secret = randomToken();
        ACCOUNTS.put(email, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", account.name);
        Servers.sendJson(exchange, 200, Map.of("data", data));
    }

    private void signIn(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(Servers.body(exchange)).getAsJsonObject();
        Account account;
        if (body.has("password")) {
            account = ACCOUNTS.get(body.get("email").getAsString().trim().toLowerCase());
            if (account == null) {
                Servers.sendStatus(exchange, 404, "Not registered");
                return;
            }
            if (!account.confirmed) {
                Servers.sendStatus(exchange, 403, "Waiting for confirmation");
                return;
            }
            if (!account.passwordHash.equals(hash(body.get("password").getAsString()))) {
                Servers.sendStatus(exchange, 401, "Wrong password");
                return;
            }
        } else {
            String[] identity = providerIdentity(body);
            if (identity == null) {
                Servers.sendStatus(exchange, 401, "Invalid token");
                return;
            }
            account = ACCOUNTS.computeIfAbsent(identity[0] + ":" + identity[1], key -> {
                Account created = new Account();
                created.key = key;
                created.email = identity[1].contains("@") ? identity[1] : null;
                created.name = identity[1];
                created.confirmed = true;
                return created;
            });
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", jwt(account));
        data.put("username", account.name);
        Servers.sendJson(exchange, 200, Map.of("data", data));
    }

    /** {provider, account name} from a stand-in's token: Google's is an unsigned JWT, Facebook's and VK's a base64 "account:scope:time". */
    private static String[] providerIdentity(JsonObject body) {
        try {
            if (body.has("googleToken")) {
                String[] parts = body.get("googleToken").getAsString().split("\\.");
                JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                return new String[]{"google", claims.get("sub").getAsString()};
            }
            String provider = body.has("fb_access_token") ? "facebook" : body.has("vkToken") ? "vk" : null;
            if (provider == null) {
                return null;
            }
            String token = body.get(provider.equals("vk") ? "vkToken" : "fb_access_token").getAsString();
            String decoded = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon <= 0 ? null : new String[]{provider, decoded.substring(0, colon)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void confirm(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(Servers.body(exchange)).getAsJsonObject();
        String secret = body.has("secret") && !body.get("secret").isJsonNull() ? body.get("secret").getAsString() : "";
        for (Account account : ACCOUNTS.values()) {
            if (secret.equals(account.secret)) {
                account.confirmed = true;
                account.secret = null;
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("email", account.email);
                answer.put("username", account.name);
                answer.put("token", jwt(account));
                Servers.sendJson(exchange, 200, answer);
                return;
            }
        }
        Servers.sendStatus(exchange, 404, "Unknown confirmation secret");
    }

    /** Sets a new random password (as the reset email would carry it); 404 for an unknown email. */
    private void resetPassword(HttpExchange exchange) throws IOException {
        String email = Servers.query(exchange).getOrDefault("email", "").trim().toLowerCase();
        Account account = ACCOUNTS.get(email);
        if (account == null) {
            Servers.sendStatus(exchange, 404, "Not registered");
            return;
        }
        account.passwordHash = hash(randomToken());
        Servers.sendStatus(exchange, 200, "");
    }

    /** One row per currency of the shop: the units of every currency per one unit of that row's currency. */
    private void rates(HttpExchange exchange, String shop) throws IOException {
        Map<String, Double> perUsd = Catalogue.get().rates(shop);
        if (perUsd.isEmpty()) {
            Servers.sendStatus(exchange, 404, "Unknown shop");
            return;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> base : perUsd.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ratename", base.getKey());
            for (Map.Entry<String, Double> rate : perUsd.entrySet()) {
                row.put(rate.getKey(), rate.getValue() / base.getValue());
            }
            rows.add(row);
        }
        Servers.sendJson(exchange, 200, rows);
    }

    /** Keeps each posted favorite (replacing the same item), with the shop's price history of the item where the catalogue has it. */
    private void addFavorites(HttpExchange exchange, Account account) throws IOException {
        List<Map<String, Object>> requests = Servers.GSON.fromJson(Servers.body(exchange),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (Map<String, Object> request : requests) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) request.get("item"));
            String shop = (String) request.get("shop");
            String id = (String) item.get("id");
            Object wid = item.get("wid");
            String widText = wid == null ? null : String.valueOf(((Number) wid).intValue());
            Catalogue.Item known = Catalogue.get().item(id);
            List<Map<String, Object>> prices = new ArrayList<>();
            if (known != null && known.shop.equals(shop)) {
                for (Catalogue.Price price : known.prices) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("date", price.date);
                    row.put("min", String.valueOf(price.min));
                    row.put("max", String.valueOf(price.max));
                    row.put("price", String.valueOf(price.min));
                    row.put("curr", known.curr);
                    prices.add(row);
                }
            }
            item.put("wid", wid == null ? null : ((Number) wid).intValue());
            item.put("prices", prices);
            String createdAt = (String) request.get("createdAt");
            Map<String, Object> favorite = new LinkedHashMap<>();
            // The item's id as the app stores it: AliExpress's own, or the product code followed by the variant.
            favorite.put("id", Long.parseLong(widText == null || shop.equals("ali") ? id : id + widText));
            favorite.put("shop", shop);
            favorite.put("minPrice", request.get("minPrice"));
            favorite.put("maxPrice", request.get("maxPrice"));
            favorite.put("appMinPrice", request.get("appMinPrice"));
            favorite.put("appMaxPrice", request.get("appMaxPrice"));
            favorite.put("currency", request.get("currency"));
            // The app sends "yyyy-MM-dd 00-00-00.000" and reads back "yyyy-MM-dd'T'HH:mm:ss.SSSZ".
            favorite.put("createdAt", createdAt == null ? null : createdAt.substring(0, 10) + "T00:00:00.000Z");
            favorite.put("item", item);
            account.favorites.put(favoriteKey(shop, id, widText), favorite);
        }
        Servers.sendStatus(exchange, 200, "");
    }

    private static String favoriteKey(String shop, String itemId, String wid) {
        return shop + "/" + itemId + (wid == null || shop.equals("ali") ? "" : "/" + wid);
    }

    /** The account a "Bearer <jwt>" header names, if the JWT was signed here. */
    private static Account authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String[] parts = header.substring("Bearer ".length()).split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) {
            return null;
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return ACCOUNTS.get(claims.get("sub").getAsString());
    }

    private static String jwt(Account account) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", account.key);
        claims.addProperty("email", account.email);
        claims.addProperty("name", account.name);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        String unsigned = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + sign(unsigned);
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomToken() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
