/*
 * Launches the app once under Robolectric and checks what a first start leaves behind: a
 * six-button menu, nine seeded constants, and eight equation files in internal storage. Each
 * equation file must also be listed in the fileinfo preferences, and the deviceinfo stat flag must
 * be set.
 */
package com.obrovio.easyequations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsMenuAndSeedsConstantsAndEquations() throws Exception {
        MainActivity main = AppStart.start();
        assertEquals(6, main.btn.length);
        SharedPreferences cn = main.getSharedPreferences("constants", 0);
        assertEquals(9, cn.getInt("num", 0));
        assertEquals("\u00d0`Gravity of Earth`9.80665", cn.getString("cn1", null));
        SharedPreferences fi = main.getSharedPreferences("fileinfo", 0);
        assertEquals(8, fi.getInt("num", 0));
        // Keys and file names count from 1, so i runs from 1 to 8 to match the stored count. Entry
        // f3 must end with eq3.eqn, and so on.
        for (int i = 1; i <= 8; i++) {
            String file = fileOperation.readFileInternalStorage("eq" + i + ".eqn", main);
            assertTrue(file.startsWith("fVersion 1`"));
            assertTrue(fi.getString("f" + i, "").endsWith("eq" + i + ".eqn"));
        }
        assertTrue(fileOperation.readFileInternalStorage("eq1.eqn", main).contains("p=m\u00d0h`k=(1/2)mv\u00ee`E=p+k"));
        // The default passed here is false, so this passes only if launch wrote true to the stat
        // key.
        assertTrue(main.getSharedPreferences("deviceinfo", 0).getBoolean("stat", false));
    }
}
