/*
 * Builds in code a panel for renaming a sub-account: a title header, a gray divider, a single-line
 * name field and a bottom button row. The constructor builds everything at once and reads
 * delButtonVisible and suggestName from the shared editor, so both must be set before the layout
 * is created. The confirm button hands this layout to ServerNameConfirmListener. When deletion is
 * allowed, a second button opens the DeleteClickListener warning, whose confirm path reaches back
 * to the editor through this layout's editor field.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.StateDrawables;

class ServerNameEditLayout extends RelativeLayout {

    final ViewForGameAccountEditor editor;
    InputEditText nameInput;

    public ServerNameEditLayout(ViewForGameAccountEditor editor, Context c) {
        super(c);
        this.editor = editor;
        buildLayout();
    }

    private void buildLayout() {
        RelativeLayout header = new RelativeLayout(getContext());
        // Each view whose id is used gets its own hashCode as that id, so the BELOW and ABOVE
        // rules further down can refer to it by the same expression.
        header.setId(header.hashCode());
        TextView headText = new TextView(getContext());
        headText.setText("修改小号名称");
        headText.setTextSize(BaseActView.spToPx(22));
        RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(headText, lp);
        // The header spans the full width with a fixed scaled height of 89 and a 10-unit margin on
        // each side, and the title sits at its left, centered vertically.
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(89));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.leftMargin = BaseActView.scaleByRatio(10);
        lp.rightMargin = lp.leftMargin;
        addView(header, lp);
        LinearLayout line = new LinearLayout(getContext());
        line.setId(line.hashCode());
        line.setBackgroundColor(Color.GRAY);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(2));
        lp.addRule(RelativeLayout.BELOW, header.hashCode());
        addView(line, lp);
        LinearLayout btnLayout = new LinearLayout(getContext());
        btnLayout.setId(btnLayout.hashCode());
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        Button confirmBtn = new Button(getContext());
        confirmBtn.setText("确认");
        confirmBtn.setBackgroundDrawable(StateDrawables.createPressedDrawable(-2078485169, -2078495842));
        confirmBtn.setClickable(true);
        confirmBtn.setOnClickListener(new ServerNameConfirmListener(this));
        // With deletion allowed, the two buttons split the row equally through zero width and
        // weight 1; otherwise the confirm button alone spans the full width.
        if (editor.delButtonVisible) {
            Button deleteBtn = new Button(getContext());
            deleteBtn.setText("删除此小号");
            deleteBtn.setBackgroundDrawable(StateDrawables.createPressedDrawable(-855099108, -855109781));
            deleteBtn.setClickable(true);
            deleteBtn.setOnClickListener(new DeleteClickListener(this));
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, BaseActView.scaleByRatio(66), 1);
            // These margins are 10 raw pixels and do not go through scaleByRatio, giving a
            // 20-pixel gap between the two buttons.
            leftParams.rightMargin = 10;
            btnLayout.addView(confirmBtn, leftParams);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, BaseActView.scaleByRatio(66), 1);
            rightParams.leftMargin = 10;
            btnLayout.addView(deleteBtn, rightParams);
        } else {
            btnLayout.addView(confirmBtn, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(66)));
        }
        // The row is pinned to the bottom at a scaled height of 125, while its buttons are only 66
        // high, so part of the row stays empty.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(125));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(btnLayout, lp);
        RelativeLayout inputLayout = new RelativeLayout(getContext());
        inputLayout.setId(inputLayout.hashCode());
        nameInput = new InputEditText(getContext());
        nameInput.setSingleLine(true);
        nameInput.setMaxLines(1);
        // The filter caps names at 50 characters and truncates longer input, including pasted
        // text.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // The field is prefilled only when a suggestion exists, with the cursor placed after its
        // last character; a null or empty suggestion leaves the field blank.
        if (!TextUtils.isEmpty(editor.suggestName)) {
            nameInput.setText(editor.suggestName);
            nameInput.setSelection(editor.suggestName.length());
        }
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(54));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        inputLayout.addView(nameInput, lp);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The input area fills the space between the divider and the button row, less a 10-unit
        // margin above and below, and the 54-high field is centered within it.
        lp.addRule(RelativeLayout.BELOW, line.hashCode());
        lp.addRule(RelativeLayout.ABOVE, btnLayout.hashCode());
        lp.topMargin = BaseActView.scaleByRatio(10);
        lp.bottomMargin = BaseActView.scaleByRatio(10);
        addView(inputLayout, lp);
    }
}
