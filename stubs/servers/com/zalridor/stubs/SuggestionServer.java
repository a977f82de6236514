/*
 * A replacement server for the app's search suggestions over socket.io (endpoint_suggestions), test code, on
 * netty-socketio (socket.io 1.x/2.x protocol, as socket.io-client 1.0.1 speaks it). On a "suggest" event with
 * the typed text it answers a "suggest" event: a JSON array of {suggest: {input}, items: [...]}, the phrases of
 * the catalogue's item names that complete the text, each with the items whose names hold it.
 */
package com.zalridor.stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SuggestionServer {

    private static final int MAX_SUGGESTIONS = 6;
    private static final int MAX_ITEMS = 5;

    private SuggestionServer() {
    }

    /** Starts the server on a free port of 127.0.0.1 and returns the port. */
    static int start() throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        SocketIOServer server = new SocketIOServer(configuration);
        server.addEventListener("suggest", String.class,
                (client, text, ack) -> client.sendEvent("suggest", suggestions(text)));
        server.start();
        return port;
    }

    static List<Map<String, Object>> suggestions(String text) {
        String typed = text.toLowerCase(Locale.ROOT).trim().replaceAll("\\s+", " ");
        List<Map<String, Object>> result = new ArrayList<>();
        if (typed.isEmpty()) {
            return result;
        }
        Catalogue catalogue = Catalogue.get();
        List<Catalogue.Item> items = new ArrayList<>(catalogue.items("ali"));
        items.sort(Comparator.comparingInt((Catalogue.Item item) -> item.orders).reversed());
        // Completions: from where the text starts a word of a name, to the end of the word the text ends in,
        // and that plus the next word.
        Set<String> shortPhrases = new LinkedHashSet<>();
        Set<String> longPhrases = new LinkedHashSet<>();
        for (Catalogue.Item item : items) {
            for (String name : new String[]{item.nameEng, item.nameRus}) {
                String lower = name.toLowerCase(Locale.ROOT);
                int start = lower.indexOf(typed);
                if (start < 0 || (start > 0 && Character.isLetterOrDigit(lower.charAt(start - 1)))) {
                    continue;
                }
                int end = wordEnd(lower, start + typed.length());
                shortPhrases.add(lower.substring(start, end));
                if (end < lower.length()) {
                    longPhrases.add(lower.substring(start, wordEnd(lower, end + 1)));
                }
            }
        }
        shortPhrases.addAll(longPhrases);
        for (String phrase : shortPhrases) {
            if (result.size() == MAX_SUGGESTIONS) {
                break;
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Catalogue.Item item : items) {
                if (found.size() < MAX_ITEMS && (item.nameEng.toLowerCase(Locale.ROOT).contains(phrase)
                        || item.nameRus.toLowerCase(Locale.ROOT).contains(phrase))) {
                    found.add(row(catalogue, item, phrase));
                }
            }
            Map<String, Object> suggestion = new LinkedHashMap<>();
            suggestion.put("suggest", Map.of("input", phrase));
            suggestion.put("items", found);
            result.add(suggestion);
        }
        return result;
    }

    private static int wordEnd(String text, int from) {
        int end = from;
        while (end < text.length() && text.charAt(end) != ' ') {
            end++;
        }
        return end;
    }

    private static Map<String, Object> row(Catalogue catalogue, Catalogue.Item item, String phrase) {
        boolean russian = item.nameRus.toLowerCase(Locale.ROOT).contains(phrase);
        Catalogue.Category category = catalogue.category(item.categoryId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", Long.parseLong(item.id));
        row.put("nameeng", item.nameEng);
        row.put("namerus", item.nameRus);
        row.put("imageurl", item.images.get(0));
        row.put("categoryName", russian ? category.nameRus : category.nameEng);
        row.put("category_id", Long.parseLong(item.categoryId));
        row.put("min", item.lastPrice().min);
        row.put("max", item.lastPrice().max);
        row.put("curr", item.curr);
        // Suggested products carry the price change (below zero: cheaper), which their rows show as the discount.
        row.put("realsale", -item.realsale());
        row.put("updated_at", item.updatedAt());
        return row;
    }
}
