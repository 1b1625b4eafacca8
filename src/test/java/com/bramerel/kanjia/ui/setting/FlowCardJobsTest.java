/*
 * Robolectric tests drive the app's data-card screens from lookup to payment. A card is reached
 * either by typing or scanning its number on the lookup screen, or through a 4G camera's row on
 * the main screen, and then the tests follow it into the card page, recharge page, order detail,
 * real-name verification and the free-package claim. Screens are built, tapped and waited on with
 * helpers from CloudJobsTest. Results are checked through toasts, started intents, Billing's order
 * records and counts of the "KanJia" and "VendorServer" log tags. mainWith4gCameraHere sets the
 * camera field, so it must run before cardFromRow reads that field.
 */
package com.bramerel.kanjia.ui.setting;

import static com.bramerel.kanjia.ui.main.Screens.inChina;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.await;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.createdOrderId;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.idle;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.mainScreen;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.row;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.rowView;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.startedForResult;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.tap;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.text;
import static com.bramerel.kanjia.ui.setting.CloudJobsTest.wechatSaysPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.Cameras;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.ui.connect.ScanCardActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Billing;
import standin.cloud.StandInCloud;

/** The 4G camera's data card: look it up, see it, buy or claim a package, reminders. */
@RunWith(RobolectricTestRunner.class)
public class FlowCardJobsTest {

    /** The card in the stand-in 4G camera: 2 GB package with 318 MB left, ending in 3 days. */
    private static final String CARD = "89860000000000000003";

