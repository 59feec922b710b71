package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;

/**
 * 支付等待页面的消息处理.
 *
 */
class PropsWaitPageHandler extends Handler {
    final ViewPayWaitPageProps page;

    PropsWaitPageHandler(ViewPayWaitPageProps propsPage) {
        this.page = propsPage;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Same codes as WaitPageHandler, plus 10004 for an order already bought (-18005). Other
        // codes are dropped.
        // Overriding dispatchMessage without super means posted Runnables never run. The
        // no-argument constructor binds it to the creating thread's looper.
        switch (msg.what) {
            case 10000:
                page.showProgress();
                page.startWaitTask();
                break;
            case 10001:
                ResourceManager rm = ResourceManager.getInstance();
                String hint = rm.getString(-1016918260);
                Toast.makeText(page.context, hint, Toast.LENGTH_LONG).show();
                break;
            case 10002:
                page.onWaitSucceeded();
                break;
            case 10003:
                page.onWaitFailed();
                break;
            case 10004:
                page.onWaitFinished();
                break;
        }
    }
}
