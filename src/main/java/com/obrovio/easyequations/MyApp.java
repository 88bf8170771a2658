/*
 * Stores the application context in a static field during onCreate so static helpers can use it,
 * and holds one MyStateManager per application instance.
 */
package com.obrovio.easyequations;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;

public class MyApp extends MultiDexApplication {

    private static Context context;
    private MyStateManager myStateManager = new MyStateManager();

    public void onCreate() {
        super.onCreate();
        MyApp.context = getApplicationContext();
    }

    public static Context getAppContext() {
        return MyApp.context;
    }

    /**
     * Stops at the first permission not granted and returns false; returns true below Android M,
     * before onCreate sets the context, or for a null or empty array.
     */
    public static boolean hasPermissions(String... permissions){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && MyApp.context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(MyApp.context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    public MyStateManager getStateManager(){
        return  myStateManager;
    }
}
