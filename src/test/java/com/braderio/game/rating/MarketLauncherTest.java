/*
 * Checks that MarketLauncher opens store pages in a Play Store app when one resolves the market:
 * link, and otherwise at an https Play web address. Each test calls a MarketLauncher method, then
 * reads the Intent that Robolectric recorded as the next started activity. installStore registers
 * a fake store activity for one exact market: URI, and that switches later calls for that URI to
 * the app path. Calls made before installStore see no store and get the web fallback, so the order
 * of steps inside each test matters.
 */
package com.braderio.game.rating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketLauncherTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity and
     * starts with no store installed.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent next() {
        // Each call takes one recorded launch off the shadow's list, so every launch must be read
        // once, in the order the launches were made.
        return shadowOf(context).getNextStartedActivity();
    }

    private void installStore(String url) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), store);
    }

    @Test
    public void ownListingOpensInTheStoreAppOrTheBrowser() {
        MarketLauncher.openOwnStoreListing(context);
        Intent intent = next();
        assertEquals("https://play.google.com/store/apps/details?id=com.braderio.game.matchstickcs", intent.getDataString());
        // The flags are compared for equality, so the fallback Intent must carry
        // FLAG_ACTIVITY_NEW_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        installStore("market://details?id=com.braderio.game.matchstickcs");
        MarketLauncher.openOwnStoreListing(context);
        intent = next();
        assertEquals("market://details?id=com.braderio.game.matchstickcs", intent.getDataString());
        // Once the store resolves the link, the Intent is aimed at the store's package and not
        // left for any viewer to take.
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void storeLinksFallBackByTheirPrefix() {
        MarketLauncher.openStoreDetails(context, "com.example.other");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", next().getDataString());

        MarketLauncher.openStoreLink(context, "market://search?q=pub:", "Example");
        assertEquals("https://play.google.com/store/search?q=pub:Example", next().getDataString());

        MarketLauncher.openStoreLink(context, "market://dev?id=", "1");
        // The web fallback for a dev link searches by publisher with the game's own package name,
        // not with the id "1" that was passed in.
        assertEquals("https://play.google.com/store/search?q=pub:com.braderio.game.matchstickcs", next().getDataString());

        installStore("market://dev?id=1");
        MarketLauncher.openStoreLink(context, "market://dev?id=", "1");
        assertEquals("com.android.vending", next().getPackage());
    }

    @Test
    public void storeOpensFromAnApplicationContext() {
        Application application = RuntimeEnvironment.getApplication();
        installStore("market://details?id=com.braderio.game.matchstickcs");
        MarketLauncher.openOwnStoreListing(application);
        assertEquals("com.android.vending", shadowOf(application).getNextStartedActivity().getPackage());

        // The store installed above resolves only the game's own details link, so this other
        // package falls back to the web address.
        MarketLauncher.openStoreDetails(application, "com.example.other");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other",
                shadowOf(application).getNextStartedActivity().getDataString());
    }
}
