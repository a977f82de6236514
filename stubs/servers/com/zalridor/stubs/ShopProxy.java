/*
 * How the shop hosts the code names reach this machine: a local HTTP proxy, set as the JVM's proxy
 * (http.proxyHost/https.proxyHost, which OkHttp's default ProxySelector and HttpURLConnection/Jsoup
 * honour; 127.0.0.1 stays direct through the default http.nonProxyHosts). A CONNECT to a served host
 * is tunnelled to a local HTTPS server holding this replacement's own certificate (made with the
 * JDK's keytool, one name per served host); a plain request goes to a local HTTP server. Both hand
 * the request to ShopPages; a CONNECT to TelegramBot.HOST is answered by TelegramBot on the tunnel.
 * The certificate is trusted through javax.net.ssl.trustStore (the JDK's cacerts plus it) and as the
 * default SSLContext. Hosts not served get 502.
 */
package com.zalridor.stubs;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class ShopProxy {

    private static final char[] PASSWORD = "replacement".toCharArray();

    private ShopProxy() {
    }

    /** Starts the proxy and the servers behind it once per JVM and points the JVM's proxy settings at it. */
    static synchronized void start(Catalogue catalogue) {
        if (System.getProperty("stubs.shop.proxyPort") != null) {
            return;
        }
        try {
            start(new ShopPages(catalogue));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the shop replacement", e);
        }
    }

    private static void start(ShopPages pages) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        File dir = Files.createTempDirectory("shop-replacement").toFile();
        File keys = new File(dir, "keys.p12");
        StringBuilder names = new StringBuilder("SAN=dns:" + TelegramBot.HOST);
        for (String host : ShopPages.HOSTS) {
            names.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "shop", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=shop replacement", "-ext", names.toString(), "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String keytoolOutput = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + keytoolOutput);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }

        // trust store: the JDK's own trusted certificates plus this replacement's certificate
        KeyStore trustStore = KeyStore.getInstance("JKS");
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        try (InputStream in = cacerts.exists() ? new FileInputStream(cacerts) : null) {
            trustStore.load(in, in != null ? "changeit".toCharArray() : null);
        }
        trustStore.setCertificateEntry("shop-replacement", keyStore.getCertificate("shop"));
        File trust = new File(dir, "trust.jks");
        try (OutputStream out = new FileOutputStream(trust)) {
            trustStore.store(out, PASSWORD);
        }

        // the first TLS provider, as for the clients (under Robolectric that is Conscrypt, and the JDK's
        // own TLS engine then fails on Conscrypt's EC parameters)
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        https.createContext("/", pages);
        https.setExecutor(Executors.newCachedThreadPool(ShopProxy::daemon));
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", pages);
        http.setExecutor(Executors.newCachedThreadPool(ShopProxy::daemon));
        http.start();

        ServerSocket proxy = new ServerSocket(0, 50, loopback);
        daemon(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> relay(client, http.getAddress().getPort(), https.getAddress().getPort(), serverContext)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trustStore);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trustManagers.getTrustManagers(), null);
        SSLContext.setDefault(clientContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        String port = String.valueOf(proxy.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", loopback.getHostAddress());
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("stubs.shop.proxyPort", port);
    }

    /** One client connection: a CONNECT is tunnelled to the HTTPS server, anything else to the HTTP server. */
    private static void relay(Socket client, int httpPort, int httpsPort, SSLContext tls) {
        try {
            InputStream in = client.getInputStream();
            String requestLine = readLine(in);
            Socket server;
            if (requestLine.startsWith("CONNECT ")) {
                String host = requestLine.split(" ")[1].replaceFirst(":\\d+$", "");
                while (!readLine(in).isEmpty()) {
                    // the CONNECT request's headers are not needed
                }
                OutputStream out = client.getOutputStream();
                if (host.equalsIgnoreCase(TelegramBot.HOST)) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    TelegramBot.answer(client, tls);
                    return;
                }
                if (!ShopPages.HOSTS.contains(host.toLowerCase())) {
                    out.write("HTTP/1.1 502 Not served here\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    client.close();
                    return;
                }
                server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } else {
                server = new Socket(InetAddress.getLoopbackAddress(), httpPort);
                server.getOutputStream().write((requestLine + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            daemon(() -> pipe(client, server)).start();
            pipe(server, client);
        } catch (Exception e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (Exception ignored) {
            // either side closed
        }
        close(from);
        close(to);
    }

    static String readLine(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (Exception ignored) {
            // already closed
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }, "shop-replacement");
        thread.setDaemon(true);
        return thread;
    }
}
