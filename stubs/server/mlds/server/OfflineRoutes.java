/*
 * Stand-in routes of the course section files that the course detail plays and the offline
 * download fetches in ranges, over data.json's "offline" key (file name -> size). A file's byte k
 * is k % 251. Part of the backend stand-in.
 */
package mlds.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineRoutes implements StubServer.Routes {
    /** Every range answered, as "name from-to" (inclusive), for the tests to check. */
    public static final List<String> served = new ArrayList<>();
    /** Milliseconds to wait after each 8 KB sent, so a test can pause a download part-way (0: none). */
    public static volatile int chunkDelay;

    @Override
    public void register(StubServer s) {
        JSONObject files = s.data("offline").getJSONObject("files");
        for (Iterator<String> k = files.keys(); k.hasNext(); ) {
            String name = k.next();
            int size = files.getInt(name);
            s.on("course/file/" + name, r -> { serve(r.ex, name, size); return null; });
        }
    }

    /** The content of a file of this size. */
    public static byte[] content(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i % 251);
        return b;
    }

    /**
     * Sends the file, or the part a "Range: bytes=from-[to]" header asks for with a 206 answer. As
     * HTTP servers do, an invalid range (one that ends before it starts) is ignored and the whole
     * file sent; one that starts past the end is refused with 416.
     */
    static void serve(HttpExchange ex, String name, int size) throws Exception {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = size - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", -1);
            from = Integer.parseInt(p[0].trim());
            if (!p[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(p[1].trim()));
            if (!p[1].trim().isEmpty() && Integer.parseInt(p[1].trim()) < from) { range = null; from = 0; to = size - 1; }
        }
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        if (range != null) synchronized (served) {
            served.add(name + " " + from + "-" + to);
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith("mp3") ? "audio/mpeg" : "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        byte[] b = content(size);
        try (OutputStream o = ex.getResponseBody()) {
            for (int at = from; at <= to; at += 8192) {
                o.write(b, at, Math.min(8192, to + 1 - at));
                o.flush();
                if (chunkDelay > 0 && range != null) Thread.sleep(chunkDelay);
            }
        }
    }
}
