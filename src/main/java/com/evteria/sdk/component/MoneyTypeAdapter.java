/*
 * Feeds a grid with one text cell per element of items and keeps the single selected index. A tap
 * stores its index, makes the grid rebuild its cells so only that cell shows as selected, then
 * tells the listener. The listener is called on every tap, even a tap on the cell already
 * selected.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.StateDrawables;

import java.util.ArrayList;

/**
 * One cell per amount for the grid that CarrierPickerView builds. The cells take their own clicks
 * and report the index to the listener; they never reach the screen's OnClickListener, which would
 * treat a LabelTextView as a carrier button.
 */
class MoneyTypeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Elements are shown through String.valueOf, so any type prints its toString text.
     */
    private final ArrayList items;
    private final OnMoneyTypeSelectedListener listener;
    /**
     * -1 until a cell is tapped; the tapped cell is drawn selected.
     */
    private int selectedPosition = -1;

    MoneyTypeAdapter(Context context, ArrayList items, OnMoneyTypeSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call, and its selected state is taken from selectedPosition
        // each time.
        LabelTextView cell = new LabelTextView(context);
        // Same cell size that showItems uses to work out the columns and the grid height.
        int height = BaseActView.scaleByRatio(ResourceManager.getInstance().getDrawable(-573456561).getIntrinsicHeight());
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(BaseActView.spToPx(22));
        cell.setTextColor(StateDrawables.createTextColorList(-12670455, -13421773));
        cell.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-573456561));
        cell.setText(String.valueOf(items.get(position)));
        cell.setSelected(position == selectedPosition);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Makes the grid rebuild its cells, which clears the old selection and marks this
                // one. Example: with 1 selected, a tap on 3 sets selectedPosition to 3, and then
                // onItemSelected(3) is called.
                notifyDataSetChanged();
                listener.onItemSelected(position);
            }
        });
        return cell;
    }
}
