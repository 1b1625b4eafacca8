/*
 * Keeps a local database copy of a camera's device properties in step with the device through the
 * IPCManager panel API, and tells registered listeners each time that copy is saved. getProperties
 * pulls the whole property set from the device. It maps each recognised entry's "value" field onto
 * a KanJiaDeviceProperties row found or created by iotId, saves it with LitePal and notifies
 * listeners. The two updateSettings overloads push one property to the device. Only when the reply
 * carries code 200 do they apply the same value to the stored row through the matching
 * updateStoredProperties overload; a non-200 code or a failed call is published on the
 * "/thing/error" channel with the property key. One shared instance holds the listener list, so
 * every registered listener sees every notification from any of these paths.
 */
package com.bramerel.kanjia.http;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.tool.ChannelManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Lazily created singleton. The constructor is private, so callers reach the shared listener list
 * and all device operations only through getInstance.
 */
public class KanJiaDeviceSettings {
    /**
     * Receives the row just saved. onHome carries the isHome flag given to getProperties, and is
     * always false for saves that come from updateSettings.
     */
    public interface OnCallSetListener{
        public void onCallSet(KanJiaDeviceProperties properties, boolean onHome);
    }

    /**
     * Registration order is notification order. registerOnCallSetListener keeps entries unique by
     * equals, so a listener appears here at most once.
     */
    List<OnCallSetListener> setListenerList=new LinkedList<>();

    /**
     * volatile so that a thread reading a non-null value in getInstance's unsynchronized first
     * check sees a fully constructed instance.
     */
    private static volatile KanJiaDeviceSettings mDeviceSettings;
    private KanJiaDeviceSettings() {
    }
    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static KanJiaDeviceSettings getInstance(){
        if (mDeviceSettings == null) {
            synchronized (KanJiaDeviceSettings.class) {
                if (mDeviceSettings == null) {
                    mDeviceSettings = new KanJiaDeviceSettings();
                }
            }
        }
        return mDeviceSettings;
    }

