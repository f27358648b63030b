package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gamePlatform.gamesdk.ExitActivity;
import com.gamePlatform.gamesdk.LoginActivity;
import com.gamePlatform.gamesdk.UserDeclare;
import com.gamePlatform.gamesdk.entity.User;
import com.gamePlatform.gamesdk.interfa.IExitEventsListener;
import com.gamePlatform.gamesdk.interfa.ITopSDKEventsListener;
import com.gamePlatform.gamesdk.manager.UserManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.dexutils.ShwoActivity;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.helper.MiHelper;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import org.json.JSONException;
import org.json.JSONObject;

public class XMRequest extends AllMainRequest {
	private static XMRequest instance;
	private String uid;
	public static final String TAG = XMRequest.class.getSimpleName();
	ActionsResponse actionsResponse;
	String orderId;

	RoleInfos roleInfos = new RoleInfos();
	
	 private User user;
	private String loginSwitch = "";
	private String webPaySwitch= "";

	private XMRequest(Context mCtx) {
		super(mCtx);
		
		Constants.getInstance().setDebug(false);
		Constants.getInstance().setLogFalg(false);
		Constants.channel = Utils.getMeTaData(mCtx, "com_game_channel");
	}

	public static XMRequest getInstance(Context mCtx) {
		Log.e(TAG, "----------------------- QuanYouRequest getInstance -------------------------");
		if (instance == null) {
			instance = new XMRequest(mCtx);
		}
		return instance;
	}

	@Override
	public String getSDKVersionName() {
		return MiHelper.SDK_VERSION;
	}

	@Override
	public String getTargetPlatgormId() {
		return MiHelper.PLATFORM_ID;
	}

	@Override
	public void doThridInit(OnThirdSdkListener listener) {
		Log.e(TAG, "------- QuanYouRequest init ------");
		loginSwitch = getplatformInfo().apexl;
		webPaySwitch = getplatformInfo().apexp;
		Constants.webPayUrl = getplatformInfo().yysqp;
		
		if (loginSwitch.equals("1")) {
			Constants.channel = "160068";
		}
		listener.onInitSucces();
	}

	@Override
	public void doThirdLogin(OnThirdSdkListener listener) {
		Log.e(TAG, "------ QuanYouRequest login -------");
		if (loginSwitch.equals("1")) {
			if(!UserDeclare.isLoginActivity()) {
				LogUtil.log("------ login 1 ------");
				LoginActivity.login(10002, loginCallBack, (Activity) mCtx);
			}
		}else {
			miLogin();
		}
	}
	
