package com.evteria.game.sdk;

import android.app.Application;

import com.evteria.g.sdk.service.AppEnvironment;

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
		try{
			ConfigLoader.init(this, new File(getFilesDir(), "xiaomi.cfg"));
		}catch (ConfigException e) {
			e.printStackTrace();
		}
		instance = this;
		AppInitializer.init(this,ResourceManager.getInstance().getString(813749391));
		super.onCreate();
		
		new CrashHandler(this);
		
	}
}
