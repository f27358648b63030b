/*
 * Session user from checkToken; userId stays null until a reply with code 15 arrives.
 */
package com.obmebex.sdkall.entity;

public class UserInfos {
	public String userId;

	@Override
	public String toString() {
		return "UserInfos{userId=" + userId + "}";
	}
}
