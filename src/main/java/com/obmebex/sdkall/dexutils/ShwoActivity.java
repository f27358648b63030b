package com.obmebex.sdkall.dexutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShwoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getUrl(getIntent().getStringExtra("data"));
		LogUtil.log("shwo url-->>" + url);

		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(llp);
		linearLayout.setBackgroundColor(Color.WHITE);

		final WebView webView = new WebView(this);
		webView.setLayoutParams(llp);

		linearLayout.addView(webView);
		
		setContentView(linearLayout);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setAllowFileAccess(true);
		    
		webView.getSettings().setBuiltInZoomControls(false);
		    
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setBlockNetworkImage(false); 
		webView.getSettings().setUseWideViewPort(true); 
		webView.getSettings().setSupportZoom(true);//设置可以支持缩放  
		webView.getSettings().setLoadWithOverviewMode(true);//设置加载进来的页面自适应手机屏幕  
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webView.requestFocus(); 
		webView.setWebChromeClient(new WebChromeClient()); 
		webView.setWebViewClient(new WebViewClient() {	
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag = true;
				LogUtil.log("show url--->>" + url);
				
				if(url.contains("api.ulopay.com")) {
				}
				if(url.startsWith("weixin://wap/pay?")) {
					if(isWeixinAvilible(ShwoActivity.this)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
						startActivity(intent);
					}else {
						Toast.makeText(getApplicationContext(), "请先安装微信客户端再尝试！", Toast.LENGTH_LONG).show();
					}
					
				} else if (url.contains("alipays://platformapi") && checkAliPayInstalled(ShwoActivity.this)) {
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
	                startActivity(intent);  
	            }else if (url.contains("pay-portal.example/payBack")) {
	            	Toast.makeText(getApplicationContext(), "充值已完成，请回到游戏确认到账情况（可能会出现延迟情况，请耐心等待）", 3).show();
	            	new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							finish();
						}
					}, 1000);
	            	flag = super.shouldOverrideUrlLoading(view, url);
	            }
	            else{
	            	flag = super.shouldOverrideUrlLoading(view, url);
	            }
				
				return flag;
			}
			
		});
		
		webView.loadUrl(url);
	}
	
	 //判断支付宝客户端是否已安装
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    
    /**
     *  判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

	private String getUrl(String data) {
		LogUtil.log("data-->>" + data);
		String[] param = data.split("#");
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("username", param[0]);
			map.put("game", param[1]);
			map.put("server", param[2]);
			map.put("channel", param[3]);
			map.put("roleid", param[4]);
			map.put("rolename", param[5]);
			map.put("amount", param[6]);
			map.put("info", param[7]);
			map.put("apknum", param[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<String> list = new ArrayList<String>(map.keySet());

		Collections.sort(list);

		LogUtil.log("------------------");

		StringBuffer sb = new StringBuffer();
		StringBuffer append = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + "=" + map.get(list.get(i)));
			append.append("&" + list.get(i) + "=" + map.get(list.get(i)));
		}

		LogUtil.log("---sb=====" + sb);
		String md5string = MD5Utils.stringToMD5(sb.toString());
		LogUtil.log("---md5string=====" + md5string);
		append.append("&sign=" + md5string);
		LogUtil.log("---append --" + append.toString());

		return Constants.webPayUrl + append.toString();
	}
}
