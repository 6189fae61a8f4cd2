// Stand-in for the Samsung AdHub ad service: it accepts the game's calls and shows no ad.
package com.sec.android.ad;

import android.content.Context;
import android.util.Log;

public class AdHubInterstitial {
    public AdHubInterstitial(Context context, String appId) {
    }

    public void startAd() {
        Log.i("AdHubInterstitial", "startAd: no ad is shown");
    }
}
