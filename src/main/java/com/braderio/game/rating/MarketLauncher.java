package com.braderio.game.rating;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class MarketLauncher {

    public static void openOwnStoreListing(Context context)
	{
        String url = "market://details?id=" + context.getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // queryIntentActivities lists every activity that can view the market URI, but only a
        // match from com.android.vending is used; the return after starting it keeps the web
        // fallback below from running.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {

            if (info.activityInfo.packageName.equals("com.android.vending")) {

                intent.setPackage("com.android.vending");
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }

        url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
	}

    public static final void openStoreLink(Context context, String storeLinkPrefix, String appId)
    {
        String url = storeLinkPrefix + appId;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(url));

        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {

            if (info.activityInfo.packageName.equals("com.android.vending")) {

                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }

        // The fallback depends on the prefix. A details prefix opens the web listing for appId. A
        // search prefix opens a web publisher search for appId. Any other prefix does a web
        // publisher search by this app's package name.
        if (storeLinkPrefix.contains("details")) {

            url = "https://play.google.com/store/apps/details?id=" + appId;

        } else if (storeLinkPrefix.contains("search")) {

            url = "https://play.google.com/store/search?q=pub:" + appId;

        } else {

            url = "https://play.google.com/store/search?q=pub:" + context.getPackageName();
        }

        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openStoreDetails(Context context, String appId) {
        openStoreLink(context, "market://details?id=", appId);
    }
	
}
