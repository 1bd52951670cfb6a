/*
 * Shared base for payment providers: it loads an optional asset that maps prop IDs to pay IDs,
 * fills a missing PayID before a GUI payment, and calls the order server to create orders, check
 * whether an order is paid and query a balance. Initialize must run before StartPayWithGUI for the
 * mapping to apply, because UsePayIDMap stays false until loadPayIDMap succeeds. Each server call
 * builds an MD5 token from request values plus a secret key and hands the URL to HttpRequestAgent.
 * Of the two handlers it passes, one reports HTTP errors and the other parses the JSON reply into
 * a result object for the caller's handler.
 */
package com.garreren.gsdk.core.pay;

import android.app.Activity;
import android.util.Log;

import com.garreren.base.util.GarrerenErrorReport;
import com.garreren.base.util.CryptoUtil;
import com.garreren.base.util.EHttpResponseStatus;
import com.garreren.base.util.EStringFormat;
import com.garreren.base.util.HttpRequestAgent;
import com.garreren.base.util.HttpResponseInfo;
import com.garreren.base.util.IHttpRequestHandler;
import com.garreren.base.util.Util;
import com.garreren.gsdk.core.IPlatform;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.pay.checkOrder.CheckOrderResultInfo;
import com.garreren.gsdk.core.pay.checkOrder.ECheckOrderResultStatus;
import com.garreren.gsdk.core.pay.checkOrder.ICheckOrderHandler;
import com.garreren.gsdk.core.pay.getBalance.GetBalanceInfo;
import com.garreren.gsdk.core.pay.getBalance.IGetBalanceHandler;
import com.garreren.gsdk.core.pay.getOrder.EGetOrderStatus;
import com.garreren.gsdk.core.pay.getOrder.GetOrderInfo;
import com.garreren.gsdk.core.pay.getOrder.IGetOrderHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Concrete subclasses must supply GetExchangeRate and GetExchangeName, which stay unimplemented
 * here, and put the real payment UI in StartPayWithGUI.
 */
public abstract class PayProviderBase implements IPayProvider {

    /**
     * The same object is held twice, as the interface and as PlatformBase; the second gives access
     * to MainActivity, the game and platform IDs, the pay key and the server time.
     */
    public IPlatform Platform;
    public PlatformBase platformBase;

    /**
     * Log tag for the order and balance paths; the map loading and the check-order configuration
     * errors log under the runtime class name instead.
     */
    public static String TAG = PayProviderBase.class.getSimpleName();

    public String GetOrderURL = "";
    public String GetOrderKey = "";
    /**
     * CheckOrderURL and CheckOrderKey must both be non-empty before StartCheckOrder, which
     * otherwise answers InternalError and sends nothing.
     */
    public String CheckOrderURL = "";
    public String CheckOrderKey = "";

    /**
     * True only after the asset parsed completely; it defaults to false until Initialize runs.
     */
    public boolean UsePayIDMap;
    /**
     * Prop ID to pay ID; null when the map was never loaded or when parsing failed.
     */
    public Map<String, String> PayIDMap;

    /**
     * Casting here makes a platform that is not a PlatformBase fail at construction with
     * ClassCastException rather than on first use.
     */
    public PayProviderBase(IPlatform platform) {
        Platform = platform;
        platformBase = (PlatformBase) platform;
    }

    /**
     * Expects the asset to hold an object whose payIDMap array lists entries with string propID
     * and payID, e.g. {"payIDMap":[{"propID":"gem60","payID":"P1"}]} maps gem60 to P1.
     */
    private void loadPayIDMap() {
        String payIDMapJsonStr = null;
        try {
            InputStream inputStream = platformBase.MainActivity.getAssets().open("GSDK_PayIDMap.json");
            // The buffer is sized from available(), filled by one read call and then decoded as
            // UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            payIDMapJsonStr = new String(buffer, "UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset is not treated as an error: payment goes on without
            // mapping, and PayIDMap keeps whatever value it had.
            Log.i(this.getClass().getSimpleName(), "无法读取GSDK_PayIDMap.json，不使用计费点");
            UsePayIDMap = false;
            return;
        }

        JSONArray payIDMapJson;
        try {
            payIDMapJson = new JSONObject(payIDMapJsonStr).getJSONArray("payIDMap");
            // A fresh map is created before the entries are read, so calling this again starts
            // empty.
            PayIDMap = new HashMap<>();
            for(int i = 0; i < payIDMapJson.length(); ++i) {
                JSONObject singleItem = payIDMapJson.getJSONObject(i);
                String propID = singleItem.getString("propID");
                String payID = singleItem.getString("payID");
                // A propID listed twice keeps the payID from its last entry.
                PayIDMap.put(propID, payID);
            }
        } catch (JSONException e) {
            // One malformed entry discards the whole map, including entries already read, instead
            // of keeping a partial one.
            PayIDMap = null;
            Log.e(this.getClass().getSimpleName(), "无法解析GSDK_PayIDMap.json，不使用计费点");
            UsePayIDMap = false;
            return;
        }

        // An empty payIDMap array also reaches this point, enabling lookups that simply never
        // match.
        UsePayIDMap = true;
    }

