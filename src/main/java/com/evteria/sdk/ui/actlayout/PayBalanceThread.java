/*
 * Fetches the account balance through ProtocolApi on its own thread and posts it to the owner's
 * handler with code 90002, where PayComHandler shows it. A null balance is passed on as it is.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.protocol.ProtocolApi;

class PayBalanceThread extends Thread {
    final ViewPayComForAli owner;

    PayBalanceThread(ViewPayComForAli owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Double balance = ProtocolApi.queryBalance(owner.getContext(), owner.appEntry);
        owner.handler.sendMessage(owner.handler.obtainMessage(90002, balance));
    }
}
