// Stand-in for Google Mobile Ads (an ad service, not served here): it serves no ad, so nothing calls these back.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
