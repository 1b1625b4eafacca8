// Stand-in for the vendor's two HTTP back-end services, for this project: the sign-in service
// (user/v1/...) and the billing and SIM-card API (cloud storage, orders, payment signing, cards,
// device history, app version). A small HTTP server on 127.0.0.1 in the app's process that answers
// from its own in-memory state and the settings in stubs/standin/backend.json. It never marks an
// order paid. It also keeps the accounts of the vendor's account SDK: its own and the older ones
// listed in the settings, which only that SDK holds.
package standin.backend;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import standin.cloud.StandInCloud;

public final class VendorServer {

    private static final String TAG = "VendorServer";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** PKCS#8 (DER, Base64) private half of the key pair whose public half is in tool.RSAUtils. */
    private static final String PRIVATE_KEY =
            "MIIExNFUHKLGUmoxjwhP2b9LYXONRUJNUCyxrcRqWxPSPjXYQVMGPOX81ro67N5AUw3Xn7qGFVwRQ509M2XQ1tOj5CppnJRK"
            + "iGo6cgiUzIWK0of9b/GZgkABo2zS9Ox+45cbJB5bTp1eqROz9mYwhDZi2aT+V0cEYTq0BJOaZNb+l9Ka07dE9x7q/qJ0D0K8"
            + "hg1U0O7kA5dSjiGWMV3WOK6it+aPuJeVbFypNJvWostMoz+xIilt2/4SX9GapMZtpgGLBXZ5F9hTKipE0oGzY1voWPMUI1/E"
            + "zcaX36FkJOF4Yt9UEXVZobh0Z4id6WXwMGuB21lsmtB+o4KcHXRlDH8kUeq59FJLhkSKPZdWc28fQGZu1m1kH0PAEgMU8Zb2"
            + "PVHGxzkUDzRVYLHEcpHKX15EKLFzaQUU2NOccGcZkhP2/DJc32a6O6JllxsTyDOE6UiCis7bqhql7/snc3U1l6Ye+h9/r3hY"
            + "J9ICVTgFU7PNXv/Fn1fd6Pf6EZm5tPNtnfzB5KtHweXHLydlklp7SEbEUvs9ECf+UykE4VRQCpRZqC6AaZv3hlkhufDtZsog"
            + "vwWFow/Z9Y8uBmOmPVkmyG7O5bBePJUFg0PmIU0M2BdIPHlrGCEP2CzWK5nwx0/b9TQ7BEuLQ/PPJ256ZpG/xKrMAq/sAF4o"
            + "1dScFom9qkTz7OpJllsx4ykmiId6Wpd8Ip2RFTmbY/g6HPbeYnu4Gc0aaYZpirwbH3s+Dv8JbPTZdPAWZ+e+S1R2n5PHvHHv"
            + "aJavXaQFFEksdsSm4IeoiSoFdyOVrirbf+9Om7jKEzU+judppCcOMuK5OJvFQtd/LuZCT5x1y+vJPrYl1T/kxe0F9rKjVOFx"
            + "P5BKABrOtvUEAbM13jjKeRMsgRxvJAnZYn9btknORF/Nz3+kgH1gnXwg/NAUoEB0OYGppCovasSk3PmGu3WwOR5UKMvUUqgG"
            + "/gJEESoF3y6ndHuvt/3C3odsVPH/wQdVLQVX35kqnRjSs0z3LEbftF1FvS9QjjZpjjDY/bCl3zs9K7lCMSD8w6waQWVnBpBC"
            + "bRoXuVf+ZyYqjcklj5kknuI6JpfOLnf4L51RSM6K2AQVvUMCAwXUysWbIrV2UdJiV6rmdnfrC01mR8SI5gP5zRBsoGMJUkVy"
            + "51hMpBc1aWyE3lW8dXksRDxz0ghLG/2FVPG995R5M0bJ85aYyHE8+YahkNaBZXhnJZ1C1Moz1LJuPQQx/KUZX+O9riFXTO2Y"
            + "RHGDEaNfKTrQxsILLKOdNTO5CDFVcO9BHp1BTUmvPOUmNzzfnQya8PzPFmdXer6uYcuYv+nqg89Nc/CDD8ZnGUfWMLz2hHvn"
            + "6n828kWX952HRlmmINlqkcVARmmT5fQWyQihrJlZmmr+CRVPmbMJ5MmMHP2h0vpEbjW0QsJhAO74jHa3c4iI74fBMCt464Gu"
            + "4wB0Q3rcGgZUSFGe7yCcJzWVUtGxTlIqF6lliN274fPJu154kHu7nf5LNA3rWD6iL4mbpw8DkFJbgUopiZle2giUDv+YCRBL"
            + "bpdmSbQ13VCj12NhuJqzJyJ8H3MpX5CvEu43X8Ll6Z/IvEeFDuBxqEmibapYjkGsxZMKqXmmLHL231i1nkkIZJq=";

