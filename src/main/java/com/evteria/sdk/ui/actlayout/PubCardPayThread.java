/*
 * Charges a prepaid card off the main thread. It checks the typed card data, creates a charge
 * order, posts the card to the server, then polls the order until its status is final. No view is
 * touched here; each outcome is posted to card.handler as one message code and handled on the main
 * thread. The thread writes card.payType, which it shares with the page: the key names the order
 * in status queries, and the value goes with the card post. Every path that ends posts exactly one
 * message.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.PayLogger;
import com.evteria.g.sdk.entry.ChargeSubjectType;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

/**
 * Worker that submits a prepaid-card charge and reports each outcome to card.handler by message
 * code.
 */
class PubCardPayThread extends Thread
{
    
    /**
     * The page whose inputs, settings and handler this thread reads, and whose payType it writes.
     */
    final ViewPubPayForCard card;
    
    PubCardPayThread(final ViewPubPayForCard card)
    {
        super();
        this.card = card;
    }
    
    @Override
    public void run()
    {
        // Recorded and saved before any check, so every attempt overwrites card_start_time,
        // including ones rejected below.
        this.card.sdkInstance.put("card_start_time", String.valueOf(System.currentTimeMillis()));
        this.card.sdkInstance.save();
        
        String cardNumber = this.card.cardInputView.getUsername();
        String password = this.card.cardInputView.getPassword();
        
        // Checks run in order: empty fields (30000), card validation (60000), then no amount
        // selected, i.e. -1 (40000).
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(password))
        {
            this.card.handler.sendEmptyMessage(30000);
            return;
        }
        
        if (!this.card.validateCardNumber(cardNumber, password))
        {
            this.card.handler.sendEmptyMessage(60000);
            return;
        }
        
        // Any value other than -1 is used as the order amount unchanged, with no range check here.
        int requestMount = this.card.getSelectedAmount();
        
        if (requestMount == -1)
        {
            this.card.handler.sendEmptyMessage(40000);
            return;
        }
        
        // Cleared first so a failed submit leaves payType null instead of the previous order.
        this.card.payType = null;
        
        // The intent's orderId is passed where the other order calls pass a product id.
        String chargeOrderId =
            this.card.getRequestIntent().getStringExtra("orderId");
        
        ChargeOrder co =
            ChargeOrder.createOrder(this.card.getContext(),
                ChargeTypeManager.ChargeType.cardpay,
                ChargeSubjectType.CHARGE_ONLY,
                chargeOrderId,
                requestMount,
                null,
                this.card.appEntry);
        
        // A null reply means no order exists, so the card is never posted in that case.
        this.card.payType = ProtocolApi.submitChargeOrder(this.card.getContext(), co, this.card.appEntry);
        
        if (this.card.payType == null)
        {
            // Logged without an order key, since none was created; the page then gets 50000.
            PayLogger.startPayRequest(this.card.getContext(), ChargeTypeManager.ChargeType.cardpay, "card onle cahrge create chargeorder fail", null, null, this.card.appEntry);
            this.card.handler.sendEmptyMessage(50000);
        }
        else
        {
            // The carrier chosen on the page is read only now, after the order exists, and is sent
            // along with the card data.
            String cardType = this.card.cardTypeSelector.getSelectedCarrier();
            // payType.getValue() identifies the new order in the card post; the status queries
            // below use getKey() instead.
            String ret =
                ProtocolApi.httpPostCard(this.card.payType.getValue(),
                    cardType,
                    cardNumber,
                    password);
            
            // Only the exact reply "SUCCESS" starts polling. A null reply or anything else is
            // logged and ends with 70000.
            if (ret != null && ret.equals("SUCCESS"))
            {
                QueryChargeOrderResult result = null;
                // Polls every 2 s with no attempt limit while the status stays WAIT_BUYER_PAY. A
                // null reply, TRADE_CLOSED or any other status is logged and ends with 70000.
                while (true)
                {
                    // Each pass makes a fresh blocking query, and the status it returns decides
                    // whether the loop ends.
                    result =
                        ProtocolApi.queryChargeOrder(this.card.getContext(),
                            this.card.payType.getKey(),
                            this.card.appEntry);
                    
                    if (result == null)
                    {
                        PayLogger.startPayRequest(this.card.getContext(), ChargeTypeManager.ChargeType.cardpay, "card only charge query charge order fail1", this.card.payType.getKey(), null, this.card.appEntry);
                        this.card.handler.sendEmptyMessage(70000);
                        return;
                    }
                    else if (result.getStatus() == ChargeStatus.TRADE_SUCCESS)
                    {
                        // arg1 is the requested amount ×100 (30 becomes 3000) so the handler can
                        // compare it with result.getCode() in arg2.
                        this.card.handler.sendMessage(this.card.handler.obtainMessage(80000,
                            requestMount * 100
                            , result.getCode()));
                        // break leaves the loop and run() returns, so 80000 is the last message of
                        // a successful charge.
                        break;
                    }
                    else if (result.getStatus() != ChargeStatus.WAIT_BUYER_PAY)
                    {
                        // TRADE_CLOSED and every other final status both post 70000; only the log
                        // text tells them apart.
                        if (result.getStatus() == ChargeStatus.TRADE_CLOSED)
                        {
                            PayLogger.startPayRequest(this.card.getContext(), ChargeTypeManager.ChargeType.cardpay, "card only charge query order timeout", this.card.payType.getKey(), null, this.card.appEntry);
                            this.card.handler.sendEmptyMessage(70000);
                        }
                        else
                        {
                            PayLogger.startPayRequest(this.card.getContext(), ChargeTypeManager.ChargeType.cardpay, "card only charge query charge order fail2", this.card.payType.getKey(), null, this.card.appEntry);
                            this.card.handler.sendEmptyMessage(70000);
                        }
                        return;
                    }
                    
                    try
                    {
                        // An interrupt only cuts this sleep short; the loop keeps polling.
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                // A null reply is logged as the text "null", because string concatenation turns
                // null into that word.
                PayLogger.startPayRequest(this.card.getContext(), ChargeTypeManager.ChargeType.cardpay, "card only charge request errcode" + ret, this.card.payType.getKey(), null, this.card.appEntry);
                this.card.handler.sendEmptyMessage(70000);
            }
        }
    }
    
}