    @Override
    public void Initialize()
    {
        // 加载计费点映射表
        loadPayIDMap();
    }

    /**
     * 游戏主动查询订单情况
     * @param orderId 订单ID
     */
    @Override
    public void StartCheckOrder(String orderId, final ICheckOrderHandler handler) {
        // Both configuration checks report through the handler at once and return before any
        // network work.
        if (Util.StringIsNullOrEmpty(CheckOrderURL)) {
            final String hint = "StartCheckOrder: 未配置GSDK_CheckOrderURL";
            Log.e(this.getClass().getSimpleName(), hint);
            CheckOrderResultInfo info = new CheckOrderResultInfo();
            info.Status = ECheckOrderResultStatus.InternalError;
            info.ErrorMsg = hint;
            handler.Callback(info);
            return;
        }

        if (Util.StringIsNullOrEmpty(CheckOrderKey)) {
            final String hint = "StartCheckOrder: 未配置GSDK_CheckOrderKey";
            Log.e(this.getClass().getSimpleName(), hint);
            CheckOrderResultInfo info = new CheckOrderResultInfo();
            info.Status = ECheckOrderResultStatus.InternalError;
            info.ErrorMsg = hint;
            handler.Callback(info);
            return;
        }

        // The token is MD5 over orderId, then the server timestamp, then CheckOrderKey; e.g. order
        // 42 at time 1000 hashes "421000" followed by the key.
        String timeStamp = String.valueOf(platformBase.GetServerTimeStamp());
        String tokenDataStr = orderId + timeStamp + CheckOrderKey;
        String token = CryptoUtil.MD5(tokenDataStr);

        // The same timeStamp string goes into both the token and the query, e.g.
        // ?orderid=42&time=1000&token=<hash>, so the server can recompute the hash.
        final String url = CheckOrderURL + "?orderid="+ orderId + "&time=" + timeStamp + "&token=" + token;

        Activity ctx = platformBase.MainActivity;
        // The first handler only reports the failed request; the second turns the reply into a
        // CheckOrderResultInfo for the caller.
        HttpRequestAgent agent = new HttpRequestAgent(
                ctx,
                HttpRequestAgent.RecommandDNSList,
                PlatformBase.API_GSDK_GARREREN_COM_HOST_LIST,
                EStringFormat.JSON,
                new IHttpRequestHandler() {
                    @Override
                    public void Callback(HttpResponseInfo rspInfo) {
                        // 上报HTTP错误
                        Activity mainAct = platformBase.MainActivity;
                        String deviceID = Util.GetAndroidID(mainAct);
                        String version = Util.GetAPKVersionName(mainAct);
                        // Each report carries the device ID, the app version, the request URL and
                        // the response text.
                        GarrerenErrorReport.ReportHttpError(
                                mainAct,
                                PlatformBase.GarrerenErrorReportAppID,
                                deviceID,
                                version,
                                url,
                                rspInfo.toString()
                        );
                    }
                },
                new IHttpRequestHandler() {
                    @Override
                    public void Callback(HttpResponseInfo rspInfo) {
                        String rspContent = rspInfo.Content;
                        Log.i(this.getClass().getSimpleName(), "PHP检查订单状态回复:" + rspContent);

                        // Any transport result other than Succeed becomes NetworkError, with the
                        // status name as the message.
                        if (rspInfo.Status != EHttpResponseStatus.Succeed) {
                            final String hint = "http response status: " + rspInfo.Status.toString();
                            CheckOrderResultInfo info = new CheckOrderResultInfo();
                            info.Status = ECheckOrderResultStatus.NetworkError;
                            info.ErrorMsg = hint;
                            handler.Callback(info);
                            return;
                        }

                        JSONTokener jsonParser = new JSONTokener(rspContent);
                        JSONObject rspJson;
                        int status = 0;
                        try {
                            // The cast throws ClassCastException when the body is a JSON array or
                            // a bare value, so it is caught together with a missing or non-integer
                            // status, and both give JsonError.
                            rspJson = (JSONObject) jsonParser.nextValue();
                            status = rspJson.getInt("status");
                        } catch (JSONException | ClassCastException e) {
                            final String hint = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                            Log.e(this.getClass().getSimpleName(), "JSON错误: " + hint);

                            CheckOrderResultInfo info = new CheckOrderResultInfo();
                            info.Status = ECheckOrderResultStatus.JsonError;
                            info.ErrorMsg = hint;
                            handler.Callback(info);
                            return;
                        }

                        // 检查订单是否已支付
                        if (status != 1 ) {
                            // Only status 1 means paid; any other value, such as 0, gives Unpaid
                            // with the number as text in ErrorMsg.
                            Log.e(this.getClass().getSimpleName(), "PHP检查订单接口返回错误 <status> " + status);

                            CheckOrderResultInfo info = new CheckOrderResultInfo();
                            info.Status = ECheckOrderResultStatus.Unpaid;
                            info.ErrorMsg = String.valueOf(status);
                            handler.Callback(info);
                            return;
                        }

                        Log.e(this.getClass().getSimpleName(), "PHP检查订单接口返回成功 <status> " + status);
                        CheckOrderResultInfo info = new CheckOrderResultInfo();
                        // ErrorMsg is set on success too, to the text "1".
                        info.Status = ECheckOrderResultStatus.Paid;
                        info.ErrorMsg = String.valueOf(status);
                        handler.Callback(info);
                    }
                }
        );
        agent.execute(url);
    }

