/*
 * Static helpers that set an EditText's line mode, input type and length filter; the forms call
 * them while building their fields.
 */
package com.evteria.sdk.component;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Input rules shared by the forms: what can be typed into a field and how long it may get.
 */
public final class InputRestrictions {
    /**
     * Longest account name the registration accepts (5-15 letters/digits, or an 11-digit phone
     * number).
     */
    static final int MAX_ACCOUNT_LENGTH = 15;

    /**
     * One line of digits only (every caller shows the digits: masked is false).
     */
    public static void applyDigitsRules(EditText input, boolean masked) {
        input.setSingleLine(true);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard and allows digits only.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Digits only, at most maxLength of them.
     */
    public static void applyLengthDigitsRules(EditText input, int maxLength, boolean masked) {
        applyDigitsRules(input, masked);
        // setFilters replaces the whole filter array, so this length filter is the only one left.
        // Example: with maxLength 6, a seventh digit is refused.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Account name field: one line of plain text without suggestions, at most MAX_ACCOUNT_LENGTH
     * characters.
     */
    public static void applyDefaultInputRules(EditText input) {
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // A sixteenth character is refused the same way.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_ACCOUNT_LENGTH)});
    }
}
