/*
 * Robolectric tests for KanJiaMain's events tab and the screens it opens, checked against the
 * cameras, events and notice modes held by StandInCloud. Each test seeds cameras and alarms
 * through PlaybackJobsTest's helpers, opens the main screen, and reads the event cards, the filter
 * bar's tabs and the calendar grid through the view lookups below. Following a click means taking
 * the intent the current screen started and opening it as the next screen, so a test walks from
 * the list to KanJiaEventPlay, to CloudPlayBackActivity, or from a call alarm to PhoneActivity and
 * KanJiaPlay. The setup and teardown both come from PlaybackJobsTest, so every test starts and
 * ends the same way.
 */
package com.bramerel.kanjia.ui.main;

import static com.bramerel.kanjia.ui.main.Screens.assertShows;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.alarm;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.assertPlays;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.bound;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.camera;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.click;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.closeFinished;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.freeCloudTrial;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.item;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.main;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.next;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.notification;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.open;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.row;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.settle;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.shownTime;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.tapNotification;
import static com.bramerel.kanjia.ui.play.PlaybackJobsTest.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.play.CloudPlayBackActivity;
import com.bramerel.kanjia.ui.play.KanJiaEventPlay;
import com.bramerel.kanjia.ui.play.KanJiaPlay;
import com.bramerel.kanjia.ui.play.KanJiaPlayBack;
import com.bramerel.kanjia.ui.play.PlaybackJobsTest;
import com.bramerel.kanjia.ui.receiver.PhoneActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.StandInCloud;

