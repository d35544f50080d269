/*
 * Keeps the network base URL as static state shared by the whole process, along with the app id
 * and key that are read from resources when the class loads. getCurrentUrl loads the URL lazily
 * from preferences; setEnvironment, setPrivatizationAddress, switchToNextIp and switchToHttp then
 * replace it at runtime. applyTestUrl tells TWLoginManager to use its test URL once per process,
 * the first time a debug build finds a non-default URL.
 */
package com.qualatec.cloudcampus.net;

import logging.core.Logger;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.twlogin.TWLoginManager;

public class NetConfig {
    /**
     * Read in a static initializer, so MainApplication's context must already exist when NetConfig
     * is first touched.
     */
    public static final String APP_ID = MainApplication.getContext().getResources().getString(R.string.app_id);
    public static final String APP_KEY = MainApplication.getContext().getResources().getString(R.string.app_key);

    public static final int MODE_DEFAULT = 1;
    public static final float DEFAULT_WEIGHT = 1.0f;
    public static final int TIMEOUT_MS = 10000;
    public static final String PROTOCOL_VERSION = "2.0";

    public static final String DEFAULT_SERVER_URL = "http://msg.server.example:8080";
    private static final String FALLBACK_SERVER_URL = "http://msg.server.example:8080";
    private static final String TEST_SERVER_URL = "http://203.0.113.10:10000";
    public static final String HTTPS_SERVER_URL = "https://msg-secure.server.example/";
    public static final String SERVER_LIST_URL = "http://www.server.example/ServerInfo/getServerListReq";


    private static String[] IP_CONFIG_LIST = null;
    /**
     * Starts at 0 and is reset to 0 when the list first loads, so the first switch lands on index
     * 1.
     */
    private static int currentIpIndex = 0;
    /**
     * Empty means not loaded yet; getCurrentUrl then fills it from preferences.
     */
    private static String currentUrl = "";
    public static final String ENVIRONMENT_KEY = "netEnvironment";
    // preference key of the privatization server address
    public static final String PRIVATIZATION_ADDRESS_KEY = "com.qualatec.cloudcampus.PARAM_PRIVATIZATION_ADDRESS";


    /**
     * Loads only while the URL is empty, but checks the test URL on every call, so a URL set by
     * another method is also seen here.
     */
    public static String getCurrentUrl() {
        if (StringUtils.isEmpty(currentUrl))
            loadSavedAddress();
        applyTestUrl();
        return currentUrl;
    }

    /**
     * A debug build overrides the privatization address with the saved environment; both fall back
     * to DEFAULT_SERVER_URL when no value is stored.
     */
    private static void loadSavedAddress() {
        String address = (String) PreferenceUtils.get(MainApplication.getApplication(), PRIVATIZATION_ADDRESS_KEY, DEFAULT_SERVER_URL);

        if(AppConfig.isDebug()) {
            address = (String) PreferenceUtils.get(MainApplication.getApplication(), ENVIRONMENT_KEY, DEFAULT_SERVER_URL);
        }
        Logger.debug("NetConfig type: "+address);
        currentUrl = address;
    }

    /**
     * Non-debug builds and empty input leave both the preference and the current URL unchanged.
     */
    public static void setEnvironment(String environment) {
        if(AppConfig.isDebug() && StringUtils.isNotEmpty(environment)) {
            PreferenceUtils.put(MainApplication.getApplication(), ENVIRONMENT_KEY, environment);
            currentUrl = environment;
            applyTestUrl();
        }
    }

    /**
     * Both addresses must be non-empty, or nothing changes; the IM address becomes the current URL
     * and is persisted, while the SSO address goes to the login manager.
     */
    public static void setPrivatizationAddress(String imUrl,String ssoUrl) {
        if(StringUtils.isEmpty(imUrl)||StringUtils.isEmpty(ssoUrl))
            return;
        currentUrl = imUrl;
        PreferenceUtils.put(MainApplication.getApplication(), PRIVATIZATION_ADDRESS_KEY, imUrl);
        TWLoginManager.setPrivatizationUrl(ssoUrl);
    }

    /**
     * Never reset, so switching back to the default URL does not undo the test-URL switch in
     * TWLoginManager.
     */
    private static boolean testUrlApplied = false;
    private static void applyTestUrl() {
        if(!DEFAULT_SERVER_URL.equalsIgnoreCase(currentUrl)) {
            if(!testUrlApplied && AppConfig.isDebug()) {
                testUrlApplied = true;
                TWLoginManager.setTestUrl(true);
            }
        }
    }

    /**
     * Rotates through net_ip_config, wrapping with modulo; with three entries, successive calls
     * give 1, 2, 0, 1. The array must hold at least one entry, since the index is taken modulo its
     * length.
     */
    public static void switchToNextIp() {
        if(IP_CONFIG_LIST == null) {
            IP_CONFIG_LIST = BaseApplication.getContext().getResources().getStringArray(R.array.net_ip_config);
            currentIpIndex = 0;
        }

        currentIpIndex = (currentIpIndex + 1) % IP_CONFIG_LIST.length;
        currentUrl = IP_CONFIG_LIST[currentIpIndex];
        Logger.debug("changeNetIp:" + currentUrl);
    }

    public static void switchToHttp() {
        Logger.debug("changeToHttp");
        // Only the exact HTTPS address, compared without case, falls back to the default HTTP
        // server; any other URL is kept.
        if (StringUtils.isNotEmpty(currentUrl) && currentUrl.equalsIgnoreCase(HTTPS_SERVER_URL)) {
            currentUrl = DEFAULT_SERVER_URL;
        }
    }
}
