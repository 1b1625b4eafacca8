// Stand-in for the vendor's camera cloud, for this project: the in-process state that the SDK
// stand-ins answer from (signed-in account, the stand-in cameras of stubs/standin/cameras.properties,
// their bindings, properties, events, OTA state, shares and the network codes they read); it pushes
// down the SDK's mobile channel.
package standin.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import standin.backend.VendorServer;

public final class StandInCloud {

    public static final class Camera {
        public String productKey, deviceName, iotId, nickName, type, token, owner;
        /** 1 online, 3 offline */
        public int status = 1;
        public boolean ble;
        public String caps;
        /** property name to value (Integer, Double or String) */
        public final Map<String, Object> props = new LinkedHashMap<>();
        public final List<JSONObject> events = new ArrayList<>();
        /** accounts bound through a share; the owner is not among them */
        public final List<String> sharedTo = new ArrayList<>();
        /** seconds since the epoch when the owner bound it */
        public long bindTime;
        /** firmware version the cloud offers, or null when the camera runs the newest */
        public String otaVersion;
        /** the cloud's settings for the camera: "timeZone" of its messages, "eventInterval.<type>" */
        public final Map<String, Object> settings = new HashMap<>();

        public boolean boundTo(String account) {
            return account != null && (account.equals(owner) || sharedTo.contains(account));
        }
    }

    private static StandInCloud sCloud;

    private final List<Camera> mCameras = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mAccount;
    /** account login name (phone or e-mail) to its identity id, for the accounts that signed in */
    private final Map<String, String> mIdentities = new LinkedHashMap<>();
    /** share notices: recordId, iotId, initiator, target (identity ids), status -1 waiting / 0 refused / 1 agreed, gmtCreate */
    public final List<JSONObject> shareNotices = new ArrayList<>();
    /** share QR key to {"owner": identity id, "iotIds": [...]} */
    public final Map<String, JSONObject> shareQrKeys = new HashMap<>();
    /** identity id to its message notice mode, "MESSAGE" or "MESSAGE_AND_NOTICE" */
    public final Map<String, String> noticeModes = new HashMap<>();
    /** feedback sent from the SDK's feedback page: {"account", "content", "values": what the app passed} */
    public final List<JSONObject> feedback = new ArrayList<>();

    public static synchronized StandInCloud get() {
        if (sCloud == null) {
            sCloud = new StandInCloud();
        }
        return sCloud;
    }

    /** The app process started anew: this in-process cloud starts again from its settings file. */
    public static synchronized void newProcess() {
        sCloud = null;
    }

