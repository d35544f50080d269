/*
 * A web view that lets page scripts call native features through named bridge handlers, and sends
 * the page's file-picker requests through a camera or gallery action sheet. Each constructor
 * creates the payment API instance and then runs initSettings, which installs the chrome client,
 * registers the handlers and sets caching and the user agent. Handlers reply through their
 * JsCallback with JSON strings. Some handlers, and both file-chooser paths, keep a pending
 * callback in a field and start an activity, so the host Activity must pass its results to
 * handleActivityResult to answer and clear them. Listener fields let the host react to title,
 * share-visibility, load-complete and reload events from the page.
 */
package com.qualatec.cloudcampus.jsbridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualatec.appframework.common.ActionSheetDialog;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.AppForeground;
import com.qualatec.appframework.util.DiskCacheUtil;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.DeviceInfo;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.DismissEvent;
import com.qualatec.cloudcampus.module.payment.AlipayHelper;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.common.CropActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewPagerActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.utils.UriUtils;
import com.qualatec.thrift.cloudcampus.GetAppConfigRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.Logger;
import rx.functions.Action1;

/**
 * 支持JsBridge的webview
 */
public class YXYWebView extends ProgressWebView {
    /**
     * Version string returned to pages by the getJSBridgeVersion handler.
     */
    public static final String JSBRIDGE_VERSION = "5.1";

    /**
     * Request codes for openCamera and openGallery. handleActivityResult switches on these, so
     * they must differ from each other and from AppConstants.REQUEST_CODE_SELECT.
     */
    protected static final int REQUEST_CAMERA = 2;
    protected static final int REQUEST_GALLERY = 3;
    /**
     * Set by openFileChooser and cleared after one delivery. While it is non-null, further chooser
     * requests on this path are ignored.
     */
    private ValueCallback<Uri> filePathCallback; // 用于响应系统选择图片的回调, 老版本使用
    /**
     * Filled by onShowFileChooser under the same one-pending rule. deliverFileChooserResult checks
     * filePathCallback first, so this one is answered only when the older callback is null.
     */
    private ValueCallback<Uri[]> filePathCallbacks; // 用于响应系统选择图片的回调， 5。0 以上使用
    /**
     * Target of the camera capture, set together with cameraFile in openCamera. It is reported to
     * the page only if cameraFile exists when the result comes back.
     */
    private Uri cameraUri;
    private File cameraFile;
    /**
     * Created in both constructors before initSettings runs, so the wxpay handler and
     * getSupportedPayTypes can use it.
     */
    private IWXAPI wxApi;
    /**
     * Callback of the selectLocalImage request that is waiting for an answer. While it is set, new
     * selectLocalImage calls are dropped with no reply. handleActivityResult answers and clears it
     * for REQUEST_CODE_SELECT.
     */
    private JsCallback cropCallback;
    /**
     * One request object reused by every wxpay call. Each call overwrites its fields before
     * sending.
     */
    private PayReq payReq;
    /**
     * Last value of "show" from showShare, which is also passed to titleListener.
     */
    private boolean shareVisible; // 记录是否可以分享
    private YXYWebView.TitleListener titleListener;
    private ProgressListener progressListener;
    /**
     * Latest share payload built by showShare and replaced on each call. It stays null until the
     * page calls showShare.
     */
    private ShareData webViewShare;
    private ReloadListener reloadListener;
    /**
     * Assigned before initSettings in each constructor, because initSettings reads
     * context.getCacheDir() and would fail if this were still null.
     */
    private Context context;

    /**
     * The view's context must be an Activity. selectLocalImage, alipay, openImageChooser,
     * openCamera and openGallery cast getContext() to Activity, and any other context would throw
     * ClassCastException.
     */
    public YXYWebView(Context context) {
        super(context);
        this.context = context;
        // Created before initSettings because handler registration and pay-type checks use wxApi.
        wxApi = WXAPIFactory.createWXAPI(getContext(), AppConstants.WX_APP_ID);
        initSettings();
    }

