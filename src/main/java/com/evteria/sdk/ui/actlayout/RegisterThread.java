/*
 * Runs off the main thread because registerName is a blocking server call. It reads the form once
 * and reports only through page.handler, which closes the page's progress.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.ApiResult;
import com.evteria.game.sdk.protocol.ProtocolApi;

/**
 * Registers the typed account and password. A phone number goes on to the code check (60000);
 * another valid name is registered with the server (50000 on success). A bad name or a refusal
 * posts 40000. Every outcome posts one message, so the page's progress dialog always closes.
 */
class RegisterThread extends Thread {
    final ViewRegistPage page;

    RegisterThread(ViewRegistPage page) {
        this.page = page;
    }

    /**
     * The account rule shown by showAccountError(null): an 11-digit mobile number, or 5-15
     * letters/digits.
     */
    static boolean isValidAccount(String account) {
        // The regex must match the whole string: "user1" passes, while "abcd" (4 chars) and
        // "user_1" (underscore) fail.
        return ViewBindingPhoneNo.isMobileNumber(account) || account.matches("[A-Za-z0-9]{5,15}");
    }

    @Override
    public void run() {
        String account = page.registForm.getAccount();
        String password = page.registForm.getPassword();
        // One array serves as the payload of both 60000 and 50000.
        String[] accountInfo = new String[]{account, password};
        // Phone numbers are handled first and never reach registerName here.
        if (ViewBindingPhoneNo.isMobileNumber(account)) {
            page.handler.sendMessage(page.handler.obtainMessage(60000, accountInfo));
            return;
        }
        if (!isValidAccount(account)) {
            page.handler.sendMessage(page.handler.obtainMessage(40000, null));
            return;
        }
        ApiResult result = null;
        try {
            result = ProtocolApi.registerName(page.getContext(), account, password, page.appEntry);
        } catch (Exception e) {
            // A thrown call leaves result null and is reported the same way as no answer.
            e.printStackTrace();
        }
        if (result == null) {
            // No answer: the network-error text of the login dialog.
            page.handler.sendMessage(page.handler.obtainMessage(40000,
                    ResourceManager.getInstance().getString(-1008732474)));
        } else if (result.getCode() == 200) {
            page.handler.sendMessage(page.handler.obtainMessage(50000, accountInfo));
        } else {
            // The server's own text is shown as the account error.
            page.handler.sendMessage(page.handler.obtainMessage(40000, result.getMessage()));
        }
    }
}
