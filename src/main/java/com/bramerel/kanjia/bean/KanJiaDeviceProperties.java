/*
 * Persists one camera's state as a LitePal row. LitePal reads and writes the fields directly, so
 * each field name is a column name and the accessors serve only Java callers. Values from the
 * camera, from the SIM-card and cloud-storage services, and local choices sit side by side in the
 * one row. In a new object, strings start null, numbers 0 and booleans false.
 */
package com.bramerel.kanjia.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The stored copy of one camera's properties, one row per iotId (LitePal model; each non-static
 * field is a column). http.KanJiaDeviceSettings merges the camera's property replies into it; the
 * list, live and settings screens add the SIM-card, cloud-storage and local-only values.
 */
public class KanJiaDeviceProperties extends LitePalSupport {
    private String iotId;
    /**
     * deviceCaps, ipcVersion, simCardCCID and timeZone are stored as the text received; nothing
     * here parses them.
     */
    private String deviceCaps;
    private String ipcVersion;
    private String simCardCCID;
    private String timeZone;
    private String jumpUrl;
    /**
     * curWifi and alarmStartTime have setters only, yet LitePal still saves them, since it reads
     * fields rather than getters.
     */
    private String curWifi;
    private String alarmStartTime;
    /**
     * The accessors are getPTZPreset and setPTZPreset, so tools that follow the JavaBeans rules
     * see a property named PTZPreset, because two leading capitals keep their case. LitePal names
     * the column after the field, ptzPreset.
     */
    private String ptzPreset;
    /**
     * LitePal's update methods do not write a field that holds its Java default. Setting micSwitch
     * from true to false and then calling update leaves true in the row unless
     * setToDefault("micSwitch") is called first. The same holds for every boolean, 0 and null
     * below.
     */
    private boolean micSwitch;
    private boolean speakerSwitch;
    private boolean statusLightSwitch;
    private boolean alarmSwitch;
    /**
     * dayNightMode and the quality, flip and sensitivity fields keep the integer codes as
     * received; no range is checked here.
     */
    private int dayNightMode;
    private int streamVideoQuality;
    private int subStreamVideoQuality;
    private int imageFlipState;
    private int motionDetectSensitivity;
    private int humanDetectSensitivity;
    private int alarmFrequencyLevel;
    private int alarmInterval;
    private int alarmRecTime;
    private int alarmSoundType;
    private int detectType;
    private int storageStatus;
    /**
     * Both capacities are doubles, so fractional amounts survive storage. Both start at 0.0, so a
     * ratio of remain to total needs a zero check: 0.0 / 0.0 gives NaN in Java rather than an
     * exception.
     */
    private double storageTotalCapacity;
    private double storageRemainCapacity;
    /**
     * storageRecordMode, recordStatus, recordVStream and playbackReady are integer codes;
     * KanJiaDeviceInfoBean also has a recordStatus setter.
     */
    private int storageRecordMode;
    private int recordStatus;
    private int recordVStream;
    private int playbackReady;
    /**
     * volumeSize and micVolumeSize are stored as received. No range is enforced, so a value
     * outside the camera's scale is saved unchanged.
     */
    private int volumeSize;
    private int micVolumeSize;
    /**
     * signalStrength, battery and sleepState also appear in KanJiaDeviceInfoBean, which the device
     * list fills from this row.
     */
    private int signalStrength;
    private int battery;
    /**
     * powerSaveMode and sleepState, like the other ints, read 0 for a row created without them.
     */
    private int powerSaveMode;
    private int sleepState;
    /**
     * ledSwitch and privacyMode are ints, unlike the boolean switches above, so they hold whatever
     * integer the camera reports rather than on or off alone.
     */
    private int ledSwitch;
    private int antiFlicker;
    private int lightType;
    /**
     * whitelight_on keeps its underscore in the column and in the accessors getWhitelight_on and
     * setWhitelight_on.
     */
    private int whitelight_on;
    private int privacyMode;
    /**
     * getPTZInvert and setPTZInvert expose a JavaBeans property named PTZInvert, while the column
     * follows the field name, ptzInvert.
     */
    private int ptzInvert;
    private int simbind;
    /**
     * The accessors say LocalPTZPreset, which gives the JavaBeans property localPTZPreset, while
     * the column follows the field name, localPtzPreset.
     */
    private int localPtzPreset;
    private int bindStatus;
    private int cardShop;
    /**
     * Shares its name with the matching field of KanJiaDeviceInfoBean; renaming it here also
     * changes the column LitePal uses.
     */
    private int cloudStroage;
    private int flowPrompt;
    /**
     * total and used have setters only. LitePal still stores them, and like the other ints they
     * cannot be reset to 0 through update without setToDefault.
     */
    private int total;
    private int used;
    /**
     * loadSuccess and recharging are stored too, so their last values come back when the row is
     * read.
     */
    private boolean loadSuccess;
    private boolean recharging;
    /**
     * nextProcucts has a setter only and is stored under that exact name.
     */
    private boolean nextProcucts;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getDeviceCaps() {
        return deviceCaps;
    }

