package com.bramerel.kanjia.application;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.local.MultiLanguageUtil;
import com.bramerel.kanjia.ui.receiver.AlarmNoticeActivity;
import com.bramerel.kanjia.ui.receiver.PhoneActivity;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's Application. It keeps the live activities, so all of them can be closed at once, and
 * the one in front. The IoT SDK starts at once outside China; in China only after the privacy
 * consent that StartActivity asks for, so here only when that consent is already stored.
 */
public class KanJiaALiApplication extends AApplication {

    /** the device cloud's pushes that the app's screens wait on */
    private static final List<String> PUSH_TOPICS = Arrays.asList(
            "/thing/properties", "/thing/status", "/thing/events", "/ota/device/forward");

    /**
     * Hands the device cloud's pushes that the app's screens wait on to ChannelManager, after
     * marking an alarm's camera as having new events (the dot on its row until its events are
     * opened); shows the alarm notifications.
     */
    private static final IMobileDownstreamListener PUSH_FORWARD = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String topic, String data) {
            if (topic.equals("/thing/events")) {
                PreferenceUtils.getInstance().setBooleanValue(JSON.parseObject(data).getString("iotId"), true);
            }
            if (PUSH_TOPICS.contains(topic)) {
                ChannelManager.getInstance().notify(topic, data);
            } else if (topic.equals("/message/notice")) {
                AlarmNoticeActivity.show(getInstance(), data);
            }
        }

        @Override
        public boolean shouldHandle(String topic) {
            return PUSH_TOPICS.contains(topic) || topic.equals("/message/notice");
        }
    };

    /** The app runs as its China edition: set when the system locale's country is CN. */
    public static boolean isChina;

    private static KanJiaALiApplication sInstance;

    private final List<Activity> activities = new ArrayList<>();
    private Activity resumed;

    public static KanJiaALiApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        LitePal.initialize(this);
        isChina = "CN".equals(getResources().getConfiguration().getLocales().get(0).getCountry());
        MultiLanguageUtil.getInstance().updateLanguage(MultiLanguageUtil.getInstance().getLanguageType());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed == activity) {
                    resumed = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        if (!isChina || PreferenceUtils.getInstance().getBooleanValue("privacy_and_user", false)) {
            initSdk();
        }
    }

    /**
     * Starts the IoT SDK and hands the device cloud's pushes to ChannelManager, where the lists and
     * settings screens listen.
     */
    public void initSdk() {
        KanJiaSDKInitHelper.init(this);
        MobileChannel.getInstance().registerDownstreamListener(true, PUSH_FORWARD);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Whether the activity in front is of the named class. */
    public boolean isForeground(String className) {
        return resumed != null && resumed.getClass().getName().equals(className);
    }

    /** Opens the incoming-call screen for the camera's call alarm. */
    public void startPhoneAct(String iotId, String alarmType) {
        PhoneActivity.startAct(this, iotId, alarmType);
    }

    /** Now, in seconds since the epoch. */
    public long getLongTime() {
        return System.currentTimeMillis() / 1000;
    }

    public String getVersion() {
        return packageInfo().versionName;
    }

    public int getVersionCode() {
        return (int) packageInfo().getLongVersionCode();
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
