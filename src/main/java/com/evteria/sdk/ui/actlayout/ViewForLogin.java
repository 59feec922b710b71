/*
 * Logs the user in through the system AccountManager and reports each outcome as an integer code
 * posted to a LoginHandler, behind a translucent full-screen view with no title bar. The
 * constructor starts a LoginThread as soon as the view is built. loginWithAccount first adds an
 * account if none of the type exists, then asks for an auth token for the first account. It saves
 * the raw token to config, URL-decodes it and extracts its "serviceToken" object to create a
 * LoginSession. On success it puts the account info and token into the request extras before
 * posting code 0; most failures post -102.
 */
package com.evteria.sdk.ui.actlayout;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkLogin;
import com.evteria.g.sdk.account.utils.AccountConstants;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.ProtocolKeys;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewForLogin extends BaseActView{
	/**
	 * Set in createBody from the extras key spelled "verfiyToken", so a sender must use that exact
	 * spelling; it is cleared again before the retry login.
	 */
	boolean verifyToken = false;
	/**
	 * Every outcome leaves this class only as a message code on this handler, so results are
	 * delivered through its queue rather than returned to the calling thread.
	 */
	private Handler handler = new LoginHandler(this);
	
	public ViewForLogin(Context context, Intent intent) {
		super(context, intent);
		new LoginThread(this).start();
	}
	
	// Drops the part after the last comma and returns the "serviceToken" object as JSON text.
	private String parseServiceToken(String authToken) {
		String ret = null;
		// Example: "{\"serviceToken\":{...}},sig" becomes "{\"serviceToken\":{...}}". With no
		// comma, lastIndexOf gives -1 and substring throws an exception that is not a
		// JSONException, so it escapes this method; a JSONException instead yields null.
		String jsonStr = authToken.substring(0, authToken.lastIndexOf(','));
		try {
			JSONObject json = new JSONObject(jsonStr);
			ret = json.getJSONObject("serviceToken").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	void loginWithAccount(boolean verifyBindStatus) {
		AccountManager accountManager = AccountManager.get(context);
		// The same token type is used for addAccount, getAuthToken and invalidateAuthToken, so all
		// three calls must agree on it.
		String TOKEN_TYPE=ResourceManager.getInstance().getString(360082052);
		String type = AccountConstants.ACCOUNT_TYPE;
		// An account is added only when none of this type exists. The context is cast to Activity
		// so the authenticator can show its own screens, and the cast throws if the view was not
		// built with an Activity.
		if(accountManager.getAccountsByType(type).length==0){
	        AccountManagerFuture<Bundle> accountManagerFuture=accountManager.addAccount(type, TOKEN_TYPE, null, null, (Activity)context, null, null);
	        try{
	             Bundle authTokenBundle = accountManagerFuture.getResult();
	            // Only an error message combined with error code 8 maps to -105; any other bundle
	            // falls through to the token request below.
	            if(authTokenBundle.getString(AccountManager.KEY_ERROR_MESSAGE)!=null&&authTokenBundle.getInt(AccountManager.KEY_ERROR_CODE)==8)
	            {
	                sendResultCode(-105);
	                return;
	            }
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	            // getResult throws when the user cancels or the authenticator fails, so all of
	            // those cases report -102.
	            sendResultCode(-102);
	            return;
	        }
	    }
		try
        {
        	// Accounts are queried again so that one added just above is seen; only the first
        	// account is ever used.
        	Account[] allAccounts = accountManager.getAccountsByType(type);
		
        	if (allAccounts.length > 0)
        	{
        		AccountManagerFuture<Bundle> accountManagerFuture = accountManager.getAuthToken(allAccounts[0], TOKEN_TYPE, null, (Activity)context, null, null);
        		Bundle result = accountManagerFuture.getResult();
        		if (accountManagerFuture.isDone())
        		{
        			String authToken = null;
        			try
        			{
        				authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        			}
        			catch (Exception e)
        			{
        				e.printStackTrace();
        			}
        			if (!TextUtils.isEmpty(authToken))
        			{
        				// The raw token is persisted before decoding, so it is kept even when the
        				// parse or session steps below fail.
        				String key = ResourceManager.getInstance().getString(-992246089);
        				ConfigLoader.getInstance().put(key, authToken);
        				ConfigLoader.getInstance().save();
        				
        				// The one-argument decode uses the platform default charset.
        				authToken = URLDecoder.decode(authToken);
        				authToken = parseServiceToken(authToken);
        				if (TextUtils.isEmpty(authToken))
    					{
    						sendResultCode(-102);
    					}
        				else
        				{
        					LoginSession loginSession = LoginSession.save(authToken, null, null);
        					if (loginSession == null)
        					{
        						sendResultCode(-102);
        					}
        					else
        					{
        						// The bind check runs only when it is requested. Because the retry
        						// passes false, the recursion goes at most one level deep.
        						if (verifyBindStatus && (!ProtocolApi.checkBindStatus(context, appEntry)))
    							{
    								// Drop the cached token and log in again without the bind check.
    								accountManager.invalidateAuthToken(TOKEN_TYPE, accountManagerFuture.getResult().getString(AccountManager.KEY_AUTHTOKEN));
    								verifyToken = false;
    								loginWithAccount(false);
    							}
        						else
        						{
        							WaAccountInfo waAccountInfo = SdkLogin.getAccount(getContext(), appEntry);
        							if (waAccountInfo == null)
        							{
        								sendResultCode(-102);
        							}
        							else
        							{
        								// The account name is recorded as last_login only on this
        								// success path.
        								ConfigLoader.getInstance().put("last_login", allAccounts[0].name);
        								ConfigLoader.getInstance().save();
        								// The request's own extras bundle is changed in place, so
        								// the account and token travel with the original request.
        								Bundle bundle = getActionRequest().extras;
        								bundle.putParcelable("account", waAccountInfo);
        								// AccountLoginTask saves the session from this key on code 0
        								bundle.putString(ProtocolKeys.KEY_USER_ID, authToken);
        								sendResultCode(0);
        							}
        						}
        					}
        				}
        			}
        			else
        			{
        				sendResultCode(-102);
        			}
        		}
        		else
        		{
        			sendResultCode(-102);
        		}
        	}
        	else
        	{
        		sendResultCode(-102);
        	}
        }
        catch (Exception e)
        {
        	// Any exception thrown in the token flow, including one escaping parseServiceToken, is
        	// reported as -102.
        	e.printStackTrace();
            sendResultCode(-102);
        }
	}

	/**
	 * The 0x50 alpha gives a black tint of about 31% opacity, filling the whole screen.
	 */
	@Override
	protected RelativeLayout.LayoutParams createContentParams() {
		contentLayout.setBackgroundColor(0x50000000);
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	@Override
	protected void buildTitleBar() {
	}

	@Override
	protected View createBody() {
		ActionTransfer.DataAction dataAction = getActionRequest();
		// The class loader is set so that parcelables in the extras can be unmarshalled when they
		// are read.
		dataAction.extras.setClassLoader(MiAppEntry.class.getClassLoader());
		verifyToken = dataAction.extras.getBoolean("verfiyToken");
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		return relativeLayout;
	}

	@Override
	public void onConfigChanged(Configuration newConfig) {
	}
	
	void sendResultCode(int code){
		// The code becomes Message.what, so negative codes such as -102 reach the handler
		// unchanged.
		handler.sendEmptyMessage(code);
	}
	
	@Override
	protected void onResumeView() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event to the caller, including the back key.
		return false;
	}
}
