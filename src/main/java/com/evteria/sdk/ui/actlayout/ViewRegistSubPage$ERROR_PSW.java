package com.evteria.sdk.ui.actlayout;

public enum ViewRegistSubPage$ERROR_PSW {
    LEN, ALL_DIGIT, ALL_CH, HAS_PUNT
};
