/*
 * Holds the community SDK's server addresses, H5 paths and player data, and turns them into
 * request and page URLs. A subclass sets orientation, which decides whether getUploadApi and
 * getH5Url use baseUrl with path or baseUrlV2 with pathV2; getInitApi and getInitApiV2 each always
 * use their own base. The constructor creates the UserInfo and reads the device notch width.
 * parseConfig then fills the addresses, the entrance flag and the player fields from a JSON
 * object, so getH5Url carries parsed values only after parseConfig has run.
 */
package com.lorlabex.sdk_community;

import android.text.TextUtils;

import com.lorlabex.tools.UIUtil;
import com.lorlabex.tools.http.KGHttp;

import org.json.JSONObject;

/**
 * <h1>社区SDK配置类</h1>
 * <p>此类中主要包含请求地址、H5 路径以及用户信息等配置。</p>
 */
public abstract class KGConfig {

    /**
     * Returned by sdkVersion(), which getH5Url calls instead of reading this constant, so an
     * override of sdkVersion changes the sdk_version query parameter.
     */
    public static final String SDK_VERSION = "2.6";

    /**
     * 社区平台地址 baseUrl<br/>
     * getInitApi 以及 orientation 为 0 时使用
     */
    public String baseUrl;

    /**
     * 社区平台地址 baseUrlV2<br/>
     * getInitApiV2 以及 orientation 不为 0 时使用
     */
    public String baseUrlV2;

    /**
     * 为 0 时使用 baseUrl 与 path，否则使用 baseUrlV2 与 pathV2
     */
    protected int orientation = 0;


    /**
     * orientation 为 0 时使用的 H5 路径. <br/>
     */
    public String path;

    /*
    * orientation 不为 0 时使用的 H5 路径.
    * */
    public String pathV2;

    /**
     * 打点key
     */
    public String biTrackKey;

    /**
     * <p>手机系统，固定为 android</p>
     */
    public String os = "android";

    /**
     * 用户信息
     */
    public UserInfo userInfo;

    /**
     * 是否请求入口数据
     * */
    public boolean isRequestEntranceData;

    /**
     * 異形屏維度參數.
     * */
    public int cutoutWidth;


    /**
     * userInfo is created here so parseConfig can assign its fields without a null check;
     * cutoutWidth is read from the device now, and a non-zero value keeps parseConfig from
     * replacing it.
     */
    protected KGConfig() {
        userInfo = new UserInfo();
        cutoutWidth = Util.getMaxNotchWidth();
    }

    /**
     * 获取初始化请求
     * @return String
     */
    public String getInitApi() {
        return this.baseUrl + "/api/init";
    }

    /**
     * 获取初始化请求 v2
     * @return String
     */
    public String getInitApiV2() {
        return this.baseUrlV2 + "/api/init";
    }

    /**
     * 获取上传请求
     * @return String
     */
    public String getUploadApi() {
        // Picks the base by orientation: 0 gives baseUrl, and any other value (1, 2, -1) gives
        // baseUrlV2.
        return (orientation == 0 ? baseUrl : baseUrlV2) + "/api/community/vertical/dynamic/batchUpload";
    }

    /**
     * 解析 JSON
     */
    public void parseConfig(JSONObject jsonObject) {
        // optString yields "" for an absent key, and that is what reaches Util.formatUrl; path,
        // pathV2, biTrackKey and orientation are not set by this method.
        this.baseUrl = Util.formatUrl(jsonObject.optString("baseUrl"));
        this.baseUrlV2 = Util.formatUrl(jsonObject.optString("baseUrlV2"));
        // An absent key leaves the flag false.
        this.isRequestEntranceData = jsonObject.optBoolean("isRequestEntranceData");

        // The JSON value is used only when the device reported no notch. optDouble returns NaN for
        // an absent key and the int cast turns NaN into 0; a value of 31.8 is truncated to 31.
        if (cutoutWidth == 0) {
            this.cutoutWidth = (int) jsonObject.optDouble("cutoutWidth");
        }

        // Without a userInfo object every player field keeps its earlier value; with one, each
        // field is overwritten, and absent keys become empty strings.
        JSONObject jo = jsonObject.optJSONObject("userInfo");
        if (null != jo) {
            userInfo.gameId = jo.optString("gameId");
            userInfo.serverId = jo.optString("serverId");
            userInfo.gameUid = jo.optString("gameUid");
            userInfo.fpid = jo.optString("fpid");
            userInfo.lang = jo.optString("lang");
            userInfo.transLang = jo.optString("transLang");
            userInfo.gameToken = jo.optString("gameToken");
            userInfo.pkgChannel = jo.optString("pkgChannel");
            userInfo.name = jo.optString("name");
            userInfo.avatar = jo.optString("avatar");
            userInfo.portrait = jo.optString("portrait");
            userInfo.serverTime = jo.optString("serverTime");
            userInfo.cityLV = jo.optString("cityLV");
            userInfo.lordLV = jo.optString("lordLV");
            userInfo.vipLV = jo.optString("vipLV");
            userInfo.passportToken = jo.optString("passportToken");
            userInfo.platformToken = jo.optString("platformToken");
            userInfo.extend = jo.optString("extend");
            // -1 marks an absent priRedDot, kept apart from a sent 0.
            userInfo.priRedDot = jo.optInt("priRedDot", -1);
        }
    }

