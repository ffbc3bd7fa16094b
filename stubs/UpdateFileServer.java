/*
 * STAND-IN for the backup server's update area (not part of the product):
 * replaces it for local runs and tests. It serves the update index
 * (/<download filepath>/<download filename>) and the patch zips named by each <patch url>.
 * JDK only (com.sun.net.httpserver); http only, no authentication.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Serves the files under ROOT over plain http (GET/HEAD; 200 with Last-Modified, else 404)
 *  and prints one line per request. Usage: java stubs/UpdateFileServer.java PORT ROOT */
public class UpdateFileServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        File root = new File(args[1]).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ex -> {
            File f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            boolean ok = f.isFile() && f.getPath().startsWith(root.getPath());
            byte[] body = ok ? Files.readAllBytes(f.toPath()) : "not found".getBytes();
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (ok ? 200 : 404));
            if (ok) ex.getResponseHeaders().set("Last-Modified",
                java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    java.time.ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(f.lastModified()), java.time.ZoneOffset.UTC)));
            ex.sendResponseHeaders(ok ? 200 : 404, ex.getRequestMethod().equals("HEAD") ? -1 : body.length);
            try (OutputStream o = ex.getResponseBody()) { if (!ex.getRequestMethod().equals("HEAD")) o.write(body); }
        });
        server.start();
        System.out.println("serving " + root + " on port " + port);
    }
}
