/*
 * Payment provider for debugging. Each StartPayWithGUI call ignores the order details and at once
 * reports success to the handler, with a one-to-one exchange rate under a generic currency name.
 */
package com.garreren.gsdk.platformWrap;

import android.util.Log;

import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.pay.EPayResultStatus;
import com.garreren.gsdk.core.pay.IPayHandler;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.gsdk.core.pay.PayProviderBase;
import com.garreren.gsdk.core.pay.PayResultInfo;

/**
 * 非正式实现，仅用来辅助调试
 */
public class SimPayProvider extends PayProviderBase implements IPayProvider {
	
	public SimPayProvider(PlatformBase platform) 
	{
		super(platform);
	}

	@Override public void Initialize()
	{
		super.Initialize();
	}

	@Override
	public void StartPayWithGUI(PayInfo info, IPayHandler handler) 
	{
		Log.i(getClass().getSimpleName(), "StartPayWithGUI Called!!!!!");	
		
		// Only Status is set, so InfoStr and InternalErrorStr stay null and InternalErrorCode
		// stays 0; the JSON form then carries just Status and InternalErrorCode.
		PayResultInfo resultInfo = new PayResultInfo();
		resultInfo.Status = EPayResultStatus.Succeed;
		handler.Callback(resultInfo);
	}
	@Override public float GetExchangeRate() { return 1; }
	@Override public String GetExchangeName(){ return "Currency"; }
}
