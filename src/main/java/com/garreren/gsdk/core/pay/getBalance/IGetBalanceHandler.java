/*
 * Callback contract through which a balance query delivers its GetBalanceInfo.
 */
package com.garreren.gsdk.core.pay.getBalance;

public interface IGetBalanceHandler {
	public void Callback(GetBalanceInfo info);
}
