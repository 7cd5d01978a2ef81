// WebSite.java - stands in for the web site that holds the CPE's help pages.
// A tiny HTTP server serving the files under stubs/site by the request's path;
// the CPE reaches it as a proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080).
// Start from the project root: java stubs/WebSite.java [port]  (default 8080)
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;

public class WebSite implements HttpHandler {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new WebSite());
        server.start();
        System.out.println("Web site stand-in on port " + port + ", serving stubs/site");
    }

    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();  // absolute proxy URIs too
        File f = new File("stubs/site" + path);
        int code = 200;
        String type = "application/octet-stream";
        byte[] body;
        if (path.indexOf("..") >= 0 || !f.isFile()) {
            code = path.indexOf("..") >= 0 ? 403 : 404;
            type = "text/html";
            body = ("<html><body><h1>" + code + "</h1>" + path + "</body></html>").getBytes();
        } else {
            if (path.endsWith(".html") || path.endsWith(".htm")) type = "text/html";
            if (path.endsWith(".gif")) type = "image/gif";
            body = new byte[(int) f.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            in.readFully(body);
            in.close();
        }
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        x.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) x.getResponseBody().write(body);
        x.close();
    }
}
