/*
 * Base class for the app's Thrift API calls: it builds the request envelope, sends it and turns
 * the reply into either a success result or an error. observeWithTag hands this object to
 * CloudRequestManager, which calls getRequestBytes to build the header, the serialized body and
 * the compressed bytes. Reply bytes come back to onResponseBytes, which decodes the Response
 * envelope, checks that it belongs to this request, and ends in either deliverResult or
 * deliverError. Each of those reports to an Rx subscriber if there is one, otherwise to the
 * callback, and also records the outcome in the stats tracker. A static headerExt map is saved
 * after login and sent in every later header.
 */
package com.qualatec.cloudcampus.net.api;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.DeviceInfo;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.ResultEvent;
import com.qualatec.cloudcampus.module.report.NetworkRequestTracker;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.net.codec.ByteCodec;
import com.qualatec.cloudcampus.net.volley.ApiException;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.thrift.cloudcampus.LoginReq;
import com.qualatec.thrift.cloudcampus.SwitchUserReq;
import com.qualatec.thrift.common.ClientInfo;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.Device;
import com.qualatec.thrift.common.Header;
import com.qualatec.thrift.common.Net;
import com.qualatec.thrift.common.Request;
import com.qualatec.thrift.common.ResultCode;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TBase;
import org.greenrobot.eventbus.EventBus;

import logging.core.Logger;
import rx.Observable;
import rx.Subscriber;

/**
 * 请求基类
 */
public abstract class BaseRequest {

    private static final boolean VERBOSE_LOG = false;
    /**
     * When true, getRequestBytes passes the encoded request through ByteCodec.encode;
     * onResponseBytes applies the matching decode only when encryption is off.
     */
    private static final boolean COMPRESS_PAYLOAD = true; // 设置发送消息body是否压缩
    private static final String HEADER_EXT_KEY = "headerExt";

    /**
     * Shared by all instances; because incrementAndGet is used, the first request gets id 2, not
     * 1.
     */
    private static AtomicInteger requestIdSequence = new AtomicInteger(1);

    /**
     * Process-wide cache shared by every request; headerExtLoaded records that the preference
     * store has already been read, even if nothing was found there.
     */
    private static Map<String, String> cachedHeaderExt = null;
    private static boolean headerExtLoaded = false;

    /**
     * Receives results only when no Rx subscriber is passed to deliverResult or deliverError.
     */
    private CloudRequestManager.ResultCallback<TBase> callback;

    private Object[] args; // 请求始化参数
    private int requestId = 0;

    /**
     * Each request has its own tracker; the request name is set in getRequestBytes and the outcome
     * is reported once the result or error is delivered.
     */
    private NetworkRequestTracker statsReporter = new NetworkRequestTracker();  //请求结果上报

    public BaseRequest(CloudRequestManager.ResultCallback<TBase> callback, Object[] args) {
        this.callback = callback;
        this.args = args;
        this.requestId = requestIdSequence.incrementAndGet();
    }

    /**
     * Leaves callback null, so results can only reach an Rx subscriber.
     */
    public BaseRequest(Object[] args) {
        this.args = args;
        this.requestId = requestIdSequence.incrementAndGet();
    }

    /**
     * Default command id; both header builders also hard-code Cmd_End regardless of this value.
     */
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * Called from getRequestBytes with the constructor args; its result becomes the Request body.
     */
    public abstract ByteBuffer serialize(Object... args);

    /**
     * Receives the decoded body, which is null when the reply had no body or getResultClass
     * returned null; returning false turns a RetCode_Ok reply into an invalid-package error.
     */
    public abstract boolean isValid(TBase response);

    public abstract String getRequestName();

    public boolean isLoginRequired() {
        return false;
    }

    /**
     * Sends the request with no tag.
     */
    public Observable<TBase> toObservable() {
        return observeWithTag(null);
    }

    public boolean isEncrypted() {
        return false;
    }

    /**
     * Both the global AppConfig switch and the subclass opt-in must be on; when true,
     * onResponseBytes skips ByteCodec decoding.
     */
    public boolean isEncryptionEnabled() {
        return AppConfig.isEnabled() && isEncrypted();
    }

