/*
 * Fetches the server's app configuration and the current system notice, caches both, and answers
 * key-based lookups from the cached configuration for the signed-in user's role. refreshAppConfig
 * starts two independent asynchronous requests, and their success callbacks write into the two
 * CacheHelper instances. getConfigValue and the typed getters read only the config cache, so they
 * return null until a response flagged isNeedUpdate has been stored. Configurations arrive as a
 * map from role value to AppConfig, and the entry under -1 serves as the default when a role has
 * no entry or an empty field. While the first-launch preference key is absent, refresh deletes the
 * cached config and reads ignore it.
 */
package com.qualatec.cloudcampus.manger;

import com.google.common.base.Optional;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.AppConfig;
import com.qualatec.thrift.cloudcampus.GetAppConfigRsp;
import com.qualatec.thrift.cloudcampus.GetSystemNoticeRsp;
import com.qualatec.thrift.cloudcampus.SystemNotice;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.List;
import java.util.Map;

import logging.core.Logger;
import rx.functions.Action1;

public class AppConfigManager
{
    /**
     * These are the keys accepted by getConfigValue; getConfigField switches on them to pick an
     * AppConfig field, and a key with no matching case yields null.
     */
    public static final String SHARE_TITLE_KEY                        = "share_title";
    public static final String SHARE_CONTENT_KEY                      = "share_content";
    public static final String SHARE_TARGET_URL_KEY                   = "share_target_url";
    public static final String SHARE_IMAGE_URL_KEY                    = "share_image_url";
    public static final String URL_ABOUT_KEY                          = "url_about";
    public static final String URL_CREDIT_RULE_KEY                    = "url_credit_rule";
    public static final String URL_SCORE_DETAIL_KEY                   = "url_score_detail";
    public static final String CONFIG_CURRICULUM_PLUGIN_URL_KEY       = "config_curriculum_plugin_url";
    public static final String CONFIG_GARDEN_RANK_RULE_URL_KEY        = "config_garden_rank_rule_url";
    public static final String MAIN_UNLOGIN_TITLE_KEY                 = "main_unlogin_title";
    public static final String MAIN_UNLOGIN_CONTENT_KEY               = "main_unlogin_content";
    public static final String MAIN_NOCLASS_TITLE_KEY                 = "main_noclass_title";
    public static final String SHOULD_REPORT_NETWORK_KEY              = "should_report_network";
    public static final String PARENT_SEND_FEED_SCOPE_BLACKLIST_KEY  = "parent_send_feed_scope_enable_blacklist";
    public static final String CONFIG_SYSTEM_MESSAGE_URL_KEY          = "config_system_message_url";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AppConfigManager instance                 = null;
    /**
     * noticeCache holds at most one notice, under "notice_id", and appConfigCache holds the last
     * stored full response, under "app_config".
     */
    private CacheHelper<SystemNotice>        noticeCache              = new CacheHelper<SystemNotice>(SystemNotice.class);
    private CacheHelper<GetAppConfigRsp>     appConfigCache           = new CacheHelper<GetAppConfigRsp>(GetAppConfigRsp.class);

    public static AppConfigManager getInstance()
    {
        // The unsynchronized first check avoids locking once the instance exists, and the second
        // check inside the lock stops two racing threads from each creating one.
        if (instance == null)
            synchronized (AppConfigManager.class)
            {
                if (instance == null)
                    instance = new AppConfigManager();
            }
        return instance;
    }

    public void refreshAppConfig()
    {
        // The absence of this preference key marks a first launch, and then the cached config is
        // dropped so the request further down carries an empty fingerprint.
        boolean isfirst = !PreferenceUtils.contains(MainApplication.getApplication(), "isFirstLaunch110");
        if (isfirst)
        {
            appConfigCache.delete("app_config");
        }
        CloudRequestManager.getInstance().fetchSystemNotice().subscribe(new Action1<GetSystemNoticeRsp>()
        {
            @Override
            public void call(GetSystemNoticeRsp rsp)
            {
                SystemNotice systemNotice = rsp.getSystemNotice();
                if (systemNotice != null)
                {
                    // With nothing cached the compared id is 0. For example, a cached id of 5 and
                    // a server id of 5 keep the cache, while a server id of 7 replaces it.
                    Optional<SystemNotice> cacheNotice = noticeCache.get("notice_id");
                    long noticeId = cacheNotice.isPresent() ? cacheNotice.get().getNoticeId() : 0;
                    if (systemNotice.getNoticeId() != noticeId)
                    {
                        Logger.debug("get new system notice");
                        noticeCache.put("notice_id", systemNotice);
                    }
                    else
                    {
                        Logger.debug("pass the same system notice");
                    }
                }
                else
                {
                    // A response without a notice clears the cached one, so a notice withdrawn on
                    // the server disappears locally.
                    Logger.debug("delete notice");
                    noticeCache.delete("notice_id");
                }
            }
        }, new Action1<Throwable>()
        {
            // A failed notice request is ignored and leaves noticeCache as it was.
            @Override
            public void call(Throwable throwable)
            {

            }
        });

        Optional<GetAppConfigRsp> appConfig = appConfigCache.get("app_config");
        // The fingerprint comes from the cached response, or is an empty string when nothing is
        // cached or the field is unset.
        String fingerprint = appConfig.isPresent() && appConfig.get().isSetFingerprint() ? appConfig.get().getFingerprint() : "";
        CloudRequestManager.getInstance().fetchAppConfig(fingerprint).subscribe(new Action1<GetAppConfigRsp>()
        {
            @Override
            public void call(GetAppConfigRsp rsp)
            {
                Logger.debug("get app config: %s", rsp);

                {
                    // The customer service user id is taken only from the default (-1) config and
                    // saved to preferences on every successful response, whether or not
                    // isNeedUpdate is set.
                    Map<Integer, AppConfig> configMap = rsp.getConfigs();
                    if(StringUtils.isNotEmpty(configMap) && configMap.size() >0){
                        AppConfig defConfig = configMap.get(-1);
                        if (StringUtils.isNotEmpty(defConfig)){
                            UserInfo constomerServiceSpecialist = defConfig.getConstomerServiceSpecialist();
                            if(StringUtils.isNotEmpty(constomerServiceSpecialist)){
                                long userId = constomerServiceSpecialist.getUserId();
                                Logger.debug("service user id: "+userId);
                                PreferenceUtils.put(MainApplication.getApplication(), "service_user_id" , userId);
                            }
                        }
                    }
                }

                // Only a response flagged as needing an update replaces the cache; otherwise the
                // earlier cached response keeps serving lookups.
                if (rsp.isNeedUpdate())
                {
                    Logger.debug("update new app config");
                    appConfigCache.put("app_config", rsp);
                }
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                throwable.printStackTrace();
            }
        });
    }

