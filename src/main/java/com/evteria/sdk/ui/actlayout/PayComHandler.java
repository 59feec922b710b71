/*
 * Updates ViewPayComForAli's pay layout, title bar and flags for each numeric code posted by the
 * countdown, query and balance threads. 20000 opens the waiting view and starts the countdown.
 * PayCountdownThread then sends 50000 each second, 30000 when few seconds remain and 40000 at the
 * end. 40000 posts 70000, which clears resultPending and submits again. PayQueryThread answers
 * with 80000 on success, 90003 while payment is still awaited, and 60000 otherwise. 90001 starts a
 * balance query, whose answer arrives as 90002.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

class PayComHandler extends Handler {

    final ViewPayComForAli owner;

    PayComHandler(ViewPayComForAli owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        int what = msg.what;

        switch (what) {
        case 20000:
            // 显示提交支付请求的loading界面
            owner.setupPayLayout();
            String desc = ResourceManager.getInstance().getString(-1433823096);
            owner.payLayout.showResult(ChargeStatus.WAIT_BUYER_PAY, desc, null);
            // Submit stays disabled until PayCountdownThread sends 30000.
            owner.payLayout.setSubmitEnabled(false);
            owner.startCountdown();
            break;

        case 30000:
            // 允许取消
            owner.payLayout.setSubmitEnabled(true);
            owner.invalidate();
            break;

        case 40000:
            // 倒计时结束
            owner.payLayout.setCountdownVisible(false);
            owner.payLayout.setProgressVisible(false);
            owner.payLayout.setCancelVisible(true);
            owner.invalidate();

            // 重新查询订单
            owner.handler.sendEmptyMessage(70000);
            break;

        case 50000:

            // arg1 carries the owner's current retryCount. For example, 7 is shown as "7".
            owner.payLayout.setCountdownText(msg.arg1 + "");

            break;

        case 60000:
            // Reached from PayQueryThread when the query returns null or an unexpected status.
            // Unlike 90000, this shows the progress view again and hides cancel.
            owner.dismissProgressDialog();

            owner.payLayout.setProgressVisible(true);
            owner.payLayout.setCancelVisible(false);
            owner.payLayout.setCountdownVisible(false);
            owner.payLayout.showResult(ChargeStatus.TRADE_FAIL, ResourceManager.getInstance()
                    .getString(1011003066), null);
            break;

        case 70000:
            // 尝试重新查询
            owner.resultPending = false;
            // Clearing resultPending just before this call makes a still-running
            // PayCountdownThread leave its loop at its next check.
            owner.submitPayAli();
            break;

        case 80000:

            // 支付成功
            owner.paySuccess = true;
            owner.dismissProgressDialog();
            owner.titleBarView.setRightButtonVisible(false);
            owner.payLayout.setProgressVisible(false);
            owner.payLayout.setCancelVisible(true);
            owner.payLayout.setCountdownVisible(false);

            // obj is the balance Double attached by PayQueryThread, so code holds the balance as
            // text. It is null if the balance query returned null.
            String code = null;
            if (msg.obj != null) {
                code = String.valueOf(msg.obj);
            }
            String pay_success = ResourceManager.getInstance().getString(
                    -1821407244);
            // arg1 is result.getCode() from PayQueryThread, divided by 100 for display. For
            // example, 1250 becomes "12.5".
            String value = String.valueOf(msg.arg1 / 100.0);

            ChargeStatus status = ChargeStatus.TRADE_SUCCESS;
            String descript = String.format(ResourceManager.getInstance().getString(
                    1011003067), value);

            // The second line appears only when a balance came back. It fills the first
            // placeholder of the resource string with that text.
            String subDesc = code != null ? String.format(pay_success, code) : null;

            owner.payLayout.showResult(status, descript, subDesc);

            break;

        case 90000:
            // 支付失败
            owner.paySuccess = false;
            owner.titleBarView.setRightButtonVisible(false);
            owner.payLayout.setProgressVisible(false);
            owner.payLayout.setSubmitEnabled(false);
            owner.payLayout.setCancelVisible(true);
            String failDesc = ResourceManager.getInstance().getString(1011003064);
            owner.payLayout.showResult(ChargeStatus.TRADE_FAIL, failDesc, null);

            break;

        case 90001:

        	// Reports success with fixed text and no amount. A balance line, if any, is added
        	// later by the 90002 case.
        	owner.paySuccess = true;
            owner.titleBarView.setRightButtonVisible(false);
            owner.payLayout.setProgressVisible(false);
            owner.payLayout.setCancelVisible(true);
            owner.payLayout.setCountdownVisible(false);
            owner.payLayout.showResult(ChargeStatus.TRADE_SUCCESS, ResourceManager.getInstance()
                    .getString(1011003068), null);

            // 清理订单
            owner.startBalanceQuery();
            
            break;

        case 90002:

            owner.dismissProgressDialog();
            // 显示余额
            if (msg.obj != null) {
                // obj is the Double from PayBalanceThread. When it is null, the result view stays
                // unchanged, but the progress dialog has already been dismissed.
                double balancenum = (Double) msg.obj;
                String balanceFormat = ResourceManager.getInstance().getString(
                        -1821407244);
                ChargeStatus balanceStatus = ChargeStatus.TRADE_SUCCESS;
                String balanceDesc = ResourceManager.getInstance().getString(
                        1011003068);
                // Reuses the format resource from the 80000 case, but passes the raw double
                // instead of text.
                String desc2 = String.format(balanceFormat, balancenum);
                owner.payLayout.showResult(balanceStatus, balanceDesc, desc2);
            }

            break;

        case 90003:
            // Sent by PayQueryThread while the order still awaits payment. Submit is enabled again
            // so the user can retry, and the waiting status is shown.
            owner.dismissProgressDialog();
            owner.paySuccess = false;
            owner.payLayout.setProgressVisible(true);
            owner.payLayout.setSubmitEnabled(true);
            owner.payLayout.setCancelVisible(false);
            owner.payLayout.setCountdownVisible(false);
            String failDescr = ResourceManager.getInstance().getString(1011003069);
            owner.payLayout.showResult(ChargeStatus.WAIT_BUYER_PAY, failDescr, null);
            break;

        // Codes not listed above are ignored.
        default:
            break;
        }
    }
}
