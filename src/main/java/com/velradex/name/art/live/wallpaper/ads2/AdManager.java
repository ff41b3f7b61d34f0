package com.velradex.name.art.live.wallpaper.ads2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velradex.name.art.live.wallpaper.R;

public class AdManager {

    /**
     * All state is static, so it is shared by every caller in the process.
     */
    private static AdRequest startAdRequest, settingsAdRequest;
    private static CountDownTimer cooldownTimer;
    private static boolean cooldownFinished;
    private static InterstitialAd startAd, settingsAd;
    private static int adShowCount = 0;

    /**
     * Cancel the cool down timer, drop the interstitial ads and reset the show state.
     */
    public static void resetAds() {

        // The timer is only cancelled, not dropped. After this, showAd shows nothing until loadAds
        // creates the ads again.
        if (null != cooldownTimer) {
            cooldownTimer.cancel();
        }

        startAd = null;
        settingsAd = null;

        cooldownFinished = false;

        // With the count back at 0, the next eligible ad can show without waiting for a cool down.
        adShowCount = 0;

    }

    public static void loadAds(final Context context) {

        // Runs for 60000 ms and ticks every 50 ms. It starts only when an ad is closed, and each
        // tick keeps the flag false until the full minute ends.
        cooldownTimer = new CountDownTimer(60000, 50) {

            @Override
            public void onFinish() {

                cooldownFinished = true;

            }

            @Override
            public void onTick(final long millisUntilFinished) {
                cooldownFinished = false;

            }

        };


        // Every request carries the test device id from resources.
        startAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.test_device)).build();

        settingsAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.test_device)).build();

        // create and load the interstitial ad for the start screen
        startAd = new InterstitialAd(context);
        startAd.setAdUnitId(context.getResources().getString(R.string.start_wall_id));
        startAd.loadAd(startAdRequest);

        // create and load the interstitial ad for the settings screen
        settingsAd = new InterstitialAd(context);
        settingsAd.setAdUnitId(context.getResources().getString(R.string.settings_wall_id));
        settingsAd.loadAd(settingsAdRequest);

    }

    /**
     * Shows the chosen interstitial ad when the show state and cool down timer allow it, then calls the
     * passed in method to continue with the application flow
     *
     * @param callback  {@link com.velradex.name.art.live.wallpaper.ads2.AdManager.AdCallback}
     *                  method to be called when the ad flow is complete
     * @param adChoice: 0 to show the start ad, 1 to show the settings ad, anything else does nothing
     */
    public static void showAd(final Context context, final AdCallback callback, int adChoice) {

        // The first ad may show before any cool down has run. Every later ad needs the 60 s cool
        // down since the last close to have finished.
        if ((!cooldownFinished && adShowCount == 0) || (cooldownFinished && adShowCount > 0)) {

            // Any adChoice other than 0 or 1 ends here without calling the callback.
            switch (adChoice) {
                case 0:
                    // start screen ad
                    if (null != startAd && startAd.isLoaded()) {

                        // The listener is set again on every show, so it uses this call's context
                        // and callback.
                        startAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {

                                adShowCount++;

                                // Restarting the timer clears cooldownFinished on its first tick
                                // and blocks further ads for 60 s.
                                cooldownTimer.start();


                                if (isNetworkAvailable(context)) {

                                    // Reloads right away so the next eligible show has a loaded
                                    // ad.
                                    startAd.loadAd(startAdRequest);

                                }

                                if (null != callback) {

                                    callback.onComplete();

                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                                // Retries at once, with no delay, while the network is up.
                                if (isNetworkAvailable(context)) {

                                    startAd.loadAd(startAdRequest);
                                }

                            }
                        });

                        startAd.show();

                    } else if (null != callback) {

                        // On this path the callback runs on a new background thread, not the
                        // thread that called showAd. On the closed-ad path it runs inside the ad
                        // listener, so callers must not assume either thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        }).start();
                    }
                    break;
                case 1:
                    // settings screen ad
                    if (null != settingsAd && settingsAd.isLoaded()) {

                        settingsAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {

                                adShowCount++;

                                cooldownTimer.start();


                                if (isNetworkAvailable(context)) {

                                    settingsAd.loadAd(settingsAdRequest);

                                }

                                if (null != callback) {

                                    callback.onComplete();

                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                                // Reload the ad only if network available
                                if (isNetworkAvailable(context)) {

                                    settingsAd.loadAd(settingsAdRequest);
                                }

                            }
                        });

                        settingsAd.show();

                    } else if (null != callback) {

                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        }).start();
                    }
                    break;
            }

        } else if (null != callback) {

            new Thread(new Runnable() {

                @Override
                public void run() {
                    callback.onComplete();
                }
            }).start();
        }
    }

    /**
     * Simple method to determine if network is available
     *
     * @param context current context of application
     * @return true if network is available, false otherwise
     */
    private static boolean isNetworkAvailable(final Context context) {

        NetworkInfo networkInfo = null;

        try {

            // Any exception here leaves networkInfo null, which reports no network.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return (null != networkInfo && networkInfo.isConnected());

    }

    /**
     * Interface used as a call back to continue with app flow after ad
     * interaction
     */
    public interface AdCallback {

        /**
         * method to continue with app flow after ad interaction
         */
        void onComplete();

    }

}
