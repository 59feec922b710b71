/*
 * Entry points for signing a game user in and for obtaining the game account. login clears the
 * in-progress flag and the entry's account, then runs an AccountLoginTask; a null entry or any
 * exception maps to code -102. getAccount builds the account from the stored login session for
 * offline games. For other games it opens a selection screen and blocks until the callback
 * delivers a result, then stores any account on the entry and in AccountStore.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.os.Bundle;

import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaGameType;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.ActionTransfer;

public final class SdkLogin {
	static LoginResult makeResult(int code, final WaAccountInfo account) {
		return new LoginResult(code, account);
	}
	
	public static LoginResult login(Context context, final MiAppEntry appInfo, boolean autoLogin, boolean showGuestButton) {
		if (appInfo == null) {
			return makeResult(-102, null);
		}
		loginInProgress = false;
		appInfo.setAccount(null);
		LoginResult result = null;
		
		try {
			result = new AccountLoginTask(context, ConfigLoader.getInstance(), autoLogin, showGuestButton, appInfo).login();
		} catch (Exception e) {
			e.printStackTrace();
			result = makeResult(-102, null);
		}
		
		return result;
	}
	
	/**
	 * 获取游戏账户：单机游戏直接使用本地登录信息，其他游戏显示选择界面并等待结果
	 */
	public static WaAccountInfo getAccount(Context context, final MiAppEntry appInfo) {
		WaAccountInfo account = null;
		
		// Offline games take the account from the stored LoginSession without any UI; its account
		// name must parse as an int. With no stored session there is no account.
		if (appInfo.getAppType() == WaGameType.offline) {
			if (LoginSession.restore() == null) {
				return null;
			}
			account = new WaAccountInfo(Integer.parseInt(LoginSession.restore().getAccountName()),
					LoginSession.restore().getUserId(), LoginSession.restore().getExtraToken());
			appInfo.setAccount(account);
			AccountStore.getInstance().saveAccount(appInfo.getUid(), appInfo.getPid(), account);
		} else {
			ActionTransfer.DataAction action = new ActionTransfer.DataAction(new Bundle());
			final Object lock = new Object();
			// The adapter shares lock and action with the wait below, so the callback fills this
			// same action object.
			ActionTransfer.start(context, SdkStrings.string19298b88, action, new ActionCallbackAdapter(lock, action), true, appInfo);
			
			// Blocks the caller until ActionCallbackAdapter.onResult has set the result under this
			// lock; action is read only after that.
			synchronized (lock) {
				try {
					while (action.result == ActionTransfer.ActionResult.ACTION_NONE)
						lock.wait();
				} catch (Exception _e) {
					_e.printStackTrace();
				}
			}
			
			// Any result other than cancel counts as success, and the account is read from the
			// extras key game_acount.
			if (action.result == ActionTransfer.ActionResult.ACTION_CANCEL) {
				account = null;
				
			} else {
				account = action.extras.getParcelable("game_acount");
				appInfo.setAccount(account);
				AccountStore.getInstance().saveAccount(appInfo.getUid(), appInfo.getPid(), account);
			}
		}
		
		return account;
	}
	
	/**
	 * Cleared at the start of every login call.
	 */
	public static boolean loginInProgress = false;
}
