/*
 * Holds one UnifiedNativeAd reference alongside a loaded flag; the ad is stored and returned by
 * plain accessors, and the flag is set from outside.
 */
package com.velradex.name.art.live.wallpaper.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {
    private UnifiedNativeAd nativeAd;
    private boolean loaded;

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
