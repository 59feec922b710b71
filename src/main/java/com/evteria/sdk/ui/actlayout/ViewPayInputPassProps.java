/*
 * Shows a centred password confirmation dialog over a dimmed background, filled from the action
 * request's extras, with the amount read as a double. The constructor captures the extras and
 * queues message 10000, and loadPassInfo fills the dialog. When NeedAuth is set, submit queues
 * message 20000, and submitPass disables the button and starts an auth thread; otherwise submit
 * ends the action as OK. Back ends it as cancelled with code -12.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.sdk.component.PasswordInputView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

public class ViewPayInputPassProps extends BaseActView implements View.OnClickListener {
    PasswordInputView passView;
    Handler handler = new PayInputPassPropsHandler(this);
    /**
     * Field initialisers run after super(context, intent) returns, so this call happens once the
     * base view is set up.
     */
    private ActionTransfer.DataAction dataAction = getActionRequest();
    Bundle extras;
    private boolean needAuth;

    public ViewPayInputPassProps(Context context, Intent intent) {
        super(context, intent);
        if (this.dataAction != null)
            this.extras = this.dataAction.extras;
        this.handler.sendEmptyMessage(10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    /**
     * The app's own icon is loaded first; a failed package lookup is printed and the extras are
     * still applied.
     */
    final void loadPassInfo() {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            Drawable icon = pkgInfo.applicationInfo.loadIcon(pm);
            this.passView.setIconDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (this.extras != null) {
            this.needAuth = this.extras.getBoolean("NeedAuth");
            String coinName = this.extras.getString("CoinName");
            // mili is read as a double, so a value stored under another type such as int reads
            // back as Bundle's default 0.0.
            double amount = this.extras.getDouble("mili");
            double balance = this.extras.getDouble("userBanlance");
            if (this.needAuth)
                this.passView.setInputVisible(true);
            else {
                this.passView.setInputVisible(false);
            }
            this.passView.setTitle(coinName);
            // String.valueOf on a double always shows a decimal part, e.g. 6 gives "6.0" and 6.5
            // gives "6.5".
            this.passView.setAmount(String.valueOf(amount));
            this.passView.setDescription(String.valueOf(balance));
            // The notice shows the stored session's mobile; with no session it is left unset.
            LoginSession loginSession = LoginSession.restore();
            if (loginSession != null) {
                String mobile = loginSession.getMobile();
                this.passView.setNotice(mobile);
            }
        }
    }

    /**
     * The submit button is disabled before the thread starts, so a repeated tap does not start a
     * second auth thread.
     */
    final void submitPass() {
        this.passView.setSubmitEnabled(false);
        new PayInputPassPropsAuthThread(this).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == this.passView.getSubmitButtonId()) {
            // needAuth is false until loadPassInfo reads it, so a submit before then finishes as
            // OK.
            if (this.needAuth) {
                this.handler.sendEmptyMessage(20000);
            } else {
                finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
                finishActivity(getContext());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the action as ACTION_CANCEL with code -12 and consumes the key.
            finishWithResult(ActionTransfer.ActionResult.ACTION_CANCEL, -12);
            finishActivity(getContext());
            handled = true;
        }
        return handled;
    }

    @Override
    protected View createBody() {
        if (this.appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(0);
        }
        RelativeLayout body = new RelativeLayout(getContext());
        body.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        this.passView = new PasswordInputView(getContext(), this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleByRatio(460),
                scaleByRatio(425));
        // The dialog's size scales with the screen ratio.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        body.addView(this.passView, params);

        return body;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    protected RelativeLayout.LayoutParams createContentParams() {
        // 1342177280 is ARGB 0x50000000, a translucent black behind the centred dialog.
        this.contentLayout.setBackgroundColor(1342177280);

        return new RelativeLayout.LayoutParams(-1, -1);
    }

    @Override
    protected void buildTitleBar() {
        // 8 is View.GONE, so the hidden title bar takes no space.
        this.titleBar.setVisibility(8);
    }
}
