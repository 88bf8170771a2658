package com.obrovio.easyequations;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here: the splash (launcher) hands over to MainActivity,
 * whose main menu is printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the splash, waits for its hand-over and returns the main menu it opened. */
    static MainActivity start() throws InterruptedException {
        launcher splash = Robolectric.buildActivity(launcher.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void run() throws InterruptedException {
        MainActivity main = start();
        System.out.println(main.getString(R.string.app_name) + " - main menu:");
        for (Button b : main.btn)
            System.out.println("  [" + b.getText() + "]");
    }
}
