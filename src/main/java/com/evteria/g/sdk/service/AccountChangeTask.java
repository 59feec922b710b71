/*
 * Decides whether the device's signed-in account differs from the name saved under "last_login",
 * and if it does, clears the saved login session and saves the account store. hasAccountChanged
 * makes the decision and run acts on it, using the Context held by BaseTask.
 */
package com.evteria.g.sdk.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.evteria.game.sdk.AccountStore;
import com.evteria.game.sdk.ConfigLoader;
import com.evteria.g.sdk.account.utils.AccountConstants;
import com.evteria.game.sdk.protocol.LoginSession;

public class AccountChangeTask extends BaseTask {
    public AccountChangeTask(Intent intent, Context context) {
        super(intent, context);
    }

    public boolean hasAccountChanged(Context context) {
        boolean changed = false;
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(AccountConstants.ACCOUNT_TYPE);
        String lastLogin = ConfigLoader.getInstance().getStringOr("last_login", null);
        // With no saved login or no account of this type there is nothing to compare, so this
        // counts as no change.
        if (lastLogin == null || accounts.length == 0) {
            return false;
        }
        try {
            // Only the first account is compared. For example, a saved name "a" and a first
            // account named "b" give true.
            if (!accounts[0].name.equals(lastLogin)) {
                changed = true;
            }
        } catch (Exception e) {

        }
        return changed;
    }

    @Override
    public void run() {
        if (hasAccountChanged(context)) {
            // Any exception from clearing or saving is swallowed, so run never throws.
            try {
                LoginSession.clear();
                AccountStore.getInstance().save();
            } catch (Exception e) {
            }
        }
    }
}
