/*
 * Builds a fixed-width title bar with a back button on the left, title text with an image anchored
 * in the same slot, an action button on the right and an optional image along the bottom. Both
 * buttons send clicks to the one listener passed in. getBackButtonId and getRightButtonId return
 * each button's hashCode(). The back button stays GONE until setBackButtonStyle gives it a
 * background, which also removes the title's left padding so the title sits right against it.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.graphics.Color;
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
        // Width is the screen width from BaseActView rather than MATCH_PARENT; height fills the
        // parent.
        this.setLayoutParams(new LayoutParams(BaseActView.getScreenWidth(), LayoutParams.MATCH_PARENT));
        this.initViews();
    }

    private void initViews() {
        this.backButton = new LabelTextView(this.getContext());
        // Starts GONE; setBackButtonStyle is what shows it.
        this.backButton.setVisibility(View.GONE);
        this.backButton.setOnClickListener(this.clickListener);

        // Both side buttons are scaleByRatio(66) wide and as tall as the bar.
        LayoutParams backBtnParams = new LayoutParams(BaseActView.scaleByRatio(66), LayoutParams.MATCH_PARENT);
        backBtnParams.addRule(ALIGN_PARENT_LEFT);
        backBtnParams.addRule(CENTER_VERTICAL);
        this.addView(this.backButton, backBtnParams);

        this.rightButton = new LabelTextView(this.getContext());
        // Unlike the back button, this one starts visible; its background comes from
        // setRightButtonStyle.
        this.rightButton.setOnClickListener(this.clickListener);

        LayoutParams rightBtnParams = new LayoutParams(BaseActView.scaleByRatio(66), LayoutParams.MATCH_PARENT);
        rightBtnParams.addRule(ALIGN_PARENT_RIGHT);
        rightBtnParams.addRule(CENTER_VERTICAL);
        this.addView(this.rightButton, rightBtnParams);

        this.titleView = new LabelTextView(this.getContext());
        // The 20-unit left padding applies while the back button is gone; setBackButtonStyle
        // resets it to 0.
        this.titleView.setPadding(BaseActView.scaleByRatio(20), 0, 0, 0);
        this.titleView.setTextSize(BaseActView.spToPx(26));
        this.titleView.setText(ResourceManager.getInstance().getString(-1833654514));
        this.titleView.setTextColor(Color.WHITE);

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // RelativeLayout follows a GONE anchor's own rule for the same edge, and the back button's
        // is the parent's left edge. So the title starts at the left until the back button is
        // shown, then moves to just right of its 66 units.
        titleParams.addRule(RIGHT_OF, this.backButton.hashCode());
        titleParams.addRule(CENTER_VERTICAL);
        this.addView(this.titleView, titleParams);

        this.iconImage = new ImageView(this.getContext());
        this.iconImage.setVisibility(View.GONE);
        this.iconImage.setBackgroundDrawable(
                ResourceManager.getInstance().getDrawable(1373434147));

        LayoutParams iconParams = new LayoutParams(BaseActView.scaleAdaptive(192), BaseActView.scaleAdaptive(40));
        // Anchored exactly like the title, so the icon and title occupy the same slot and overlap
        // if both are visible.
        iconParams.addRule(RIGHT_OF, this.backButton.hashCode());
        iconParams.addRule(CENTER_VERTICAL);
        this.addView(this.iconImage, iconParams);

        this.bottomImage = new ImageView(this.getContext());
        this.bottomImage.setVisibility(View.GONE);
        this.bottomImage.setBackgroundDrawable(
                ResourceManager.getInstance().getDrawable(1331753731));

        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        // The top margin is a raw 10 px, while the side margins are scaled.
        bottomParams.setMargins(BaseActView.scaleByRatio(20), 10, BaseActView.scaleByRatio(20), 0);
        this.addView(this.bottomImage, bottomParams);
    }

    public int getBackButtonId() {
        return this.backButton.hashCode();
    }

    public void setTitle(int resId) {
        this.titleView.setText(ResourceManager.getInstance().getString(resId));
    }

    public void setBackButtonStyle(int normalDrawableId, int pressedDrawableId) {
        this.backButton.setVisibility(View.VISIBLE);
        // The back button now takes the left slot, so the title's padding is cleared to sit
        // directly after it; calling this again repeats the same settings.
        this.titleView.setPadding(0, 0, 0, 0);
        this.backButton.setBackgroundDrawable(
                StateDrawables.createPressedDrawable(normalDrawableId, pressedDrawableId));
    }

    public void setRightButtonVisible(boolean visible) {
        if (visible) {
            // The else branch uses GONE rather than INVISIBLE, so a hidden right button takes no
            // space in the layout.
            this.rightButton.setVisibility(View.VISIBLE);
        } else {
            this.rightButton.setVisibility(View.GONE);
        }
    }

    public int getRightButtonId() {
        return this.rightButton.hashCode();
    }

    public void setRightButtonStyle(int normalDrawableId, int pressedDrawableId) {
        // Changes only the background; visibility stays under setRightButtonVisible.
        this.rightButton.setBackgroundDrawable(
                StateDrawables.createPressedDrawable(normalDrawableId, pressedDrawableId));
    }

    public void setBottomImageVisible(boolean visible) {
        if (visible) {
            this.bottomImage.setVisibility(View.VISIBLE);
        } else {
            this.bottomImage.setVisibility(View.GONE);
        }
    }

    public void setTitleTextAndColor(int resId, int color) {
        // Same string lookup as setTitle, plus a colour that replaces the initial white.
        this.titleView.setText(ResourceManager.getInstance().getString(resId));
        this.titleView.setTextColor(color);
    }
}
