package com.velradex.name.art.live.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import com.android.internal.view.BaseSurfaceHolder;
import com.velradex.name.art.live.wallpaper.wallpaperservice.TextWallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The parts of Android's host that Robolectric leaves out, for the tests and StartApp: starting
 * the manifest's launcher activity, and the wallpaper host's drawable surface.
 */
public class Host {

    public static ActivityController<? extends Activity> startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup();
    }

    /**
     * Runs the main looper for the given time, as the frames of a running app would.
     */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits, running the main looper, for work that another thread hands back to it.
     */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            run(10);
        }
    }

    /**
     * A surface the size of the display whose canvas draws into a Bitmap; counts posted frames.
     */
    public static class BitmapSurface extends BaseSurfaceHolder {
        public final Bitmap bitmap;
        public int frames;

        BitmapSurface() {
            DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    /**
     * Creates the wallpaper's engine and drives it as the wallpaper host does, with a BitmapSurface
     * in place of the window's surface, up to visible.
     */
    public static WallpaperService.Engine startWallpaper(BitmapSurface surface) throws Exception {
        WallpaperService.Engine engine = Robolectric.buildService(TextWallpaperService.class).create().get()
                .onCreateEngine();
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, surface);
        engine.onCreate(surface);
        engine.onSurfaceChanged(surface, 0, surface.bitmap.getWidth(), surface.bitmap.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    public static BitmapSurface newSurface() {
        return new BitmapSurface();
    }
}