    public void setDeviceCaps(String deviceCaps) {
        this.deviceCaps = deviceCaps;
    }

    public String getIpcVersion() {
        return ipcVersion;
    }

    public void setIpcVersion(String ipcVersion) {
        this.ipcVersion = ipcVersion;
    }

    public String getSimCardCCID() {
        return simCardCCID;
    }

    public void setSimCardCCID(String simCardCCID) {
        this.simCardCCID = simCardCCID;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setCurWifi(String curWifi) {
        this.curWifi = curWifi;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public String getPTZPreset() {
        return ptzPreset;
    }

    public void setPTZPreset(String ptzPreset) {
        this.ptzPreset = ptzPreset;
    }

    public boolean isMicSwitch() {
        return micSwitch;
    }

    public void setMicSwitch(boolean micSwitch) {
        this.micSwitch = micSwitch;
    }

    public boolean isSpeakerSwitch() {
        return speakerSwitch;
    }

    public void setSpeakerSwitch(boolean speakerSwitch) {
        this.speakerSwitch = speakerSwitch;
    }

    public boolean isStatusLightSwitch() {
        return statusLightSwitch;
    }

    public void setStatusLightSwitch(boolean statusLightSwitch) {
        this.statusLightSwitch = statusLightSwitch;
    }

    public boolean isAlarmSwitch() {
        return alarmSwitch;
    }

    public void setAlarmSwitch(boolean alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public int getDayNightMode() {
        return dayNightMode;
    }

    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public int getStreamVideoQuality() {
        return streamVideoQuality;
    }

    public void setStreamVideoQuality(int streamVideoQuality) {
        this.streamVideoQuality = streamVideoQuality;
    }

    public int getSubStreamVideoQuality() {
        return subStreamVideoQuality;
    }

    public void setSubStreamVideoQuality(int subStreamVideoQuality) {
        this.subStreamVideoQuality = subStreamVideoQuality;
    }

    public int getImageFlipState() {
        return imageFlipState;
    }

    public void setImageFlipState(int imageFlipState) {
        this.imageFlipState = imageFlipState;
    }

    public int getMotionDetectSensitivity() {
        return motionDetectSensitivity;
    }

    public void setMotionDetectSensitivity(int motionDetectSensitivity) {
        this.motionDetectSensitivity = motionDetectSensitivity;
    }

    public int getHumanDetectSensitivity() {
        return humanDetectSensitivity;
    }

    public void setHumanDetectSensitivity(int humanDetectSensitivity) {
        this.humanDetectSensitivity = humanDetectSensitivity;
    }

    public int getAlarmFrequencyLevel() {
        return alarmFrequencyLevel;
    }

    public void setAlarmFrequencyLevel(int alarmFrequencyLevel) {
        this.alarmFrequencyLevel = alarmFrequencyLevel;
    }

    public int getAlarmInterval() {
        return alarmInterval;
    }

    public void setAlarmInterval(int alarmInterval) {
        this.alarmInterval = alarmInterval;
    }

    public int getAlarmRecTime() {
        return alarmRecTime;
    }

    public void setAlarmRecTime(int alarmRecTime) {
        this.alarmRecTime = alarmRecTime;
    }

    public int getAlarmSoundType() {
        return alarmSoundType;
    }

    public void setAlarmSoundType(int alarmSoundType) {
        this.alarmSoundType = alarmSoundType;
    }

    public int getDetectType() {
        return detectType;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public int getStorageStatus() {
        return storageStatus;
    }

    public void setStorageStatus(int storageStatus) {
        this.storageStatus = storageStatus;
    }

    public double getStorageTotalCapacity() {
        return storageTotalCapacity;
    }

    public void setStorageTotalCapacity(double storageTotalCapacity) {
        this.storageTotalCapacity = storageTotalCapacity;
    }

    public double getStorageRemainCapacity() {
        return storageRemainCapacity;
    }

    public void setStorageRemainCapacity(double storageRemainCapacity) {
        this.storageRemainCapacity = storageRemainCapacity;
    }

    public int getStorageRecordMode() {
        return storageRecordMode;
    }

    public void setStorageRecordMode(int storageRecordMode) {
        this.storageRecordMode = storageRecordMode;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getRecordVStream() {
        return recordVStream;
    }

    public void setRecordVStream(int recordVStream) {
        this.recordVStream = recordVStream;
    }

    public int getPlaybackReady() {
        return playbackReady;
    }

    public void setPlaybackReady(int playbackReady) {
        this.playbackReady = playbackReady;
    }

    public int getVolumeSize() {
        return volumeSize;
    }

    public void setVolumeSize(int volumeSize) {
        this.volumeSize = volumeSize;
    }

    public int getMicVolumeSize() {
        return micVolumeSize;
    }

    public void setMicVolumeSize(int micVolumeSize) {
        this.micVolumeSize = micVolumeSize;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getPowerSaveMode() {
        return powerSaveMode;
    }

    public void setPowerSaveMode(int powerSaveMode) {
        this.powerSaveMode = powerSaveMode;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }

    public int getLedSwitch() {
        return ledSwitch;
    }

    public void setLedSwitch(int ledSwitch) {
        this.ledSwitch = ledSwitch;
    }

    public int getAntiFlicker() {
        return antiFlicker;
    }

    public void setAntiFlicker(int antiFlicker) {
        this.antiFlicker = antiFlicker;
    }

    public int getLightType() {
        return lightType;
    }

    public void setLightType(int lightType) {
        this.lightType = lightType;
    }

    public int getWhitelight_on() {
        return whitelight_on;
    }

    public void setWhitelight_on(int whitelight_on) {
        this.whitelight_on = whitelight_on;
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    public void setPrivacyMode(int privacyMode) {
        this.privacyMode = privacyMode;
    }

    public int getPTZInvert() {
        return ptzInvert;
    }

    public void setPTZInvert(int ptzInvert) {
        this.ptzInvert = ptzInvert;
    }

    public int getSimbind() {
        return simbind;
    }

    public void setSimbind(int simbind) {
        this.simbind = simbind;
    }

    public int getLocalPTZPreset() {
        return localPtzPreset;
    }

    public void setLocalPTZPreset(int localPtzPreset) {
        this.localPtzPreset = localPtzPreset;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getCardShop() {
        return cardShop;
    }

    public void setCardShop(int cardShop) {
        this.cardShop = cardShop;
    }

    public int getCloudStroage() {
        return cloudStroage;
    }

    public void setCloudStroage(int cloudStroage) {
        this.cloudStroage = cloudStroage;
    }

    public int getFlowPrompt() {
        return flowPrompt;
    }

    public void setFlowPrompt(int flowPrompt) {
        this.flowPrompt = flowPrompt;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isRecharging() {
        return recharging;
    }

    public void setRecharging(boolean recharging) {
        this.recharging = recharging;
    }

    public void setNextProcucts(boolean nextProcucts) {
        this.nextProcucts = nextProcucts;
    }
}
