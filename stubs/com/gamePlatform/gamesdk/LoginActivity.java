// Stand-in for the alternative login SDK's login page (a sign-in service, not served here): answers at once with its user.
package com.gamePlatform.gamesdk;

import android.app.Activity;
import android.content.Intent;

import com.gamePlatform.gamesdk.entity.User;
import com.gamePlatform.gamesdk.interfa.ITopSDKEventsListener;

public class LoginActivity {
	/** The user a login answers with; a caller may set it. */
	public static User user = new User("1", "stand-in-openuid", "player", "0", "0", "stand-in-sign");

	public static void login(int code, ITopSDKEventsListener listener, Activity activity) {
		listener.onEventDispatch(code, new Intent().putExtra("user", user));
	}
}
