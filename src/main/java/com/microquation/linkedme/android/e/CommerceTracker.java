/*
 * Public entry points for commerce and account events. Each static method checks its arguments in
 * a fixed order, and on the first failure writes a message through DebugUtil.log and returns
 * without reporting anything. When every check passes, it logs the call's arguments and hands
 * them, with the shared static context, to the matching CommerceReporter method. setContext must
 * run before the events, since every report passes whatever context is stored at that moment, null
 * included. No method returns a value, so callers cannot tell a rejected event from a reported
 * one.
 */
package com.microquation.linkedme.android.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.microquation.linkedme.android.Sdk;
import com.microquation.linkedme.android.f.DebugUtil;

import org.json.JSONObject;

/**
 * 商业分析工具
 */

public class CommerceTracker {
    /**
     * The lint warning suppressed here is the one raised for a Context kept in a static field.
     * Each setContext call replaces the value, and every later event uses the new one.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void setContext(Context ctx) {
        // There is no null check, so passing null stores null and later reports receive it.
        context = ctx;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private CommerceTracker() {
    }

    //----------------------------------------- Commerce Tracker API-------------------------------------------

    /**
     * 记录下用户查看购物车事件
     *
     * @param cart 购物车
     */
    public static void viewShoppingCart(ShoppingCart cart) {
        // A null cart is only logged; an empty cart is still forwarded, since only null is
        // checked.
        if (cart == null) {
            DebugUtil.log(Sdk.TAG, "onViewShoppingCart called --> ShoppingCart不能为null");
        } else {
            DebugUtil.log(Sdk.TAG, "onViewShoppingCart called");
            CommerceReporter.onViewShoppingCart(cart, context);
        }
    }

