/*
 * Opens store pages for rating, the developer page, and a plain-text share of this app's store
 * link. The constructor picks a store-scheme prefix and a web fallback prefix from the three
 * constant flags. With only the Google Play flag true, these are the market prefix and the HTTPS
 * Play prefix. rateApp appends the package name to them, and shareApp puts the web link into the
 * shared text.
 */
package com.dalnodor.shareapk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalnodor.shareapk.R;

public final class AppLinks {

    private final Context context;
    private final String packageName;
    private final boolean useGooglePlay = true;
    private final boolean useAmazon = false;
    private final boolean useOpera = false;
    private final String marketUrlPrefix = "market://details?id=";
    private final String webUrlPrefix = "https://play.google.com/store/apps/details?id=";
    private final String amazonUrlPrefix = "amzn://apps/android?p=";
    private final String amazonWebUrlPrefix = "http://www.amazon.com/gp/mas/dl/android?p=";
    private final String operaUrlPrefix = "market://details?id=";
    private String storeUrl;
    private String fallbackUrl;
    private String webUrlPrefixHttp = "http://play.google.com/store/apps/details?id=";

    public AppLinks(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();

        // The checks run in this order, so if several flags were true the last one checked would
        // win.
        if (useGooglePlay) {
            storeUrl = marketUrlPrefix;
            fallbackUrl = webUrlPrefix;
        }

        if (useAmazon) {
            storeUrl = amazonUrlPrefix;
            fallbackUrl = amazonWebUrlPrefix;
        }

        if (useOpera) {
            storeUrl = operaUrlPrefix;
            fallbackUrl = "http://android.oms.apps.opera.com/en_no/degrees2utm.html";
        }
    }

    public final void rateApp() {
        if (useOpera) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://android.oms.apps.opera.com/en_no/degrees2utm.html"));
            context.startActivity(i);
        } else {
            // For package p, the first attempt is the market prefix plus p. If no installed app
            // handles that scheme, ActivityNotFoundException leads to the web prefix plus p
            // instead.
            try {
                this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl + packageName)));
            } catch (ActivityNotFoundException anfe) {
                this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl + packageName)));
            }
        }
    }

    public final void openDeveloperPage() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
    }

    public final void shareApp() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        i.setType("text/plain");
        // The first true flag decides the text; if none is true, EXTRA_TEXT is never set.
        if (useGooglePlay) {
            i.putExtra(Intent.EXTRA_TEXT, "Save or share apk files from your device with friends " + webUrlPrefix + context.getPackageName());
        } else if (useAmazon) {
            i.putExtra(Intent.EXTRA_TEXT, "Save or share apk files from your device with friends " + amazonWebUrlPrefix + context.getPackageName());
        } else if (useOpera) {
            i.putExtra(Intent.EXTRA_TEXT, "Save or share apk files from your device with friends " + webUrlPrefix + context.getPackageName());
        }
        context.startActivity(i);
    }
}
