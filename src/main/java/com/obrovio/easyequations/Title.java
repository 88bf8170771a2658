/*
 * Builds a horizontal header bar: a text label weighted 95 of 100, followed by down and up icons,
 * over a left-to-right fading gradient. Only one icon shows at a time: the up icon starts hidden,
 * and rotateDown and rotateUp swap which one is visible and animate it. The second constructor
 * differs only in the first gradient colour and, when changeFont is true, in using a second asset
 * font without italic.
 */
package com.obrovio.easyequations;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Title extends LinearLayout{
    ImageView downIcon;
    ImageView upIcon;
    TextView titleText;
    public  Title(Context context, CharSequence title, float title_size){
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setWeightSum(100); //to use weight
        // With weightSum 100 the title gets 95 percent of the width left after the wrap-content
        // icons, leaving 5 percent empty.
        LayoutParams titleLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT,95);
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //adding title text

        titleText = new TextView(context);
        titleText.setText(title);

        // Left padding scales with text size: a 60 px title gets 20 px.
        titleText.setPadding((int)(title_size/3),0,0,0);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleText.setTextColor(0xff04022d);

        //background for the title
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {0xaa66d6ff,0x7766d6ff,0x4466d6ff,0x0066d6ff});
        // All four stops share one colour while alpha falls from 0xaa to 0, so the bar fades out
        // toward the right.
        gd.setCornerRadius(0f);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/eq_font.ttf");
        titleText.setTypeface(font,Typeface.ITALIC);
        // The gradient is the whole bar's background, so it also sits behind the icons.
        this.setBackgroundDrawable(gd);

        //adding figures
        downIcon = new ImageView(context);
        downIcon.setBackgroundResource(R.drawable.down);
        upIcon = new ImageView(context);
        upIcon.setBackgroundResource(R.drawable.up);

        this.addView(titleText, titleLayoutParams);
        this.addView(downIcon, iconLayoutParams);
        this.addView(upIcon, iconLayoutParams);
        // GONE rather than INVISIBLE, so the icon takes no width until rotateDown shows it.
        upIcon.setVisibility(GONE);
    }
    //overloading constructor to change font of title
    public  Title(Context context, CharSequence title, float title_size,boolean changeFont){
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setWeightSum(100); //to use weight
        LayoutParams titleLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT,95);
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //adding title text

        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
        titleText.setPadding((int)(title_size/3),0,0,0);
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleText.setTextColor(0xff04022d);

        //background for the title
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {0x9966d6ff,0x7766d6ff,0x4466d6ff,0x0066d6ff});
        gd.setCornerRadius(0f);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/eq_font.ttf");
        Typeface keyType = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");
        // kb.ttf is applied without the italic style that the other path uses.
        if(changeFont)
            titleText.setTypeface(keyType);
        else titleText.setTypeface(font,Typeface.ITALIC);
        this.setBackgroundDrawable(gd);

        //adding figures
        downIcon = new ImageView(context);
        downIcon.setBackgroundResource(R.drawable.down);
        upIcon = new ImageView(context);
        upIcon.setBackgroundResource(R.drawable.up);

        this.addView(titleText, titleLayoutParams);
        this.addView(downIcon, iconLayoutParams);
        this.addView(upIcon, iconLayoutParams);
        upIcon.setVisibility(GONE);
    }
    /**
     * Both rotate methods play the same rotate_down animation, each on the icon it has just made
     * visible.
     */
    void  rotateUp(Context mContext){
        upIcon.setVisibility(GONE);
        downIcon.setVisibility(VISIBLE);
        Animation anim =AnimationUtils.loadAnimation(mContext, R.anim.rotate_down);
        downIcon.startAnimation(anim);

    }
    void  rotateDown(Context mContext){
        downIcon.setVisibility(GONE);
        upIcon.setVisibility(VISIBLE);
        Animation anim =AnimationUtils.loadAnimation(mContext, R.anim.rotate_down);
        upIcon.startAnimation(anim);
    }

    /**
     * Only the text size changes; the left padding keeps the value computed from the constructor's
     * title_size.
     */
    void changeTextSize(float height){
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
    }
}