    /**
     * 用户注册时调用此函数
     *
     * @param account 用户账号
     */
    public static void register(String account) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected; a blank string such as
        // " " passes.
        if (TextUtils.isEmpty(account)) {
            DebugUtil.log(Sdk.TAG, "onRegister called --> 账号不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onRegister called --> 账号为:" + account);
            CommerceReporter.onRegister(account, context);
        }
    }

    /**
     * 用户付款时调用，记录下支付行为
     *
     * @param payAccount 用户ID
     * @param orderId    订单ID
     * @param totalPrice 订单总金额
     * @param currency   三位的货币代码，例如CNY
     */
    public static void pay(String payAccount, String orderId, int totalPrice, String currency) {
        // The order id is checked before the currency. currency must be non-null, because trim is
        // called on it, and after trimming it must be exactly three characters: " CNY " passes,
        // "RMB1" does not. payAccount and totalPrice are not checked, so zero or negative amounts
        // are forwarded.
        if (TextUtils.isEmpty(orderId)) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 订单id不能为null或者空字符串");
        } else if (currency.trim().length() != 3) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 币种必须为3位，例如：CNY");
        } else {
            DebugUtil.log(Sdk.TAG, "onPay() called with: pay_account = [" + payAccount + "], order_id = [" + orderId + "], amount = [" + totalPrice + "], currency = [" + currency + "]");
            // Fills the payment type with "default" and the order with null, the values the longer
            // overloads pass explicitly.
            CommerceReporter.onPay(payAccount, orderId, totalPrice, currency, "default", null, context);
        }
    }

    /**
     * 用户付款时调用，记录下支付行为
     *
     * @param payAccount 用户ID
     * @param orderId    订单ID
     * @param totalPrice 订单总金额
     * @param currency   三位的货币代码，例如CNY
     * @param payType    交易方式，例如支付宝支付，微信支付
     */
    public static void pay(String payAccount, String orderId, int totalPrice, String currency, String payType) {
        // Same checks as the four-argument form; payType may be null or empty, since it is not
        // validated.
        if (TextUtils.isEmpty(orderId)) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 订单id不能为null或者空字符串");
        } else if (currency.trim().length() != 3) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 币种必须为3位，例如：CNY");
        } else {
            DebugUtil.log(Sdk.TAG, "onPay() called with: pay_account = [" + payAccount + "], order_id = [" + orderId + "], amount = [" + totalPrice + "], currency = [" + currency + "], pay_type = [" + payType + "]");
            // payType is forwarded as received, so a null here reaches CommerceReporter instead of
            // the "default" used by the shorter overload.
            CommerceReporter.onPay(payAccount, orderId, totalPrice, currency, payType, null, context);
        }
    }

    /**
     * 用户付款时调用，记录下支付行为
     *
     * @param payAccount 用户ID
     * @param orderId    订单ID
     * @param totalPrice 订单总金额
     * @param currency   三位的货币代码，例如CNY
     * @param payType    交易方式，例如支付宝支付，微信支付
     * @param order      订单对象
     */
    public static void pay(String payAccount, String orderId, int totalPrice, String currency, String payType, Order order) {
        if (TextUtils.isEmpty(orderId)) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 订单id不能为null或者空字符串");
        } else if (currency.trim().length() != 3) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 币种必须为3位，例如：CNY");
        } else {
            DebugUtil.log(Sdk.TAG, "onPay() called with: pay_account = [" + payAccount + "], order_id = [" + orderId + "], amount = [" + totalPrice + "], currency = [" + currency + "], pay_type = [" + payType + "], order = [" + order + "]");
            // order may be null here and is passed as given; when present, the log line above
            // prints it through JSONObject's toString as JSON text.
            CommerceReporter.onPay(payAccount, orderId, totalPrice, currency, payType, order, context);
        }
    }

    /**
     * 用户付款时调用，记录下支付行为
     *
     * @param payAccount 用户ID
     * @param orderId    订单ID
     * @param totalPrice 订单总金额
     * @param currency   三位的货币代码，例如CNY
     * @param payType    交易方式，例如支付宝支付，微信支付
     * @param itemId     物品ID
     * @param itemNum    商品购买数量
     */
    public static void pay(String payAccount, String orderId, int totalPrice, String currency, String payType, String itemId, int itemNum) {
        if (TextUtils.isEmpty(orderId)) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 订单id不能为null或者空字符串");
        } else if (currency.trim().length() != 3) {
            DebugUtil.log(Sdk.TAG, "onPay called --> 币种必须为3位，例如：CNY");
        } else {
            DebugUtil.log(Sdk.TAG, "onPay() called with: pay_account = [" + payAccount + "], order_id = [" + orderId + "], amount = [" + totalPrice + "], currency = [" + currency + "], pay_type = [" + payType + "], item_id = [" + itemId + "], item_num = [" + itemNum + "]");
            // Routes to the CommerceReporter overload that takes a single item id and count
            // instead of an Order; itemNum is not range-checked here, unlike in the cart methods.
            CommerceReporter.onPay(payAccount, orderId, totalPrice, currency, payType, itemId, itemNum, context);
        }
    }

    /**
     * 记录下用户浏览商品事件
     *
     * @param itemId       要浏览的物品ID
     * @param itemCategory 要浏览的物品种类
     * @param itemName     要浏览的物品名称
     * @param itemPrice    要浏览的物品的单价
     */
    public static void viewItem(String itemId, String itemCategory, String itemName, int itemPrice) {
        // The id and then the name must be non-empty; the category may be null, and the price is
        // not checked.
        if (TextUtils.isEmpty(itemId)) {
            DebugUtil.log(Sdk.TAG, "onViewItem called --> 物品编号不能为null或者空字符串");
        } else if (TextUtils.isEmpty(itemName)) {
            DebugUtil.log(Sdk.TAG, "onViewItem called --> 物品名称不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onViewItem() called with: item_id = [" + itemId + "], item_category = [" + itemCategory + "], item_name = [" + itemName + "], item_price = [" + itemPrice + "]");
            CommerceReporter.onViewItem(itemId, itemCategory, itemName, itemPrice, context);
        }
    }

    /**
     * 用户添加物品到购物车后调用该函数
     *
     * @param itemId       物品编号
     * @param itemCategory 物品种类
     * @param itemName     物品名称
     * @param itemPrice    物品的单价
     * @param num          此次添加到购物车的数量
     */
    public static void addItemToCart(String itemId, String itemCategory, String itemName, int itemPrice, int num) {
        if (TextUtils.isEmpty(itemId)) {
            DebugUtil.log(Sdk.TAG, "addItemToShoppingCart called --> 物品编号不能为null或者空字符串");
        } else if (TextUtils.isEmpty(itemName)) {
            DebugUtil.log(Sdk.TAG, "addItemToShoppingCart called --> 物品名称不能为null或者空字符串");
        } else if (num <= 0) {
            DebugUtil.log(Sdk.TAG, "addItemToShoppingCart called --> 物品购买数量正能为正数");
        } else {
            DebugUtil.log(Sdk.TAG, "onViewItem() called with: item_id = [" + itemId + "], item_category = [" + itemCategory + "], item_name = [" + itemName + "], item_price = [" + itemPrice + "], item_num = [" + num + "]");
            CommerceReporter.addItemToShoppingCart(itemId, itemCategory, itemName, itemPrice, num, context);
        }
    }

    /**
     * 用户付款成功时调用此函数
     *
     * @param payAccount 用户ID
     * @param orderId    订单ID
     * @param totalPrice 总金额
     * @param currency   三位的货币代码，例如CNY
     * @param payType    支付类型，例如支付宝支付，微信支付
     */
    public static void orderPay(String payAccount, String orderId, String totalPrice, String currency, String payType) {
        // The amount is a String here and only needs to be non-empty, so text such as "abc" is not
        // rejected. It is checked before currency, so a call with a null amount returns before
        // currency is trimmed.
        if (TextUtils.isEmpty(orderId)) {
            DebugUtil.log(Sdk.TAG, "onOrderPay called --> 订单id不能为null或者空字符串");
        } else if (TextUtils.isEmpty(totalPrice)) {
            DebugUtil.log(Sdk.TAG, "onOrderPay called --> 支付金额不能为null或者空字符串");
        } else if (currency.trim().length() != 3) {
            DebugUtil.log(Sdk.TAG, "onOrderPay called --> 币种必须为3位，例如：CNY");
        } else {
            DebugUtil.log(Sdk.TAG, "onOrderPaySucc() called with: pay_account = [" + payAccount + "], order_id = [" + orderId + "], amount = [" + totalPrice + "], currency = [" + currency + "], pay_type = [" + payType + "]");
            // Unlike pay, this always hands CommerceReporter the fixed string "0" as its sixth
            // argument.
            CommerceReporter.onOrderPaySucc(payAccount, orderId, totalPrice, currency, payType, "0", context);
        }
    }

    /**
     * 记录订单详情
     *
     * @param account 用户ID
     * @param order   订单对象
     */
    public static void placeOrder(String account, JSONObject order) {
        if (TextUtils.isEmpty(account)) {
            DebugUtil.log(Sdk.TAG, "onPlaceOrder called --> 账号不能为null或者空字符串");
        } else if (order == null || order.length() == 0) {
            DebugUtil.log(Sdk.TAG, "onPlaceOrder called --> 订单不能为null或者订单不能为空");
        } else {
            // order.toString() writes the whole order into the log, including every detail entry.
            DebugUtil.log(Sdk.TAG, "onPlaceOrder called --> 账号为:" + account + ", 订单为：" + order.toString());
            CommerceReporter.onPlaceOrder(account, order, context);
        }
    }

    /**
     * 用户登陆时调用此函数
     *
     * @param account 用户ID
     */
    public static void login(String account) {
        if (TextUtils.isEmpty(account)) {
            DebugUtil.log(Sdk.TAG, "onLogin called --> 账号不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onLogin called --> 账号为:" + account);
            // login, register and logout each forward a single account string; this class keeps no
            // session state between them.
            CommerceReporter.onLogin(account, context);
        }
    }

    /**
     * 用户删除购物车中已添加的物品时调用
     *
     * @param itemId       物品ID
     * @param itemCategory 物品种类
     * @param itemName     物品名称
     * @param itemPrice    物品单价
     * @param num          删除数量
     */
    public static void removeItemFromCart(String itemId, String itemCategory, String itemName, int itemPrice, int num) {
        // Same rules as addItemToCart: a non-empty id and name and a positive count; category and
        // price pass unchecked.
        if (TextUtils.isEmpty(itemId)) {
            DebugUtil.log(Sdk.TAG, "removeItemFromShoppingCart called --> 物品编号不能为null或者空字符串");
        } else if (TextUtils.isEmpty(itemName)) {
            DebugUtil.log(Sdk.TAG, "removeItemFromShoppingCart called --> 物品名称不能为null或者空字符串");
        } else if (num <= 0) {
            DebugUtil.log(Sdk.TAG, "removeItemFromShoppingCart called --> 物品购买数量正能为正数");
        } else {
            DebugUtil.log(Sdk.TAG, "removeItemFromShoppingCart() called with: item_id = [" + itemId + "], item_category = [" + itemCategory + "], item_name = [" + itemName + "], item_price = [" + itemPrice + "], item_num = [" + num + "]");
            CommerceReporter.removeItemFromShoppingCart(itemId, itemCategory, itemName, itemPrice, num, context);
        }
    }

    /**
     * 用户注销时调用此函数
     *
     * @param account 用户ID
     */
    public static void logout(String account) {
        // account is only checked for null or empty; it is not compared with any earlier login
        // here.
        if (TextUtils.isEmpty(account)) {
            DebugUtil.log(Sdk.TAG, "onLogout called --> 账号不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onLogout called --> 账号为:" + account);
            CommerceReporter.onLogout(account, context);
        }
    }

    /**
     * 用户创建新角色时调用此函数
     *
     * @param role 角色名
     */
    public static void createRole(String role) {
        // The role name is checked for null or empty only; deleteRole and sign below follow the
        // same single-check pattern.
        if (TextUtils.isEmpty(role)) {
            DebugUtil.log(Sdk.TAG, "onCreateRole called --> 角色名不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onCreateRole called --> 角色名为:" + role);
            CommerceReporter.onCreateRole(role, context);
        }
    }

    /**
     * 用户删除角色时调用此函数
     *
     * @param role 角色名
     */
    public static void deleteRole(String role) {
        if (TextUtils.isEmpty(role)) {
            DebugUtil.log(Sdk.TAG, "onDeleteRole called --> 角色名不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onDeleteRole called --> 角色名为:" + role);
            CommerceReporter.onDeleteRole(role, context);
        }
    }

    /**
     * 用户签到时调用此函数
     *
     * @param user 用户名
     */
    public static void sign(String user) {
        if (TextUtils.isEmpty(user)) {
            DebugUtil.log(Sdk.TAG, "onSign called --> 用户名不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onSign called --> 用户名为:" + user);
            // user is forwarded as given; only null and "" are stopped.
            CommerceReporter.onSign(user, context);
        }
    }

    /**
     * 自定义事件，传入自定义的效果名称
     *
     * @param name 自定义效果名称
     */
    public static void custEvent(String name) {
        // The name is the only input, and any non-empty string is forwarded as the event name.
        if (TextUtils.isEmpty(name)) {
            DebugUtil.log(Sdk.TAG, "onCustEvent called --> 自定义效果名称不能为null或者空字符串");
        } else {
            DebugUtil.log(Sdk.TAG, "onCustEvent called --> 自定义效果名称为:" + name);
            CommerceReporter.onCustEvent(name, context);
        }
    }

}
