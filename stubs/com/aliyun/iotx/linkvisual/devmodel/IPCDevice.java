// Stand-in for the vendor video SDK's camera object, for this project: answers each command from the
// stand-in camera in standin.cloud.StandInCloud (binding, status, properties, events) the way the
// camera or its cloud does, asynchronously on the main thread. Property changes go back to the app on
// /thing/properties through StandInCloud.setProps, as a camera reports them.
package com.aliyun.iotx.linkvisual.devmodel;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;

import standin.cloud.StandInCloud;

public class IPCDevice {
    /** firmware offers and Wi-Fi surroundings of the stand-in cameras */
    private static final Properties ENV = new Properties();
    /** how long a camera takes to answer a command */
    private static final long REPLY_MS = 200;
    /** how long formatting the card, joining a network and a reboot take */
    private static final long FORMAT_MS = 3000, JOIN_MS = 5000, REBOOT_MS = 20000;
    /** continuous recordings are cut into files of this many seconds */
    private static final long FILE_S = 600;

    static {
        try (InputStream in = IPCDevice.class.getResourceAsStream("/standin/ipc.properties")) {
            ENV.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in camera settings not readable", e);
        }
    }

    private final String mIotId;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** the camera's clock minus the phone's clock, in ms */
    private long mClockOffset;
    /** when the oldest recording on the card starts, in ms; -1 until first needed */
    private long mCardSince = -1;

    /** A command the camera carries out; returns the reply's data. */
    private interface Command {
        Object run(StandInCloud.Camera c) throws Exception;
    }

    /** A command the camera refuses, with the reason. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public IPCDevice(String iotId) {
        mIotId = iotId;
    }

    // ----- cloud side: answered for a bound camera whatever its state -----

    /** The properties the cloud holds for the camera (its last report). */
    public void getProperties(IPanelCallback callback) {
        mMain.postDelayed(() -> {
            StandInCloud.Camera c = StandInCloud.get().camera(mIotId);
            if (!bound(c)) {
                // the cloud answers, with a refusal
                callback.onComplete(true, error(403, "no permission for this device"));
            } else {
                callback.onComplete(true, ok(StandInCloud.get().propsJson(c)));
            }
        }, REPLY_MS);
    }

    /** Renews the app's link to a camera bound to the signed-in account. */
    public void reBind(IPanelCallback callback) {
        run(callback, c -> null, false, false);
    }

    public void queryMonthVideos(String yyyyMM, IoTCallback callback) {
        cloudRequest("/vision/customer/record/month/query", callback, c -> new JSONObject()
                .put("recordFlags", monthFlags(cloudRecords(c, -1), yyyyMM)));
    }

    public void queryVideoLst(int streamType, int beginTime, int endTime, int recordType, int pageStart, int pageSize,
                              IoTCallback callback) {
        cloudRequest("/vision/customer/record/query", callback, c -> {
            JSONArray list = new JSONArray();
            SimpleDateFormat local = format(TimeZone.getDefault());
            SimpleDateFormat utc = format(TimeZone.getTimeZone("UTC"));
            List<long[]> records = inWindow(cloudRecords(c, recordType), beginTime, endTime);
            for (int i = pageStart * pageSize; i < records.size() && i < (pageStart + 1) * pageSize; i++) {
                long[] r = records.get(i);
                list.put(new JSONObject().put("fileName", fileName(r)).put("fileSize", size(c, r))
                        .put("streamType", streamType).put("recordType", r[2])
                        .put("beginTime", local.format(r[0] * 1000)).put("endTime", local.format(r[1] * 1000))
                        .put("beginTimeUTC", utc.format(r[0] * 1000)).put("endTimeUTC", utc.format(r[1] * 1000))
                        .put("beginTimestamp", r[0]).put("endTimestamp", r[1]));
            }
            return new JSONObject().put("recordFileList", list);
        });
    }

    // ----- device side: the camera has to be online, most commands also awake -----

    public void keepHeartBeat(IPanelCallback callback) {
        device(callback, false, c -> {
            wake(c);
            return null;
        });
    }

    /** The app opened a screen that talks to the camera: it wakes and stays answering. */
    public void enterSetting(IPanelCallback callback) {
        keepHeartBeat(callback);
    }

    /** The app left that screen; the camera carries on as it is. */
    public void exitSetting(IPanelCallback callback) {
        device(callback, false, c -> null);
    }

    /** Sets properties the camera has (its thing model); it refuses others. */
    public void setProperties(Map<String, Object> values, IPanelCallback callback) {
        Map<String, Object> copy = new HashMap<>(values);
        device(callback, true, c -> {
            for (String name : copy.keySet()) {
                if (!c.props.containsKey(name)) {
                    throw new Refusal(400, "no property " + name);
                }
            }
            report(c, copy);
            return null;
        });
    }

