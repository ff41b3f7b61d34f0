package com.velradex.name.art.live.wallpaper.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velradex.name.art.live.wallpaper.R;
import com.velradex.name.art.live.wallpaper.SettingsActivity;
import com.velradex.name.art.live.wallpaper.ads.NativeAdHolder;
import com.velradex.name.art.live.wallpaper.ads2.AdManager;
import com.velradex.name.art.live.wallpaper.exitpage_new.ExitActivity;

/**
 * The app's start: asks for the storage that the gallery background and the exit page write to,
 * opens the caption editor and the settings, each behind its interstitial ad, preloads the
 * settings' native ad, and shows the exit page on back.
 */
public class LauncherActivity extends Activity {

    /**
     * The native ad SettingsActivity shows when it has loaded; null until then.
     */
    public static NativeAdHolder settingsAd;
    private static boolean exitDone;

    /**
     * ExitActivity reloads the exit-ads file once this is true. Nothing refreshes that file here,
     * so the refresh is over as soon as the launcher has started.
     */
    public static boolean isExitDone() {
        return exitDone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);
        exitDone = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        AdManager.loadAds(this);
        loadSettingsAd();

        findViewById(R.id.start_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAfterAd(TextActivity.class, 0);
            }
        });
        findViewById(R.id.start_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAfterAd(SettingsActivity.class, 1);
            }
        });
    }

    /**
     * AdManager may run the callback on a thread of its own, so the screen is opened on the UI
     * thread.
     */
    private void openAfterAd(final Class<? extends Activity> screen, int adChoice) {
        AdManager.showAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LauncherActivity.this, screen));
                    }
                });
            }
        }, adChoice);
    }

    private void loadSettingsAd() {
        new AdLoader.Builder(this, getString(R.string.main_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        NativeAdHolder holder = new NativeAdHolder();
                        holder.setNativeAd(ad);
                        holder.setLoaded(true);
                        settingsAd = holder;
                    }
                }).build()
                .loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.resetAds();
    }
}
