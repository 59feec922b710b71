/*
 * Builds one list row: a square icon on the left, and beside it a title above a line with one text
 * at its left edge and another at its right edge, over a bottom divider. The constructor lays
 * everything out once. The four setters then fill the icon and texts and ignore null, so a row
 * keeps its earlier content when given null. The right-hand value is placed into a resource
 * template and rendered as HTML.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;

public class ItemCardView extends RelativeLayout {

    private ImageView iconView;
    private LabelTextView titleText;
    private LabelTextView leftText;
    private LabelTextView rightText;

    public ItemCardView(Context context) {
        super(context);
        initViews();
    }

    /**
     * A zero resource id leaves the view empty, and a size of zero or less keeps the default size.
     * Callers here pass 0 and fill the text later through the setters.
     */
    private LabelTextView createTextView(int color, int textSize, int textResId) {
        LabelTextView textView = new LabelTextView(getContext());
        textView.setTextColor(color);
        if (textResId != 0) {
            textView.setText(ResourceManager.getInstance().getString(textResId));
        }
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        return textView;
    }

    private void initViews() {
        RelativeLayout root = new RelativeLayout(getContext());
        // The inner layout is fixed at 80 scaled units tall, and both the icon panel and the text
        // panel are centred vertically in it.
        addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(80)));

        LinearLayout iconPanel = new LinearLayout(getContext());
        // The id is the panel's hashCode so that the RIGHT_OF rule of the text panel below can
        // name it.
        iconPanel.setId(iconPanel.hashCode());
        RelativeLayout.LayoutParams iconPanelParams = new RelativeLayout.LayoutParams(BaseActView.scaleByRatio(65), BaseActView.scaleByRatio(65));
        iconPanelParams.addRule(CENTER_VERTICAL);
        iconPanelParams.leftMargin = BaseActView.scaleByRatio(20);
        root.addView(iconPanel, iconPanelParams);

        iconView = new ImageView(getContext());
        // FIT_XY stretches any drawable to the full 65 by 65 square, whatever its aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(BaseActView.scaleByRatio(65), BaseActView.scaleByRatio(65));
        iconPanel.addView(iconView, iconParams);

        LinearLayout textPanel = new LinearLayout(getContext());
        textPanel.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Must use the same value passed to setId on iconPanel. If the two differ, the anchor is
        // not found and the text panel is no longer placed to the right of the icon.
        textPanelParams.addRule(RIGHT_OF, iconPanel.hashCode());
        textPanelParams.addRule(CENTER_VERTICAL);
        textPanelParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(20), 0);
        root.addView(textPanel, textPanelParams);

        titleText = createTextView(-13421773, BaseActView.spToPx(22), 0);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top and bottom margins space the title from the card edge and from the text line beneath
        // it.
        titleParams.bottomMargin = BaseActView.scaleByRatio(8);
        titleParams.topMargin = BaseActView.scaleByRatio(10);
        textPanel.addView(titleText, titleParams);

        RelativeLayout priceRow = new RelativeLayout(getContext());
        LinearLayout.LayoutParams priceRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        priceRowParams.bottomMargin = BaseActView.scaleByRatio(5);
        textPanel.addView(priceRow, priceRowParams);

        leftText = createTextView(-13421773, BaseActView.spToPx(18), 0);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left and right texts share one row, pinned to its opposite edges.
        leftParams.addRule(ALIGN_PARENT_LEFT);
        priceRow.addView(leftText, leftParams);

        rightText = createTextView(-13421773, BaseActView.spToPx(18), 0);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        priceRow.addView(rightText, rightParams);

        ImageView divider = new ImageView(getContext());
        Drawable dividerDrawable = ResourceManager.getInstance().getDrawable(1188990633);
        divider.setBackgroundDrawable(dividerDrawable);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The divider hangs on the bottom edge of the 80-unit layout, inset 20 units on each side
        // like the content.
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        dividerParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(20), 0);
        root.addView(divider, dividerParams);
    }

    /**
     * Null is ignored, so the icon already shown stays.
     */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            titleText.setText(title);
        }
    }

    public void setLeftText(String text) {
        if (text != null) {
            leftText.setText(text);
        }
    }

    public void setRightText(String text) {
        if (text != null) {
            // The template is fetched on every call and gets text through String.format.
            // Html.fromHtml then parses the result, so markup in the template styles the displayed
            // value.
            String template = ResourceManager.getInstance().getString(1764590174);
            rightText.setText(Html.fromHtml(String.format(template, text)));
        }
    }
}
