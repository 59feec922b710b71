/*
 * Started service that maps each known action to a BaseTask and posts it to TaskDispatcher under a
 * fixed name at Thread.MIN_PRIORITY. The task runs there rather than in onStartCommand. Unknown
 * actions are ignored, and binding is not offered, since onBind returns null.
 */
package com.evteria.g.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evteria.game.sdk.TaskDispatcher;

/**
 * 全局服务，用于统计上报、处理关联账户变化以及显示提示窗口
 * <p/>
 * 1. android.accounts.LOGIN_ACCOUNTS_CHANGED 处理关联账户变化
 * 2. com.evteria.g.sdk.report 统计上报
 * 3. com.evteria.g.sdk.tipwidow 显示提示窗口
 * 4. android.net.conn.CONNECTIVITY_CHANGE 检查升级
 *
 */
public class GlobalService extends Service {


    private void handleIntent(Intent intent) {
        final String action = intent.getAction();

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            TaskDispatcher.post("_checkupgrade_", new ConnectChangeCheckUpgrade(intent, this), Thread.MIN_PRIORITY);
        } else if ("com.evteria.g.sdk.report".equals(action)) {
            TaskDispatcher.post("_report_", new ReportTask(intent, this), Thread.MIN_PRIORITY);
        } else if ("android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action)) {
            TaskDispatcher.post("_accountchange_", new AccountChangeTask(intent, this), Thread.MIN_PRIORITY);
        } else if ("com.evteria.g.sdk.tipwidow".equals(action)) {
            TaskDispatcher.post("_tipwindow_", new TipWindowTask(intent, this), Thread.MIN_PRIORITY);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty action does nothing. START_NOT_STICKY means the system does
        // not recreate the service with a null intent after killing it.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            handleIntent(intent);
        }
        return START_NOT_STICKY;
    }


}
