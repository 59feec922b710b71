/*
 * Builds a focusable popup with three clickable text rows, image dividers between them and an
 * image strip at the bottom. One click listener supplied by the caller is shared by all three
 * rows. The constructor builds the whole view tree and the PopupWindow at once, so showAt can be
 * called right away. Rows carry view ids 1, 2 and 3 so the listener can tell them apart. dismiss
 * clears the window reference, so an instance cannot be shown again after it.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evteria.game.sdk.ResourceManager;

public class ChargePopup {

    private Context context;
    private View.OnClickListener listener;
    /**
     * Cached by buildLayout before any size is computed; every dpToPx call reads it.
     */
    private float density;
    /**
     * Created once in buildLayout and set to null by dismiss.
     */
    private PopupWindow popupWindow;

    public ChargePopup(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;

        buildLayout();
    }

    private ImageView createIcon(Context context, int drawableId) {
        ImageView imageView = new ImageView(context);
        // A background drawable stretches to the view's bounds, which the callers' layout params
        // decide.
        imageView.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(drawableId));
        return imageView;
    }

    private void buildLayout() {
        // Must be read first, because every dpToPx call below multiplies by it.
        density = this.context.getApplicationContext().getResources().getDisplayMetrics().density;

        LinearLayout rootLayout = new LinearLayout(this.context);
        rootLayout.setBackgroundColor(0xffffffff);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // 第一行
        TextView mobileCardText = new TextView(this.context);
        mobileCardText.setOnClickListener(this.listener);
        mobileCardText.setText(ResourceManager.getInstance().getString(294408923));
        mobileCardText.setGravity(Gravity.CENTER_VERTICAL);
        mobileCardText.setTextSize(16);
        mobileCardText.setTextColor(0xff000000);
        // Ids 1, 2 and 3 are the only thing that distinguishes the three rows inside the shared
        // listener, via View.getId.
        mobileCardText.setId(1);
        // Row width uses the same 240 as the popup width below, so rows span the window apart from
        // the 25 left margin.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(dpToPx(240), dpToPx(50));
        textParams.leftMargin = dpToPx(25);
        rootLayout.addView(mobileCardText, textParams);

        // 第一条线
        ImageView separator = createIcon(this.context, 1188990633);
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(separator, separatorParams);

        // 第二行
        TextView unicomCardText = new TextView(this.context);
        unicomCardText.setOnClickListener(this.listener);
        unicomCardText.setText(ResourceManager.getInstance().getString(294408924));
        unicomCardText.setGravity(Gravity.CENTER_VERTICAL);
        unicomCardText.setTextSize(16);
        unicomCardText.setTextColor(0xff000000);
        unicomCardText.setId(2);
        textParams = new LinearLayout.LayoutParams(dpToPx(240), dpToPx(50));
        textParams.leftMargin = dpToPx(25);
        rootLayout.addView(unicomCardText, textParams);

        // 第二个分隔符
        separator = createIcon(this.context, 1188990633);
        separatorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(separator, separatorParams);

        // 第三行
        TextView telecomCardText = new TextView(this.context);
        telecomCardText.setOnClickListener(listener);
        telecomCardText.setText(ResourceManager.getInstance().getString(294408925));
        telecomCardText.setGravity(Gravity.CENTER_VERTICAL);
        telecomCardText.setTextSize(16);
        telecomCardText.setId(3);
        telecomCardText.setTextColor(0xff000000);
        textParams = new LinearLayout.LayoutParams(dpToPx(240), dpToPx(50));
        textParams.leftMargin = dpToPx(25);
        rootLayout.addView(telecomCardText, textParams);

        // 底部边缘
        ImageView bottomImage = createIcon(this.context, -1250755437);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(bottomImage, imageParams);

        // Same 240 width as the rows; the last argument makes the window focusable from the start.
        this.popupWindow = new PopupWindow(rootLayout, dpToPx(240), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setFocusable(true);
        // Android's PopupWindow relies on a non-null background so that outside touches and the
        // back key can close a focusable popup on older platform versions.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public int dpToPx(int dp) {
        // Divides by 1.5 in double precision, scales by density, then truncates. Example: dp 240
        // gives 160.0; at density 1.5 that is 240 px, at density 3.0 it is 480 px.
        return (int) (this.density * (float) (dp / 1.5));
    }

    public void dismiss() {
        popupWindow.dismiss();
        // After this the instance holds no window, so showAt must come before dismiss.
        popupWindow = null;
    }

    public void showAt(View anchor, int xOffset, int yOffset) {
        // Shows below the anchor's bottom-left corner, shifted by the given offsets.
        this.popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }
}
