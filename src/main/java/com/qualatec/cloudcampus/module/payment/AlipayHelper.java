/*
 * Starts an Alipay payment from a server response and reports the SDK's outcome over EventBus. pay
 * parses the response as JSON, takes "order_string", and checks that the order's partner field
 * matches the merchant id loaded from resources. On an empty order or a mismatch it shows a toast
 * and stops. Otherwise PayTask.pay runs on a new thread, so the caller returns before the payment
 * finishes. parseResult then turns the SDK's "resultStatus={..};memo={..}" text into a JSON string
 * with retCode and retMsg, which is posted as a CodeMessageEvent with code 1. The helper is a
 * lazily created singleton with no per-payment fields.
 */
package com.qualatec.cloudcampus.module.payment;

import android.app.Activity;
import android.support.annotation.NonNull;

import timber.log.Timber;

import com.alipay.sdk.app.PayTask;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.CodeMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper {
    // 商户PID
    private static final String PARTNER_ID = MainApplication.getContext().getString(R.string.alipay_parten_value);
    // 订单串中商户PID对应的键
    private static final String PARTNER_KEY = "partner";
    private static final String TAG = AlipayHelper.class.getSimpleName();
    private static AlipayHelper instance = null;

    private AlipayHelper(){

    }

    /**
     * Double-checked lazy creation: only the first caller that finds no instance builds one,
     * inside the class lock.
     */
    public static AlipayHelper getInstance() {
        if (instance == null) {
            synchronized (AlipayHelper.class) {
                if (instance == null) {
                    instance = new AlipayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The lock covers only parsing and validation. The payment thread started below runs outside
     * it, so two payments started one after another can still run at the same time.
     */
    public synchronized void pay(final Activity activity, String result) {
        try {
            // result must be a JSON object. A missing "order_string" key throws a JSONException,
            // which lands in the catch below. A value that is not a string throws a
            // ClassCastException, which that catch does not handle.
            JSONObject jsonObject = new JSONObject(result);
            final String orderString = (String) jsonObject.get("order_string");
            if(!isValidPartner(orderString)){
                Timber.d("\u652f\u4ed8\u5b9d\u5546\u6237ID\u9519\u8bef");
                ToastUtils.showToast("\u5546\u6237ID\u5f02\u5e38");
                return;
            }
            new Thread() {
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Timber.d("\u652f\u4ed8\u5b9d\u8c03\u7528\u5f00\u59cb");
                    // Runs on the new thread, not the caller's, and returns the SDK's result text
                    // that parseResult expects.
                    String result = alipay.pay(orderString,true);
                    Timber.d(result);
                    String tmpString = parseResult(result);
                    Timber.d("result json : " + tmpString);
                    // EventBus delivers on the posting thread by default, so subscribers get this
                    // on the payment thread unless they ask for another thread mode.
                    EventBus.getDefault().post(new CodeMessageEvent(1, tmpString));
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
            Timber.d("JSON \u89e3\u6790\u5f02\u5e38");
            ToastUtils.showToast("JSON \u89e3\u6790\u5f02\u5e38");
        }
    }

    //结果格式：resultStatus={...};memo={...}
    private String parseResult(String result){
        // Example: "resultStatus={9000};memo={}" gives {"retCode":9000,"retMsg":""}. Pieces that
        // start with neither key are skipped. A non-numeric status is dropped by the
        // NumberFormatException catch, so retCode is then absent.
        String tmpStrArray[] = result.split(";");
        JSONObject jsonObject = new JSONObject();

        for(String str : tmpStrArray){
            try {
                if (str.startsWith("resultStatus")) {
                    String retCodeStr= extractField(str,"resultStatus");
                    Timber.d("retCode : " + retCodeStr);
                    jsonObject.put("retCode", Integer.parseInt(retCodeStr));
                } else if (str.startsWith("memo")) {
                    String retMsg = extractField(str,"memo");
                    Timber.d("retMsg : " + retMsg);
                    jsonObject.put("retMsg", retMsg);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }

        // Returns "{}" when neither key is found.
        return jsonObject.toString();
       }

       /**
        * Returns the text between key+"={" and the last "}" of the piece. A piece with no "}"
        * gives end -1, and substring then throws StringIndexOutOfBoundsException, which the
        * caller's catches do not cover.
        */
       private String extractField(String source,String key){
           String startFlag = key + "={";
           int start = source.indexOf(startFlag);
           int end = source.lastIndexOf("}");

           String value = source.substring(start + startFlag.length(),end);
           return value;
       }

       /**
        * Starts as valid and turns false only for an empty order string or a partner value that
        * differs from PARTNER_ID. If the partner key is missing, the JSONException is caught and
        * true is returned.
        */
       private boolean isValidPartner(String result){
           boolean isValid = true;
           if(StringUtils.isEmpty((CharSequence) result)) {
               isValid = false;
           }else{
               JSONObject jsonObject = parseOrderString(result);
               try {
                   String partner= (String)jsonObject.get(PARTNER_KEY);
                   if(!PARTNER_ID.equals(partner)){
                       isValid = false;
                   }
                } catch(JSONException e){
                    e.printStackTrace();
                }
           }
           return isValid;
       }

    @NonNull
    private JSONObject parseOrderString(String result) {
        // Example: partner="abc"&seller_id="x" gives {"partner":"abc","seller_id":"x"}. A piece
        // that does not split into exactly two parts on "=" is skipped, so any value containing
        // "=" never reaches the map.
        String subStrs[] = result.split("&");
        JSONObject jsonObj = new JSONObject();
        for(String str : subStrs){
            String[] tmpStr = str.split("=");
            if(tmpStr.length == 2){
                String key = tmpStr[0];
                String value = tmpStr[1];
                try {
                    // Keeps the text between the first and last double quote. An unquoted value
                    // gives substring(0, -1), which throws and is caught below, so that pair is
                    // left out.
                    value = value.substring(value.indexOf("\"") + 1, value.lastIndexOf("\""));
                    jsonObj.put(key, value);
                } catch(JSONException e){
                    e.printStackTrace();
                }catch(Exception e){
                    Timber.d("\u5b57\u7b26\u4e32\u64cd\u4f5c\u5f02\u5e38");
                    e.printStackTrace();
                }
            }
        }

        Timber.d("JsonObject : "+jsonObj.toString());
        return jsonObj;
    }
}
