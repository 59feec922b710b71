/*
 * Shows a consumption-log screen: a header with a tappable title, and a list below it, with the
 * activity title bar hidden. Tapping the title opens a new ChargePopup anchored under it and wired
 * to filterClickListener. createBody fills the list adapter with 20 items built from fixed values.
 * Back closes the screen without a result.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.sdk.component.ChargePopup;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;

import java.util.ArrayList;

public class ViewPayLog extends BaseActView implements View.OnClickListener {
    private AppListAdapter logAdapter;
    private ListView logList;
    private LabelTextView titleView;
    ChargePopup filterView;
    /**
     * Passed to every ChargePopup that showFilter creates; this view's own onClick only handles
     * the title.
     */
    private View.OnClickListener filterClickListener = new PayLogClickListener(this);

    public ViewPayLog(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Each call builds a new popup and replaces the filterView reference; it is shown at titleView
     * with x offset 0 and y offset scaleByRatio(12).
     */
    private void showFilter() {
        this.filterView = new ChargePopup(getContext(), this.filterClickListener);
        this.filterView.showAt(this.titleView, 0, scaleByRatio(12));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected View createBody() {
        RelativeLayout root = new RelativeLayout(getContext());

        RelativeLayout header = new RelativeLayout(getContext());
        // The id is its own hashCode so the list container can name it as its BELOW anchor.
        header.setId(header.hashCode());
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, scaleByRatio(65));
        root.addView(header, headerParams);

        this.titleView = new LabelTextView(getContext());
        // The id equals the hashCode so onClick can recognise the title by comparing against
        // titleView.hashCode().
        this.titleView.setId(this.titleView.hashCode());
        this.titleView.setOnClickListener(this);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.setTextSize(spToPx(22));
        this.titleView.setText("全部消费记录");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        // Centred vertically within the header, which is scaleByRatio(65) tall.
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.leftMargin = scaleByRatio(40);
        header.addView(this.titleView, titleParams);

        ImageView divider = new ImageView(getContext());
        divider.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1250755437));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, -2);
        // Keeps the image on the header's bottom edge.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        header.addView(divider, dividerParams);

        LinearLayout listContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams listContainerParams = new RelativeLayout.LayoutParams(-1, -1);
        // The list container fills the rest of the screen below the header.
        listContainerParams.addRule(RelativeLayout.BELOW, header.hashCode());
        root.addView(listContainer, listContainerParams);

        this.logList = new ListView(getContext());
        // A zero cache colour hint and a null divider leave the list's -1184275 background
        // unbroken while scrolling.
        this.logList.setCacheColorHint(0);
        this.logList.setFocusable(true);
        this.logList.setSelector(17170445);
        this.logList.setBackgroundColor(-1184275);
        this.logList.setDivider(null);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
        listContainer.addView(this.logList, listParams);

        // 10 is only the starting capacity; the loop adds 20 items and the list grows as needed.
        ArrayList items = new ArrayList(10);
        for (int i = 0; i < 20; ++i) {
            ListItem item = new ListItem();
            item.setIcon(ResourceManager.getInstance().getDrawable(-670295091));
            item.setTitle("三国");
            item.setSubtitle("2012-11.13  15:30");
            item.setUrl("100");
            items.add(item);
        }
        this.logAdapter = new AppListAdapter(getContext(), items);
        this.logList.setAdapter(this.logAdapter);

        return root;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    protected void buildTitleBar() {
        this.titleBar.setVisibility(8);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title opens the filter; any other click is ignored.
        if (id == this.titleView.hashCode())
            showFilter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes the screen without setting a result and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(getContext());
            handled = true;
        }
        return handled;
    }
}
