/*
 * Builds a portrait-only registration page with an account field, a password field and a
 * two-button bar, and starts RegisterTask when both inputs pass their checks. createBody creates
 * the header, inputs and buttons, and onClick reads them later, so it must run first. A valid
 * password is written to ConfigLoader under "reg_password" and saved before the task starts, and
 * only the account name is passed to the task. A request-code-1 OK result from a child screen is
 * passed up as this activity's own OK result, and the page then closes.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.sdk.component.DualButtonView;
import com.evteria.sdk.component.InputRestrictions;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.LabelTextView;

public class ViewRegistSubPage extends BaseActView implements View.OnClickListener {
    private DualButtonView buttonBar;
    private TitleBarView titleBarView;
    // Set in createBody: no initializers (they would run after it).
    private InputEditText accountInput;
    private InputEditText passwordInput;
    ProgressDialog progressDialog;
    boolean busy;
    DialogInterface.OnKeyListener keyListener = new RegistKeyListener(this);
    ConfigLoader sdkManager = ConfigLoader.getInstance();

    public ViewRegistSubPage(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Returns true only for 5 to 15 characters that are neither all digits nor all letters. For
     * example, "12345" fails (all digits), "abcde" fails (all letters), "abc1" fails (length 4)
     * and "abc12" passes. Null or empty input returns false before the length is read.
     */
    public static boolean isValidPassword(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int length = text.length();
        if (length >= 5 && length <= 15) {

            // Character.isDigit accepts any Unicode digit, not only ASCII 0-9.
            boolean allNum = true;
            for (int i = 0; i < length; i++) {
                if (!Character.isDigit(text.charAt(i))) {
                    allNum = false;
                    break;
                }
            }
            if (allNum) {
                return false;
            } else {
                // This loop is reached only when some character is not a digit. A mixed string
                // passes as soon as any character is not a letter, so "ab cd" passes because of
                // the space.
                boolean allConstant = true;
                for (int i = 0; i < length; i++) {
                    if (!Character.isLetter(text.charAt(i))) {
                        allConstant = false;
                        break;
                    }
                }
                if (allConstant) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, and any cancelled result, leaves the page open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResultCode(getContext(), Activity.RESULT_OK);
            finishActivity(getContext());
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setBackButtonStyle(3015911, -1575181264);
        titleBarView.setTitle(-207454483);
        // titleBar is the inherited container, and the custom bar fills it in both directions.
        titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        ((Activity) getContext()).setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        RelativeLayout rootView = new RelativeLayout(getContext());

        LinearLayout layoutUserName = new LinearLayout(getContext());
        layoutUserName.setGravity(Gravity.CENTER);
        // The header gets a runtime id only so the input block can be placed BELOW it with a
        // RelativeLayout rule.
        layoutUserName.setId(layoutUserName.hashCode());
        layoutUserName.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1985303568));
        RelativeLayout.LayoutParams usreNameparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(67));
        usreNameparams.setMargins(scaleByRatio(30), scaleByRatio(36), scaleByRatio(30), 0);
        rootView.addView(layoutUserName, usreNameparams);

        LabelTextView titleLabel = new LabelTextView(getContext());
        titleLabel.setTextResId(-207569604);
        titleLabel.setTextColor(0xff3eaa09);
        titleLabel.setTextSize(BaseActView.spToPx(18));
        layoutUserName.addView(titleLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        buttonBar = new DualButtonView(getContext(), this, false);
        RelativeLayout.LayoutParams buttonBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The button bar is pinned to the bottom edge of the root, and its bottom margin lifts it
        // off that edge.
        buttonBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonBarParams.setMargins(scaleByRatio(20), 0, scaleByRatio(20), scaleByRatio(73));

        rootView.addView(buttonBar, buttonBarParams);

        // 账号和密码输入框，在标题行之下
        LinearLayout inputs = new LinearLayout(getContext());
        inputs.setOrientation(LinearLayout.VERTICAL);
        accountInput = addInput(inputs, 880726256);
        // Only the account field gets the default input restrictions. The password field is
        // limited only by its input type.
        InputRestrictions.applyDefaultInputRules(accountInput);
        passwordInput = addInput(inputs, -1382157487);
        // The password variation takes effect only together with TYPE_CLASS_TEXT, so both flags
        // are set to mask the typed characters.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        RelativeLayout.LayoutParams inputsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputsParams.addRule(RelativeLayout.BELOW, layoutUserName.getId());
        inputsParams.setMargins(scaleByRatio(30), 0, scaleByRatio(30), 0);
        rootView.addView(inputs, inputsParams);

        return rootView;
    }

    /**
     * Appends a field with the given hint string to parent, at a scaled height of 67 and a scaled
     * top gap of 20, and returns it so the caller can keep a reference.
     */
    private InputEditText addInput(LinearLayout parent, int hintId) {
        InputEditText input = new InputEditText(getContext());
        input.setTextSize(16);
        input.setHint(ResourceManager.getInstance().getString(hintId));
        input.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleByRatio(67));
        params.topMargin = scaleByRatio(20);
        parent.addView(input, params);
        return input;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    protected void onDestroyView() {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        busy = false;
        // The left bar button and the title-bar back button both close the page without saving
        // anything.
        if (id == buttonBar.getLeftButtonId() || id == titleBarView.getBackButtonId()) {
            finishActivity(getContext());
        } else if (id == buttonBar.getRightButtonId()) {
            // Only the account is trimmed, so an account made only of spaces counts as empty.
            final String userInput = accountInput.getText().toString().trim();

            if (!"".equals(userInput)) {
                // The password is not trimmed, so leading and trailing spaces count toward the 5
                // to 15 length and the letter and digit checks.
                final String inputPsw = passwordInput.getText().toString();
                if (isValidPassword(inputPsw)) {
                    // The password is saved before the task starts. If isValidPassword fails,
                    // nothing is written.
                    sdkManager.put("reg_password", inputPsw);
                    sdkManager.save();
                    new RegisterTask(this).execute(new String[] { userInput });
                } else {
                    String line1 = ResourceManager.getInstance().getString(-737320430);
                    String line2 = ResourceManager.getInstance().getString(-207569607);
                    // The two resource strings are joined with a newline into one two-line toast.
                    Toast.makeText(getContext(), line1 + '\n' + line2, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), ResourceManager.getInstance().getString(-2116231212), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed and closes the page, and every other key returns false so it is not
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(getContext());
            result = true;
        }
        return result;
    }

    public enum ERROR_PSW {
        LEN, ALL_DIGIT, ALL_CH, HAS_PUNT
    }
}
