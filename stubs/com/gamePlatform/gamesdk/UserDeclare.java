// Stand-in for the alternative login SDK's state.
package com.gamePlatform.gamesdk;

public class UserDeclare {
	/** The stand-in's login answers at once, so no login page is ever showing. */
	public static boolean isLoginActivity() {
		return false;
	}
}
