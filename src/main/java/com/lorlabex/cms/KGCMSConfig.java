/*
 * Holds the CMS session state for one SDK instance: the player's identity in UserInfo, the server
 * base URLs, the tab list, the activity and gift maps, and the gold and diamond counts.
 * Package-private setters fill the identity fields, and getTabUrl, getInitCmsUrl and buildUrl read
 * them to append query parameters to a base URL. reset() clears the session data and measures the
 * device again, while the gold and diamond setters push a change to an open native window only
 * when the value really differs.
 */
package com.lorlabex.cms;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.lorlabex.cms.views.KGBrowserView;
import com.lorlabex.cms.views.KGGiftView;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;
import com.lorlabex.tools.StrUtil;
import com.lorlabex.tools.http.KGHttp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KGCMSConfig {
    public String reservoirSecret;

    public String cmsBaseUrl;
    public String activityBaseUrl;
    public String anniversaryBaseUrl;
    public String reservoirBaseUrl;
    public String appStoreIapList;
    public String defaultIapList;
    /**
     * One UserInfo lives for the whole lifetime of this object; reset() clears its fields instead
     * of replacing it, so references held elsewhere stay valid.
     */
    public final UserInfo userInfo;
    public int isUseDiamond;
    public boolean isExistGiftBag;
    public String activityEntryBaseUrl;
    /**
     * getTabInfos returns this live list, so whatever callers add here is what getTabUrl and
     * setTabDot index into.
     */
    private final ArrayList<TabInfo> tabInfos;
    public String windowBg;
    public List<String> supportPayChannel;
    public String trackKey;
    public Map<String, KGCmsInfo> activityInfos;
    public Map<String, KGCmsInfo> personalGiftInfos;
    public Map<String, KGCmsInfo> activityEntryInfos;
    public boolean hasShareRedDot;
    /**
     * Set to 60 by the constructor and left alone by reset().
     */
    public long maskCancelSeconds;
    private String goldCount;
    /**
     * Starts at "0" while goldCount starts null; getGoldCount maps an empty value to "0", but
     * getDiamondCount returns the stored value unchanged.
     */
    private String diamondCount = "0";
    public String sdkVersion;
    public boolean isPreloadCms;
    public boolean isPreloadActivity;
    public boolean isPreloadPrg;
    public String deviceInfo;
    public String deviceInfoString;

    /**
     * Needs KGTools.getActivity() to return a live activity, because initDeviceInfo calls
     * getSystemService on it straight away.
     */
    KGCMSConfig(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        this.userInfo = new UserInfo();
        this.tabInfos = new ArrayList<>();
        this.supportPayChannel = new ArrayList<>();
        this.activityInfos = new ArrayMap<>();
        this.personalGiftInfos = new ArrayMap<>();
        this.activityEntryInfos = new ArrayMap<>();
        this.maskCancelSeconds = 60L;
        this.isPreloadCms = true;
        this.isPreloadActivity = true;
        this.isPreloadPrg = true;
        this.initDeviceInfo();
    }

    /**
     * Converts byte counts to MiB by two integer divisions, so 4,294,967,296 total bytes becomes
     * 4096. The app figures are divided as longs before the float cast, so their fractions are
     * always .0. deviceInfoString keeps the raw JSON, and deviceInfo keeps its URL-encoded copy.
     */
    private void initDeviceInfo() {
        ActivityManager am = (ActivityManager)KGTools.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        long total = memInfo.totalMem / 1024L / 1024L;
        long avail = memInfo.availMem / 1024L / 1024L;
        float maxMem = (float)(Runtime.getRuntime().maxMemory() / 1024L / 1024L);
        float totalMem = (float)(Runtime.getRuntime().totalMemory() / 1024L / 1024L);
        String deviceType = Build.MANUFACTURER + " " + Build.MODEL;
        JSONObject jsonObject = new JSONObject();
        JsonUtil.put(jsonObject, "device_total_memory", total);
        JsonUtil.put(jsonObject, "device_avail_memory", avail);
        JsonUtil.put(jsonObject, "app_max_memory", maxMem);
        JsonUtil.put(jsonObject, "app_current_total_memory", totalMem);
        JsonUtil.put(jsonObject, "device_type", deviceType);
        JsonUtil.put(jsonObject, "device_os", "android");
        this.deviceInfoString = StrUtil.toString(jsonObject);
        // The encoded form is what getInitCmsUrl appends, so the JSON braces and quotes reach the
        // server as a single query value.
        this.deviceInfo = URLEncoder.encode(this.deviceInfoString);
    }

    /**
     * Clears the URLs, secret, identity, tabs and maps, and sets the preload flags back to true.
     * The IAP lists, isUseDiamond, windowBg, trackKey, maskCancelSeconds, the gold and diamond
     * counts and sdkVersion are kept. Device memory is sampled again because it changes over time.
     */
    void reset() {
        this.cmsBaseUrl = null;
        this.activityBaseUrl = null;
        this.anniversaryBaseUrl = null;
        this.reservoirBaseUrl = null;
        this.activityEntryBaseUrl = null;
        this.reservoirSecret = null;
        this.hasShareRedDot = false;
        this.isExistGiftBag = false;
        this.userInfo.reset();
        this.tabInfos.clear();
        this.supportPayChannel.clear();
        this.activityInfos.clear();
        this.personalGiftInfos.clear();
        this.activityEntryInfos.clear();
        this.isPreloadCms = true;
        this.isPreloadActivity = true;
        this.isPreloadPrg = true;
        this.initDeviceInfo();
    }

    public ArrayList<TabInfo> getTabInfos() {
        return this.tabInfos;
    }

    public String getTabUrl(int index) {
        return this.getTabUrl(index, false);
    }

    /**
     * index must lie within tabInfos, or ArrayList.get throws. The detail path is used only when
     * fromDot is true and the tab has an article id. For example, article id "42" gives cmsBaseUrl
     * + "/details/42?gameid=…&is_show_back_button=0". An empty id ignores fromDot, appends the
     * tab's own path and sets the flag to 1.
     */
    public String getTabUrl(int index, boolean fromDot) {
        TabInfo tabInfo = this.tabInfos.get(index);
        StringBuilder builder = new StringBuilder();
        builder.append(this.cmsBaseUrl);
        boolean startFromDot = false;
        if (!TextUtils.isEmpty(tabInfo.getArticleId()) && fromDot) {
            startFromDot = true;
        }

        if (!startFromDot) {
            builder.append(tabInfo.getPath());
        } else {
            builder.append("/details").append("/").append(tabInfo.getArticleId());
        }

        // Values go in unencoded, and a null field is appended as the text "null". The millisecond
        // time_stamp makes every generated URL distinct.
        builder.append("?gameid=").append(this.userInfo.gameId).append("&king=").append(this.userInfo.serverId).append("&lang=").append(this.userInfo.lang).append("&uid=").append(this.userInfo.gameUid).append("&fpid=").append(this.userInfo.fpid).append("&city_level=").append(this.userInfo.cityLevel).append("&platform=android&pkg_channel=").append(this.userInfo.pkgChannel).append("&game_token=").append(this.userInfo.gameToken).append("&sdk=").append(this.sdkVersion).append("&time_stamp=").append(System.currentTimeMillis()).append("&is_show_back_button=").append(startFromDot ? 0 : 1);
        // Only the extend value passes through KGHttp.encode, and the parameter is left out
        // entirely when it is empty.
        if (!TextUtils.isEmpty(tabInfo.getExtend())) {
            builder.append("&extend=").append(KGHttp.encode(tabInfo.getExtend()));
        }

        return builder.toString();
    }

    /**
     * Carries the same identity parameters as getTabUrl, but has no time_stamp or back-button
     * flag, and adds device_info, which initDeviceInfo already encoded.
     */
    public String getInitCmsUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.cmsBaseUrl);
        builder.append("/api/cms/initCms");
        builder.append("?gameid=").append(this.userInfo.gameId).append("&king=").append(this.userInfo.serverId).append("&lang=").append(this.userInfo.lang).append("&uid=").append(this.userInfo.gameUid).append("&fpid=").append(this.userInfo.fpid).append("&city_level=").append(this.userInfo.cityLevel).append("&platform=android&pkg_channel=").append(this.userInfo.pkgChannel).append("&game_token=").append(this.userInfo.gameToken).append("&sdk=").append(this.sdkVersion).append("&device_info=").append(this.deviceInfo);
        return builder.toString();
    }

    void setGameId(String gameId) {
        this.userInfo.gameId = gameId;
    }

    void setServerId(String serverId) {
        this.userInfo.serverId = serverId;
    }

    void setLang(String lang) {
        this.userInfo.lang = lang;
    }

    void setGameUid(String gameUid) {
        this.userInfo.gameUid = gameUid;
    }

    void setFpid(String fpid) {
        this.userInfo.fpid = fpid;
    }

    void setPkgChannel(String pkgChannel) {
        this.userInfo.pkgChannel = pkgChannel;
    }

    void setGameToken(String gameToken) {
        this.userInfo.gameToken = gameToken;
    }

    void setGameUserName(String gameUserName) {
        this.userInfo.gameUserName = gameUserName;
    }

    void setAnniToken(String anniToken) {
        this.userInfo.anniToken = anniToken;
    }

    void setCityLevel(String cityLevel) {
        this.userInfo.cityLevel = cityLevel;
    }

    /**
     * position must lie within tabInfos, or ArrayList.get throws.
     */
    public void setTabDot(int position, boolean isShowRedDot) {
        this.tabInfos.get(position).setHasRedDot(isShowRedDot);
    }

    /**
     * Points at the offline page bundled in the app assets; the time_stamp makes each load a new
     * URL.
     */
    public String getErrorHtmlPath(int clientWidth) {
        return "file:///android_asset/cms-offline/offline.html?clientWidth=" + clientWidth + "&time_stamp=" + System.currentTimeMillis();
    }

    public String buildUrl(String baseUrl, String query, String... params) {
        StringBuilder stringBuilder = new StringBuilder(256);
        stringBuilder.append(baseUrl);
        if (!TextUtils.isEmpty(query)) {
            stringBuilder.append(query);
        }

        if (!TextUtils.isEmpty(stringBuilder)) {
            if (stringBuilder.indexOf("?") < 0) {
                stringBuilder.append('?');
            } else {
                stringBuilder.append('&');
            }
        }

        // parameter values are URL-encoded only for the "gog" game
        boolean encode = "gog".equals(KGCMS.GAME_NAME);
        // isUseDiamond is an int; on the encoding path it is turned into a String first so that
        // KGHttp.encode can take it.
        stringBuilder.append("gameid=").append(encode ? KGHttp.encode(this.userInfo.gameId) : this.userInfo.gameId).append("&king=").append(encode ? KGHttp.encode(this.userInfo.serverId) : this.userInfo.serverId).append("&lang=").append(encode ? KGHttp.encode(this.userInfo.lang) : this.userInfo.lang).append("&uid=").append(encode ? KGHttp.encode(this.userInfo.gameUid) : this.userInfo.gameUid).append("&fpid=").append(encode ? KGHttp.encode(this.userInfo.fpid) : this.userInfo.fpid).append("&platform=android").append("&pkg_channel=").append(encode ? KGHttp.encode(this.userInfo.pkgChannel) : this.userInfo.pkgChannel).append("&game_token=").append(encode ? KGHttp.encode(this.userInfo.gameToken) : this.userInfo.gameToken).append("&city_level=").append(encode ? KGHttp.encode(this.userInfo.cityLevel) : this.userInfo.cityLevel).append("&sdk=").append(encode ? KGHttp.encode(this.sdkVersion) : this.sdkVersion).append("&isUseDiamond=").append(encode ? KGHttp.encode(String.valueOf(this.isUseDiamond)) : this.isUseDiamond);
        // params is read as key/value pairs and only when its length is even, so an odd count
        // drops every extra. A pair with a null key or value is skipped, and keys are never
        // encoded. For example, ("a", "b c") appends "&a=" followed by "b c", passed through
        // KGHttp.encode when encoding is on.
        if (null != params && params.length > 0 && params.length % 2 == 0) {
            for(int i = 0; i < params.length; i += 2) {
                if (null != params[i] && null != params[i + 1]) {
                    stringBuilder.append('&').append(params[i]).append('=').append(encode ? KGHttp.encode(params[i + 1]) : params[i + 1]);
                }
            }
        }

        // Always comes last, after any extra pairs.
        stringBuilder.append("&time_stamp=").append(System.currentTimeMillis());
        return stringBuilder.toString();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so repeating the same value does nothing. The
     * window registered as "cms_gift" is cast to KGGiftView; when none is open, the new count is
     * only stored.
     */
    void setGoldCount(String goldCount) {
        if (!TextUtils.equals(this.goldCount, goldCount)) {
            this.goldCount = goldCount;
            KGGiftView giftView = (KGGiftView)KGWindowManager.getNativeWindow("cms_gift");
            if (null != giftView) {
                giftView.updateGoldCount();
            }
        }

    }

    public String getGoldCount() {
        return TextUtils.isEmpty(this.goldCount) ? "0" : this.goldCount;
    }

    /**
     * Uses appStoreIapList when it is non-empty and otherwise defaultIapList, each passed through
     * StrUtil.toString with "" as the fallback argument.
     */
    public String getIapConfig() {
        return TextUtils.isEmpty(this.appStoreIapList) ? StrUtil.toString(this.defaultIapList, "") : StrUtil.toString(this.appStoreIapList, "");
    }

    /**
     * Same change check as setGoldCount, but the view notified is the KGBrowserView registered as
     * "cms_activity2".
     */
    public void setDiamondCount(String diamondCount) {
        if (!TextUtils.equals(this.diamondCount, diamondCount)) {
            this.diamondCount = diamondCount;
            KGBrowserView browserView = (KGBrowserView)KGWindowManager.getNativeWindow("cms_activity2");
            if (null != browserView) {
                browserView.changeDiamondCount();
            }
        }

    }

    public String getDiamondCount() {
        return this.diamondCount;
    }

    /**
     * Inner, non-static class that is filled through the outer class's package-private setters.
     * The URL builders read every field except gameUserName and anniToken.
     */
    public class UserInfo {
        public String gameId;
        public String serverId;
        public String lang;
        public String gameUid;
        public String fpid;
        public String pkgChannel;
        public String gameToken;
        public String gameUserName;
        public String anniToken;
        public String cityLevel;

        /**
         * Sets all ten fields to null, so any URL built afterwards carries "null" until the
         * setters run again.
         */
        void reset() {
            this.fpid = null;
            this.gameId = null;
            this.gameUid = null;
            this.lang = null;
            this.pkgChannel = null;
            this.serverId = null;
            this.gameToken = null;
            this.gameUserName = null;
            this.anniToken = null;
            this.cityLevel = null;
        }
    }
}
