/*
 * Builds a vertical picker with a row of three equal-width operator buttons, a hidden panel, a
 * hint line and a container that showItems fills with a grid of selectable entries. All three
 * buttons carry the click listener passed to the constructor. The caller decides what a click
 * means and calls selectButton to move the selection, which getSelectedCarrier then reports as a
 * fixed code. cmccButton starts selected, so before any selectButton call getSelectedCarrier
 * returns its code. initViews builds every view once in the constructor, and the public methods
 * rely on those views being there.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.CustomGridView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.StateDrawables;

import java.util.ArrayList;

public class CarrierPickerView extends LinearLayout {

    private LabelTextView cmccButton;
    private LabelTextView telecomButton;
    private LabelTextView unicomButton;
    private LabelTextView hintText;
    private LinearLayout operatorRow;
    private RelativeLayout hiddenPanel;
    private LinearLayout itemContainer;
    /**
     * Listener attached to every operator button at creation. setButtonEnabled puts it back after
     * a disable, and only when it is non-null.
     */
    private OnClickListener clickListener;

    public CarrierPickerView(Context context, OnClickListener listener) {
        super(context);
        setId(this.hashCode());
        clickListener = listener;
        setOrientation(VERTICAL);
        // initViews must run after clickListener is stored, because the button creators attach it
        // while building.
        initViews();
    }

    private LabelTextView createTelecomButton(Context context) {
        LabelTextView button = new LabelTextView(context);
        button.setTextSize(BaseActView.spToPx(20));
        // Styled with false, so unlike the other two buttons this one gets no right-hand drawable.
        styleButton(button, false);
        button.setTextResId(-1429363305);
        button.setOnClickListener(clickListener);
        return button;
    }

    private LabelTextView createUnicomButton(Context context) {
        LabelTextView button = new LabelTextView(context);
        button.setTextSize(BaseActView.spToPx(20));
        styleButton(button, true);
        button.setTextResId(-840542575);
        button.setOnClickListener(clickListener);
        return button;
    }

    /**
     * The layout params set here are replaced when initViews adds the button with its own params.
     * Compound slots are (left, top, right, bottom), so the checkmark sits right and the selectable
     * drawable bottom.
     */
    private void styleButton(LabelTextView button, boolean hasDrawable) {
        button.setClickable(true);
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        button.setHeight(BaseActView.scaleByRatio(66));
        button.setGravity(Gravity.CENTER);
        // The second colour of the list is read from the button itself at this moment.
        button.setTextColor(StateDrawables.createTextColorList(-12670455, button.getTextColor()));
        Drawable checkmark = null;
        if (hasDrawable) {
            checkmark = ResourceManager.getInstance().getDrawable(79300149);
        }
        Drawable bg = StateDrawables.createSelectableDrawable(-1489557348, -1250755437);
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, checkmark, bg);
    }

    private LabelTextView createCmccButton(Context context) {
        LabelTextView button = new LabelTextView(context);
        button.setTextSize(BaseActView.spToPx(20));
        button.setTextResId(-1068855134);
        // Only this button starts selected, which makes it the default result of
        // getSelectedCarrier.
        button.setSelected(true);
        button.setOnClickListener(clickListener);
        // styleButton runs after the listener is attached here, and its setClickable(true) leaves
        // that listener in place, so this order gives the same behaviour as in the other creators.
        styleButton(button, true);
        return button;
    }

    private void initViews() {
        operatorRow = new LinearLayout(getContext());
        operatorRow.setId(operatorRow.hashCode());

        cmccButton = createCmccButton(getContext());
        // One params object with width 0 and weight 1 is shared by all three buttons, so each gets
        // an equal share of the row: a 600 px row gives 200 px per button.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        operatorRow.addView(cmccButton, params);

        unicomButton = createUnicomButton(getContext());
        operatorRow.addView(unicomButton, params);

        telecomButton = createTelecomButton(getContext());
        operatorRow.addView(telecomButton, params);

        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(20), 0);
        addView(operatorRow, rowParams);

        hiddenPanel = new RelativeLayout(getContext());
        // GONE, so the panel takes no space and its top margin does not push the hint down while
        // it stays hidden.
        hiddenPanel.setVisibility(GONE);
        hiddenPanel.setId(hiddenPanel.hashCode());
        LayoutParams hiddenParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hiddenParams.setMargins(BaseActView.scaleByRatio(30), BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(30), 0);
        addView(hiddenPanel, hiddenParams);

        hintText = new LabelTextView(getContext());
        hintText.setTextSize(BaseActView.spToPx(18));
        hintText.setTextColor(-8421505);
        // The hint starts with this resource string; setHintText replaces it by resource id later.
        hintText.setText(ResourceManager.getInstance().getString(199114855));
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.setMargins(BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(30), BaseActView.scaleByRatio(20), 0);
        addView(hintText, hintParams);

        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemContainer, containerParams);
    }

    /**
     * Checks the buttons in a fixed order and returns the code of the first selected one.
     * selectButton keeps at most one selected. Null comes back only when none is, for example
     * after selectButton was given some other view.
     */
    public String getSelectedCarrier() {
        return cmccButton.isSelected() ? "CMCC" :
                unicomButton.isSelected() ? "UNICOM" :
                telecomButton.isSelected() ? "TELECOM" : null;
    }

    public void setHintText(int resId) {
        hintText.setTextResId(resId);
    }

    /**
     * Clears all three before selecting the argument, so exactly one stays selected when the
     * argument is one of them. The argument must not be null, and any other view leaves all three
     * unselected.
     */
    public void selectButton(LabelTextView button) {
        unicomButton.setSelected(false);
        cmccButton.setSelected(false);
        telecomButton.setSelected(false);
        button.setSelected(true);
    }

    /**
     * Disabling drops both the listener and clickability. Enabling restores clickability and the
     * shared listener. With a null clickListener, a re-enabled button is clickable but has no
     * handler.
     */
    public void setButtonEnabled(LabelTextView button, boolean enabled) {
        if (enabled) {
            button.setClickable(true);
            if (clickListener != null) {
                button.setOnClickListener(clickListener);
            }
        } else {
            button.setOnClickListener(null);
            button.setClickable(false);
        }
    }

    /**
     * Each call throws away the previous grid. With null or empty items the container is only
     * cleared, otherwise a new grid is built whose entry clicks reach listener through
     * MoneyTypeAdapter.
     */
    public void showItems(ArrayList items, OnMoneyTypeSelectedListener listener) {
        if (itemContainer != null) {
            itemContainer.removeAllViews();
        }

        // This drawable's size sets both the column count and the row height, so it must resolve
        // to a non-null drawable even when items is empty.
        Drawable icon = ResourceManager.getInstance().getDrawable(-573456561);
        int totalPadding = BaseActView.scaleByRatio(20);
        int gridPadding = BaseActView.scaleByRatio(4);
        int iconWidth = BaseActView.scaleByRatio(icon.getIntrinsicWidth());
        int iconHeight = BaseActView.scaleByRatio(icon.getIntrinsicHeight());
        int screenWidth = BaseActView.getScreenWidth();
        // Fits as many icon-plus-padding cells as the screen allows after 40 scaled units of side
        // margin, adding one padding back because the last cell needs none. With unit scaling, a
        // 720 px screen and a 100 px icon give (720 + 20 - 40) / 120 = 5 columns.
        int columns = (screenWidth + (totalPadding - BaseActView.scaleByRatio(40))) / (totalPadding + iconWidth);

        if (items != null && items.size() > 0) {
            // Ceiling division: 12 items in 5 columns give 12 / 5 + 1 = 3 rows, and 10 items give
            // exactly 2.
            int rows = items.size() % columns == 0 ? items.size() / columns : (items.size() / columns) + 1;

            CustomGridView grid = new CustomGridView(getContext());
            int margin = BaseActView.scaleByRatio(20);
            grid.setColumnWidth(iconWidth);
            grid.setGravity(Gravity.CENTER);
            grid.setHorizontalSpacing(BaseActView.scaleByRatio(4));
            grid.setVerticalSpacing(BaseActView.scaleByRatio(4));
            grid.setNumColumns(columns);
            // Leftover width widens the columns.
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setAdapter(new MoneyTypeAdapter(getContext(), items, listener));

            // Fixed height rather than wrap content: each row counts the icon height plus
            // gridPadding above and below. Three rows of 100 px icons with 4 px padding give 3 *
            // 108 = 324 px.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, rows * ((gridPadding * 2) + iconHeight));
            params.setMargins(BaseActView.scaleByRatio(20), margin, BaseActView.scaleByRatio(20), 0);
            itemContainer.addView(grid, params);
        }
        // Requests a redraw whether or not a grid was added.
        invalidate();
    }

    /**
     * Hides with GONE rather than INVISIBLE, so the row's height is freed and the hint and items
     * move up.
     */
    public void setRowVisible(boolean visible) {
        if (visible) {
            operatorRow.setVisibility(VISIBLE);
        } else {
            operatorRow.setVisibility(GONE);
        }
    }

    /**
     * These getters let callers compare a clicked view with each button and pass it back to
     * selectButton or setButtonEnabled.
     */
    public LabelTextView getUnicomButton() {
        return unicomButton;
    }

    public LabelTextView getCmccButton() {
        return cmccButton;
    }

    public LabelTextView getTelecomButton() {
        return telecomButton;
    }
}
