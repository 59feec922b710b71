/*
 * Shows the payment methods that ChargeTypeManager returns as a scrolling list of ChargeTypeView
 * rows. Clicking a row either opens a MiActivity page for that method with request code 1 or sends
 * a code to PayHandler. A request-code-1 OK result is passed up with its data, and the page
 * closes. Two background tasks run on their own threads. onResumeView wakes each task waiting on
 * its lock when that task's dialogResult is 1, then posts message 20000. Rows get their ids from
 * their own hashCode, and onClick matches against that.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evteria.game.sdk.ClickGuard;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.ChargeTypeView;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.protocol.ChargeConfig;
import com.evteria.game.sdk.protocol.ChargeTypeManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.MiActivity;
import com.evteria.game.sdk.ui.StateDrawables;

public class ViewSelectPay extends BaseActView implements View.OnClickListener {
    private TitleBarView titleBarView;
    private ProgressDialog progressDialog;

    /**
     * Parallel to payButtons: index i of each array describes the same row.
     */
    private ChargeConfig[] chargeTypes;
    private LinearLayout payList;
    private ChargeTypeView payButtons[];

    private PayCheckTask queryTask;
    private AliPayInstallTask installTask;

    Handler handler = new PayHandler(this);

    public ViewSelectPay(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Must run after createBody has created payList, because rows are added to it directly. If
     * loadChargeTypes returns null, the method returns early and the existing rows are kept.
     * Otherwise the list is rebuilt so that n charge types give 2n children, each row followed by
     * a divider.
     */
    final void loadChargeTypes() {
        chargeTypes = ChargeTypeManager.loadChargeTypes(getContext());
        if (chargeTypes != null) {
            if (payList != null) {
                payList.removeAllViews();
            }
            payButtons = new ChargeTypeView[chargeTypes.length];

            ResourceManager res = ResourceManager.getInstance();
            for (int i = 0; i < chargeTypes.length; i++) {
                payButtons[i] = new ChargeTypeView(getContext());
                // onClick finds the clicked row by comparing the view id with hashCode(), so the
                // id must be set to the same value here.
                payButtons[i].setId(payButtons[i].hashCode());
                payButtons[i].setOnClickListener(this);

                payButtons[i].setIconResource(chargeTypes[i].getCount());
                payButtons[i].setChargeType(chargeTypes[i].getChargeType());
                // An alipayapk row is shown with status true only at index 0, and with status
                // false at any other position.
                if (chargeTypes[i].getChargeType() == ChargeTypeManager.ChargeType.alipayapk) {
                    if (i == 0) {
                        payButtons[i].setStatus(true);
                    } else {
                        payButtons[i].setStatus(false);
                    }
                }
                // For a TENPAYAPK row, the row's status is set from the boolean that a() returns.
                if (chargeTypes[i].getChargeType() == ChargeTypeManager.ChargeType.TENPAYAPK) {
                    com.tenpay.android.service.c tenpayService = new com.tenpay.android.service.c(getContext());
                    if (tenpayService.a()) {
                        payButtons[i].setStatus(true);
                    } else {
                        payButtons[i].setStatus(false);
                    }
                }

                payButtons[i].setBackgroundDrawable(StateDrawables.createPressedDrawable(576927905, 576917232));
                payButtons[i].setTexts(chargeTypes[i].getCode(), chargeTypes[i].getTitle());

                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                payList.addView(payButtons[i], buttonParams);

                ImageView divider = new ImageView(getContext());
                divider.setBackgroundDrawable(res.getDrawable(1188990633));

                LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                divParams.setMargins(scaleByRatio(20), 0, scaleByRatio(20), 0);
                payList.addView(divider, divParams);
            }
        }
    }

    /**
     * A new task replaces the field each time, so onResumeView always checks the most recently
     * started AliPayInstallTask.
     */
    final void startPollTask() {
        installTask = new AliPayInstallTask(this);
        new Thread(installTask).start();
    }

    /**
     * As with startPollTask, the field keeps only the latest PayCheckTask for onResumeView.
     */
    final void startQueryTask() {
        queryTask = new PayCheckTask(this);
        new Thread(queryTask).start();
    }

    /**
     * Only a dialog that is showing gets dismissed and cleared. If dismiss throws, the exception
     * is printed and the field keeps its old value.
     */
    final void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Unlike a plain result code, the child's data Intent is forwarded to this activity's
            // caller.
            setResultWithData(getContext(), Activity.RESULT_OK, data);
            finishActivity(getContext());
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setTitleTextAndColor(1369986384, Color.BLACK);
        titleBarView.setBackButtonStyle(-966555247, -1575181264);
        titleBar.setBackgroundColor(0xffededed);
        titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        // Landscape is requested only for horizontal apps. Otherwise the current orientation is
        // left unchanged.
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        RelativeLayout rootView = new RelativeLayout(getContext());

        LabelTextView tenPayLabel = new LabelTextView(getContext());
        // The fixed id 1 lets the scroll view below be placed ABOVE this label.
        tenPayLabel.setId(1);
        tenPayLabel.setTextColor(0xff2f2f2f);
        tenPayLabel.setTextSize(12);
        tenPayLabel.setTextResId(1338272442);

        RelativeLayout.LayoutParams tenPayLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tenPayLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The label sits centred at the bottom, and the scroll view fills all the space above it.
        tenPayLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tenPayLabelParams.bottomMargin = BaseActView.scaleByRatio(30);
        rootView.addView(tenPayLabel, tenPayLabelParams);

        ScrollView scrollTips = new ScrollView(getContext());
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tipsParams.addRule(RelativeLayout.ABOVE, 1);
        tipsParams.bottomMargin = BaseActView.scaleByRatio(15);
        rootView.addView(scrollTips, tipsParams);

        payList = new LinearLayout(getContext());
        payList.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams tipListParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollTips.addView(payList, tipListParams);
        // Rows are filled only after payList exists and is inside the scroll view, which is the
        // order loadChargeTypes needs.
        loadChargeTypes();
        return rootView;
    }

    @Override
    protected void onResumeView() {
        if (installTask != null) {
            if (installTask.lock != null) {
                // A task waiting on its lock is woken only when its dialogResult is 1.
                if (installTask.dialogResult == 1) {
                    try {
                        // notifyAll must be called while holding the lock's monitor, or Java
                        // throws IllegalMonitorStateException.
                        synchronized (installTask.lock) {
                            installTask.lock.notifyAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 20000 is posted whenever the task exists, whatever its dialogResult, so with both
            // tasks present the handler gets two 20000 messages.
            handler.sendEmptyMessage(20000);
        }

        if (queryTask != null) {
            if (queryTask.lock != null) {
                if (queryTask.dialogResult == 1) {
                    try {
                        synchronized (queryTask.lock) {
                            queryTask.lock.notifyAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            handler.sendEmptyMessage(20000);
        }
    }

    @Override
    protected void onDestroyView() {
        // The arrays are cleared before the base class tears down, so nothing here keeps the old
        // rows.
        chargeTypes = null;
        payButtons = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Back is handled before ClickGuard, so closing the page is never throttled.
        if (id == titleBarView.getBackButtonId()) {
            finishActivity(getContext());
            return;
        }

        // stops handling as soon as the click is rejected as too fast
        if (ClickGuard.isRapidRepeat()) {
            return;
        }
        // The first row whose id and type match wins and returns. A click that matches no branch
        // does nothing.
        for (int i = 0; i < payButtons.length; i++) {
            if (id == payButtons[i].hashCode() && ChargeTypeManager.ChargeType.cardpay == payButtons[i].getChargeType()) {
                Intent fareViewIntent = new Intent(getContext(), MiActivity.class);
                fareViewIntent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.PAGE_CARD_PAY);
                fareViewIntent.putExtra("action_request", getActionRequest());
                fareViewIntent.putExtra("orderId", getRequestIntent().getStringExtra("orderId"));
                fareViewIntent.putExtra("app", appEntry);
                // Every page opened here uses request code 1, so its OK result reaches
                // onActivityResult above.
                startForResult(getContext(), fareViewIntent, 1);
                return;
            } else if (id == payButtons[i].hashCode() && ChargeTypeManager.ChargeType.alipay == payButtons[i].getChargeType()) {
                Intent intent = new Intent(getContext(), MiActivity.class);
                intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.PAGE_ALIPAY);
                intent.putExtra("fromPage", "aliwap");
                intent.putExtra("action_request", getActionRequest());
                intent.putExtra("orderId", getRequestIntent().getStringExtra("orderId"));
                intent.putExtra("app", appEntry);
                startForResult(getContext(), intent, 1);
                return;
            } else if (id == payButtons[i].hashCode() && ChargeTypeManager.ChargeType.alipayapk == payButtons[i].getChargeType() && i == 0) {
                Intent intent = new Intent(getContext(), MiActivity.class);
                intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.PAGE_ALIPAY);
                intent.putExtra("fromPage", "aliapk");
                intent.putExtra("action_request", getActionRequest());
                intent.putExtra("orderId", getRequestIntent().getStringExtra("orderId"));
                intent.putExtra("app", appEntry);
                startForResult(getContext(), intent, 1);
                return;
            } else if (id == payButtons[i].hashCode() && ChargeTypeManager.ChargeType.alipayapk == payButtons[i].getChargeType() && i == 2) {
                handler.sendEmptyMessage(50000);
                return;
            } else if (id == payButtons[i].hashCode() && ChargeTypeManager.ChargeType.xiaomiweb == payButtons[i].getChargeType()) {
                // The xiaomiweb page gets only the app extra, with no order id and no action
                // request.
                Intent intent = new Intent(getContext(), MiActivity.class);
                intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.PAGE_XIAOMI_WEB);
                intent.putExtra("app", appEntry);
                startForResult(getContext(), intent, 1);
                return;
            } else if (id == payButtons[i].hashCode() && ChargeTypeManager.ChargeType.TENPAYAPK == payButtons[i].getChargeType()) {
                com.tenpay.android.service.c tenpayService = new com.tenpay.android.service.c(getContext());
                // a() is checked again at click time, not taken from the row status, so a change
                // since loading is seen. If a() returns false, 80000 is sent and no page opens.
                if (!tenpayService.a()) {
                    handler.sendEmptyMessage(80000);
                    return;
                }
                Intent intent = new Intent(getContext(), MiActivity.class);
                intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.PAGE_TENPAY);
                intent.putExtra("fromPage", "tenapk");
                intent.putExtra("action_request", getActionRequest());
                intent.putExtra("orderId", getRequestIntent().getStringExtra("orderId"));
                intent.putExtra("app", appEntry);
                startForResult(getContext(), intent, 1);
                return;
            } else if (id == payButtons[i].hashCode() && ChargeTypeManager.ChargeType.TENPAYWAP == payButtons[i].getChargeType()) {
                Intent intent = new Intent(getContext(), MiActivity.class);
                intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.PAGE_TENPAY);
                intent.putExtra("fromPage", "tenwap");
                intent.putExtra("action_request", getActionRequest());
                intent.putExtra("orderId", getRequestIntent().getStringExtra("orderId"));
                intent.putExtra("app", appEntry);
                startForResult(getContext(), intent, 1);
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(getContext());
            result = true;
        }
        return result;
    }
}
