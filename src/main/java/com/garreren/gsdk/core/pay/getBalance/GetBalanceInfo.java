/*
 * Plain result holder for a balance query; its outcome uses the order-status enum.
 */
package com.garreren.gsdk.core.pay.getBalance;

import com.garreren.gsdk.core.pay.getOrder.EGetOrderStatus;

public class GetBalanceInfo {
	public EGetOrderStatus Status;
	public long balance;
	public int getBalanceTime;
	public String ErrorMsg;
	public int InternalErrorCode;
}
