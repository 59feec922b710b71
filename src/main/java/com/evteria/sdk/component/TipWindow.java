/*
 * Shows a translucent text banner at the top centre of the screen, added directly to the
 * WindowManager rather than to a layout. The constructor builds and adds the banner. Closing is
 * left to the supplied handler, or to a timer on the main looper when there is no handler. tipView
 * doubles as the "is shown" flag that close checks.
 */
package com.evteria.sdk.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.game.sdk.ResourceManager;

/**
 * 登录后的提示浮窗：在屏幕上方显示登录的账号。
 * 有 handler 时由它的 10000 消息（ViewTipWindow 的定时或点击）关闭；没有 handler 时 4 秒后自己关闭。
 */
public class TipWindow {
    // 提示文字，格式参数为账号昵称
    private static final int tipText = -1311656856;

    private final WindowManager windowManager;
    private final Handler handler;
    private TextView tipView;

    public TipWindow(Context context, boolean showDialog, MiAppEntry app, Handler handler) {
        this.handler = handler;
        // This is set before the early return, so close() can still be called when nothing was
        // shown. In that case tipView stays null and close does nothing.
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (!showDialog || app == null || app.getAccount() == null) {
            return;
        }
        TextView text = new TextView(context);
        // The resource string is a format pattern, and the nickname fills its placeholder.
        text.setText(String.format(ResourceManager.getInstance().getString(tipText), app.getAccount().getNikename()));
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(24, 12, 24, 12);
        text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeNow();
            }
        });

        // An Activity context can use an ordinary application window, while any other context
        // needs the overlay type. FLAG_NOT_FOCUSABLE keeps key input with the window underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        try {
            windowManager.addView(text, lp);
            // The field is assigned only after addView succeeds, so a failed add leaves close() as
            // a no-op instead of removing a view that was never added.
            tipView = text;
        } catch (RuntimeException e) {
            // 不在 Activity 中且没有浮窗权限时无法显示
            e.printStackTrace();
            return;
        }
        // When a handler is given, nothing here times the banner out; it stays until close is
        // called.
        if (handler == null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    close();
                }
            }, 4000L);
        }
    }

    private void closeNow() {
        if (handler != null) {
            handler.sendEmptyMessage(10000);
        } else {
            close();
        }
    }

    /**
     * 关闭浮窗，可以重复调用
     */
    public void close() {
        if (tipView != null) {
            // Clearing the field after removal means that repeated calls, for example a tap and
            // then the timer, remove the view only once.
            windowManager.removeView(tipView);
            tipView = null;
        }
    }
}
