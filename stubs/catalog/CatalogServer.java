// Stand-in for the catalog server http://catalog.example, which cannot be reached here. It serves the files of
// its folder (lwp2.xml, apps.xml, appprivacy.html, img/) by the request's path, and 404 for any other path.
// The app's HTTP clients reach it through the JVM's proxy setting, -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port>: they ask for the whole URL, and it answers by its path.
// Run on its own: java stubs/catalog/CatalogServer.java [port] [folder]
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {

    public static HttpServer start(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                String type = URLConnection.guessContentTypeFromName(file.toString());
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18321;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/catalog"));
        System.out.println("catalog stand-in on 127.0.0.1:" + port);
    }
}