    public String getConfigString(String key)
    {
        // The value is cast to String, so this may only be called with keys whose field is a
        // String; the blacklist key returns a List and would fail the cast.
        Object value = getConfigValue(key);
        return value != null ? (String) value : null;
    }

    public Object getConfigValue(String key)
    {
        Object value = null;
        // On first launch the method returns null without touching the cache, matching the
        // deletion done in refreshAppConfig.
        boolean isFirst = !PreferenceUtils.contains(MainApplication.getApplication(), "isFirstLaunch110");
        if (!isFirst)
        {
            Optional<GetAppConfigRsp> appConfig = appConfigCache.get("app_config");
            if(appConfig.isPresent() && appConfig.get().isSetConfigs())
            {
                UserRole role = AccountManager.getInstance().getRole();
                // With no role the lookup goes straight to the default entry -1, and the fallback
                // below is then skipped because roleType is already -1.
                int roleType = role != null ? role.getValue() : -1;
                AppConfig configByRole = appConfig.get().getConfigs().get(roleType);
                if (configByRole != null)
                    value = getConfigField(key, configByRole);
                // fall back to the default config stored under -1
                if ((value == null || StringUtils.isEmpty(value.toString())) && roleType != -1)
                {
                    // Example: for role value 2 whose share title is "", the share title of the -1
                    // entry is returned instead, and it may itself be null or empty.
                    configByRole = appConfig.get().getConfigs().get(-1);
                    if (configByRole != null)
                        value = getConfigField(key, configByRole);
                }
            }
        }
        return value;
    }

    /**
     * Returns the raw getter result, which may be null, and null for any key not listed in the
     * switch.
     */
    private Object getConfigField(String key, AppConfig configByRole)
    {
        Object value = null;
        switch (key)
        {
            case SHARE_TITLE_KEY:
                value = configByRole.getShareTitle();
                break;
            case SHARE_CONTENT_KEY:
                value = configByRole.getShareContent();
                break;
            case SHARE_TARGET_URL_KEY:
                value = configByRole.getShareTargetUrl();
                break;
            case URL_ABOUT_KEY:
                value = configByRole.getUrlAbout();
                break;
            case URL_SCORE_DETAIL_KEY:
                value = configByRole.getUrlScoreDetail();
                break;
            case CONFIG_CURRICULUM_PLUGIN_URL_KEY:
                value = configByRole.getConfigCurriculumPluginUrl();
                break;
            case URL_CREDIT_RULE_KEY:
                value = configByRole.getUrlCreditRule();
                break;
            case CONFIG_GARDEN_RANK_RULE_URL_KEY:
                value = configByRole.getConfigGardenRankRuleUrl();
                break;
            case MAIN_UNLOGIN_TITLE_KEY:
                value = configByRole.getMainUnloginTitle();
                break;
            case MAIN_UNLOGIN_CONTENT_KEY:
                value = configByRole.getMainUnloginContent();
                break;
            case MAIN_NOCLASS_TITLE_KEY:
                value = configByRole.getMainNoclassTitle();
                break;
            case SHOULD_REPORT_NETWORK_KEY:
                value = configByRole.getShouldReportNetwork();
                break;
            case PARENT_SEND_FEED_SCOPE_BLACKLIST_KEY:
                value = configByRole.getParentSendFeedScopeEnableBlacklist();
                break;
            case CONFIG_SYSTEM_MESSAGE_URL_KEY:
                value = configByRole.getSysMsgUrl();
                break;
        }
        return value;
    }

    public String getConfigStringOrDefault(String key, String defaultValue)
    {
        String value = getConfigString(key);
        // Both a null and an empty configured string fall back to defaultValue.
        return StringUtils.isNotEmpty(value) ? value : defaultValue;
    }

    public List<Long> getParentSendFeedBlacklist()
    {
        Object value = getConfigValue(PARENT_SEND_FEED_SCOPE_BLACKLIST_KEY);
        // The cast is unchecked; a non-null value is returned as the stored list without checking
        // its element types.
        return value != null ? (List<Long>)value : null;
    }

    /**
     * Unlike getConfigValue, this reads the given response rather than the cache and does no
     * fallback to -1, so the result is absent when the role has no entry or configs is unset.
     */
    public static Optional<AppConfig> getCurrentAppConfig(GetAppConfigRsp response)
    {
        Optional<AppConfig> appConfigOptional;
        if (response.isSetConfigs())
        {
            UserRole role = AccountManager.getInstance().getRole();
            int roleType = role != null ? role.getValue() : -1;
            appConfigOptional = Optional.fromNullable(response.getConfigs().get(roleType));
        }
        else
        {
            appConfigOptional = Optional.absent();
        }
        return appConfigOptional;
    }
}
