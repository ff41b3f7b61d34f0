/*
 * Declares two no-argument hooks, onExit and onStay, for implementers to supply.
 */
package com.velradex.name.art.live.wallpaper.exitpage_new.listener;

public interface ExitPageCallback {
    void onExit();
    void onStay();
}
