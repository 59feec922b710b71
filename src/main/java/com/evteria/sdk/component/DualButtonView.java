/*
 * Places two ThemedButtons in a horizontal row with equal weight, both reporting to one
 * caller-supplied listener. getLeftButtonId and getRightButtonId return each button's hash code as
 * its identifier.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.widget.LinearLayout;

import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.ThemedButton;

/**
 * 双按钮的复合控件
 */
public class DualButtonView extends LinearLayout {
    private ThemedButton leftButton;
    private ThemedButton rightButton;

    public DualButtonView(Context context, OnClickListener listener,boolean isHorizontal) {
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        leftButton = new ThemedButton(this.getContext(), listener);
        leftButton.setTextSize(16);
        leftButton.setTextColor(0xFF000000);
        leftButton.setTextResId(2107889898);
        // Zero width with weight 1 splits the row evenly between the two buttons.
        LayoutParams params = new LayoutParams(0, BaseActView.scaleByRatio(77), 1f);
        // When isHorizontal is false, the buttons are shorter (66 instead of 77 scaled). Each also
        // gets a 15 margin on its inner side, leaving a 30 gap between them.
        if(!isHorizontal){
        	 params = new LayoutParams(0, BaseActView.scaleByRatio(66), 1f);
             params.rightMargin=BaseActView.scaleByRatio(15);
        }
        this.addView(leftButton,
                params);

        rightButton = new ThemedButton(this.getContext(), listener);
        rightButton.setTextSize(16);
        rightButton.setTextColor(0xFF000000);
        rightButton.setTextResId(2108251894);
        LayoutParams rightParams = new LayoutParams(0, BaseActView.scaleByRatio(77), 1f);
        if(!isHorizontal){
        	 rightParams = new LayoutParams(0, BaseActView.scaleByRatio(66), 1f);
             rightParams.leftMargin=BaseActView.scaleByRatio(15);
        }
        this.addView(rightButton, rightParams);
    }

    public int getLeftButtonId() {
        return leftButton.hashCode();
    }

    public int getRightButtonId() {
        return rightButton.hashCode();
    }
}
