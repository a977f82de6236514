/*
 * Replacement for the Telegram Bot API host (api.telegram.org) that FeedbackSender sends the item-design
 * feedback to: GET /bot<token>/sendMessage?chat_id=...&text=... is kept (its parameters, decoded) and answered
 * as the Bot API does ({"ok":true,"result":<the message>}). ShopProxy hands it the CONNECT tunnel to that
 * host. It reads the request line
 * itself: the JVM's URL client sends the query as the app builds it (spaces and Cyrillic unescaped, which
 * Android's client escapes and the JDK's HttpServer refuses).
 */
package com.zalridor.stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class TelegramBot {

    static final String HOST = "api.telegram.org";

    /** The messages sent, in order: chat_id and text as the Bot API decodes them. */
    static final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());

    private TelegramBot() {
    }

    /** Answers one request on a tunnel the client has just been told is established, as the host's TLS server. */
    static void answer(Socket tunnel, SSLContext tls) throws Exception {
        try (SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(tunnel, HOST, 443, true)) {
            socket.setUseClientMode(false);
            InputStream in = socket.getInputStream();
            // the request line's bytes are UTF-8; ShopProxy reads them one char each
            String requestLine = new String(ShopProxy.readLine(in).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            while (!ShopProxy.readLine(in).isEmpty()) {
                // headers are not needed; a GET has no body
            }
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
            Map<String, String> message = new LinkedHashMap<>();
            for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                int equals = pair.indexOf('=');
                message.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
            messages.add(message);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message_id", messages.size());
            result.put("date", System.currentTimeMillis() / 1000);
            result.put("chat", Collections.singletonMap("id", message.get("chat_id")));
            result.put("text", message.get("text"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ok", true);
            answer.put("result", result);
            byte[] body = Servers.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n"
                    + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        }
    }
}
