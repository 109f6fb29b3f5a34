// Stand-in for the ad servers that the app talks to (they are not rebuilt): the loading-ad API, the
// public-IP lookup, the goodAD middle server and nend's video ad server. It answers on this machine
// (http on port 80, https on 443), only from the data files in the folder the run hands it, and
// logs every request it receives, one line each: METHOD host path?query body.
// Usage: java standin.StandInServer <data dir> <log file> <keystore.p12> <keystore password>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** Host names as the app's code names them; the run's hosts file points them here. */
    static final String LOADING_AD_API = "api.brirobex.com";
    static final String PUBLIC_IP = "ip.brirobex.com";
    static final String GOOD_AD_MIDDLE = "middle.jalrenor.com";
    static final String NEND_VIDEO = "vdapp.nend.net";

    private static Path data;
    private static Path log;

    public static void main(String[] args) throws Exception {
        data = Paths.get(args[0]).toAbsolutePath().normalize();
        log = Paths.get(args[1]);
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/", StandInServer::answer);
        http.start();

        char[] password = args[3].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[2])) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StandInServer::answer);
        https.start();
        System.out.println("stand-in server ready, data " + data.toAbsolutePath());
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String line = exchange.getRequestMethod() + " " + host + " " + path + (query == null ? "" : "?" + query)
                + " " + new String(body, StandardCharsets.UTF_8).replace('\n', ' ') + "\n";
        synchronized (StandInServer.class) {
            System.out.print(line);
            Files.write(log, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        try {
            route(exchange, host, path, query);
        } finally {
            exchange.close();
        }
    }

    private static void route(HttpExchange exchange, String host, String path, String query) throws IOException {
        switch (host) {
            case LOADING_AD_API:
                if (path.startsWith("/files/")) {
                    String name = path.substring("/files/".length());
                    if (name.endsWith(".apk")) {
                        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
                    }
                    send(exchange, data.resolve("loadingad/files").resolve(name));
                } else if (query != null && query.startsWith("c=ad")) {
                    send(exchange, data.resolve("loadingad/ads.json"));
                } else {
                    // Every other URL on this host is a report (show, click, download, install).
                    send(exchange, data.resolve("loadingad/report.json"));
                }
                break;
            case PUBLIC_IP:
                send(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
                break;
            case GOOD_AD_MIDDLE:
                Path ad = data.resolve("goodad/fullscreen.html");
                if (!path.equals("/iav1/fullscreen")) {
                    send(exchange, 404, null);
                } else if (Files.exists(ad)) {
                    send(exchange, ad);
                } else {
                    // The middle server's no-ad answer, given when the run hands no ad page: no content.
                    send(exchange, 204, null);
                }
                break;
            case NEND_VIDEO:
                if (path.startsWith("/v1/video/ad/")) {
                    send(exchange, data.resolve("nend/ad.json"));
                } else {
                    send(exchange, data.resolve("nend" + path));
                }
                break;
            default:
                send(exchange, 404, null);
        }
    }

    /** Answers with the file, or 404 when the run handed none by that name. */
    private static void send(HttpExchange exchange, Path file) throws IOException {
        file = file.normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, null);
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        send(exchange, 200, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
