// Stand-in for the alternative login SDK's role reports: keeps what it is given.
package com.gamePlatform.gamesdk.manager;

import android.content.Context;

public class UserManager {
	public static String roleId;
	public static String roleName;
	public static String serverId;
	public static String serverName;
	public static String rank;

	public static void setRole(Context context, String roleId, String roleName) {
		UserManager.roleId = roleId;
		UserManager.roleName = roleName;
	}

	public static void setServer(Context context, String serverId, String serverName) {
		UserManager.serverId = serverId;
		UserManager.serverName = serverName;
	}

	public static void setRank(Context context, String rank) {
		UserManager.rank = rank;
	}
}
