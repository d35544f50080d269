/* Part of the school's server stand-in: app configuration, versions, splash screens, banners, plugins and counts. */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.AppConfig;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.CheckConfigUpdateReq;
import com.qualatec.thrift.cloudcampus.CheckConfigUpdateRsp;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.GetAppConfigReq;
import com.qualatec.thrift.cloudcampus.GetAppConfigRsp;
import com.qualatec.thrift.cloudcampus.GetBannerListReq;
import com.qualatec.thrift.cloudcampus.GetBannerListRsp;
import com.qualatec.thrift.common.CheckVersionUpdateRsp;
import com.qualatec.thrift.plugin.ClearCountReq;
import com.qualatec.thrift.plugin.ClearCountRsp;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.plugin.CourseModule;
import com.qualatec.thrift.plugin.GetMainPluginModuleListRsp;
import com.qualatec.thrift.plugin.GetUserProfilePluginListRsp;
import com.qualatec.thrift.plugin.Plugin;
import com.qualatec.thrift.plugin.SyncCountRsp;
import com.qualatec.thrift.splashscreen.GetSplashScreenListRsp;
import com.qualatec.thrift.splashscreen.SplashInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ConfigHandlers {
    private final Store store;

    public ConfigHandlers(Store store) {
        this.store = store;
        // the seed's own images (splash screens, banners, plugin icons) are plain solid pictures in the file service
        for (String[] images : new String[][] {{"splashScreens", "imgUrl"}, {"banners", "picUrl"}, {"profilePlugins", "iconUrl"}}) {
            for (JsonElement e : store.setting(images[0]).getAsJsonArray()) {
                picture(store, e.getAsJsonObject().get(images[1]));
            }
        }
        for (JsonElement module : store.setting("mainModules").getAsJsonArray()) {
            for (JsonElement e : module.getAsJsonObject().getAsJsonArray("pluginList")) {
                picture(store, e.getAsJsonObject().get("iconUrl"));
            }
        }
    }

    /** Keeps a seed image written under files/ as a solid picture, its colour told by its path. */
    static void picture(Store store, JsonElement url) {
        if (url != null && url.getAsString().startsWith("files/")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.getHSBColor((url.getAsString().hashCode() & 0xff) / 256f, 0.5f, 0.85f));
            g.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            store.putFile(url.getAsString().substring("files/".length()), out.toByteArray(), "image/png");
        }
    }

    public void register(CampusServer server) {
        server.on("GetAppConfigReq", call -> {
            GetAppConfigReq req = call.body(GetAppConfigReq.class);
            // configs by role value; -1 is the default for every role
            JsonElement section = store.setting("appConfig");
            Map<Integer, AppConfig> configs = new HashMap<>();
            if (section != null) {
                for (Map.Entry<String, JsonElement> e : section.getAsJsonObject().entrySet()) {
                    AppConfig config = Store.thrift(e.getValue(), AppConfig.class);
                    config.setSysMsgUrl(server.own(config.getSysMsgUrl()));
                    config.setShareTargetUrl(server.own(config.getShareTargetUrl()));
                    configs.put(Integer.valueOf(e.getKey()), config);
                }
            }
            String fingerprint = AccountHandlers.md5(section + server.getUrl()); // the addresses it holds are its own
            GetAppConfigRsp rsp = new GetAppConfigRsp();
            rsp.setFingerprint(fingerprint);
            rsp.setConfigs(configs);
            rsp.setNeedUpdate(!fingerprint.equals(req.getFingerprint()));
            return rsp;
        });
        server.on("CheckConfigUpdateReq", call -> {
            call.requireUser();
            CheckConfigUpdateReq req = call.body(CheckConfigUpdateReq.class);
            CheckConfigUpdateRsp rsp = new CheckConfigUpdateRsp();
            rsp.setUpdateConfigs(new ArrayList<ConfigStatus>());
            if (req.getCheckConfigs() != null) {
                for (ConfigStatus status : req.getCheckConfigs()) {
                    long time = store.updateTime(status.getType().name());
                    if (time > status.getUpdateTime()) {
                        rsp.addToUpdateConfigs(new ConfigStatus(status.getType(), time));
                    }
                }
            }
            return rsp;
        });
        server.on("CheckVersionUpdateReq", call -> {
            int versionCode = call.header().getClient() != null ? call.header().getClient().getVersionCode() : 0;
            // the newest published version above the one asking
            JsonObject newest = null;
            JsonElement versions = store.setting("versions");
            if (versions != null) {
                for (JsonElement e : versions.getAsJsonArray()) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("versionCode").getAsInt() > versionCode
                            && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                        newest = v;
                    }
                }
            }
            CheckVersionUpdateRsp rsp = new CheckVersionUpdateRsp();
            rsp.setNeedUpdate(newest != null);
            if (newest != null) {
                rsp.setType(newest.get("type").getAsShort());
                rsp.setTitle(newest.get("title").getAsString());
                rsp.setText(newest.get("text").getAsString());
            }
            return rsp;
        });
        server.on("GetSplashScreenListReq", call -> {
            GetSplashScreenListRsp rsp = new GetSplashScreenListRsp();
            rsp.setSplashList(new ArrayList<SplashInfo>());
            for (SplashInfo splash : store.seedList("splashScreens", SplashInfo.class)) {
                // a splash screen that has ended is not handed out any more
                if (!splash.isSetEndTime() || splash.getEndTime() >= store.now()) {
                    rsp.addToSplashList(splash.setImgUrl(server.own(splash.getImgUrl())));
                }
            }
            return rsp;
        });
        server.on("GetBannerListReq", call -> {
            GetBannerListReq req = call.body(GetBannerListReq.class);
            GetBannerListRsp rsp = new GetBannerListRsp();
            rsp.setBannerList(new ArrayList<Banner>());
            JsonElement banners = store.setting("banners");
            if (banners != null) {
                // by scope (BannerRepository.TYPE_*), and by school when one is asked for
                for (JsonElement e : banners.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    boolean school = req.getCategoryId() == 0 || !o.has("schoolId") || o.get("schoolId").getAsLong() == req.getCategoryId();
                    if (o.get("type").getAsLong() == req.getType() && school) {
                        Banner banner = Store.thrift(o, Banner.class);
                        rsp.addToBannerList(banner.setPicUrl(server.own(banner.getPicUrl())));
                    }
                }
            }
            return rsp;
        });
        server.on("GetUserProfilePluginListReq", call -> {
            Store.User user = call.currentUser();
            GetUserProfilePluginListRsp rsp = new GetUserProfilePluginListRsp();
            rsp.setPluginList(plugins(user, store.setting("profilePlugins")));
            for (Plugin plugin : rsp.getPluginList()) {
                plugin.setIconUrl(server.own(plugin.getIconUrl()));
            }
            return rsp;
        });
        server.on("GetMainPluginModuleListReq", call -> {
            Store.User user = call.currentUser();
            GetMainPluginModuleListRsp rsp = new GetMainPluginModuleListRsp();
            rsp.setModuleList(new ArrayList<CourseModule>());
            JsonElement modules = store.setting("mainModules");
            if (modules != null) {
                for (JsonElement e : modules.getAsJsonArray()) {
                    CourseModule module = Store.thrift(e, CourseModule.class);
                    module.setPluginList(plugins(user, e.getAsJsonObject().get("pluginList")));
                    for (Plugin plugin : module.getPluginList()) { // a page of the stand-in's own in a link's URL parameter, written without scheme and host
                        plugin.setJumpUrl(plugin.getJumpUrl().replaceAll("([?&]URL=)(?![a-z]+:)", "$1" + server.getUrl()));
                        plugin.setIconUrl(server.own(plugin.getIconUrl()));
                    }
                    rsp.addToModuleList(module);
                }
            }
            if (store.setting("mainModulesUrl") != null) {
                rsp.setUrl(store.setting("mainModulesUrl").getAsString());
            }
            return rsp;
        });
        server.on("SyncCountReq", call -> {
            Store.User user = call.currentUser();
            SyncCountRsp rsp = new SyncCountRsp();
            rsp.setCountList(new ArrayList<Count>());
            for (Map.Entry<String, Integer> e : store.counts(user.userId).entrySet()) {
                rsp.addToCountList(count(e.getKey(), e.getValue()));
            }
            return rsp;
        });
        server.on("ClearCountReq", call -> {
            Store.User user = call.currentUser();
            // the app clears by the key it shows the badge under: a plugin's new key or its key
            String plugin = call.body(ClearCountReq.class).getPlugin();
            for (String key : store.counts(user.userId).keySet()) {
                if (key.equals(plugin) || count(key, 0).getNewKey().equals(plugin)) {
                    store.clearCount(user.userId, key);
                }
            }
            return new ClearCountRsp();
        });
    }

    /** The plugins of a seed list that the user's role sees ("roles" absent: all), with their unread counts. */
    private List<Plugin> plugins(Store.User user, JsonElement list) {
        List<Plugin> plugins = new ArrayList<>();
        if (list == null) {
            return plugins;
        }
        Map<String, Integer> counts = store.counts(user.userId);
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement roles = e.getAsJsonObject().get("roles");
            if (roles != null && user.role != null && !roles.toString().contains("\"" + user.role.name() + "\"")) {
                continue;
            }
            Plugin plugin = Store.thrift(e, Plugin.class);
            Integer n = counts.get(plugin.getKey());
            if (n != null) {
                plugin.setCount(count(plugin.getKey(), n));
            }
            plugins.add(plugin);
        }
        return plugins;
    }

    private Count count(String key, int n) {
        Count count = new Count(key, CountType.CountType_Num);
        count.setValue(String.valueOf(n));
        count.setTime(store.now());
        String newKey = newKey(key, store.setting("profilePlugins"));
        if (newKey == null && store.setting("mainModules") != null) {
            for (JsonElement module : store.setting("mainModules").getAsJsonArray()) {
                newKey = newKey == null ? newKey(key, module.getAsJsonObject().get("pluginList")) : newKey;
            }
        }
        // a module key that no plugin renames (newMyFeed, newFeed, config) is its own new key
        count.setNewKey(newKey != null ? newKey : key);
        return count;
    }

    private static String newKey(String key, JsonElement plugins) {
        if (plugins != null) {
            for (JsonElement e : plugins.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (key.equals(o.get("key").getAsString()) && o.has("newKey")) {
                    return o.get("newKey").getAsString();
                }
            }
        }
        return null;
    }
}