    /**
     * Queries a balance, signed like StartGetOrder but without server, prop or description fields;
     * its result codes reuse EGetOrderStatus. extParas is iterated directly, so it must not be
     * null here, unlike in StartGetOrder.
     */
    public void StartGetBalance(PayInfo info, Map<String, String> extParas, final IGetBalanceHandler getBalanceHandler) {
        // Final so both handlers can fill the same object; each exit of the result handler passes
        // it to getBalanceHandler.
        final GetBalanceInfo retInfo = new GetBalanceInfo();

        String GSDK_Order;
        String GSDK_Time = String.valueOf(platformBase.GetServerTimeStamp());

        // Order and balance requests go to this fixed host, while the check-order path uses the
        // configurable CheckOrderURL.
        String host = "https://api.gsdk.game.example/";

        String urlStr;
        Map<String, String> urlMap = new HashMap<String, String>();
        String gid = platformBase.GSDK_GameID;
        String cid = platformBase.GSDK_PlatformID;
        String uid = info.UserID;
        String money = String.valueOf(info.PriceInCurrency);
        // Game ID, platform ID, user ID, price, CallbackExtraInfo and time are joined with no
        // separators and the pay key is appended before MD5; e.g. 1, 2, u7, 600, empty and 1000
        // give "12u76001000" plus the key.
        GSDK_Order = gid + cid + uid + money+ info.CallbackExtraInfo + GSDK_Time;

        Log.d(TAG, "temp token source without secret1:" + GSDK_Order);
        String token = CryptoUtil.MD5(GSDK_Order + platformBase.GSDK_PayKey);
        urlMap.put("gid",gid);
        urlMap.put("cid",cid);
        urlMap.put("uid", uid);
        urlMap.put("money", money);
        urlMap.put("privateData", info.CallbackExtraInfo);

        urlMap.put("time", GSDK_Time);
        urlMap.put("token", token);

        // 追加额外参数
        for (String tmpKey : extParas.keySet()) {
            // Extra parameters are added after the signed ones, so a key such as time or token
            // here replaces the built-in value, and none of them enter the token.
            urlMap.put(tmpKey, extParas.get(tmpKey));
        }

        String relPath = "pay/tencentBalance";
        try {
            // The only failure handled here is UnsupportedEncodingException, which is reported as
            // APINotSupport before any request is made.
            relPath = relPath + "?" + CryptoUtil.UrlArgMapToSortString(urlMap);
            urlStr = host + relPath;
            Log.e(TAG, "Url: " + urlStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String hint = e.toString();
            Log.e(TAG, "错误: " + hint);

            retInfo.Status = EGetOrderStatus.APINotSupport;
            retInfo.ErrorMsg = hint;
            getBalanceHandler.Callback(retInfo);
            return;
        }

        Activity ctx = platformBase.MainActivity;
        HttpRequestAgent agent = new HttpRequestAgent(
                ctx,
                HttpRequestAgent.RecommandDNSList,
                PlatformBase.API_GSDK_GARREREN_COM_HOST_LIST,
                EStringFormat.JSON,
                new IHttpRequestHandler() {
                    @Override
                    public void Callback(HttpResponseInfo rspInfo) {
                        // 上报HTTP错误
                        Activity mainAct = platformBase.MainActivity;
                        String deviceID = Util.GetAndroidID(mainAct);
                        String version = Util.GetAPKVersionName(mainAct);
                        GarrerenErrorReport.ReportHttpError(
                                mainAct,
                                PlatformBase.GarrerenErrorReportAppID,
                                deviceID,
                                version,
                                urlStr,
                                rspInfo.toString()
                        );
                    }
                },
                new IHttpRequestHandler() {
                    @Override
                    public void Callback(HttpResponseInfo rspInfo) {

                        // In this path a failed transport maps to ServerError, not a network
                        // status.
                        if (rspInfo.Status != EHttpResponseStatus.Succeed) {
                            retInfo.Status = EGetOrderStatus.ServerError;
                            retInfo.ErrorMsg = "http response status: " + rspInfo.Status.toString();
                            Log.e(TAG, "GetOrder failed: " + retInfo.ErrorMsg);
                            getBalanceHandler.Callback(retInfo);
                            return;
                        }

                        String rspContent = rspInfo.Content;
                        Log.i(TAG, "PHP订单号回复:" + rspContent);
                        Log.i(TAG, rspInfo.toString());

                        JSONTokener jsonParser = new JSONTokener(rspContent);
                        JSONObject rspJson;
                        int status = 0;
                        try {
                            // Same parsing rule as the check-order path: a body that is not an
                            // object, or one without an integer status, gives JSONError.
                            rspJson = (JSONObject) jsonParser.nextValue();
                            status = rspJson.getInt("status");
                        } catch (JSONException | ClassCastException e) {
                            String errStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                            Log.e(this.getClass().getSimpleName(), "JSON错误: " + errStr);

                            retInfo.Status = EGetOrderStatus.JSONError;
                            retInfo.ErrorMsg = errStr;
                            getBalanceHandler.Callback(retInfo);
                            return;
                        }

                        // A status other than 1 puts the server's code in InternalErrorCode and
                        // leaves ErrorMsg unset.
                        if (status != 1 ) {
                            Log.e(this.getClass().getSimpleName(), "从PHP获取订单号时返回错误 <status> " + status);
                            retInfo.Status = EGetOrderStatus.ServerError;
                            retInfo.InternalErrorCode = status;
                            getBalanceHandler.Callback(retInfo);
                        } else {
                            JSONObject dataJson;
                            // optJSONObject returns null for a missing or non-object data field,
                            // which is handled as JSONError without an exception.
                            dataJson = rspJson.optJSONObject("data");
                            if (dataJson == null) {
                                String errStr = "未解析到data";
                                Log.e(TAG, "JSON错误: " + errStr);
                                retInfo.Status = EGetOrderStatus.JSONError;
                                retInfo.ErrorMsg = errStr;
                                getBalanceHandler.Callback(retInfo);
                            } else {
                                try {
                                    // getInt throws on a missing or non-numeric balance, which
                                    // lands in the catch below; Status becomes Succeed only after
                                    // the balance has been read.
                                    retInfo.balance = dataJson.getInt("balance");
                                    Log.e(TAG, "balance: " + retInfo.balance);
                                    retInfo.Status = EGetOrderStatus.Succeed;
                                    getBalanceHandler.Callback(retInfo);
                                } catch (JSONException e) {
                                    String errStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                                    Log.e(TAG, "JSON错误: " + errStr);
                                    retInfo.Status = EGetOrderStatus.JSONError;
                                    retInfo.ErrorMsg = errStr;
                                    getBalanceHandler.Callback(retInfo);
                                }
                            }
                        }
                    }
                }
        );
        agent.execute(urlStr);
    }

    /**
     * Asks the server to create an order for info, then reports either Succeed with the order ID
     * and the optional platform sign and order, or one of the failure statuses, through
     * getOrderHandler. A null extParas is treated as empty.
     */
    public void StartGetOrder(PayInfo info, Map<String, String> extParas, final IGetOrderHandler getOrderHandler) {
        ETempFix_GetOrderMode mode = ETempFix_GetOrderMode.right;

        String platformNameLowerCase = platformBase.GSDK_PlatformName.toLowerCase(Locale.ENGLISH);
        if(extParas == null) {
            extParas = new HashMap<String, String>();
        }

        // Final so the result handler can fill it; each of its exits calls getOrderHandler.
        final GetOrderInfo retInfo = new GetOrderInfo();

        String GSDK_Order;
        // The server time is fetched once and reused as the signed time parameter, so
        // CreateOrderTime equals the value the server receives.
        retInfo.CreateOrderTime = platformBase.GetServerTimeStamp();

        String host = "https://api.gsdk.game.example/";

        String urlStr;
        Map<String, String> urlMap = new HashMap<String, String>();
        String gid = platformBase.GSDK_GameID;
        String cid = platformBase.GSDK_PlatformID;
        String uid = info.UserID;
        String money = String.valueOf(info.PriceInCurrency);
        // PropID is sent under the paytype parameter.
        String paytype = info.PropID;
        String time = String.valueOf(retInfo.CreateOrderTime);

        // The same six values as the balance query are signed; sid, paytype, pname and pdesc are
        // sent but are not covered by the token.
        GSDK_Order = gid
                + cid
                + uid
                + money
                + info.CallbackExtraInfo
                + time;
        Log.d(TAG, "temp token source without secret:" + GSDK_Order);
        // The pay key is added only here, so the string logged above never contains it.
        String token = CryptoUtil.MD5(GSDK_Order + platformBase.GSDK_PayKey);

        urlMap.put("gid",gid);
        urlMap.put("cid",cid);
        urlMap.put("uid", uid);
        urlMap.put("sid", info.ServerID);
        urlMap.put("money", money);
        urlMap.put("paytype", paytype);

        urlMap.put("time", time);
        urlMap.put("privateData", info.CallbackExtraInfo);
        urlMap.put("token", token);

        urlMap.put("pname", info.PropName);
        urlMap.put("pdesc", info.PropDesc);

        // 追加额外参数
        for (String tmpKey : extParas.keySet()) {
            // Added after the built-in parameters, so a colliding key overrides them; none of
            // these values are signed.
            urlMap.put(tmpKey, extParas.get(tmpKey));
        }

        String relPath = "pay/create";
        try {
            // An encoding failure ends as APINotSupport through the handler, before any request.
            relPath = relPath + "?" + CryptoUtil.UrlArgMapToSortString(urlMap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String hint = e.toString();
            Log.e(TAG, "错误: " + hint);

            retInfo.Status = EGetOrderStatus.APINotSupport;
            retInfo.ErrorMsg = hint;
            getOrderHandler.Callback(retInfo);
            return;
        }
        // urlStr is assigned once, after the try, which keeps it effectively final and usable
        // inside the handlers below.
        urlStr = host + relPath;

        Activity ctx = platformBase.MainActivity;
        HttpRequestAgent agent = new HttpRequestAgent(
                ctx,
                HttpRequestAgent.RecommandDNSList,
                PlatformBase.API_GSDK_GARREREN_COM_HOST_LIST,
                EStringFormat.JSON,
                new IHttpRequestHandler() {
                    @Override
                    public void Callback(HttpResponseInfo rspInfo) {
                        // 上报HTTP错误
                        Activity mainAct = platformBase.MainActivity;
                        String deviceID = Util.GetAndroidID(mainAct);
                        String version = Util.GetAPKVersionName(mainAct);
                        GarrerenErrorReport.ReportHttpError(
                                mainAct,
                                PlatformBase.GarrerenErrorReportAppID,
                                deviceID,
                                version,
                                urlStr,
                                rspInfo.toString()
                        );
                    }
                },
                new IHttpRequestHandler() {
                    @Override
                    public void Callback(HttpResponseInfo rspInfo) {

                        // A failed transport becomes ServerError, with the status name in
                        // ErrorMsg.
                        if (rspInfo.Status != EHttpResponseStatus.Succeed) {
                            retInfo.Status = EGetOrderStatus.ServerError;
                            retInfo.ErrorMsg = "http response status: " + rspInfo.Status.toString();
                            Log.e(TAG, "GetOrder failed: " + retInfo.ErrorMsg);
                            getOrderHandler.Callback(retInfo);
                            return;
                        }

                        String rspContent = rspInfo.Content;
                        Log.i(TAG, "PHP订单号回复:" + rspContent);

                        JSONTokener jsonParser = new JSONTokener(rspContent);
                        JSONObject rspJson;
                        int status = 0;
                        try {
                            // A body that is not a JSON object, or that lacks an integer status,
                            // is caught below as JSONError.
                            rspJson = (JSONObject) jsonParser.nextValue();
                            status = rspJson.getInt("status");
                        } catch (JSONException | ClassCastException e) {
                            String errStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                            Log.e(this.getClass().getSimpleName(), "JSON错误: " + errStr);

                            retInfo.Status = EGetOrderStatus.JSONError;
                            retInfo.ErrorMsg = errStr;
                            getOrderHandler.Callback(retInfo);
                            return;
                        }

                        // 从PHP获取订单号
                        if (status != 1 ) {
                            // A status other than 1 is reported as ServerError with the code in
                            // InternalErrorCode and no message.
                            Log.e(this.getClass().getSimpleName(), "从PHP获取订单号时返回错误 <status> " + status);
                            retInfo.Status = EGetOrderStatus.ServerError;
                            retInfo.InternalErrorCode = status;
                            getOrderHandler.Callback(retInfo);
                        } else {
                            String orderId = "";
                            String pSign = "";
                            String pOrder = "";
                            try {
                                // data and its orderid are both required, and a missing one throws
                                // and gives JSONError; the ID is stored as decimal text, e.g. 987
                                // becomes "987".
                                JSONObject dataJson = rspJson.getJSONObject("data");
                                orderId = String.valueOf(dataJson.getLong("orderid"));
                                Log.i(TAG, "GSDK Order id: " + orderId);
                                // pSign and pOrder are optional and stay empty when absent;
                                // String.valueOf turns a number into text, e.g. pOrder 55 becomes
                                // "55".
                                if (dataJson.has("pSign"))
                                    pSign = String.valueOf(dataJson.get("pSign"));
                                if (dataJson.has("pOrder"))
                                    pOrder = String.valueOf(dataJson.get("pOrder"));
                            } catch (JSONException e) {
                                String errStr = e.getMessage() + "\r\n" + Util.GetStackTraceString(e);
                                Log.e(TAG, "JSON错误: " + errStr);
                                retInfo.Status = EGetOrderStatus.JSONError;
                                retInfo.ErrorMsg = errStr;
                                getOrderHandler.Callback(retInfo);
                                return;
                            }

                            // Reached only after every read succeeded, so Succeed always comes
                            // with an order ID; the raw body and parsed object are passed along so
                            // callers can read fields not copied here.
                            retInfo.Status = EGetOrderStatus.Succeed;
                            retInfo.Order = orderId;
                            retInfo.PlatformSign = pSign;
                            retInfo.PlatformOrder = pOrder;
                            retInfo.RawResStr = rspInfo.Content;
                            retInfo.RawResJson = rspJson;
                            getOrderHandler.Callback(retInfo);
                        }
                    }
                }
        );
        agent.execute(urlStr);
    }

    /**
     * Base step of a GUI payment: fill a missing PayID from the map and log payInfo. A subclass
     * that overrides this without calling super skips the lookup.
     */
    @Override
    public void StartPayWithGUI(PayInfo payInfo, IPayHandler handler) {
        // 如果未配置计费点ID，则尝试从计费点映射表中获取
        if(Util.StringIsNullOrEmpty(payInfo.PayID) && UsePayIDMap) {
            // A prop that is absent from the map leaves PayID empty; payInfo is changed in place,
            // so the caller's object carries the filled ID.
            if(PayIDMap.containsKey(payInfo.PropID)) {
                payInfo.PayID = PayIDMap.get(payInfo.PropID);
            }
        }

        Log.i(TAG, "PayInfo:" + payInfo.toString());
        // 具体的支付流程由子类覆盖本函数实现
    }

    /**
     * 临时的获取订单号模式标记
     */
    private enum ETempFix_GetOrderMode {
        right(0),
        hysg(1),
        hywx_pigBro(2);
        private final int id;
        ETempFix_GetOrderMode(int id) { this.id = id; }
        public int getValue() { return id; }
    }

}
