package com.evteria.sdk.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.StateDrawables;

/**
 * Top bar that shows a back button, title, and an optional right-side action button.
 */
public class TitleBarView extends RelativeLayout {
    private TextView backButton;
    private TextView rightButton;
    private TextView titleView;
    private ImageView bottomImage;
    private ImageView iconImage;
    private View.OnClickListener clickListener;

    public TitleBarView(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
        this.setLayoutParams(new LayoutParams(BaseActView.getScreenWidth(), -1));
        this.initViews();
    }

    private void initViews() {
        this.backButton = new LabelTextView(this.getContext());
        this.backButton.setVisibility(8);
        this.backButton.setOnClickListener(this.clickListener);

        LayoutParams backBtnParams = new LayoutParams(BaseActView.scaleByRatio(66), -1);
        backBtnParams.addRule(9);
        backBtnParams.addRule(15);
        this.addView(this.backButton, backBtnParams);

        this.rightButton = new LabelTextView(this.getContext());
        this.rightButton.setOnClickListener(this.clickListener);

        LayoutParams rightBtnParams = new LayoutParams(BaseActView.scaleByRatio(66), -1);
        rightBtnParams.addRule(11);
        rightBtnParams.addRule(15);
        this.addView(this.rightButton, rightBtnParams);

        this.titleView = new LabelTextView(this.getContext());
        this.titleView.setPadding(BaseActView.scaleByRatio(20), 0, 0, 0);
        this.titleView.setTextSize(BaseActView.spToPx(26));
        this.titleView.setText(ResourceManager.getInstance().getString(-1833654514));
        this.titleView.setTextColor(-1);

        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.addRule(1, this.backButton.hashCode());
        titleParams.addRule(15);
        this.addView(this.titleView, titleParams);

        this.iconImage = new ImageView(this.getContext());
        this.iconImage.setVisibility(8);
        this.iconImage.setBackgroundDrawable(
                ResourceManager.getInstance().getDrawable(1373434147));

        LayoutParams iconParams = new LayoutParams(BaseActView.scaleAdaptive(192), BaseActView.scaleAdaptive(40));
        iconParams.addRule(1, this.backButton.hashCode());
        iconParams.addRule(15);
        this.addView(this.iconImage, iconParams);

        this.bottomImage = new ImageView(this.getContext());
        this.bottomImage.setVisibility(8);
        this.bottomImage.setBackgroundDrawable(
                ResourceManager.getInstance().getDrawable(1331753731));

        LayoutParams bottomParams = new LayoutParams(-1, -2);
        bottomParams.addRule(12);
        bottomParams.setMargins(BaseActView.scaleByRatio(20), 10, BaseActView.scaleByRatio(20), 0);
        this.addView(this.bottomImage, bottomParams);
    }

    public int getBackButtonId() {
        return this.backButton.hashCode();
    }

    public void setTitle(int resId) {
        this.titleView.setText(ResourceManager.getInstance().getString(resId));
    }

    public void setBackButtonStyle(int selectedColor, int unselectedColor) {
        this.backButton.setVisibility(0);
        this.titleView.setPadding(0, 0, 0, 0);
        this.backButton.setBackgroundDrawable(
                StateDrawables.createPressedDrawable(selectedColor, unselectedColor));
    }

    public void setRightButtonVisible(boolean visible) {
        if (visible) {
            this.rightButton.setVisibility(0);
        } else {
            this.rightButton.setVisibility(8);
        }
    }

    public int getRightButtonId() {
        return this.rightButton.hashCode();
    }

    public void setRightButtonStyle(int selectedColor, int unselectedColor) {
        this.rightButton.setBackgroundDrawable(
                StateDrawables.createPressedDrawable(selectedColor, unselectedColor));
    }

    public void setBottomImageVisible(boolean visible) {
        if (visible) {
            this.bottomImage.setVisibility(0);
        } else {
            this.bottomImage.setVisibility(8);
        }
    }

    public void setTitleTextAndColor(int resId, int color) {
        this.titleView.setText(ResourceManager.getInstance().getString(resId));
        this.titleView.setTextColor(color);
    }
}
