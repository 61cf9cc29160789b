// Stand-in for the sticker catalogue server: an HTTP server on a loopback port that serves the
// pack list pages (getList?type=&id=&l=) and each pack's zip at its pack_url. It holds a few small
// packs of placeholder images that it builds in memory.
package stand.catalogue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CatalogueServer {
    public static final int PAGE_SIZE = 3;
    public static final int PACK_COUNT = 5;
    public static final int STICKERS_PER_PACK = 3;

    private final HttpServer server;
    /** The query of each getList request, in order. */
    public final List<String> listRequests = Collections.synchronizedList(new ArrayList<>());
    /** Pack identifier to its files (name to bytes), in catalogue order. */
    private final Map<String, Map<String, byte[]>> packs = new LinkedHashMap<>();

    private CatalogueServer(int port) throws IOException {
        for (int p = 1; p <= PACK_COUNT; p++) {
            String id = "pack_" + p;
            Map<String, byte[]> files = new LinkedHashMap<>();
            files.put("tray.png", png(96, 0xFF000000 | (p * 0x2F1B37)));
            List<Map<String, Object>> stickers = new ArrayList<>();
            for (int s = 1; s <= STICKERS_PER_PACK; s++) {
                files.put(s + ".png", png(512, 0xFF000000 | (p * 0x2F1B37 + s * 0x40)));
                Map<String, Object> sticker = new LinkedHashMap<>();
                sticker.put("image_file", s + ".png");
                sticker.put("emojis", Collections.singletonList("\uD83D\uDE00"));
                stickers.add(sticker);
            }
            Map<String, Object> pack = new LinkedHashMap<>();
            pack.put("identifier", id);
            pack.put("name", "Placeholder pack " + p);
            pack.put("publisher", "Catalogue stand-in");
            pack.put("tray_image_file", "tray.png");
            pack.put("stickers", stickers);
            Map<String, Object> contents = new LinkedHashMap<>();
            contents.put("android_play_store_link", "");
            contents.put("ios_app_store_link", "");
            contents.put("sticker_packs", Collections.singletonList(pack));
            files.put("contents.json", new Gson().toJson(contents).getBytes(StandardCharsets.UTF_8));
            packs.put(id, files);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port. */
    public static CatalogueServer start() throws IOException {
        return new CatalogueServer(0);
    }

    public static CatalogueServer start(int port) throws IOException {
        return new CatalogueServer(port);
    }

    /** Address and port, the value the app's catalogue.host setting takes. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a file to a pack's zip under any entry name, for example one that leaves the folder. */
    public synchronized void addEntry(String identifier, String name, byte[] data) {
        packs.get(identifier).put(name, data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/octet-stream";
        synchronized (this) {
            if (path.equals("/getList")) {
                String query = exchange.getRequestURI().getRawQuery();
                listRequests.add(query);
                body = listPage(params(query).get("id")).getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (path.startsWith("/packs/") && path.endsWith(".zip") && packs.containsKey(path.substring(7, path.length() - 4))) {
                body = zip(packs.get(path.substring(7, path.length() - 4)));
                type = "application/zip";
            } else if (path.startsWith("/packs/") && path.indexOf('/', 7) > 0) {
                Map<String, byte[]> files = packs.get(path.substring(7, path.indexOf('/', 7)));
                body = files == null ? null : files.get(path.substring(path.indexOf('/', 7) + 1));
                type = "image/png";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The packs after the one named by id ("0" for the first page), at most PAGE_SIZE of them. */
    private String listPage(String afterId) throws IOException {
        List<String> ids = new ArrayList<>(packs.keySet());
        int from = "0".equals(afterId) ? 0 : (ids.contains(afterId) ? ids.indexOf(afterId) + 1 : ids.size());
        List<Map<String, Object>> page = new ArrayList<>();
        String base = "http://" + host() + "/packs/";
        for (String id : ids.subList(from, Math.min(ids.size(), from + PAGE_SIZE))) {
            Map<String, Object> pack = new LinkedHashMap<>();
            pack.put("identifier", id);
            pack.put("name", "Placeholder pack " + id.substring(5));
            pack.put("publisher_name", "Catalogue stand-in");
            pack.put("pack_url", base + id + ".zip");
            pack.put("download_size", zip(packs.get(id)).length);
            pack.put("downloads", 10 * (ids.indexOf(id) + 1));
            pack.put("stickers_count", STICKERS_PER_PACK);
            Map<String, String> previews = new LinkedHashMap<>();
            for (int s = 1; s <= STICKERS_PER_PACK; s++) {
                previews.put(String.valueOf(s - 1), base + id + "/" + s + ".png");
            }
            pack.put("preview_images", previews);
            page.add(pack);
        }
        return new Gson().toJson(page);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A square PNG of one colour (0xAARRGGBB). */
    public static byte[] png(int size, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 6, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] typed = new byte[4 + data.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, typed, 0, 4);
        System.arraycopy(data, 0, typed, 4, data.length);
        d.write(typed);
        CRC32 crc = new CRC32();
        crc.update(typed);
        d.writeInt((int) crc.getValue());
    }

    /** Starts the server (port from the first argument, else a free one) and prints its address. */
    public static void main(String[] args) throws IOException {
        CatalogueServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("catalogue.host=" + server.host());
    }
}
