/*
 * Builds an order as a JSONObject so it can be sent as JSON directly. create stores the id, total
 * and currency, and each addDetail call appends one item object to a detail array that is put into
 * the order on first use. Both addDetail overloads return this for chaining and share that array,
 * so entries from either form land in one list.
 */
package com.microquation.linkedme.android.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.microquation.linkedme.android.util.JsonKeys;

/**
 * 订单
 */
public class Order extends JSONObject {

    /**
     * Three-letter codes, matching the length check that CommerceTracker.pay applies to currency.
     */
    public static final String CURRENCY_CNY = "CNY";//人民币
    public static final String CURRENCY_HKD = "HKD";//港币
    public static final String CURRENCY_TWD = "TWD";//台币
    public static final String CURRENCY_USD = "USD";//美元
    public static final String CURRENCY_EUR="EUR";//欧元
    public static final String CURRENCY_GBP="GBP";//英镑
    public static final String CURRENCY_JPY="JPY";//日元

    /**
     * Null until the first addDetail call, and kept here so later calls can append without looking
     * the array up in the JSON.
     */
    private JSONArray details = null;

    private Order(String id, int totalPrice, String currency) {
        super();
        // A JSONException on any put is swallowed, so the order keeps whatever fields were stored
        // before it.
        try {
            put(JsonKeys.JsonKey.ORDER_ID.getKey(), id);
            put(JsonKeys.JsonKey.TOTAL_PRICE.getKey(), totalPrice);
            put(JsonKeys.JsonKey.CURRENCY.getKey(), currency);
        } catch (JSONException ignore) {
        }
    }

    /**
     * 创建一个全新的订单
     *
     * @param id         订单ID
     * @param totalPrice 总金额
     * @param currency   货币单位
     * @return 订单详情
     */
    public static Order create(String id, int totalPrice, String currency) {
        return new Order(id, totalPrice, currency);
    }

    /**
     * 订单中增加订单详情
     *
     * @param itemCategory 物品种类
     * @param itemName     物品名称
     * @param itemPrice    物品单价
     * @param itemNum      物品购买数量
     * @return 订单
     */
    public synchronized Order addDetail(String itemCategory, String itemName, int itemPrice, int itemNum) {
        // synchronized so that two first calls cannot each create an array and overwrite the
        // other's under ORDER_DETAIL.
        try {
            if (details == null) {
                details = new JSONArray();
                put(JsonKeys.JsonKey.ORDER_DETAIL.getKey(), details);
            }
            JSONObject detailObject = new JSONObject();
            detailObject.put(JsonKeys.JsonKey.ITEM_NAME.getKey(), itemName);
            detailObject.put(JsonKeys.JsonKey.ITEM_PRICE.getKey(), itemPrice);
            detailObject.put(JsonKeys.JsonKey.ITEM_NUM.getKey(), itemNum);
            detailObject.put(JsonKeys.JsonKey.ITEM_CATEGORY.getKey(), itemCategory);
            // Example: create("A1", 300, CURRENCY_CNY).addDetail("food", "tea", 100, 3) yields one
            // detail entry, and a second call makes two. Prices and counts are stored as given,
            // with no check that they add up to totalPrice.
            details.put(detailObject);
        } catch (JSONException ignore) {
        }
        return this;
    }

    /**
     * 订单中增加订单详情
     *
     * @param itemId       物品ID
     * @param itemCategory 物品种类
     * @param itemName     物品名称
     * @param itemPrice    物品单价
     * @param itemNum      物品购买数量
     * @return 订单
     */
    public synchronized Order addDetail(String itemId, String itemCategory, String itemName, int itemPrice, int itemNum) {
        try {
            if (details == null) {
                details = new JSONArray();
                put(JsonKeys.JsonKey.ORDER_DETAIL.getKey(), details);
            }
            JSONObject detailObject = new JSONObject();
            detailObject.put(JsonKeys.JsonKey.ITEM_ID.getKey(), itemId);
            detailObject.put(JsonKeys.JsonKey.ITEM_NAME.getKey(), itemName);
            detailObject.put(JsonKeys.JsonKey.ITEM_PRICE.getKey(), itemPrice);
            detailObject.put(JsonKeys.JsonKey.ITEM_NUM.getKey(), itemNum);
            detailObject.put(JsonKeys.JsonKey.ITEM_CATEGORY.getKey(), itemCategory);
            details.put(detailObject);
        } catch (JSONException ignore) {
        }
        return this;
    }
}
