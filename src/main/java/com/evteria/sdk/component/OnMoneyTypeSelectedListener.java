package com.evteria.sdk.component;

/**
 * Told which cell of an amount grid (CarrierPickerView.showItems) was tapped.
 */
public interface OnMoneyTypeSelectedListener {

    /**
     * position is the index into the list of amounts handed to showItems.
     */
    void onItemSelected(int position);
}
