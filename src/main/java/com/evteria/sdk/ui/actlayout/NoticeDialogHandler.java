/*
 * Builds and shows the payment notice that showNoticeDialog waits on. For message 50000 it stacks
 * a text block above a row holding a checkbox and its label. It wires the checkbox to
 * DontShowCheckListener and the positive button to NoticeConfirmListener, then shows the dialog.
 * Every other message is dropped, because dispatchMessage is overridden without passing messages
 * on to handleMessage.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.service.AppEnvironment;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;

class NoticeDialogHandler extends Handler
{
    
    final AliPayOfflineTask task;
    
    NoticeDialogHandler(AliPayOfflineTask task, Looper looper)
    {
        super(looper);
        this.task = task;
    }
    
    @Override
    public void dispatchMessage(Message msg)
    {
        if (msg.what == 50000)
        {
            ConfigLoader config = ConfigLoader.getInstance();
            Dialog dialog = null;
            
            LinearLayout dlgView = new LinearLayout(this.task.props.getContext());
            dlgView.setOrientation(LinearLayout.VERTICAL);
            
            LabelTextView dlgContent = new LabelTextView(this.task.props.getContext());
            // Black text when AppEnvironment.isMiuiSupported() is true and white otherwise; the
            // checkbox label follows the same rule.
            if (AppEnvironment.isMiuiSupported())
            {
                dlgContent.setTextColor(Color.BLACK);
            }
            else
            {
                dlgContent.setTextColor(Color.WHITE);
            }
            dlgContent.setTextResId(67385654);
            
            LinearLayout.LayoutParams ctlLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ctlLayoutParams.setMargins(BaseActView.scaleByRatio(10),
                BaseActView.scaleByRatio(10),
                BaseActView.scaleByRatio(10),
                BaseActView.scaleByRatio(10));
            dlgView.addView(dlgContent, ctlLayoutParams);
            
            LinearLayout checkRow =
                new LinearLayout(this.task.props.getContext());
            
            // No orientation is set on the row, so it keeps LinearLayout's horizontal default and
            // the label sits beside the checkbox.
            dlgView.addView(checkRow,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            
            CheckBox checkbox = new CheckBox(this.task.props.getContext());
            
            // A new params object rather than an edit of the old one, so the checkbox and label
            // margins do not change the text block already added with it.
            ctlLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ctlLayoutParams.leftMargin = BaseActView.scaleByRatio(20);
            checkRow.addView(checkbox, ctlLayoutParams);
            
            // Each toggle is saved right away by the listener, not when the dialog is confirmed.
            checkbox.setOnCheckedChangeListener(new DontShowCheckListener(this, config));
            
            LabelTextView checkboxText = new LabelTextView(this.task.props.getContext());
            if (AppEnvironment.isMiuiSupported())
            {
                checkboxText.setTextColor(Color.BLACK);
            }
            else
            {
                checkboxText.setTextColor(Color.WHITE);
            }
            checkboxText.setTextResId(67385655);
            
            ctlLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ctlLayoutParams.leftMargin = BaseActView.scaleByRatio(5);
            checkRow.addView(checkboxText, ctlLayoutParams);
            
            // Non-cancelable so back and outside taps cannot close it; the positive button is the
            // way out, and its listener is what releases the waiting worker.
            dialog =
                new AlertDialog.Builder(this.task.props.getContext()).setTitle(ResourceManager.getInstance().getString(524717180))
                    .setView(dlgView)
                    .setPositiveButton(ResourceManager.getInstance().getString(-1378810209), new NoticeConfirmListener(this))
                    .setCancelable(false)
                    .create();
            
            dialog.show();
        }
    }
}
