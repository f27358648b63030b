// Stand-in for the alternative login SDK's exit page: confirms at once.
package com.gamePlatform.gamesdk;

import android.content.Context;

import com.gamePlatform.gamesdk.interfa.IExitEventsListener;

public class ExitActivity {
	public static void exit(Context context, IExitEventsListener listener) {
		listener.onExitEventDispatch();
	}
}