    public YXYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(getContext(), AppConstants.WX_APP_ID);
        initSettings();
    }

    @SuppressWarnings("deprecation")
    private void initSettings() {
        // The named interface is removed only on API levels above 10 and below 17, so levels 11
        // through 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeSearchBoxBridge();
        }

        // Created before registerHandlers so the wxpay handler never sees a null payReq.
        payReq = new PayReq();

        // The default handler and the chrome client are installed before the handlers are
        // registered. The chrome client drives progress, title and file-chooser callbacks into
        // this view.
        setDefaultHandler(new DefaultJsHandler());
        setWebChromeClient(new YXYWebView.WebChromeClientImpl());
        registerHandlers();

        // A wide viewport with overview mode makes the page fit the screen width when it loads.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setBuiltInZoomControls(true); // 设置支持缩放
        getSettings().setDisplayZoomControls(false);// 隐藏缩放控制条
        // Html5 Local Storage：
        getSettings().setDomStorageEnabled(true);
        // Application Cache:
        getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // The application cache lives in the app's internal cache directory, with an 8 MiB limit
        // (8 * 1024 * 1024 = 8,388,608 bytes) set just above.
        String cacheDirPath = context.getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(cacheDirPath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        // LOAD_DEFAULT lets HTTP cache headers decide whether the cache or the network is used.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The app suffix is added directly to the agent string the web view already reports, so
        // the page sees both.
        String userAgent = getSettings().getUserAgentString();
        getSettings().setUserAgentString(userAgent + "" +
                AppForeground.getUserAgentSuffix(MainApplication.getContext()));
    }

    /**
     * 移除JS接口
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeSearchBoxBridge() {
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * Registers every named page call on this view. It runs from the constructor through
     * initSettings, so a subclass that overrides it runs before the subclass's own field
     * initializers.
     */
    protected void registerHandlers() {

        // Always sends a reply, even if a JSONException leaves the object partly filled. With a
        // current user, data holds the profile fields. Without one, data is an empty string.
        registerHandler("getUserInfo", new JsHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.info("handler = getUserInfo, data from web = " + data);
                JSONObject jsonObject = new JSONObject();
                try {
                    UserInfo userInfo = AccountManager.getInstance().getCurrentUserInfo();
                    if (userInfo != null) {
                        jsonObject.put("", true);
                        JSONObject data2Web = new JSONObject();
                        data2Web.put("userId", userInfo.getUserId());
                        data2Web.put("avatarURL", userInfo.getAvatarURL());
                        data2Web.put("schoolId", userInfo.getSchoolId());
                        // Role is sent as its numeric value from getValue(), not as a name.
                        data2Web.put("role", userInfo.getRole().getValue());
                        data2Web.put("schoolName", userInfo.getSchoolName());
                        data2Web.put("tag", userInfo.getTag());
                        data2Web.put("nickName", userInfo.getNickName());
                        data2Web.put("classNames", userInfo.getClassNames());
                        jsonObject.put("data", data2Web);
                    } else {
                        jsonObject.put("", false);
                        jsonObject.put("data", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onCallback(jsonObject.toString());
            }
        });

        // Replies in the form {"data":{"isLogin":true}} or false, based on AccountManager.
        registerHandler("isLogin", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject data2Web = new JSONObject();
                    data2Web.put("isLogin", AccountManager.getInstance().isLoggedIn());
                    jsonObject.put("data", data2Web);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallback(jsonObject.toString());
            }
        });

        // Replies with the account token, name and ids, the app id and key from NetConfig, and the
        // version and build numbers from DeviceInfo, all inside data.
        registerHandler("getUserToken", new JsHandler() {

            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.info("handler = getUserToken, data from web = " + data);
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("", true);

                    JSONObject data2Web = new JSONObject();
                    data2Web.put("token", AccountManager.getInstance().getToken());
                    data2Web.put("accountName", AccountManager.getInstance().getAccountName());
                    data2Web.put("accountId", AccountManager.getInstance().getAccountId());
                    data2Web.put("userId", AccountManager.getInstance().getCurrentUserId());
                    data2Web.put("appId", NetConfig.APP_ID);
                    data2Web.put("appKey", NetConfig.APP_KEY);
                    data2Web.put("versionCode", DeviceInfo.versionCode);
                    data2Web.put("buildNum", DeviceInfo.buildNum);
                    data2Web.put("", PreferenceUtils.getString(MainApplication.getContext(), ""));
                    data2Web.put("", PreferenceUtils.getString(MainApplication.getContext(), ""));

                    jsonObject.put("data", data2Web);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onCallback(jsonObject.toString());
            }
        });


        // Replies with the DeviceInfo user-agent string placed inside the data object.
        registerHandler("", new JsHandler() {

            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.info("handler = getQUA, data from web = " + data);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", true);

                    JSONObject data2Web = new JSONObject();
                    data2Web.put("", DeviceInfo.getInstance().getUserAgent());

                    jsonObject.put("data", data2Web);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onCallback(jsonObject.toString());
            }
        });

        // Ignores the data from the page and only sends an acknowledgement with empty data.
        registerHandler("setNavigationButtonsHidden", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                Logger.info("handler = setNavigationButtonsHidden, data from web = " + data);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", true);
                    jsonObject.put("data", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallback(jsonObject.toString());
            }
        });

        // Opens the photo picker with cropping options and sends no reply yet. The reply comes
        // from handleActivityResult under REQUEST_CODE_SELECT, as a base64 data URL or a failure
        // result.
        registerHandler("selectLocalImage", new JsHandler() {

            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.info("handler = selectLocalImage, data from web = " + data);
                if (cropCallback == null) {
                    cropCallback = jsCallback;
                    Intent intentQuick = new Intent(getContext(), PhotoSelectedGridActivity.class);
                    intentQuick.putExtra("gallery_options", new PhotoSelectedGridActivity.GalleryOptions(null, 0, true));
                    intentQuick.putExtra("crop_options", new CropActivity.CropOptions(true, false, true));
                    ((Activity) getContext()).startActivityForResult(intentQuick, AppConstants.REQUEST_CODE_SELECT);
                }
            }
        });

        // Replies with JSBRIDGE_VERSION under data.version.
        registerHandler("getJSBridgeVersion", new JsHandler() {

            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.info("handler = getJSBridgeVersion, data from web = " + data);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", true);
                    JSONObject d2web = new JSONObject();
                    d2web.put("version", JSBRIDGE_VERSION);
                    jsonObject.put("data", d2web);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onCallback(jsonObject.toString());
            }
        });

        // Empty data shows a toast and returns with no reply. Otherwise the raw string goes to
        // AlipayHelper and is echoed back at once. setAliPayResult is the separate path for
        // pushing a payment outcome to the page.
        registerHandler("alipay", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                if (StringUtils.isEmpty((CharSequence) data)) {
                    ToastUtils.showMessage("data is null ");
                    return;
                }
                Logger.info("handler = alipay, data from web = " + data);
                AlipayHelper.getInstance().pay((Activity) getContext(), data);
                callback.onCallback(data);
            }
        });

        // Parses the page JSON and checks its appid and partnerid against the app constants. It
        // then fills payReq from prepayid, noncestr, timestamp and sign, sends it through wxApi
        // and echoes the data back.
        registerHandler("wxpay", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                if (StringUtils.isEmpty((CharSequence) data)) {
                    ToastUtils.showMessage("data is null ");
                    return;
                }
                Logger.info("handler = wxpay, data from web = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // On a mismatch the handler returns without a callback, so the page gets only
                    // the toast.
                    if (!checkWxPayParams(jsonObject)) {
                        Logger.debug("partner ID or appid error");
                        ToastUtils.showMessage("partner ID or appid error");
                        return;
                    }
                    // The app and partner ids come from constants, not from the page, so the
                    // request always goes to this app's account.
                    payReq.appId = AppConstants.WX_APP_ID;
                    payReq.partnerId = AppConstants.WX_PARTNER_ID;
                    payReq.prepayId = jsonObject.getString("prepayid");
                    payReq.packageValue = "Sign=WXPay";
                    payReq.nonceStr = jsonObject.getString("noncestr");
                    payReq.timeStamp = jsonObject.getString("timestamp");
                    payReq.sign = jsonObject.getString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("");
                }
                wxApi.sendReq(payReq);
                callback.onCallback(data);
            }
        });

        // Replies with a JSON array string. If the app is present and supports the API the reply
        // is ["wxpay","alipay"], otherwise ["alipay"].
        registerHandler("supportPay", new JsHandler() {

            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.info("handler = supportPay, data from web = " + data);
                jsCallback.onCallback(getSupportedPayTypes());
            }
        });

        // Non-empty data posts a DismissEvent on the default EventBus. An acknowledgement is sent
        // either way.
        registerHandler("serviceBuySuccess", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                Logger.info("handler = serviceBuySuccess, data from web = " + data);
                if (StringUtils.isNotEmpty(data)) {
                    EventBus.getDefault().post(new DismissEvent());
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", true);
                    jsonObject.put("data", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallback(jsonObject.toString());
            }
        });

        // Needs show, title, message, typeMask, jumpUrl, coverUrl and shareUrl. getBoolean or
        // getString throws on any missing key, and that is caught with a toast. No reply is sent
        // on any path.
        registerHandler("showShare", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                if (StringUtils.isEmpty(data)) {
                    ToastUtils.showMessage("data is null ");
                    return;
                }
                Logger.info("handler = SupportShare, data from web = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // Assigned before the other keys are read. If a later key is missing,
                    // shareVisible keeps the new value, webViewShare keeps the old one, and
                    // titleListener is not called.
                    shareVisible = jsonObject.getBoolean("show");

                    Share share = new Share();
                    String sharetitle = jsonObject.getString("title");
                    String summary = jsonObject.getString("message");
                    String typeMask = jsonObject.getString("typeMask");
                    String jumpURL = jsonObject.getString("jumpUrl");
                    String coverURL = jsonObject.getString("coverUrl");
                    String shareURL = jsonObject.getString("shareUrl");

                    share.setTitle(sharetitle);
                    share.setSummary(summary);
                    share.setJumpUrl(jumpURL);
                    share.setCoverURL(coverURL);
                    share.setShareURL(shareURL);

                    // A fresh ShareData is built on each call, so getWebViewShare always returns
                    // the latest successful payload.
                    webViewShare = new ShareData();
                    webViewShare.share = share;
                    webViewShare.typeMask = typeMask;
                    if (titleListener != null) {
                        titleListener.onShareVisibilityChanged(shareVisible);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("");
                }
            }
        });

        // 重新加载Native页
        registerHandler("reloadNative", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                // Only non-empty data triggers reloadListener. No reply is sent to the page.
                if (StringUtils.isNotEmpty(data)) {
                    Logger.debug("reloadNative, data: " + data);
                    if (reloadListener != null) {
                        reloadListener.onReloadRequested();
                    }
                }
            }
        });

        // 需要重新登录
        registerHandler("needRelogin", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                Logger.debug("needRelogin, data: " + data);
                // Both the result and any error of the config fetch are discarded. In RxJava 1,
                // passing an error action stops an unhandled OnErrorNotImplementedException. The
                // page gets no reply.
                CloudRequestManager.getInstance().fetchAppConfig("").subscribe(new Action1<GetAppConfigRsp>() {
                    @Override
                    public void call(GetAppConfigRsp getAppConfigRsp) {
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        });

        // Expects an imgUrls array and an index. For {"imgUrls":["a.jpg","b.jpg"],"index":1} it
        // starts PhotoPreviewPagerActivity with both URLs in "page_images" and 1 in
        // "page_indicator", then acknowledges. A missing key or an empty array means no reply.
        registerHandler("newsPhotos", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                if (StringUtils.isEmpty(data)) {
                    ToastUtils.showMessage("data is null ");
                    return;
                }
                Logger.debug("newsPhotos, data: " + data);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray imgArray = jsonObject.getJSONArray("imgUrls");
                    if (StringUtils.isNull(imgArray) || imgArray.length() == 0) {
                        return;
                    }
                    // Gson turns the JSON array text into an ArrayList<String> so it can travel as
                    // a string-list extra.
                    ArrayList<String> imgList = gson.fromJson(imgArray.toString(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    int index = jsonObject.getInt("index");
                    Intent intent = new Intent(MainApplication.getContext(), PhotoPreviewPagerActivity.class);
                    if (StringUtils.isNotNull(imgList) && StringUtils.hasElements(imgList)) {
                        intent.putStringArrayListExtra("page_images", imgList); // 要显示的图片数组
                    }
                    intent.putExtra("page_indicator", index);
                    // The activity is started from the application context, which is not an
                    // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.getContext().startActivity(intent);

                    JSONObject cb = new JSONObject();
                    cb.put("", true);
                    cb.put("data", "");
                    callback.onCallback(cb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        send("");

    }

    /**
     * The listener is called by the reloadNative handler when the page sends non-empty data.
     */
    public void setOnReloadNativeListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Alipay is always listed. Wxpay is listed first only when isWxPayInstalled is true.
     */
    private String getSupportedPayTypes() {
        JSONArray jsonArray = new JSONArray();
        if (isWxPayInstalled()) {
            jsonArray.put("wxpay");
        }
        jsonArray.put("alipay");
        return jsonArray.toString();
    }

    /**
     * Needs both the app to be installed and its API to be supported. Either check failing gives
     * false and logs a warning.
     */
    private boolean isWxPayInstalled() {
        boolean isInstalled = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (!isInstalled) {
            Logger.warn("");
        }
        return isInstalled;
    }

    /**
     * Values of 100 or more hide the bar and notify progressListener on every such call. Lower
     * values show the bar again if it was hidden and set its progress, so a new load after
     * completion makes it visible again.
     */
    private void updateProgress(int progress) {
        if (progress >= 100) {
            getProgressBar().setVisibility(GONE);
            if (progressListener != null) {
                progressListener.onLoadComplete();
            }
        } else {
            if (getProgressBar().getVisibility() == GONE) {
                getProgressBar().setVisibility(VISIBLE);
            }
            getProgressBar().setProgress(progress);
        }
    }

    /**
     * Compares the external storage state with MEDIA_MOUNTED and shows a toast when they differ.
     */
    public final boolean isSdCardMounted() {
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!mounted) {
            Toast.makeText(context, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return mounted;
    }

    /**
     * Shows the action sheet only when storage is mounted. Choice 0 opens the camera, 1 opens the
     * gallery, and any other choice (cancel) delivers null, which releases the pending chooser
     * callback.
     */
    protected final void openImageChooser() {
        if (isSdCardMounted()) {
            String[] items = new String[]{"拍照", "从相册选择", "取消"};
            ActionSheetDialog.show((Activity) getContext(), null, items, new ActionSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    switch (which) {
                        case 0:
                            openCamera();
                            break;
                        case 1:
                            openGallery();
                            break;
                        default:
                            deliverFileChooserResult(null);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Gets a new image file path and makes its parent directories when the file is new, or deletes
     * an old file at that path. Then, in handleCameraResult, an existing file can only be a new
     * capture.
     */
    private void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = DiskCacheUtil.newImageFile();
        if (!cameraFile.exists()) {
            cameraFile.getParentFile().mkdirs();
        } else if (cameraFile.exists()) {
            cameraFile.delete();
        }
        cameraUri = Uri.fromFile(cameraFile);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        ((Activity) getContext()).startActivityForResult(intentCamera, REQUEST_CAMERA);
    }

    private void openGallery() {
        try {
            Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentGallery.setType("image/*");
            intentGallery.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooser = Intent.createChooser(intentGallery, "请选择图片来源");
            ((Activity) getContext()).startActivityForResult(chooser, REQUEST_GALLERY);
        } catch (Exception e) {
            ToastUtils.show("无法找到图库");
            if (AppConfig.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * data must be non-null. handleActivityResult checks this before calling handleGalleryResult.
     */
    private Uri getUriFromIntent(Intent data) {
        return UriUtils.resolveUri(getContext(), data.getData());
    }

    /**
     * Delivers cameraUri only if the capture file exists, otherwise null.
     */
    private void handleCameraResult() {
        if (cameraFile != null && cameraFile.exists()) {
            deliverFileChooserResult(cameraUri);
        } else {
            deliverFileChooserResult(null);
        }
    }

    /**
     * The single-Uri callback gets a Uri resolved by UriUtils. The array callback gets the raw
     * data string parsed into a one-element array. If resolving fails in a release build, null is
     * delivered. In both branches the callback is cleared after delivery.
     */
    private void handleGalleryResult(Intent data) {
        if (filePathCallback != null) {
            Uri result = null;
            try {
                result = getUriFromIntent(data);
            } catch (Exception e) {
                if (AppConfig.isDebug()) {
                    throw e;
                } else {
                    ToastUtils.show("");
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (filePathCallbacks != null) {
            Uri[] result = null;
            try {
                result = new Uri[]{Uri.parse(data.getDataString())};
            } catch (Exception ignored) {
            }
            filePathCallbacks.onReceiveValue(result);
            filePathCallbacks = null;
        }
    }

    /**
     * Answers whichever callback is pending, the single-Uri one first, and clears it so the next
     * chooser request is accepted. For the array callback, a null result is sent as a null array,
     * not as an array holding null.
     */
    private void deliverFileChooserResult(Uri result) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (filePathCallbacks != null) {
            Uri[] results = result == null ? null : new Uri[]{result};
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }
    }

    /**
     * With isOK false and path64 null, org.json's put removes the key, so data becomes {}.
     */
    private String buildCropResultJson(boolean isOK, String path64) {
        JSONObject jsonRoot = new JSONObject();
        try {
            jsonRoot.put("", isOK);
            JSONObject jsonData = new JSONObject();
            jsonData.put("filePath", path64);
            jsonRoot.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRoot.toString();
    }

    /**
     * Returns false as soon as appid or partnerid differs from the app constants.
     */
    private boolean checkWxPayParams(JSONObject data) {
        try {
            String partnerId = (String) data.get("partnerid");
            String appId = (String) data.get("appid");
            if (!AppConstants.WX_APP_ID.equals(appId)) {
                return false;
            }
            if (!AppConstants.WX_PARTNER_ID.equals(partnerId)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setOnTitleChangeListener(YXYWebView.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setOnprogressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Returns null until the page has called showShare successfully.
     */
    public ShareData getWebViewShare() {
        return webViewShare;
    }

    /**
     * The host Activity must call this from onActivityResult, or picker and crop callbacks stay
     * pending and later requests are ignored. Each branch answers the matching pending callback,
     * with null or a failure result when canceled or when no image came back.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (cameraFile == null || !cameraFile.exists()) {
                        deliverFileChooserResult(null);
                    } else {
                        handleCameraResult();
                    }
                } else {
                    deliverFileChooserResult(null);
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        handleGalleryResult(data);
                    } else {
                        ToastUtils.show("没有读取到图片");
                        deliverFileChooserResult(null);
                    }
                } else {
                    deliverFileChooserResult(null);
                }
                break;
            case AppConstants.REQUEST_CODE_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    // For REQUEST_CODE_SELECT, the chosen file is read fully, base64-encoded and
                    // prefixed as a JPEG data URL. Bytes FF D8 FF encode to "/9j/", giving
                    // "data:image/jpeg;base64,/9j/...". Base64.DEFAULT adds a line break every 76
                    // characters and a trailing newline.
                    String pathOfPic = data.getStringExtra("selected_pic");
                    String urlHeader = "data:image/jpeg;base64,";
                    String path64 = urlHeader + Base64.encodeToString(FileUtils.readBytes(new File(pathOfPic)), Base64.DEFAULT);
                    Logger.debug("onActivityResult: request for crop ok");
                    if (cropCallback != null) {
                        cropCallback.onCallback(buildCropResultJson(true, path64));
                        cropCallback = null;
                    } else {
                        // The temp file below is deleted whether or not there was a callback to
                        // answer.
                        ToastUtils.show("手机运行内存不足，请清理后重试");
                    }
                    DiskCacheUtil.deleteFile(pathOfPic);
                } else {
                    Logger.debug("onActivityResult: request for crop is not ok");
                    if (cropCallback != null) {
                        cropCallback.onCallback(buildCropResultJson(false, null));
                        cropCallback = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setIsNews(boolean isNews) {
        this.isNews = isNews;
    }

    /**
     * Sends the result string to the page handler "wxPayResult" and ignores the page's reply.
     */
    public void setWXPayResult(String payResult) {
        callHandler("wxPayResult", payResult, new JsCallback() {
            @Override
            public void onCallback(String data) {

            }
        });
    }

    /**
     * Sends the result string to the page handler "aliPayResult" and ignores the page's reply.
     */
    public void setAliPayResult(String payResult) {
        callHandler("aliPayResult", payResult, new JsCallback() {
            @Override
            public void onCallback(String data) {

            }
        });
    }

    /**
     * Inner, not static, so it reads and writes the outer view's callback and listener fields.
     */
    public class WebChromeClientImpl extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug("progress:" + newProgress);
            // Passes each progress value to updateProgress, which controls the bar and
            // load-complete notice.
            updateProgress(newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug("setTitle:" + title);
            // Forwards the page title to titleListener when one is set.
            if (titleListener != null) {
                titleListener.onTitleChanged(title);
            }
        }

        /**
         * Both helpers lead to openFileChooser with null acceptType and capture. The accept type
         * is never used, so the action sheet always offers images.
         */
        public void openChooserSimple(ValueCallback<Uri> uploadMsg) {
            openChooserWithType(uploadMsg, null);
        }

        public void openChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        /**
         * Stores the callback only when none is pending, then shows the action sheet. A request
         * that arrives while another is pending is ignored.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (filePathCallback == null) {
                filePathCallback = uploadMsg;
                openImageChooser();
            }
        }

        /**
         * Always returns true, claiming the request even when an earlier one is pending and this
         * callback is not stored. fileChooserParams is not read.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            if (filePathCallbacks == null) {
                filePathCallbacks = uploadMsg;
                openImageChooser();
            }
            return true;
        }
    }

    /**
     * Host hooks for the page title and for changes in share visibility from showShare.
     */
    public interface TitleListener {
        void onTitleChanged(String title);

        void onShareVisibilityChanged(boolean show);
    }

    /**
     * Called by updateProgress each time progress reaches 100 or more.
     */
    public interface ProgressListener {
        void onLoadComplete();
    }

    public interface ReloadListener {
        void onReloadRequested();
    }

    /**
     * Holds the Share model and the raw typeMask string from showShare. The fields are
     * package-private, so only code in this package can read them.
     */
    public class ShareData {
        Share share;
        String typeMask;
    }
}
