// Stand-in for the alternative login SDK's login callback.
package com.gamePlatform.gamesdk.interfa;

import android.content.Intent;

public interface ITopSDKEventsListener {
	void onEventDispatch(int code, Intent data);
}
