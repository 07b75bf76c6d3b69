/*
 * STAND-IN for the status web API (its server can't be had here). It serves the app's endpoints under
 * /worcipe/status_api/ from a data file, filtering, ordering and paging for real, 10 to a page unless
 * the file's L line gives another page limit:
 *   categories.php?cat=ID&page=N   that category's statuses
 *   popular.php?page=N             all statuses, most liked first
 *   status.php?page=N              all statuses, newest first
 *   category_list.php              every category with its total and icon URL (the drawer's list)
 *   icons/ID.png                   a placeholder icon
 * Run: java stubs/StatusApi.java [data file]. It listens on 127.0.0.1:80; stubs/hosts maps the API's
 * host names there (-Djdk.net.hosts.file).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusApi {
    static final String ROOT = "/worcipe/status_api/";

    /** Category rows: id, name. Status rows: id, category id, likes, date, Hindi, English. */
    final List<String[]> categories = new ArrayList<>();
    final List<String[]> statuses = new ArrayList<>();
    final byte[] icon;
    int limit = 10;

    StatusApi(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("C")) categories.add(new String[]{f[1], f[2]});
            if (f[0].equals("S")) statuses.add(new String[]{f[1], f[2], f[3], f[4], f[5], f[6]});
            if (f[0].equals("L")) limit = Integer.parseInt(f[1]);
        }
        icon = Files.readAllBytes(data.resolveSibling("icon.png"));
    }

    public static HttpServer start(Path data) throws IOException {
        StatusApi api = new StatusApi(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext(ROOT, api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/statuses.txt"));
        System.out.println("Status API stand-in on http://127.0.0.1:80" + ROOT);
    }

    void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        List<String[]> rows = new ArrayList<>(statuses);
        switch (name) {
            case "categories.php":
                rows.removeIf(s -> !s[1].equals(query.get("cat")));
                break;
            case "popular.php":
                rows.sort(Comparator.comparing((String[] s) -> -Integer.parseInt(s[2])));
                break;
            case "status.php":
                rows.sort(Comparator.comparing((String[] s) -> s[3]).reversed());
                break;
            case "category_list.php":
                send(ex, "application/json", categoryList(ex.getRequestHeaders().getFirst("Host")));
                return;
            default:
                if (name.startsWith("icons/")) {
                    send(ex, "image/png", icon);
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                }
                return;
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(query.get("page")));
        } catch (NumberFormatException e) {
            // no page or not a number: the first page
        }
        StringBuilder json = new StringBuilder("{\"total_rec\":" + rows.size() + ",\"limit\":" + limit + ",\"result\":[");
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            String[] s = rows.get(i);
            json.append(i > (page - 1) * limit ? "," : "")
                    .append("{\"s_id\":").append(q(s[0])).append(",\"s_cid\":").append(q(s[1]))
                    .append(",\"s_hindi\":").append(q(s[4])).append(",\"s_hen\":").append(q(s[5])).append('}');
        }
        send(ex, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    byte[] categoryList(String host) {
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (String[] c : categories) {
            long total = statuses.stream().filter(s -> s[1].equals(c[0])).count();
            json.append(json.length() > 11 ? "," : "")
                    .append("{\"c_id\":").append(q(c[0])).append(",\"c_name\":").append(q(c[1]))
                    .append(",\"total\":").append(q(String.valueOf(total)))
                    .append(",\"c_img\":").append(q("http://" + host + ROOT + "icons/" + c[0] + ".png")).append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String q(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
