// Stand-in for the alternative login SDK's exit callback.
package com.gamePlatform.gamesdk.interfa;

public interface IExitEventsListener {
	void onExitEventDispatch();
}
