/*
 * The game's order: pay posts money and callBackStr with the session's userId, then passes this
 * same object to doThirdPay.
 */
package com.obmebex.sdkall.entity;

public class QYPayInfo {
	private int money;
	private String callBackStr;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}
}