    public void PTZActionControl(int direction, int speed, IPanelCallback callback) {
        device(callback, true, c -> {
            need(c, "ptz");
            return null;
        });
    }

    public void stopPTZ(IPanelCallback callback) {
        device(callback, true, c -> {
            need(c, "ptz");
            return null;
        });
    }

    /**
     * Preset positions: operation 1 stores the current position in slot under name, 2 deletes the
     * slot, 4 turns to it. The camera reports its presets as PTZPreset "count;slot,name;slot,name".
     */
    public void setLocation(int operation, String name, int slot, IPanelCallback callback) {
        device(callback, true, c -> {
            need(c, "ptz_preset");
            TreeMap<Integer, String> presets = new TreeMap<>();
            Object stored = c.props.get("PTZPreset");
            if (stored != null && String.valueOf(stored).length() > 2) {
                for (String entry : String.valueOf(stored).substring(2).split(";")) {
                    String[] parts = entry.split(",", 2);
                    presets.put(Integer.parseInt(parts[0]), parts[1]);
                }
            }
            if (operation == 1) {
                presets.put(slot, name);
            } else if (operation == 2 || operation == 4) {
                if (!presets.containsKey(slot)) {
                    throw new Refusal(400, "no preset in slot " + slot);
                }
                if (operation == 2) {
                    presets.remove(slot);
                }
            } else {
                throw new Refusal(400, "unknown preset operation " + operation);
            }
            if (operation != 4) {
                StringBuilder value = new StringBuilder();
                for (Map.Entry<Integer, String> e : presets.entrySet()) {
                    value.append(value.length() == 0 ? presets.size() + ";" : ";").append(e.getKey()).append(',').append(e.getValue());
                }
                report(c, map("PTZPreset", value.toString()));
            }
            return null;
        });
    }

    public void getDevTime(IPanelCallback callback) {
        device(callback, true, c -> new JSONObject().put("DevTime", String.valueOf(now())));
    }

    /** Sets the camera's clock to the given time in ms. */
    public void setDevTime(String timeMs, IPanelCallback callback) {
        device(callback, true, c -> {
            try {
                mClockOffset = Long.parseLong(timeMs) - System.currentTimeMillis();
            } catch (NumberFormatException e) {
                throw new Refusal(400, "bad time " + timeMs);
            }
            return null;
        });
    }

    public void QueryMonthRecord(String yyyyMM, IPanelCallback callback) {
        device(callback, true, c -> new JSONObject().put("RecordFlags", monthFlags(cardRecords(c), yyyyMM)));
    }

    /** The card's recordings overlapping [beginTime, endTime) (seconds), at most count, of one type (0 = all). */
    public void queryCardRecordList(long beginTime, long endTime, int count, int type, IPanelCallback callback) {
        device(callback, true, c -> {
            JSONArray list = new JSONArray();
            for (long[] r : inWindow(cardRecords(c), beginTime, endTime)) {
                if (list.length() < count && (type == 0 || type == r[2])) {
                    list.put(new JSONObject().put("FileName", fileName(r)).put("Size", size(c, r)).put("Type", r[2])
                            .put("BeginTime", r[0]).put("EndTime", r[1]));
                }
            }
            return new JSONObject().put("RecordList", list);
        });
    }

    public void formatStorageMedium(IPanelCallback callback) {
        device(callback, true, c -> {
            if (intProp(c, "StorageStatus") == 0) {
                throw new Refusal(400, "no card");
            }
            mMain.postDelayed(() -> {
                mCardSince = now();
                Map<String, Object> values = map("StorageStatus", 1);
                values.put("StorageRemainCapacity", c.props.get("StorageTotalCapacity"));
                report(c, values);
            }, FORMAT_MS);
            return null;
        });
    }

    public void reboot(IPanelCallback callback) {
        device(callback, true, c -> {
            mMain.post(() -> StandInCloud.get().setStatus(c, 3));
            mMain.postDelayed(() -> StandInCloud.get().setStatus(c, 1), REBOOT_MS);
            return null;
        });
    }

    /** The answer to a doorbell call: 1 answered, 0 declined. */
    public void callStat(int state, IPanelCallback callback) {
        device(callback, true, c -> null);
    }

    public void GetAlarmIntervalList(IPanelCallback callback) {
        device(callback, true, c -> {
            need(c, "alarminv");
            return new JSONObject().put("AlarmIntervalList", ENV.getProperty("alarmIntervalList"));
        });
    }

