// Stand-in for the vendor IoT app SDK's API client, for this project: answers each request path
// the app sends from the in-process stand-in cloud (standin.cloud.StandInCloud), on the main
// thread after the call returns, as a network call would.
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.cloud.StandInCloud;
import standin.cloud.StandInCloud.Camera;

public class IoTAPIClient {

    // Codes of the cloud's answers that the app tells apart.
    private static final int OK = 200;
    private static final int NOT_SIGNED_IN = 401;
    private static final int NOT_PERMITTED = 403;
    private static final int NO_SUCH_API = 404;
    private static final int BAD_REQUEST = 460;
    private static final int BOUND_BY_OTHER = 2064;
    private static final int NO_SUCH_ACCOUNT = 2077;
    private static final int ALREADY_SHARED = 2087;
    private static final int DEVICE_OFFLINE = 6221;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** the cloud of the app process answering (the one client outlives an app process in a test run) */
    private StandInCloud cloud;

    IoTAPIClient() {
    }

    public void send(IoTRequest request, IoTCallback callback) {
        // The answer is worked out on the main thread itself; the real client does its network
        // request off the main thread, as Android does not allow network calls there.
        mMain.post(() -> {
            if (!IoTSmart.isInitialized()) {
                callback.onFailure(request, new IllegalStateException("IoTSmart.init has not run"));
                return;
            }
            IoTResponse response;
            try {
                response = answer(request);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onResponse(request, response);
        });
    }

    private IoTResponse answer(IoTRequest request) throws JSONException {
        cloud = StandInCloud.get();
        Map<String, Object> p = request.getParams();
        String me = cloud.account();
        if (me == null) {
            return error(NOT_SIGNED_IN, "identity not signed in");
        }
        Camera c = p.containsKey("iotId") ? cloud.camera(str(p, "iotId")) : null;
        boolean bound = c != null && c.boundTo(me);
        boolean owner = c != null && me.equals(c.owner);
        switch (request.getPath()) {
            case "/uc/listBindingByAccount": {
                JSONArray list = new JSONArray();
                for (Camera b : cloud.boundTo(me)) {
                    list.put(binding(b, me));
                }
                return ok(page(list, p));
            }
            case "/uc/listBindingByDev": {
                if (!owner) {
                    return error(NOT_PERMITTED, "only the owner lists the device's users");
                }
                JSONArray list = new JSONArray();
                if (num(p, "owned", 1) == 1) {
                    list.put(binding(c, c.owner));
                }
                if (num(p, "owned", 0) == 0) {
                    for (String user : c.sharedTo) {
                        list.put(binding(c, user));
                    }
                }
                return ok(page(list, p));
            }
            case "/uc/getByAccountAndDev":
                return bound ? ok(binding(c, me)) : error(BAD_REQUEST, "device not bound to the account");
            case "/uc/setDeviceNickName":
                if (!bound) {
                    return error(BAD_REQUEST, "device not bound to the account");
                }
                c.nickName = str(p, "nickName");
                return ok(null);
            case "/uc/unbindAccountAndDev":
                if (owner) {
                    cloud.unbind(c);
                } else if (bound) {
                    c.sharedTo.remove(me);
                } else {
                    return error(BAD_REQUEST, "device not bound to the account");
                }
                return ok(null);
            case "/uc/unbindByManager": {
                List<Camera> cams = owned(p.get("iotIdList"), me);
                if (cams == null) {
                    return error(NOT_PERMITTED, "only the owner cancels a share");
                }
                for (Camera o : cams) {
                    o.sharedTo.remove(str(p, "targetIdentityId"));
                }
                return ok(null);
            }
            case "/uc/shareDevicesAndScenes":
                return share(p, me);
            case "/uc/getShareNoticeList": {
                JSONArray list = new JSONArray();
                for (int i = cloud.shareNotices.size() - 1; i >= 0; i--) {
                    JSONObject n = cloud.shareNotices.get(i);
                    if (me.equals(n.getString("target")) || me.equals(n.getString("initiator"))) {
                        list.put(notice(n, me));
                    }
                }
                return ok(page(list, p));
            }
            case "/uc/confirmShare": {
                List<String> ids = strings(p.get("recordIdList"));
                int agree = num(p, "agree", 0);
                for (JSONObject n : cloud.shareNotices) {
                    if (ids.contains(n.getString("recordId")) && me.equals(n.getString("target"))
                            && n.getInt("status") == -1) {
                        ids.remove(n.getString("recordId"));
                        n.put("status", agree);
                        Camera s = cloud.camera(n.getString("iotId"));
                        if (agree == 1 && n.getString("initiator").equals(s.owner) && !s.sharedTo.contains(me)) {
                            s.sharedTo.add(me);
                        }
                    }
                }
                return ids.isEmpty() ? ok(null) : error(BAD_REQUEST, "no waiting share " + ids);
            }
            case "/uc/generateShareQrCode": {
                List<Camera> cams = owned(p.get("iotIdList"), me);
                if (cams == null || cams.isEmpty()) {
                    return error(NOT_PERMITTED, "only the owner shares a device");
                }
                // a share key reads as one: the app's scanner takes codes holding "SHARE" for share codes
                String key = "SHARE" + UUID.randomUUID().toString().replace("-", "");
                JSONArray ids = new JSONArray();
                for (Camera o : cams) {
                    ids.put(o.iotId);
                }
                cloud.shareQrKeys.put(key, new JSONObject().put("owner", me).put("iotIds", ids));
                return ok(new JSONObject().put("qrKey", key));
            }
            case "/uc/scanBindByShareQrCode": {
                JSONObject qr = cloud.shareQrKeys.get(str(p, "qrKey"));
                if (qr == null || me.equals(qr.getString("owner"))) {
                    return error(BAD_REQUEST, "share QR code not valid for the account");
                }
                JSONArray ids = qr.getJSONArray("iotIds");
                for (int i = 0; i < ids.length(); i++) {
                    Camera s = cloud.camera(ids.getString(i));
                    if (qr.getString("owner").equals(s.owner) && !s.sharedTo.contains(me)) {
                        s.sharedTo.add(me);
                    }
                }
                return ok(null);
            }
            case "/living/message/device/notice/user/config/get": {
                String mode = cloud.noticeModes.get(me);
                return ok(mode == null ? "MESSAGE_AND_NOTICE" : mode);
            }
            case "/living/message/device/notice/user/config/set":
                cloud.noticeModes.put(me, str(p, "noticeMode"));
                return ok(null);
            case "/vision/customer/event/query":
                return bound ? ok(events(c, p)) : error(BAD_REQUEST, "device not bound to the account");
            case "/vision/customer/event/statistics": {
                JSONArray list = new JSONArray();
                for (String id : strings(p.get("iotIds"))) {
                    Camera s = cloud.camera(id);
                    if (s == null || !s.boundTo(me)) {
                        return error(BAD_REQUEST, "device not bound to the account");
                    }
                    list.put(new JSONObject().put("iotId", id)
                            .put("deviceEventStatistics", statistics(s, num(p, "days", 7))));
                }
                return ok(list);
            }
            case "/vision/customer/event/delete/byeventids": {
                if (!owner) {
                    return error(NOT_PERMITTED, "only the owner deletes events");
                }
                List<String> ids = strings(p.get("eventIds"));
                for (Iterator<JSONObject> it = c.events.iterator(); it.hasNext(); ) {
                    if (ids.contains(it.next().getString("eventId"))) {
                        it.remove();
                    }
                }
                return ok(null);
            }
            case "/vision/customer/bizevent/config/set":
                if (!bound) {
                    return error(BAD_REQUEST, "device not bound to the account");
                }
                c.settings.put("eventInterval." + num(p, "eventType", 0), num(p, "eventInterval", 0));
                return ok(null);
            case "/message/center/timezone/add":
                for (String id : strings(p.get("iotIdList"))) {
                    Camera s = cloud.camera(id);
                    if (s == null || !s.boundTo(me)) {
                        return error(BAD_REQUEST, "device not bound to the account");
                    }
                    s.settings.put("timeZone", str(p, "timeZone"));
                }
                return ok(null);
            case "/thing/ota/listByUser": {
                JSONArray list = new JSONArray();
                for (Camera b : cloud.boundTo(me)) {
                    if (b.otaVersion != null) {
                        list.put(firmware(b));
                    }
                }
                return ok(list);
            }
            case "/thing/ota/info/queryByUser":
                return bound ? ok(firmware(c)) : error(BAD_REQUEST, "device not bound to the account");
            case "/thing/ota/batchUpgradeByUser": {
                List<Camera> cams = new ArrayList<>();
                for (String id : strings(p.get("iotIds"))) {
                    Camera s = cloud.camera(id);
                    if (s == null || !s.boundTo(me) || s.otaVersion == null) {
                        return error(BAD_REQUEST, "no upgrade for device " + id);
                    }
                    cams.add(s);
                }
                for (Camera s : cams) {
                    cloud.startOta(s);
                }
                return ok(null);
            }
            case "/thing/ota/unupgradeByUser": {
                Camera s = cloud.camera(str(p, "iotid"));
                if (s == null || !s.boundTo(me)) {
                    return error(BAD_REQUEST, "device not bound to the account");
                }
                cloud.cancelOta(s);
                return ok(new JSONObject().put("iotId", s.iotId).put("currentVersion", s.props.get("IpcVersion")));
            }
            case "/thing/detailInfo/queryProductInfoByProductKey":
                for (Camera s : cloud.cameras()) {
                    if (s.productKey.equals(str(p, "productKey"))) {
                        return ok(new JSONObject().put("productKey", s.productKey).put("netType",
                                "4g".equals(s.type) ? "NET_CELLULAR" : "eth".equals(s.type) ? "NET_ETHERNET" : "NET_WIFI"));
                    }
                }
                return error(BAD_REQUEST, "no such product");
            case "/awss/token/check":
                for (Camera s : cloud.cameras()) {
                    if (s.status == 1 && str(p, "token").equals(s.token)) {
                        return ok(new JSONObject().put("productKey", s.productKey).put("deviceName", s.deviceName));
                    }
                }
                return error(BAD_REQUEST, "no device has reported the token");
            case "/awss/token/user/bind":
            case "/awss/time/window/user/bind": {
                Camera s = cloud.byDeviceName(str(p, "productKey"), str(p, "deviceName"));
                if (s == null) {
                    return error(BAD_REQUEST, "no such device");
                }
                if (s.status != 1) {
                    return error(DEVICE_OFFLINE, "device offline");
                }
                if (s.owner != null && !me.equals(s.owner)) {
                    return error(BOUND_BY_OTHER, "device bound by another account");
                }
                if (p.containsKey("token") && !str(p, "token").equals(s.token)) {
                    return error(BAD_REQUEST, "token not valid");
                }
                cloud.bind(s, me);
                return ok(new JSONObject().put("iotId", s.iotId).put("productKey", s.productKey)
                        .put("deviceName", s.deviceName));
            }
            case "/account/unregister":
                cloud.removeAccount(me);
                return ok(null);
            default:
                // Any path not handled above gets code 404 from this stub, while the real client
                // passes every path on to the cloud's API gateway, and the server decides the
                // answer.
                return error(NO_SUCH_API, "no API " + request.getPath());
        }
    }

    private IoTResponse share(Map<String, Object> p, String me) throws JSONException {
        String target = str(p, "targetIdentityId");
        if (target.isEmpty()) {
            target = cloud.identity(str(p, "accountAttr"));
        }
        if (target == null || target.equals(me)) {
            return error(NO_SUCH_ACCOUNT, "no other account " + str(p, "accountAttr"));
        }
        List<Camera> cams = owned(p.get("iotIdList"), me);
        if (cams == null || cams.isEmpty()) {
            return error(NOT_PERMITTED, "only the owner shares a device");
        }
        for (Camera o : cams) {
            if (o.sharedTo.contains(target)) {
                return error(ALREADY_SHARED, "device already shared with the account");
            }
            for (JSONObject n : cloud.shareNotices) {
                if (n.getString("iotId").equals(o.iotId) && n.getString("target").equals(target)
                        && n.getInt("status") == -1) {
                    return error(ALREADY_SHARED, "share already waiting for the account");
                }
            }
        }
        JSONArray records = new JSONArray();
        for (Camera o : cams) {
            JSONObject n = new JSONObject().put("recordId", UUID.randomUUID().toString().replace("-", ""))
                    .put("iotId", o.iotId).put("initiator", me).put("target", target).put("status", -1)
                    .put("gmtCreate", System.currentTimeMillis());
            cloud.shareNotices.add(n);
            records.put(n.getString("recordId"));
        }
        return ok(records);
    }

    /** One binding of a camera to an account, as the binding lists give it. */
    private JSONObject binding(Camera c, String identity) throws JSONException {
        return new JSONObject().put("iotId", c.iotId).put("productKey", c.productKey)
                .put("deviceName", c.deviceName).put("nickName", c.nickName).put("status", c.status)
                .put("owned", identity.equals(c.owner) ? 1 : 0).put("identityId", identity)
                .put("identityAlias", cloud.loginName(identity));
    }

    private JSONObject notice(JSONObject n, String me) throws JSONException {
        Camera c = cloud.camera(n.getString("iotId"));
        return new JSONObject().put("recordId", n.getString("recordId")).put("iotId", c.iotId)
                .put("productKey", c.productKey).put("deviceName", c.deviceName).put("nickName", c.nickName)
                .put("initiatorAlias", cloud.loginName(n.getString("initiator")))
                .put("receiverAlias", cloud.loginName(n.getString("target")))
                .put("isReceiver", me.equals(n.getString("target")) ? 1 : 0)
                .put("status", n.getInt("status")).put("gmtCreate", n.getLong("gmtCreate"));
    }

    private JSONObject firmware(Camera c) throws JSONException {
        Object current = c.props.get("IpcVersion");
        return new JSONObject().put("iotId", c.iotId).put("productKey", c.productKey)
                .put("deviceName", c.deviceName).put("currentVersion", current)
                .put("version", c.otaVersion != null ? c.otaVersion : current);
    }

    /** One page of the camera's events in [beginTime, endTime] (ms), newest first. */
    private JSONObject events(Camera c, Map<String, Object> p) throws JSONException {
        long begin = lng(p, "beginTime");
        long end = lng(p, "endTime");
        int type = num(p, "eventType", 0);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject e : c.events) {
            long t = utcMillis(e.getString("eventTimeUTC"));
            if (t >= begin && t <= end && (type == 0 || e.getInt("eventType") == type)) {
                hits.add(e);
            }
        }
        // newest first by event time; of alarms in the same second, the later reported first
        Collections.reverse(hits);
        hits.sort((a, b) -> b.optString("eventTimeUTC").compareTo(a.optString("eventTimeUTC")));
        int size = num(p, "pageSize", 20);
        int from = Math.min(num(p, "pageStart", 0) * size, hits.size());
        int to = Math.min(from + size, hits.size());
        return new JSONObject().put("eventList", new JSONArray(hits.subList(from, to)))
                .put("nextValid", to < hits.size());
    }

