/*
 * Shows a splash layout, then starts MainActivity from a background thread after about 500 ms
 * unless the splash is already finishing. onPause finishes the splash, so leaving it, including by
 * opening MainActivity, removes it from the back stack.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class launcher extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Thread mythread = new Thread() {
            @Override
            public void run() {

                try {
                    // The wait runs on a separate thread so the UI thread stays free to draw the
                    // splash.
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // A user who left during the splash is not pulled back.
                    if (!launcher.this.isFinishing()) {
                        // Being in finally, the launch also happens when the sleep is interrupted.
                        Intent myIntent = new Intent(launcher.this, MainActivity.class);
                        launcher.this.startActivity(myIntent);
                    }

                }
            }
        };
        mythread.start();
    }
    @Override
    protected void onPause() {
        // Finishing here means Back from MainActivity does not return to the splash.
        launcher.this.finish();

        super.onPause();
    }
}
