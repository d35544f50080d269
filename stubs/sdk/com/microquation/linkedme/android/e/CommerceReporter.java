// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android.e;

import android.content.Context;

import com.microquation.linkedme.android.Sdk;
import com.microquation.linkedme.android.f.DebugUtil;

import org.json.JSONObject;

/**
 * Would send the commerce events to the LinkedME server, which cannot be reached: each event is
 * written to the SDK's debug log.
 */
class CommerceReporter {

    private static void report(String event, Object... values) {
        StringBuilder sb = new StringBuilder("report ").append(event);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        DebugUtil.log(Sdk.TAG, sb.toString());
    }

    static void onViewShoppingCart(ShoppingCart cart, Context context) {
        report("view_shopping_cart", cart);
    }

    static void onRegister(String account, Context context) {
        report("register", account);
    }

    static void onPay(String payAccount, String orderId, int totalPrice, String currency, String payType, Order order, Context context) {
        report("pay", payAccount, orderId, totalPrice, currency, payType, order);
    }

    static void onPay(String payAccount, String orderId, int totalPrice, String currency, String payType, String itemId, int itemNum, Context context) {
        report("pay", payAccount, orderId, totalPrice, currency, payType, itemId, itemNum);
    }

    static void onViewItem(String itemId, String itemCategory, String itemName, int itemPrice, Context context) {
        report("view_item", itemId, itemCategory, itemName, itemPrice);
    }

    static void addItemToShoppingCart(String itemId, String itemCategory, String itemName, int itemPrice, int num, Context context) {
        report("add_to_cart", itemId, itemCategory, itemName, itemPrice, num);
    }

    static void removeItemFromShoppingCart(String itemId, String itemCategory, String itemName, int itemPrice, int num, Context context) {
        report("remove_from_cart", itemId, itemCategory, itemName, itemPrice, num);
    }

    static void onOrderPaySucc(String payAccount, String orderId, String totalPrice, String currency, String payType, String status, Context context) {
        report("order_pay_succ", payAccount, orderId, totalPrice, currency, payType, status);
    }

    static void onPlaceOrder(String account, JSONObject order, Context context) {
        report("place_order", account, order);
    }

    static void onLogin(String account, Context context) {
        report("login", account);
    }

    static void onLogout(String account, Context context) {
        report("logout", account);
    }

    static void onCreateRole(String role, Context context) {
        report("create_role", role);
    }

    static void onDeleteRole(String role, Context context) {
        report("delete_role", role);
    }

    static void onSign(String user, Context context) {
        report("sign", user);
    }

    static void onCustEvent(String name, Context context) {
        report("cust_event", name);
    }
}
