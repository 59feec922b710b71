/*
 * Receives the Alipay SDK result on the given looper, stores the extracted status in task.props,
 * sets task.paySuccess, and wakes the thread waiting on task.alipayLock.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AliPayOfflineResultHandler extends Handler
{
    
    final AliPayOfflineTask task;
    
    AliPayOfflineResultHandler(final AliPayOfflineTask task, final Looper looper)
    {
        super(looper);
        this.task = task;
    }
    
    @Override
    public void dispatchMessage(final Message msg)
    {
        // what 1 is the code passed to the Alipay SDK call. For example,
        // "resultStatus={9000};memo={}" yields "{9000}", the only value taken as success.
        if (msg.what == 1)
        {
            String result = (String)msg.obj;
            try
            {
                // takes the text between "resultStatus=" and ";memo="
                task.props.resultStatus = "resultStatus=";
                // props.resultStatus briefly holds the marker itself, so that its length gives the
                // start offset of the value. After this line it holds the extracted status
                // instead.
                task.props.resultStatus =
                    result.substring(result.indexOf(task.props.resultStatus)
                        + (task.props.resultStatus.length())
                        , result.indexOf(";memo="));
                
                // A status that is present but different from "{9000}", such as "{6001}", sets
                // paySuccess to false.
                task.paySuccess = "{9000}".equals(task.props.resultStatus);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The lock is notified even if parsing throws (e.g. no ";memo="), so
                // payWithAlipaySdk is woken. paySuccess then keeps its previous value.
                synchronized (task.alipayLock)
                {
                    try
                    {
                        task.alipayLock.notifyAll();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        // This is called for every code, so other what values still reach handleMessage and
        // callbacks. What 1 also goes on to the default dispatch after the lock is released.
        super.dispatchMessage(msg);
    }
    
}
