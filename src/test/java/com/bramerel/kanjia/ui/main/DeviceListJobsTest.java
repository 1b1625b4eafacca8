/*
 * Tests the main screen's device list and its prompts under Robolectric, each starting from a
 * signed-in account and cameras bound through Cameras. During a test, the cloud object from
 * StandInCloud.get is changed to push property and status updates, to refuse requests, or to read
 * back the stored notice mode. Screens supplies the shared steps: building KanJiaMain, reaching
 * the list and its rows, advancing the looper by a number of seconds, waiting on a condition, and
 * reading toasts, dialogs and started intents. Rows fill in asynchronously, so each test waits for
 * the row count and a late field before asserting.
 */
package com.bramerel.kanjia.ui.main;

import static com.bramerel.kanjia.ui.main.Screens.deviceList;
import static com.bramerel.kanjia.ui.main.Screens.dialogWith;
import static com.bramerel.kanjia.ui.main.Screens.idle;
import static com.bramerel.kanjia.ui.main.Screens.main;
import static com.bramerel.kanjia.ui.main.Screens.row;
import static com.bramerel.kanjia.ui.main.Screens.started;
import static com.bramerel.kanjia.ui.main.Screens.text;
import static com.bramerel.kanjia.ui.main.Screens.toast;
import static com.bramerel.kanjia.ui.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.play.KanJiaPlay;
import com.bramerel.kanjia.widget.SwitchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.backend.Releases;
import standin.cloud.StandInCloud;

