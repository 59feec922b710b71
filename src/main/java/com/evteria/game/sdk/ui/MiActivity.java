/*
 * Hosts one BaseActView per activity instance: onCreate reads the "classKey" extra, looks up the
 * view class in a static table keyed by SdkStrings constants, builds it by reflection with this
 * activity and the start intent, and shows it as the content. Activity results, configuration
 * changes, resume, destroy and key presses are forwarded to that view while it is set. A missing
 * key, or any failure while building the view, finishes the activity without content.
 */
package com.evteria.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.ui.actlayout.ViewAliPayWeb;
import com.evteria.sdk.ui.actlayout.ViewBindingPhoneNo;
import com.evteria.sdk.ui.actlayout.ViewBindingResult;
import com.evteria.sdk.ui.actlayout.ViewBindingSuccess;
import com.evteria.sdk.ui.actlayout.ViewForGameAccount;
import com.evteria.sdk.ui.actlayout.ViewForGameAccountEditor;
import com.evteria.sdk.ui.actlayout.ViewForLogin;
import com.evteria.sdk.ui.actlayout.ViewForgetPass;
import com.evteria.sdk.ui.actlayout.ViewModifyPass;
import com.evteria.sdk.ui.actlayout.ViewPayComForAli;
import com.evteria.sdk.ui.actlayout.ViewPayComForTen;
import com.evteria.sdk.ui.actlayout.ViewPayForAli;
import com.evteria.sdk.ui.actlayout.ViewPayForCard;
import com.evteria.sdk.ui.actlayout.ViewPayForComputer;
import com.evteria.sdk.ui.actlayout.ViewPayForTen;
import com.evteria.sdk.ui.actlayout.ViewPayInputPass;
import com.evteria.sdk.ui.actlayout.ViewPayInputPassProps;
import com.evteria.sdk.ui.actlayout.ViewPayLog;
import com.evteria.sdk.ui.actlayout.ViewPayLoginDialog;
import com.evteria.sdk.ui.actlayout.ViewPayWaitPage;
import com.evteria.sdk.ui.actlayout.ViewPayWaitPageProps;
import com.evteria.sdk.ui.actlayout.ViewPubPayForCard;
import com.evteria.sdk.ui.actlayout.ViewPubPayWaitPage;
import com.evteria.sdk.ui.actlayout.ViewRegistForWeb;
import com.evteria.sdk.ui.actlayout.ViewRegistPage;
import com.evteria.sdk.ui.actlayout.ViewRegistResult;
import com.evteria.sdk.ui.actlayout.ViewRegistSubPage;
import com.evteria.sdk.ui.actlayout.ViewSelectPay;
import com.evteria.sdk.ui.actlayout.ViewTenPayWeb;
import com.evteria.sdk.ui.actlayout.ViewTipWindow;
import com.evteria.sdk.ui.actlayout.ViewUpgrade;
import com.evteria.sdk.ui.actlayout.ViewWaliAgreement;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public final class MiActivity extends Activity 
{
    private BaseActView currentView;
    /**
     * Raw map from SdkStrings key to view class, filled once at class load; a new screen needs an
     * entry here, and a repeated key keeps only the last class put.
     */
    private static HashMap viewClasses = new HashMap();
    static {
        viewClasses.put(SdkStrings.keyRegistPage, ViewRegistPage.class);
        viewClasses.put(SdkStrings.keyRegistResult, ViewRegistResult.class);
        viewClasses.put(SdkStrings.keyRegistSubPage,  ViewRegistSubPage.class);
        viewClasses.put(SdkStrings.keyPayLoginDialog,  ViewPayLoginDialog.class);
        viewClasses.put(SdkStrings.keyPayWaitPage,  ViewPayWaitPage.class);
        viewClasses.put(SdkStrings.keyPayInputPass,   ViewPayInputPass.class);
        viewClasses.put(SdkStrings.keyPayWaitPageProps,   ViewPayWaitPageProps.class);
        viewClasses.put(SdkStrings.keyPayInputPassProps,   ViewPayInputPassProps.class);
        viewClasses.put(SdkStrings.keyPayForCard,   ViewPayForCard.class);
        viewClasses.put(SdkStrings.keyPayLog,   ViewPayLog.class);
        viewClasses.put(SdkStrings.keySelectPay,    ViewSelectPay.class);
        viewClasses.put(SdkStrings.keyAliPayWeb,    ViewAliPayWeb.class);
        viewClasses.put(SdkStrings.keyPayComForAli,    ViewPayComForAli.class);
        viewClasses.put(SdkStrings.keyPubPayWaitPage,    ViewPubPayWaitPage.class);
        viewClasses.put(SdkStrings.keyPayForComputer,    ViewPayForComputer.class);
        viewClasses.put(SdkStrings.keyPayForAli,    ViewPayForAli.class);
        viewClasses.put(SdkStrings.keyPubPayForCard,    ViewPubPayForCard.class);
        viewClasses.put(SdkStrings.keyRegistForWeb,    ViewRegistForWeb.class);
        viewClasses.put(SdkStrings.keyForLogin,    ViewForLogin.class);
        viewClasses.put(SdkStrings.keyForGameAccount,    ViewForGameAccount.class);
        viewClasses.put(SdkStrings.keyForGameAccountEditor,    ViewForGameAccountEditor.class);
        viewClasses.put(SdkStrings.keyUpgrade,    ViewUpgrade.class);
        viewClasses.put(SdkStrings.keyPayForTen,    ViewPayForTen.class);
        viewClasses.put(SdkStrings.keyTenPayWeb,    ViewTenPayWeb.class);
        viewClasses.put(SdkStrings.keyPayComForTen,    ViewPayComForTen.class);
        viewClasses.put(SdkStrings.keyBindingPhoneNo,    ViewBindingPhoneNo.class);
        viewClasses.put(SdkStrings.keyBindingResult,    ViewBindingResult.class);
        viewClasses.put(SdkStrings.keyBindingSuccess,    ViewBindingSuccess.class);
        viewClasses.put(SdkStrings.keyForgetPass,    ViewForgetPass.class);
        viewClasses.put(SdkStrings.keyModifyPass,    ViewModifyPass.class);
        viewClasses.put(SdkStrings.keyWaliAgreement,    ViewWaliAgreement.class);
        viewClasses.put(SdkStrings.keyTipWindow,    ViewTipWindow.class);
    }

    /**
     * Results of startForResult calls made by the view come back here and reach the view before
     * the base Activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(this.currentView != null){
            this.currentView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached only for configuration changes the activity is declared to handle; the view adapts
     * instead of being rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        if(this.currentView != null){
            this.currentView.onConfigChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstancestate){
    	getIntent().getBooleanExtra("isDialog", false);
    	// requestWindowFeature must run before any content is set, so it comes first in onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstancestate);
        String classKey = getIntent().getStringExtra("classKey");
        // An absent or empty classKey ends the activity before any view is built.
        if(TextUtils.isEmpty(classKey)){
            finish();
            return ;
        }
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // currentView stays null unless construction succeeds, so the forwarding callbacks skip
        // the view after a failure.
        this.currentView = null;
        try{
        	// The cast is unchecked because the map is raw; if a mapped class is not a
        	// BaseActView, the later cast throws ClassCastException, which the catch below
        	// handles.
        	Class<?> viewClass = (Class<?>) viewClasses.get(classKey);
            if(viewClass == null){
                finish();
            }
            // 未登记的 key 会在此处抛出异常，由下面的 catch 处理
            Constructor<?> ctxConstructor = viewClass.getConstructor(new Class[]{Context.class,Intent.class});
            // Only a public constructor taking (Context, Intent) is found; the view receives this
            // activity, which satisfies BaseActView's cast to MiActivity.
            currentView = (BaseActView)ctxConstructor.newInstance(new Object[]{this,this.getIntent()});
        }catch(Exception e){
            e.printStackTrace();
            finish();
            return ;
        }
        setContentView(this.currentView);
    }
    
    @Override
    protected void onStart ()
    {
    	// Zero turns off window animations, matching the NO_ANIMATION flag set by
    	// ActionTransfer.start.
    	this.getWindow().setWindowAnimations(0);
    	super.onStart();
    }

    @Override
    protected void onDestroy(){
        // onDestroyView runs before super.onDestroy, then the reference is dropped so no later
        // callback reaches the view.
        if(this.currentView != null){
            this.currentView.onDestroyView();
            this.currentView = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event){
        // If the view returns true, the key falls through to Activity's default handling, such as
        // finishing on Back; false consumes the key here.
        if(this.currentView != null){
            if(this.currentView.onKeyDown(keyCode, event)){
                return super.onKeyDown(keyCode,event);
            }else{
                return false;
            }
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    protected void onResume(){
        // onResumeView runs before super.onResume, on the first resume after onCreate as well as
        // later ones.
        if(this.currentView != null){
            this.currentView.onResumeView();
        }
        super.onResume();
    }
          
}
