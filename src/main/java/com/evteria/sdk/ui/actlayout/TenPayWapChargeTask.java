/*
 * Runs the TENPAYWAP charge on its own thread, which the constructor starts. It submits an order
 * for the typed amount, opens the payment web page and then the order confirmation page, and posts
 * 90005 only when both report ACTION_OK, or 90004 otherwise. Each page is started through
 * ActionTransfer with this task as its callback. The worker thread then blocks on the task's
 * monitor until onResult stores the returned DataAction in the shared field.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Bundle;
import android.text.TextUtils;

import com.evteria.game.sdk.SdkStrings;
import com.evteria.g.sdk.entry.ChargeSubjectType;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

final class TenPayWapChargeTask implements ActionCallback, Runnable {

    final ViewPayForTen payView;
    private DataAction dataAction;

    public TenPayWapChargeTask(ViewPayForTen payView) {
        this.payView = payView;
        // payView is assigned before the thread starts, so run can read it.
        new Thread(this).start();
    }

    @Override
    public void onResult(DataAction dataAction) {
        // Stored under the lock, so a result that comes before the wait is not lost.
        synchronized (TenPayWapChargeTask.this) {
            this.dataAction = dataAction;
            try {
                this.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    boolean launchUrl(String url) {
        Bundle src = new Bundle();
        src.putString("url", url);
        DataAction dataAction = new DataAction(src);
        // The field is cleared before the page starts, so the wait below ends only on the result
        // of this call.
        this.dataAction = null;
        ActionTransfer.start(payView.context, SdkStrings.keyTenPayWeb, dataAction, this, false, payView.appEntry);
        synchronized (TenPayWapChargeTask.this) {
            // If the wait is interrupted, the loop is left with the field possibly still null, and
            // the method then returns false.
            try {
                while (this.dataAction == null) this.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this.dataAction != null && this.dataAction.result == ActionResult.ACTION_OK;
    }

    boolean confirmChargeOrder(String actionType) {
        Bundle src = new Bundle();
        // The order key from submitChargeOrder is passed as "chargeOrderId" to the confirmation
        // page, which goes through the same clear, start and wait steps as launchUrl.
        src.putString("chargeOrderId", actionType);
        DataAction dataAction = new DataAction(src);
        this.dataAction = null;
        ActionTransfer.start(payView.context, SdkStrings.keyPayComForTen, dataAction, this, false, payView.appEntry);
        synchronized (TenPayWapChargeTask.this) {
            try {
                while (this.dataAction == null) this.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this.dataAction != null && this.dataAction.result == ActionResult.ACTION_OK;
    }

    @Override
    public void run() {
        // An empty or non-numeric amount posts 40000. Unlike the apk path, decimals are allowed
        // and there is no 500 limit.
        String wapInput = payView.amountInput.getText().toString();
        if (TextUtils.isEmpty(wapInput)) {
            payView.handler.sendEmptyMessage(40000);
            return;
        }
        double amount;
        try {
            amount = Double.valueOf(wapInput);
        } catch (NumberFormatException e) {
            payView.handler.sendEmptyMessage(40000);
            return;
        }
        String orderId = payView.getRequestIntent().getStringExtra("orderId");

        ChargeOrder chargeOrder = ChargeOrder.createOrder(payView.getContext(), ChargeType.TENPAYWAP, ChargeSubjectType.CHARGE_ONLY,
                orderId, amount, null, payView.appEntry);
        // payRequest is local here, unlike the apk path, which stores it on the view. Its value is
        // the URL for the web page and its key is the charge order id.
        KeyValuePair payRequest = ProtocolApi.submitChargeOrder(payView.getContext(), chargeOrder, payView.appEntry);
        if (payRequest == null) {
            payView.handler.sendEmptyMessage(50000);
            return;
        }

        // The confirmation page runs only after the web page reports ACTION_OK; a failure at
        // either step posts 90004.
        if (launchUrl(payRequest.getValue())) {
            if (confirmChargeOrder(payRequest.getKey())) {
                payView.handler.sendEmptyMessage(90005);
            } else {
                payView.handler.sendEmptyMessage(90004);
            }

        } else {
            payView.handler.sendEmptyMessage(90004);
        }
    }
}