    public void GetAlarmRecTimeList(IPanelCallback callback) {
        device(callback, true, c -> {
            need(c, "alarmrectime");
            return new JSONObject().put("AlarmRecTimeList", ENV.getProperty("alarmRecTimeList"));
        });
    }

    /** The Wi-Fi networks the camera sees. */
    public void queryWifiList(IPanelCallback callback) {
        device(callback, true, c -> {
            JSONArray list = new JSONArray();
            for (String[] network : networks()) {
                list.put(new JSONObject().put("ssid", network[0]).put("Encrypt", network[1])
                        .put("strength", Integer.parseInt(network[2])));
            }
            return new JSONObject().put("WiFiInfo", list);
        });
    }

    /**
     * Moves the camera to another network, given as {"ssid":..,"password":..}. It joins a network in
     * its range (an encrypted one only with its password) and reports CurWifi; otherwise it stays on
     * its network and reports that.
     */
    public void setWifi(String config, IPanelCallback callback) {
        device(callback, true, c -> {
            JSONObject json = new JSONObject(config);
            String ssid = json.optString("ssid");
            boolean joins = joins(ssid, json.optString("password"));
            Object current = c.props.get("CurWifi");
            mMain.postDelayed(() -> {
                report(c, map("CurWifi", joins ? ssid : current));
            }, JOIN_MS);
            return null;
        });
    }

    // ----- recordings (the card's are also read by the stand-in player) -----

    /**
     * The recordings on the camera's card, each {begin, end, type} in seconds, sorted by begin:
     * in record mode 2 continuous files (type 0) from the oldest recording the card holds, in modes 1
     * and 2 an alarm clip (type 1) of AlarmRecTime seconds from each event since then.
     */
    public List<long[]> cardRecords(StandInCloud.Camera c) {
        List<long[]> records = new ArrayList<>();
        int mode = intProp(c, "StorageRecordMode");
        if (intProp(c, "StorageStatus") != 1 || mode == 0) {
            return records;
        }
        if (mCardSince < 0) {
            // the card holds as much continuous video as its used space takes at the recording bit rate
            double usedBytes = (doubleProp(c, "StorageTotalCapacity") - doubleProp(c, "StorageRemainCapacity")) * (1 << 30);
            mCardSince = now() - (long) (usedBytes / byteRate(c) * 1000);
        }
        return recordings(c, mCardSince / 1000, mode == 2 ? 0 : 1);
    }

    /**
     * The recordings the cloud keeps for the camera since its owner bound it, each {begin, end, type}
     * in seconds: continuous files (recordType 0), alarm clips (1) or both (any other value).
     */
    private List<long[]> cloudRecords(StandInCloud.Camera c, int recordType) {
        return c.bindTime > 0 ? recordings(c, c.bindTime, recordType) : new ArrayList<>();
    }

