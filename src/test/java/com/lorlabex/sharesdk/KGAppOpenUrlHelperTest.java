/*
 * Robolectric tests for KGAppOpenUrlHelper.openSocialPage. It takes an app name and a JSON string
 * holding pageId and pageName, and starts a VIEW intent for that app's page. KGTools is
 * initialised with the test activity, and each check reads the intents started on that activity's
 * shadow, so the tests depend on the helper starting from that activity.
 */
package com.lorlabex.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lorlabex.tools.KGTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class KGAppOpenUrlHelperTest {

    private Activity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
        KGTools.init(activity);
    }

    /**
     * getNextStartedActivity removes the intent it returns. The second call therefore proves
     * exactly one activity was started for this page, and it leaves the queue empty for the next
     * check.
     */
    private void assertOpened(String url) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertNull("only one page opens", shadow.getNextStartedActivity());
    }

    @Test
    public void opensEachAppsPageWithItsIdOrName() {
        String ext = "{\"pageId\":\"kg_games\",\"pageName\":\"kg.page\"}";
        KGAppOpenUrlHelper.openSocialPage("youtube", ext);
        assertOpened("https://www.youtube.com/channel/kg_games");
        KGAppOpenUrlHelper.openSocialPage("twitter", ext);
        assertOpened("twitter://user?screen_name=kg_games");
        KGAppOpenUrlHelper.openSocialPage("vk", ext);
        assertOpened("https://vk.com/kg_games");
        KGAppOpenUrlHelper.openSocialPage("instagram", ext);
        assertOpened("https://www.instagram.com/kg_games");
        KGAppOpenUrlHelper.openSocialPage("facebook", ext);
        assertOpened("fb://facewebmodal/f?href=https%3A%2F%2Fwww.facebook.com%2Fkg.page");
        KGAppOpenUrlHelper.openSocialPage("discord", ext);
        assertOpened("https://discord.com/invite/kg_games");
    }

    @Test
    public void opensTheWebPageWhenTheAppIsMissing() {
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        for (String page : new String[]{"https://www.facebook.com/kg.page", "https://twitter.com/kg_games"}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }

        // Each call passes only the key that app reads, and assertOpened proves the failed app
        // attempt left no started intent behind.
        KGAppOpenUrlHelper.openSocialPage("facebook", "{\"pageName\":\"kg.page\"}");
        assertOpened("https://www.facebook.com/kg.page");
        KGAppOpenUrlHelper.openSocialPage("twitter", "{\"pageId\":\"kg_games\"}");
        assertOpened("https://twitter.com/kg_games");
    }

    @Test
    public void matchesAnyCaseAndIgnoresNullOrUnknownApps() {
        KGAppOpenUrlHelper.openSocialPage("YouTube", "{\"pageId\":\"kg_games\"}");
        assertOpened("https://www.youtube.com/channel/kg_games");

        // A null or unknown app name starts nothing and throws nothing.
        KGAppOpenUrlHelper.openSocialPage(null, "{\"pageId\":\"kg_games\"}");
        KGAppOpenUrlHelper.openSocialPage("myspace", "{\"pageId\":\"kg_games\"}");
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void extInfoThatIsNoJsonOpensTheSiteRoot() {
        // Text that is not JSON gives no page id, so the id is empty and only the site root opens.
        KGAppOpenUrlHelper.openSocialPage("vk", "not json");
        assertOpened("https://vk.com/");
    }
}
