/*
 * Builds a title bar, one digits-only input and a get-code button, and routes both buttons through
 * onClick. startGetCode checks the trimmed number with isMobileNumber, then opens the code page
 * for result with request code 5. onActivityResult passes that page's RESULT_OK and data up, then
 * closes this page. Back, from the key or the title bar, closes the page without a result.
 * isMobileNumber is package-visible and is also used by RegisterThread.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.InputRestrictions;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.MiActivity;
import com.evteria.game.sdk.ui.StateDrawables;
import com.evteria.game.sdk.ui.ThemedButton;

/**
 * Asks for the phone number to bind, then opens the code page (keyBindingResult) with "number"
 * and "from" ("registResult" is passed on, otherwise "getCode"). Its RESULT_OK is handed up.
 */
public class ViewBindingPhoneNo extends BaseActView implements View.OnClickListener {
    /**
     * Text ids looked up through ResourceManager: the title, the input hint, the button text and
     * the invalid-number toast.
     */
    static final int bindingPhoneTitle = 1347883503;
    static final int bindingPhoneHint = 320217104;
    static final int bindingPhoneGetCode = -532448198;
    static final int bindingPhoneInvalid = 1502959566;

    private TitleBarView titleBarView;

    private InputEditText numberInput;

    private ThemedButton getCodeButton;

    public ViewBindingPhoneNo(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        // The title text is opaque black; the title bar strip itself is painted light grey just
        // below.
        titleBarView.setTitleTextAndColor(bindingPhoneTitle, 0xff000000);
        titleBarView.setBackButtonStyle(-966555247, -1575181264);
        titleBarView.setBottomImageVisible(true);
        titleBar.setBackgroundColor(0xffededed);
        titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        // Only horizontal apps force landscape; otherwise the activity's orientation is left as it
        // is.
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);

        numberInput = new InputEditText(getContext());
        numberInput.setHintTextColor(0xffcccccc);
        numberInput.setTextColor(0xff333333);
        numberInput.setTextSize(16);
        numberInput.setHint(ResourceManager.getInstance().getString(bindingPhoneHint));
        numberInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        numberInput.setPadding(scaleAdaptive(20), 0, 0, 0);
        // A mobile number has 11 digits.
        InputRestrictions.applyLengthDigitsRules(numberInput, 11, false);
        // Heights and margins go through scaleAdaptive, so the layout scales with the screen.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                scaleAdaptive(85));
        inputParams.setMargins(scaleAdaptive(30), scaleAdaptive(40), scaleAdaptive(30), 0);
        body.addView(numberInput, inputParams);

        getCodeButton = new ThemedButton(getContext(), this);
        getCodeButton.setTextColor(0xffffffff);
        getCodeButton.setTextResId(bindingPhoneGetCode);
        getCodeButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(2108201599, 88516552));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                scaleAdaptive(98));
        buttonParams.setMargins(scaleAdaptive(30), scaleAdaptive(40), scaleAdaptive(30), 0);
        body.addView(getCodeButton, buttonParams);
        return body;
    }

    static boolean isMobileNumber(String text) {
        // Whole-string match: a 1 followed by ten digits, so "10000000000" passes. Ten or twelve
        // digits, or a leading 2, fail, and null gives false.
        return text != null && text.matches("1\\d{10}");
    }

    private void startGetCode() {
        // Trimmed so spaces around the number do not fail the check.
        String number = numberInput.getText().toString().trim();
        if (!isMobileNumber(number)) {
            Toast.makeText(getContext(), ResourceManager.getInstance().getString(bindingPhoneInvalid),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String from = getRequestIntent().getStringExtra("from");
        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyBindingResult);
        // Only "registResult" passes through; any other value, or none, becomes "getCode".
        intent.putExtra("from", "registResult".equals(from) ? from : "getCode");
        intent.putExtra("number", number);
        // Passed on as received; getStringArrayExtra gives null if the caller sent no "account".
        intent.putExtra("account", getRequestIntent().getStringArrayExtra("account"));
        intent.putExtra("app", appEntry);
        // Request code 5 must match the check in onActivityResult.
        startForResult(getContext(), intent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancel, leaves this page open.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // The code page's data is handed on unchanged before this page closes.
            setResultWithData(getContext(), Activity.RESULT_OK, data);
            finishActivity(getContext());
        }
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == titleBarView.getBackButtonId()) {
            finishActivity(getContext());
        } else if (id == getCodeButton.getId()) {
            startGetCode();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(getContext());
            // true consumes Back after the page closes; other keys return false and are passed on.
            ret = true;
        }
        return ret;
    }
}