    /** The recording a file name from the lists stands for, {begin, end, type} in seconds. */
    public static long[] record(String fileName) {
        String[] parts = fileName.replace(".mp4", "").split("_");
        return new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1]), Long.parseLong(parts[2])};
    }

    /** The camera's clock in ms. */
    public long now() {
        return System.currentTimeMillis() + mClockOffset;
    }

    /** Recordings from since (seconds) to now: continuous files unless type is 1, alarm clips unless type is 0. */
    private List<long[]> recordings(StandInCloud.Camera c, long since, int type) {
        List<long[]> records = new ArrayList<>();
        long now = now() / 1000;
        if (type != 1) {
            for (long t = since; t < now; t = (t / FILE_S + 1) * FILE_S) {
                records.add(new long[]{t, Math.min((t / FILE_S + 1) * FILE_S, now), 0});
            }
        }
        if (type != 0) {
            SimpleDateFormat utc = format(TimeZone.getTimeZone("UTC"));
            for (JSONObject event : c.events) {
                try {
                    long t = utc.parse(event.getString("eventTimeUTC")).getTime() / 1000;
                    if (t >= since && t < now) {
                        records.add(new long[]{t, Math.min(t + intProp(c, "AlarmRecTime"), now), 1});
                    }
                } catch (JSONException | ParseException e) {
                    throw new IllegalStateException("stand-in event without a time: " + event, e);
                }
            }
        }
        records.sort((a, b) -> Long.compare(a[0], b[0]));
        return records;
    }

    private static List<long[]> inWindow(List<long[]> records, long begin, long end) {
        List<long[]> list = new ArrayList<>();
        for (long[] r : records) {
            if (r[0] < end && r[1] > begin) {
                list.add(r);
            }
        }
        return list;
    }

    /** One character per day of the month yyyyMM (phone's time zone), '1' for a day with a recording. */
    private static String monthFlags(List<long[]> records, String yyyyMM) throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyyMM", Locale.US).parse(yyyyMM));
        char[] flags = new char[day.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < flags.length; i++) {
            long begin = day.getTimeInMillis() / 1000;
            day.add(Calendar.DAY_OF_MONTH, 1);
            flags[i] = inWindow(records, begin, day.getTimeInMillis() / 1000).isEmpty() ? '0' : '1';
        }
        return new String(flags);
    }

    private static String fileName(long[] r) {
        return r[0] + "_" + r[1] + "_" + r[2] + ".mp4";
    }

    private static long size(StandInCloud.Camera c, long[] r) {
        return (r[1] - r[0]) * byteRate(c);
    }

    /** Bytes per second the camera records: RecordVStream 0 is full HD, 1 HD. */
    private static long byteRate(StandInCloud.Camera c) {
        return intProp(c, "RecordVStream") == 0 ? 256 * 1024 : 128 * 1024;
    }

    private static SimpleDateFormat format(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    // ----- plumbing -----

    private static boolean bound(StandInCloud.Camera c) {
        return c != null && c.boundTo(StandInCloud.get().account());
    }

    /** A sleeping camera (SleepState 1) wakes and reports it; one in deep sleep (2) does not. */
    private void wake(StandInCloud.Camera c) {
        if (intProp(c, "SleepState") == 1) {
            Map<String, Object> values = map("SleepState", 0);
            values.put("PlaybackReady", 1);
            report(c, values);
        }
    }

    /** Stores the values in the camera and reports them on /thing/properties. */
    private static void report(StandInCloud.Camera c, Map<String, Object> values) {
        StandInCloud.get().setProps(c, values);
    }

    private static void need(StandInCloud.Camera c, String cap) throws Refusal {
        if (c.caps == null || !Arrays.asList(c.caps.split(",")).contains(cap)) {
            throw new Refusal(400, "not supported by this device: " + cap);
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        return values;
    }

    private static int intProp(StandInCloud.Camera c, String name) {
        Object value = c.props.get(name);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    private static double doubleProp(StandInCloud.Camera c, String name) {
        Object value = c.props.get(name);
        return value instanceof Number ? ((Number) value).doubleValue() : value == null ? 0 : Double.parseDouble(value.toString());
    }

    /** Whether a camera joins the network: one in range, open or given its password (also provisioning's rule). */
    public static boolean joins(String ssid, String password) {
        for (String[] network : networks()) {
            if (network[0].equals(ssid) && ("NONE".equals(network[1]) || network[3].equals(password))) {
                return true;
            }
        }
        return false;
    }

    private static List<String[]> networks() {
        List<String[]> list = new ArrayList<>();
        for (String entry : ENV.getProperty("wifi").split(";")) {
            list.add(entry.split(","));
        }
        return list;
    }

    /** Runs a camera command and answers on the main thread: the camera must be online (and awake). */
    private void device(IPanelCallback callback, boolean awake, Command command) {
        run(callback, command, true, awake);
    }

    private void run(IPanelCallback callback, Command command, boolean online, boolean awake) {
        mMain.postDelayed(() -> {
            String reply;
            boolean success = false;
            try {
                StandInCloud.Camera c = StandInCloud.get().camera(mIotId);
                if (!bound(c)) {
                    throw new Refusal(403, "no permission for this device");
                }
                if (online && c.status != 1) {
                    throw new Refusal(503, "device offline");
                }
                if (awake && intProp(c, "SleepState") != 0) {
                    throw new Refusal(503, "device asleep");
                }
                reply = ok(command.run(c));
                success = true;
            } catch (Refusal r) {
                reply = error(r.code, r.getMessage());
            } catch (Exception e) {
                reply = error(500, String.valueOf(e));
            }
            callback.onComplete(success, reply);
        }, REPLY_MS);
    }

    /** Answers a cloud request for a bound camera through an IoTCallback, as the API client does. */
    private void cloudRequest(String path, IoTCallback callback, Command command) {
        IoTRequest request = new IoTRequestBuilder().setPath(path).addParam("iotId", mIotId).build();
        mMain.postDelayed(() -> {
            StandInCloud.Camera c = StandInCloud.get().camera(mIotId);
            try {
                if (!bound(c)) {
                    callback.onResponse(request, new IoTResponse(403, "no permission for this device", null));
                } else {
                    callback.onResponse(request, new IoTResponse(200, "success", command.run(c)));
                }
            } catch (Exception e) {
                callback.onFailure(request, e);
            }
        }, REPLY_MS);
    }

    private static String ok(Object data) {
        try {
            return new JSONObject().put("code", 200).put("data", data == null ? new JSONObject() : data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