	private void miLogin() {
		MiCommplatform.getInstance().miLogin((Activity) mCtx, new OnLoginProcessListener() {
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				switch (code) {
				case 0:
					uid = accountInfo.getUid() + "";
					checkToken(uid, accountInfo.getSessionId());
					break;
				case -102:
				case -12:
					getTargetsdkListener().onLoginFail("登录失败！", -26);

					break;
				case -18006:
					break;
				default:
					// 其他： 登录失败
					getTargetsdkListener().onLoginFail("登录失败！", -26);
					break;
				}

			}
		});
	}
	
	private void checkToken(String uid, String session) {
		Args args = new Args();
		args.args = getJsonStr(uid, session);

		checkTokenByServer(args);
	}
	
	private void checkToken(String userid, String openuid, String nickname, String sex, String logintime, String sign) {
		Args args = new Args();
		args.args = getJsonStr(userid, openuid,nickname,sex,logintime,sign);

		checkTokenByServer(args);
	}
	
    ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {
		
		@Override
		public void onEventDispatch(int code, Intent data) {
			LogUtil.log("------ loginCallBack 1 ------");
            user =(User)data.getSerializableExtra("user");
            if (user !=null) {
               LogUtil.log("Sdk-user-->"+ user.toString());

				String openuid = user.getOpenuid();
				String nickname = user.getNickname();
				String sex = user.getSex() ;
				String logintime = user.getLogintime();
				String sign = user.getSign();
						
				uid =user.getUserid();
						
				checkToken(uid, openuid,nickname,sex,logintime,sign);
            }
		}
	};
	
	private String getJsonStr(String uid, String session) {
		String json = "";
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("session", session);

			json = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	private String getJsonStr(String userid, String openuid, String nickname, String sex, String logintime, String sign) {
		String json = "";
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", userid);
			obj.put("openuid", openuid);
			obj.put("nickname", nickname);
			obj.put("sex", sex);
			obj.put("logintime", logintime);
			obj.put("Sign", sign);

			json = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public void loadEmptyData2(int what, Response response) {
		hideDialog();
		LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
	}

	@Override
	public void loadData2(int what, Response response) {
		LogUtil.log("----------- TargetRequest callback -----------");
		LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);

		CallbackInfo callbackInfo = new CallbackInfo();
		LoginResponse loginResponse = (LoginResponse) response;
		if (loginResponse != null) {
			actionsResponse = loginResponse.getData();
		}
		UserInfos infos = actionsResponse.getArgs();
		LogUtil.log("args-->>" + infos.toString());

		// checkToken
		if (response.getCode() == 15) {
			hideDialog();
			callbackInfo.userId = uid;
			callbackInfo.platformUserId = uid;
			LogUtil.log("check token back--->>>" + callbackInfo.userId + " | " + callbackInfo.platformUserId);
			getTargetsdkListener().onLoginSuccess(callbackInfo);
		} else {
			hideDialog();
			getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
		}
	}

	@Override
	public void doThridLogout(OnThirdSdkListener listener) {
		getTargetsdkListener().onLogoutSuccess();
	}

	@Override
	public void showFlaot(Activity currentAct) {

	}

	@Override
	public void hideFlaot(Activity currentAct) {

	}

	@Override
	public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener) {
		orderId = chargeResult.orderId;
		if(webPaySwitch.equals("1") && chargeResult.qyPy != null && chargeResult.qyPy.equals("1")) {
			String str = getSession().userId + "#" + Utils.getNOXMeTaData(mCtx, "com_game_name") + "#" + roleInfos.getServerId() + "#" + Constants.channel + "#" + roleInfos.getRoleId() + "#"
					+ roleInfos.getRoleName() + "#" + payInfo.getMoney() + "#" + payInfo.getCallBackStr() + "#" + Utils.getNOXMeTaData(mCtx, "com_pakage_num");
			LogUtil.log("str--->>>"+str);
			
			Intent intent = new Intent(this.mCtx,ShwoActivity.class);
			intent.putExtra("data", str);
			mCtx.startActivity(intent);
			
		}else {
			MiBuyInfoOnline miBuyInfoOnline = new MiBuyInfoOnline();
			miBuyInfoOnline.setCpOrderId(chargeResult.orderId);
			miBuyInfoOnline.setCpUserInfo("extinfo");
			miBuyInfoOnline.setMiBi(payInfo.getMoney());

			Bundle mBundle = new Bundle();
			mBundle.putString("balance", "");// 米币余额
			mBundle.putString("vip", "0");
			mBundle.putString("lv", roleInfos.getRoleLevel());
			mBundle.putString("partyName", "");// 工会名称
			mBundle.putString("roleName", roleInfos.getRoleName());
			mBundle.putString("roleId", roleInfos.getRoleId());
			mBundle.putString("serverName", roleInfos.getServerName());
			MiCommplatform.getInstance().miUniPayOnline((Activity) mCtx, miBuyInfoOnline, mBundle,
					new OnPayProcessListener() {

						public void finishPayProcess(int code) {

							switch (code) {
							case 0:
								getTargetsdkListener().onPaySuccess(orderId);
								break;
							case -18004:
								getTargetsdkListener().onPayFail("支付取消！", -35);

								break;
							case -18003:
								getTargetsdkListener().onPayFail("支付失败！", -36);

								break;
							case -18006:
								break;
								
							default:
								getTargetsdkListener().onPayFail("支付失败！", -36);

								break;
							}
						}

					});
		}
	}

	@Override
	public void doThridExit(OnThirdSdkListener listener) {
		if (loginSwitch.equals("1")) {
			ExitActivity.exit(mCtx, new IExitEventsListener() {

				@Override
				public void onExitEventDispatch() {
					getTargetsdkListener().onExitSuccess();
				}
			});
		}else {
			MiCommplatform.getInstance().miAppExit((Activity) mCtx, new OnExitListner() {

				@Override
				public void onExit(int errorCode) {
					Log.e("errorCode===", errorCode + "");
					if (errorCode == 10001) {
						getTargetsdkListener().onExitSuccess();
					}
				}

			});
		}

	}

	@Override
	public boolean isexitbyExitView() {
		return true;
	}

	@Override
	public void sdkRoleInfo(RoleInfos roleInfo) {
		super.sdkRoleInfo(roleInfo);
		if (roleInfo != null) {
			roleInfos = roleInfo;
			switch (roleInfo.getInfoType()) {
			case 0:
				if (roleInfo.getServerId() != null) {
					if (loginSwitch.equals("1")) {
						UserManager.setRole(mCtx, roleInfo.getRoleId(), roleInfo.getRoleName());
					}
				}
				break;
			case 1:
				if (roleInfo.getServerId() != null) {
					if (loginSwitch.equals("1")) {
						UserManager.setServer(mCtx, roleInfo.getServerId(), roleInfo.getServerName());
					}
				}
				break;
			case 2:
				if (roleInfo.getServerId() != null) {
					if (loginSwitch.equals("1")) {
						try {
							UserManager.setRank(mCtx, roleInfo.getRoleLevel());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void sdkSwitchUser() {
		getTargetsdkListener().onLogoutSuccess();
		if (loginSwitch.equals("1")) {
			LoginActivity.login(10001, loginCallBack, (Activity) mCtx);
		}else {
			miLogin();
		}
	}

	@Override
	public void setcurrentmCtx(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}


	@Override
	public void sdkDestroy() {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onReStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

}
