/*
 * Mutable holder for the details of one purchase, passed to payment providers; toString writes
 * every field into a JSON object for logging.
 */
package com.garreren.gsdk.core.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo {
    public String PayID;          // 计费点ID
    public String PropID;      // 购买的道具ID
    public String PropName;    // 道具的名字
    public long PriceInCurrency;  // 道具的价格
    public float ExchangeRate; // 汇率
    public String UserID;      // 用户 id
    public String UserAccount; // 用户账号
    public String ServerID;    // 游戏服务器的ID
    public String PropDesc;    // 道具描述
    /**
     * Starts as an empty string rather than null; the providers concatenate it into the MD5 token
     * source, where null would appear as the text null.
     */
    public String CallbackExtraInfo = "";   // 回调时额外信息

    @Override
    public String toString () {
        JSONObject json = new JSONObject ();
        try {
            json.put ("PayID", PayID);
            json.put ("PropID", PropID);
            json.put ("PropName", PropName);
            json.put ("PriceInCurrency", PriceInCurrency);
            json.put ("ExchangeRate", ExchangeRate);
            json.put ("UserID", UserID);
            json.put ("UserAccount", UserAccount);
            json.put ("ServerID", ServerID);
            json.put ("PropDesc", PropDesc);
            json.put("CallbackExtraInfo", CallbackExtraInfo);
        } catch (JSONException e) {
            // A failed put is only printed, and the JSON built so far is still returned, so the
            // output can lack later fields.
            e.printStackTrace ();
        }
        return json.toString ();
    }
}