    /**
     * 获取属性
     */
    public void getProperties(String iotId,boolean isHome){
        // Asynchronous: nothing is returned, and the result lands in onComplete. A failed call (b
        // false) issues the same request again from inside the callback, so the cycle only ends
        // once a response reports success.
        IPCManager.getInstance().getDevice(iotId).getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                if(b){
                    // A null reply, or one whose text is empty, is dropped with no save, no
                    // notification and no new request.
                    if(o!=null && !"".equals(String.valueOf(o))){
                        KanJiaDeviceProperties properties = null;
                        // The first row stored for this iotId is reused. Properties missing from
                        // the reply therefore keep their stored values, or the row's defaults when
                        // a new unsaved row is created and later inserted by save().
                        List<KanJiaDeviceProperties> list=LitePal.where("iotId = ?",iotId).find(KanJiaDeviceProperties.class);
                        if(list!=null && list.size()!=0)
                            properties=list.get(0);
                        else {
                            properties = new KanJiaDeviceProperties();
                            properties.setIotId(iotId);
                        }

                        JSONObject jsonObject = JSONObject.parseObject(String.valueOf(o));
                        // The reply is accepted when it has no "code" or code is 200, and it must
                        // also contain "data". For example, {"code":500,"data":{...}} is ignored
                        // entirely and listeners are not called.
                        if((!jsonObject.containsKey("code")|| jsonObject.getInteger("code")==200) && jsonObject.containsKey("data")){
                            try {
                                // Each entry in data is an object whose "value" field holds the
                                // reading. An entry present without "value" leaves that field of
                                // the row unchanged.
                                JSONObject joData = jsonObject.getJSONObject("data");
                                if(joData.containsKey("MicSwitch")){
                                    JSONObject property = joData.getJSONObject("MicSwitch");
                                    if(property.containsKey("value")){
                                        // Switch properties count only exactly 1 as on. A value of
                                        // 2 stores false here, whereas updateStoredProperties
                                        // treats any non-zero value, including 2, as on.
                                        properties.setMicSwitch(property.getInteger("value")==1?true:false);
                                    }
                                }
                                if(joData.containsKey("SpeakerSwitch")){
                                    JSONObject property = joData.getJSONObject("SpeakerSwitch");
                                    if(property.containsKey("value")){
                                        properties.setSpeakerSwitch(property.getInteger("value")==1?true:false);
                                    }
                                }
                                if(joData.containsKey("StatusLightSwitch")){
                                    JSONObject property = joData.getJSONObject("StatusLightSwitch");
                                    if(property.containsKey("value")){
                                        properties.setStatusLightSwitch(property.getInteger("value")==1?true:false);
                                    }
                                }
                                if(joData.containsKey("DayNightMode")){
                                    JSONObject property = joData.getJSONObject("DayNightMode");
                                    if(property.containsKey("value")){
                                        properties.setDayNightMode(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("StreamVideoQuality")){
                                    JSONObject property = joData.getJSONObject("StreamVideoQuality");
                                    if(property.containsKey("value")){
                                        properties.setStreamVideoQuality(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("SubStreamVideoQuality")){
                                    JSONObject property = joData.getJSONObject("SubStreamVideoQuality");
                                    if(property.containsKey("value")){
                                        properties.setSubStreamVideoQuality(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("ImageFlipState")){
                                    JSONObject property = joData.getJSONObject("ImageFlipState");
                                    if(property.containsKey("value")){
                                        properties.setImageFlipState(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("AlarmSwitch")){
                                    JSONObject property = joData.getJSONObject("AlarmSwitch");
                                    if(property.containsKey("value")){
                                        properties.setAlarmSwitch(property.getInteger("value")==1?true:false);
                                    }
                                }
                                if(joData.containsKey("MotionDetectSensitivity")){
                                    JSONObject property = joData.getJSONObject("MotionDetectSensitivity");
                                    if(property.containsKey("value")){
                                        properties.setMotionDetectSensitivity(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("AlarmFrequencyLevel")){
                                    JSONObject property = joData.getJSONObject("AlarmFrequencyLevel");
                                    if(property.containsKey("value")){
                                        properties.setAlarmFrequencyLevel(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("StorageStatus")){
                                    JSONObject property = joData.getJSONObject("StorageStatus");
                                    if(property.containsKey("value")){
                                        properties.setStorageStatus(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("StorageTotalCapacity")){
                                    JSONObject property = joData.getJSONObject("StorageTotalCapacity");
                                    if(property.containsKey("value")){
                                        // getFloatValue and getIntValue return primitives, so a
                                        // "value" that is present but null is stored as 0 rather
                                        // than kept as null.
                                        properties.setStorageTotalCapacity(property.getFloatValue("value"));
                                    }
                                }
                                if(joData.containsKey("StorageRemainCapacity")){
                                    JSONObject property = joData.getJSONObject("StorageRemainCapacity");
                                    if(property.containsKey("value")){
                                        properties.setStorageRemainCapacity(property.getFloatValue("value"));
                                    }
                                }
                                if(joData.containsKey("StorageRecordMode")){
                                    JSONObject property = joData.getJSONObject("StorageRecordMode");
                                    if(property.containsKey("value")){
                                        properties.setStorageRecordMode(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("SimCardCCID")){
                                    JSONObject property = joData.getJSONObject("SimCardCCID");
                                    if(property.containsKey("value")){
                                        properties.setSimCardCCID(property.getString("value"));
                                    }
                                }
                                if(joData.containsKey("IpcVersion")){
                                    JSONObject property = joData.getJSONObject("IpcVersion");
                                    if(property.containsKey("value")){
                                        properties.setIpcVersion(property.getString("value"));
                                    }
                                }
                                if(joData.containsKey("DetectType")){
                                    JSONObject property = joData.getJSONObject("DetectType");
                                    if(property.containsKey("value")){
                                        properties.setDetectType(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("DeviceCaps")){
                                    JSONObject property = joData.getJSONObject("DeviceCaps");
                                    if(property.containsKey("value")){
                                        properties.setDeviceCaps(property.getString("value"));
                                    }
                                }
                                if(joData.containsKey("VolumeSize")){
                                    JSONObject property = joData.getJSONObject("VolumeSize");
                                    if(property.containsKey("value")){
                                        properties.setVolumeSize(property.getIntValue("value"));
                                    }
                                }
                                if(joData.containsKey("MicVolumeSize")){
                                    JSONObject property = joData.getJSONObject("MicVolumeSize");
                                    if(property.containsKey("value")){
                                        properties.setMicVolumeSize(property.getIntValue("value"));
                                    }
                                }
                                if(joData.containsKey("SignalStrength")){
                                    JSONObject property = joData.getJSONObject("SignalStrength");
                                    if(property.containsKey("value")){
                                        properties.setSignalStrength(property.getIntValue("value"));
                                    }
                                }
                                if(joData.containsKey("alarmStartTime")){
                                    JSONObject property = joData.getJSONObject("alarmStartTime");
                                    if(property.containsKey("value")){
                                        properties.setAlarmStartTime(property.getString("value"));
                                    }
                                }

                                if(joData.containsKey("RecordVStream")){
                                    JSONObject property = joData.getJSONObject("RecordVStream");
                                    if(property.containsKey("value")){
                                        properties.setRecordVStream(property.getInteger("value"));
                                    }
                                }
                                // The device key "batpt" is stored through setBattery; the JSON
                                // key and the row field have different names.
                                if(joData.containsKey("batpt")){
                                    JSONObject property = joData.getJSONObject("batpt");
                                    if(property.containsKey("value")){
                                        properties.setBattery(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("CurWifi")){
                                    JSONObject property = joData.getJSONObject("CurWifi");
                                    if(property.containsKey("value")){
                                        properties.setCurWifi(property.getString("value"));
                                    }
                                }
                                if(joData.containsKey("RecordStatus")){
                                    JSONObject property = joData.getJSONObject("RecordStatus");
                                    if(property.containsKey("value")){
                                        properties.setRecordStatus(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("PowerSaveMode")){
                                    JSONObject property = joData.getJSONObject("PowerSaveMode");
                                    if(property.containsKey("value")){
                                        properties.setPowerSaveMode(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("SleepState")){
                                    JSONObject property = joData.getJSONObject("SleepState");
                                    if(property.containsKey("value")){
                                        properties.setSleepState(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("LedSwitch")){
                                    JSONObject property = joData.getJSONObject("LedSwitch");
                                    if(property.containsKey("value")){
                                        properties.setLedSwitch(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("PlaybackReady")){
                                    JSONObject property = joData.getJSONObject("PlaybackReady");
                                    if(property.containsKey("value")){
                                        properties.setPlaybackReady(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("TimeZone")){
                                    JSONObject property = joData.getJSONObject("TimeZone");
                                    if(property.containsKey("value")){
                                        properties.setTimeZone(property.getString("value"));
                                    }
                                }
                                if(joData.containsKey("anti_flicker")){
                                    JSONObject property = joData.getJSONObject("anti_flicker");
                                    if(property.containsKey("value")){
                                        properties.setAntiFlicker(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("AlarmSoundType")){
                                    JSONObject property = joData.getJSONObject("AlarmSoundType");
                                    if(property.containsKey("value")){
                                        properties.setAlarmSoundType(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("LightType")){
                                    JSONObject property = joData.getJSONObject("LightType");
                                    if(property.containsKey("value")){
                                        properties.setLightType(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("simbind")){
                                    JSONObject property = joData.getJSONObject("simbind");
                                    if(property.containsKey("value")){
                                        properties.setSimbind(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("whitelight_on")){
                                    JSONObject property = joData.getJSONObject("whitelight_on");
                                    if(property.containsKey("value")) {
                                        properties.setWhitelight_on(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("HumanDetectSensitivity")){
                                    JSONObject property = joData.getJSONObject("HumanDetectSensitivity");
                                    if(property.containsKey("value")){
                                        properties.setHumanDetectSensitivity(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("AlarmInterval")){
                                    JSONObject property = joData.getJSONObject("AlarmInterval");
                                    if(property.containsKey("value")){
                                        properties.setAlarmInterval(property.getInteger("value"));
                                    }
                                }
                                if(joData.containsKey("AlarmRecTime")){
                                    JSONObject property = joData.getJSONObject("AlarmRecTime");
                                    if(property.containsKey("value")){
                                        properties.setAlarmRecTime(property.getInteger("value"));
                                    }
                                }

                                // PTZInvert is the only property written when its key is absent.
                                // The -1 lets readers of the row tell that the device did not
                                // report it, while a present key with no "value" keeps the
                                // previous stored number.
                                if(joData.containsKey("PTZInvert")){
                                    JSONObject property = joData.getJSONObject("PTZInvert");
                                    if (property.containsKey("value")) {
                                        properties.setPTZInvert(property.getInteger("value"));
                                    }
                                } else {
                                    properties.setPTZInvert(-1);
                                }
                                if(joData.containsKey("PTZPreset")){
                                    JSONObject property = joData.getJSONObject("PTZPreset");
                                    if(property.containsKey("value")){
                                        properties.setPTZPreset(property.getString("value"));
                                    }
                                }

                                if(joData.containsKey("PrivacyMode")){
                                    JSONObject property = joData.getJSONObject("PrivacyMode");
                                    if(property.containsKey("value")){
                                        properties.setPrivacyMode(property.getInteger("value"));
                                    }
                                }


                                // The row is saved before listeners are called, so a listener that
                                // queries LitePal by iotId finds the new values. isHome is passed
                                // through unchanged.
                                properties.save();
                                notifyCalledSet(properties,isHome);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    // 请求失败时重新获取
                    getProperties(iotId,isHome);
                }
            }
        });
    }

    /**
     * 更新本地保存的设备属性
     */
    private void updateStoredProperties(String iotId,String jsItem,int value){

        // Applies a value the device has already accepted (code 200 in updateSettings) to the
        // stored row. The row is found or created by iotId exactly as in getProperties.
        KanJiaDeviceProperties properties = null;
        List<KanJiaDeviceProperties> list=LitePal.where("iotId = ?",iotId).find(KanJiaDeviceProperties.class);
        if(list!=null && list.size()!=0)
            properties=list.get(0);
        else {
            properties = new KanJiaDeviceProperties();
            properties.setIotId(iotId);
        }
        if(properties==null){
            return;
        }
        // Each if compares jsItem against one key, so at most one branch changes the row. A key
        // with no branch here, for example "StorageTotalCapacity", changes nothing but still leads
        // to a save and a notification.
        if(jsItem.equals("MicSwitch")){
            // Any non-zero value means on, so value 2 stores true. The setter runs only when the
            // on/off state differs, which leaves the same result as setting it unconditionally.
            if ((value != 0) != properties.isMicSwitch()) {
                properties.setMicSwitch(value != 0 ? true : false);
            }
        }
        if(jsItem.equals("SpeakerSwitch")) {
            if ((value != 0) != properties.isSpeakerSwitch()) {
                properties.setSpeakerSwitch(value != 0 ? true : false);
            }
        }
        if(jsItem.equals("StatusLightSwitch")) {
            if ((value != 0) != properties.isStatusLightSwitch()) {
                properties.setStatusLightSwitch(value != 0 ? true : false);
            }
        }

        if(jsItem.equals("DayNightMode")){
            if(value!=properties.getDayNightMode()){
                properties.setDayNightMode(value);
            }
        }
        if(jsItem.equals("StreamVideoQuality")){
            if(value!=properties.getStreamVideoQuality()){
                properties.setStreamVideoQuality(value);
            }
        }
        if(jsItem.equals("SubStreamVideoQuality")){
            if(value!=properties.getSubStreamVideoQuality()){
                properties.setSubStreamVideoQuality(value);
            }
        }
        if(jsItem.equals("ImageFlipState")){
            if(value!=properties.getImageFlipState()){
                properties.setImageFlipState(value);
            }
        }
        if(jsItem.equals("AlarmSwitch")){
            if ((value != 0) != properties.isAlarmSwitch()) {
                properties.setAlarmSwitch(value == 0 ? false : true);
            }
        }
        if(jsItem.equals("MotionDetectSensitivity")){
            if(value!=properties.getMotionDetectSensitivity()){
                properties.setMotionDetectSensitivity(value);
            }
        }
        if(jsItem.equals("AlarmFrequencyLevel")){
            if(value!=properties.getAlarmFrequencyLevel()){
                properties.setAlarmFrequencyLevel(value);
            }
        }
        if(jsItem.equals("StorageStatus")){
            if(value!=properties.getStorageStatus()){
                properties.setStorageStatus(value);
            }
        }

        if(jsItem.equals("StorageRecordMode")){
            if(value!=properties.getStorageRecordMode()){
                properties.setStorageRecordMode(value);
            }
        }

        if(jsItem.equals("DetectType")){
            if(value!=properties.getDetectType()){
                properties.setDetectType(value);
            }
        }
        if(jsItem.equals("VolumeSize")){
            if(value!=properties.getVolumeSize()){
                properties.setVolumeSize(value);
            }
        }
        if(jsItem.equals("MicVolumeSize")){
            if(value!=properties.getMicVolumeSize()){
                properties.setMicVolumeSize(value);
            }
        }
        if(jsItem.equals("PowerSaveMode")){
            if(value!=properties.getPowerSaveMode()){
                properties.setPowerSaveMode(value);
            }
        }
        if(jsItem.equals("LedSwitch")){
            if(value!=properties.getLedSwitch()){
                properties.setLedSwitch(value);
            }
        }
        if(jsItem.equals("anti_flicker")){
            if(value!=properties.getAntiFlicker()){
                properties.setAntiFlicker(value);
            }
        }
        if(jsItem.equals("AlarmSoundType")){
            if(value!=properties.getAlarmSoundType()){
                properties.setAlarmSoundType(value);
            }
        }
        if(jsItem.equals("LightType")){
            if(value!=properties.getLightType()){
                properties.setLightType(value);
            }
        }
        if(jsItem.equals("whitelight_on")){
            if(value!=properties.getWhitelight_on()){
                properties.setWhitelight_on(value);
            }
        }
        // These three are set without comparing first. Writing an equal value gives the same row,
        // so the outcome matches the compared branches.
        if(jsItem.equals("HumanDetectSensitivity")){
            properties.setHumanDetectSensitivity(value);
        }
        if(jsItem.equals("AlarmInterval")){
            properties.setAlarmInterval(value);
        }
        if(jsItem.equals("AlarmRecTime")){
            properties.setAlarmRecTime(value);
        }
        if(jsItem.equals("PTZInvert")){
            if(value!=properties.getPTZInvert()){
                properties.setPTZInvert(value);
            }
        }
        if(jsItem.equals("PrivacyMode")){
            if(value!=properties.getPrivacyMode()){
                properties.setPrivacyMode(value);
            }
        }
        // The row is saved and listeners are notified with onHome false on every call, even when
        // jsItem matched no branch or the value was unchanged.
        properties.save();
        notifyCalledSet(properties,false);
    }
    /**
     * String-valued counterpart used by the String updateSettings. Only "TimeZone" is applied; any
     * other key saves the row untouched. isCallback decides whether listeners hear about the save.
     */
    private void updateStoredProperties(String iotId, String key, String value, boolean isCallback) {
        KanJiaDeviceProperties properties = null;
        List<KanJiaDeviceProperties> list=LitePal.where("iotId = ?",iotId).find(KanJiaDeviceProperties.class);
        if(list!=null && list.size()!=0)
            properties=list.get(0);
        else {
            properties = new KanJiaDeviceProperties();
            properties.setIotId(iotId);
        }
        if(properties!=null){

            // key is dereferenced first, so it must be non-null. When key is "TimeZone", value
            // must also be non-null, because equals is called on it.
            if(key.equals("TimeZone")&& !value.equals(properties.getTimeZone())){
                properties.setTimeZone(value);
            }
            // Saving happens whether or not the time zone changed, so a first call for an unknown
            // iotId inserts a new row.
            properties.save();
            if (isCallback)
                notifyCalledSet(properties,false);
        }
    }

    /**
     * 更新Item配置
     */
    public void updateSettings(String iotId,String jsItem,int value){
        // The one-entry map is the property set sent to the device. value is boxed to an Integer,
        // and jsItem is the device-side property key, such as "MicSwitch".
        Map<String, Object> switchData = new HashMap<String, Object>();
        switchData.put(jsItem, value);

        IPCManager.getInstance().getDevice(iotId).setProperties(switchData, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                if(success){
                    if(o!=null && !"".equals(String.valueOf(o))){
                        JSONObject jsonObject = JSONObject.parseObject(String.valueOf(o));
                        // Only a reply that carries "code" can update storage. For example, code
                        // 200 stores the value, code 400 reports an error, and a reply without
                        // "code" does neither, so the stored row and listeners are left as they
                        // were.
                        if(jsonObject.containsKey("code")){
                            if(jsonObject.getInteger("code") != 200){
                                // The error notification carries the property key so subscribers
                                // can tell which setting failed. The stored row keeps its last
                                // known value because updateStoredProperties is not reached.
                                ChannelManager.getInstance().notify("/thing/error",jsItem);
                                return;
                            }
                            // Storage is written only after the device confirms, so the local row
                            // never shows a value the device rejected.
                            updateStoredProperties(iotId,jsItem,value);
                            //数据配置完
                        }

                    }
                }else{
                    // A failed call is reported once on the error channel. Unlike getProperties,
                    // it is not re-sent.
                    ChannelManager.getInstance().notify("/thing/error",jsItem);
                }
            }
        });
    }

    /**
     * Same request and response handling as the int overload, but for String values. isCallback is
     * passed on to decide whether listeners are notified after the save.
     */
    public void updateSettings(String iotId, String key, String value, boolean isCallback) {
        Map<String, Object> switchData = new HashMap<String, Object>();
        switchData.put(key, value);

        IPCManager.getInstance().getDevice(iotId).setProperties(switchData, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                if(success){
                    if(o!=null && !"".equals(String.valueOf(o))){
                        JSONObject jsonObject = JSONObject.parseObject(String.valueOf(o));
                        if(jsonObject.containsKey("code")){
                            if(jsonObject.getInteger("code") != 200){
                                ChannelManager.getInstance().notify("/thing/error",key);
                                return;
                            }
                            // The String overload of updateStoredProperties applies only
                            // "TimeZone"; other keys are sent to the device but leave the stored
                            // row as it was.
                            updateStoredProperties(iotId,key,value,isCallback);
                            //数据配置完
                        }

                    }
                }else{
                    ChannelManager.getInstance().notify("/thing/error",key);
                }
            }
        });
    }

    /**
     * contains uses equals, so registering the same listener twice still yields a single
     * notification per save.
     */
    public void registerOnCallSetListener(OnCallSetListener onCallSetListener){
        if(!setListenerList.contains(onCallSetListener))
            setListenerList.add(onCallSetListener);
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unRegisterOnCallSetListener(OnCallSetListener onCallSetListener){
        if(setListenerList.contains(onCallSetListener))
            setListenerList.remove(onCallSetListener);
    }

    /**
     * Listeners run synchronously inside the panel callback that saved the row. Because the list
     * is iterated directly and LinkedList's iterator fails fast, a listener must not register or
     * unregister from within onCallSet.
     */
    private void notifyCalledSet(KanJiaDeviceProperties properties, boolean onHome){
        // The list is created with the instance, so the size check alone decides whether anyone is
        // called. With no listeners, the save still happens but no one is told.
        if(setListenerList!=null&&setListenerList.size()>0){
            for(OnCallSetListener listener:setListenerList){
                listener.onCallSet(properties,onHome);
            }
        }
    }
}
