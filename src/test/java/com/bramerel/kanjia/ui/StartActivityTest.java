/*
 * Drives StartActivity under Robolectric through each of its routes. With the zh-rCN qualifiers, a
 * consent dialog comes first: its yes button stores privacy_and_user, initialises IoTSmart and
 * opens the country list, and its no button finishes the screen. Without those qualifiers, a new
 * user goes straight to the country list and then to OALoginActivity, while a signed-in account
 * goes to KanJiaMain. Each later screen is built from the intent the one before it started, and
 * the main looper is idled so that posted work runs before the checks.
 */
package com.bramerel.kanjia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.Accounts;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.ui.login.CountryListActivity;
import com.bramerel.kanjia.ui.login.OALoginActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The start job: consent where isChina is set, then the country list and sign-in, or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Advances the paused main looper by one second of fake time, so that delayed routing and
     * dialog showing run before the test looks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the first DialogFragment the activity's fragment manager holds, and fails the test
     * if none is attached.
     */
    private static DialogFragment consentDialog(StartActivity start) {
        for (Fragment f : start.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no consent dialog");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstStartInChinaAsksConsentAndAcceptingInitialisesAndRoutesOn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        DialogFragment dialog = consentDialog(start);
        // The consent must be on screen and IoTSmart still uninitialised, so the later check
        // proves that accepting is what initialises it.
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(IoTSmart.isInitialized());

        dialog.getDialog().findViewById(R.id.btn_yes).performClick();
        idle();

        // The default is false, so this passes only if the yes button really stored the consent.
        assertTrue(PreferenceUtils.getInstance().getBooleanValue("privacy_and_user", false));
        assertTrue(IoTSmart.isInitialized());
        assertEquals(CountryListActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void decliningConsentClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        consentDialog(start).getDialog().findViewById(R.id.btn_no).performClick();
        idle();

        assertTrue(start.isFinishing());
        // The default here is true, so a missing key would read true; the check passes only if
        // declining actually wrote false.
        assertFalse(PreferenceUtils.getInstance().getBooleanValue("privacy_and_user", true));
        // Declining starts no other screen; the app just finishes.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void newUserChoosesACountryAndReachesSignIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        // With no zh-rCN qualifier there is no dialog: the start screen routes to the country list
        // and finishes itself.
        Intent toList = shadowOf(start).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), toList.getComponent().getClassName());
        assertTrue(start.isFinishing());

        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, toList).setup().get();
        ListView countries = list.findViewById(R.id.lv_country);
        // us stays -1 if no entry has the US abbreviation; if two entries have it, the loop keeps
        // the last match.
        int us = -1;
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (((IoTSmart.Country) countries.getAdapter().getItem(i)).domainAbbreviation.equals("US")) {
                us = i;
            }
        }
        shadowOf(countries).performItemClick(us);
        idle();

        // The sign-in intent is read from the application's queue of started activities, not from
        // the list screen's.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OALoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(OALoginActivity.class, toLogin).setup().get());
    }

    @Test
    public void signedInUserGetsTheMainScreenWithThreeTabs() throws Exception {
        Accounts.signedIn("13800000001");
        // No idle is needed here: for a signed-in account the route to KanJiaMain is already
        // started during setup().
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent toMain = shadowOf(start).getNextStartedActivity();
        assertEquals(KanJiaMain.class.getName(), toMain.getComponent().getClassName());

        KanJiaMain main = Robolectric.buildActivity(KanJiaMain.class, toMain).setup().get();
        idle();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // The bottom navigation and the view pager must agree: three tabs and three pages.
        assertEquals(3, tabs.getMenu().size());
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewpager))
                .getAdapter().getCount());
    }
}