    /**
     * Holder for the player fields that parseConfig fills and getH5Url sends as query parameters;
     * every field is a string except priRedDot.
     */
    protected static class UserInfo {
        public String gameId;
        public String serverId;
        public String gameUid;
        public String fpid;
        public String gameToken;
        public String lang;
        public String transLang;
        public String pkgChannel;
        public String name;
        public String avatar;
        public String portrait;
        public String serverTime;
        public String cityLV;
        public String lordLV;
        public String vipLV;
        public String passportToken;
        public String platformToken;
        public String extend;
        public int priRedDot;
    }

    protected static class Article {
        public String articleType;
        public String articleId;
    }

    public String sdkVersion() {
        return SDK_VERSION;
    }


    public String getH5Url(String articleId, String articleType, String extend) {

        String currUrl = null;
        String currPath = null;

        if (this.orientation == 0) {
            currUrl = baseUrl;
            currPath = path;
        }else {

            currUrl = baseUrlV2;
            currPath = pathV2;
        }

        // Adds a trailing slash when missing, so "home" and "home/" both become "home/" before the
        // query string.
        if (null != currPath && !currPath.endsWith("/")) {
            currPath = currPath + "/";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(currUrl).append("/").append(currPath);
        sb.append("?gameid=").append(KGHttp.encode(userInfo.gameId));
        sb.append("&sid=").append(KGHttp.encode(userInfo.serverId));
        sb.append("&fpid=").append(KGHttp.encode(userInfo.fpid));
        sb.append("&uid=").append(KGHttp.encode(userInfo.gameUid));
        sb.append("&os=").append(KGHttp.encode(os));
        sb.append("&channel=").append(KGHttp.encode(userInfo.pkgChannel));
        sb.append("&lang=").append(KGHttp.encode(userInfo.lang));
        sb.append("&transLang=").append(KGHttp.encode(userInfo.transLang));
        sb.append("&game_token=").append(KGHttp.encode(userInfo.gameToken));
        sb.append("&sdk_version=").append(KGHttp.encode(sdkVersion()));
        sb.append("&track_key=").append(KGHttp.encode(biTrackKey));
        sb.append("&name=").append(KGHttp.encode(userInfo.name));
        sb.append("&avatar=").append(KGHttp.encode(userInfo.avatar));
        sb.append("&portrait=").append(KGHttp.encode(userInfo.portrait));
        sb.append("&server_time=").append(KGHttp.encode(userInfo.serverTime));
        sb.append("&city_lv=").append(KGHttp.encode(userInfo.cityLV));
        sb.append("&lord_lv=").append(KGHttp.encode(userInfo.lordLV));
        sb.append("&vip_lv=").append(KGHttp.encode(userInfo.vipLV));

        // Top inset is cutoutWidth (the device's notch width, or the config's when the device
        // reports none) plus 14 design units scaled against a 1280x720 reference. For example,
        // notch 40 and scale 1.5 give 40 + 21 = 61.
        int top = cutoutWidth + (int) (UIUtil.calculateScale(new int[]{1280, 720}) * 14.0F);
        sb.append("&top=").append(top);
        // bottom is always 0; only the top inset is computed.
        sb.append("&bottom=").append(0);
        // Device identifiers are fetched from Util each time a URL is built.
        sb.append("&android_id=").append(KGHttp.encode(Util.getAndroidId()));
        sb.append("&gaid=").append(KGHttp.encode(Util.getGoogleGaid()));

        if (!TextUtils.isEmpty(articleType)) {
            sb.append("&article_type=").append(KGHttp.encode(articleType));
        }

        if (!TextUtils.isEmpty(articleId)) {
            sb.append("&article_id=").append(KGHttp.encode(articleId));
        }

        // Tokens that parsed as empty strings are left out of the URL.
        if (!TextUtils.isEmpty(userInfo.passportToken)) {
            sb.append("&passport_token=").append(KGHttp.encode(userInfo.passportToken));
        }

        if (!TextUtils.isEmpty(userInfo.platformToken)) {
            sb.append("&platform_token=").append(KGHttp.encode(userInfo.platformToken));
        }

        if (!TextUtils.isEmpty(extend)) {
            sb.append("&extend=").append(KGHttp.encode(extend));
        }

        return sb.toString();
    }
}
