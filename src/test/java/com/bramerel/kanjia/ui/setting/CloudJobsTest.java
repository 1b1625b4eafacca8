/*
 * Drives the cloud-storage screens under Robolectric. A signed-in account with bound cameras
 * starts at the main screen and reaches a camera's plan screen, either from its device row or from
 * the cloud device list. From there a test claims the trial or goes on to the buy screen and its
 * pay sheet. The static helpers advance the main looper themselves, so each test reads as taps and
 * waits. Orders are traced through the app's KanJia log and checked against Billing, whose payment
 * status decides whether a reported payment counts.
 */
package com.bramerel.kanjia.ui.setting;

import static com.bramerel.kanjia.ui.main.Screens.inChina;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.WeChat;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.main.CloudDeviceList;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.Billing;
import standin.cloud.StandInCloud;

/**
 * Cloud storage: see a camera's plan, claim the free trial, buy a plan (billing answers unpaid).
 * Its helpers also serve FlowCardJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span.
     * Delayed posts, such as the 2 s reload after buying, therefore fire without real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap; the bound click listeners take one tap per main-loop turn, so the turn is let run. */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the loopback requests answer and their replies run on the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times at 20 ms, about 5 s of real time, draining the main looper after
        // each sleep so replies from other threads get to run. It returns quietly when time runs
        // out, leaving any failure to the assertions that follow.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity a, int id) {
        // Searches from the window's decor view, so any view in the activity's layout can be read
        // by its id.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if v
        // holds no view with that id.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The main screen of the signed-in user, started as the app starts; its device tab loads the rows. */
    static KanJiaMain mainScreen() throws Exception {
        // The intent that StartActivity fires is replayed into KanJiaMain, so the main screen gets
        // the extras the start screen put on it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        KanJiaMain main = Robolectric.buildActivity(KanJiaMain.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // One simulated second lets work posted with delays during setup run before any row is
        // looked up.
        idle(1000);
        return main;
    }

    static KanJiaDeviceInfoBean row(KanJiaMain main, String iotId) {
        ListView list = main.findViewById(R.id.dev_list);
        // The adapter is checked for null on each pass because the list may not have one yet. Null
        // is returned both then and when no row matches, which the await conditions rely on.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            KanJiaDeviceInfoBean bean = (KanJiaDeviceInfoBean) list.getAdapter().getItem(i);
            if (bean.getIotId().equals(iotId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Unlike row, this expects the adapter to exist and fails with an AssertionError when the
     * camera has no row. It inflates a fresh row view through getView, with no view to recycle.
     */
    static View rowView(KanJiaMain main, String iotId) {
        ListView list = main.findViewById(R.id.dev_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((KanJiaDeviceInfoBean) list.getAdapter().getItem(i)).getIotId().equals(iotId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + iotId);
    }

    /** The plan screen of the camera, opened from its row's cloud entry (no plan yet). */
    private static CloudServiceActivity planFromRow(KanJiaMain main, String iotId) throws Exception {
        // Both row calls re-read the adapter, so the wait holds until the row exists and its cloud
        // storage value is 2, the value these tests see before any plan is claimed or bought.
        await(() -> row(main, iotId) != null && row(main, iotId).getCloudStroage() == 2);
        View entry = rowView(main, iotId).findViewById(R.id.ll_click_cloud);
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        Intent toPlan = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), toPlan.getComponent().getClassName());
        CloudServiceActivity plan = Robolectric.buildActivity(CloudServiceActivity.class, toPlan).setup().get();
        // The free-trial button switching to the go_to_receive text marks that the plan query has
        // answered.
        await(() -> text(plan, R.id.tv_free).equals(plan.getString(R.string.go_to_receive)));
        return plan;
    }

    /** The screen the activity started for a result (taken off both lists of started screens). */
    static Intent startedForResult(Activity a) {
        // startActivityForResult is recorded in both queues. The plain queue is popped first so
        // that a later getNextStartedActivity in a test does not hand back this buy intent.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The buy screen, opened from the plan screen for its result. */
    private static NewCloudStorageBuyActivity buyScreen(CloudServiceActivity plan) throws Exception {
        tap(plan.findViewById(R.id.tv_cloud_choose));
        Intent toBuy = startedForResult(plan);
        NewCloudStorageBuyActivity buy = Robolectric.buildActivity(NewCloudStorageBuyActivity.class, toBuy).setup().get();
        // A non-empty price shows the buy screen has loaded its prices.
        await(() -> text(buy, R.id.tv_price).length() > 0);
        return buy;
    }

    /** Picks 7-day storage for one month and confirms: the order is made and the pay sheet shows. */
    private static String orderSevenDaysForAMonth(NewCloudStorageBuyActivity buy) throws Exception {
        // Seven-day storage, then month, moves the price from the 60 preset to 15.
        tap(buy.findViewById(R.id.ll_storage_seven));
        tap(buy.findViewById(R.id.ll_service_month));
        assertEquals("15", text(buy, R.id.tv_price));
        tap(buy.findViewById(R.id.confirm));
        // Both checks are needed: the latest dialog could still be an earlier one, and the pay
        // sheet must be on screen, not just created.
        await(() -> ShadowDialog.getLatestDialog() instanceof NewCloudPayDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return createdOrderId();
    }

    /** The id in the service's answer to the last order the app created (as the app logs it). */
    static String createdOrderId() {
        // Every KanJia log line is scanned and the last match wins. With two orders in one test,
        // the newer id is returned.
        String id = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KanJia")) {
            // Matches a success body with code 0 and captures an orderId made of word characters.
            // The pattern is compiled afresh for each item.
            Matcher m = Pattern.compile("\\{\"code\":0,\"data\":\\{\"orderId\":\"(\\w+)\"\\}\\}").matcher(item.msg);
            if (m.find()) {
                id = m.group(1);
            }
        }
        // Fails here, so a null id never reaches Billing.
        assertNotNull("no order created", id);
        return id;
    }

    /** The buy screen closed with RESULT_OK: the plan screen reloads the orders 2 s later. */
    private static void backFromBuying(CloudServiceActivity plan) throws Exception {
        // Delivers RESULT_OK as if the buy screen had closed. The dialog showing right after is
        // taken to be the loading dialog of the reload.
        shadowOf(plan).receiveResult(new Intent(plan, NewCloudStorageBuyActivity.class), Activity.RESULT_OK, new Intent());
        Dialog loading = ShadowDialog.getLatestDialog();
        // 2.1 s of simulated time passes the 2 s delay; await then waits for the reload's reply to
        // hide that dialog.
        idle(2100);
        await(() -> !loading.isShowing());
    }

    /** WeChat (played by the test) reports the payment done to the app's pay entry screen. */
    static void wechatSaysPaid() throws Exception {
        // A fresh PayResp is sent unchanged and the tests treat it as a success report. Whether
        // the order counts still depends on Billing's status for it, as
        // aPlanCountsOnlyOnceTheServiceHasItPaid shows.
        WeChat.answers(WXPayEntryActivity.class, new PayResp());
    }

    @Test
    public void theCloudEntryListsTheWifiCamerasAndOpensOneCamerasPlan() throws Exception {
        Accounts.signedIn("13800000201");
        StandInCloud.Camera wifi = Cameras.bound("wifi");
        StandInCloud.Camera fourG = Cameras.bound("4g");
        KanJiaMain main = mainScreen();
        // The cloud list is opened only after both rows have capabilities. Its count of 1 then
        // reflects the 4G camera being left out, not a row still loading.
        await(() -> row(main, fourG.iotId) != null && row(main, fourG.iotId).getDeviceCaps() != null
                && row(main, wifi.iotId).getDeviceCaps() != null);

        assertEquals(View.VISIBLE, main.findViewById(R.id.home_click_cloud).getVisibility());
        tap(main.findViewById(R.id.home_click_cloud));
        Intent toList = shadowOf(main).getNextStartedActivity();
        CloudDeviceList list = Robolectric.buildActivity(CloudDeviceList.class, toList).setup().get();
        ListView devices = list.findViewById(R.id.lv_device);
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(wifi.iotId, ((KanJiaDeviceInfoBean) devices.getAdapter().getItem(0)).getIotId());

        // The plan screen receives the chosen camera through the iotId extra.
        shadowOf(devices).performItemClick(0);
        Intent toPlan = shadowOf(list).getNextStartedActivity();
        assertEquals(wifi.iotId, toPlan.getStringExtra("iotId"));
        CloudServiceActivity plan = Robolectric.buildActivity(CloudServiceActivity.class, toPlan).setup().get();
        await(() -> text(plan, R.id.tv_free).equals(plan.getString(R.string.go_to_receive)));

        // With no plan, the package shows no_query_package, the order number shows the wu text and
        // the free-time row stays hidden.
        assertEquals(plan.getString(R.string.no_query_package), text(plan, R.id.tv_package));
        assertEquals(plan.getString(R.string.wu), text(plan, R.id.tv_order_number));
        assertEquals(View.GONE, plan.findViewById(R.id.rl_free_time).getVisibility());
    }

    @Test
    public void claimingTheFreeTrialShowsItsTermsAndTheCameraRowCountsIt() throws Exception {
        Accounts.signedIn("13800000202");
        StandInCloud.Camera wifi = Cameras.bound("wifi");
        KanJiaMain main = mainScreen();
        CloudServiceActivity plan = planFromRow(main, wifi.iotId);

        tap(plan.findViewById(R.id.tv_free));
        // The claimed label is built from resources: 3, the day word, then the event-video word in
        // parentheses.
        String claimed = "3" + plan.getString(R.string.day) + "(" + plan.getString(R.string.event_video) + ")";
        await(() -> text(plan, R.id.tv_free).equals(claimed));

        assertEquals(View.VISIBLE, plan.findViewById(R.id.rl_free_time).getVisibility());
        // The trial period is shown as two yyyy-MM-dd dates joined by " - ".
        assertTrue(text(plan, R.id.tv_free_time).matches("\\d{4}-\\d{2}-\\d{2} - \\d{4}-\\d{2}-\\d{2}"));
        // The list heard of it and now opens cloud playback for this camera (event-recording plan).
        await(() -> row(main, wifi.iotId).getCloudStroage() == 1);
        assertEquals(1, row(main, wifi.iotId).getCloudStroage());
    }

    @Test
    public void aSecondClaimIsRefusedAndTappingAgainReloadsTheTrial() throws Exception {
        Accounts.signedIn("13800000203");
        StandInCloud.Camera wifi = Cameras.bound("wifi");
        KanJiaMain main = mainScreen();
        // Both plan screens are opened before either claims, so the second still offers the trial
        // after the first has taken it.
        CloudServiceActivity first = planFromRow(main, wifi.iotId);
        CloudServiceActivity second = planFromRow(main, wifi.iotId);
        String claimed = "3" + first.getString(R.string.day) + "(" + first.getString(R.string.event_video) + ")";

        tap(first.findViewById(R.id.tv_free));
        await(() -> text(first, R.id.tv_free).equals(claimed));
        tap(second.findViewById(R.id.tv_free));
        // The refused claim turns the button to the reacquire text rather than the trial label.
        await(() -> text(second, R.id.tv_free).equals(second.getString(R.string.reacquire)));
        assertEquals(second.getString(R.string.reacquire), text(second, R.id.tv_free));

        // Tapping reacquire reloads the trial, which now shows the claim the first screen made.
        tap(second.findViewById(R.id.tv_free));
        await(() -> text(second, R.id.tv_free).equals(claimed));
        assertEquals(claimed, text(second, R.id.tv_free));
    }

    @Test
    public void buyingAPlanMakesAnOrderTriesThePaymentAndTheOrderStaysUnpaid() throws Exception {
        // Called before anything is started, so every screen built below sees it; the ¥ sign
        // asserted after depends on this.
        inChina();
        Accounts.signedIn("13800000204");
        StandInCloud.Camera wifi = Cameras.bound("wifi");
        KanJiaMain main = mainScreen();
        CloudServiceActivity plan = planFromRow(main, wifi.iotId);
        NewCloudStorageBuyActivity buy = buyScreen(plan);
        assertEquals("¥", text(buy, R.id.yuan));
        assertEquals("60", text(buy, R.id.tv_price));   // one year of 1-day storage, the preset choice
        // The preset choice shows as chosen (the others as not), and the storage pills name their unit.
        Drawable.ConstantState chosen = buy.getDrawable(R.drawable.d80_white_45dp).getConstantState();
        for (int id : new int[] {R.id.ll_service_year, R.id.ll_storage_one, R.id.ll_alarm, R.id.ll_service_month,
                R.id.ll_storage_seven}) {
            Drawable pill = buy.findViewById(id).getBackground();
            assertNotNull(pill);
            // Before any tap, the year, 1-day storage and alarm pills are chosen, and the month
            // and 7-day pills are not.
            assertEquals(id != R.id.ll_service_month && id != R.id.ll_storage_seven, chosen == pill.getConstantState());
        }
        // The second child of the 7-day pill is its unit label.
        assertEquals(buy.getString(R.string.day),
                ((TextView) ((ViewGroup) buy.findViewById(R.id.ll_storage_seven)).getChildAt(1)).getText().toString());

        String orderId = orderSevenDaysForAMonth(buy);
        // The order exists at Billing unpaid (status 0) and carries the commodity code of the
        // chosen plan.
        assertEquals(0, Billing.paymentStatus(orderId));
        assertEquals("CE07M01", Billing.order(orderId).optString("commodityCode"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // No WeChat app on this phone: the sheet says so and stays.
        tap(sheet.findViewById(R.id.tv_click_wechat));
        // 100 ms lets the toast post.
        idle(100);
        assertEquals(buy.getString(R.string.wechat_no_install), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        tap(sheet.findViewById(R.id.tv_click_ali));
        // The Alipay path asks the vendor server to sign the order, as the VendorServer log shows.
        // The failed payment leaves the buy screen open and the order at status 0.
        await(() -> buy.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("VendorServer").stream()
                .anyMatch(l -> l.msg.equals("POST /pay/cloudStorage/aliSign")));
        assertEquals(buy.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(0, Billing.paymentStatus(orderId));
    }

    @Test
    public void aPlanCountsOnlyOnceTheServiceHasItPaid() throws Exception {
        inChina();
        Accounts.signedIn("13800000205");
        StandInCloud.Camera wifi = Cameras.bound("wifi");
        KanJiaMain main = mainScreen();
        List<String> cloudNotices = new ArrayList<>();
        // Registered before the plan screen opens, so every cloud notice sent during both
        // purchases is collected.
        ChannelManager.getInstance().registerListener((topic, msg) -> {
            if (topic.equals("/_thing/cloud")) {
                cloudNotices.add(msg);
            }
        });
        CloudServiceActivity plan = planFromRow(main, wifi.iotId);

        // A success report for an order the service has not been paid for: checked, not believed.
        NewCloudStorageBuyActivity buy = buyScreen(plan);
        orderSevenDaysForAMonth(buy);
        // The pay sheet is dismissed before the payment report arrives.
        ShadowDialog.getLatestDialog().dismiss();
        wechatSaysPaid();
        await(buy::isFinishing);
        // The buy screen still finishes with RESULT_OK, but it shows buy_confirming and sends no
        // cloud notice while Billing has the order unpaid.
        assertEquals(buy.getString(R.string.buy_confirming), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertTrue(cloudNotices.isEmpty());
        backFromBuying(plan);
        // The reload after the unpaid order still finds no package.
        assertEquals(plan.getString(R.string.no_query_package), text(plan, R.id.tv_package));

        // Paid at the service: the screen confirms, tells the list and the plan shows it.
        NewCloudStorageBuyActivity again = buyScreen(plan);
        String orderId = orderSevenDaysForAMonth(again);
        ShadowDialog.getLatestDialog().dismiss();
        // Marking the order paid before the report makes the app's check find it paid.
        Billing.markPaid(orderId);
        wechatSaysPaid();
        await(again::isFinishing);
        assertEquals(again.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        // Exactly one notice, carrying this camera's iotId, results from the paid order alone.
        assertEquals(List.of(wifi.iotId), cloudNotices);
        backFromBuying(plan);
        String sevenDays = "7" + plan.getString(R.string.day) + "(" + plan.getString(R.string.event_video) + ")";
        // After the reload the plan shows 7 days of event video, the new order's number and no
        // next package.
        assertEquals(sevenDays, text(plan, R.id.tv_package));
        assertEquals(orderId, text(plan, R.id.tv_order_number));
        assertEquals(plan.getString(R.string.no_query_next_package), text(plan, R.id.tv_next));
    }
}