    /** A refused request: answered with this code in the service's JSON. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code) {
            this.code = code;
        }
    }

    private static String sBaseUrl;
    private static JSONObject sSettings;
    private static final SecureRandom sRandom = new SecureRandom();
    private static int sOrderSeq;

    /** accounts by user name (phone number or e-mail address) */
    private static final Map<String, JSONObject> sAccounts = new LinkedHashMap<>();
    /** older accounts that only the account SDK holds (settings "olderAccounts"), by user name */
    private static final Map<String, JSONObject> sOlderAccounts = new LinkedHashMap<>();
    /** versionCode of the newest app release, when one came out after the settings' appVersionCode */
    static Integer sReleased;
    /** "purpose:number" to {code, countryCode, until} */
    private static final Map<String, JSONObject> sCaptchas = new HashMap<>();
    private static final Map<String, String> sAuthCodes = new HashMap<>();
    /** WeChat users that have signed in here, each named by the first code it came with */
    private static final List<String> sWechatUsers = new ArrayList<>();
    private static final List<JSONObject> sOrders = new ArrayList<>();
    /** free SIM packages handed out (card/receiveSimPkg) */
    private static final List<JSONObject> sGrants = new ArrayList<>();
    /** free cloud trial per iotId */
    private static final Map<String, JSONObject> sFreeCloud = new HashMap<>();
    /** device history (device/setDevice) per user id */
    private static final Map<String, List<JSONObject>> sHistory = new HashMap<>();
    /** real-name phone per ICCID (authentication/upload) */
    private static final Map<String, String> sRealName = new HashMap<>();

    private VendorServer() {
    }

    /** http://127.0.0.1:port/ of the running server; the first call starts it on a free port. */
    public static synchronized String baseUrl() {
        if (sBaseUrl == null) {
            try (InputStream in = VendorServer.class.getResourceAsStream("/standin/backend.json")) {
                sSettings = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                Thread accept = new Thread(() -> {
                    while (true) {
                        try {
                            Socket socket = server.accept();
                            Thread t = new Thread(() -> serve(socket), TAG + "-request");
                            t.setDaemon(true);
                            t.start();
                        } catch (IOException e) {
                            Log.e(TAG, "accept failed", e);
                            return;
                        }
                    }
                }, TAG);
                accept.setDaemon(true);
                accept.start();
                sBaseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
                loadOlderAccounts();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("vendor stand-in not started", e);
            }
        }
        return sBaseUrl;
    }

    /** The app process started anew: this in-process server's records start empty again. */
    public static synchronized void newProcess() {
        sAccounts.clear();
        sCaptchas.clear();
        sAuthCodes.clear();
        sWechatUsers.clear();
        sOrders.clear();
        sGrants.clear();
        sFreeCloud.clear();
        sHistory.clear();
        sRealName.clear();
        sReleased = null;
        loadOlderAccounts();
    }

