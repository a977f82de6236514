/*
 * Replacement servers for the backends this app talks to and that can't be had here (its REST backend,
 * GraphQL, suggestions, sales, the shop pages it reads and the Telegram bot its feedback goes to). Test code:
 * the start command and the tests start them.
 * One JDK HttpServer on a free port of 127.0.0.1 carries the REST backend (/api/), Sales (/v2/) and GraphQL
 * (/graphql); the socket.io suggestions run on a port of their own. All answer from the Catalogue.
 */
package com.zalridor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class Servers {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static Map<String, String> config;

    private Servers() {
    }

    /** Starts the replacements once per JVM; returns the remote-config values that point the app at them. */
    public static synchronized Map<String, String> start() {
        if (config != null) {
            return config;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/api/", new UserServer());
            http.createContext("/v2/", new SalesServer());
            http.createContext("/graphql", new GraphQlServer());
            http.start();
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            int suggestionsPort = SuggestionServer.start();
            ShopProxy.start(Catalogue.get());

            Map<String, String> values = new LinkedHashMap<>();
            values.put("api_v2_endpoint", base + "api/");
            values.put("endpoint_hots", base);
            values.put("endpoint_graphql_2", base + "graphql");
            values.put("endpoint_suggestions", "http://127.0.0.1:" + suggestionsPort);
            // Retrofit needs a base URL here, though nothing is ever called on the search API (SalesCallback is empty).
            values.put("endpoint_search", base + "search/");
            config = Collections.unmodifiableMap(values);
            return config;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the replacement servers", e);
        }
    }

    /** The support messages the support-email endpoint has kept, in order (the JSON bodies as sent). */
    public static List<String> supportMessages() {
        return new ArrayList<>(ShopPages.supportMessages);
    }

    /** The messages the Telegram bot replacement has kept, in order (chat_id and text, decoded). */
    public static List<Map<String, String>> telegramMessages() {
        return new ArrayList<>(TelegramBot.messages);
    }

    /** The link of the confirmation email sent to a registered, not yet confirmed account (null if none). */
    public static String confirmationLink(String email) {
        return UserServer.confirmationLink(email);
    }

    /** The push tokens the backend holds for an account (an email account by its email). */
    public static Set<String> pushTokens(String account) {
        return UserServer.pushTokens(account);
    }

    // ---- small helpers the handlers share ----

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The query parameters of a request (a repeated name keeps its last value). */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            result.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return result;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendJson(HttpExchange exchange, int code, Object value) throws IOException {
        StringWriter text = new StringWriter();
        write(new JsonWriter(text), value);
        send(exchange, code, "application/json", text.toString());
    }

    /**
     * Writes maps, lists and plain values itself: Gson 2.8 on Java 17 can't reflect on the JDK's own collection
     * classes (such as Collections.emptyList()) that graphql-java's results hold.
     */
    private static void write(JsonWriter writer, Object value) throws IOException {
        writer.setSerializeNulls(true);
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof String) {
            writer.value((String) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writer.name(String.valueOf(entry.getKey()));
                write(writer, entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof Iterable) {
            writer.beginArray();
            for (Object element : (Iterable<?>) value) {
                write(writer, element);
            }
            writer.endArray();
        } else {
            GSON.toJson(GSON.toJsonTree(value), writer);
        }
    }

    /** An empty answer with the given status (a Completable's success, or an error status). */
    static void sendStatus(HttpExchange exchange, int code, String message) throws IOException {
        send(exchange, code, "text/plain", message);
    }
}
