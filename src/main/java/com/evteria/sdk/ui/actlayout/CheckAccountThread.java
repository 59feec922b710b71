/*
 * Checks the account name from the registration form in the background and reports a refusal to
 * the page handler as 40000. The obj is the server message, or null when the local rule fails.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.protocol.ApiResult;
import com.evteria.game.sdk.protocol.ProtocolApi;

/**
 * Checks the typed account name: its form first, then with the server (user-name query). A
 * refusal posts 40000; an empty field, an accepted name or no answer post nothing.
 */
class CheckAccountThread extends Thread {
    final ViewRegistPage page;

    CheckAccountThread(ViewRegistPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        String account = page.registForm.getAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (!RegisterThread.isValidAccount(account)) {
            page.handler.sendMessage(page.handler.obtainMessage(40000, null));
            return;
        }
        ApiResult result = null;
        try {
            // A thrown call is treated like no answer: result stays null and nothing is posted.
            result = ProtocolApi.checkUsername(page.getContext(), account, page.appEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode() != 200) {
            page.handler.sendMessage(page.handler.obtainMessage(40000, result.getMessage()));
        }
    }
}