    private static void loadOlderAccounts() {
        sOlderAccounts.clear();
        JSONArray older = sSettings == null ? new JSONArray() : sSettings.optJSONArray("olderAccounts");
        for (int i = 0; i < older.length(); i++) {
            JSONObject a = older.optJSONObject(i);
            try {
                sOlderAccounts.put(a.getString("username"), new JSONObject(a.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An account of the account SDK: one of this service's or an older one. */
    private static JSONObject sdkAccount(String name) {
        JSONObject a = sAccounts.get(name);
        return a != null ? a : sOlderAccounts.get(name);
    }

    /** The account SDK's account of that name (without its password), or null. */
    public static synchronized JSONObject account(String name) {
        JSONObject account = sdkAccount(name);
        if (account == null) {
            return null;
        }
        try {
            JSONObject copy = new JSONObject(account.toString());
            copy.remove("password");
            return copy;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account SDK's reset: sends a code to the account's phone or address; false when there is no such account. */
    public static synchronized boolean sendResetCode(String name) {
        if (sdkAccount(name) == null) {
            return false;
        }
        try {
            issueCaptcha("sdk-reset", name, "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Sets the account's new password with the code sent to it: 0, or the refusal code. */
    public static synchronized int resetPassword(String name, String code, String password) {
        JSONObject a = sdkAccount(name);
        try {
            if (a == null) {
                throw new Refusal(300001);
            }
            checkCaptcha("sdk-reset", name, code);
            a.put("password", password);
            return 0;
        } catch (Refusal r) {
            return r.code;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account an issued auth code belongs to (without its password), or null. */
    public static synchronized JSONObject accountForAuthCode(String authCode) {
        String name = authCode == null ? null : sAuthCodes.get(authCode);
        return name == null || !sAccounts.containsKey(name) ? null : account(name);
    }

    public static synchronized boolean checkPassword(String account, String password) {
        JSONObject a = sdkAccount(account);
        return a != null && !a.optString("password").isEmpty() && a.optString("password").equals(password);
    }

    /** An order as the service keeps it (the tests' way to look at one), or null. */
    static synchronized JSONObject order(String orderId) {
        for (JSONObject o : sOrders) {
            if (o.optString("orderId").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** The phone number a card's real name is registered with (authentication/upload), or null. */
    static synchronized String realName(String iccid) {
        return sRealName.get(iccid);
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(body, n, length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            String path = request[1].replaceFirst("^/+", "").replaceFirst("\\?.*$", "");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String answer = answer(request[0], Uri.decode(path), new JSONObject(text.isEmpty() ? "{}" : text));
            byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            os.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            Log.e(TAG, "request failed", e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The JSON text answering a request, or null for a resource the services do not have. */
    private static synchronized String answer(String method, String path, JSONObject in) throws Exception {
        Log.i(TAG, method + " /" + path);
        boolean user = path.startsWith("user/v1/");
        try {
            Object data = user ? user(method, path.substring(8).split("/"), in) : billing(path, in);
            if (data == null) {
                return null;
            }
            // The sign-in service answers success with code 200, the billing API with code 0.
            return new JSONObject().put("code", user ? 200 : 0).put("data", data).toString();
        } catch (Refusal r) {
            return new JSONObject().put("code", r.code).put("message", "refused").toString();
        }
    }

    // ---------------------------------------------------------------- sign-in service

    private static Object user(String method, String[] p, JSONObject in) throws Exception {
        String what = p[0] + (p.length > 1 ? "/" + p[1] : "");
        JSONObject out = new JSONObject();
        if (p[0].equals("checkuser") && p.length == 2) {
            // An older account lives only in the account SDK's system.
            JSONObject a = sdkAccount(p[1]);
            return out.put("isHistory", sOlderAccounts.containsKey(p[1]) && !sAccounts.containsKey(p[1]) ? 1 : 0)
                    .put("identityId", a == null ? "" : a.getString("identityId"));
        }
        if (p.length == 4 && p[1].equals("captcha") && p[2].equals("username")) {
            boolean exists = sAccounts.containsKey(p[3]);
            if (p[0].equals("signup") && exists) {
                throw new Refusal(300002);
            }
            if ((p[0].equals("signin") || p[0].equals("reset-pwd")) && !exists) {
                throw new Refusal(300001);
            }
            issueCaptcha(p[0], p[3], in.optString("countryCode"));
            return out;
        }
        if (what.equals("signup")) {
            String name = in.optString("username");
            if (sAccounts.containsKey(name)) {
                throw new Refusal(300002);
            }
            checkCaptcha("signup", name, in.optString("captcha"));
            return out.put("identityId", newAccount(name, in.optString("password")).getString("identityId"));
        }
        if (what.equals("signin")) {
            JSONObject a = sAccounts.get(in.optString("username"));
            if (a == null) {
                throw new Refusal(300001);
            }
            if (!in.optString("captcha").isEmpty()) {
                checkCaptcha("signin", a.getString("username"), in.optString("captcha"));
            } else if (!checkPassword(a.getString("username"), in.optString("password"))) {
                throw new Refusal(300000);
            }
            return out.put("code", authCode(a));
        }
        if (what.equals("signin/wechat") && p.length == 3) {
            // There is no WeChat to ask whom the code belongs to, so the code names the WeChat user.
            String wechat = "wx-" + p[2];
            // WeChat's OAuth codes are single-use and short-lived, so a real exchange turns fresh
            // codes into the same WeChat user; here every new code becomes a new user and only a
            // repeated code maps to the same one.
            if (!sWechatUsers.contains(wechat)) {
                sWechatUsers.add(wechat);
            }
            out.put("username", wechat);
            for (JSONObject a : sAccounts.values()) {
                if (wechat.equals(a.optString("wechat"))) {
                    return out.put("phone", a.getString("phone")).put("code", authCode(a));
                }
            }
            return out.put("phone", JSONObject.NULL);
        }
        if (what.equals("bind/captcha") && p.length == 5) {
            if (!sWechatUsers.contains(p[4])) {
                throw new Refusal(300001);
            }
            issueCaptcha("bind", p[3], in.optString("countryCode"));
            return out;
        }
        if (what.equals("bind/wechat")) {
            String phone = in.optString("phone");
            if (!sWechatUsers.contains(in.optString("username"))) {
                throw new Refusal(300001);
            }
            checkCaptcha("bind", phone, in.optString("captcha"));
            JSONObject a = sAccounts.get(phone);
            if (a == null) {
                a = newAccount(phone, "");
            }
            a.put("wechat", in.optString("username"));
            return out.put("code", authCode(a));
        }
        if (p[0].equals("reset-pwd") && p.length == 2 && method.equals("PUT")) {
            JSONObject a = sAccounts.get(p[1]);
            if (a == null) {
                throw new Refusal(300001);
            }
            checkCaptcha("reset-pwd", p[1], in.optString("captcha"));
            a.put("password", in.optString("password"));
            return out;
        }
        if (p[0].equals("destroy") && p.length == 2) {
            for (Map<String, JSONObject> held : java.util.Arrays.asList(sAccounts, sOlderAccounts)) {
                for (JSONObject a : held.values()) {
                    if (a.getString("openId").equals(p[1])) {
                        held.remove(a.getString("username"));
                        sAuthCodes.values().removeIf(a.getString("username")::equals);
                        return out;
                    }
                }
            }
            throw new Refusal(300001);
        }
        if (p[0].equals("version") && p.length == 2 && method.equals("GET")) {
            JSONArray review = sSettings.getJSONArray("reviewVersions");
            boolean check = false;
            for (int i = 0; i < review.length(); i++) {
                check |= review.getString(i).equals(p[1]);
            }
            return out.put("isCheck", check);
        }
        return null;
    }

    private static JSONObject newAccount(String name, String password) throws JSONException {
        String id = "u" + Long.toHexString(sRandom.nextLong() & Long.MAX_VALUE);
        boolean mail = name.contains("@");
        JSONObject a = new JSONObject().put("identityId", id).put("openId", id).put("username", name)
                .put("phone", mail ? "" : name).put("email", mail ? name : "").put("password", password)
                .put("createTime", time(System.currentTimeMillis(), TIME));
        sAccounts.put(name, a);
        return a;
    }

    private static String authCode(JSONObject account) throws JSONException {
        String code = Long.toHexString(sRandom.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        sAuthCodes.put(code, account.getString("username"));
        return code;
    }

    /** Makes a 6-digit code for the number or address and logs the text the SMS or mail carries. */
    private static void issueCaptcha(String purpose, String to, String countryCode) throws JSONException {
        String code = String.format(Locale.US, "%06d", sRandom.nextInt(1000000));
        int minutes = sSettings.getInt("captchaMinutes");
        sCaptchas.put(purpose + ":" + to, new JSONObject().put("code", code)
                .put("until", System.currentTimeMillis() + minutes * 60000L));
        Log.i(TAG, (to.contains("@") ? "Mail to " + to : "SMS to " + countryCode + " " + to)
                + ": Your verification code is " + code + ", valid for " + minutes + " minutes.");
    }

    /** A code is good once: 300005 when none was issued or it differs, 300006 when it ran out. */
    private static void checkCaptcha(String purpose, String to, String given) throws JSONException {
        JSONObject c = sCaptchas.get(purpose + ":" + to);
        if (c == null || !c.getString("code").equals(given)) {
            throw new Refusal(300005);
        }
        sCaptchas.remove(purpose + ":" + to);
        if (System.currentTimeMillis() > c.getLong("until")) {
            throw new Refusal(300006);
        }
    }

    // ---------------------------------------------------------------- billing and SIM-card API

    private static Object billing(String path, JSONObject in) throws Exception {
        switch (path) {
            case "app/version":
                return new JSONObject().put("versionCode", sReleased != null ? sReleased : sSettings.getInt("appVersionCode"));
            case "cloudstorage/packagelist":
                return sSettings.getJSONArray("cloudPackages");
            case "cloudstorage/orderlist":
                return cloudOrders(in.optString("iotId"), in.optInt("pageNo"), in.optInt("pageSize", 20));
            case "cloudstorage/free/detail":
                camera(in.optString("iotId"));
                return freeCloud(in.optString("iotId"));
            case "cloudstorage/free/consume":
                return consumeFreeCloud(in.optString("iotId"));
            case "order/generateCloudStorageOrder":
                return newCloudOrder(in);
            case "order/generateOrder":
                return newSimOrder(in);
            case "pay/wechatSign":
            case "pay/cloudStorage/wechatSign":
                return wechatSign(orderFromCipher(in.optString("orderId")));
            case "pay/aliSign":
            case "pay/aliSignPeriod":
            case "pay/cloudStorage/aliSign":
                return aliSign(orderFromCipher(in.optString("orderId")), path.endsWith("Period"));
            case "order/orderDetail":
            case "order/cloudOrderDetail":
                JSONObject order = orderFromCipher(in.optString("orderId"));
                return new JSONObject().put("orderId", order.getString("orderId"))
                        .put("payStatus", order.getInt("paymentStatus"));
            case "card/detail":
                return cardDetail(card(in.optString("iccid")));
            case "card/isbind":
                return cardIsBind(in);
            case "card/products":
                return products(card(in.optString("iccid")));
            case "card/isReceive":
                freeProduct(card(in.optString("iccid")), null);
                return new JSONObject();
            case "card/receiveSimPkg":
                return receiveSimPackage(in);
            case "device/setDevice":
                return setDeviceHistory(in);
            case "device/queryDevice":
                List<JSONObject> history = sHistory.get(in.optString("userId"));
                return new JSONArray(history == null ? new ArrayList<JSONObject>() : history);
            case "properties/get":
                return properties(in);
            case "bydevice/queryuser":
                return owner(in);
            case "authentication/upload":
            case "authentication/find":
                return realName(path.endsWith("upload"), in);
            default:
                return null;
        }
    }

    private static StandInCloud.Camera camera(String iotId) {
        StandInCloud.Camera c = StandInCloud.get().camera(iotId);
        if (c == null) {
            throw new Refusal(-1);
        }
        return c;
    }

    // ---- cloud storage

    private static JSONObject cloudOrders(String iotId, int pageNo, int pageSize) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : sOrders) {
            if (iotId.equals(o.optString("iotId"))) {
                JSONObject copy = new JSONObject(o.toString());
                copy.put("expired", stamp(o.getString("endTime")) < System.currentTimeMillis() ? 1 : 0);
                mine.add(copy);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = pageNo * pageSize; i < mine.size() && i < (pageNo + 1) * pageSize; i++) {
            page.put(mine.get(i));
        }
        return new JSONObject().put("orderList", page).put("pageNo", pageNo)
                .put("pageCount", (mine.size() + pageSize - 1) / pageSize);
    }

    private static JSONObject freeCloud(String iotId) throws JSONException {
        JSONObject taken = sFreeCloud.get(iotId);
        if (taken != null) {
            return taken;
        }
        JSONObject free = sSettings.getJSONObject("freeCloud");
        return new JSONObject().put("consumed", 0).put("lifecycle", free.getString("lifecycle"))
                .put("type", free.getInt("type"));
    }

    /** The free trial: once per camera (-3 the second time). */
    private static JSONObject consumeFreeCloud(String iotId) throws JSONException {
        camera(iotId);
        if (sFreeCloud.containsKey(iotId)) {
            throw new Refusal(-3);
        }
        long now = System.currentTimeMillis();
        JSONObject trial = freeCloud(iotId).put("consumed", 1).put("startTime", time(now, TIME))
                .put("endTime", time(now + sSettings.getJSONObject("freeCloud").getInt("days") * 86400000L, TIME));
        sFreeCloud.put(iotId, trial);
        return trial;
    }

    /**
     * An unpaid order for one of the packages (looked up by commodityCode; its price and terms are
     * the package's). It starts now, or with immediateUse false when the camera's paid plans end.
     */
    private static JSONObject newCloudOrder(JSONObject in) throws Exception {
        StandInCloud.Camera camera = camera(in.optString("iotId"));
        JSONObject pack = null;
        JSONArray packs = sSettings.getJSONArray("cloudPackages");
        for (int i = 0; i < packs.length(); i++) {
            if (packs.getJSONObject(i).getString("commodityCode").equals(in.optString("commodityCode"))) {
                pack = packs.getJSONObject(i);
            }
        }
        if (pack == null) {
            throw new Refusal(-1);
        }
        long start = System.currentTimeMillis();
        if (!in.optBoolean("immediateUse", true)) {
            for (JSONObject o : sOrders) {
                if (camera.iotId.equals(o.optString("iotId")) && o.getInt("paymentStatus") == 1) {
                    start = Math.max(start, stamp(o.getString("endTime")));
                }
            }
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        end.add(Calendar.MONTH, pack.getInt("months"));
        JSONObject order = newOrder(in).put("iotId", camera.iotId)
                .put("commodityCode", pack.getString("commodityCode"))
                .put("commodityName", pack.getString("commodityName"))
                .put("commodityType", pack.getInt("recordType"))
                .put("recordType", pack.getInt("recordType"))
                .put("specification", pack.getString("specification"))
                .put("lifecycle", pack.getInt("lifecycle")).put("months", pack.getInt("months"))
                .put("price", pack.getString("price")).put("recordDuration", in.optInt("recordDuration"))
                .put("startTime", time(start, TIME)).put("endTime", time(end.getTimeInMillis(), TIME));
        return new JSONObject().put("orderId", order.getString("orderId"));
    }

    private static JSONObject newOrder(JSONObject in) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject()
                .put("orderId", time(now, "yyyyMMddHHmmss") + String.format(Locale.US, "%04d", ++sOrderSeq))
                .put("userid", in.optString("userid")).put("productKey", in.optString("product_key"))
                .put("deviceName", in.optString("device_name")).put("createTime", time(now, TIME))
                .put("paymentStatus", 0);
        sOrders.add(order);
        return order;
    }

    // ---- payment

    private static JSONObject orderFromCipher(String cipherText) throws Exception {
        String id;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            id = new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(-1);
        }
        JSONObject order = order(id);
        if (order == null) {
            throw new Refusal(-1);
        }
        return order;
    }

    private static String sign(String text) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
        s.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
    }

    /** A signed prepay for the WeChat app; the order stays unpaid until the payment is made. */
    private static JSONObject wechatSign(JSONObject order) throws Exception {
        // WeChat Pay issues prepay ids from its own order API and checks the app's sign with the
        // merchant's key over a string that also carries appid and partnerid; this prepay id and
        // RSA sign are made here, so WeChat Pay would not accept them.
        String prepay = "wx" + order.getString("orderId");
        String nonce = Long.toHexString(sRandom.nextLong() & Long.MAX_VALUE);
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject().put("prepay_id", prepay).put("nonce_str", nonce).put("timeStamp", stamp)
                .put("sign", sign("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + stamp));
    }

    /** The signed order text the Alipay SDK is given; the order stays unpaid. */
    private static String aliSign(JSONObject order, boolean period) throws Exception {
        // An Alipay app payment string also carries app_id, method and biz_content and is signed
        // with the key registered for the app at Alipay; this text has only the order fields and
        // this server's own sign.
        String text = "out_trade_no=" + order.getString("orderId") + "&total_amount=" + order.getString("price")
                + "&subject=" + Uri.encode(order.optString("commodityName", order.optString("serviceName")))
                + "&product_code=" + (period ? "CYCLE_PAY_AUTH" : "QUICK_MSECURITY_PAY");
        return text + "&sign=" + Uri.encode(sign(text));
    }

    // ---- SIM cards

    /** The settings card whose ICCID matches (on the first 19 digits; devices report it with or without the check digit). */
    private static JSONObject card(String iccid) throws JSONException {
        JSONArray cards = sSettings.getJSONArray("cards");
        for (int i = 0; iccid.length() >= 19 && i < cards.length(); i++) {
            if (cards.getJSONObject(i).getString("iccid").regionMatches(true, 0, iccid, 0, 19)) {
                return cards.getJSONObject(i);
            }
        }
        throw new Refusal(-1);
    }

    private static JSONObject cardDetail(JSONObject card) throws Exception {
        long today = midnight(System.currentTimeMillis());
        JSONArray services = new JSONArray();
        JSONArray own = card.getJSONArray("services");
        for (int i = 0; i < own.length(); i++) {
            JSONObject s = own.getJSONObject(i);
            long start = today + s.getInt("startDays") * 86400000L;
            services.put(service(s.getString("serviceId"), s.getString("serviceName"), s.getInt("total"),
                    s.getInt("used"), start, today + s.getInt("endDays") * 86400000L, start));
        }
        // Packages bought (paid orders) and free packages handed out run from the day they were made.
        List<JSONObject> taken = new ArrayList<>(sGrants);
        for (JSONObject o : sOrders) {
            if (o.getInt("paymentStatus") == 1) {
                taken.add(o);
            }
        }
        for (JSONObject o : taken) {
            if (card.getString("iccid").equals(o.optString("iccid"))) {
                long made = stamp(o.getString("createTime"));
                services.put(service(o.getString("orderId"), o.getString("serviceName"), o.getInt("total"), 0,
                        midnight(made), midnight(made) + o.getInt("days") * 86400000L, made));
            }
        }
        return new JSONObject().put("iccid", card.getString("iccid")).put("cardshop", card.getInt("cardshop"))
                .put("cardStatus", card.getString("cardStatus")).put("jumpUrl", card.getString("jumpUrl"))
                .put("serviceInfos", services);
    }

    private static JSONObject service(String id, String name, int total, int used, long start, long end, long made)
            throws JSONException {
        long now = System.currentTimeMillis();
        return new JSONObject().put("serviceId", id).put("serviceName", name).put("total", total).put("used", used)
                .put("serviceCreateTime", time(made, "yyyyMMddHHmmss"))
                .put("serviceStartTime", time(start, "yyyyMMdd")).put("serviceEndTime", time(end, "yyyyMMdd"))
                .put("serviceStatus", now < start ? "TOBE_ACTIVE" : now < end + 86400000L ? "ACTIVE" : "EXPIRED");
    }

    /**
     * Whether the card in the camera may be used there: -2 when the camera reports no card, -1
     * when the card is not one of ours or, for a camera locked to its card (simbind 1), belongs
     * to another camera.
     */
    private static JSONObject cardIsBind(JSONObject in) throws JSONException {
        if (in.optString("iccid").isEmpty()) {
            throw new Refusal(-2);
        }
        String boundTo = card(in.optString("iccid")).optString("deviceName");
        if (in.optInt("simbind") == 1 && !boundTo.isEmpty() && !boundTo.equals(in.optString("deviceName"))) {
            throw new Refusal(-1);
        }
        return new JSONObject();
    }

    private static JSONArray products(JSONObject card) throws JSONException {
        JSONArray list = sSettings.getJSONObject("cardProducts").optJSONArray(String.valueOf(card.getInt("cardshop")));
        return list == null ? new JSONArray() : list;
    }

    private static JSONObject product(JSONObject card, String goodsId) throws JSONException {
        JSONArray list = products(card);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("goodsId").equals(goodsId)) {
                return list.getJSONObject(i);
            }
        }
        throw new Refusal(-2);
    }

    private static String price(JSONObject product) throws JSONException {
        return product.getJSONArray("priceInfos").getJSONObject(0).getString("price");
    }

    /**
     * The free package of the card's shop (goodsId null: any), -2 when it has none, -3 when the
     * card has had it.
     */
    private static JSONObject freeProduct(JSONObject card, String goodsId) throws JSONException {
        JSONArray list = products(card);
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            if (price(p).equals("0") && (goodsId == null || goodsId.equals(p.getString("goodsId")))) {
                for (JSONObject g : sGrants) {
                    if (g.getString("iccid").equals(card.getString("iccid")) && g.getString("goodsId").equals(p.getString("goodsId"))) {
                        throw new Refusal(-3);
                    }
                }
                return p;
            }
        }
        throw new Refusal(-2);
    }

    private static JSONObject receiveSimPackage(JSONObject in) throws JSONException {
        JSONObject card = card(in.optString("iccid"));
        JSONObject p = freeProduct(card, in.optString("goodsId"));
        JSONObject grant = new JSONObject().put("orderId", "F" + time(System.currentTimeMillis(), "yyyyMMddHHmmss")
                + String.format(Locale.US, "%04d", ++sOrderSeq)).put("iccid", card.getString("iccid"))
                .put("goodsId", p.getString("goodsId")).put("serviceName", p.getString("serviceName"))
                .put("total", p.getInt("total")).put("days", p.getInt("days")).put("userid", in.optString("userid"))
                .put("createTime", time(System.currentTimeMillis(), TIME));
        sGrants.add(grant);
        return new JSONObject().put("orderId", grant.getString("orderId"));
    }

    /** An unpaid order for a priced package of the card's shop, at the package's price. */
    private static JSONObject newSimOrder(JSONObject in) throws JSONException {
        JSONObject card = card(in.optString("iccid"));
        JSONObject p = product(card, in.optString("goodsId"));
        if (price(p).equals("0")) {
            throw new Refusal(-1);
        }
        JSONObject order = newOrder(in).put("iccid", card.getString("iccid")).put("cardshop", card.getInt("cardshop"))
                .put("goodsId", p.getString("goodsId")).put("serviceName", p.getString("serviceName"))
                .put("serviceType", p.getString("serviceType")).put("isPeriod", p.getInt("isPeriod"))
                .put("price", String.format(Locale.US, "%.2f", Long.parseLong(price(p)) / 100.0))
                .put("total", p.getInt("total")).put("days", p.getInt("days"));
        return new JSONObject().put("orderId", order.getString("orderId"));
    }

    /** Remembers the camera (by deviceName) among the user's devices, newest value kept. */
    private static JSONObject setDeviceHistory(JSONObject in) throws JSONException {
        List<JSONObject> list = sHistory.get(in.optString("userId"));
        if (list == null) {
            list = new ArrayList<>();
            sHistory.put(in.optString("userId"), list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getString("deviceName").equals(in.optString("deviceName"))) {
                list.remove(i);
            }
        }
        list.add(new JSONObject().put("deviceName", in.optString("deviceName")).put("deviceNick", in.optString("deviceNick"))
                .put("productKey", in.optString("productKey")).put("iccid", in.optString("iccid")));
        return new JSONObject();
    }

    /** The camera's properties as the IoT cloud has them: [{attribute, value}, ...]. */
    private static JSONArray properties(JSONObject in) throws JSONException {
        StandInCloud.Camera c = StandInCloud.get().byDeviceName(in.optString("productKey"), in.optString("deviceName"));
        if (c == null) {
            throw new Refusal(-1);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Object> e : c.props.entrySet()) {
            list.put(new JSONObject().put("attribute", e.getKey()).put("value", e.getValue()));
        }
        return list;
    }

    /** Who has the camera: {"message": the owner's account name}; -1 when nobody does. */
    private static JSONObject owner(JSONObject in) throws JSONException {
        StandInCloud.Camera c = StandInCloud.get().byDeviceName(in.optString("productKey"), in.optString("deviceName"));
        if (c == null || c.owner == null) {
            throw new Refusal(-1);
        }
        String name = c.owner;
        for (JSONObject a : sAccounts.values()) {
            if (a.getString("identityId").equals(c.owner)) {
                name = a.getString("username");
            }
        }
        return new JSONObject().put("message", name);
    }

    /**
     * Real-name registration of a card: upload ties a phone number (11 digits, else 40103) to it;
     * find answers code "0" for a registered card, "1" for one that is not.
     */
    private static JSONArray realName(boolean upload, JSONObject in) throws JSONException {
        JSONObject card = card(in.optString("iccids"));
        if (upload) {
            if (!in.optString("phone_number").matches("\\d{11}")) {
                throw new Refusal(40103);
            }
            sRealName.put(card.getString("iccid"), in.optString("phone_number"));
        }
        boolean known = sRealName.containsKey(card.getString("iccid"));
        return new JSONArray().put(new JSONObject().put("iccid", card.getString("iccid")).put("code", known ? "0" : "1"));
    }

    // ---------------------------------------------------------------- time

    private static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    private static long stamp(String time) throws ParseException {
        return new SimpleDateFormat(TIME, Locale.US).parse(time).getTime();
    }

    private static long midnight(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