/** Events: a camera's alarms by type and day, deleting them, playing one, its notification, the call alarm. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * JUnit runs this before every test; the setup itself is PlaybackJobsTest's, so this class and
     * that one start from the same state.
     */
    @Before
    public void midday() {
        PlaybackJobsTest.middayZone();
    }

    /**
     * Runs after every test as the counterpart of midday.
     */
    @After
    public void close() {
        PlaybackJobsTest.forgetScreensAndZone();
    }

    /**
     * Selecting the bottom navigation's event item and then settling one step lets the events page
     * build its list before any caller reads it.
     */
    private static KanJiaMain eventsTab() throws Exception {
        KanJiaMain main = main();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_event);
        settle(1);
        return main;
    }

    /**
     * Event cards are read by position through item, so a position counts from the newest card
     * shown.
     */
    private static ListView events(Activity main) {
        return main.findViewById(R.id.message_listview);
    }

    /**
     * Returns the info line of one card, which the tests compare with the person or motion message
     * strings.
     */
    private static String event(Activity main, int position) {
        return ((TextView) item(events(main), position).findViewById(R.id.message_info_tv)).getText().toString();
    }

    /** The filter bar's camera (0) or type (2) tab. */
    private static TextView tab(KanJiaMain main, int index) {
        // Walks from dropDownMenu to its first child, the tab row, and takes the child at index;
        // callers pass only 0 and 2.
        return (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(index);
    }

    /** Opens the camera (0) or type (2) tab and chooses the entry at position. */
    private static void choose(KanJiaMain main, int tab, int position) throws Exception {
        tab(main, tab).performClick();
        // the menu's lists drop down over its content (third child of the frame under the tabs)
        ViewGroup lists = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.dropDownMenu)).getChildAt(2)).getChildAt(2);
        // tab / 2 maps tab 0 to list 0 and tab 2 to list 1; the check makes the test fail if the
        // tab click did not drop that list down before its row is clicked.
        assertEquals(View.VISIBLE, lists.getChildAt(tab / 2).getVisibility());
        click((AdapterView<?>) lists.getChildAt(tab / 2), position);
        // One settle step lets the list reload under the new filter before the caller counts
        // cards.
        settle(1);
    }

    /**
     * Returns the player opened from the intent that the click on the card at position made the
     * main screen start.
     */
    private static KanJiaEventPlay play(KanJiaMain main, int position) throws Exception {
        click(events(main), position);
        return open(next(main));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmsAreListedByCameraTypeAndDay() throws Exception {
        StandInCloud.Camera livingRoom = camera("13800060001", "wifi");
        StandInCloud.Camera garage = bound("eth");
        alarm(livingRoom, 3, 24 * 60 + 10);
        alarm(livingRoom, 3, 20);
        alarm(livingRoom, 1, 40); // reported late: still listed after the newer one
        alarm(garage, 3, 30);
        KanJiaMain main = eventsTab();
        String person = main.getString(R.string.pir_human_message);
        assertEquals(livingRoom.nickName, tab(main, 0).getText().toString());
        // The type tab carries the count of the current listing in brackets, here 2.
        assertEquals(main.getString(R.string.type_all) + " (2)", tab(main, 2).getText().toString());
        assertEquals(2, events(main).getCount());
        assertEquals(person, event(main, 0));
        assertEquals(main.getString(R.string.pir_motion_message), event(main, 1));

        // Type entry 2 narrows the listing to the person alarm alone.
        choose(main, 2, 2);
        assertEquals(1, events(main).getCount());
        assertEquals(person, event(main, 0));

        assertShows(main.findViewById(R.id.click_date));
        main.findViewById(R.id.click_date).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_calen).getVisibility());
        AdapterView<?> days = main.findViewById(R.id.gv_date);
        // Cells 5 and 6 have a dot for the two days with alarms; cell 4 keeps an invisible dot, so
        // the layout stays the same.
        assertEquals(View.VISIBLE, item(days, 6).findViewById(R.id.view_dot).getVisibility());
        assertEquals(View.VISIBLE, item(days, 5).findViewById(R.id.view_dot).getVisibility());
        assertEquals(View.INVISIBLE, item(days, 4).findViewById(R.id.view_dot).getVisibility());
        // With the type filter still on person, picking day 5 lists that day's one person alarm.
        click(days, 5);
        settle(1);
        assertEquals(1, events(main).getCount());

        // Camera entry 1 is the garage; with the filters as set, no card shows, so the list is
        // hidden and noneMessageView takes its place.
        choose(main, 0, 1);
        assertEquals(garage.nickName, tab(main, 0).getText().toString());
        assertEquals(View.GONE, events(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noneMessageView).getVisibility());
    }

    @Test
    public void anAlarmMarksTheCamerasRowUntilItsEventsAreOpened() throws Exception {
        camera("13800060002", "wifi");
        StandInCloud.Camera garage = bound("eth");
        KanJiaMain main = main();
        alarm(garage, 1, 0);
        settle(1);
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.img_new_event).getVisibility());
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.img_new_event).getVisibility());

        // The row's message area moves the pager to page 1, the events page, filters it to that
        // camera, and clears the row's mark.
        row(main, 1).findViewById(R.id.ll_click_message).performClick();
        settle(1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(garage.nickName, tab(main, 0).getText().toString());
        assertEquals(1, events(main).getCount());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.img_new_event).getVisibility());
    }

    @Test
    public void theOwnerDeletesUpToFiftyCheckedEventsAtOnce() throws Exception {
        StandInCloud.Camera camera = camera("13800060003", "wifi");
        for (int i = 0; i < 52; i++) {
            alarm(camera, 1, 60 - i);
        }
        KanJiaMain main = eventsTab();
        TextView edit = main.findViewById(R.id.tv_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        assertEquals(main.getString(R.string.select_all), edit.getText().toString());
        edit.performClick();
        TextView delete = main.findViewById(R.id.btn_delete);
        assertEquals("50/50 " + main.getString(R.string.remove), delete.getText().toString());

        delete.performClick();
        settle(1);
        // Deleting removes the 50 checked events from the camera, so 52 - 50 = 2 stay both in
        // camera.events and in the list.
        assertEquals(2, camera.events.size());
        assertEquals(2, events(main).getCount());
    }

    @Test
    public void onlyTheOwnerMayDeleteEvents() throws Exception {
        Accounts.signedIn("13800060004");
        StandInCloud.Camera shared = bound("wifi");
        StandInCloud.get().bind(shared, "another-account");
        shared.sharedTo.add(StandInCloud.get().account());
        alarm(shared, 1, 10);
        KanJiaMain main = eventsTab();
        assertEquals(1, events(main).getCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_edit).getVisibility());

        KanJiaEventPlay play = play(main, 0);
        assertEquals(View.GONE, play.findViewById(R.id.ll_right_img).getVisibility());
    }

    @Test
    public void anEventsClipPlaysFromTheCard() throws Exception {
        StandInCloud.Camera camera = camera("13800060005", "wifi");
        JSONObject alarm = alarm(camera, 1, 10);
        KanJiaEventPlay play = play(eventsTab(), 0);
        assertEquals(alarm.getString("eventTime"), text(play, R.id.tv_create_time));
        // a continuous recording: 30 s from the alarm
        assertEquals("30s", text(play, R.id.tv_time_duration));
        assertEquals(View.GONE, play.findViewById(R.id.tv_not_found).getVisibility());

        assertShows(play.findViewById(R.id.iv_play));
        play.findViewById(R.id.iv_play).performClick();
        settle(3);
        // After three settle steps the clock shows between 1 and 9 seconds played of the 30, e.g.
        // 00:03/00:30; the message gives the text shown when it does not match.
        assertTrue(text(play, R.id.tv_time), text(play, R.id.tv_time).matches("00:0[1-9]/00:30"));
        // the controller row: pause, the progress bar and the full-screen switch all show
        assertShows(play.findViewById(R.id.ll_pause));
        // A width above zero shows that the progress bar was laid out, not just made visible.
        assertTrue(play.findViewById(R.id.media_controller_progress).getWidth() > 0);
        assertShows(play.findViewById(R.id.rl_switch));
    }

    @Test
    public void anEventsClipComesFromTheCloudWhenTheCameraHasAPlan() throws Exception {
        StandInCloud.Camera camera = camera("13800060006", "wifi");
        freeCloudTrial(camera);
        JSONObject alarm = alarm(camera, 1, 10);
        KanJiaEventPlay play = play(eventsTab(), 0);
        // the cloud keeps the alarm's clip, 10 s long
        assertEquals("10s", text(play, R.id.tv_time_duration));

        // The full-video button opens cloud playback for the alarm's day, carried as the
        // select_day extra with the eventTime string.
        play.findViewById(R.id.ll_full_video).performClick();
        Intent full = next(play);
        assertEquals(CloudPlayBackActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(alarm.getString("eventTime"), full.getStringExtra("select_day"));
    }

    @Test
    public void theOwnerDeletesAnEventFromItsPlayer() throws Exception {
        StandInCloud.Camera camera = camera("13800060007", "wifi");
        alarm(camera, 1, 20);
        alarm(camera, 3, 10);
        KanJiaMain main = eventsTab();
        click(events(main), 0);
        Intent toPlay = next(main);
        KanJiaEventPlay play = open(toPlay);
        assertShows(play.findViewById(R.id.ll_right_img));
        play.findViewById(R.id.ll_right_img).performClick();
        settle(1);
        // The player finishes itself after the delete and the camera keeps one event.
        assertTrue(play.isFinishing());
        assertEquals(1, camera.events.size());

        // Robolectric does not hand a finished screen's result back by itself; passing the
        // player's result code and intent to main is what makes its list drop the deleted card.
        shadowOf(main).receiveResult(toPlay, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        assertEquals(1, events(main).getCount());
        assertEquals(main.getString(R.string.pir_motion_message), event(main, 0));
    }

    @Test
    public void anAlarmNotificationOpensPlaybackAtTheAlarm() throws Exception {
        StandInCloud.Camera camera = camera("13800060008", "wifi");
        KanJiaMain main = main();
        JSONObject alarm = alarm(camera, 3, 5);
        settle(1);
        assertEquals(camera.nickName, shadowOf(notification()).getContentTitle().toString());
        assertEquals(main.getString(R.string.pir_human_message), shadowOf(notification()).getContentText().toString());

        KanJiaPlayBack playBack = open(tapNotification(main));
        assertPlays(playBack);
        // The playback opened from the notification starts within 3000, in the units time and
        // shownTime share, of the alarm's own time.
        assertEquals(time(alarm), shownTime(playBack), 3000);

        // messages only (the notice-mode switch): the next alarm, a motion, gets no notification
        StandInCloud.get().noticeModes.put(StandInCloud.get().account(), "MESSAGE");
        // With the account's notice mode set to MESSAGE, the motion alarm posts no notification,
        // so the latest one still carries the person message.
        alarm(camera, 1, 0);
        settle(1);
        assertEquals(main.getString(R.string.pir_human_message), shadowOf(notification()).getContentText().toString());
    }

    @Test
    public void aCallAlarmRingsUntilItIsDeclinedOrAnswered() throws Exception {
        StandInCloud.Camera camera = camera("13800060009", "wifi");
        KanJiaMain main = main();
        StandInCloud.get().addEvent(camera, 1, 13003);
        settle(1);
        PhoneActivity call = open(next(main));
        assertEquals(camera.nickName, text(call, R.id.tv_device_name));
        // Declining finishes the call screen without starting anything, and closeFinished clears
        // it before the second call is raised.
        call.findViewById(R.id.ll_cancel).performClick();
        assertTrue(call.isFinishing());
        assertNull(next(call));
        closeFinished();

        StandInCloud.get().addEvent(camera, 1, 13003);
        settle(1);
        call = open(next(main));
        // Answering starts KanJiaPlay for this camera's iotId, with isCall set to true.
        call.findViewById(R.id.ll_answer).performClick();
        Intent live = next(call);
        assertEquals(KanJiaPlay.class.getName(), live.getComponent().getClassName());
        assertEquals(camera.iotId, live.getStringExtra("iotId"));
        assertTrue(live.getBooleanExtra("isCall", false));
    }

    @Test
    public void aCallAlarmLeftWithTheBackKeyStopsVibrating() throws Exception {
        StandInCloud.Camera camera = camera("13800060010", "wifi");
        KanJiaMain main = main();
        StandInCloud.get().addEvent(camera, 1, 13003);
        settle(1);
        PhoneActivity call = open(next(main));
        Vibrator vibrator = (Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        call.onBackPressed();
        closeFinished();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
