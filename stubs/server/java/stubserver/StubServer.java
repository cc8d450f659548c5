// Stand-in for the app's backend (hosts 203.0.113.10 and 203.0.113.1: port 8055 API, 1011 users,
// 1013 reports, 8054 files). The app reaches it through the JVM's proxy setting, so requests carry
// absolute URIs and are dispatched on port + path. Seed data is read from stubs/server/data (or the
// stubserver.data property); users, SMS codes, orders, uploads, feedback and VIP status live in
// memory; images and audio under 8054 are made on request (javax.imageio, Debian's ffmpeg).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    static final String FILES = "http://203.0.113.10:8054/";
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    static final Random random = new Random();
    static HttpServer server;
    static File data, store;

    static final Map<String, String> users = new ConcurrentHashMap<>();       // phone -> md5 of password
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();    // phone -> last code
    static final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, Object>> uploads = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, Map<String, Object>> vips = new ConcurrentHashMap<>();
    static final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    static final Map<String, byte[]> media = new ConcurrentHashMap<>();

    /** Starts the server once on a free local port and returns that port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                data = new File(System.getProperty("stubserver.data", "stubs/server/data"));
                store = Files.createTempDirectory("stubserver").toFile();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                Thread t = new Thread(server::start); // a daemon thread, so the server's threads are daemons too
                t.setDaemon(true);
                t.start();
                t.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // State for tests.
    public static String smsCode(String phone) { return smsCodes.get(phone); }
    public static boolean hasUser(String phone) { return users.containsKey(phone); }
    public static List<Map<String, Object>> orders() { return new ArrayList<>(orders); }
    public static List<Map<String, Object>> uploads() { return new ArrayList<>(uploads); }
    public static Map<String, Object> lastUpload() { return uploads.isEmpty() ? null : uploads.get(uploads.size() - 1); }
    public static List<Map<String, Object>> feedback() { return new ArrayList<>(feedback); }
    public static List<String> reports() { return new ArrayList<>(reports); }
    public static Map<String, Object> vip(String phone) { return vips.get(phone); }

    /** The operator's reply to feedback number id (its UserId); false when there is none. */
    public static boolean reply(int id, String text) {
        // Ids count from 1 in the order feedback arrived, though the list holds the newest first;
        // the first entry with that id gets the reply.
        for (Map<String, Object> f : feedback) if (f.get("UserId").equals(id)) { f.put("ReTxt", text); return true; }
        return false;
    }

    /** Marks an order paid, as the payment notice would; a VIP order grants VIP to its user. */
    public static boolean pay(String orderNo) {
        Map<String, Object> o = find(orders, "merNo", orderNo);
        if (o == null) return false;
        o.put("state", 1);
        o.put("zy", "已支付");
        String type = String.valueOf(o.get("type"));
        if (!type.toLowerCase().contains("vip")) return true;
        for (Map.Entry<String, JsonElement> e : json("vip.json").getAsJsonObject().entrySet())
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                JsonObject v = p.getAsJsonObject();
                // An order grants the first plan, in any price list, whose Price equals its
                // payment exactly; if none matches, the order stays paid with no VIP.
                if (Double.parseDouble(v.get("Price").getAsString()) != (Double) o.get("Payment")) continue;
                Map<String, Object> old = vips.get(o.get("UserName"));
                Calendar due = Calendar.getInstance();
                // An unexpired VIP extends from its old due date, else from now: a 3-month plan
                // bought with 2 months left ends 5 months ahead; an earlier record's Cre_Datetime
                // is kept.
                if (old != null && ((Date) old.get("due")).after(due.getTime())) due.setTime((Date) old.get("due"));
                due.add(Calendar.MONTH, v.get("months").getAsInt());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("SVIP_ID", v.get("SVIP_ID").getAsString());
                m.put("Timer", v.get("Timer").getAsString());
                m.put("Price", v.get("Price").getAsString());
                m.put("Cre_Datetime", old != null ? old.get("Cre_Datetime") : now());
                m.put("Due_Datetime", format(due.getTime()));
                m.put("due", due.getTime());
                vips.put((String) o.get("UserName"), m);
                return true;
            }
        return true;
    }

    /** The next count requests to path (e.g. "/API/DownLoad_Open.aspx") answer 503. */
    public static void failNext(String path, int count) { failures.put(path, count); }

    static void handle(HttpExchange x) throws IOException {
        try {
            URI u = x.getRequestURI();
            String host = u.getHost() != null ? u.getHost() + ":" + u.getPort() : x.getRequestHeaders().getFirst("Host");
            String path = u.getRawPath();
            Integer fail = failures.get(path);
            if (fail != null && fail > 0) {
                failures.put(path, fail - 1);
                send(x, 503, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = host == null ? "" : host.replaceFirst(":-1$", ":80");
            if (!name.startsWith("203.0.113.10:") && !name.startsWith("203.0.113.1:")) {
                send(x, 404, "text/plain", ("unknown host " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String port = name.substring(name.indexOf(':') + 1);
            if (port.equals("8054")) {
                file(x, URLDecoder.decode(path, "UTF-8").substring(1));
                return;
            }
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            Map<String, byte[]> files = new HashMap<>();
            form(u.getRawQuery(), p);
            body(x, p, files);
            Object reply = api(port + path, p, files, x);
            if (reply == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else if (reply instanceof Integer) send(x, (Integer) reply, "text/plain", "ERROR".getBytes(StandardCharsets.UTF_8));
            else send(x, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One reply per endpoint: an object for JSON, an Integer for an error status, null for 404. */
    static Object api(String key, Map<String, String> p, Map<String, byte[]> files, HttpExchange x) throws Exception {
        switch (key) {
            // ApiUrls (new UI)
            case "8055/api/ad": {
                JsonObject ad = json("site.json").getAsJsonObject().getAsJsonObject("ad");
                return map("file_path", FILES + ad.get("file_path").getAsString(), "src", ad.get("src").getAsString());
            }
            case "8055/api/prices":
                return map("list", json("prices.json"));
            case "8055/api/models":
                return map("list", json("templates.json"));
            case "8055/api/voices": { // the new API gives whole URLs, like api/ad
                JsonArray list = json("voices.json").getAsJsonArray();
                for (JsonElement e : list)
                    for (String k : new String[]{"voiceimages", "introduce_url"})
                        e.getAsJsonObject().addProperty(k, FILES + e.getAsJsonObject().get(k).getAsString());
                return map("list", list);
            }
            case "8055/api/order": {
                Map<String, Object> o = order(p, p.get("price"));
                return o == null ? (Object) 400 : map("body", alipayOrder(o));
            }
            // Retrofit (ApiService)
            case "8055/BackMusic.asmx/SelectALL":
                return json("music.json");
            case "8055/Music.aspx":
                return json("community.json");
            case "8055/Feedback.aspx/Insert": {
                if (blank(p.get("FeedbackText"))) return map("state", false);
                Map<String, Object> f = map("UserId", feedback.size() + 1, "Accont", str(p.get("UserID")),
                        "CreDateTime", now(), "state", true, "ReTxt", "", "FeedbackText", p.get("FeedbackText"),
                        "Client_Type", str(p.get("Client_Type")));
                feedback.add(0, f);
                return f;
            }
            case "8055/Ret_Feedback.aspx":
                return filter(feedback, "Accont", str(p.get("UserID")));
            case "8055/Carouse.aspx": {
                List<Object> list = new ArrayList<>();
                JsonElement b = json("site.json").getAsJsonObject().getAsJsonObject("banners").get(str(p.get("AppName")));
                if (b != null) for (JsonElement e : b.getAsJsonArray()) list.add(map("pngurl", FILES + e.getAsString()));
                return list;
            }
            case "8055/Props.aspx": {
                List<Object> list = new ArrayList<>();
                if (!blank(p.get("Mobile_Type"))) for (JsonElement e : json("prices.json").getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    list.add(map("PropsID", o.get("id"), "PropsClass", o.get("propname"), "PropsPrice", o.get("price")));
                }
                return list;
            }
            case "8055/Create_Order.aspx": {
                Map<String, Object> o = order(p, p.get("Payment"));
                return map("merNo", o == null ? "ERROR" : o.get("merNo"));
            }
            case "8055/OredSelect.aspx": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> o : filter(orders, "UserName", str(p.get("UserName"))))
                    if (o.get("APPName").equals(str(p.get("AppName")))) list.add(o);
                return list;
            }
            case "8055/Send.aspx": {
                String phone = str(p.get("TELMobile"));
                if (!phone.matches("1\\d{10}")) return map("yzm", "ERROR");
                // No SMS is sent here: the code, six digits with leading zeros such as 000042,
                // comes back in the reply and is kept for smsCode; only 1 followed by ten digits
                // is accepted as a phone.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                return map("yzm", code);
            }
            case "8055/Voice.aspx": {
                String type = str(p.get("TypeConllect"));
                List<Object> list = new ArrayList<>();
                for (JsonElement e : json("voices.json").getAsJsonArray()) {
                    JsonObject v = e.getAsJsonObject();
                    if (type.equals("SelectALL") || type.equals(v.get("tone").getAsString()))
                        list.add(map("VoiceID", v.get("voiceid"), "VoiceName", v.get("voicename"), "VoiceImages", v.get("voiceimages"),
                                "VoiceShort", v.get("voiceshort"), "Type", v.get("type"), "introduce", v.get("introduce"),
                                "Tone", v.get("tone"), "Massage", v.get("massage")));
                }
                return list;
            }
            case "8055/Complete.asmx/CompleteSelect": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : json("samples.json").getAsJsonArray())
                    if (e.getAsJsonObject().get("CompleteClass").getAsString().equals(p.get("CompleteClass"))) list.add(e);
                return list;
            }
            case "8055/Video_Upload.aspx": {
                byte[] f = files.get("data_file");
                if (f == null || blank(p.get("File_Name"))) return 400;
                String rel = save("Video", p.get("data_file"), ".mp4", f);
                Map<String, Object> v = map("kind", "video", "UserName", str(p.get("UserName")),
                        "Video_File_Name", p.get("File_Name"), "Video_File", FILES + rel, "FileURl", rel);
                uploads.add(v);
                return v;
            }
            case "8055/Video_Select.aspx": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> v : filter(uploads, "UserName", str(p.get("MobilePhone"))))
                    if ("video".equals(v.get("kind"))) list.add(v);
                return list;
            }
            case "8055/Bell_Upload.aspx": {
                byte[] f = files.get("data_file");
                List<String> phones = new ArrayList<>();
                try {
                    for (JsonElement e : new JsonParser().parse(str(p.get("Mobile_Phone"))).getAsJsonArray())
                        phones.add(e.getAsJsonObject().get("Mobile").getAsString());
                } catch (RuntimeException e) {
                    phones.clear();
                }
                if (f == null || phones.isEmpty() || blank(p.get("Bell_Name"))) return map("UploadState", "ERROR");
                String no = "U" + stamp() + String.format("%04d", uploads.size() + 1);
                uploads.add(map("kind", "bell", "upload_no", no, "Mobile_Phone", phones, "Bell_Name", p.get("Bell_Name"),
                        "Bell_Text", str(p.get("Bell_Text")), "Bell_industry", str(p.get("Bell_industry")),
                        "FileURl", save("Bell", p.get("data_file"), ".mp3", f)));
                return map("UploadState", "SUCCESS", "upload_no", no);
            }
            case "8055/PassAgeWay/GetxunfeiID.aspx": {
                String type = "讯飞";
                try {
                    type = new JsonParser().parse(x.getAttribute("body").toString()).getAsJsonObject().get("Type_Name").getAsString();
                } catch (RuntimeException ignored) {
                }
                JsonElement id = json("site.json").getAsJsonObject().getAsJsonObject("engines").get(type);
                return id == null ? map("apistate", "ERROR", "Message", "unknown type " + type)
                        : map("apistate", "SUCCESS", "Message", "OK", "Code", map("APPKey_Id", id, "Type_Name", type));
            }
            case "8055/Svip/SVIP_Existence.aspx": {
                String phone = p.get("User_Phone");
                if (blank(phone)) return map("apistate", "ERROR", "Message", "User_Phone is empty");
                Map<String, Object> v = vips.get(phone);
                Map<String, Object> code = map("SVIP_ID", "0", "Timer", "", "Price", "", "Cre_Datetime", "", "Due_Datetime", "");
                if (v != null && ((Date) v.get("due")).after(new Date())) {
                    code = new LinkedHashMap<>(v);
                    code.remove("due");
                }
                return map("apistate", "SUCCESS", "Message", "OK", "Code", code);
            }
            case "8055/Svip/Android_VIP_Price.aspx": {
                JsonElement list = json("vip.json").getAsJsonObject().get(str(p.get("PriceType")));
                return list == null ? map("apistate", "ERROR", "Message", "unknown PriceType", "Code", new JsonArray())
                        : map("apistate", "SUCCESS", "Message", "OK", "Code", list);
            }
            case "8055/pay/alipay_signature.aspx": {
                Map<String, Object> o = find(orders, "merNo", p.get("merNo"));
                if (o == null || blank(p.get("Sign"))) return map("CodeState", "ERROR");
                if (!blank(p.get("upload_no"))) o.put("upload_no", p.get("upload_no"));
                return map("CodeState", "SUCCESS", "result_Code", alipayOrder(o));
            }
            case "8055/pay/WeChat_order.aspx": {
                Map<String, Object> o = blank(p.get("Sign")) ? null : order(p, cents(p.get("price")));
                if (o == null) return map("CodeState", "ERROR");
                o.put("PayType", "2");
                // The prepay id is built from the order number rather than asked of WeChat Pay,
                // and the reply carries no signed payment parameters.
                String prepay = "wx" + o.get("merNo");
                return map("CodeState", "SUCCESS", "result_Code", map("orderId", o.get("merNo"),
                        "timestamp", String.valueOf(new Date().getTime() / 1000),
                        "xml", "<xml><return_code>SUCCESS</return_code><prepay_id>" + prepay + "</prepay_id></xml>"));
            }
            // Users (1011): register and reset send the password, login sends its md5.
            case "1011/UserCreate/Create.aspx":
            case "1011/UpdatePwd/EditPwd.aspx":
            case "1011/UserLogin/Login.aspx": {
                String phone = p.get("User_Phone"), pwd = p.get("User_Pwd"), state;
                if (blank(phone) || blank(pwd)) state = "ERROR";
                else if (key.contains("Create")) state = users.putIfAbsent(phone, md5(pwd)) == null ? "SUCCESS" : "Account Exist";
                else if (!users.containsKey(phone)) state = "Account does not exist";
                else if (key.contains("Edit")) { users.put(phone, md5(pwd)); state = "SUCCESS"; }
                else state = users.get(phone).equalsIgnoreCase(pwd) ? "SUCCESS" : "ERROR";
                return map("CreateState", state);
            }
            // Reports (1013)
            case "1013/API/DownLoad_Open.aspx":
            case "1013/API/Insert_Activation.aspx": {
                String app = p.containsKey("AppName") ? p.get("AppName") : p.get("APPName");
                if (blank(app) || key.contains("Activation") && blank(p.get("pid"))) return 400;
                reports.add(key.substring(5) + " " + p);
                return map("State", "SUCCESS", "CreateState", "SUCCESS");
            }
        }
        return null;
    }

    /** A new unpaid order from the request, or null when the amount (yuan) or upload is wrong. */
    static Map<String, Object> order(Map<String, String> p, String amount) {
        double pay;
        try {
            pay = Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return null;
        }
        String upload = p.get("upload_no");
        // Zero, negative or NaN amounts fail the pay > 0 test; a blank upload_no is allowed, a
        // non-blank one must match a stored upload's upload_no.
        if (!(pay > 0) || !blank(upload) && find(uploads, "upload_no", upload) == null) return null;
        synchronized (orders) {
            int id = orders.size() + 1;
            String no = stamp() + String.format("%04d", id);
            String app = p.containsKey("APP_Name") ? p.get("APP_Name") : str(p.get("APPName"));
            Map<String, Object> o = map("merNo", no, "OrderNo", no, "OrderId", id, "CreDatetime", now(), "Payment", pay,
                    "Amount", pay, "state", 0, "zy", "未支付", "Duedatetime", "", "UserName", str(p.get("UserName")),
                    "TaskId", String.valueOf(id), "TaskName", str(p.get("TaskName")), "PayType", p.containsKey("PayType") ? p.get("PayType") : "1",
                    "APPName", app, "type", str(p.get("type")), "upload_no", str(upload), "pid", str(p.get("pid")), "client_id", str(p.get("client_id")));
            orders.add(o);
            return o;
        }
    }

    /** The order string the Alipay SDK takes for an app payment. */
    static String alipayOrder(Map<String, Object> o) throws IOException {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", (String) o.get("merNo"));
        biz.addProperty("total_amount", String.format("%.2f", (Double) o.get("Payment")));
        biz.addProperty("subject", blank((String) o.get("TaskName")) ? "订单" : (String) o.get("TaskName"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        // Unlike an order string from a real merchant server, this one has no app_id, sign_type or
        // sign; the amount keeps two decimals, so 9.9 is sent as 9.90.
        return "biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&timestamp=" + URLEncoder.encode(now(), "UTF-8") + "&version=1.0";
    }

    /** Files under 8054: stored uploads, else an image or an audio clip made for the path. */
    static void file(HttpExchange x, String rel) throws Exception {
        File f = new File(store, rel);
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase();
        if (!rel.contains("..") && f.isFile()) {
            send(x, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
            return;
        }
        byte[] b = media.get(rel);
        if (b == null && Arrays.asList("png", "jpg", "jpeg", "gif").contains(ext)) {
            boolean wide = rel.contains("banner");
            int w = wide ? 640 : 240, h = wide ? 260 : 240;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[w * h];
            // Made-up images: one flat colour whose hue comes from the path's hash, so the same
            // path always looks the same; paths containing banner get 640x260, others 240x240.
            Arrays.fill(px, Color.HSBtoRGB((rel.hashCode() & 255) / 255f, 0.45f, 0.85f));
            img.setRGB(0, 0, w, h, px, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, ext.equals("jpeg") ? "jpg" : ext, out);
            b = out.toByteArray();
        } else if (b == null && Arrays.asList("mp3", "wav", "m4a", "aac").contains(ext)) {
            // silence*: 5 minutes of silence to cut pauses from; any other name: an 8 s tone.
            boolean silent = rel.substring(rel.lastIndexOf('/') + 1).startsWith("silence");
            File out = File.createTempFile("media", "." + ext, store);
            // Made-up audio from ffmpeg's lavfi sources: a tone's pitch is 300 plus the low nine
            // bits of the path's hash, so 300 to 811 Hz; if ffmpeg fails, b stays null and the
            // reply is 404.
            Process ff = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                    silent ? "anullsrc=r=16000:cl=mono" : "sine=frequency=" + (300 + (rel.hashCode() & 511)) + ":sample_rate=16000",
                    "-t", silent ? "300" : "8", "-ac", "1", "-b:a", "32k", out.getPath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (ff.waitFor() == 0) b = Files.readAllBytes(out.toPath());
            out.delete();
        }
        if (b == null) {
            send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Made clips are cached and served again from memory, but a stored upload at the same path
        // is looked up first and wins.
        media.put(rel, b);
        send(x, 200, ext.equals("png") || ext.equals("gif") ? "image/" + ext : ext.startsWith("jp") ? "image/jpeg"
                : ext.equals("mp3") ? "audio/mpeg" : "audio/" + ext, b);
    }

    /** Saves an upload under store/dir with a new name (keeping a plain extension) and returns its path. */
    static String save(String dir, String fileName, String ext, byte[] f) throws IOException {
        String e = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);
        // Names start with the count of earlier uploads plus one and a stamp to the second:
        // song.wav with 2 earlier uploads gives Bell/3_, the stamp, then .wav; a name without a
        // dot or with an odd extension takes ext.
        String rel = dir + "/" + (uploads.size() + 1) + "_" + stamp() + (e.matches("[A-Za-z0-9]{1,5}") && fileName.contains(".") ? "." + e : ext);
        File out = new File(store, rel);
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), f);
        return rel;
    }

    /** Fills p from the body: JSON object, url-encoded form or multipart (files keep their bytes). */
    static void body(HttpExchange x, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        byte[] b = readAll(x);
        String type = str(x.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(b, StandardCharsets.UTF_8);
        x.setAttribute("body", text);
        if (type.startsWith("multipart/")) {
            byte[] sep = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            int i = indexOf(b, sep, 0);
            while (i >= 0) {
                // start skips the boundary and the CRLF after it; a part's data ends 2 bytes
                // before the next boundary, dropping the CRLF in front of it.
                int start = i + sep.length + 2, next = indexOf(b, sep, start);
                if (next < 0) break;
                int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String h = new String(b, start, head - start, StandardCharsets.UTF_8);
                String name = h.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] part = Arrays.copyOfRange(b, head + 4, next - 2);
                if (h.contains("filename=")) {
                    files.put(name, part);
                    p.put(name, h.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else p.put(name, new String(part, StandardCharsets.UTF_8));
                i = next;
            }
        } else if (text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else if (type.startsWith("application/x-www-form-urlencoded")) form(text, p);
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(HttpExchange x) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = x.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }

    static JsonElement json(String name) {
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(new File(data, name).toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        List<Map<String, Object>> l = filter(list, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> list, String key, Object value) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (list) {
            for (Map<String, Object> m : list) if (value != null && value.equals(m.get(key))) l.add(m);
        }
        return l;
    }

    static String cents(String s) {
        try {
            // Whole cents only: 990 gives 9.9, while 9.90 or a blank value fails and yields null,
            // which order then rejects.
            return String.valueOf(Integer.parseInt(s) / 100.0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static String str(String s) { return s == null ? "" : s; }
    static String now() { return format(new Date()); }
    static String format(Date d) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d); }
    static String stamp() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); }
}
