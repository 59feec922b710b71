/*
 * Shows a centred payment-confirmation card over a dimmed screen, either for an offline product or
 * for an online order. The "fromPage" extra chooses the path: "offline" selects the product, and
 * any other value selects the order. The constructor unpacks the matching buy info and posts
 * message 10000. The handler and the thread classes are all given this view. The package-private
 * methods keep the shared fields (the order or product, confirmed, balance and canPay) in step
 * with the card. The submit button either posts 40000 or falls back to the pay-order screen, whose
 * result returns with request code 1.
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
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ClickGuard;
import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.PasswordInputView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.g.sdk.entry.WaBuyInfoOffline;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.OrderInfo;
import com.evteria.game.sdk.protocol.ProductInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.StatusInfo;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.MiActivity;

public class ViewPubPayWaitPage extends BaseActView implements View.OnClickListener {
    private ActionTransfer.DataAction action;

    private Bundle extras;

    String fromPage;

    OrderInfo onlineOrder;

    ProductInfo offlineOrder;

    WaBuyInfoOffline offlineBuyInfo;

    WaBuyInfoOnline onlineBuyInfo;

    /**
     * True when the order reports isPaid (online) or the product reports isDiscounted (offline).
     * It decides whether the input area is shown.
     */
    boolean confirmed;

    /**
     * Set only on the first updateOrderInfo call, so later refreshes compare each new amount
     * against the same starting balance.
     */
    double balance;

    PasswordInputView waitView;

    /**
     * True when balance minus amount is not negative. onClick reads it to choose between posting
     * 40000 and the insufficient-balance path.
     */
    private boolean canPay;

    /**
     * The back key cancels the page only while this is true. It starts false.
     */
    boolean canCancel = false;

    Handler handler = new PayWaitHandler(this);

    public ViewPubPayWaitPage(Context context, Intent intent) {
        super(context, intent);
        this.action = getActionRequest();
        if (this.action != null) {
            this.extras = this.action.extras;
            // The bundle needs a class loader that can find the buy-info classes before
            // getParcelable can unmarshal them. The branch below sets it again for the exact type.
            this.extras.setClassLoader(WaBuyInfoOffline.class.getClassLoader());
            this.fromPage = this.extras.getString("fromPage");
            // Only the exact string "offline" picks the offline type. Every other value is read as
            // online buy info.
            if (this.fromPage.equals("offline")) {
                this.extras.setClassLoader(WaBuyInfoOffline.class.getClassLoader());
                this.offlineBuyInfo = (WaBuyInfoOffline) extras.getParcelable("BuyInfo");
            } else {
                this.extras.setClassLoader(WaBuyInfoOnline.class.getClassLoader());
                this.onlineBuyInfo = (WaBuyInfoOnline) extras.getParcelable("BuyInfo");
            }
        }
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected RelativeLayout.LayoutParams createContentParams() {
        // 0x50000000 is black at alpha 0x50 (80 of 255), which dims whatever lies behind the
        // full-screen content.
        contentLayout.setBackgroundColor(0x50000000);
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void buildTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        RelativeLayout body = new RelativeLayout(getContext());
        body.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        waitView = new PasswordInputView(getContext(), this);
        // The card is a fixed 460 by 425 design units, scaled for the screen and centred.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleByRatio(460), scaleByRatio(425));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        body.addView(waitView, params);

        return body;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the pay-order screen opened by handlePayResult. Other codes and non-OK
        // results are ignored, and the page stays open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing "refui" extra defaults to true, so the page posts 90002 instead of
                // closing. Only an explicit false closes it.
                if (data.getBooleanExtra("refui", true)) {
                    handler.sendEmptyMessage(90002);
                } else {
                    finishActivity(getContext());
                }
            } else {
                finishActivity(getContext());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeat taps inside the guard's window are dropped before any id is checked.
        if (ClickGuard.isRapidRepeat()) {
            return;
        }

        if (id == waitView.getSubmitButtonId()) {
            if (canPay) {
                handler.sendEmptyMessage(40000);
            } else {
                // 余额不足
                handlePayResult(false, null);
            }
        }
    }

    /**
     * 更新订单状态
     */
    void updateOrderInfo(OrderInfo order, ProductInfo product, boolean firstTime) {
        // The host app's icon is loaded before the null check, so it is set even when neither
        // argument is given. A missing package is only printed, and the icon stays as it was.
        try {
            PackageManager pm = getContext().getPackageManager();
            String pkgName = appEntry.getPkgName();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Drawable icon = pkgInfo.applicationInfo.loadIcon(pm);
            waitView.setIconDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The argument that matches fromPage must be non-null, because the branch below
        // dereferences it without a check.
        if (order == null && product == null) {
            return;
        }
        String payCode = null;
        double amount = 0.0;
        if (!fromPage.equals("offline")) {
            onlineOrder = order;
            confirmed = onlineOrder.isPaid();
            payCode = onlineOrder.getPayCode();
            // For an online order, the amount comes from getType() and the balance from
            // getAmount(). The offline branch uses the price and the original price instead.
            amount = onlineOrder.getType();
            if (firstTime) {
                balance = onlineOrder.getAmount();
            }
        } else {
            offlineOrder = product;
            confirmed = offlineOrder.isDiscounted();
            payCode = offlineOrder.getName();
            amount = offlineOrder.getPrice();
            if (firstTime) {
                balance = offlineOrder.getOriginalPrice();
            }
        }

        if (confirmed) {
            waitView.setInputVisible(true);
        } else {
            waitView.setInputVisible(false);
        }
        // Example: a balance of 10.0 and an amount of 12.0 gives -2.0. Payment is then blocked,
        // the submit is dimmed, the input is hidden and the tip is shown. A balance of exactly
        // 12.0 gives 0.0 and still allows payment.
        if (balance - amount < 0.0) {
            canPay = false;
            waitView.setSubmitHighlight(false);
            waitView.setInputVisible(false);
            waitView.setTipVisible(true);
        } else {
            canPay = true;
            waitView.setSubmitHighlight(true);
            waitView.setTipVisible(false);
        }
        waitView.setTitle(payCode);
        waitView.setAmount(String.valueOf(amount));
        waitView.setDescription(String.valueOf(balance));
        LoginSession lsession = LoginSession.restore();
        if (lsession != null) {
            waitView.setNotice(lsession.getMobile());
        }
    }

    void requestOrder(String orderId, String payCode) {
        // The query blocks until it returns. A non-null StatusInfo travels as the object of
        // message 50000. A null result logs a request with code "0" and posts 70000 instead.
        StatusInfo info = ProtocolApi.queryPayInfo(getContext(), orderId, payCode, appEntry);
        if (info != null) {
            Message msg = handler.obtainMessage(50000, info);
            handler.sendMessage(msg);
            return;
        }
        PayLogger.startPayRequest(getContext(), null, "1", null, "0", appEntry);
        handler.sendEmptyMessage(70000);
    }

    void handlePayResult(boolean isSuccess, StatusInfo info) {
        // When isSuccess is true, info must be non-null. Code 200 reports ACTION_OK with 0, and
        // any other code is logged and reported as ACTION_FAIL with -18003. Either way the
        // activity then finishes.
        if (isSuccess) {
            int code = info.getCode();
            if (code == 200) {
                finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
            } else {
                PayLogger.startPayRequest(getContext(), null, "1", null, "" + code, appEntry);
                finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
            }
            finishActivity(getContext());
        } else {
            // The failure path logs "2" and opens the pay-order view with the original action
            // request and the current order id. That view's result comes back through
            // onActivityResult with request code 1.
            PayLogger.startPayRequest(getContext(), null, "2", null, null, appEntry);

            Intent intent = new Intent(getContext(), MiActivity.class);
            intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.VIEW_PAY_ORDER);
            intent.putExtra("action_request", getActionRequest());
            intent.putExtra("orderId", getOrderId());
            intent.putExtra("app", appEntry);
            startForResult(getContext(), intent, 1);
        }
    }

    private void startOnlineQuery() {
        // Loading is shown before the thread starts. In this class only showPayFailure turns it
        // off.
        waitView.showLoading(true);
        Thread t = new OnlineQueryThread(this);
        t.start();
    }

    private void startOfflineQuery() {
        waitView.showLoading(true);
        Thread t = new OfflineQueryThread(this);
        t.start();
    }

    final void startQuery() {
        // This is the same "offline" test the constructor uses, so the query always matches the
        // buy info that was unpacked.
        if (fromPage.equals("offline")) {
            startOfflineQuery();
        } else {
            startOnlineQuery();
        }
    }

    final void startPolling() {
        Thread t = new PayPollingThread(this);
        t.start();
    }

    final void startCheckResult() {
        Thread t = new PayCheckThread(this);
        t.start();
    }

    final String getOrderId() {
        // Only "offline" reads the product id. Every other value reads the order id.
        return !fromPage.equals("offline") ? onlineOrder.getOrderId() : offlineOrder.getProductId();
    }

    final void markPaid() {
        // This only ever shows the input. When confirmed is false, the visibility stays as it was.
        if (confirmed) {
            waitView.setInputVisible(true);
        }
    }

    final void showPayFailure() {
        // The submit is re-enabled before the failure result is set and the activity is finished.
        waitView.showLoading(false);
        waitView.setSubmitEnabled(true);
        finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
        finishActivity(getContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed only when canCancel is true, and then it reports
                // ACTION_CANCEL with -12. Otherwise false is returned and the key is left
                // unhandled here.
                if (canCancel) {
                    finishWithResult(ActionTransfer.ActionResult.ACTION_CANCEL, -12);
                    finishActivity(getContext());
                    flag = true;
                }
                break;
        }
        return flag;
    }
}