    public TBase getDefaultResponse() {
        return null;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * Builds a cold Observable: nothing is sent until someone subscribes, and each subscription
     * sends its own request through CloudRequestManager with the given tag.
     */
    public Observable<TBase> observeWithTag(final String tag) {
        return Observable.create(new Observable.OnSubscribe<TBase>() {
            @Override
            public void call(final Subscriber<? super TBase> subscriber) {
                // Skips sending if the subscriber unsubscribed before the subscription ran.
                if (!subscriber.isUnsubscribed()) {
                    CloudRequestManager.sendRequest(BaseRequest.this,
                            new Response.Listener<byte[]>() {
                                @Override
                                public void onResponse(byte[] response) {
                                    deliver(response);
                                }

                                public void deliver(byte[] bytes) {
                                    onResponseBytes(subscriber, bytes);

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley transport errors map to exactly two codes:
                                    // NoConnectionError becomes RetCode_NoNetwork, and every other
                                    // VolleyError becomes RetCode_NetworkError.
                                    if (error instanceof NoConnectionError) {
                                        deliverError(subscriber, ResourceUtils.getString(R.string.retcode_no_network), ResultCode.RetCode_NoNetwork);
                                    } else {
                                        deliverError(subscriber, ResourceUtils.getString(R.string.retcode_network_error), ResultCode.RetCode_NetworkError);
                                    }

                                }
                            }, tag);
                }
            }
        });
    }


    /**
     * Public so that VolleyThriftRequest can call it with a null subscriber; every path ends in
     * exactly one deliverResult or deliverError call.
     */
    public void onResponseBytes(Subscriber<? super TBase> subscriber, byte[] bytes) {
        // Reverses the ByteCodec encoding applied in getRequestBytes, but only when encryption is
        // off.
        bytes = !isEncryptionEnabled() ? ByteCodec.getInstance().decode(bytes) : bytes;

        TBase response = RequestEncoder.decode(bytes, com.qualatec.thrift.common.Response.class);

        if (response != null) {
            com.qualatec.thrift.common.Response resp = (com.qualatec.thrift.common.Response) response;
            if(resp.header != null){
                showPointCardToast(resp.header);
            }
            // Checked only after a reply arrives, so a login-required request is still sent and
            // its reply is then turned into a token error that opens the re-login dialog.
            if (isLoginRequired() && !AccountManager.getInstance().isLoggedIn()) {
                deliverError(subscriber, "当前请求需要登录", ResultCode.RetCode_CheckToken_Error);
                return;
            }

            //校验请求ID是否一致
            if (resp.getHeader() != null &&
                    getRequestName().equals(resp.getHeader().getRequestName()) &&
                    resp.getHeader().getRequestId() == getRequestId() && resp.getResult() != null) {

                //请求正确
                if (resp.getResult().getRetCode() == ResultCode.RetCode_Ok) {

                    //解析body
                    TBase result = null;
                    byte[] body = resp.getBody();
                    // The reply must carry this request's name and the exact id written into its
                    // header; a mismatch, a missing header or a missing result falls through to
                    // the generic decode error at the end.
                    if (body != null && getResultClass() != null) {
                        result = RequestEncoder.decode(body, getResultClass());
                    }

                    // A successful login or switch-user reply has its header ext persisted before
                    // the result is delivered, so later headers carry it.
                    if (isValid(result)) {
                        if(isLoginRequest()){
                            saveHeaderExt(resp.getHeader()); //登录需要保存headerExt
                        }
                        deliverResult(subscriber, result);
                        return;

                    } else {
                        deliverError(subscriber, ResourceUtils.getString(R.string.retcode_invalid_pkg_error), ResultCode.RetCode_InvalidPage_Error);
                        return;
                    }
                } else if (resp.getResult().getRetCode() != null) {
                    // A server error code is passed through with the server's own message.
                    deliverError(subscriber, resp.getResult().getMsg(), resp.getResult().getRetCode());
                    return;

                } else {
                    // With no code but a message, the server text is kept and the code becomes
                    // RetCode_PkgDecError; with neither, the final fallback below applies.
                    if (StringUtils.isNotEmpty(resp.getResult().getMsg())) {
                        deliverError(subscriber, resp.getResult().getMsg(), ResultCode.RetCode_PkgDecError);
                        return;
                    }
                }
            }
        }
        // Catch-all for an undecodable envelope, a mismatched name or id, or an empty result.
        deliverError(subscriber, ResourceUtils.getString(R.string.retcode_pkg_dec_error), ResultCode.RetCode_PkgDecError);
    }

    /**
     * Emits onNext then onCompleted so the Observable ends after one item; callback.onSuccess is
     * used only when there is no subscriber.
     */
    private void deliverResult(Subscriber<? super TBase> subscriber, TBase result) {
        if (subscriber != null) {
            subscriber.onNext(result);
            subscriber.onCompleted();

        } else if (callback != null) {
            callback.onSuccess(result);
        }
        // 请求结果上报
        if(statsReporter.cmdId != CmdType.Report_Stat.getValue()){
            // Stat-report requests are not tracked themselves, so reporting does not trigger more
            // reports.
            statsReporter.reportResult(ResultCode.RetCode_Ok.getValue());
        }
    }

    /**
     * Public so VolleyThriftRequest can route transport errors here; it shows a debug toast and a
     * log line, notifies the subscriber or callback, reports the code and may show the re-login
     * dialog.
     */
    public void deliverError(Subscriber<? super TBase> subscriber, String msg, ResultCode retCode) {
        ToastUtils.showDebug(msg + ":" + getRequestName());
        Logger.error("onErrorAction " + getRequestName() + ":" + msg + "," + retCode.getValue());
        // RetCode_MultiLoginOperation 用户在别的地方登录
        if (retCode == ResultCode.RetCode_MultiLoginOperation) {
            // Only this code gets a visible toast; every other message is shown only through the
            // debug toast.
            ToastUtils.show(msg);
        }
        // Subscribers get an ApiException that carries the numeric code and message; callbacks get
        // them as separate arguments.
        if (subscriber != null) {
            subscriber.onError(new ApiException(retCode.getValue(), msg));

        } else if (callback != null) {
            callback.onFailure(msg, retCode.getValue());
        }
        // 非网络异常时补上上报
        if(retCode != ResultCode.RetCode_NoNetwork && statsReporter.cmdId != CmdType.Report_Stat.getValue()) {
            // Besides RetCode_NoNetwork, stat-report requests are also excluded so reporting does
            // not feed back into itself.
            statsReporter.reportResult(retCode.getValue());
        }


        // Both token-check failures and expired logins open the same dialog.
        if (retCode == ResultCode.RetCode_CheckToken_Error ||
                retCode == ResultCode.RetCode_Login_Expire) {
            // 提醒重新登录
            showLoginExpireDialog();
        }
    }





    /**
     * Reads the pointCard text from the header ext; a missing or "false" pointCard_isFirst shows
     * the plain layout, and "true" uses the titled layout.
     */
    private void showPointCardToast(Header header){
        Map<String, String> extra = header.ext;
        if(!StringUtils.isEmpty(extra)){
            String toastText = extra.get("pointCard");
            if(!StringUtils.isEmpty(toastText)){
                String isFirstObtain = extra.get("pointCard_isFirst");
                if(StringUtils.isEmpty(isFirstObtain)) {
                    ToastUtils.showLayoutToast(MainApplication.getApplication(),R.layout.toast_flower_layout, R.id.text, toastText);
                }else if(isFirstObtain.equals("false")){
                    ToastUtils.showLayoutToast(MainApplication.getApplication(),R.layout.toast_flower_layout, R.id.text, toastText);
                } else if(isFirstObtain.equals("true")){
                    // The text is split at its first newline: for "Title\nBody" the title is
                    // "Title" and the content is "Body".
                    ToastUtils.showTitledLayoutToast(MainApplication.getApplication(),R.layout.toast_flower_first_tip_layout,
                            R.id.toast_content,toastText.substring(toastText.indexOf("\n")+1),
                            R.id.toast_title,toastText.substring(0,toastText.indexOf("\n")));
                }
            }
        }
    }

    /**
     * Receives the id chosen by VolleyThriftRequest.getBody, which equals getRequestId, so the
     * header id matches what onResponseBytes checks.
     */
    public byte[] getRequestBytes(int requestId) {
        Logger.debug("getRequest:" + getRequestName());
        statsReporter.setRequestName(getRequestName());
        Request request = new Request();
        request.header = createHeaderWithId(requestId);
        request.body = serialize(args);
        if(request.getHeader().getUserId() == 0){
            Logger.debug("getRequest:" + getRequestName());
        }
        // Encodes the whole envelope to Thrift bytes before the optional ByteCodec pass.
        byte[] requestBytes = RequestEncoder.encode(request).array();
        if (COMPRESS_PAYLOAD) {
            requestBytes = ByteCodec.getInstance().encode(requestBytes);
        }

        return requestBytes;
    }

    /**
     * Writes each byte as two uppercase hex digits, for example -1 becomes 255 and then "FF", and
     * 10 becomes "a" padded to "0A".
     */
    public static void logHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1)
                hex = '0' + hex;
            sb.append(hex.toUpperCase(Locale.US));
        }
        Logger.debug("printHexString " + sb.toString());
    }

    /**
     * 加载用户的headerExt.
     */
    private Map<String, String> loadHeaderExt(long userId) {
        // After the first call, the cached value is returned without another read, whatever userId
        // is passed later.
        if (cachedHeaderExt == null && !headerExtLoaded) {
            synchronized (BaseRequest.class) {
                Header savedHeader = PreferenceUtils.getObject(MainApplication.getContext(),
                        HEADER_EXT_KEY+userId, Header.class);

                if (savedHeader != null) {
                    cachedHeaderExt = savedHeader.getExt();
                }
                // Marked even when no header was stored, so a missing entry is not looked up
                // again.
                headerExtLoaded = true;
            }
        }

        return cachedHeaderExt;
    }

    /**
     * 是否是登录/切换用户请求，登录请求需要保存headerExt供下次登录.
     */
    private boolean isLoginRequest() {
        // Matches when getRequestName returns the simple class name "LoginReq" or "SwitchUserReq".
        return LoginReq.class.getSimpleName().equals(getRequestName()) ||
                SwitchUserReq.class.getSimpleName().equals(getRequestName());
    }

    private synchronized void saveHeaderExt(Header header) {
        // Saves only a non-empty ext that differs from the cached one, so a repeated login with
        // the same ext does not write again.
        if (StringUtils.isNotEmpty(header) && StringUtils.isNotEmpty((Object) header.getExt()) &&
                !header.getExt().equals(cachedHeaderExt)) {
            cachedHeaderExt = header.getExt();
            Logger.debug("setHeaderExt:" + cachedHeaderExt);
            // The whole header is stored under "headerExt" plus the user id; loadHeaderExt later
            // reads back only its ext.
            PreferenceUtils.putObject(MainApplication.getContext(), HEADER_EXT_KEY+header.getUserId(), header);
        }
    }

    /**
     * Uses this request's own id; getRequestBytes uses createHeaderWithId instead.
     */
    public Header createHeader() {
        Header header = new Header();
        header.requestId = getRequestId();
        // Thrift tracks primitive fields with isset flags that direct field assignment does not
        // update, so each primitive is flagged explicitly; the setters used in createHeaderWithId
        // set these flags themselves.
        header.setRequestIdIsSet(true);
        header.cmdId = CmdType.Cmd_End;
        header.net = createNet();
        header.client = createClientInfo();
        header.device = createDevice();
        header.areaCode = 0;
        header.setAreaCodeIsSet(true);
        header.isForeground = 0;
        header.setIsForegroundIsSet(true);
        header.svrTimestamp = 0;
        header.setSvrTimestampIsSet(true);
        // Client time is sent in whole seconds; for example, 1500 ms becomes 1.
        header.clientTimestamp = System.currentTimeMillis() / 1000;
        header.setClientTimestampIsSet(true);
        header.version = "2.0";
        header.token = AccountManager.getInstance().getToken();
        header.refresh_token = AccountManager.getInstance().getRefreshToken();
        header.accountName = AccountManager.getInstance().getAccountName();
        header.userId = AccountManager.getInstance().getCurrentUserId();
        header.setUserIdIsSet(true);
        header.setAppId(NetConfig.APP_ID);
        header.setAppKey(NetConfig.APP_KEY);
        header.setRequestName(getRequestName());
        // Attaches the ext saved after login, or null if none was ever saved.
        header.ext = loadHeaderExt(AccountManager.getInstance().getCurrentUserId());

        return header;
    }

    /**
     * Produces the same content as createHeader, but takes the request id from the caller and uses
     * the Thrift setters.
     */
    public Header createHeaderWithId(int requestId) {
        Header header = new Header();
        header.setRequestId(requestId);
        header.setCmdId(CmdType.Cmd_End);
        header.setNet(createNet());
        header.setClient(createClientInfo());
        header.setDevice(createDevice());
        header.setAreaCode(0);
        header.setIsForeground((byte) 0);
        header.setSvrTimestamp(0);
        header.setClientTimestamp(System.currentTimeMillis() / 1000);
        header.setVersion("2.0");
        header.setToken(AccountManager.getInstance().getToken());
        header.setRefresh_token(AccountManager.getInstance().getRefreshToken());
        header.setAccountName(AccountManager.getInstance().getAccountName());
        header.setUserId(AccountManager.getInstance().getCurrentUserId());
        header.setAppId(NetConfig.APP_ID);
        header.setAppKey(NetConfig.APP_KEY);
        header.setRequestName(getRequestName());
        header.setExt(loadHeaderExt(AccountManager.getInstance().getCurrentUserId()));

        return header;
    }

    public abstract Class<? extends TBase> getResultClass();

    /**
     * The net, client and device blocks are copied from the static fields of DeviceInfo at the
     * time of the call.
     */
    public static Net createNet() {
        Net net = new Net();
        net.setNetType(DeviceInfo.netType);
        net.setIpType(DeviceInfo.ipType);
        net.setRequestIp(DeviceInfo.requestIp);

        return net;
    }

    public static ClientInfo createClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.versionName = DeviceInfo.versionName;
        clientInfo.versionCode = DeviceInfo.versionCode;
        clientInfo.buildNum = DeviceInfo.buildNum;
        clientInfo.channel = DeviceInfo.channel;

        return clientInfo;
    }

    public static Device createDevice() {
        Device device = new Device();
        device.imei = DeviceInfo.imei;
        device.mac = DeviceInfo.mac;
        device.sdkName = DeviceInfo.sdkName;
        device.sdkVersion = DeviceInfo.sdkVersion;
        device.brand = DeviceInfo.brand;
        device.model = DeviceInfo.model;
        device.deviceType = DeviceInfo.deviceType;
        return device;
    }

    /**
     * The activity's hasLoginExpireDialog flag keeps repeated token errors from stacking dialogs;
     * it is cleared on confirm, on cancel and on any dismiss.
     */
    public static void showLoginExpireDialog() {
        final BaseActivity activity = BaseActivity.getForegroundActivity();
        if (activity != null && !activity.hasLoginExpireDialog) {
            activity.hasLoginExpireDialog = true;
            MaterialDialog dialog = DialogUtils.showConfirmDialog(activity, null, activity.getString(R.string.error_account_expire), new DialogUtils.ConfirmDialogCallback() {
                @Override
                public void onPositive() {
                    // Confirming logs the user out, posts a false ResultEvent and opens the login
                    // screen.
                    AccountManager.getInstance().logout();
                    EventBus.getDefault().post(new ResultEvent(false));
                    ActivityNavigator.startLoginActivity(activity);
                    activity.hasLoginExpireDialog = false;
                }

                @Override
                public void onNegative() {
                    activity.hasLoginExpireDialog = false;
                }
            }, false);

            // The dismiss listener also clears the flag when the dialog closes by means other than
            // its two buttons.
            if (dialog != null) {
                // Hook掉dismiss事件
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.hasLoginExpireDialog = false;
                    }
                });
                activity.appendDialog(dialog);
            }
        }
    }

}
