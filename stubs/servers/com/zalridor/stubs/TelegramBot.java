/*
 * Replacement for the Telegram Bot API host (api.telegram.org) that FeedbackSender sends the item-design
 * feedback to: GET /bot<token>/sendMessage?chat_id=...&text=... is kept (chat_id, text) and answered as the
 * Bot API does ({"ok":true,"result":<the message>}); a sendMessage without chat_id or text gets the API's
 * 400, anything else its 404. ShopProxy hands it the CONNECT tunnel to that host. It reads the request line
 * itself: the JVM's URL client sends the query as the app builds it (spaces and Cyrillic unescaped, which
 * Android's client escapes and the JDK's HttpServer refuses).
 */
package com.zalridor.stubs;

import java.io.ByteArrayOutputStream;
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
            String requestLine = readLine(in);
            while (!readLine(in).isEmpty()) {
                // headers are not needed; a GET has no body
            }
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
            int question = target.indexOf('?');
            Map<String, String> params = new LinkedHashMap<>();
            if (question >= 0) {
                for (String pair : target.substring(question + 1).split("&")) {
                    int equals = pair.indexOf('=');
                    params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                            equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
            String path = question < 0 ? target : target.substring(0, question);
            int status;
            Map<String, Object> answer = new LinkedHashMap<>();
            if (!path.matches("/bot[^/]+/sendMessage")) {
                status = 404;
                answer.put("ok", false);
                answer.put("error_code", 404);
                answer.put("description", "Not Found");
            } else if (params.get("chat_id") == null || params.get("text") == null || params.get("text").isEmpty()) {
                status = 400;
                answer.put("ok", false);
                answer.put("error_code", 400);
                answer.put("description", params.get("chat_id") == null ? "Bad Request: chat_id is empty" : "Bad Request: message text is empty");
            } else {
                Map<String, String> message = new LinkedHashMap<>();
                message.put("chat_id", params.get("chat_id"));
                message.put("text", params.get("text"));
                messages.add(message);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("message_id", messages.size());
                result.put("date", System.currentTimeMillis() / 1000);
                Map<String, Object> chat = new LinkedHashMap<>();
                chat.put("id", params.get("chat_id"));
                result.put("chat", chat);
                result.put("text", params.get("text"));
                status = 200;
                answer.put("ok", true);
                answer.put("result", result);
            }
            byte[] body = Servers.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\n"
                    + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        }
    }

    /** One line of the request, its bytes read as UTF-8. */
    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
