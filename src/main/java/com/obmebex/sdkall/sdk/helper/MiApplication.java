package com.obmebex.sdkall.sdk.helper;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiApplication extends Application{

	@Override
	public void onCreate() {
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(MiHelper.appid);
		appInfo.setAppKey(MiHelper.appkey);
		MiCommplatform.Init(this, appInfo);
	}
}
