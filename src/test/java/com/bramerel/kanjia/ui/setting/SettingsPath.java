package com.bramerel.kanjia.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.StandInCloud;

/** Test help for the device-settings jobs: the path from the app's start to a camera's settings. */
final class SettingsPath {

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private StandInCloud.Camera cam;

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean toasted(int resId) {
        return ShadowToast.showedToast(text(resId));
    }

    /** A tap on the view after the user's pause, in which ButterKnife's click debouncer turns on again. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Signs the account in and binds a camera of each type in turn; the last one is camera(). */
    StandInCloud.Camera signedInWith(String phone, String... types) throws Exception {
        Accounts.signedIn(phone);
        for (String type : types) {
            cam = Cameras.bound(type);
        }
        MobileChannel.getInstance().registerDownstreamListener(true, new IMobileDownstreamListener() {
            @Override
            public void onCommand(String topic, String data) {
                reports.add(data);
            }

            @Override
            public boolean shouldHandle(String topic) {
                return topic.equals("/thing/properties");
            }
        });
        return cam;
    }

    /** signedInWith, then the last camera's settings. */
    DeviceSetActivity settings(String phone, String... types) throws Exception {
        return settingsOf(signedInWith(phone, types));
    }

    /** The camera whose settings are open. */
    StandInCloud.Camera camera() {
        return cam;
    }

    /** The app's stored properties of the camera. */
    KanJiaDeviceProperties stored() {
        return LitePal.where("iotId = ?", cam.iotId).find(KanJiaDeviceProperties.class).get(0);
    }

    /** The camera's reports of the property since sign-in. */
    List<String> reports(String property) throws Exception {
        List<String> list = new ArrayList<>();
        for (String data : reports) {
            JSONObject report = new JSONObject(data);
            if (report.getString("iotId").equals(cam.iotId) && report.getJSONObject("items").has(property)) {
                list.add(data);
            }
        }
        return list;
    }

    /** From the launcher, through the main screen's device list, to the camera's settings. */
    DeviceSetActivity settingsOf(StandInCloud.Camera cam) throws Exception {
        KanJiaMain main = next(open(StartActivity.class, null), KanJiaMain.class);
        ListView list = main.findViewById(R.id.dev_list);
        int row = -1;
        for (int i = 0; i < 100 && row < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int r = 0; r < list.getAdapter().getCount(); r++) {
                if (((KanJiaDeviceInfoBean) list.getAdapter().getItem(r)).getIotId().equals(cam.iotId)) {
                    row = r;
                }
            }
        }
        tap(list.getAdapter().getView(row, null, list).findViewById(R.id.ll_set));
        DeviceSetActivity set = next(main, DeviceSetActivity.class);
        idle(2);
        return set;
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        idle(1);
        return c.get();
    }

    /** Opens the screen the activity started last, as the system does; checks its class. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Taps the row of the screen, which starts the next screen; that one now covers it. */
    <T extends Activity> T open(Activity from, int row, Class<T> type) {
        tap(from.findViewById(row));
        cover(from);
        return next(from, type);
    }

    /** The controller of an opened screen. */
    ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                return c;
            }
        }
        throw new AssertionError("not opened here: " + screen);
    }

    /** Another screen covers this one: it pauses and stops. */
    void cover(Activity screen) {
        controller(screen).pause().stop();
    }

    /** The screen on top closed: the one below comes back. */
    void uncover(Activity screen) {
        controller(screen).restart().start().resume();
        idle(2);
    }

    /** The NiceDialog the screen shows. */
    static View dialog(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog showing");
    }
}
