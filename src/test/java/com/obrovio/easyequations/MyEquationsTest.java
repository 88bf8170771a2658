/*
 * Drives the "my equations" part of the app through Robolectric as a user would, then checks the
 * stored results. The flow runs from the main menu to the list, then the editors, the Equation
 * screen and the EquationAns screen. The tests follow it by catching each started activity and
 * building it with next or build. Every set is stored twice: as an .eqn file, and as an f-key
 * entry plus the "num" and "eq_f_n" counts in the "fileinfo" preferences. Most assertions read
 * both stores back. The instance field lastAns links solve to where, so where only works after
 * solve has run in the same test.
 */
package com.obrovio.easyequations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * "My equations": each job run from the main menu through the screens as a user does, then
 * the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyEquationsTest {

    /**
     * Backtick-separated fields, in order: version, title, variable descriptions, "NoOFEq 3",
     * three equations, "NoOFCn 1", one #-separated constant entry with value 9.80665, and a digit
     * string. In each set stored in this test, that digit string has one digit per variable, and
     * its 1s fall on the variables the Equation screen asks for.
     */
    static final String ENERGY_FILE = "fVersion 1`Energy`E-Total energy  ( J ),k-Kinetic energy  ( J ),"
            + "p-Potential energy  ( J ),m-Mass  ( kg ),v-Velocity  ( m/s ),h-Height  ( m )`NoOFEq 3`"
            + "p=m\u00d0h`k=(1/2)mv\u00ee`E=p+k`NoOFCn 1`\u00d0#Gravity of Earth#9.80665`000111";

    // ---------------------------------------------------------------- the five jobs

    @Test
    public void listShowsTitleAndEquationsOfEachSavedSet() throws Exception {
        // The fresh start leaves eight sets stored, so every index below refers to a seeded set.
        equationList list = openList();
        SharedPreferences fi = fi(list);
        assertEquals(8, list.equations.size());
        for (int i = 0; i < 8; i++) {
            String[] f = fi.getString("f" + (i + 1), "").split("`");
            // Each f-entry holds the equations, the title and the file name, split on backticks. A
            // button shows the title, a blank line and then the equations.
            assertEquals(f[1] + "\n\n" + f[0], list.equations.get(i).getText().toString());
            // Button ids run from 123200 in list order, and the delete test relies on them staying
            // in step after renumbering.
            assertEquals(123200 + i, list.equations.get(i).getId());
        }
        // Several equations are joined with two spaces, a comma and two spaces.
        assertEquals("Energy\n\np=m\u00d0h  ,  k=(1/2)mv\u00ee  ,  E=p+k", list.equations.get(0).getText().toString());
        assertEquals("Pressure of a ideal gas\n\nP=n\u00c1T/V", list.equations.get(7).getText().toString());
    }

    @Test
    public void openEnergyTypeValuesAndSolve() throws Exception {
        equationList list = openList();
        // With nothing selected, a tap opens the set instead of selecting it.
        list.equations.get(0).performClick();
        Equation eq = next(list, Equation.class);
        assertEquals("Energy", eq.title.getText().toString());
        // Only m, v and h are asked for, since E, k and p each stand alone on a left side.
        assertEquals("m v h", labels(eq));
        enter(eq, "2", "3", "10");
        String[] shown = solve(eq);
        // With m=2, v=3 and h=10, p is 2 × 9.80665 × 10 = 196.133, and E is 196.133 + 9.0 =
        // 205.133.
        assertArrayEquals(new String[] {"p = 196.133 J", "k = 9.0 J", "E = 205.133 J"}, shown);
        // The third row explains E by the two values it used, listing k before p.
        assertEquals("Where,\nk=9.0 J  ,  p=196.133 J", where(2));
    }

    @Test
    public void createEnergyByHandSaveAndReopenAfterNewStart() throws Exception {
        equationList list = openList();
        // The add button is driven by a touch down/up pair, not performClick.
        touchUp(list.add_eq);
        list.eqName.setText("My Energy");
        list.alertNew.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        DialogKeys keys = next(list, DialogKeys.class);
        // Page 1 holds capitals, so 'E' comes first and the five lowercase letters follow in
        // typing order, which fixes the variable order used later.
        letter(keys, 1, 'E');
        for (char c : "kpmvh".toCharArray()) letter(keys, 0, c);
        assertEquals("E,k,p,m,v,h", keys.edit.getText().toString());
        keys.findViewById(R.id.text_cnt).performClick();

        // setVarDesc offers one row per typed variable, in the same order as the keys screen.
        ActivityController<setVarDesc> dc = build(keys, setVarDesc.class);
        setVarDesc desc = dc.get();
        String[][] d = {{"Total energy", "J"}, {"Kinetic energy", "J"}, {"Potential energy", "J"},
                {"Mass", "kg"}, {"Velocity", "m/s"}, {"Height", "m"}};
        for (int i = 0; i < 6; i++) {
            desc.varDesc[i].edit.setText(d[i][0]);
            desc.varDesc[i].unit.setText(d[i][1]);
        }
        desc.findViewById(R.id.bt_help_b).performClick();           // help, then back: entries stay
        assertEquals(help.class.getName(), shadowOf(desc).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming stands for coming back from help, and the typed descriptions must
        // survive it.
        dc.pause().resume();
        assertFalse(desc.isFinishing());
        desc.findViewById(R.id.bt_solve).performClick();
        assertTrue(desc.isFinishing());

        ActivityController<CustomEqScreen> cc = build(desc, CustomEqScreen.class);
        CustomEqScreen custom = cc.get();
        // Tapping a row starts dataFetching for a result, and the test builds it from that same
        // request intent.
        custom.equationText[0].performClick();
        Intent req = shadowOf(custom).getNextStartedActivityForResult().intent;
        dataFetching df = Robolectric.buildActivity(dataFetching.class, req).setup().get();
        idle();
        // first slot with keys: variables, '=' and the constant g from the fn page's constants list
        var(df, "p"); df.bt[3].performClick(); var(df, "m");
        // bt[3] acts as '=' here, and the function page's first key leads to the constants list.
        fnKey(df, 0).performClick();
        df.key.findViewById(123200).performClick();                 // cn1 = Ð
        var(df, "h");
        df.bt[3].performLongClick();                                 // long '=' → next slot
        // The second slot is filled by setting text directly, without keys.
        df.equationText[1].setText("k=(1/2)mv\u00ee");
        df.bt[3].performLongClick();
        // bt[2] gives '+', as the saved "E=p+k" shows.
        var(df, "E"); df.bt[3].performClick(); var(df, "p"); df.bt[2].performClick(); var(df, "k");
        df.findViewById(R.id.image_done_wrap).performClick();
        // The rows come back only through the result, so custom shows nothing new before this
        // call.
        returnResult(cc, df, req);
        assertEquals("p=m\u00d0h", custom.equationText[0].getText().toString());
        assertEquals("E=p+k", custom.equationText[2].getText().toString());
        custom.bt_solve.performClick();

        Equation prev = next(custom, Equation.class);
        // A set built by hand is stored in exactly the seeded format, with only the title changed.
        String mine = ENERGY_FILE.replace("`Energy`", "`My Energy`");
        // The preview writes its set to "prev_by_dev" before any save.
        assertEquals(mine, fileOperation.readFileInternalStorage("prev_by_dev", prev));
        assertEquals("Preview - My Energy", prev.title.getText().toString());
        enter(prev, "2", "3", "10");
        assertArrayEquals(new String[] {"p = 196.133 J", "k = 9.0 J", "E = 205.133 J"}, solve(prev));
        lastAns.findViewById(R.id.bt_sa).performClick();

        assertEquals("Equation has been saved successfuly", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(lastAns).getNextStartedActivity();
        assertEquals(equationList.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A save gives the new set the next file number, eq9.eqn, and both counts rise to 9.
        assertEquals(mine, fileOperation.readFileInternalStorage("eq9.eqn", prev));
        SharedPreferences fi = fi(prev);
        assertEquals(9, fi.getInt("num", 0));
        assertEquals(9, fi.getInt("eq_f_n", 0));
        assertEquals("p=m\u00d0h  ,  k=(1/2)mv\u00ee  ,  E=p+k`My Energy`eq9.eqn", fi.getString("f9", null));

        // a new start of the list reads the stored set back and opens it
        equationList again = Robolectric.buildActivity(equationList.class).setup().get();
        // The list rebuilds its buttons from "fileinfo", so the saved set shows up after a new
        // start.
        assertEquals(9, again.equations.size());
        assertTrue(again.equations.get(8).getText().toString().startsWith("My Energy\n\np=m\u00d0h"));
        again.equations.get(8).performClick();
        Equation reopened = next(again, Equation.class);
        assertEquals("eq9.eqn", reopened.fileName);
        assertEquals("My Energy", reopened.title.getText().toString());
        assertEquals("m v h", labels(reopened));
    }

    @Test
    public void editOneSetThenSelectAllAndDelete() throws Exception {
        equationList list = openList();
        // A long press enters selection mode and shows the action panel.
        list.equations.get(1).performLongClick();                    // Displacement, eq2.eqn
        idle();
        assertEquals(View.VISIBLE, list.panel.getVisibility());
        touchUp(list.edit_eq);
        ActivityController<CustomEqScreen> cc = build(list, CustomEqScreen.class);
        CustomEqScreen custom = cc.get();
        assertEquals("s=ut+(1/2)at\u00ee", custom.equationText[0].getText().toString());
        // A touch on the background layout must not open the editor.
        custom.onTouch(custom.lay1, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // background: no editor
        assertNull(shadowOf(custom).getNextStartedActivity());
        // pref_name carries the f-key of the set being edited, so saving replaces that entry
        // instead of adding one.
        assertEquals("f2", custom.pref_name);
        custom.equationText[0].performClick();
        Intent req = shadowOf(custom).getNextStartedActivityForResult().intent;
        dataFetching df = Robolectric.buildActivity(dataFetching.class, req).setup().get();
        idle();
        df.equationText[0].setText("s=ut+at\u00ee");
        df.findViewById(R.id.image_done_wrap).performClick();
        returnResult(cc, df, req);
        custom.bt_solve.performClick();

        Equation prev = next(custom, Equation.class);
        // editName makes the save overwrite eq2.eqn; num and eq_f_n stay at 8.
        assertEquals("eq2.eqn", prev.editName);
        prev.save.performClick();
        assertEquals("Equation has been saved successfuly", ShadowToast.getTextOfLatestToast());
        // Titles, descriptions and the digit string are kept, and only the equation text changes.
        assertEquals("fVersion 1`Displacement under a uniform acceleration`s-Displacement  ( m ),u-Initial velocity  ( m/s ),"
                + "t-Time  ( s ),a-Acceleration  ( m/s/s )`NoOFEq 1`s=ut+at\u00ee`NoOFCn 0`0111",
                fileOperation.readFileInternalStorage("eq2.eqn", prev));
        SharedPreferences fi = fi(prev);
        assertEquals("s=ut+at\u00ee`Displacement under a uniform acceleration`eq2.eqn", fi.getString("f2", null));
        assertEquals(8, fi.getInt("num", 0));
        assertEquals(8, fi.getInt("eq_f_n", 0));

        // the edited set solves with the new equation: u=5, t=2, a=3 → 10 + 12
        equationList again = Robolectric.buildActivity(equationList.class).setup().get();
        // The edit is read back from storage, not from the open screens.
        again.equations.get(1).performClick();
        Equation eq = next(again, Equation.class);
        enter(eq, "5", "2", "3");
        assertArrayEquals(new String[] {"s = 22.0 m"}, solve(eq));

        // select all, Back clears it; a long-press and delete removes the last set
        again.findViewById(R.id.image_select).performClick();
        // Select all checks all eight buttons.
        for (ToggleButton b : again.equations) assertTrue(b.isChecked());
        assertEquals("8 selected", again.selected.getText().toString());
        // With a selection active, Back clears it and keeps the list open.
        again.onBackPressed();
        for (ToggleButton b : again.equations) assertFalse(b.isChecked());
        assertFalse(again.isFinishing());
        again.equations.get(7).performLongClick();
        again.findViewById(R.id.image_del_wrap).performClick();
        assertEquals("One equation will be deleted.", again.tv1.getText().toString());
        again.alertDel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Equations were deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Deleting the last set removes its file, and fi still reflects the change because it is
        // the same preferences store.
        assertNull(fileOperation.readFileInternalStorage("eq8.eqn", again));
        assertEquals(7, fi.getInt("num", 0));
        assertEquals(7, again.equations.size());
    }

    @Test
    public void shortcutBroadcastOpensEquationOnThatFile() throws Exception {
        equationList list = openList();
        list.equations.get(0).performLongClick();
        // A second tap in selection mode adds a set, giving two shortcuts.
        list.equations.get(4).performClick();        // in selection mode a tap adds to the selection
        list.findViewById(R.id.image_short_wrap).performClick();
        assertEquals("2 shortcuts will be created on the home screen.", list.tv.getText().toString());
        list.alertShort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Shortcuts were created in the home screen.", ShadowToast.getTextOfLatestToast());

        // One install broadcast is sent per selected set, in list order.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        String[][] want = {{"Energy", "eq1.eqn"}, {"Gravitational force", "eq5.eqn"}};
        for (int i = 0; i < 2; i++) {
            Intent add = sent.get(i);
            assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
            assertEquals(want[i][0], add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            Intent open = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            assertEquals(Equation.class.getName(), open.getComponent().getClassName());
            assertEquals(want[i][1], open.getStringExtra("fileName"));
            // The flags must equal exactly NEW_TASK plus CLEAR_TOP.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags());
        }
        Intent open = sent.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut intent alone opens Equation, with only the file name as input.
        Equation eq = Robolectric.buildActivity(Equation.class, open).setup().get();
        idle();
        assertEquals("Gravitational force", eq.title.getText().toString());
        assertEquals("m\u00e5 m\u00e6 r", labels(eq));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    /** Calculate evaluates bracketed text as getAns does: a set with d=(a/b*c) and 8, 2, 2 gives 8. */
    @Test
    public void bracketedTextIsEvaluatedLikeTheTopLevel() throws Exception {
        Calculate c = new Calculate(false);
        // Operators of equal rank work left to right: 8/2 gives 4, times 2 gives 8, and 1/2/4
        // gives 0.125.
        assertEquals(8.0, c.getAns("(8/2*2)"), 0);
        assertEquals(0.125, c.getAns("(1/2/4)"), 0);
        // A minus before a bracket negates the bracket's whole value.
        assertEquals(-5.0, c.getAns("-(2+3)"), 0);
        // The digit string 0111 marks d as defined and a, b, c as inputs.
        Equation eq = openFile("eqd.eqn", "fVersion 1`Bracket`d-Result,a-a,b-b,c-c`NoOFEq 1`d=(a/b*c)`NoOFCn 0`0111");
        enter(eq, "8", "2", "2");
        assertArrayEquals(new String[] {"d = 8.0"}, solve(eq));
    }

    /**
     * Only a name standing alone on a left side is defined there: with a and a\u00e5, "b=a+a\u00e5"
     * still asks for a. A right side of numbers alone is solved.
     */
    @Test
    public void inputsAreTheNamesUsedBeforeALeftSideDefinesThem() throws Exception {
        MainActivity main = AppStart.start();
        MyStateManager state = ((MyApp) main.getApplication()).getStateManager();
        // The state manager is filled as if earlier screens had named three variables.
        state.setVariableString(new String[] {"a", "a\u00e5", "b"});
        state.setVariables(new Variable[] {new Variable("a", "First"), new Variable("a\u00e5", "Second"), new Variable("b", "Sum")});
        ActivityController<CustomEqScreen> cc = Robolectric.buildActivity(CustomEqScreen.class,
                new Intent(main, CustomEqScreen.class).putExtra("name", "Prefix")).setup();
        CustomEqScreen custom = cc.get();
        custom.equationText[0].setText("a\u00e5=2");
        custom.equationText[1].setText("b=a+a\u00e5");
        custom.equationText[2].setText("");                           // as the writer hands back an empty row
        // The pause and resume run the lifecycle as on return from the writer, with an empty third
        // row.
        cc.pause().resume();
        custom.bt_solve.performClick();
        Equation prev = next(custom, Equation.class);
        // aå is defined by its own row, so only a remains as an input.
        assertEquals("a", labels(prev));
        enter(prev, "3");
        // With a=3, b is 3 + 2 = 5.
        assertArrayEquals(new String[] {"a\u00e5 = 2.0", "b = 5.0"}, solve(prev));
    }

    /** Settings' radio_rad stores DI rad, and Equation reads it: Work done, F=10, x=5, t=60. */
    @Test
    public void equationUsesDegreesUnlessRadiansAreChosenInSettings() throws Exception {
        MainActivity main = AppStart.start();
        // Index 5 is the Work done set, whose inputs are F, x and t.
        Equation eq = openSet(main, 5);
        enter(eq, "10", "5", "60");
        // In degrees, 10 × 5 × cos 60 gives 25.0.
        assertArrayEquals(new String[] {"W = 25.0 J"}, solve(eq));

        main.findViewById(R.id.bt_settings).performClick();
        settings s = next(main, settings.class);
        s.findViewById(R.id.radio_rad).performClick();
        // The choice is stored as "rad" in the "deviceinfo" preferences.
        assertTrue(main.getSharedPreferences("deviceinfo", 0).getBoolean("rad", false));
        eq = openSet(main, 5);
        enter(eq, "10", "5", "60");
        // In radians, cos 60 is about -0.952412, so 50 times it gives -47.6206.
        assertArrayEquals(new String[] {"W = -47.6206 J"}, solve(eq));
    }

    /** Empty inputs count as 0; a bad input, a set with no inputs and a missing file each say so. */
    @Test
    public void emptyValueWrongFormatNoInputAndMissingFile() throws Exception {
        MainActivity main = AppStart.start();
        Equation eq = openSet(main, 0);
        // Empty fields are read as zero, and the answers print as "0", not "0.0".
        assertArrayEquals(new String[] {"p = 0 J", "k = 0 J", "E = 0 J"}, solve(eq));

        eq.numpad.findViewById(123202).performClick();                // "9"
        eq.numpad.findViewById(123211).performClick();                // "õ" → operator keys
        eq.numpad.alertShort.findViewById(345600).performClick();     // "+"
        // The field holds "9+", an expression with no right operand.
        assertEquals("9+", frag(eq, 0).getValue());
        eq.findViewById(R.id.bt_solve).performClick();
        idle();
        assertEquals("wrong format!", ShadowToast.getTextOfLatestToast());
        // The bad field's text turns red, and no answer screen starts.
        assertEquals(0xFFDB1313, frag(eq, 0).text.getCurrentTextColor());
        assertNull(shadowOf(eq).getNextStartedActivity());

        // This set's only variable is defined, so there is nothing to enter, and the screen toasts
        // and closes.
        Equation none = openFile("eqn.eqn", "fVersion 1`Fixed`a-a`NoOFEq 1`a=2`NoOFCn 0`0");
        assertEquals("Can not be continued with the provided equations. Please re-check your equations or contact the developer.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // No file with this name was ever written.
        Intent gone = new Intent(main, Equation.class).putExtra("fileName", "eq99.eqn");
        Equation missing = Robolectric.buildActivity(Equation.class, gone).setup().get();
        assertEquals("The original file has been deleted. please remove the shortcut.", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    /** Deleting sets 2 and 4 of 8 shifts the FI keys down, keeps button ids in step, and asks first. */
    @Test
    public void deleteRenumbersFileinfoKeysAndButtons() throws Exception {
        equationList list = openList();
        // With no selection, delete only shows a toast.
        list.findViewById(R.id.image_del_wrap).performClick();
        assertEquals("Select(press and hold) one or more equation/s first!", ShadowToast.getTextOfLatestToast());

        SharedPreferences fi = fi(list);
        // Index 0 stays unused so that before[i] matches key "f" + i.
        String[] before = new String[9];
        for (int i = 1; i <= 8; i++) before[i] = fi.getString("f" + i, null);
        list.equations.get(1).performLongClick();
        list.equations.get(3).performClick();
        list.findViewById(R.id.image_del_wrap).performClick();
        assertEquals("2 equations will be deleted.", list.tv1.getText().toString());
        list.alertDel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(6, fi.getInt("num", 0));
        int[] kept = {1, 3, 5, 6, 7, 8};
        for (int i = 0; i < 6; i++) {
            // The kept entries move down to keys f1 to f6 in order, while their file names stay
            // the same.
            assertEquals(before[kept[i]], fi.getString("f" + (i + 1), null));
            assertEquals(123200 + i, list.equations.get(i).getId());
        }
        assertNull(fileOperation.readFileInternalStorage("eq2.eqn", list));
        assertNull(fileOperation.readFileInternalStorage("eq4.eqn", list));
        list.equations.get(3).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The fourth remaining button is the old set 6, whose file is still eq6.eqn.
        assertEquals("eq6.eqn", open.getStringExtra("fileName"));
        equationList again = Robolectric.buildActivity(equationList.class).setup().get();
        assertEquals(6, again.equations.size());
        assertTrue(again.equations.get(5).getText().toString().startsWith("Pressure of a ideal gas"));
    }

    // ---------------------------------------------------------------- helpers

    EquationAns lastAns;   // the answer screen the last solve() opened

    /**
     * Each of the four rounds drains the main looper, then sleeps 15 ms so work from other threads
     * can post back before the next drain.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
        }
    }

    static SharedPreferences fi(Activity a) {
        // Mode 0 is private mode, the same store the app's screens read.
        return a.getSharedPreferences("fileinfo", 0);
    }

    static equationList openList() throws Exception {
        MainActivity main = AppStart.start();
        // bt_cust leads from the main menu to the list of saved sets.
        main.findViewById(R.id.bt_cust).performClick();
        return next(main, equationList.class);
    }

    /** Main menu → my equations → the set at index k. */
    static Equation openSet(MainActivity main, int k) throws Exception {
        main.findViewById(R.id.bt_cust).performClick();
        equationList list = next(main, equationList.class);
        list.equations.get(k).performClick();
        return next(list, Equation.class);
    }

    /** A set stored as the app stores one, opened as the list opens it. */
    static Equation openFile(String name, String content) throws Exception {
        MainActivity main = AppStart.start();
        assertTrue(fileOperation.writeFileInternalStorage(content, main, name));
        Equation eq = Robolectric.buildActivity(Equation.class,
                new Intent(main, Equation.class).putExtra("fileName", name)).setup().get();
        idle();
        return eq;
    }

    static <T extends Activity> ActivityController<T> build(Activity from, Class<T> cls) throws Exception {
        idle();
        // The idle calls on each side let the starting screen post its intent and the new screen
        // finish setup.
        ActivityController<T> c = LinearEquationsTest.follow(from, cls);
        idle();
        return c;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        return build(from, cls).get();
    }

    static void touchUp(View v) {
        long t = SystemClock.uptimeMillis();
        // A down event at (1,1) is followed by an up event 50 ms later, which is enough for views
        // that act on ACTION_UP.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** DialogKeys: the key for c on page 0 (a-z) or 1 (A-Z). */
    static void letter(DialogKeys keys, int page, char c) {
        // Key ids start at 12345 for 'a' or 'A', so 'k' on page 0 is 12345 + 10 = 12355.
        keys.fragments.get(page).getView().findViewById(12345 + c - (page == 0 ? 'a' : 'A')).performClick();
    }

    /** dataFetching: a key on the var page. */
    static void var(dataFetching df, String name) {
        // Fragment 2 is the var page, and key ids follow the positions in varLabels. An unknown
        // name clicks nothing, and a repeated name clicks every match.
        KeyPad1 pad = (KeyPad1) df.fragments.get(2);
        for (int i = 0; i < pad.varLabels.length; i++)
            if (pad.varLabels[i].equals(name)) pad.key.findViewById(123200 + i).performClick();
    }

    static View fnKey(dataFetching df, int i) {
        // Fragment 0 is the function page, and its key ids also start at 123200.
        return ((KeyPad3) df.fragments.get(0)).key.findViewById(123200 + i);
    }

    /** Done in dataFetching hands its rows back: onActivityResult, then onResume as on return. */
    static void returnResult(ActivityController<CustomEqScreen> cc, dataFetching df, Intent req) throws Exception {
        cc.pause();
        // The result is delivered while paused, matching the order Android uses when an activity
        // returns.
        shadowOf(cc.get()).receiveResult(req, shadowOf(df).getResultCode(), shadowOf(df).getResultIntent());
        cc.resume();
        idle();
    }

    static Frag frag(Equation eq, int i) {
        return (Frag) eq.fragments.get(i);
    }

    static String labels(Equation eq) {
        StringBuilder s = new StringBuilder();
        // Labels are joined with single spaces, giving strings such as "m v h".
        for (TextView t : eq.labels) s.append(s.length() == 0 ? "" : " ").append(t.getText());
        return s.toString();
    }

    /** Types each value with the NumPad keys into its tab, moving on with the tab labels. */
    static void enter(Equation eq, String... values) throws Exception {
        // Value p goes to tab p, so values must follow the label order.
        for (int p = 0; p < values.length; p++) {
            eq.labels[p].performClick();
            idle();
            for (char c : values[p].toCharArray())
                eq.numpad.findViewById(123200 + "789456123.0".indexOf(c)).performClick();
            assertEquals(values[p], frag(eq, p).getValue());
        }
    }

    /** Presses solve and returns the answer lines EquationAns shows. */
    String[] solve(Equation eq) throws Exception {
        eq.findViewById(R.id.bt_solve).performClick();
        // lastAns is kept so that where can read the same screen afterwards.
        lastAns = next(eq, EquationAns.class);
        LinearLayout panel = lastAns.findViewById(R.id.panel);
        String[] out = new String[panel.getChildCount()];
        for (int i = 0; i < out.length; i++)
            out[i] = ((exandable_list_ans) panel.getChildAt(i)).answer.getText().toString().trim();
        return out;
    }

    String where(int i) {
        LinearLayout panel = lastAns.findViewById(R.id.panel);
        // Reads the explanation line of row i on the last answer screen.
        return ((exandable_list_ans) panel.getChildAt(i)).tv.getText().toString().trim();
    }
}
