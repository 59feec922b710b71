/*
 * Queries the order whose id is stored under "chargeOrderId" in the owner's dataBundle, on its own
 * thread, and reports the outcome to the owner's handler. On success it also fetches the balance
 * and sends 80000, with the result code in arg1 and the balance in obj. Awaiting payment sends
 * 90003. A null result or any other status sends 60000.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Message;

import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;

class PayQueryThread extends Thread {
    final ViewPayComForAli owner;

    PayQueryThread(ViewPayComForAli owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        String chargeOrderId = owner.dataBundle.getString("chargeOrderId");

        QueryChargeOrderResult result = ProtocolApi.queryChargeOrder(owner.getContext(),
                chargeOrderId, owner.appEntry);

        if (result == null) {
            owner.handler.sendEmptyMessage(60000);
        } else if (result.getStatus() == QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS) {
            // The balance is fetched only on success. It may be null and is passed on unchanged.
            Double balance = ProtocolApi.queryBalance(owner.getContext(), owner.appEntry);

            Message msg0 = owner.handler.obtainMessage(80000,
                    result.getCode(), 0, balance);
            owner.handler.sendMessage(msg0);
        } else if (result.getStatus() == QueryChargeOrderResult.ChargeStatus.WAIT_BUYER_PAY) {
            owner.handler.sendEmptyMessage(90003);
        } else {
            owner.handler.sendEmptyMessage(60000);
        }
    }
}
