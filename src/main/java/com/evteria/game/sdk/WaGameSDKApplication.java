/*
 * Application entry point that sets up the SDK's shared singletons before any component runs, and
 * exposes itself through getInstance.
 */
package com.evteria.game.sdk;

import android.app.Application;
import android.content.IntentFilter;

import com.evteria.g.sdk.service.AppEnvironment;
import com.evteria.g.sdk.service.GlobalServiceReceiver;

import java.io.File;

import cn.com.evteria.basetool.io.IoUtils;

public class WaGameSDKApplication extends Application {
	private static WaGameSDKApplication instance;

	public static WaGameSDKApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		AppEnvironment.init(this);

		AccountStore.init(this);
		ResourceManager.init(this);
		IoUtils.init(null);
		// A config load failure is only printed, and startup goes on.
		try{
			ConfigLoader.init(this, new File(getFilesDir(), "xiaomi.cfg"));
		}catch (ConfigException e) {
			e.printStackTrace();
		}
		// Because instance is set before AppInitializer and CrashHandler run, getInstance already
		// returns this during them.
		instance = this;
		AppInitializer.init(this,ResourceManager.getInstance().getString(813749391));
		super.onCreate();
		
		new CrashHandler(this);
		
		// 系统广播只能由运行时注册的接收者收到，再交给 GlobalService
		IntentFilter filter = new IntentFilter("android.accounts.LOGIN_ACCOUNTS_CHANGED");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(new GlobalServiceReceiver(), filter);
	}
}
