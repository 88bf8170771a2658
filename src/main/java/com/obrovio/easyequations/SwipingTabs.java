/*
 * Draws a tab indicator: three views in a row, only the middle one coloured, each weighted length
 * = 100/number (integer division, so 3 tabs give 33). update moves the indicator by reweighting
 * the outer views; for 4 tabs and offset 1.5, left gets 37.5, middle 25, right 37.5.
 */
package com.obrovio.easyequations;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SwipingTabs extends LinearLayout {
    int number;
    float length;
    View leftTab;
    View middleTab;
    View rightTab;
    int tabHeight;
    public SwipingTabs(Context context, int number, int tabHeight) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.number = number;
        this.tabHeight = tabHeight;
        this.length = 100/number;
        leftTab = new View(context);
        middleTab = new View(context);
        rightTab = new View(context);
        middleTab.setBackgroundColor(0xff378aa8);
        this.addView(leftTab, new LayoutParams(0,this.tabHeight, length));
        this.addView(middleTab, new LayoutParams(0,this.tabHeight, length));
        this.addView(rightTab, new LayoutParams(0,this.tabHeight, length));
    }
    public void update(double offset){
        leftTab.setLayoutParams(new LayoutParams(0,tabHeight,(float) (length*offset)));
        rightTab.setLayoutParams(new LayoutParams(0,tabHeight,(float) (100-(offset+1)*length)));
    }
}
