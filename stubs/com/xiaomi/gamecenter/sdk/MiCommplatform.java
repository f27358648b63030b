// Stand-in for the Xiaomi game SDK (sign-in and billing, not served here): answers at once, reaches no Xiaomi service.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
	private static MiCommplatform instance;
	private final MiAppInfo appInfo;
	/** What a login answers with: code 0 with this account, or the code a caller sets. */
	public int loginCode = 0;
	public MiAccountInfo account = new MiAccountInfo(1L, "stand-in-session");
	/** Unpaid unless a test's own call sets another code. */
	public int payCode = -18003;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform(appInfo);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public MiAppInfo getAppInfo() {
		return appInfo;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle roleInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(10001);
	}
}
