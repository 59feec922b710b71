/*
 * Runs one purchase on a worker thread: it fetches the order, picks coin payment, the Alipay app
 * SDK or the web Alipay page, and reports the outcome to waitPage through postWaitSucceeded or
 * postWaitFailed. Steps that need UI are started through ActionTransfer or main-looper handlers
 * while the worker blocks: ActionTransfer replies arrive in onResult and are handed over in
 * actionData under this object's monitor, while dialogs and the Alipay SDK wake it through
 * dialogLock and alipayLock. Because of these waits, run must not execute on the main thread,
 * whose looper has to stay free to show dialogs and deliver results. Many failures are logged with
 * PayLogger before the wait is failed.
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
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.protocol.OrderInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.evteria.game.sdk.protocol.StatusInfo;
import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

final class PayTask implements ActionCallback, Runnable {
    final ViewPayWaitPage waitPage;
    /**
     * Lock for the Alipay SDK reply; payWithAlipaySdk creates it before calling pay and clears it
     * after the wait, and AlipayResultHandler synchronizes on it to notify.
     */
    Object alipayLock;
    /**
     * Lock for the prompt dialogs; created in payAliwap and showAckDialog, set back to null once
     * the wait returns, and notified by ConfirmClickListener and PromptConfirmListener.
     */
    Object dialogLock;
    Object resultLock;

    /**
     * Only stores waitPage and buyInfo; the locks and orderInfo stay null until run and the
     * payment steps set them.
     */
    public PayTask(ViewPayWaitPage waitPage, WaBuyInfoOnline buyInfo) {
        this.alipayLock = null;
        this.dialogLock = null;
        this.resultLock = null;
        this.waitPage = waitPage;
        this.counter = 0;
        this.orderInfo = null;
        this.buyInfo = buyInfo;
    }

    int counter;
    /**
     * Set by run from requestBuyInfo; payAliwap and pollChargeOrder read its order id, so they are
     * reached only once it is non-null.
     */
    private OrderInfo orderInfo;
    /**
     * Asks the server for order details using the CP order id, CP user info and mili from buyInfo;
     * a null result makes run fail the wait.
     */
    OrderInfo requestBuyInfo() {
        return ProtocolApi.queryOrderDetail(this.waitPage.context, this.buyInfo.getCpOrderId(), this.buyInfo.getCpUserInfo(), this.buyInfo.getMili(), this.waitPage.appEntry);
    }

    /**
     * Written by AlipayResultHandler on the main thread and read by payWithAlipaySdk after
     * alipayLock wakes it.
     */
    boolean alipaySuccess;
    /**
     * Reply of the latest ActionTransfer step; each step sets it to null before starting so its
     * wait loop ends only on a fresh reply, and run later reads the "auth" extra from the coin
     * screen's reply.
     */
    private DataAction actionData;
	private WaBuyInfoOnline buyInfo;

    /**
     * The result is stored under the monitor, so a result that comes before the wait is not lost.
     */
    @Override
    public void onResult(DataAction resultData) {
        synchronized (this) {
            this.actionData = resultData;
            try {
                this.notifyAll();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Submits the game order with an optional trans code; every caller treats status code 200 as
     * paid.
     */
    StatusInfo submitOrder(String orderId, String transCode) {
        return ProtocolApi.queryPayInfo(this.waitPage.context, orderId, transCode, this.waitPage.appEntry);
    }

    double toDoubleAmount(double amount, int type) {
        return type;
    }
    
    /**
     * Opens the coin-payment screen with the order's values in a Bundle and blocks until onResult
     * delivers its reply; returns true only for ACTION_OK. The reply stays in actionData so run
     * can read the "auth" extra afterwards.
     */
    boolean confirmCoinPurchase(OrderInfo orderInfo, boolean needTransCode) {
        boolean success = true;
        Bundle data = new Bundle();
        data.putInt("CoinCount", orderInfo.getStatus());
        data.putString("CoinName", orderInfo.getPayCode());
        data.putString("CoinUnit", orderInfo.getTitle());
        data.putInt("mili", orderInfo.getType());
        data.putBoolean("NeedAuth", needTransCode);
        data.putDouble("userBanlance", orderInfo.getAmount());
        DataAction action = new DataAction(data);
        this.actionData = null;
        ActionTransfer.start(this.waitPage.context, SdkStrings.actionCoinPay, action, this, true, this.waitPage.appEntry);
        synchronized (this) {
            try {
                while (this.actionData == null) this.wait();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // actionData can still be null here only if wait threw, for example on interruption, and
        // that counts as failure.
        if (this.actionData == null) {
            success = false;
        } else {
            if (this.actionData.result == ActionResult.ACTION_OK) {
                success = true;
            } else {
                success = false;
            }
        }
        return success;
    }
    
    /**
     * Starts the Alipay app SDK with the order string and blocks until AlipayResultHandler parses
     * its reply on the main looper; returns false at once if pay does not start, otherwise the
     * parsed alipaySuccess.
     */
    boolean payWithAlipaySdk(String safePayOrder) {
        AlipayResultHandler handler = new AlipayResultHandler(this, Looper.getMainLooper());
        // alipayLock has to exist before pay is called, because the result handler synchronizes on
        // it when the reply arrives.
        this.alipayLock = new Object();
        // The reply comes to the handler as message code 1, the code AlipayResultHandler checks;
        // the context is cast to Activity, and a non-Activity context throws ClassCastException,
        // which run catches as a failure.
        if (!new AliPayLauncher().pay(safePayOrder, handler, 1, (Activity) this.waitPage.getContext())) {
            return false;
        }
        synchronized (this.alipayLock) {
            try {
                this.alipayLock.wait();
            } catch (Exception ex) {
            }
        }
        this.alipayLock = null;
        return this.alipaySuccess;
    }

    /**
     * Opens the charge order's pay URL through ActionTransfer and blocks on this object's monitor
     * until onResult; true only for ACTION_OK.
     */
    boolean openPayUrl(String url) {
        boolean success = false;
        Bundle data = new Bundle();
        data.putString("url", url);
        DataAction action = new DataAction(data);
        this.actionData = null;
        ActionTransfer.start(this.waitPage.context, SdkStrings.actionPayUrl, action, this, false, this.waitPage.appEntry);
        synchronized (this) {
            try {
                while (this.actionData == null) this.wait();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (this.actionData == null || this.actionData.result != ActionResult.ACTION_OK) {
            success = false;
        } else {
            success = true;
        }
        return success;
    }

    /**
     * Same pattern as openPayUrl, sending the charge order id to the query-charge-order action;
     * true only for ACTION_OK.
     */
    boolean verifyChargeOrder(String chargeOrder) {
        boolean success = false;
        Bundle data = new Bundle();
        data.putString("chargeOrderId", chargeOrder);
        DataAction action = new DataAction(data);
        this.actionData = null;
        ActionTransfer.start(this.waitPage.context, SdkStrings.actionQueryChargeOrder, action, this, false, this.waitPage.appEntry);
        synchronized (this) {
            try {
                while (this.actionData == null) this.wait();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (this.actionData == null || this.actionData.result != ActionResult.ACTION_OK) {
            success = false;
        } else {
            success = true;
        }
        return success;
    }
    
    /**
     * Shows the acknowledgement dialog through PromptDialogHandler and blocks until its confirm
     * button notifies dialogLock. The dialog is shown when "showDialog" is null or "false"; once
     * PromptCheckListener has written "true" for a checked box, this returns at once.
     */
    private void showAckDialog() {
    	Handler handler = new PromptDialogHandler(this, Looper.getMainLooper());
    	ConfigLoader config = ConfigLoader.getInstance();
		String showDialog = config.getString("showDialog");
		if (showDialog == null || showDialog.equals("false")) {
			handler.sendEmptyMessage(50000);
	    	this.dialogLock = new Object();
	    	synchronized (this.dialogLock) {
				try {
					this.dialogLock.wait();
				} catch (Exception ex) {
				}
			}
	    	this.dialogLock = null;
		}
    }

	/**
	 * Web Alipay path. With prompt, the worker waits for the confirm button before creating the
	 * charge order. The steps are: charge order, open its URL, verify by its key, then submit the
	 * game order. A failed step is logged and ends with postWaitFailed.
	 */
	private void payAliwap(double amount, boolean prompt, String message) {
    	Handler handler = new PayMessageHandler(this, Looper.getMainLooper(), message);
		if (prompt) {
	    	handler.sendMessage(handler.obtainMessage(50000, Double.valueOf(amount)));
	    	this.dialogLock = new Object();
	    	synchronized (this.dialogLock) {
				try {
					this.dialogLock.wait();
				} catch (Exception ex) {
				}
			}
	    	this.dialogLock = null;
		}
		ChargeOrder chargeOrder =
				ChargeOrder.createOrder(this.waitPage.getContext(), ChargeTypeManager.ChargeType.alipay,
						ChargeSubjectType.CHARGE_AND_PAY, this.orderInfo.getOrderId(), amount, null, this.waitPage.appEntry);
		// The returned pair holds the charge order key and the pay URL: the value is opened by
		// openPayUrl, and the key is verified and logged.
		KeyValuePair chargeOrderResult =
				ProtocolApi.submitChargeOrder(this.waitPage.getContext(), chargeOrder, this.waitPage.appEntry);
		if (chargeOrderResult == null) {
			this.waitPage.postWaitFailed();
		} else {
			boolean openPayUrlResult = openPayUrl(chargeOrderResult.getValue());
			if (!openPayUrlResult) {
		        PayLogger.startPayRequest(waitPage.getContext(), ChargeType.alipay,
		                "online(aliwap) aliwap pay fail", chargeOrderResult.getKey(), null, this.waitPage.appEntry);
				this.waitPage.postWaitFailed();
			} else {
				boolean verifyResult = verifyChargeOrder(chargeOrderResult.getKey());
				if (!verifyResult) {
			        PayLogger.startPayRequest(waitPage.getContext(), ChargeType.alipay,
			                "online(aliwap) query charge order result fail", null, null, this.waitPage.appEntry);
					this.waitPage.postWaitFailed();
				} else {
					StatusInfo status = submitOrder(this.orderInfo.getOrderId(), null);
					// Only status 200 counts as paid. The acknowledgement comes before
					// postWaitSucceeded.
					if (status.getCode() == 200) {
						showAckDialog();
						this.waitPage.postWaitSucceeded();
					} else {
				        PayLogger.startPayRequest(waitPage.getContext(), ChargeType.alipay,
				                "online(aliwap) pay order fail", chargeOrderResult.getKey(),
				                "" + status.getCode(), this.waitPage.appEntry);
						this.waitPage.postWaitFailed();
					}
				}
			}
		}
	}

    /**
     * Entry point of the worker thread; any exception thrown inside ends the wait with
     * postWaitFailed.
     */
    @Override
    public void run() {
        try {
            this.orderInfo = requestBuyInfo();
            if (this.orderInfo == null) {
                this.waitPage.postWaitFailed();
            } else {
                // The amount picks the path: above 500 goes to web Alipay with a prompt, otherwise
                // getAmount() at least getType() uses coin payment, otherwise the Alipay app if
                // installed, else web Alipay without a prompt. For example, an amount of 600 takes
                // the prompt path before the coin check is reached.
                double amount = toDoubleAmount(orderInfo.getAmount(), orderInfo.getType());
                if (amount > 500) {
                	payAliwap(amount, true, String.format(ResourceManager.getInstance().getString(67385653), amount));
                } else if (this.orderInfo.getAmount() >= this.orderInfo.getType()) {
                    // isPaid() is passed as needTransCode, which reaches the coin screen as
                    // "NeedAuth".
                    if (!confirmCoinPurchase(this.orderInfo, orderInfo.isPaid())) {
                        this.waitPage.postWaitFailed();
                    } else {
                        String transCode;
                        try {
                            // actionData still holds the coin screen's reply here; a missing key
                            // gives null, and a missing extras bundle throws and is caught, so the
                            // order is then submitted without a trans code.
                            transCode = this.actionData.extras.getString("auth");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            transCode = null;
                        }
                        StatusInfo status = submitOrder(this.orderInfo.getOrderId(), transCode);
                        if (status.getCode() == 200) {
                            this.waitPage.postWaitSucceeded();
                        } else {
                            this.waitPage.postWaitFailed();
                        }
                    }
                } else {
                	// Alipay app path: create an alipayapk charge order, fetch the order string
                	// from its URL, pay through the SDK, then poll the charge order on the server.
                	if (new AliPayInstallChecker(this.waitPage.getContext()).isInstalled()) {
                		ChargeOrder chargeOrder =
                				ChargeOrder.createOrder(this.waitPage.getContext(), ChargeTypeManager.ChargeType.alipayapk,
                						ChargeSubjectType.CHARGE_AND_PAY, orderInfo.getOrderId(), amount, null, this.waitPage.appEntry);
                    	KeyValuePair chargeOrderResult =
                    			ProtocolApi.submitChargeOrder(this.waitPage.getContext(), chargeOrder, this.waitPage.appEntry);
                    	if (chargeOrderResult == null) {
                    		PayLogger.startPayRequest(this.waitPage.getContext(), ChargeType.alipayapk,
                                    "online(aliapk) create chargeOrder fail", null, null, this.waitPage.appEntry);
                            waitPage.postWaitFailed();
                            return;
                        }
                    	// The charge order's value is fetched by HTTP GET to get the order string
                    	// handed to the Alipay SDK.
                    	String safePayOrder = ProtocolApi.httpGet(this.waitPage.getContext(), chargeOrderResult.getValue());
                        if (TextUtils.isEmpty(safePayOrder)) {
                        	PayLogger.startPayRequest(this.waitPage.getContext(), ChargeType.alipayapk,
                                    "online(aliapk) get safe pay link fail", chargeOrderResult.getKey(), null, this.waitPage.appEntry);
                            waitPage.postWaitFailed();
                        	return;
                        }
                        // If the SDK payment fails, the flow falls back to web Alipay with a
                        // prompt, logging the status text that AlipayResultHandler left in
                        // waitPage.
                        if (!payWithAlipaySdk(safePayOrder)) {
                        	PayLogger.startPayRequest(this.waitPage.getContext(), ChargeType.alipayapk,
                        		"online(aliapk) call alipay fail", chargeOrderResult.getKey(), this.waitPage.statusText, this.waitPage.appEntry);
                        	payAliwap(amount, true, ResourceManager.getInstance().getString(67385652));
                    		return;
                        }
                        // The SDK reply alone does not finish the order; the server-side charge
                        // status is polled before the game order is submitted.
                        pollChargeOrder(chargeOrderResult.getKey());
                	} else {
                		payAliwap(amount, false, null);
                	}
                }
            }
        } catch (Exception ex2) {
            this.waitPage.postWaitFailed();
            ex2.printStackTrace();
        }
    }

	/**
	 * Polls the charge order up to 30 times, sleeping 2 seconds before each query, so it gives up
	 * after about 60 seconds. On the first TRADE_SUCCESS it submits the game order and, on code
	 * 200, shows the acknowledgement before postWaitSucceeded; a non-200 code is logged and fails.
	 * A null query result counts as not yet paid.
	 */
	private void pollChargeOrder(String chargeOrder) {
		for (int count = 30; count > 0; count--) {
	        try {
	            // An interrupted sleep is only logged and the query still runs, so interruption
	            // does not shorten the polling.
	            Thread.sleep(2000);
	        } catch (InterruptedException ex) {
	            ex.printStackTrace();
	        }
	        QueryChargeOrderResult queryResult = ProtocolApi.queryChargeOrder(this.waitPage.getContext(), chargeOrder, this.waitPage.appEntry);
	        if (queryResult != null && queryResult.getStatus() == ChargeStatus.TRADE_SUCCESS) {
	            StatusInfo status = submitOrder(this.orderInfo.getOrderId(), null);
	            if (status.getCode() == 200) {
	            	showAckDialog();
	                this.waitPage.postWaitSucceeded();
	            } else {
	            	PayLogger.startPayRequest(this.waitPage.getContext(), ChargeType.alipayapk,
	                        "online(aliapk) pay order fail", chargeOrder, "" + status.getCode(), this.waitPage.appEntry);
	                this.waitPage.postWaitFailed();
	            }
	            return;
	        }
		}
		// Reached only when all 30 queries miss TRADE_SUCCESS.
		PayLogger.startPayRequest(this.waitPage.getContext(), ChargeType.alipayapk,
                "online(aliapk) query charge order result fail", chargeOrder, null, this.waitPage.appEntry);
        this.waitPage.postWaitFailed();
	}
}
