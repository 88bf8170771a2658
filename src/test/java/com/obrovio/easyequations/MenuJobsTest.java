/*
 * Drives the app in Robolectric and checks what the user sees: texts, toasts, dialogs, started
 * intents and the SharedPreferences files "constants", "deviceinfo" and "appdev.RateThisApp". Most
 * tests begin at the main menu through AppStart.start, then move screen to screen with tap, which
 * clicks a view and returns the intent it started, and open, which checks that intent's class and
 * builds the activity. Clicks are followed by idle so work posted to the main looper runs before
 * the next assertion. Timing rules are tested by moving Robolectric's system clock with later
 * rather than by sleeping.
 */
package com.obrovio.easyequations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Constants, settings, help, about, activation, rating prompt, ads and permissions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {

    // ---- jobs, as a user runs them ----

    @Test
    public void constantsAreListedAddedEditedAndDeleted() throws Exception {
        // A fresh start seeds nine constants, which the list and the counts below rely on.
        MainActivity main = AppStart.start();
        SharedPreferences cn = prefs(main, "constants");
        // The controller is kept so the list can be paused and resumed later, which rebuilds its
        // rows from storage.
        ActivityController<ConstansList> lc = Robolectric.buildActivity(ConstansList.class, tap(main, R.id.bt_constants)).setup();
        ConstansList list = lc.get();
        // Each row shows symbol, description and value; stored constants use keys cn1..cnN with
        // the count under "num".
        assertEquals(9, list.constants.size());
        assertEquals("\u00d0 - Gravity of Earth\n\n9.80665", list.constants.get(0).getText().toString());

        DialogKeys keys = addKeys(list); // "+": pick a symbol, then value, power and description
        // First key of the first page; picking it writes the symbol into the edit field.
        click(key(keys, 0, 0));
        assertEquals("\u00ca", keys.edit.getText().toString());
        click(keys.findViewById(R.id.text_cnt));
        // Value 1.5 with power 3 is saved as cn10 in the form symbol`description`value, the power
        // after the exponent mark.
        fill(dialog(), "1.5", "3", "Test constant");
        assertEquals("\"Test constant\" added to the constants successfuly", toast());
        assertTrue(keys.isFinishing());
        assertEquals(10, cn.getInt("num", 0));
        assertEquals("\u00ca`Test constant`1.5\u00f43", cn.getString("cn10", null));
        // The new row appears only after resume rebuilds the list, as the tenth row.
        lc.pause().resume();
        assertEquals("\u00ca - Test constant\n\n1.5\u00f43", list.constants.get(9).getText().toString());

        // Tapping a row opens the edit dialog with the stored value split back into description,
        // value and power.
        click(list.constants.get(1)); // edit
        AlertDialog edit = dialog();
        assertEquals("Gravitational constant", text(edit, R.id.editDesc));
        assertEquals("6.67428", text(edit, R.id.editValue));
        assertEquals("-11", text(edit, R.id.editpow));
        // An empty power stores the value alone, and the value is rewritten as a double, so "7"
        // becomes "7.0".
        fill(edit, "7", "", "Big G");
        assertEquals("\u00b6`Big G`7.0", cn.getString("cn2", null));
        // Saving an edit restarts the list with CLEAR_TOP instead of updating rows in place.
        Intent again = next(list);
        assertEquals(ConstansList.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A long press selects a row and shows the action panel holding the delete button.
        assertTrue(list.constants.get(0).performLongClick()); // delete
        assertEquals(View.VISIBLE, list.findViewById(R.id.panel).getVisibility());
        click(list.findViewById(R.id.image_del_wrap));
        assertEquals("One constant will be deleted.", list.tv1.getText().toString());
        // After cn1 is deleted the later keys move down one: the edited cn2 becomes cn1 and the
        // added cn10 becomes cn9.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Constants were deleted successfully.", toast());
        assertEquals(9, cn.getInt("num", 0));
        assertEquals("\u00b6`Big G`7.0", cn.getString("cn1", null));
        assertEquals("\u00ca`Test constant`1.5\u00f43", cn.getString("cn9", null));
        assertEquals(9, list.constants.size());
    }

    @Test
    public void storedConstantIsListedAndInsertedInAnEquation() throws Exception {
        MainActivity main = AppStart.start();
        // Mode 0 is what LinearMenu passes for real equations, so picking a name leads to
        // linearScreen.
        DialogKeys keys = open(DialogKeys.class, new Intent(main, DialogKeys.class).putExtra("mode", 0)); // as LinearMenu
        click(key(keys, 0, 0)); // a
        click(keys.findViewById(R.id.text_cnt));
        ActivityController<linearScreen> sc = Robolectric.buildActivity(linearScreen.class, next(keys)).setup();
        linearScreen screen = sc.get();
        // Id 111000 is the first equation row; tapping it opens the writer for a result.
        Intent ask = tap(screen, 111000);
        dataFetching df = open(dataFetching.class, ask);

        // Fragment 0 is the fn page; its first key opens the constants popup, whose keyboard the
        // writer then holds in df.key.
        makeKeyBoard fn = ((KeyPad3) df.fragments.get(0)).key;
        click(fn.varButtons[0]); // the constants key
        makeKeyBoard consts = df.key;
        assertTrue(df.alertShort.isShowing());
        // One key per stored constant, in stored order, so nine after a fresh start.
        assertEquals(9, consts.varButtons.length);
        assertEquals("\u00d0", consts.varButtons[0].getText().toString());
        assertEquals("\u00a0", consts.varButtons[8].getText().toString());
        // A long press only shows the constant's description and value, with E notation, without
        // inserting it.
        assertTrue(consts.varButtons[1].performLongClick());
        assertEquals("Gravitational constant - 6.67428E-11", toast());
        // A plain tap inserts the symbol and closes the popup.
        click(consts.varButtons[0]);
        assertFalse(df.alertShort.isShowing());
        // Fragment 2 is the variables page; its first key is the only name picked, a.
        click(((KeyPad1) df.fragments.get(2)).key.varButtons[0]); // a
        click(df.bt[3]); // =
        click(fn.varButtons[0]);
        click(consts.varButtons[0]);
        assertEquals("\u00d0a=\u00d0", df.equationText[0].getText().toString());

        click(df.findViewById(R.id.image_done_wrap));
        sc.pause();
        // The writer's result is handed back by hand, since Robolectric does not deliver it
        // between separately built activities.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(df).getResultIntent());
        sc.resume();
        // Both sides carry the same constant, so a = 1, sent in the "ans" extra of the result
        // screen's intent.
        assertEquals("a=1.0", tap(screen, R.id.bt_solve).getStringExtra("ans"));
    }

    @Test
    public void settingsAreStoredAndUsedInLaterAnswers() throws Exception {
        MainActivity main = AppStart.start();
        settings set = open(settings.class, tap(main, R.id.bt_settings));
        // Defaults on a fresh start: 4 decimal places, 10 ms key vibration, degrees.
        assertEquals(" 4", set.deci.getText().toString());
        assertEquals(" 10ms", set.hapt.getText().toString());
        assertTrue(set.dig.isChecked());

        // Degrees and radians act as a pair, so choosing radians unchecks degrees.
        click(set.rad);
        assertFalse(set.dig.isChecked());
        set.dec.setProgress(2);
        // The screen stores and shows a setting only when touch tracking stops, so the listener is
        // called directly after setProgress.
        shadowOf(set.dec).getOnSeekBarChangeListener().onStopTrackingTouch(set.dec);
        set.hap.setProgress(25);
        shadowOf(set.hap).getOnSeekBarChangeListener().onStopTrackingTouch(set.hap);
        assertEquals(" 2", set.deci.getText().toString());
        assertEquals(" 25ms", set.hapt.getText().toString());
        // The vibrator is run once with the new length as feedback.
        assertEquals(25, shadowOf(set.vibrator).getMilliseconds());
        SharedPreferences di = prefs(main, "deviceinfo");
        assertTrue(di.getBoolean("rad", false));
        assertEquals(2, di.getInt("decimal", -1));
        assertEquals(25, di.getInt("haptic", -1));
        click(set.findViewById(R.id.go_back));
        assertTrue(set.isFinishing());

        // "Work done" W = F x cos(t), F=10, x=5, t=60 in radians, to 2 places; keys vibrate 25 ms
        Equation eq = open(Equation.class, new Intent(main, Equation.class).putExtra("fileName", "eq6.eqn"));
        // This set's inputs are filled in order, the right arrow moving to the next field.
        type(eq, "10");
        click(eq.numpad.rightArrow);
        type(eq, "5");
        click(eq.numpad.rightArrow);
        type(eq, "60");
        assertEquals(25, shadowOf(eq.vibrator).getMilliseconds());
        EquationAns ans = open(EquationAns.class, tap(eq, R.id.bt_solve));
        exandable_list_ans row = (exandable_list_ans) ((ViewGroup) ans.findViewById(R.id.panel)).getChildAt(0);
        // 10 × 5 = 50 and cos(60 rad) ≈ -0.9524, so W ≈ -47.62 with the 2 places set above; in
        // degrees it would have been 25.00.
        assertEquals("W = -47.62 J", row.answer.getText().toString().trim());
    }

    @Test
    public void helpOpensOnTheCallersTabAndSendsTheVideo() throws Exception {
        MainActivity main = AppStart.start();
        help h = open(help.class, tap(main, R.id.bt_help));
        // Opened from the main menu, help starts on the first tab.
        assertEquals(0, h.pager.getCurrentItem());
        Class<?>[] tabs = {helpMatrixMode.class, helpEquationMode.class, helpLinear.class, helpComplex.class,
                helpMyeq.class, helpCon.class};
        for (int t = 0; t < tabs.length; t++) {
            // No smooth scroll, and idle, so the page's fragment view exists before it is checked.
            h.pager.setCurrentItem(t, false);
            idle();
            assertEquals(tabs[t], h.fragments.get(t).getClass());
            assertNotNull(h.fragments.get(t).getView());
        }
        Intent video = tap(h, R.id.bt_video);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("https://www.youtube.com/watch?v=vFK-NZ5_hOM"));

        // help buttons of LinearMenu (matrix), linearScreen, linearScreenComplex and setVarDesc
        Activity[] callers = {open(LinearMenu.class, tap(main, R.id.bt_lin)), afterPicking(main, 0),
                afterPicking(main, 1), afterPicking(main, 3)};
        // LinearMenu in matrix mode opens tab 0, linearScreen tab 1, linearScreenComplex tab 3 and
        // setVarDesc tab 4.
        int[] expected = {0, 1, 3, 4};
        for (int k = 0; k < callers.length; k++)
            assertEquals(expected[k], open(help.class, tap(callers[k], R.id.bt_help_b)).pager.getCurrentItem());
    }

    @Test
    public void aboutShowsNameAndVersionAndSendsFeedbackRateAndActivate() throws Exception {
        MainActivity main = AppStart.start();
        About about = open(About.class, tap(main, R.id.bt_abt));
        assertEquals(main.getString(R.string.app_name), text(about, R.id.appNameText));
        // The version text is fixed in the layout or code, not read from the build here.
        assertEquals("V 2.6", text(about, R.id.appVersionText));

        // The feedback button wraps a mail intent in a chooser; the mail itself is read from
        // EXTRA_INTENT.
        Intent chooser = tap(about, R.id.donation);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send feedback...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Easy Equations - User feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent market = tap(about, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.obrovio.easyequations", market.getDataString());
        // With activity checking on, startActivity throws when nothing can handle the intent, so
        // the screen's failure path and its toast run.
        shadowOf(about.getApplication()).checkActivities(true); // no store installed
        click(about.findViewById(R.id.rate));
        assertEquals("Couldn't launch the play store.", toast());
        // Turned off again so later starts are recorded normally.
        shadowOf(about.getApplication()).checkActivities(false);

        assertEquals(Activate.class.getName(), tap(about, R.id.activate).getComponent().getClassName());
    }

    @Test
    public void activationRequestMailsTheUserNumberAndAWrongKeyKeepsTheAds() throws Exception {
        Activate act = activate(AppStart.start());
        // Not yet activated: the key form shows and the activated text is hidden.
        assertEquals(View.VISIBLE, act.activationLayout.getVisibility());
        assertEquals(View.GONE, act.activatedText.getVisibility());

        Intent chooser = tap(act, R.id.textactivationlink);
        assertEquals("Request for the Ad-Free version...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Linear Equation Solver : Request for the Ad-Free version", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The request mail creates the eight-character user number and stores it under
        // "activation_lock".
        String user = prefs(act, "deviceinfo").getString("activation_lock", "");
        assertEquals(8, user.length());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Device Name : " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "\n"));
        assertTrue(body, body.contains("User Number : " + user + "\n"));

        assertWrongKeyRefused(act, "12345678");
        // Back from a refused activation finishes without starting the menu.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity()); // no return to the menu as activated
        // A later start still shows the banner, so the wrong key changed nothing.
        assertEquals(View.VISIBLE, relaunch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ratePromptComesOnBackAfterFiveCountedStartsAndNoThanksEndsIt() throws Exception {
        MainActivity main = AppStart.start();
        SharedPreferences rt = prefs(main, "appdev.RateThisApp");
        // The first start leaves no launch count stored.
        assertFalse(rt.contains("rta_launch_times")); // the first start is not counted
        for (int launch = 2; launch <= 5; launch++) {
            MainActivity m = relaunch();
            m.onBackPressed();
            assertTrue(m.isFinishing());
        }
        // The four later starts are counted, which is still under the threshold.
        assertEquals(4, rt.getInt("rta_launch_times", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The fifth counted start reaches the threshold; back then shows the prompt instead of
        // finishing.
        MainActivity m = relaunch();
        m.onBackPressed();
        AlertDialog rate = dialog();
        assertTrue(rate.isShowing());
        assertFalse(m.isFinishing());
        assertEquals("One more thing..", shadowOf(rate).getTitle().toString());
        assertTrue(text(rate, android.R.id.message).startsWith("  Hey, Glad to help you with your equations."));
        // Declining stores an opt-out flag.
        click(rate.getButton(AlertDialog.BUTTON_NEGATIVE)); // No. Thanks
        assertTrue(rt.getBoolean("rta_opt_out", false));

        // Cleared so getLatestAlertDialog is null unless a new dialog appears.
        ShadowAlertDialog.reset();
        MainActivity later = relaunch();
        later.onBackPressed();
        // With the opt-out stored, back finishes at once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(later.isFinishing());
    }

    // AdManager reads System.currentTimeMillis(); instrumenting the app puts it on Robolectric's clock.
    @Test
    @Config(instrumentedPackages = "com.obrovio.easyequations")
    public void adsShowBannersAndInterstitialsOnTime() throws Exception {
        MainActivity main = AppStart.start();
        assertTrue(AdManager.IsAdsEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // Each of these screens shows the banner while ads are enabled.
        Activity[] screens = {open(ConstansList.class, tap(main, R.id.bt_constants)),
                open(equationList.class, tap(main, R.id.bt_cust)),
                open(LinearEqEnd.class, linearAnswer(main, LinearEqEnd.class)),
                open(LinearEqEndMetrix.class, linearAnswer(main, LinearEqEndMetrix.class))};
        for (Activity a : screens)
            assertEquals(a.getClass().getName(), View.VISIBLE, a.findViewById(R.id.adView).getVisibility());

        // a result screen brought back after a long while shows the interstitial
        ActivityController<LinearEqEnd> end = Robolectric.buildActivity(LinearEqEnd.class, linearAnswer(main, LinearEqEnd.class)).setup();
        // After 1000 s the result screen's resume shows the interstitial, which leaves isLoaded
        // false.
        later(1000);
        end.pause().resume();
        assertFalse(interstitial().isLoaded());

        // a later start: the menu resumed after a minute shows nothing, after a long while it shows; so does back
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        later(60);
        mc.pause().resume();
        assertTrue(interstitial().isLoaded());
        // After another long wait the resume shows it.
        later(1000);
        mc.pause().resume();
        assertFalse(interstitial().isLoaded());
        // Back after a long wait shows the interstitial and still finishes the menu.
        later(1000);
        mc.get().onBackPressed();
        assertFalse(interstitial().isLoaded());
        assertTrue(mc.get().isFinishing());
    }

    @Test
    public void permissionsPromptOnEvenLaunchRequestsThemUntilGranted() throws Exception {
        AppStart.start();
        // The first launch does not ask for permissions.
        assertNull(ShadowDialog.getLatestDialog());
        // The second launch asks, and the prompt lists why each permission is needed.
        MainActivity second = relaunch();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Required permissions", text(ask, R.id.alertTitle));
        assertEquals("Please grant following permissions\n\n1. Storage access permission is to save equations\n\n"
                + "2. Internet and approximate location is for showing Ads.", text(ask, android.R.id.message));
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Request code 1 covers all five permissions at once.
        ShadowActivity.PermissionsRequest req = shadowOf(second).getLastRequestedPermission();
        assertEquals(1, req.requestCode);
        assertArrayEquals(PERMISSIONS, req.requestedPermissions);

        ShadowDialog.reset();
        // An odd launch does not ask even while permissions are missing.
        relaunch(); // odd launch
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(second.getApplication()).grantPermissions(PERMISSIONS);
        // Once all are granted, an even launch does not ask either.
        relaunch(); // even, all granted
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- the rules under the jobs ----

    @Test
    public void constantDialogsRefuseUsedSymbolsEmptyFieldsAndInvalidValues() throws Exception {
        MainActivity main = AppStart.start();
        SharedPreferences cn = prefs(main, "constants");
        ConstansList list = open(ConstansList.class, tap(main, R.id.bt_constants));
        DialogKeys keys = addKeys(list);
        // The seventh key on the first page is a symbol already stored, so the pick is refused and
        // the field stays empty.
        click(key(keys, 0, 6)); // \u00d0, g's symbol
        assertEquals("", keys.edit.getText().toString());
        // Refusal means the toast, the count still 9, no cn10, and the screen still open with
        // nothing started.
        assertRefused(keys, cn, "Oops! This symbol is being used currently. You may select anther symbol or use subcript numbers.");
        click(key(keys, 1, 0));
        // Delete clears the earlier valid pick before the next used symbol is tried.
        click(keys.findViewById(R.id.bt_dell)); // delete clears the pick; every used symbol stays refused
        // The last key of the third page is the ninth stored symbol, also refused.
        click(key(keys, 2, 9)); // \u00a0, the last stored symbol
        assertEquals("", keys.edit.getText().toString());
        assertRefused(keys, cn, "Oops! This symbol is being used currently. You may select anther symbol or use subcript numbers.");
        // Continuing with nothing picked shows the alertNew dialog instead of the value dialog.
        click(keys.findViewById(R.id.text_cnt)); // nothing picked
        assertTrue(keys.alertNew.isShowing());
        click(key(keys, 1, 0)); // \u00b0
        click(keys.findViewById(R.id.text_cnt));
        AlertDialog add = dialog();
        // Each row is value, power, description and the toast expected.
        String[][] bad = {{"", "2", "Empty value", "Value can not be empty!"}, {"5", "", "", "Description can not be empty!"},
                {"5", "1.5", "Bad power", "value is not valid. please check it again"}}; // 5.0E1.5 does not parse
        for (String[] b : bad) {
            fill(add, b[0], b[1], b[2]);
            assertRefused(keys, cn, b[3]);
            // A refused save keeps the dialog open so the input can be corrected.
            assertTrue(add.isShowing());
        }

        // The edit dialog runs the same checks, and a refused save leaves cn1 as seeded.
        click(list.constants.get(0)); // the edit dialog checks the same
        AlertDialog edit = dialog();
        for (String[] b : bad) {
            fill(edit, b[0], b[1], b[2]);
            assertRefused(list, cn, b[3]);
            assertEquals("\u00d0`Gravity of Earth`9.80665", cn.getString("cn1", null));
        }
    }

    @Test
    public void deletingConstantsShiftsTheLaterKeysDown() throws Exception {
        MainActivity main = AppStart.start();
        SharedPreferences cn = prefs(main, "constants");
        // Index 0 stays unused so seeded[k] matches key cnk.
        String[] seeded = new String[10];
        for (int k = 1; k <= 9; k++)
            seeded[k] = cn.getString("cn" + k, null);
        ConstansList list = open(ConstansList.class, tap(main, R.id.bt_constants));
        // Delete with nothing selected only toasts.
        click(list.findViewById(R.id.image_del_wrap));
        assertEquals("Select(press and hold) one or more constant/s first!", toast());

        // A long press starts selection; while selecting, a plain tap also selects, here rows 1, 3
        // and 9.
        assertTrue(list.constants.get(0).performLongClick());
        click(list.constants.get(2));
        assertTrue(list.constants.get(8).performLongClick());
        click(list.findViewById(R.id.image_del_wrap));
        assertEquals("3 constants will be deleted.", list.tv1.getText().toString());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Constants were deleted successfully.", toast());
        assertEquals(6, cn.getInt("num", 0));
        // Deleting cn1, cn3 and cn9 leaves the former cn2, cn4..cn8, renumbered cn1..cn6 with view
        // ids from 123200 upward.
        int[] kept = {2, 4, 5, 6, 7, 8};
        for (int k = 0; k < kept.length; k++) {
            assertEquals(seeded[kept[k]], cn.getString("cn" + (k + 1), null));
            assertEquals(123200 + k, list.constants.get(k).getId());
        }
        click(list.constants.get(5)); // a tap on the last one still edits its key
        fill(dialog(), "8.85", "-12", "Epsilon zero");
        // The edit is saved under the renumbered key, cn6.
        assertEquals("\u009b\u00e4`Epsilon zero`8.85\u00f4-12", cn.getString("cn6", null));
    }

    @Test
    @Config(instrumentedPackages = "com.obrovio.easyequations.AdManager") // own sandbox: a fresh static interval
    public void interstitialWaitsOver90SecondsThenEachWait12TimesLonger() {
        // Initialising starts the wait from the current clock time.
        AdManager.EnableAds(true);
        AdManager.InitInterstitialAds();
        // Each wait is timed from the last shown ad: 90 s, then 108 = 90 × 1.2, then 129.6, so at
        // 129 s it is still refused and at 130 s shown.
        for (int wait : new int[] {90, 108, 129}) {
            later(wait);
            assertFalse("at " + wait + " s", AdManager.ShowInterstitialAd());
            later(1);
            assertTrue("after " + wait + " s", AdManager.ShowInterstitialAd());
        }
        // With ads disabled nothing is shown, however long the wait.
        AdManager.EnableAds(false);
        later(1000);
        assertFalse(AdManager.ShowInterstitialAd());
    }

    @Test
    public void rateThresholdsAreFiveLaunchesOrThreeDays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences rt = prefs(host, "appdev.RateThisApp");
        // Four starts are below the launch threshold of five.
        for (int n = 1; n <= 4; n++)
            RateThisApp.onStart(host);
        assertFalse(RateThisApp.showRateDialogIfNeeded(host));
        RateThisApp.onStart(host);
        assertTrue(RateThisApp.showRateDialogIfNeeded(host));
        assertTrue(dialog().isShowing());

        // Clearing the file drops the launch count, so only the install date can trigger: three
        // days less a minute is too soon, three days and a second is enough.
        long day = 24L * 60 * 60 * 1000, now = new Date().getTime();
        rt.edit().clear().putLong("rta_install_date", now - 3 * day + 60_000).commit();
        RateThisApp.onStart(host);
        assertFalse(RateThisApp.shouldShowRateDialog());
        rt.edit().clear().putLong("rta_install_date", now - 3 * day - 1000).commit();
        RateThisApp.onStart(host);
        assertTrue(RateThisApp.shouldShowRateDialog());
    }

    @Test
    public void rateRemindLaterRestartsTheCountAndOnlyAStoreVisitOptsOut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences rt = prefs(host, "appdev.RateThisApp");
        // Remind later removes the launch count, so the next start counts from 1.
        click(ratePrompt(host).getButton(AlertDialog.BUTTON_NEUTRAL)); // Remind later
        assertFalse(rt.contains("rta_launch_times"));
        RateThisApp.onStart(host);
        assertEquals(1, rt.getInt("rta_launch_times", 0));
        assertFalse(RateThisApp.shouldShowRateDialog());

        // When the store cannot be opened, only a toast shows and no opt-out is stored.
        shadowOf(host.getApplication()).checkActivities(true); // no store
        click(ratePrompt(host).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Couldn't launch the Play store.", toast());
        assertFalse(rt.getBoolean("rta_opt_out", false));
        shadowOf(host.getApplication()).checkActivities(false);
        // Opening the store stores the opt-out, after which five more starts bring no prompt.
        click(ratePrompt(host).getButton(AlertDialog.BUTTON_POSITIVE)); // Yeah sure
        assertEquals("market://details?id=com.obrovio.easyequations", next(host).getDataString());
        assertTrue(rt.getBoolean("rta_opt_out", false));
        for (int n = 1; n <= 5; n++)
            RateThisApp.onStart(host);
        assertFalse(RateThisApp.showRateDialogIfNeeded(host));
    }

    @Test
    public void activationRefusesWrongKeysOfEightCharactersAndOfOtherLengths() throws Exception {
        Activate act = activate(AppStart.start());
        click(act.findViewById(R.id.textactivationlink)); // makes the user number
        String user = prefs(act, "deviceinfo").getString("activation_lock", "");
        // Wrong keys here are the user number itself, another eight characters, and lengths 7 and
        // 9.
        for (String key : new String[] {user, "abcdefgh", "1234567", "123456789"})
            assertWrongKeyRefused(act, key);
    }

    // ---- helpers ----

    static final String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Runs the tasks posted to the main looper, such as those from clicks and dialog buttons.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Clicks view id on a and returns the activity intent it started. */
    static Intent tap(Activity a, int id) {
        click(a.findViewById(id));
        return next(a);
    }

    /**
     * Fails the test when the last action started no activity; reading the intent also removes it
     * from the shadow's queue.
     */
    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /**
     * setup takes the activity through create, start and resume, like a real launch.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /**
     * Each call builds a new MainActivity, so its onCreate runs again and counts as a further
     * launch.
     */
    static MainActivity relaunch() {
        return open(MainActivity.class, new Intent(MyApp.getAppContext(), MainActivity.class));
    }

    /**
     * Mode 0 is MODE_PRIVATE, the same files the app opens.
     */
    static SharedPreferences prefs(Activity a, String name) {
        return a.getSharedPreferences(name, 0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Finds the view in an activity or, otherwise, in a dialog.
     */
    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((android.app.Dialog) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Key index on page of DialogKeys (mode 4 pages begin U+00CA, U+00B0, U+0097, U+007F; otherwise a, A). */
    static View key(DialogKeys keys, int page, int index) {
        // selectBox switches the page; idle lets its fragment build the view holding the key ids
        // 12345 + index.
        keys.selectBox(page);
        idle();
        return keys.fragments.get(page).getView().findViewById(12345 + index);
    }

    /** "+" of the constants list (a touch, as its listener takes it) opens DialogKeys in mode 4. */
    static DialogKeys addKeys(ConstansList list) {
        View add = list.findViewById(R.id.add_eq);
        long t = SystemClock.uptimeMillis();
        // The button reacts to touch events, not clicks, so a down and up pair is sent.
        add.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent i = next(list);
        // Mode 4 is the constants symbol picker.
        assertEquals(4, i.getIntExtra("mode", -1));
        return open(DialogKeys.class, i);
    }

    /** Fills the open constant dialog and presses its save. */
    static void fill(AlertDialog d, String value, String pow, String desc) {
        ((EditText) d.findViewById(R.id.editValue)).setText(value);
        ((EditText) d.findViewById(R.id.editpow)).setText(pow);
        ((EditText) d.findViewById(R.id.editDesc)).setText(desc);
        // Save runs the dialog's checks and, if they pass, stores the constant.
        click(d.findViewById(R.id.save));
    }

    static void assertRefused(Activity on, SharedPreferences cn, String message) {
        // The count and the missing cn10 show nothing was stored.
        assertEquals(message, toast());
        assertEquals(9, cn.getInt("num", 0));
        assertFalse(cn.contains("cn10"));
        assertFalse(on.isFinishing());
        assertNull(shadowOf(on).getNextStartedActivity());
    }

    /** Picks "a" in DialogKeys of the given mode and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static Activity afterPicking(MainActivity main, int mode) throws Exception {
        // The mode decides which screen the picker starts, so the class is read from the intent
        // below.
        DialogKeys keys = open(DialogKeys.class, new Intent(main, DialogKeys.class).putExtra("mode", mode).putExtra("name", "Set"));
        click(key(keys, 0, 0));
        Intent i = tap(keys, R.id.text_cnt);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Types on the set's number pad. */
    static void type(Equation eq, String digits) {
        // Keys are ids 123200 plus their place in "789456123.0": '5' is at 4, so id 123204.
        for (char c : digits.toCharArray())
            click(eq.numpad.findViewById(123200 + "789456123.0".indexOf(c)));
    }

    static Activate activate(MainActivity main) {
        About about = open(About.class, tap(main, R.id.bt_abt));
        return open(Activate.class, tap(about, R.id.activate));
    }

    static void assertWrongKeyRefused(Activate act, String key) {
        // Reset so a toast from an earlier attempt cannot satisfy the check.
        ShadowToast.reset();
        ((EditText) act.findViewById(R.id.recieved_key)).setText(key);
        click(act.findViewById(R.id.submit));
        assertEquals(key, "Incorrect Key, Please try again", toast());
        // A refused key writes no "vibrate_time" entry.
        assertFalse(prefs(act, "deviceinfo").contains("vibrate_time"));
        assertEquals(View.VISIBLE, act.activationLayout.getVisibility());
        assertEquals(View.GONE, act.activatedText.getVisibility());
        // The activity's own flag stays false as well as its layout.
        assertFalse(act.isActivated);
    }

    static AlertDialog ratePrompt(Activity host) {
        // Five counted starts reach the launch threshold, so the prompt must show.
        for (int n = 1; n <= 5; n++)
            RateThisApp.onStart(host);
        assertTrue(RateThisApp.showRateDialogIfNeeded(host));
        return dialog();
    }

    static void later(int seconds) {
        // Moves Robolectric's clock, which the instrumented ad code reads.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    }

    /** The interstitial AdManager would show next; the stand-in's isLoaded() turns false once shown. */
    static InterstitialAd interstitial() throws Exception {
        // The field is private and static, so it is read by reflection with a null receiver.
        Field f = AdManager.class.getDeclaredField("sinterstitialAd1");
        f.setAccessible(true);
        return (InterstitialAd) f.get(null);
    }

    /** The extras linearScreen / the matrix screens give a result screen. */
    static Intent linearAnswer(Activity from, Class<?> end) {
        // x = 2, y = 1 solves x + y = 3 and x - y = 1, matching the "ans" and "ansFractions"
        // extras.
        String[] rows = {"x+y", "x-y"}, sides = {"=3", "=1"};
        return new Intent(from, end).putExtra("ans", "x=2.0\ny=1.0").putExtra("ansFractions", "x=2\ny=1")
                .putExtra("formatedfirst", rows).putExtra("formatedSecond", sides).putExtra("rawfirst", rows)
                .putExtra("rawSecond", sides).putExtra("user", "x+y=3\nx-y=1");
    }
}
