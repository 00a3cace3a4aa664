/*
 * Opens a social platform page named by appName, using identifiers read from the extInfo JSON
 * string. openSocialPage lowercases the name and dispatches to one opener per platform. Each
 * opener builds a URI and starts an ACTION_VIEW intent on the activity from KGTools. Facebook and
 * Twitter first try their app's own URI scheme and fall back to the web page, while the other four
 * go straight to the web URL. Exceptions thrown inside those attempts are logged and not passed on
 * to the caller.
 */
package com.lorlabex.sharesdk;

import android.content.Intent;
import android.net.Uri;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 用于打开社交平台主页的helper
 */
public final class KGAppOpenUrlHelper {

    private static final String TAG = "[sdk-log-shareSdk]";

    /**
     * A null name logs a warning and returns. Names match case-insensitively, so "YouTube" takes
     * the youtube branch, and an unknown name is only logged.
     */
    public static void openSocialPage(String appName, String extInfo) {
        if (appName == null) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openSocialPage]==> app name is null");
            return;
        }

        switch (appName.toLowerCase(Locale.ENGLISH)) {
            case "youtube":
                openYoutubePage(extInfo);
                break;
            case "twitter":
                openTwitterPage(extInfo);
                break;
            case "vk":
                openVKPage(extInfo);
                break;
            case "instagram":
                openInstagramPage(extInfo);
                break;
            case "facebook":
                openFacebookPage(extInfo);
                break;
            case "discord":
                openDiscordPage(extInfo);
                break;
            default:
                KGLog.w(TAG, "[KGAppOpenUrlHelper|openSocialPage]==> not found app: " + appName);
        }
    }


    /**************************        Facebook         **************************/

    private static void openFacebookPage(String extInfo) {
        JSONObject jo = JsonUtil.buildJSONObject(extInfo);

        // Facebook reads pageName while the other openers read pageId; optString gives "" for an
        // absent key, so the URL then ends at the site root.
        String originUrl = "https://www.facebook.com/" + jo.optString("pageName");

        try {
            Intent intent;
            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + URLEncoder.encode(originUrl, "UTF-8"));
            intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
            return;
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openFacebookPage] open facebook app failed", e);
        }

        try {
            Intent intent;
            Uri uri = Uri.parse(originUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openFacebookPage] open facebook page failed", e);
        }
    }


    /**************************        Instagram         **************************/

    private static void openInstagramPage(String extInfo) {
        JSONObject jo = JsonUtil.buildJSONObject(extInfo);
        String originUrl = "https://www.instagram.com/" + jo.optString("pageId");
        try {
            Uri uri = Uri.parse(originUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openInstagramPage] open instagram app failed", e);
        }
    }


    /*************************         twitter          *************************/

    private static void openTwitterPage(String extInfo) {
        JSONObject jo = JsonUtil.buildJSONObject(extInfo);
        String pageId = jo.optString("pageId");

        // 第一种尝试使用app打开
        try {
            // pageId goes into both the app URI and the web URI as is, as the screen_name value
            // and as the path.
            Uri uri = Uri.parse("twitter://user?screen_name=" + pageId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
            return;
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openTwitterPage] open twitter app failed", e);
        }

        // 第二次尝试使用H5打开
        try {
            Uri uri = Uri.parse("https://twitter.com/" + pageId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openTwitterPage] open twitter page failed", e);
        }
    }


    /*************************         youtube          *************************/

    private static void openYoutubePage(String extInfo) {
        // JSON parsing sits inside the try here, so any exception it throws is logged as well.
        try {
            JSONObject jo = JsonUtil.buildJSONObject(extInfo);
            Uri uri = Uri.parse("https://www.youtube.com/channel/" + jo.optString("pageId"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openYoutubePage] open youtube failed", e);
        }
    }


    /*************************           VK          *************************/

    private static void openVKPage(String extInfo) {
        JSONObject jo = JsonUtil.buildJSONObject(extInfo);
        String pageId = jo.optString("pageId");
        // Only one web attempt is made; if it throws, the failure is logged and nothing else is
        // tried.
        String originUrl = "https://vk.com/" + pageId;
        try {
            Uri uri = Uri.parse(originUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openVKPage] open vk app failed", e);
        }
    }


    /*************************         Discord          *************************/

    private static void openDiscordPage(String extInfo) {
        JSONObject jo = JsonUtil.buildJSONObject(extInfo);
        // The pageId is used as the path after /invite/.
        String originUrl = "https://discord.com/invite/" + jo.optString("pageId");
        try {
            Uri uri = Uri.parse(originUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Exception e) {
            KGLog.w(TAG, "[KGAppOpenUrlHelper|openDiscordPage] open Discord app failed", e);
        }
    }
}
