/*
 * A JSON array of cart items, created only through create() and filled by chained addItem calls
 * that each append one item object.
 */
package com.microquation.linkedme.android.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.microquation.linkedme.android.util.JsonKeys;

/**
 * 购物车
 */
public class ShoppingCart extends JSONArray {

    /**
     * Private so that create() is the only way to obtain a cart.
     */
    private ShoppingCart() {
        super();
    }

    /**
     * 创建一个有添加物品功能的购物车
     *
     * @return 带有可添加物品的购物车
     */
    public static ShoppingCart create() {
        return new ShoppingCart();
    }

    /**
     * 往购物车中添加物品
     *
     * @param itemId       添加进购物车中的物品ID
     * @param itemCategory 添加进购物车中的物品所属种类
     * @param itemName     添加进购物车中的物品的名称
     * @param itemPrice    物品单价
     * @param itemNum      添加进购物车的物品的数量
     * @return 购物车
     */
    public synchronized ShoppingCart addItem(String itemId, String itemCategory, String itemName, int itemPrice, int itemNum) {
        // Items are not merged, so adding the same itemId twice leaves two entries, and nothing is
        // checked, so zero or negative counts are stored. A JSONException drops only that item,
        // and the cart is still returned.
        try {
            JSONObject itemObject = new JSONObject();
            itemObject.put(JsonKeys.JsonKey.ITEM_ID.getKey(), itemId);
            itemObject.put(JsonKeys.JsonKey.ITEM_NAME.getKey(), itemName);
            itemObject.put(JsonKeys.JsonKey.ITEM_PRICE.getKey(), itemPrice);
            itemObject.put(JsonKeys.JsonKey.ITEM_NUM.getKey(), itemNum);
            itemObject.put(JsonKeys.JsonKey.ITEM_CATEGORY.getKey(), itemCategory);
            put(itemObject);
        } catch (JSONException ignore) {

        }
        return this;
    }
}