/** The main screen's device list, notice mode, update and notification prompts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {

    /**
     * Text of a row's child view by id, as a String for equality checks.
     */
    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myCamerasShowStatusBatteryDataPlanAndServicesAndPullingRefreshes() throws Exception {
        Accounts.signedIn("13800000201");
        // Three cameras are bound in order, two over wifi and one over 4g, and the rows are
        // expected in that same order.
        StandInCloud.Camera ptz = Cameras.bound("wifi");
        StandInCloud.Camera battery = Cameras.bound("wifi");
        Cameras.bound("4g");
        // Status 3 on the second camera makes its row show as offline.
        battery.status = 3;
        KanJiaMain main = main();
        ListView list = deviceList(main);
        // Also waits for the third row's data plan, which arrives after the list itself.
        waitFor(() -> list.getAdapter().getCount() == 3 && !label(row(list, 2), R.id.tv_flow_package).isEmpty());

        View first = row(list, 0);
        assertEquals(ptz.nickName, label(first, R.id.device_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.online).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_click_cloud).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_share).getVisibility());
        View second = row(list, 1);
        assertEquals(text(R.string.video_device_offline), label(second, R.id.tv_status));
        assertEquals("76%", label(second, R.id.battery_level));
        View third = row(list, 2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.ll_click_flow).getVisibility());
        assertEquals(String.format(text(R.string.package_only), "3"), label(third, R.id.tv_flow_package));

        // A camera bound after the load appears only when a pull to refresh reloads the list.
        Cameras.bound("eth");
        idle(1);
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void pushesKeepRowsCurrentAndAnOfflineCameraIsReloadedAfterTwentySeconds() throws Exception {
        Accounts.signedIn("13800000202");
        StandInCloud.Camera cam = Cameras.bound("wifi");
        Cameras.bound("wifi");
        KanJiaMain main = main();
        ListView list = deviceList(main);
        // Waits for the second row's battery level before any push is sent.
        waitFor(() -> list.getAdapter().getCount() == 2 && !label(row(list, 1), R.id.battery_level).isEmpty());

        StandInCloud cloud = StandInCloud.get();
        // A battery property pushed to the second camera switches its row from the level figure to
        // the battery light.
        cloud.setProps(cloud.cameras().get(1), Collections.singletonMap("batpt", 1040));
        idle(1);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.battery_light).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.battery_level).getVisibility());

        // After the first camera goes offline, its row still shows online at 19 seconds and
        // offline at 21, which places the reload twenty seconds after the push.
        cloud.setStatus(cam, 3);
        idle(19);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.online).getVisibility());
        idle(2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.offline).getVisibility());
        row(list, 0).findViewById(R.id.rl_bg).performClick();
        // An offline row refuses to open and shows the disconnect prompt.
        assertEquals(text(R.string.disconnect_prompt), toast());
    }

    @Test
    public void aSimCardThatFailsTheVendorCheckBlocksTheCamera() throws Exception {
        Accounts.signedIn("13800000203");
        Screens.inChina();
        StandInCloud.Camera cam = Cameras.bound("4g");
        // A CCID that the vendor check refuses; the row must then show offline with the
        // not-supported status.
        cam.props.put("SimCardCCID", "89860000000000009999");
        KanJiaMain main = main();
        ListView list = deviceList(main);
        waitFor(() -> list.getAdapter().getCount() == 1 && row(list, 0).findViewById(R.id.offline).getVisibility() == View.VISIBLE);

        View r = row(list, 0);
        assertEquals(text(R.string.sim_card_not_support), label(r, R.id.tv_status));
        r.findViewById(R.id.rl_bg).performClick();
        assertEquals(text(R.string.sim_card_not_support), toast());
        r.findViewById(R.id.ll_share).performClick();
        assertEquals(text(R.string.sim_card_not_support), toast());
        // Neither opening the camera nor sharing it started any screen.
        assertNull(started());
    }

    @Test
    public void theNoticeSwitchSetsHowAlarmsNotifyMe() throws Exception {
        Accounts.signedIn("13800000204");
        Cameras.bound("wifi");
        KanJiaMain main = main();
        SwitchView sw = main.findViewById(R.id.switchView);
        // Waits until the switch is shown before reading its state.
        waitFor(() -> sw.getVisibility() == View.VISIBLE);
        assertFalse(sw.isChecked());

        sw.performClick();
        idle(1);
        StandInCloud cloud = StandInCloud.get();
        // The mode is stored per account in the cloud's noticeModes map.
        assertEquals("MESSAGE", cloud.noticeModes.get(cloud.account()));
        assertTrue(sw.isChecked());
    }

    @Test
    public void theNoticeSwitchFlipsBackWhenTheCloudRefuses() throws Exception {
        Accounts.signedIn("13800000205");
        Cameras.bound("wifi");
        KanJiaMain main = main();
        SwitchView sw = main.findViewById(R.id.switchView);
        waitFor(() -> sw.getVisibility() == View.VISIBLE);
        StandInCloud cloud = StandInCloud.get();
        String me = cloud.account();
        // The account id is kept before signing out, so the map can still be checked for it
        // afterwards.
        cloud.signOut();

        sw.performClick();
        idle(1);
        // After the refusal the switch returns to off, and no mode is stored.
        assertFalse(sw.isChecked());
        assertNull(cloud.noticeModes.get(me));
    }

    @Test
    public void aNewerAppVersionIsOfferedOnceADayAndLeadsToTheStore() throws Exception {
        Accounts.signedIn("13800000206");
        KanJiaMain current = main();
        // A condition that never holds makes waitFor run its full timeout, which gives the version
        // check time to answer.
        waitFor(() -> false); // the whole wait: this build is the newest release
        assertNull(dialogWith(current, text(R.string.upgrade_text_top)));

        // Publishing release 2 makes a newer version available to the next main screen.
        Releases.publish(2);
        KanJiaMain main = main();
        waitFor(() -> dialogWith(main, text(R.string.upgrade_text_top)) != null);
        View dialog = dialogWith(main, text(R.string.upgrade_text_top));
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_yes).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bramerel.kanjia", store.getDataString());

        // A third main screen shows no offer, since the offer is made once a day.
        KanJiaMain again = main();
        waitFor(() -> false); // the whole wait: time for the version answer to come
        assertNull(dialogWith(again, text(R.string.upgrade_text_top)));
    }

    @Test
    public void withNotificationsOffTheAppOffersItsSettingsOnce() throws Exception {
        Accounts.signedIn("13800000207");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        KanJiaMain main = main();
        // Two and a half seconds give the notification check time to post its dialog.
        idle(2.5);
        View dialog = dialogWith(main, text(R.string.notice_switch_prompt));
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_yes).performClick();
        // Finds the started intent that has the settings action among those queued.
        Intent settings = Screens.startedWith("android.settings.APPLICATION_DETAILS_SETTINGS");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.bramerel.kanjia", settings.getDataString());

        // A second main screen does not offer the settings again.
        KanJiaMain again = main();
        idle(2.5);
        assertNull(dialogWith(again, text(R.string.notice_switch_prompt)));
    }

    @Test
    public void aRowReusedWhileTheListRefreshesShowsItsSignalAndOpensNoOtherCamera() throws Exception {
        Accounts.signedIn("13800000208");
        Cameras.bound("wifi");
        Cameras.bound("wifi");
        StandInCloud.Camera gate = Cameras.bound("4g");
        KanJiaMain main = main();
        ListView list = deviceList(main);
        waitFor(() -> list.getAdapter().getCount() == 3 && !label(row(list, 2), R.id.tv_flow_package).isEmpty());
        // One more second lets the signal icons fill in after the data plan.
        idle(1);
        // Holds the view object rather than its position, so the test can see it being reused.
        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_signal).getVisibility());

        // Scrolled while a pull refreshes the list, the first row's view comes back as the third.
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        // Two scrolls of 200 pixels during the refresh recycle the first row's view into the third
        // row.
        list.scrollListBy(200);
        list.scrollListBy(200);
        // The reused view now shows the 4g camera's name, and clicking it must not start the
        // player.
        assertEquals(gate.nickName, label(first, R.id.device_name));
        first.findViewById(R.id.rl_bg).performClick();
        assertNull(Screens.nextIntent(KanJiaPlay.class));
    }
}
