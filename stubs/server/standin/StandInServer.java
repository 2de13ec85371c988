// Stand-in for the three servers the app talks to and that can't be had here: the box (Box), the cloud
// catalogue (Catalogue) and the sign-in server (Auth). One HTTP server on 127.0.0.1 serves all three;
// the app is pointed at it by the settings in com.bratenor.zhuiju.commonutil.ServerSettings.
// Run alone: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.classpathScope=test [-Dexec.args=PORT]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    public Box box;
    public Auth auth;
    public Catalogue catalogue;
    private final File dataDir;
    private final HttpServer http;

    public StandInServer(int port) throws Exception {
        dataDir = new File(System.getProperty("standin.data", "stubs/server/data"));
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Back to the state of the data files, as a fresh box and catalogue. */
    public synchronized void reset() throws Exception {
        box = new Box(read("box.json"));
        auth = new Auth();
        catalogue = new Catalogue(read("catalogue.json"), box, auth);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange ex) throws IOException {
        // The app's addresses may hold "//" ("http://host:80//index.php/..."), which URI would read as a host.
        String[] target = ex.getRequestURI().toString().split("\\?", 2);
        String path = target[0].replaceAll("/{2,}", "/");
        Map<String, String> query = parseQuery(target.length > 1 ? target[1] : null);
        byte[] body = readAll(ex.getRequestBody());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/index.php/")) {
                out = box.handle(path.substring("/index.php/".length()).replaceAll("/$", ""), query,
                        new String(body, StandardCharsets.UTF_8), base).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/vfs/servlet/")) {
                out = catalogue.handle(new JSONObject(query.get("data")), base).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/v4/album/video_stream/")) { // discovery's video list
                out = catalogue.videoStream(base).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/wxbhead/appauth.php")) {
                out = auth.handle(query).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/") && !path.contains("..")) {
                File f = new File(dataDir, path.substring(1));
                if (f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                    type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                    String range = ex.getRequestHeaders().getFirst("Range");
                    if (range != null && range.matches("bytes=\\d+-")) { // a resumed download gets the rest
                        int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), out.length);
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
                        status = from < out.length ? 206 : 416;
                        out = java.util.Arrays.copyOfRange(out, from, out.length);
                    }
                } else {
                    status = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                status = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server at " + server.url());
    }
}