    /** Event counts by day and type for the last days (today included), local days. */
    private JSONArray statistics(Camera c, int days) throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JSONArray list = new JSONArray();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            String d = day.format(cal.getTime());
            JSONObject counts = new JSONObject();
            for (JSONObject e : c.events) {
                if (e.getString("eventTime").startsWith(d)) {
                    String t = String.valueOf(e.getInt("eventType"));
                    counts.put(t, counts.optInt(t) + 1);
                }
            }
            JSONArray stats = new JSONArray();
            for (Iterator<String> it = counts.keys(); it.hasNext(); ) {
                String t = it.next();
                stats.put(new JSONObject().put("eventType", Integer.parseInt(t)).put("total", counts.getInt(t)));
            }
            list.put(new JSONObject().put("dayTime", d).put("statistics", stats));
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return list;
    }

    /** The cameras of the list when the account owns every one, else null. */
    private List<Camera> owned(Object iotIds, String me) {
        List<Camera> cams = new ArrayList<>();
        for (String id : strings(iotIds)) {
            Camera c = cloud.camera(id);
            if (c == null || !me.equals(c.owner)) {
                return null;
            }
            cams.add(c);
        }
        return cams;
    }

    private static JSONObject page(JSONArray all, Map<String, Object> p) throws JSONException {
        int no = num(p, "pageNo", 1);
        int size = num(p, "pageSize", Math.max(all.length(), 1));
        JSONArray data = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(no * size, all.length()); i++) {
            data.put(all.get(i));
        }
        return new JSONObject().put("total", all.length()).put("pageNo", no).put("pageSize", size).put("data", data);
    }

    private static long utcMillis(String utc) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(utc).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Map<String, Object> p, String key, int fallback) {
        Object v = p.get(key);
        return v == null ? fallback : Integer.parseInt(String.valueOf(v));
    }

    private static long lng(Map<String, Object> p, String key) {
        return Long.parseLong(str(p, key));
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        if (list instanceof Collection) {
            for (Object o : (Collection<?>) list) {
                out.add(String.valueOf(o));
            }
        } else if (list instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) list).length(); i++) {
                out.add(((JSONArray) list).optString(i));
            }
        }
        return out;
    }

    private static IoTResponse ok(Object data) {
        return new IoTResponse(OK, "success", data);
    }

    private static IoTResponse error(int code, String message) {
        return new IoTResponse(code, message, null);
    }
}
