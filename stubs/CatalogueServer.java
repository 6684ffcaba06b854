// Stand-in for the sticker catalogue server. JDK only, run as: java stubs/CatalogueServer.java PORT DIR
// POST /poster/stickerlatest answers {"thumbnail_bg":[{"category_name":..,"category_list":[urls]}]},
// one category per subfolder of DIR (sorted), listing its image files; GET /files/<subfolder>/<file>
// serves them. Not part of the app: it has no package and is left out of the build.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class CatalogueServer {
    static int port;
    static File dir;

    public static void main(String[] args) throws IOException {
        port = Integer.parseInt(args[0]);
        dir = new File(args[1]).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/poster/stickerlatest", CatalogueServer::catalogue);
        server.createContext("/files/", CatalogueServer::file);
        server.start();
        System.out.println("Catalogue server listening on http://127.0.0.1:" + port + "/ serving " + dir);
    }

    static void catalogue(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        StringBuilder json = new StringBuilder("{\"thumbnail_bg\":[");
        File[] folders = dir.listFiles(File::isDirectory);
        if (folders == null) folders = new File[0];
        Arrays.sort(folders);
        for (int i = 0; i < folders.length; i++) {
            File[] images = folders[i].listFiles(f -> f.isFile() && contentType(f.getName()) != null);
            Arrays.sort(images);
            json.append(i > 0 ? "," : "").append("{\"category_name\":").append(quote(folders[i].getName()))
                    .append(",\"category_list\":[");
            for (int j = 0; j < images.length; j++) {
                String url = "http://127.0.0.1:" + port + "/files/" + folders[i].getName() + "/" + images[j].getName();
                json.append(j > 0 ? "," : "").append(quote(url));
            }
            json.append("]}");
        }
        json.append("]}");
        send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange ex) throws IOException {
        File f = new File(dir, ex.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
        String type = contentType(f.getName());
        if (!f.getPath().startsWith(dir.getPath() + File.separator) || !f.isFile() || type == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        return null;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