    private StandInCloud() {
        Properties p = new Properties();
        try (InputStream in = StandInCloud.class.getResourceAsStream("/standin/cameras.properties")) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in cameras not readable", e);
        }
        for (String id : p.getProperty("cameras").split(",")) {
            String k = id.trim() + ".";
            Camera c = new Camera();
            c.productKey = p.getProperty(k + "productKey");
            c.deviceName = p.getProperty(k + "deviceName");
            c.iotId = p.getProperty(k + "iotId");
            c.nickName = p.getProperty(k + "nickName");
            c.type = p.getProperty(k + "type");
            c.token = p.getProperty(k + "token");
            c.caps = p.getProperty(k + "caps");
            c.ble = Boolean.parseBoolean(p.getProperty(k + "ble"));
            c.otaVersion = p.getProperty(k + "otaVersion");
            // Shared defaults first, then the camera's own values over them.
            for (String prefix : new String[]{"props.", k + "props."}) {
                for (String name : p.stringPropertyNames()) {
                    if (name.startsWith(prefix) && name.indexOf('.', prefix.length()) < 0) {
                        c.props.put(name.substring(prefix.length()), value(p.getProperty(name)));
                    }
                }
            }
            // the camera reports its capability words as "a, b, c" (the power-save screen splits
            // them at "," and reads " sleep", " dsleep", " ssleep")
            c.props.put("DeviceCaps", c.caps.replace(",", ", "));
            mCameras.add(c);
        }
    }

    private static Object value(String s) {
        if (s.matches("-?\\d{1,9}")) {
            return Integer.valueOf(s);
        }
        return s.matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(s) : s;
    }

    public List<Camera> cameras() {
        return mCameras;
    }

    public Camera camera(String iotId) {
        for (Camera c : mCameras) {
            if (c.iotId.equals(iotId)) {
                return c;
            }
        }
        return null;
    }

    public Camera byDeviceName(String productKey, String deviceName) {
        for (Camera c : mCameras) {
            if (c.productKey.equals(productKey) && c.deviceName.equals(deviceName)) {
                return c;
            }
        }
        return null;
    }

    /** the cameras the account owns or has been shared, in the order of the settings file */
    public List<Camera> boundTo(String account) {
        List<Camera> list = new ArrayList<>();
        for (Camera c : mCameras) {
            if (c.boundTo(account)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The identity id of an account login name the cloud knows (any the account SDK holds), or null. */
    public String identity(String loginName) {
        JSONObject held = VendorServer.account(loginName);
        synchronized (this) {
            if (held != null) {
                mIdentities.putIfAbsent(loginName, held.optString("identityId"));
            }
            return mIdentities.get(loginName);
        }
    }

    /** Records the identity id of an account login name (phone number or e-mail). */
    public synchronized void knowAccount(String loginName, String identity) {
        mIdentities.put(loginName, identity);
    }

    /** The login name of an identity id, or "" when the cloud does not know it */
    public synchronized String loginName(String identity) {
        for (Map.Entry<String, String> e : mIdentities.entrySet()) {
            if (e.getValue().equals(identity)) {
                return e.getKey();
            }
        }
        return "";
    }

    /** Forgets the account: its cameras are unbound, its shares and settings dropped. */
    public synchronized void removeAccount(String identity) {
        for (Camera c : mCameras) {
            if (identity.equals(c.owner)) {
                unbind(c);
            }
            c.sharedTo.remove(identity);
        }
        noticeModes.remove(identity);
        mIdentities.values().remove(identity);
    }

    /** Keeps the signed-in account's feedback with the values the app passed along, and logs it. */
    public synchronized void addFeedback(String content, JSONObject values) {
        try {
            JSONObject f = new JSONObject().put("account", mAccount).put("content", content).put("values", values);
            feedback.add(f);
            Log.i("StandInCloud", "feedback " + f);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds the camera to the account as its owner. */
    public void bind(Camera c, String account) {
        c.owner = account;
        c.sharedTo.remove(account);
        c.bindTime = System.currentTimeMillis() / 1000;
    }

    /** Clears the camera's owner and every share of it. */
    public void unbind(Camera c) {
        c.owner = null;
        c.sharedTo.clear();
    }

    public synchronized String account() {
        return mAccount;
    }

    public synchronized void signIn(String accountId) {
        mAccount = accountId;
    }

    public synchronized void signOut() {
        mAccount = null;
    }

    /** Pushes the message down the app's mobile channel. */
    public void push(String topic, String data) {
        mMain.post(() -> MobileChannel.getInstance().downstream(topic, data));
    }

    /** Stores the values as the camera does and reports them on /thing/properties. */
    public void setProps(Camera c, Map<String, Object> values) {
        JSONObject items = new JSONObject();
        try {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                c.props.put(e.getKey(), e.getValue());
                items.put(e.getKey(), new JSONObject().put("value", e.getValue()).put("time", now));
            }
            push("/thing/properties", new JSONObject().put("iotId", c.iotId)
                    .put("productKey", c.productKey).put("deviceName", c.deviceName).put("items", items).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The camera's properties as the device reports them: {"Name":{"value":v,"time":t},...}. */
    public JSONObject propsJson(Camera c) {
        JSONObject data = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : c.props.entrySet()) {
                data.put(e.getKey(), new JSONObject().put("value", e.getValue()).put("time", System.currentTimeMillis()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /** Sets the camera online (1) or offline (3) and reports it on /thing/status. */
    public void setStatus(Camera c, int status) {
        c.status = status;
        try {
            push("/thing/status", new JSONObject().put("iotId", c.iotId).put("productKey", c.productKey)
                    .put("deviceName", c.deviceName)
                    .put("status", new JSONObject().put("value", status).put("time", System.currentTimeMillis())).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The camera reports an alarm: kept for the event queries and pushed on /thing/events, and as a
     * notification {iotId, title, eventType, alarmType, eventTime} on /message/notice.
     */
    public JSONObject addEvent(Camera c, int eventType, int alarmType) {
        return addEvent(c, eventType, alarmType, System.currentTimeMillis());
    }

    /** As addEvent, for an alarm at the given time (ms), e.g. one the camera reports late. */
    public JSONObject addEvent(Camera c, int eventType, int alarmType, long now) {
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            JSONObject event = new JSONObject().put("eventId", UUID.randomUUID().toString().replace("-", ""))
                    .put("iotId", c.iotId).put("eventType", eventType).put("alarmType", alarmType)
                    .put("eventTime", local.format(now)).put("eventTimeUTC", utc.format(now))
                    .put("eventPicUrl", "").put("eventPicThumbUrl", "");
            c.events.add(event);
            JSONObject item = new JSONObject().put("AlarmType", alarmType).put("eventId", event.getString("eventId"));
            push("/thing/events", new JSONObject().put("iotId", c.iotId).put("productKey", c.productKey)
                    .put("deviceName", c.deviceName).put("time", now)
                    .put("value", new JSONObject().put("EventList", new JSONArray().put(item))).toString());
            // the signed-in account's phone also gets a notification unless it chose messages only
            if (c.boundTo(account()) && !"MESSAGE".equals(noticeModes.get(account()))) {
                push("/message/notice", new JSONObject().put("iotId", c.iotId).put("title", c.nickName)
                        .put("eventType", eventType).put("alarmType", alarmType)
                        .put("eventTime", event.getString("eventTime")).toString());
            }
            return event;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The camera downloads and installs its offered firmware, reporting each step on
     * /ota/device/forward (upgradeStatus 1 while upgrading, 4 when done) 2 s apart.
     */
    public void startOta(Camera c) {
        mMain.removeCallbacksAndMessages(c);
        otaStep(c, 0);
    }

    /** Stops an upgrade that is under way; the camera keeps its firmware. */
    public void cancelOta(Camera c) {
        mMain.removeCallbacksAndMessages(c);
    }

    private void otaStep(Camera c, int step) {
        if (step < 100) {
            pushOta(c, step, 1, c.otaVersion);
            mMain.postAtTime(() -> otaStep(c, step + 20), c, SystemClock.uptimeMillis() + 2000);
            return;
        }
        String version = c.otaVersion;
        c.otaVersion = null;
        pushOta(c, 100, 4, version);
        setProps(c, Collections.singletonMap("IpcVersion", version));
    }

    /**
     * The camera reads a network code shown to it, {"s":ssid,"p":password,"r":region[,"t":random]},
     * and joins the network when the password is right (IPCDevice.joins); with a random it takes as its binding token the first 32 hex digits
     * (upper case) of SHA-256 of random + password, which the maker of the code checks for.
     */
    public void readCode(Camera c, String code) {
        try {
            JSONObject json = new JSONObject(code);
            if (!com.aliyun.iotx.linkvisual.devmodel.IPCDevice.joins(json.getString("s"), json.getString("p"))) {
                return;
            }
            c.props.put("CurWifi", json.getString("s"));
            if (json.has("t")) {
                byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                        .digest((json.getString("t") + json.getString("p")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02X", b & 0xff));
                }
                c.token = hex.substring(0, 32);
            }
        } catch (JSONException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pushOta(Camera c, int step, int upgradeStatus, String version) {
        try {
            push("/ota/device/forward", new JSONObject().put("iotId", c.iotId).put("step", step)
                    .put("upgradeStatus", upgradeStatus).put("version", version).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
