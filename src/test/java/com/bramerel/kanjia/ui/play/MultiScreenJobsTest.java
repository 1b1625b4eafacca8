package com.bramerel.kanjia.ui.play;

import static com.bramerel.kanjia.ui.main.Screens.assertShows;
import static com.bramerel.kanjia.ui.play.LiveJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.ui.main.KanJiaMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.cloud.StandInCloud;

/** Multi-screen live view: up to four cameras at once, opened from the device list. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenJobsTest {

    /**
     * Builds the activity from the exact intent the main screen started, so it receives whatever
     * extras the main screen put in. It then idles so the slots have filled before callers assert.
     */
    private static AddScreenPlayActivity openScreens(KanJiaMain main) {
        main.findViewById(R.id.screen).performClick();
        AddScreenPlayActivity screens = Robolectric.buildActivity(AddScreenPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(2);
        return screens;
    }

    /**
     * Reads the activity's private "player" field by reflection. The array index is the slot
     * index, and a slot left empty after a close holds null.
     */
    private static LVLivePlayer[] players(AddScreenPlayActivity screens) throws Exception {
        return (LVLivePlayer[]) LiveJobsTest.field(AddScreenPlayActivity.class, "player").get(screens);
    }

    private static String text(AddScreenPlayActivity screens, int id) {
        return ((TextView) screens.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw visibility constant so tests can compare it with View.VISIBLE or View.GONE.
     */
    private static int shown(AddScreenPlayActivity screens, int id) {
        return screens.findViewById(id).getVisibility();
    }

    private static void click(AddScreenPlayActivity screens, int id) {
        screens.findViewById(id).performClick();
        idle(2);
    }

    @Test
    public void watchTwoCamerasAtOnceAndSnapOneFullScreen() throws Exception {
        // Storage permissions are granted before the screen opens, so the snapshot taken at the
        // end can be written without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Accounts.signedIn("13900000113");
        Cameras.bound("wifi");
        Cameras.bound("wifi");
        AddScreenPlayActivity screens = openScreens(LiveJobsTest.home());
        assertEquals("Living room", text(screens, R.id.item_name));
        assertEquals("Front door", text(screens, R.id.item_name1));
        // A bit rate above zero is how these tests tell that a slot's player is actually
        // streaming.
        assertTrue(players(screens)[0].getCurrentPlayInfo().bitRate > 0);
        assertTrue(players(screens)[1].getCurrentPlayInfo().bitRate > 0);
        assertEquals(View.VISIBLE, shown(screens, R.id.add_screen2));
        assertShows(screens.findViewById(R.id.add_screen2));

        // The first tap on the title enters selection mode, where each slot shows a full-screen
        // icon; a second tap leaves it.
        click(screens, R.id.tv_right_title);
        assertShows(screens.findViewById(R.id.image_full1));
        click(screens, R.id.image_full1);
        // In full screen the slot grid is gone and the horizontal controls, snapshot among them,
        // take its place.
        assertEquals(View.GONE, shown(screens, R.id.item_player));
        assertShows(screens.findViewById(R.id.iv_horizontal_snapshot));
        click(screens, R.id.iv_horizontal_snapshot);
        assertEquals(screens.getString(R.string.snapshot_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(screens, R.id.display_screenshot_snv1));
    }

    @Test
    public void anOfflineCameraTakesNoSlotAndClosingASlotMovesTheNextOneUp() throws Exception {
        Accounts.signedIn("13900000128");
        Cameras.bound("wifi");
        StandInCloud.Camera offline = Cameras.bound("wifi");
        // Status 3 marks this camera offline, so it gets no slot and Garage fills the second one.
        offline.status = 3;
        Cameras.bound("eth");
        AddScreenPlayActivity screens = openScreens(LiveJobsTest.home());
        assertEquals("Living room", text(screens, R.id.item_name));
        assertEquals("Garage", text(screens, R.id.item_name1));

        ListView list = screens.findViewById(R.id.listView);
        // Tapping list position 1 must leave the third slot empty, with its add button still
        // shown.
        list.performItemClick(null, 1, 1);
        idle(2);
        assertEquals(View.VISIBLE, shown(screens, R.id.add_screen2));

        assertShows(screens.findViewById(R.id.close_item_screen));
        // Closing slot 0 shifts Garage up into it. Player 1 becomes null, the second slot shows
        // its add button, and slot 0's add button stays hidden.
        click(screens, R.id.close_item_screen);
        assertEquals("Garage", text(screens, R.id.item_name));
        assertTrue(players(screens)[0].getCurrentPlayInfo().bitRate > 0);
        assertEquals(null, players(screens)[1]);
        assertEquals(View.VISIBLE, shown(screens, R.id.add_screen1));
        assertTrue(screens.findViewById(R.id.add_screen).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aFifthCameraIsRefusedWhileFourSlotsAreFull() throws Exception {
        Accounts.signedIn("13900000129");
        // Four cameras fill all four slots, which is why the fourth slot's add button is not
        // visible.
        for (String type : new String[]{"wifi", "wifi", "4g", "eth"}) {
            Cameras.bound(type);
        }
        // a fifth camera on the account, like the wired one
        StandInCloud.Camera wired = StandInCloud.get().cameras().get(3), fifth = new StandInCloud.Camera();
        // The fifth camera copies the wired camera's product key, type, capabilities and
        // properties, and is bound to the same owner, so the account lists it as a fifth camera of
        // the same kind.
        fifth.productKey = wired.productKey;
        fifth.deviceName = "SIETH0005";
        fifth.iotId = "siEth0005iotIdStandIn0000000005";
        fifth.nickName = "Shed";
        fifth.type = wired.type;
        fifth.caps = wired.caps;
        fifth.props.putAll(wired.props);
        StandInCloud.get().cameras().add(fifth);
        StandInCloud.get().bind(fifth, wired.owner);
        AddScreenPlayActivity screens = openScreens(LiveJobsTest.home());
        assertTrue(screens.findViewById(R.id.add_screen3).getVisibility() != View.VISIBLE);
        String second = text(screens, R.id.item_name1);

        ListView list = screens.findViewById(R.id.listView);
        // Tapping the fifth row while every slot is full, then closing slot 0, must move the
        // second camera up and free only the last slot. That shows the fifth camera was never
        // placed.
        list.performItemClick(null, 4, 4);
        idle(2);
        click(screens, R.id.close_item_screen);
        assertEquals(second, text(screens, R.id.item_name));
        assertEquals(View.VISIBLE, shown(screens, R.id.add_screen3));
    }

    @Test
    public void closingASlotWithNoCameraLeavesTheShownCamerasAsTheyWere() throws Exception {
        Accounts.signedIn("13900000130");
        Cameras.bound("wifi");
        Cameras.bound("wifi");
        AddScreenPlayActivity screens = openScreens(LiveJobsTest.home());
        click(screens, R.id.tv_right_title);
        click(screens, R.id.tv_right_title);   // selection mode ends: every slot shows its close icon
        assertEquals(View.VISIBLE, shown(screens, R.id.close_item_screen2));

        // Slots 2 and 3 hold no camera, so closing them must leave both players and both names
        // untouched.
        click(screens, R.id.close_item_screen2);
        click(screens, R.id.close_item_screen3);
        assertEquals("Living room", text(screens, R.id.item_name));
        assertEquals("Front door", text(screens, R.id.item_name1));
        assertTrue(players(screens)[0].getCurrentPlayInfo().bitRate > 0);
        assertTrue(players(screens)[1].getCurrentPlayInfo().bitRate > 0);
        assertEquals(View.VISIBLE, shown(screens, R.id.add_screen2));
    }

    @Test
    public void twoCamerasPlayTheFullFifteenMinutes() throws Exception {
        Accounts.signedIn("13900000131");
        Cameras.bound("wifi");
        Cameras.bound("wifi");
        AddScreenPlayActivity screens = openScreens(LiveJobsTest.home());
        // Fourteen minutes of main-looper time pass, and both players must still be streaming
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(players(screens)[0].getCurrentPlayInfo().bitRate > 0);
        assertTrue(players(screens)[1].getCurrentPlayInfo().bitRate > 0);
    }

    @Test
    public void aCamerasPrivacyModeIsSavedForNoOtherCamera() throws Exception {
        Accounts.signedIn("13900000132");
        StandInCloud.Camera first = Cameras.bound("wifi");
        StandInCloud.Camera second = Cameras.bound("wifi");
        AddScreenPlayActivity screens = openScreens(LiveJobsTest.home());
        click(screens, R.id.tv_right_title);
        // image_full is the first slot's full-screen icon; image_full1, used in the first test,
        // belongs to the second slot.
        click(screens, R.id.image_full);
        // Privacy mode is switched on for the first camera only, through the cloud's properties.
        // The full screen shows its sleep layout, and LitePal's stored row for the second camera
        // must still hold privacy mode 0.
        StandInCloud.get().setProps(first, Collections.singletonMap("PrivacyMode", 1));
        idle(2);
        assertEquals(View.VISIBLE, shown(screens, R.id.video_sleep_layout));
        assertEquals(0, LitePal.where("iotId = ?", second.iotId).find(KanJiaDeviceProperties.class).get(0).getPrivacyMode());
    }
}