    /** Like await, with the clock running, for replies the screens ask for again a second later. */
    private static void awaitTicking(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 rounds, each a 20 ms real sleep followed by idle(200), and returns
        // quietly when rounds run out, so every caller asserts its condition afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The real sleep gives work on other threads time to post before idle runs the main
            // looper again.
            Thread.sleep(20);
            idle(200);
        }
    }

    /** How many card/detail answers the app has had (it logs each answer). */
    private static long cardAnswers() {
        // Matches the unclosed JSON fragment "iccid":"<CARD> in "KanJia" messages, and the count
        // only grows during a test. Callers therefore read it once and then wait for it to exceed
        // that reading.
        return ShadowLog.getLogsForTag("KanJia").stream().filter(l -> l.msg.contains("\"iccid\":\"" + CARD)).count();
    }

    /** How many card/detail requests the service has had. */
    private static long detailRequests() {
        // Exact match on the request line, unlike the "contains card/detail" check used for the
        // refused number.
        return ShadowLog.getLogsForTag("VendorServer").stream().filter(l -> l.msg.equals("POST /card/detail")).count();
    }

    /** The dialog showing on the screen that holds the view. */
    private static DialogFragment shownDialog(FragmentActivity screen, int viewId) {
        // The first showing DialogFragment whose dialog holds viewId wins, and the method returns
        // null when none does. Tests use the null to prove that no reminder appeared.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // getDialog is checked for null before isShowing, because a DialogFragment without a
            // dialog would otherwise throw here.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()
                    && ((DialogFragment) f).getDialog().findViewById(viewId) != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Where the view of that id sits in its laid-out parent. */
    private static Rect box(View parent, int id) {
        Rect r = new Rect();
        // getHitRect gives bounds in the parent's coordinates, which are only meaningful once the
        // parent has been measured and laid out. An id missing from the parent throws a
        // NullPointerException.
        parent.findViewById(id).getHitRect(r);
        return r;
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // Clicks with a freshly inflated row (no convertView) and passes the position as the id.
        // The main looper is then idled so the click's posted effects are visible to the next
        // assertion.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 4G camera of the signed-in user. */
    private StandInCloud.Camera camera;

    /** The signed-in user in China with the 4G camera, on the main screen once its row knows the card. */
    private KanJiaMain mainWith4gCamera(String phone) throws Exception {
        // The region is set before the account is signed in and the screen is built.
        inChina();
        return mainWith4gCameraHere(phone);
    }

    /** The same in the region of the phone's locale. */
    private KanJiaMain mainWith4gCameraHere(String phone) throws Exception {
        Accounts.signedIn(phone);
        // Kept in the field so cardFromRow and the reminder test can find the row by iotId.
        camera = Cameras.bound("4g");
        KanJiaMain main = mainScreen();
        // Waits for the camera's row to exist and report a successful load. The assertion after it
        // makes a row that never loaded fail here instead of at a later step.
        await(() -> row(main, camera.iotId) != null && row(main, camera.iotId).isLoadSuccess());
        assertTrue(row(main, camera.iotId).isLoadSuccess());
        return main;
    }

    /** The card page opened from the camera row's flow entry, once it has the card's detail. */
    private FlowCardActivity cardFromRow(KanJiaMain main) throws Exception {
        View entry = rowView(main, camera.iotId).findViewById(R.id.ll_click_flow);
        // Asserting visibility first makes a hidden entry fail plainly, instead of through a tap
        // that does nothing.
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        // getNextStartedActivity removes the intent from the queue, so later calls see only newer
        // starts.
        Intent toCard = shadowOf(main).getNextStartedActivity();
        assertEquals(FlowCardActivity.class.getName(), toCard.getComponent().getClassName());
        // Started intents are only recorded, so the card page is built from the intent by hand.
        FlowCardActivity card = Robolectric.buildActivity(FlowCardActivity.class, toCard).setup().get();
        // The card page fills tv_card_number once the detail reply has arrived.
        await(() -> text(card, R.id.tv_card_number).equals(CARD));
        return card;
    }

    /** The recharge page of the card page, with the card's packages loaded. */
    private static FlowRechargeActivity rechargeFrom(FlowCardActivity card) throws Exception {
        tap(card.findViewById(R.id.tv_card_recharge));
        // startedForResult hands back the intent the card page started for a result.
        Intent toRecharge = startedForResult(card);
        FlowRechargeActivity recharge = Robolectric.buildActivity(FlowRechargeActivity.class, toRecharge).setup().get();
        // Waits until at least one package is listed on lv_recharge.
        await(() -> ((AdapterView<?>) recharge.findViewById(R.id.lv_recharge)).getAdapter().getCount() > 0);
        return recharge;
    }

    /**
     * Mine tab path: the lookup fetches the detail itself and passes it to the card page.
     */
    @Test
    public void theMineTabLooksACardUpByItsNumber() throws Exception {
        inChina();
        Accounts.signedIn("13800000301");
        KanJiaMain main = mainScreen();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // Switching to the Mine tab and idling lets its flow entry be inflated.
        tabs.setSelectedItemId(R.id.item_me);
        idle(500);
        View entry = main.findViewById(R.id.rl_click_flow);
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        Intent toLookUp = shadowOf(main).getNextStartedActivity();
        EnterSimActivity lookUp = Robolectric.buildActivity(EnterSimActivity.class, toLookUp).setup().get();

        EditText number = lookUp.findViewById(R.id.et_sim_card);
        // The hint is the same card_not_null string later toasted for a number that is too short.
        assertEquals(lookUp.getString(R.string.card_not_null), String.valueOf(number.getHint()));
        number.setText(CARD);
        idle(1100);   // typing the number takes longer than the screen's 1 s tap guard
        tap(lookUp.findViewById(R.id.tv_continue));
        await(() -> shadowOf(lookUp).peekNextStartedActivity() != null);

        Intent toCard = shadowOf(lookUp).getNextStartedActivity();
        assertEquals(FlowCardActivity.class.getName(), toCard.getComponent().getClassName());
        assertEquals(CARD, toCard.getStringExtra("card_number"));
        // Because the detail arrives as an extra, the card page can show number and status
        // straight after setup without any await.
        KanJiaKanJiaBwaeDetailBean detail = (KanJiaKanJiaBwaeDetailBean) toCard.getSerializableExtra("flow_card");
        assertEquals("USING", detail.getCardStatus());
        FlowCardActivity card = Robolectric.buildActivity(FlowCardActivity.class, toCard).setup().get();
        assertEquals(CARD, text(card, R.id.tv_card_number));
        assertEquals(card.getString(R.string.normal), text(card, R.id.tv_card_status));
    }

    /**
     * A card waiting for activation sends the user to real-name verification from its status
     * label, and the card page asks again for the card once verification succeeds.
     */
    @Test
    public void aCardWaitingForActivationTakesARealNamePhoneFromItsBadge() throws Exception {
        String waiting = "89860000000000000025";
        Accounts.signedIn("13800000311");
        EnterSimActivity lookUp = Robolectric.buildActivity(EnterSimActivity.class).setup().get();
        ((EditText) lookUp.findViewById(R.id.et_sim_card)).setText(waiting);
        idle(1100);   // past the screen's 1 s tap guard
        tap(lookUp.findViewById(R.id.tv_continue));
        await(() -> shadowOf(lookUp).peekNextStartedActivity() != null);
        FlowCardActivity card = Robolectric.buildActivity(FlowCardActivity.class,
                shadowOf(lookUp).getNextStartedActivity()).setup().get();
        assertEquals(card.getString(R.string.wait_activated), text(card, R.id.tv_card_status));

        // The status label of a waiting card opens AuthenticationActivity for a result.
        tap(card.findViewById(R.id.tv_card_status));
        Intent toVerify = startedForResult(card);
        assertEquals(AuthenticationActivity.class.getName(), toVerify.getComponent().getClassName());
        AuthenticationActivity verify = Robolectric.buildActivity(AuthenticationActivity.class, toVerify).setup().get();
        ((EditText) verify.findViewById(R.id.et_phone)).setText("13800000311");
        tap(verify.findViewById(R.id.tv_continue));
        // Verification finishes only after its replies come back, which may be asked for again,
        // hence the ticking wait.
        awaitTicking(verify::isFinishing);
        // Billing now records the entered phone as the card's real name.
        assertEquals("13800000311", Billing.realName(waiting));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // Snapshot of the request count, so the next steps can show that feeding the result back
        // causes exactly one new detail request.
        long asked = detailRequests();
        shadowOf(card).receiveResult(toVerify, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        await(() -> detailRequests() > asked);
        assertEquals(asked + 1, detailRequests());
    }

    @Test
    public void aNumberTooShortIsRefusedAndAnUnknownCardIsNotSupported() throws Exception {
        Accounts.signedIn("13800000302");
        EnterSimActivity lookUp = Robolectric.buildActivity(EnterSimActivity.class).setup().get();
        EditText number = lookUp.findViewById(R.id.et_sim_card);

        // CARD has 20 digits; the first 18 are refused on the device with no request sent at all.
        number.setText(CARD.substring(0, 18));
        tap(lookUp.findViewById(R.id.tv_continue));
        assertEquals(lookUp.getString(R.string.card_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("VendorServer").stream().noneMatch(l -> l.msg.contains("card/detail")));

        // Waits out the 1 s tap guard started by the previous tap.
        idle(1100);
        // A 19-digit number passes the length check but is answered as not supported, and no card
        // page starts.
        number.setText("8986009999999999999");
        tap(lookUp.findViewById(R.id.tv_continue));
        await(() -> lookUp.getString(R.string.sim_card_not_support).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(lookUp.getString(R.string.sim_card_not_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lookUp).getNextStartedActivity());
        // A tap inside the guard window, after which the latest dialog must not be left showing.
        tap(lookUp.findViewById(R.id.tv_continue));   // within the 1 s tap guard: nothing is sent or awaited
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanningTheCamerasCodeFillsInItsCardNumber() throws Exception {
        inChina();
        Accounts.signedIn("13800000303");
        StandInCloud.Camera camera = Cameras.bound("4g");
        // Granting CAMERA up front keeps the scan path from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EnterSimActivity lookUp = Robolectric.buildActivity(EnterSimActivity.class).setup().get();
        EditText number = lookUp.findViewById(R.id.et_sim_card);

        // A press on the scan icon at the end of the field offers the scanner.
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, at x = width − paddingRight − 2, vertically centred. For
        // example, width 600 and paddingRight 40 gives x = 558, just inside the area where a
        // drawable at the field's end sits.
        number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                number.getWidth() - number.getPaddingRight() - 2, number.getHeight() / 2f, 0));
        idle(100);
        // The offer is found by its yes button, since its fragment tag is not used here.
        DialogFragment offer = shownDialog(lookUp, R.id.btn_yes);
        assertNotNull(offer);
        tap(offer.getDialog().findViewById(R.id.btn_yes));
        Intent toScan = startedForResult(lookUp);
        assertEquals(ScanCardActivity.class.getName(), toScan.getComponent().getClassName());

        ScanCardActivity scan = Robolectric.buildActivity(ScanCardActivity.class, toScan).setup().get();
        // The decoded text carries the bound camera's productKey and deviceName. The lookup screen
        // resolves these to CARD once the scan result is handed back.
        scan.handleDecode("https://qr.example/device?pk=" + camera.productKey + "&dn=" + camera.deviceName);
        assertTrue(scan.isFinishing());
        // The scanner's result is handed back by hand, just as the system would deliver it.
        shadowOf(lookUp).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        await(() -> number.getText().toString().equals(CARD));
        assertEquals(CARD, number.getText().toString());
    }

    @Test
    public void theCameraRowOpensItsCardWithStatusPackagesAndAnOrdersDetail() throws Exception {
        KanJiaMain main = mainWith4gCamera("13800000304");
        FlowCardActivity card = cardFromRow(main);

        assertEquals(card.getString(R.string.normal), text(card, R.id.tv_card_status));
        assertEquals("Starter 2GB", text(card, R.id.tv_package));
        ListView services = card.findViewById(R.id.lv_recharge);
        // A single entry here: the package currently in use.
        assertEquals(1, services.getAdapter().getCount());

        tapItem(services, 0);
        Intent toDetail = shadowOf(card).getNextStartedActivity();
        CardOrderDetailActivity detail = Robolectric.buildActivity(CardOrderDetailActivity.class, toDetail).setup().get();
        assertEquals("S3001", text(detail, R.id.tv_order_number));
        assertEquals("Starter 2GB", text(detail, R.id.tv_order_name));
        assertEquals(detail.getString(R.string.using), text(detail, R.id.tv_order_status));
        // The order detail shows the 318 MB left on CARD as "318M".
        assertEquals("318M", text(detail, R.id.tv_card_flow));
        // Only the yyyy-MM-dd shape is checked, because the end date moves with the day the test
        // runs.
        assertTrue(text(detail, R.id.tv_end_time).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void aCameraWithACardFromElsewhereGetsNoFlowPage() throws Exception {
        inChina();
        Accounts.signedIn("13800000305");
        StandInCloud.Camera camera = Cameras.bound("4g");
        // The SIM id is replaced before the main screen loads, so the row is marked as bound to an
        // unsupported card (bindStatus −1).
        camera.props.put("SimCardCCID", "89860111111111111111");
        KanJiaMain main = mainScreen();
        await(() -> row(main, camera.iotId) != null && row(main, camera.iotId).getBindStatus() == -1);

        View rowView = rowView(main, camera.iotId);
        assertEquals(main.getString(R.string.sim_card_not_support), text(rowView, R.id.tv_status));
        tap(rowView.findViewById(R.id.ll_click_flow));
        assertEquals(main.getString(R.string.sim_card_not_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void buyingAPackageMakesAnOrderTriesAlipayAndTheOrderStaysUnpaid() throws Exception {
        KanJiaMain main = mainWith4gCamera("13800000306");
        FlowRechargeActivity recharge = rechargeFrom(cardFromRow(main));
        // Before any pick, the confirm button offers the free package, which is preset.
        assertEquals(recharge.getString(R.string.free_receive), text(recharge, R.id.confirm));

        // Row 0 is priced 19.9 on screen and stored as "19.90" on the order.
        tapItem(recharge.findViewById(R.id.lv_recharge), 0);   // Monthly 5GB
        assertEquals("19.9", text(recharge, R.id.tv_price));
        // The picked package's tag shows, clear of its name and price.
        AdapterView<?> packages = recharge.findViewById(R.id.lv_recharge);
        View picked = packages.getAdapter().getView(0, null, packages);
        // Measured at a third of the list width and unbounded height, then laid out at its
        // measured size, so the hit rects hold real positions.
        picked.measure(View.MeasureSpec.makeMeasureSpec(packages.getWidth() / 3, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picked.layout(0, 0, picked.getMeasuredWidth(), picked.getMeasuredHeight());
        Rect tag = box(picked, R.id.tv_recommend);
        assertEquals("Popular", text(picked, R.id.tv_recommend));
        assertTrue(tag.width() > 0 && tag.height() > 0);
        // The tag must overlap neither the flow label nor the price.
        assertFalse(Rect.intersects(tag, box(picked, R.id.tv_flow)) || Rect.intersects(tag, box(picked, R.id.tv_price)));
        assertEquals(recharge.getString(R.string.pay_now), text(recharge, R.id.confirm));
        tap(recharge.findViewById(R.id.confirm));
        // By the time pay_failed is toasted, the order exists and the Alipay signing request has
        // been sent.
        await(() -> recharge.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(recharge.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("VendorServer").stream().anyMatch(l -> l.msg.equals("POST /pay/aliSign")));
        String orderId = createdOrderId();
        assertEquals("G101", Billing.order(orderId).optString("goodsId"));
        assertEquals("19.90", Billing.order(orderId).optString("price"));
        // Payment status 0 means the order is unpaid.
        assertEquals(0, Billing.paymentStatus(orderId));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void aRechargeCountsOnlyOnceTheServiceHasItPaid() throws Exception {
        KanJiaMain main = mainWith4gCamera("13800000307");
        FlowCardActivity card = cardFromRow(main);
        List<String> states = new ArrayList<>();
        // Collects only "dev/state" messages, which are sent when a recharge is confirmed.
        ChannelManager.IMobileMsgListener listener = (topic, msg) -> {
            if (topic.equals("dev/state")) {
                states.add(msg);
            }
        };
        ChannelManager.getInstance().registerListener(listener);

        // A success report while the service has no payment: asked about, then given up on.
        FlowRechargeActivity recharge = rechargeFrom(card);
        tapItem(recharge.findViewById(R.id.lv_recharge), 0);
        tap(recharge.findViewById(R.id.confirm));
        await(() -> recharge.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A WeChat success report while Billing still has the order unpaid. The page checks
        // repeatedly, then gives up with pay_confirming, RESULT_CANCELED and no dev/state message.
        wechatSaysPaid();
        awaitTicking(recharge::isFinishing);
        assertEquals(recharge.getString(R.string.pay_confirming), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
        assertTrue(states.isEmpty());

        // Paid at the service: confirmed, the list is told, and the card page shows the package.
        FlowRechargeActivity again = rechargeFrom(card);
        tapItem(again.findViewById(R.id.lv_recharge), 0);
        tap(again.findViewById(R.id.confirm));
        await(() -> again.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Marking the order paid before the report lets the page's check succeed: recharge_success
        // and exactly one "add".
        Billing.markPaid(createdOrderId());
        wechatSaysPaid();
        awaitTicking(again::isFinishing);
        assertEquals(again.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("add"), states);
        // The intent from rechargeFrom is not kept, so a new one aimed at FlowRechargeActivity
        // carries the result back. The card page then reloads and lists the new package next to
        // the current one.
        shadowOf(card).receiveResult(new Intent(card, FlowRechargeActivity.class),
                shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        ListView services = card.findViewById(R.id.lv_recharge);
        await(() -> services.getAdapter().getCount() == 2);
        assertEquals(2, services.getAdapter().getCount());
    }

    @Test
    public void aYearlyRenewingPackageIsPaidByAlipayRenewalOnly() throws Exception {
        KanJiaMain main = mainWith4gCamera("13800000308");
        FlowRechargeActivity recharge = rechargeFrom(cardFromRow(main));

        // Row 1 of lv_teshu renews yearly. WeChat is hidden, leaving Alipay's periodic signing as
        // the only route.
        tapItem(recharge.findViewById(R.id.lv_teshu), 1);   // Yearly, renews; no WeChat renewal
        assertEquals(View.GONE, recharge.findViewById(R.id.rl_click_wechat).getVisibility());
        tap(recharge.findViewById(R.id.confirm));
        await(() -> recharge.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(ShadowLog.getLogsForTag("VendorServer").stream().anyMatch(l -> l.msg.equals("POST /pay/aliSignPeriod")));
        String orderId = createdOrderId();
        // G103 is the yearly package's goods id, and the order stays unpaid.
        assertEquals("G103", Billing.order(orderId).optString("goodsId"));
        assertEquals(0, Billing.paymentStatus(orderId));
    }

    @Test
    public void theFreePackageIsClaimedOnceAndShown() throws Exception {
        KanJiaMain main = mainWith4gCamera("13800000309");
        FlowRechargeActivity recharge = rechargeFrom(cardFromRow(main));

        tap(recharge.findViewById(R.id.confirm));   // the free package is the preset choice
        await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent toReceived = shadowOf(recharge).getNextStartedActivity();
        // The claim opens FlowReceive, which names the claimed package.
        FlowReceive received = Robolectric.buildActivity(FlowReceive.class, toReceived).setup().get();
        assertEquals("Welcome pack 1GB", text(received, R.id.tv_package));
        tap(received.findViewById(R.id.confirm));
        Intent home = shadowOf(received).getNextStartedActivity();
        assertEquals(KanJiaMain.class.getName(), home.getComponent().getClassName());
        // Confirming returns to the main screen marked as coming from "device".
        assertEquals("device", home.getStringExtra("FROM"));

        // A second claim from the same page is refused with cannot_repeat and opens nothing.
        tap(recharge.findViewById(R.id.confirm));
        await(() -> recharge.getString(R.string.cannot_repeat).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(recharge.getString(R.string.cannot_repeat), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void aPackageEndingSoonIsFlaggedOnTheRowAndRemindedOnceADay() throws Exception {
        // Without inChina the region follows the phone's locale, and the row loads without the SIM
        // bind check.
        KanJiaMain main = mainWith4gCameraHere("13800000310");   // outside China: no SIM bind check
        // package_only filled with "3" matches the 3 days left on CARD's package.
        String threeDays = String.format(main.getString(R.string.package_only), "3");
        View rowView = rowView(main, camera.iotId);
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.ll_flow_end).getVisibility());
        assertEquals(threeDays, text(rowView, R.id.tv_flow_package));

        // The reminder dialog is recognised by its tv_end_prompt view.
        await(() -> shownDialog(main, R.id.tv_end_prompt) != null);
        DialogFragment reminder = shownDialog(main, R.id.tv_end_prompt);
        assertNotNull(reminder);
        // The text is read through the dialog's decor view because tv_end_prompt lives in the
        // dialog's window.
        assertEquals(threeDays, text(reminder.getDialog().getWindow().getDecorView(), R.id.tv_end_prompt));
        tap(reminder.getDialog().findViewById(R.id.tv_click_flow));
        Intent toCard = shadowOf(main).getNextStartedActivity();
        assertEquals(FlowCardActivity.class.getName(), toCard.getComponent().getClassName());
        assertEquals(CARD, toCard.getStringExtra("card_number"));

        // The main screen opened again the same day: the card is looked up again, no second reminder.
        long before = cardAnswers();
        KanJiaMain later = mainScreen();
        await(() -> cardAnswers() > before);
        // Extra idling gives a reminder time to appear before asserting that none did.
        idle(500);
        assertNull(shownDialog(later, R.id.tv_end_prompt));
    }
}
