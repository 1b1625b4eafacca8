/*
 * Carries one binding from the cloud's list together with the device list's row state. Every field
 * is a String, int or boolean, so Java serialization can write the whole bean, for example into an
 * Intent extra. No serialVersionUID is declared, so the runtime derives one from the class shape,
 * and adding or removing a field changes it. Fields the reply omits stay at their Java defaults.
 */
package com.bramerel.kanjia.bean;

import java.io.Serializable;

/**
 * One camera binding as the cloud lists it (iotId, productKey, deviceName, nickName, owned, status,
 * and for share lists the account's identityId and identityAlias), plus the state the device list
 * fills in from the camera's stored properties and from the SIM-card and cloud-storage services.
 */
public class KanJiaDeviceInfoBean implements Serializable {
    /**
     * The key that matches this binding to its KanJiaDeviceProperties row and to the new-events
     * flag that KanJiaALiApplication's push listener stores in PreferenceUtils under the same
     * iotId.
     */
    private String iotId;
    private String productKey;
    private String deviceName;
    private String nickName;
    /**
     * owned and status are kept as the raw ints from the reply; this class does not map them to
     * named states.
     */
    private int owned;
    private int status;
    /**
     * identityId and identityAlias stay null when the reply carries no such keys.
     */
    private String identityId;
    private String identityAlias;
    /**
     * bindStatus through signalStrength start at 0, null or false until the device list fills
     * them. An unfilled bean therefore reads as battery 0 and no card number rather than as
     * unknown.
     */
    private int bindStatus;
    private int battery;
    private String cardNumber;
    private int cardShop;
    /**
     * Has the same name as the matching field of KanJiaDeviceProperties, which holds this state in
     * the stored row.
     */
    private int cloudStroage;
    /**
     * Kept as one raw string; reading capabilities out of it is left to callers.
     */
    private String deviceCaps;
    private int flowPrompt;
    private String jumpUrl;
    private int sdCardStatus;
    private int sleepState;
    /**
     * loadSuccess and recharging start false, as Java booleans do, until their setters run.
     */
    private boolean loadSuccess;
    private boolean recharging;
    private int recordStatus;
    private int signalStrength;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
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

    public String getDeviceCaps() {
        return deviceCaps;
    }

    public void setDeviceCaps(String deviceCaps) {
        this.deviceCaps = deviceCaps;
    }

    public int getFlowPrompt() {
        return flowPrompt;
    }

    public void setFlowPrompt(int flowPrompt) {
        this.flowPrompt = flowPrompt;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getSdCardStatus() {
        return sdCardStatus;
    }

    public void setSdCardStatus(int sdCardStatus) {
        this.sdCardStatus = sdCardStatus;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public void setRecharging(boolean recharging) {
        this.recharging = recharging;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }
}
