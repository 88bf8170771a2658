package com.obrovio.easyequations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The linear-equation jobs, run from the main menu's "linear" button as a user runs them, then
 * the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinearEquationsTest {

    static final String I = "\u001f"; // imaginary unit, as Complex writes it
    static final int RED = 0xffdb1313;

    // ---- the five jobs ----

    /** Job 1: cells may hold expressions; shows solutions, row echelon form and initial equations. */
    @Test
    public void matrixReal() throws Exception {
        Activity grid = matrixGrid(true, 2);
        cells(grid, new String[][] {{"2^3", "1/2", "1"}, {"-2", "3*-1", "2"}});
        Activity end = solveGrid(grid);
        assertEquals("x\u00e5=0.1739\nx\u00e6=-0.7826", shown(end, 0));
        assertEquals("1.0x\u00e5+0.0625x\u00e6=0.125\n1.0x\u00e6=-0.7826", shown(end, 1));
        assertEquals("8.0x\u00e5+0.5x\u00e6=1.0\n-2.0x\u00e5-3.0x\u00e6=2.0", shown(end, 2));
    }

    /** Job 2: a cell is re,im (a bare number is real). */
    @Test
    public void matrixComplex() throws Exception {
        Activity grid = matrixGrid(false, 2);
        cells(grid, new String[][] {{"2,3", "1,-1", "4,1"}, {"1", "1", "1"}});
        Activity end = solveGrid(grid);
        assertEquals("x\u00e5=(0.6471 -0.5882" + I + ")\nx\u00e6=(0.3529 +0.5882" + I + ")", shown(end, 0));
        fractions(end);
        assertEquals("x\u00e5=(11/17 -10/17" + I + ")\nx\u00e6=(6/17 +10/17" + I + ")", shown(end, 0));
    }

    /** Job 3: names picked on DialogKeys (y₁ by long-press), rows typed on the writer's keys. */
    @Test
    public void equationModeReal() throws Exception {
        ActivityController<? extends Activity> screen = equationScreen(true, "x", "y\u00e5");
        write(screen, "2x+3y\u00e5=8;x-y\u00e5=-1");
        Activity end = solve(screen.get(), LinearEqEnd.class);
        assertEquals("x=1.0\ny\u00e5=2.0", shown(end, 0));
        assertEquals("1.0x+1.5y\u00e5=4.0\n1.0y\u00e5=2.0", shown(end, 1));
        assertEquals("2.0x+3.0y\u00e5=8.0\n1.0x-1.0y\u00e5=-1.0", shown(end, 2));
        assertEquals("2x+3y\u00e5=8\nx-y\u00e5=-1", shown(end, 3));
        fractions(end);
        assertEquals("x=1\ny\u00e5=2", shown(end, 0));
    }

    /** Job 4: the writer's exponent key types the unit; the result screen gets "ans". */
    @Test
    public void equationModeComplex() throws Exception {
        ActivityController<? extends Activity> screen = equationScreen(false, "a", "b");
        write(screen, "(1+" + I + ")a+b=(3+" + I + ");a-b=(-1+" + I + ")");
        Activity end = solve(screen.get(), LinearEqEndMetrix.class);
        assertEquals("a=(1.2 +0.4000" + I + ")\nb=(2.2 -0.6" + I + ")", shown(end, 0));
        assertEquals("(1.0 +1.0" + I + ")a+1.0b=(3.0 +1.0" + I + ")\n1.0a-1.0b=(-1.0 +1.0" + I + ")", shown(end, 2));
        fractions(end);
        assertEquals("a=(6/5 +2/5" + I + ")\nb=(11/5 -3/5" + I + ")", shown(end, 0));
    }

    /** Job 5: copy (form shown), fractions box, home (confirmed), back. */
    @Test
    public void resultScreenFractionsCopyHomeAndBack() throws Exception {
        Activity grid = matrixGrid(true, 2);
        cells(grid, new String[][] {{"2", "3", "8"}, {"1", "-1", "-1"}});
        Activity end = solveGrid(grid);
        click(end.findViewById(R.id.image_copy_wrap));
        assertEquals("Answers copied to the clipboard.", ShadowToast.getTextOfLatestToast());
        assertEquals("x1=1.0\nx2=2.0", clip(end));
        fractions(end);
        assertEquals("x\u00e5=1\nx\u00e6=2", shown(end, 0));
        click(end.findViewById(R.id.image_copy_wrap));
        assertEquals("x1=1\nx2=2", clip(end));

        click(end.findViewById(R.id.bt_main));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert!", shadowOf(alert).getTitle().toString());
        assertNotNull(find(alert.getWindow().getDecorView(), TextView.class, "Your current progress will be lost. Continue?"));
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent home = shadowOf(end).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        click(end.findViewById(R.id.bt_back));
        assertTrue(end.isFinishing());
    }

    // ---- the rules these jobs rest on ----

    /**
     * linearScreenComplex reads only terms carrying the unit as imaginary (and sends "ans"); a real
     * answer shown as fractions has no zero imaginary part.
     */
    @Test
    public void complexRowsReadTheImaginaryUnitOnly() throws Exception {
        ActivityController<? extends Activity> screen = screenWith(linearScreenComplex.class, "x", "y");
        rows(screen, "2x+3y=8", "x-y=-1");
        Activity end = solve(screen.get(), LinearEqEndMetrix.class);
        assertEquals("x=1.0\ny=2.0", shown(end, 0));
        fractions(end);
        assertEquals("x=1\ny=2", shown(end, 0));
        fractions(end); // back to decimals, a stored choice

        screen = screenWith(linearScreenComplex.class, "a");
        rows(screen, I + "a=(2+" + I + ")");
        assertEquals("a=(1.0 -2.0" + I + ")", shown(solve(screen.get(), LinearEqEndMetrix.class), 0));
    }

    /** A zero pivot swaps in the row below with the largest magnitude, in both real screens. */
    @Test
    public void zeroPivotTakesTheLargestMagnitudeBelow() throws Exception {
        ActivityController<? extends Activity> screen = screenWith(linearScreen.class, "a", "b", "c");
        rows(screen, "b+c=3", "b-c=1", "-a+b=0");
        assertEquals("a=2.0\nb=2.0\nc=1.0", shown(solve(screen.get(), LinearEqEnd.class), 0));

        Activity grid = matrixGrid(true, 3);
        cells(grid, new String[][] {{"0", "1", "1", "3"}, {"0", "1", "-1", "1"}, {"-1", "1", "0", "0"}});
        assertEquals("x\u00e5=2.0\nx\u00e6=2.0\nx\u00e7=1.0", shown(solveGrid(grid), 0));
    }

    /**
     * A stored constant inserted from the fn page is solved with its value, exponent mark and all
     * (G = 6.67428ô-11). Calculate also converts ô inside brackets, where constants' values go.
     */
    @Test
    public void constantsWithAnExponentAreSolved() throws Exception {
        ActivityController<? extends Activity> screen = screenWith(linearScreen.class, "a");
        write(screen, "\u00b6a=1");
        assertEquals("\u00b6a=1", ((TextView) screen.get().findViewById(111000)).getText().toString());
        String a = shown(solve(screen.get(), LinearEqEnd.class), 0); // a = 1/G
        assertEquals(1.4983e10, Double.parseDouble(a.substring(2).replace('\u00f4', 'E')), 1e6);
    }

    /** Answers keep one sign: a negative cube root, and a negative whole number of 12 digits. */
    @Test
    public void negativeAnswersKeepOneMinusSign() throws Exception {
        ActivityController<? extends Activity> screen = screenWith(linearScreen.class, "a", "b");
        rows(screen, "a=\u000c(-8)", "b=-123456789012");
        assertEquals("a=-2.0\nb=-1.23456789012\u00f411", shown(solve(screen.get(), LinearEqEnd.class), 0));
    }

    /** A row whose terms cancel still reaches the result screen, its left side empty. */
    @Test
    public void rowWhoseTermsCancelStillSolves() throws Exception {
        for (Class<? extends Activity> cls : Arrays.asList(linearScreen.class, linearScreenComplex.class)) {
            ActivityController<? extends Activity> screen = screenWith(cls, "a", "b");
            rows(screen, "a-a=0", "b=2");
            Activity end = solve(screen.get(), cls == linearScreen.class ? LinearEqEnd.class : LinearEqEndMetrix.class);
            assertTrue(shown(end, 2).startsWith("=0"));
        }
    }

    /** Without variables the equation screens close at once. */
    @Test
    public void equationScreensWithoutVariablesClose() throws Exception {
        AppStart.start();
        for (Class<? extends Activity> cls : Arrays.asList(linearScreen.class, linearScreenComplex.class))
            assertTrue(Robolectric.buildActivity(cls).setup().get().isFinishing());
    }

    /** The grid's builder thread ends once the grid is shown. */
    @Test
    public void gridScreensEndTheirBuilderThread() throws Exception {
        for (boolean real : new boolean[] {true, false}) {
            Activity grid = matrixGrid(real, 2);
            boolean building = true;
            for (int i = 0; i < 200 && building; i++) {
                Thread.sleep(10);
                building = false;
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                    for (StackTraceElement frame : stack)
                        building |= frame.getClassName().startsWith(grid.getClass().getName() + "$");
            }
            assertFalse("builder thread still running", building);
        }
    }

    /** A cell that cannot be read turns red and stops the solve with a toast. */
    @Test
    public void unreadableCellTurnsRed() throws Exception {
        Activity grid = matrixGrid(true, 2);
        cells(grid, new String[][] {{"2,5", "1", "1"}, {"1", "1", "1"}});
        refused(grid, R.id.bt_lin_met_solve, "Please correct the formatting errors before continue!");
        assertEquals(RED, ((EditText) grid.findViewById(100)).getCurrentTextColor());
        assertEquals(0xff111111, ((EditText) grid.findViewById(101)).getCurrentTextColor());

        grid = matrixGrid(false, 1);
        cells(grid, new String[][] {{",1", "1"}});
        refused(grid, R.id.bt_lin_met_solve, "Please correct the formatting errors before continue!");
        assertEquals(RED, ((EditText) grid.findViewById(100)).getCurrentTextColor());
    }

    /** An empty or unreadable (red) row stops the solve with "enter all the equations!". */
    @Test
    public void emptyOrBadRowIsRefused() throws Exception {
        for (Class<? extends Activity> cls : Arrays.asList(linearScreen.class, linearScreenComplex.class)) {
            ActivityController<? extends Activity> screen = screenWith(cls, "a", "b");
            rows(screen, "a+b=1", "");
            assertEquals("~  empty  ~", ((TextView) screen.get().findViewById(111001)).getText().toString());
            refused(screen.get(), R.id.bt_solve, "enter all the equations!");

            rows(screen, "a+b=1", "a-b");
            assertEquals(RED, ((TextView) screen.get().findViewById(111001)).getCurrentTextColor());
            refused(screen.get(), R.id.bt_solve, "enter all the equations!");
        }
    }

    // ---- driving the screens ----

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Builds and shows the activity that {@code from} started last, checking its class. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        idle();
        return c;
    }

    /** Main menu → linear → LinearMenu with the mode and number kind chosen, then continue. */
    static LinearMenu linearMenu(boolean matrix, boolean real) throws Exception {
        MainActivity main = AppStart.start();
        click(main.findViewById(R.id.bt_lin));
        LinearMenu menu = follow(main, LinearMenu.class).get();
        click(menu.findViewById(matrix ? R.id.lay_metrix : R.id.lay_eqn));
        click(menu.findViewById(real ? R.id.radio_real : R.id.radio_comp));
        click(menu.findViewById(R.id.bt_lin_menu_cont));
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(matrix ? "Matrix mode" : "Equation mode", shadowOf(intro).getTitle().toString());
        click(intro.getButton(AlertDialog.BUTTON_POSITIVE));
        return menu;
    }

    /** LinearMenu (matrix) → "No. of equations?" → the grid, built on its own thread. */
    static Activity matrixGrid(boolean real, int n) throws Exception {
        LinearMenu menu = linearMenu(true, real);
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No. of equations?", shadowOf(count).getTitle().toString());
        find(count.getWindow().getDecorView(), SeekBar.class, null).setProgress(n);
        click(count.getButton(AlertDialog.BUTTON_POSITIVE));
        Class<? extends Activity> cls = real ? linearMetrix.class : linearMetrixComplex.class;
        Activity grid = follow(menu, cls).get();
        for (int i = 0; i < 1000 && grid.findViewById(n * 10000) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, grid.findViewById(R.id.bt_lin_met_solve).getVisibility());
        return grid;
    }

    /** Types each row's cells, the last one of a row into its y cell. */
    static void cells(Activity grid, String[][] rows) {
        for (int i = 0; i < rows.length; i++)
            for (int j = 0; j < rows[i].length; j++) {
                int id = j == rows[i].length - 1 ? (i + 1) * 10000 : (i + 1) * 100 + j;
                ((EditText) grid.findViewById(id)).setText(rows[i][j]);
            }
    }

    /** Solve is refused: the toast shows and no screen opens. */
    static void refused(Activity a, int solve, String toast) {
        ShadowToast.reset();
        click(a.findViewById(solve));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static Activity solveGrid(Activity grid) {
        click(grid.findViewById(R.id.bt_lin_met_solve));
        return follow(grid, LinearEqEndMetrix.class).get();
    }

    static Activity solve(Activity screen, Class<? extends Activity> end) {
        click(screen.findViewById(R.id.bt_solve));
        return follow(screen, end).get();
    }

    /** LinearMenu (equations) → DialogKeys: taps the names (a subscript by long-press) → screen. */
    static ActivityController<? extends Activity> equationScreen(boolean real, String... names) throws Exception {
        DialogKeys keys = follow(linearMenu(false, real), DialogKeys.class).get();
        for (String name : names) {
            TextView key = find(keys.pager, TextView.class, name.substring(0, 1));
            if (name.length() == 1) {
                click(key);
                continue;
            }
            assertTrue(key.performLongClick());
            idle();
            ViewGroup pop = ((keyLayout) key.getParent().getParent()).pop;
            assertTrue(pop.isShown());
            click(pop.findViewById(123456 + name.charAt(1) - '\u00e4'));
            click(pop.getChildAt(pop.getChildCount() - 1));
        }
        assertEquals(String.join(",", names), keys.edit.getText().toString());
        click(keys.findViewById(R.id.text_cnt));
        Class<? extends Activity> cls = real ? linearScreen.class : linearScreenComplex.class;
        return follow(keys, cls);
    }

    /** Opens an equation screen with the variables DialogKeys would have stored. */
    static ActivityController<? extends Activity> screenWith(Class<? extends Activity> cls, String... vars)
            throws Exception {
        AppStart.start();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.getStateManager().setVariableString(vars);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls).setup();
        idle();
        return c;
    }

    /** Taps row 1, types in dataFetching with its keys (';' = next row), and takes "done" back. */
    static void write(ActivityController<? extends Activity> screen, String text) {
        dataFetching df = openWriter(screen);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = "(*+=)/-;".indexOf(c);
            if (c == ')' && df.complex) k = 1;
            if (k >= 0) {
                shift(df, k >= 4);
                click(df.bt[k % 4]);
                shift(df, false);
            } else if (c == '\u00b6') {
                click(page(df, "fn", "\u00f6\n  "));
                click(find(df.alertShort.getWindow().getDecorView(), TextView.class, "" + c));
            } else if (Character.isLetter(c) && c < '\u00c0') {
                String name = "" + c;
                while (i + 1 < text.length() && text.charAt(i + 1) >= '\u00e4' && text.charAt(i + 1) <= '\u00ed')
                    name += text.charAt(++i);
                click(page(df, "var", name));
            } else {
                click(page(df, "123", "" + c));
            }
        }
        click(df.findViewById(R.id.image_done_wrap));
        giveBack(screen, df);
    }

    /** Taps row 1, sets each writer row's text, and takes "done" back. */
    static void rows(ActivityController<? extends Activity> screen, String... rows) {
        dataFetching df = openWriter(screen);
        for (int i = 0; i < rows.length; i++) df.equationText[i].setText(rows[i]);
        click(df.findViewById(R.id.image_done_wrap));
        giveBack(screen, df);
    }

    static dataFetching openWriter(ActivityController<? extends Activity> screen) {
        Activity a = screen.get();
        click(a.findViewById(111000));
        return follow(a, dataFetching.class).get();
    }

    static void giveBack(ActivityController<? extends Activity> screen, dataFetching df) {
        assertTrue(df.isFinishing());
        screen.pause();
        shadowOf(screen.get()).receiveResult(df.getIntent(), shadowOf(df).getResultCode(), shadowOf(df).getResultIntent());
        screen.resume();
        idle();
    }

    static void shift(dataFetching df, boolean down) {
        if (df.bt[4].isPressed() == down) return;
        df.bt[4].dispatchTouchEvent(MotionEvent.obtain(0, 0, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Shows the writer's key page by its tab and returns the key labelled text. */
    static View page(dataFetching df, String tab, String text) {
        int p = Arrays.asList(df.lableText).indexOf(tab);
        click(df.labels[p]);
        View key = find(df.fragments.get(p).getView(), TextView.class, text);
        assertNotNull("no key " + text + " on " + tab, key);
        return key;
    }

    static void fractions(Activity end) {
        click(find(end.findViewById(R.id.lay1), CheckBox.class, " Display as fractions"));
    }

    static String clip(Activity a) {
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The lines a result section shows: solutions as shown, equation rows as left + right side. */
    static String shown(Activity end, int section) {
        ViewGroup lay = end.findViewById(R.id.lay1);
        exandable_list_linear s = (exandable_list_linear) lay.getChildAt(section);
        StringBuilder b = new StringBuilder();
        int n = s.mode2 ? s.items.length : s.tv.length;
        for (int i = 0; i < n; i++) {
            if (i > 0) b.append('\n');
            if (s.mode2) b.append(s.items[i].tt1.getText()).append(s.items[i].tt2.getText());
            else b.append(s.tv[i].getText());
        }
        return b.toString();
    }

    /** First view of the type under root showing text (any text if null), not counting fields. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (root == null) return null;
        if (type.isInstance(root) && !(root instanceof EditText)
                && (text == null || ((TextView) root).getText().toString().equals(text)))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type, text);
                if (t != null) return t;
            }
        return null;
    }
}
