// Stand-in for the Instagram, Facebook and TikTok web sites, which can't be reached here: a small
// web server, written with the JDK alone, that serves a folder of posts. The post <id> is the
// files <id>.mp4, <id>.jpg and <id>.txt (its description); any link whose last path segment is
// <id> answers the post's page with its Open Graph tags, and /media/<file> answers the file itself.
// Start: java stubs/web/site/SiteServer.java <folder> <port>
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SiteServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on http://localhost:" + args[1] + "/");
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(folder, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            File file = new File(folder, new File(path).getName());
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        String id = "";
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                id = segment;
            }
        }
        String media = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/" + id;
        StringBuilder head = new StringBuilder();
        if (new File(folder, id + ".mp4").isFile()) {
            head.append("<meta property=\"og:video\" content=\"").append(media).append(".mp4\">\n");
        }
        if (new File(folder, id + ".jpg").isFile()) {
            head.append("<meta property=\"og:image\" content=\"").append(media).append(".jpg\">\n");
        }
        File description = new File(folder, id + ".txt");
        if (description.isFile()) {
            String text = new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8).trim();
            head.append("<meta property=\"og:description\" content=\"").append(text.replace("\"", "&quot;")).append("\">\n");
        }
        if (head.length() == 0) {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, 200, ("<html><head>\n" + head + "</head><body>" + id + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
