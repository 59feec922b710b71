/*
 * Runs an offline Alipay purchase on a worker thread: run() loads product info, then pays through
 * an authorization action, the Alipay app SDK or a web payment, and reports the outcome through
 * the page's postWait methods. Steps that need the user go to UI actions or main-looper handlers
 * while the worker blocks. Action answers arrive through onResult and wake the monitor of this,
 * NoticeConfirmListener notifies waitLock, and the SDK result handler notifies alipayLock. The
 * dialogs are shown by handlers on the main looper, so run() has to be on another thread or those
 * dialog waits never end.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.g.sdk.alipay.AliPayInstallChecker;
import com.evteria.g.sdk.alipay.AliPayLauncher;
import com.evteria.g.sdk.entry.ChargeSubjectType;
import com.evteria.g.sdk.entry.WaBuyInfoOffline;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.protocol.ProductInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.evteria.game.sdk.protocol.StatusInfo;
import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

final class AliPayOfflineTask implements ActionCallback, Runnable
{
    /**
     * Purchase request; createChargeOrder sends its product code, CP order id and count to
     * queryProductInfo.
     */
    private WaBuyInfoOffline buyInfo = null;
    
    /**
     * Page state shared with the handlers: its context and appEntry go into every request, run()
     * sets productName, and its postWait methods end the flow.
     */
    final ViewPayWaitPageProps props;
    
    Object lockObj;
    
    int state;
    
    /**
     * Product info that run() loads first; later charge orders and pay-info queries use its
     * product id.
     */
    ProductInfo chargeOrder;
    
    /**
     * Written by onResult under the monitor of this, and read by the three action methods after
     * their wait returns.
     */
    private DataAction actionResult;
    
    /**
     * Monitor for the dialog waits in payWithAliWap and showNoticeDialog; it is created just
     * before each wait and reset to null after it, and NoticeConfirmListener notifies it.
     */
    Object waitLock;
    
    Object alipayLock;
    
    boolean paySuccess;
    
    public AliPayOfflineTask(final ViewPayWaitPageProps props, WaBuyInfoOffline buyInfo)
    {
        this.props = props;
        this.state = 0;
        this.buyInfo = buyInfo;
    }
    
    /**
     * Web payment path. It creates an alipay charge order for money, opens its link, confirms the
     * order, and checks the payment with queryPayInfo. Every failure is logged and resets the page
     * with postWaitFailed.
     */
    private void payWithAliWap(final double money, final boolean dialog, final String tip)
    {
        // The handler posts to the main looper, so the dialog is built on the UI thread while this
        // worker thread waits below.
        Handler dialogHandler = new PayWaitDialogHandler(this, Looper.getMainLooper(), tip);
        if (dialog)
        {
            // Message 50000 is the only code PayWaitDialogHandler acts on; money goes along as
            // obj, but the dialog text is tip, which was given to the handler's constructor.
            dialogHandler.sendMessage(dialogHandler.obtainMessage(50000, money));
            waitLock = new Object();
            synchronized (waitLock)
            {
                try
                {
                    // released by the dialog's confirm button
                    waitLock.wait();
                }
                catch (Exception e)
                {
                }
            }
            waitLock = null;
        }
        
        // This order is of type alipay; the app path in run() creates its orders as alipayapk.
        ChargeOrder co =
            ChargeOrder.createOrder(props.getContext(),
                ChargeType.alipay,
                ChargeSubjectType.CHARGE_AND_PAY,
                this.chargeOrder.getProductId(),
                money,
                this.props.productName,
                props.appEntry);
        
        // The pair's value is the payment link handed to requestUrlAction, and its key is the
        // charge order id used for confirmation and logging.
        KeyValuePair payresult = ProtocolApi.submitChargeOrder(props.getContext(), co, props.appEntry);
        
        if (payresult == null)
        {
            this.props.postWaitFailed();
        }
        else if (this.requestUrlAction(payresult.getValue()))
        {
            if (this.confirmChargeOrder(payresult.getKey()))
            {
                // Only code 200 counts as paid. On success the notice may be shown (and block)
                // before postWaitSucceeded.
                if (queryAuthResult(this.chargeOrder.getProductId(), null).getCode() == 200)
                {
                    showNoticeDialog();
                    this.props.postWaitSucceeded();
                }
                else
                {
                    PayLogger.startPayRequest(props.getContext(),
                        ChargeType.alipay,
                        "offline(aliwap) pay order fail",
                        payresult.getKey(),
                        null,
                        props.appEntry);
                    this.props.postWaitFailed();
                }
            }
            else
            {
                PayLogger.startPayRequest(props.getContext(),
                    ChargeType.alipay,
                    "offline(aliwap) query charge order result fail",
                    payresult.getKey(),
                    null,
                    props.appEntry);
                this.props.postWaitFailed();
            }
        }
        else
        {
            PayLogger.startPayRequest(props.getContext(),
                ChargeType.alipay,
                "offline(aliwap) aliwap pay fail",
                payresult.getKey(),
                null,
                props.appEntry);
            this.props.postWaitFailed();
        }
    }
    
    /**
     * Shows the post-payment notice and blocks until its confirm button is pressed, unless the
     * user opted out. DontShowCheckListener writes showDialog: null (never set) or false shows the
     * dialog, and true returns at once, so one checked box hides the notice on later payments too.
     */
    private void showNoticeDialog()
    {
        Handler dialogHandler = new NoticeDialogHandler(this, Looper.getMainLooper());
        
        String showNotice = ConfigLoader.getInstance().getString("showDialog");
        
        if ((showNotice == null) || (showNotice.equals("false")))
        {
            dialogHandler.sendEmptyMessage(50000);
        }
        else
        {
            return;
        }
        
        waitLock = new Object();
        synchronized (waitLock)
        {
            try
            {
                // released by the notice dialog's confirm button
                waitLock.wait();
            }
            catch (Exception e)
            {
            }
        }
        waitLock = null;
    }
    
    /**
     * Polls the app-path charge order until the server reports TRADE_SUCCESS, then checks pay info
     * for code 200. It makes up to 30 queries two seconds apart, about 60 seconds, before it logs
     * and fails the page; a null result or any other status waits for the next round.
     */
    private void pollChargeOrder(final String chargeOrderId)
    {
        int count = 30;
        // Post-decrement runs the body for count 30 down to 1, so exactly 30 rounds, each starting
        // with the sleep.
        while (count-- > 0)
        {
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                // An interrupt only cuts this sleep short; the query and the remaining rounds
                // still run.
                e.printStackTrace();
            }
            
            QueryChargeOrderResult queryResult =
                ProtocolApi.queryChargeOrder(props.getContext(), chargeOrderId, props.appEntry);
            
            if (queryResult != null)
            {
                if (queryResult.getStatus() == ChargeStatus.TRADE_SUCCESS)
                {
                    // TRADE_SUCCESS alone is not enough; the product's pay info must also return
                    // code 200 before success is posted.
                    StatusInfo status = queryAuthResult(this.chargeOrder.getProductId(), null);
                    if (status.getCode() == 200)
                    {
                        showNoticeDialog();
                        this.props.postWaitSucceeded();
                    }
                    else
                    {
                        PayLogger.startPayRequest(props.getContext(),
                            ChargeType.alipayapk,
                            "offline(aliapk) pay order fail",
                            chargeOrderId,
                            status.getCode() + "",
                            props.appEntry);
                        this.props.postWaitFailed();
                    }
                    // Returns after the first TRADE_SUCCESS whatever the pay-info code, so the
                    // timeout log below runs only when no round saw success.
                    return;
                }
            }
        }
        PayLogger.startPayRequest(props.getContext(),
            ChargeType.alipayapk,
            "offline(aliapk) pay order fail",
            chargeOrderId,
            null,
            props.appEntry);
        this.props.postWaitFailed();
    }
    
    /**
     * Returns price as the amount to charge; originalPrice 8.0 and price 6.0 give 6.0.
     */
    double resolveAmount(double originalPrice, double price)
    {
        return price;
    }
    
    /**
     * Asks the server for the product's payment status; the web and app paths pass a null
     * authCode, and the authorization path passes its token. Every caller here treats code 200 as
     * paid.
     */
    StatusInfo queryAuthResult(final String productId, final String authCode)
    {
        return ProtocolApi.queryPayInfo(this.props.context, productId, authCode, this.props.appEntry);
    }
    
    /**
     * Fetches product info for the buy request's product code, CP order id and count; a null
     * result makes run() fail the page.
     */
    ProductInfo createChargeOrder()
    {
        return ProtocolApi.queryProductInfo(this.props.context, buyInfo.getProductCode(), buyInfo.getCpOrderId(), buyInfo.getCount(), props.appEntry);
    }
    
    /**
     * ActionTransfer calls back here; notifyAll wakes the action method waiting on this, which
     * loops until actionResult is non-null.
     */
    @Override
    public void onResult(final DataAction result)
    {
        // Stored under the lock, so a result that comes before the wait is not lost.
        synchronized (this)
        {
            this.actionResult = result;
            try
            {
                this.notifyAll();
            }
            catch (Exception e)
            {
            }
        }
    }
    
    /**
     * Starts the authorization action with the product's name, price, original price and
     * allowMicard as NeedAuth, and blocks until onResult answers. True only for ACTION_OK;
     * actionResult then still holds the answer whose extras run() reads.
     */
    boolean launchAuthAction(final ProductInfo chargeOrder, final boolean allowMicard)
    {
        boolean result = false;
        
        Bundle b = new Bundle();
        b.putString("CoinName", chargeOrder.getName());
        b.putDouble("mili", chargeOrder.getPrice());
        b.putBoolean("NeedAuth", allowMicard);
        b.putDouble("userBanlance", chargeOrder.getOriginalPrice());
        
        DataAction action = new DataAction(b);
        // Cleared before starting so the loop below waits for this action's answer and not an
        // earlier one; an answer that comes before the synchronized block is kept and skips the
        // wait.
        this.actionResult = null;
        ActionTransfer.start(props.context, SdkStrings.authPayAction, action, this, true, props.appEntry);
        
        synchronized (this)
        {
            try
            {
                while (this.actionResult == null) this.wait();
            }
            catch (Exception e)
            {
                // After an interrupted wait actionResult can still be null, which the check below
                // treats as failure.
                e.printStackTrace();
            }
        }
        
        if (actionResult == null || actionResult.result != ActionResult.ACTION_OK)
        {
            return result;
        }
        return true;
    }
    
    /**
     * Launches the Alipay app with the fetched pay string and blocks until the SDK result handler
     * notifies alipayLock. Returns false when the launch call fails or when paySuccess is false
     * after the wait.
     */
    boolean payWithAlipaySdk(final String url)
    {
        Handler notifyHandler = new AliPayOfflineResultHandler(this, Looper.getMainLooper());
        
        // Created before launching so AliPayOfflineResultHandler has a lock to notify. If the launch
        // fails, this returns false without waiting.
        alipayLock = new Object();
        
        AliPayLauncher launcher = new AliPayLauncher();
        // The page's context must be an Activity or this cast throws; the exception reaches
        // run()'s catch and fails the page.
        if (!launcher.pay(url, notifyHandler, 1, (Activity)props.getContext()))
        {
            return false;
        }
        
        synchronized (alipayLock)
        {
            try
            {
                // 阻塞式方式，Handler.dispatchMessage中唤醒alipayLock对象，继续执行
                alipayLock.wait();
            }
            catch (Exception e)
            {
            }
        }
        alipayLock = null;
        // Set by AliPayOfflineResultHandler before it notifies alipayLock.
        return this.paySuccess;
    }
    
    /**
     * Opens the payment link through the open-URL action and blocks with the same clear-then-wait
     * steps as launchAuthAction; true only for ACTION_OK.
     */
    boolean requestUrlAction(final String url)
    {
        boolean result = false;
        
        Bundle b = new Bundle();
        b.putString("url", url);
        
        DataAction action = new DataAction(b);
        this.actionResult = null;
        ActionTransfer.start(props.context, SdkStrings.openUrlAction, action, this, false, props.appEntry);
        
        synchronized (this)
        {
            try
            {
                while (this.actionResult == null) this.wait();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        if (this.actionResult != null && this.actionResult.result == ActionResult.ACTION_OK)
        {
            result = true;
        }
        
        return result;
    }
    
    /**
     * Starts the confirm-order action for the charge order id and blocks the same way; true only
     * for ACTION_OK, after which payWithAliWap still queries pay info.
     */
    boolean confirmChargeOrder(final String chargeOrderId)
    {
        boolean result = false;
        
        Bundle b = new Bundle();
        b.putString("chargeOrderId", chargeOrderId);
        
        DataAction action = new DataAction(b);
        this.actionResult = null;
        ActionTransfer.start(props.context, SdkStrings.confirmOrderAction, action, this, false, props.appEntry);
        
        synchronized (this)
        {
            try
            {
                while (this.actionResult == null) this.wait();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        if (this.actionResult != null && this.actionResult.result == ActionResult.ACTION_OK)
        {
            result = true;
        }
        
        return result;
    }
    
    @Override
    public void run()
    {
        try
        {
            this.chargeOrder = this.createChargeOrder();
            
            // Without product info the page fails. A quantity of 1 ends the page with -18005
            // instead of paying.
            if (null == this.chargeOrder)
            {
                this.props.postWaitFailed();
                return;
            }
            else if (this.chargeOrder.getQuantity() == 1)
            {
                this.props.postWaitFinished();
                return;
            }
            
            double amount = resolveAmount(this.chargeOrder.getOriginalPrice(), this.chargeOrder.getPrice());
            this.props.productName = this.chargeOrder.getName();
            
            // Strictly above 500: 500.0 goes on to the checks below, while 500.01 takes the web
            // path with a tip that formats the amount into a resource string.
            if (amount - 500 > 0)
            {
                payWithAliWap(amount, true, String.format(ResourceManager.getInstance().getString(67385653), amount));
                return;
            }
            
            // originalPrice 10.0 and price 8.0 give 2.0, and equal prices give 0, so both pay by
            // authorization; only an original price below the price goes on to Alipay.
            if (this.chargeOrder.getOriginalPrice() - this.chargeOrder.getPrice() >= 0)
            {
                boolean b = this.launchAuthAction(this.chargeOrder, this.chargeOrder.isDiscounted());
                
                if (!b)
                {
                    this.props.postWaitFailed();
                    return;
                }
                
                String authToken = null;
                
                try
                {
                    // actionResult still holds the authorization answer; if its extras are missing
                    // the exception is caught and the query runs with a null token.
                    authToken = actionResult.extras.getString("auth");
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                StatusInfo status = queryAuthResult(this.chargeOrder.getProductId(), authToken);
                
                if (status.getCode() == 200)
                {
                    this.props.postWaitSucceeded();
                }
                else
                {
                    this.props.postWaitFailed();
                }
                return;
            }
            
            if (!new AliPayInstallChecker(this.props.getContext()).isInstalled())
            {
                payWithAliWap(amount, false, null);
                return;
            }
            
            ChargeOrder co =
                ChargeOrder.createOrder(this.props.getContext(),
                    ChargeType.alipayapk,
                    ChargeSubjectType.CHARGE_AND_PAY,
                    this.chargeOrder.getProductId(),
                    amount,
                    this.props.productName,
                    props.appEntry);
            
            KeyValuePair keyValue = ProtocolApi.submitChargeOrder(this.props.getContext(), co, props.appEntry);
            if (null == keyValue)
            {
                PayLogger.startPayRequest(props.getContext(),
                    ChargeType.alipayapk,
                    "offline(aliapk) create chargeOrder fail",
                    null,
                    null,
                    props.appEntry);
                this.props.postWaitFailed();
                return;
            }
            
            // The order's value is fetched with GET, and its body is what the SDK is launched
            // with; an empty or null body fails the page.
            String safePayUrl = ProtocolApi.httpGet(this.props.getContext(), keyValue.getValue());
            if (TextUtils.isEmpty(safePayUrl))
            {
                PayLogger.startPayRequest(props.getContext(),
                    ChargeType.alipayapk,
                    "offline(aliapk) get safe pay link fail",
                    keyValue.getKey(),
                    null,
                    props.appEntry);
                this.props.postWaitFailed();
                return;
            }
            
            // On SDK failure the web path is tried behind a confirm dialog, with the same amount
            // but a new charge order made by payWithAliWap.
            if (!payWithAlipaySdk(safePayUrl))
            {
                PayLogger.startPayRequest(props.getContext(),
                    ChargeType.alipayapk,
                    "offline(aliapk) call alipay fail",
                    keyValue.getKey(),
                    null,
                    props.appEntry);
                payWithAliWap(amount, true, ResourceManager.getInstance().getString(67385652));
                return;
            }
            
            pollChargeOrder(keyValue.getKey());
        }
        catch (Exception ex)
        {
            this.props.postWaitFailed();
            ex.printStackTrace();
        }
    }
}
