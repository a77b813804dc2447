// Stand-in for the ad server, which is not rebuilt here: it answers each service/operation that
// the library calls, on 127.0.0.1, from a tab-separated data file of ads that a person can edit
// (one ad a row; a "list" column names the reply it belongs to, the other columns are the reply
// keys that the library's parsers read). It keeps per-device state only where the library relies
// on it: a reward is paid once, an install is reported once. It also serves the files of the
// folder files/ beside the data file under /files/, and "{server}" in the data stands for its own
// address.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tnkfactory.framework.vo.ValueObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdServer {

    private final HttpServer http;
    private final File dataFile;
    private final List<Map<String, String>> ads = new ArrayList<Map<String, String>>();
    /** Per-device state: "device:kind:app" keys of rewards paid and installs reported. */
    private final Set<String> done = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, List<Long>> paid = Collections.synchronizedMap(new LinkedHashMap<String, List<Long>>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private AdServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        load();
    }

    public static AdServer start(int port, File dataFile) throws IOException {
        return new AdServer(port, dataFile);
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public List<String> log() {
        return new ArrayList<String>(log);
    }

    public void stop() {
        http.stop(0);
    }

    private void load() throws IOException {
        List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
        String[] header = null;
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) { header = cells; continue; }
            Map<String, String> ad = new LinkedHashMap<String, String>();
            for (int i = 0; i < header.length && i < cells.length; i++) {
                if (!cells[i].isEmpty()) ad.put(header[i].trim(), cells[i].replace("{server}", address()));
            }
            ads.add(ad);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File file = new File(files(), path.substring(7));
                if (!file.isFile()) { reply(ex, 404, new byte[0]); return; }
                reply(ex, 200, Files.readAllBytes(file.toPath()));
                return;
            }
            String[] parts = path.substring(1).split("/");
            Object[] args = (Object[]) new ObjectInputStream(ex.getRequestBody()).readObject();
            String device = String.valueOf(ex.getRequestHeaders().getFirst("adid"));
            String entry = path + " app=" + ex.getRequestHeaders().getFirst("app_id") + " adid=" + device
                + (ex.getRequestHeaders().containsKey("override_app_id")
                    ? " override_app_id=" + ex.getRequestHeaders().getFirst("override_app_id") : "")
                + " " + Arrays.deepToString(args);
            log.add(entry);
            Object result = answer(parts[0], parts.length > 1 ? parts[1] : "", args, device);
            System.out.println("[ad server] " + shorten(entry) + "\n[ad server]   -> " + shorten(
                result instanceof long[] ? Arrays.toString((long[]) result)
                    : result instanceof byte[] ? ((byte[]) result).length + " bytes" : String.valueOf(result)));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(result);
            out.close();
            reply(ex, 200, bytes.toByteArray());
        } catch (Exception e) {
            System.out.println("[ad server] " + path + " failed: " + e);
            reply(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Cuts long values (such as a class path) for the console. */
    private static String shorten(String text) {
        return text.replaceAll("([^,\\[\\]{}]{60})[^,\\[\\]{}]{40,}", "$1...");
    }

    /** The folder of files served under /files/: files/ beside the data file. */
    private File files() {
        return new File(dataFile.getAbsoluteFile().getParentFile(), "files");
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object answer(String service, String op, Object[] args, String device) throws IOException {
        switch (service + "/" + op) {
            case "ad/appList":
            case "notice/notice":
                return list("wall");
            case "banner/campaignBanner":
                return list("image");
            case "banner/frameAd":
                return list("frame");
            case "icon/iconAd":
                return list("native");
            case "reward/rewardStatus":
                return list("video");
            case "ad/offerList":
                return row(((Number) args[0]).longValue());
            case "ad/offer":
                return join(((Number) args[1]).longValue());
            case "notice/completion":
                return cpcUrl(((Number) args[1]).longValue());
            case "ad/appDetail":
                return reward(device, "install", ((Number) args[1]).longValue());
            case "ad/appStatus":
                return reward(device, "video", ((Number) args[1]).longValue());
            case "install/installCheck":
                return code(done.add(device + ":installed:" + args[1]) ? 0 : 4);
            case "ad/image":
                return image(((Number) args[0]).longValue());
            case "point/unreadCount":
                return paidOf(device).size();
            case "point/pointRecord": {
                long sum = 0;
                for (Long p : paidOf(device)) sum += p;
                return new long[] { sum, paidOf(device).size() };
            }
            case "point/campaignCount":
                return list("wall").size();
            default:
                // Reports (start, trace, referrer, video open/click, events): received and logged.
                return code(0);
        }
    }

    private List<Long> paidOf(String device) {
        List<Long> list = paid.get(device);
        return list == null ? Collections.<Long>emptyList() : list;
    }

    private static ValueObject code(int retCode) {
        ValueObject vo = new ValueObject();
        vo.set("ret_cd", retCode);
        return vo;
    }

    private Map<String, String> find(long appId) {
        for (Map<String, String> ad : ads) {
            if (String.valueOf(appId).equals(ad.get("app_id"))) return ad;
        }
        return null;
    }

    private static ValueObject toVo(Map<String, String> ad) {
        ValueObject vo = new ValueObject();
        for (Map.Entry<String, String> e : ad.entrySet()) {
            if (!"list".equals(e.getKey())) vo.set(e.getKey(), e.getValue());
        }
        return vo;
    }

    private ValueObject list(String kind) {
        ValueObject reply = new ValueObject();
        for (Map<String, String> ad : ads) {
            if (kind.equals(ad.get("list"))) reply.addRow(toVo(ad));
        }
        return reply;
    }

    private ValueObject row(long appId) {
        Map<String, String> ad = find(appId);
        return ad == null ? code(2) : toVo(ad);
    }

    private ValueObject join(long appId) {
        Map<String, String> ad = find(appId);
        if (ad == null) return code(2);
        ValueObject vo = code(0);
        for (String key : new String[] { "mkt_app_id", "mkt_id", "apk_key", "webview_yn" }) {
            if (ad.containsKey(key)) vo.set(key, ad.get(key));
        }
        return vo;
    }

    private ValueObject cpcUrl(long appId) {
        Map<String, String> ad = find(appId);
        if (ad == null) return code(2);
        ValueObject vo = code(0);
        vo.set("cpc_url", ad.get("cpc_url"));
        if (ad.containsKey("webview_yn")) vo.set("webview_yn", ad.get("webview_yn"));
        return vo;
    }

    /** Pays an ad's points once per device; a second claim answers ret_cd 1. */
    private ValueObject reward(String device, String kind, long appId) {
        Map<String, String> ad = find(appId);
        if (ad == null) return code(2);
        if (!done.add(device + ":" + kind + ":" + appId)) {
            ValueObject vo = code(1);
            vo.set("ret_msg", "already paid");
            return vo;
        }
        long points = ad.containsKey("pnt_amt") ? Long.parseLong(ad.get("pnt_amt")) : 0;
        synchronized (paid) {
            if (!paid.containsKey(device)) paid.put(device, new ArrayList<Long>());
            paid.get(device).add(points);
        }
        ValueObject vo = code(0);
        vo.set("pay_pnt", points);
        return vo;
    }

    private byte[] image(long appId) throws IOException {
        Map<String, String> ad = find(appId);
        if (ad == null || ad.get("icon_url") == null) return null;
        String url = ad.get("icon_url");
        File file = new File(files(), url.substring(url.indexOf("/files/") + 7));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Runs the stand-in until the process ends: AdServer PORT DATA_FILE. */
    public static void main(String[] args) throws Exception {
        AdServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("[ad server] listening on " + server.address() + " with " + server.ads.size() + " ads from " + args[1]);
        Thread.currentThread().join();
    }
}
