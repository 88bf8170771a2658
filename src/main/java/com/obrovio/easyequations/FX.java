package com.obrovio.easyequations;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Section animations: slide_up collapses a view just before it goes GONE, slide_down expands it
 * just after it becomes VISIBLE. Any context will do, as only resources are read from it.
 */
public class FX {

    public static void slide_up(Context ctx, View v) {
        v.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_up));
    }

    public static void slide_down(Context ctx, View v) {
        v.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_down));
    }
}
