/*
 * Stand-in for the ad server (an ad service, which is not rebuilt here). It answers a POST to
 * .../ad_system/apps/v1/<name>.php with the JSON array in <name>.json of its data folder
 * (sw_apps_ad_sync.json and sw_apps_promo.json beside this file); anything else is 404, so the
 * app's promo images fall back to their placeholders. It listens on this machine only.
 * Run: java stubs/server/adserver/AdServer.java [port] [data folder]
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {
    public static HttpServer start(int port, Path datos) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad_system/apps/v1/", exchange -> {
            String nombre = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
            Path fichero = datos.resolve(nombre.replaceFirst("\\.php$", ".json"));
            exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod()) && nombre.endsWith(".php") && Files.isRegularFile(fichero)) {
                byte[] respuesta = Files.readAllBytes(fichero);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, respuesta.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(respuesta);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/adserver"));
        System.out.println("Ad server stand-in on http://127.0.0.1:" + port + "/");
    }
}
