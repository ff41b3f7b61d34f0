/*
 * Runs a live wallpaper that draws a background, many moving copies of one or two user-entered
 * names, and one chosen set of animated particles. The engine reads every setting from a private
 * shared-preferences file. rebuildScene turns those settings into a background, two outlined text
 * bitmaps and lists of FloatingBitmap sprites. onCreate decodes the particle images, and
 * onSurfaceChanged builds the particle lists from them. A Handler posts FrameTicker, which calls
 * drawFrame to paint one frame and, while running is true, queue the next one 10 ms later; a saved
 * preference cancels the queued frame, rebuilds the scene and re-posts the frame.
 */
package com.velradex.name.art.live.wallpaper.wallpaperservice;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.velradex.name.art.live.wallpaper.R;
import com.velradex.name.art.live.wallpaper.effects.FloatingBitmap;
import com.velradex.name.art.live.wallpaper.particles.Blossom;
import com.velradex.name.art.live.wallpaper.particles.Bubble;
import com.velradex.name.art.live.wallpaper.particles.Butterfly;
import com.velradex.name.art.live.wallpaper.particles.Dust;
import com.velradex.name.art.live.wallpaper.particles.Ember;
import com.velradex.name.art.live.wallpaper.particles.Feather;
import com.velradex.name.art.live.wallpaper.particles.Firefly;
import com.velradex.name.art.live.wallpaper.particles.Leaf;
import com.velradex.name.art.live.wallpaper.particles.Star;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The outer fields hold state shared by every engine this service creates: the bitmap tables and
 * random source that each engine's onCreate replaces, and the preferences handle that rebuildScene
 * sets.
 */
public class TextWallpaperService extends WallpaperService {

    private SharedPreferences preferences;
    private Bitmap balloonBitmaps[];
    private Canvas textCanvas;
    /**
     * Stored background-type values, compared with the saved setting in rebuildScene and
     * drawFrame; the gallery value lives in the engine's galleryType field.
     */
    private String givenImageType = "given_image";
    private String colorBackgroundType = "color_bg";
    /**
     * Built-in backgrounds, indexed by the integer stored under backgroundImageKey. With 20
     * entries the stored value must lie in 0 to 19, or the array access throws; the default "0"
     * selects the first entry.
     */
    private Integer[] backgroundResIds = {
            R.drawable.background11, R.drawable.background13, R.drawable.background14, R.drawable.background15,
            R.drawable.background17, R.drawable.background18, R.drawable.background19, R.drawable.background20,
            R.drawable.background2, R.drawable.background3, R.drawable.background4, R.drawable.background5,
            R.drawable.background6,
            R.drawable.background7, R.drawable.background8, R.drawable.background9, R.drawable.background10,
            R.drawable.background12, R.drawable.background16, R.drawable.background1
    };
    private Random random;
    /**
     * Font asset names under fonts/, indexed by the integer stored for each name's font type. With
     * 20 entries valid values are 0 to 19, and the default "0" picks the first file.
     */
    private String[] fontFiles = {"BOLONEWT.TTF","BLKCHCRY.TTF","CaptainSwabbyNF.ttf","CHLORINR.TTF","AlanisHand.ttf","neuropolitical.ttf","Digit.ttf","ExoBold.otf","gianttigers.ttf","guildof.ttf","kenyancoffee.ttf","mexcellent.ttf","minyanouvelle.ttf","monodb.ttf","font4.ttf","font11.ttf","OldGateLaneNF.otf","hemiheadbdit.ttf","octinsportsrg.ttf","earwigfactoryrg.ttf"};
    private Bitmap rainBitmap;
    private int backgroundImageIndex;
    private String secondName;
    private Bitmap[] flowerBitmaps;
    private String firstName;
    /**
     * Name of the preferences file. The constructor, rebuildScene and onDestroy all use it, so the
     * change listener is registered on, and removed from, the same file the settings are read
     * from.
     */
    private String preferencesName = "sharedPreferenceKey";
    private Bitmap[] starBitmaps;


    /**
     * Picks one of the six star images with a fresh Random, each index equally likely. Because
     * indexes 3 and 4 both hold the star3 image, that image comes back about two times in six.
     * onCreate must have filled starBitmaps first.
     */
    private Bitmap pickStarBitmap() {
        Random random = new Random();
        int rand = random.nextInt(starBitmaps.length);
        return starBitmaps[rand];
    }

    /**
     * Returns one of the five flower images at a uniformly random index; it needs the array that
     * onCreate fills.
     */
    Bitmap pickFlowerBitmap() {
        Random random = new Random();
        int rand = random.nextInt(flowerBitmaps.length);
        return flowerBitmaps[rand];

    }

    /**
     * Returns entry 0, 1 or 2 of the given list, using the service-level random that onCreate
     * sets. nextInt(3) + 1 yields 1 to 3: a roll of 1 matches no case and keeps entry 0, 2 gives
     * entry 1 and 3 gives entry 2. The list must hold at least three bitmaps; each line set built
     * in onCreate holds six.
     */
    Bitmap pickRandomBitmap(ArrayList<Bitmap> bmps) {
        Bitmap bmp = bmps.get(0);
        switch (random.nextInt(3) + 1) {
            case 2:
                bmp = bmps.get(1);
                break;


            case 3:
                bmp = bmps.get(2);
                break;


            case 4:
                bmp = bmps.get(3);
                break;

        }
        return bmp;


    }

    /**
     * Returns one of the five balloon images at a uniformly random index, using a fresh Random on
     * each call.
     */
    Bitmap pickBalloonBitmap() {

        Random random = new Random();
        int rand = random.nextInt(balloonBitmaps.length);
        return balloonBitmaps[rand];

    }

    /**
     * Each call creates a separate engine, and all of them share the outer fields above.
     */
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    /**
     * Holds the drawing state for one wallpaper surface and listens for preference changes, so the
     * scene is rebuilt whenever a setting is saved.
     */
    class WallpaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Name text height in pixels: 40 scaled by the display's scaledDensity. It serves as both
         * the text size and the height of each name bitmap.
         */
        private float textSize;
        private Bitmap firstNameBitmap;
        private Bitmap secondNameBitmap;
        private String backgroundType;
        private Bitmap backgroundBitmap;
        private Paint paint;
        /**
         * Sprites for the first and second name. rebuildScene fills each with nameCount entries,
         * and drawFrame draws at most groupSize of each.
         */
        private ArrayList<FloatingBitmap> firstNameSprites;
        private int screenHeight;
        private int screenWidth;
        private boolean running;

        /**
         * Text animation chosen by applyAnimationType. Values 1 to 6 are passed straight to each
         * sprite, and 7 gives every sprite its own random mode from 1 to 6.
         */
        private int animationMode;
        private ArrayList<FloatingBitmap> secondNameSprites;
        /**
         * Holds the last star image picked in onSurfaceChanged.
         */
        private Bitmap particleBitmap;
        private List<Dust> stars;
        /**
         * True only for the second text animation; it is passed to each FloatingBitmap as it is
         * built.
         */
        private boolean speedUp;
        private ArrayList<Leaf> balloons;
        private ArrayList<Star> rainDrops;
        private ArrayList<Butterfly> flowers;
        private ArrayList<Blossom> flyingLines;
        private ArrayList<Feather> swayingLines;
        private ArrayList<Bubble> spinningLines;
        private ArrayList<Ember> driftingLines;
        private ArrayList<Firefly> risingLines;
        /**
         * Counts FrameTicker runs and is reset to 0 once it passes 200.
         */
        private int frameCounter;
        /**
         * Created with no Looper argument, so it posts to the thread that builds the engine; all
         * frame drawing and rescheduling runs there.
         */
        private Handler handler = new Handler();
        /**
         * A single shared instance, so removeCallbacks(frameTicker) can drop any pending frame
         * before a new one is queued.
         */
        private Runnable frameTicker = new FrameTicker();
        /**
         * Steering target for the flower particles. It is set to -1 in onCreate and not changed
         * anywhere else in this class.
         */
        private float targetY;
        private float targetX;
        /**
         * Each holds the last line particle of its kind that drawFrame updated.
         */
        private Blossom currentFlyingLine = null;
        private Feather currentSwayingLine = null;
        private Bubble currentSpinningLine = null;
        private Ember currentDriftingLine = null;
        private Firefly currentRisingLine = null;
        /**
         * Five sets of line images built in onCreate. Each starts with its own base image,
         * followed by rotated copies of all five line images.
         */
        private ArrayList<Bitmap> lineSetA = new ArrayList<Bitmap>();
        private ArrayList<Bitmap> lineSetB = new ArrayList<Bitmap>();
        private ArrayList<Bitmap> lineSetC = new ArrayList<Bitmap>();
        private ArrayList<Bitmap> lineSetD = new ArrayList<Bitmap>();
        private ArrayList<Bitmap> lineSetE = new ArrayList<Bitmap>();
        private Bitmap lineBitmap1;
        private Bitmap lineBitmap2;
        private Bitmap lineBitmap3;
        private Bitmap lineBitmap4;
        private Bitmap lineBitmap5;
        /**
         * Only the first 90 entries of stars are updated and drawn. Each onSurfaceChanged call
         * refills the list with 270.
         */
        private int starCount = 90;
        /**
         * Caps the name sprites drawn per name, the size of each of the five line lists, and the
         * flower and balloon counts. With the default nameCount of 8, every sprite is drawn. A
         * stored count of 20 would build 20 sprites per name but draw only the first 12.
         */
        private int groupSize = 12;


        private String galleryType = "gallery_image";
        private Random random = new Random();
        /**
         * Background colors indexed by the integer stored under backgroundColorKey; with 20
         * entries, valid values are 0 to 19.
         */
        private String[] colorHexes = {"#920101", "#cc0202", "#ff0000", "#ff0072", "#fc00ff", "#bf00ff", "#7200ff",
                "#2a00ff", "#0060ff", "#00a2ff", "#00f0ff", "#027916", "#01460c", "#48ff00", "#baff00", "#fcff00", "#ff9600",
                "#ffffff", "#9e9c9c", "#000000"};

        public WallpaperEngine() {
            super();
            SharedPreferences prefs = getApplicationContext()
                    .getSharedPreferences(preferencesName, MODE_PRIVATE);
            // Registers on the same file that rebuildScene reads, so saving any setting calls
            // onSharedPreferenceChanged.
            prefs.registerOnSharedPreferenceChangeListener(this);
            // Reads the display size now. When both sides are positive this also runs
            // rebuildScene, which is where preferences and backgroundType first get their values.
            updateScreenSize();
        }

        /**
         * Takes the size from the display metrics rather than from the surface. It rebuilds the
         * whole scene whenever both sides are positive, so every call re-randomizes the name
         * sprites.
         */
        private void updateScreenSize() {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            this.screenHeight = metrics.heightPixels;
            this.screenWidth = metrics.widthPixels;
            // Random.nextInt in rebuildScene needs positive bounds, so a zero size skips the
            // rebuild.
            if (screenWidth > 0 && screenHeight > 0) {
                rebuildScene();
            }
        }

        /**
         * Maps the stored text animation label to a mode by its position in textanimationList.
         * Position 0 gives mode 1, position 4 gives mode 5, and so on up to position 6, which
         * gives mode 7. A label that matches none leaves animationMode at its previous value.
         */
        private void applyAnimationType(String animationType) {
            Resources resources = getResources();

            String[] textAnimationTypes = resources.getStringArray(R.array.textanimationList);
            // Cleared first, so only the second entry, which sets it again below, turns speed-up
            // on.
            this.speedUp = false;
            if (animationType.equals(textAnimationTypes[0])) {
                this.animationMode = 1;

            } else if (animationType.equals(textAnimationTypes[1])) {
                this.animationMode = 2;
                this.speedUp = true;
            } else if (animationType
                    .equals(textAnimationTypes[2])) {
                this.animationMode = 3;

            } else if (animationType.equals(textAnimationTypes[3])) {
                this.animationMode = 4;

            } else if (animationType.equals(textAnimationTypes[4])) {
                this.animationMode = 5;


            } else if (animationType.equals(textAnimationTypes[5])) {
                this.animationMode = 6;

            } else if (animationType.equals(textAnimationTypes[6])) {
                this.animationMode = 7;

            }

        }

        /**
         * Reads every text and background setting and rebuilds paint, the name bitmaps and both
         * sprite lists. It runs from updateScreenSize and again from onSharedPreferenceChanged;
         * the particle lists are left to onSurfaceChanged.
         */
        private void rebuildScene() {

            // paint smooths drawing and, for a color background, also carries the fill color that
            // drawFrame paints over the whole canvas.
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            firstNameSprites = new ArrayList<>();
            secondNameSprites = new ArrayList<>();

            // Kept in the outer field because drawFrame reads the particle animation setting
            // through it on every frame.
            preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
            backgroundType = preferences.getString(
                    getString(R.string.background_type_key), givenImageType);
            // The three branches match the stored background type. Any other value leaves
            // backgroundBitmap as it was, and drawFrame then draws no background.
            if (backgroundType.equals(galleryType)) {
                String backgroundImagePath = preferences.getString(
                        getString(R.string.backgroundGalleryKey), "0");
                // decodeFile returns null when the path can't be decoded, and drawFrame then fills
                // the screen with red instead.
                backgroundBitmap = BitmapFactory.decodeFile(backgroundImagePath);
            } else if (backgroundType.equals(givenImageType)) {
                // The stored index selects an entry of backgroundResIds; for example, "3" decodes
                // background15.
                backgroundImageIndex = Integer.parseInt(preferences.getString(
                        getString(R.string.backgroundImageKey), "0"));
                backgroundBitmap = BitmapFactory.decodeResource(
                        getResources(), backgroundResIds[backgroundImageIndex]);
            } else if (backgroundType.equals(colorBackgroundType)) {
                // The stored value indexes colorHexes; for example, "2" gives #ff0000. The chosen
                // color goes on paint and is later drawn over the whole canvas.
                int backgroundColor = Integer.parseInt(preferences.getString(
                        getString(R.string.backgroundColorKey), "-1"));
                paint.setColor(Color.parseColor(colorHexes[backgroundColor]));
            }


            firstName = preferences.getString(
                    getString(R.string.first_name), "");
            secondName = preferences.getString(
                    getString(R.string.second_name), "");
            textSize = 40;
            // The base size of 40 is scaled by scaledDensity; for example, 40 × 2.0 = 80 pixels on
            // a display with that density.
            textSize = textSize
                    * getApplicationContext().getResources().getDisplayMetrics().scaledDensity;

            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);

            //Font Style Setting
            String fontType = preferences.getString(getString(R.string.first_text_font_type),"0");

            // The font setting is stored as a string and parsed here as an index into fontFiles.
            int fontIndex = Integer.parseInt(fontType);

            String filename = fontFiles[fontIndex];

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + filename);
            textPaint.setTypeface(typeface);

            textPaint.setTextSize(textSize);

            if (firstName.length() > 0) {

                // The bitmap width is the sum of the per-character advance widths. For example,
                // widths 30, 25 and 28 make an 83-pixel-wide bitmap, and the cast to int drops any
                // fraction.
                float[] widths = new float[firstName.length()];
                textPaint.getTextWidths(firstName, widths);
                float textWidth = 0;
                for (float w : widths) {
                    textWidth += w;
                }
                // An ARGB_8888 bitmap starts fully transparent, so only the drawn text shows over
                // the background.
                firstNameBitmap = Bitmap.createBitmap((int) textWidth,
                        (int) textSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(firstNameBitmap);
                // middle is the bitmap height, that is, textSize. textHeight is descent plus
                // ascent, usually negative because ascent lies above the baseline.
                double middle = canvas.getHeight();
                double textHeight = textPaint.descent() + textPaint.ascent();
                //Stroke color
                textPaint.setColor(Integer.parseInt(preferences.getString(getString(R.string.first_text_stroke_color), "0")));

                //Set Style For String
                textPaint.setStyle(Paint.Style.STROKE);
                // A 6-pixel stroke is centered on each glyph edge. The fill drawn afterwards
                // covers its inner half, leaving a 3-pixel outline outside the letters.
                textPaint.setStrokeWidth(6);

                // The baseline y is middle / 1.9 - textHeight / 2.6. With an 80-pixel bitmap,
                // ascent -74 and descent 19, textHeight is -55, so y = 42.1 + 21.2, cast to 63.
                canvas.drawText(firstName, 0, (int) (middle / 1.9 - textHeight / 2.6), textPaint);
                //Fill color
                textPaint.setColor(Integer.parseInt(preferences.getString(getString(R.string.first_text_color), "0")));

                //Set Style For String
                textPaint.setStyle(Paint.Style.FILL);

                // Colors are stored as decimal strings of packed ARGB ints. The default "0" is
                // fully transparent, so an unset color draws nothing.
                canvas.drawText(firstName, 0, (int) (middle / 1.9 - textHeight / 2.6), textPaint);
            }

            // The second name reuses textPaint, keeping the size set before the first name. Until its
            // own colors are applied below, it also keeps the fill style and color from the first
            // name, if one was drawn.
            String secondFontType = preferences.getString(getString(R.string.second_text_font_type),"0");

            // Parsed the same way as the first font index, so it must also lie in 0 to 19.
            int secondFontIndex = Integer.parseInt(secondFontType);

            String secondFilename = fontFiles[secondFontIndex];

            Typeface secondTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + secondFilename);
            textPaint.setTypeface(secondTypeface);

            // Built exactly like the first name bitmap, except that the canvas is kept in the
            // outer textCanvas field.
            if (secondName.length() > 0) {
                float[] widths = new float[secondName.length()];
                textPaint.getTextWidths(secondName, widths);
                float textWidth = 0;
                for (float w : widths) {
                    textWidth += w;
                }

                // The height is textSize again, so both name bitmaps share one height even when
                // their fonts differ.
                secondNameBitmap = Bitmap.createBitmap((int) textWidth,
                        (int) textSize, Bitmap.Config.ARGB_8888);
                textCanvas = new Canvas();
                textCanvas.setBitmap(secondNameBitmap);
                double middle = textCanvas.getHeight();
                double textHeight = textPaint.descent() + textPaint.ascent();

                //Stroke color
                textPaint.setColor(Integer.parseInt(preferences.getString(getString(R.string.second_text_stroke_color),"0")));

                //Set Style For String
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(6);

                textCanvas.drawText(secondName, 0, (int) (middle / 1.9 - textHeight / 2.6),
                        textPaint);
                //Fill color
                textPaint.setColor(Integer.parseInt(preferences.getString(getString(R.string.second_text_color),"0")));

                //Set Style For String
                textPaint.setStyle(Paint.Style.FILL);

                textCanvas.drawText(secondName, 0, (int) (middle / 1.9 - textHeight / 2.6),
                        textPaint);
            }

            // Horizontal range for sprite start positions
            int spawnWidth = screenWidth;
            // Random.nextInt rejects a bound of zero or less, so 200 pixels is used while the
            // width is not yet known.
            if (spawnWidth <= 0) {
                spawnWidth = 200;
            }

            // The default is the marquee label string, which applyAnimationType then compares with
            // textanimationList.
            String animationType = preferences.getString(
                    getString(R.string.text_animation_selected),getString(R.string.marquee_animation));
            applyAnimationType(animationType);

            // Number of sprites per name, stored as a string, with a default of 8.
            int nameCount = Integer.parseInt(preferences.getString(
                    getString(R.string.NameCountKey), "8"));

            // An empty name builds no sprites, so its list stays empty and nothing is drawn for
            // it.
            if (!firstName.equals("")) {
                firstNameSprites.removeAll(firstNameSprites);

                firstNameSprites.clear();

                // In mode 7, each sprite gets its own mode from nextInt(6) + 1, one of the six
                // animations 1 to 6. The speed factor from nextFloat() * 1.5f lies in [0, 1.5).
                if (animationMode == 7) {
                    // Each sprite starts at a random x in [0, spawnWidth) and a random y in [0,
                    // screenHeight).
                    for (int i = 0; i < nameCount; i++) {
                        firstNameSprites.add(new FloatingBitmap(firstName, firstNameBitmap, random.nextInt(spawnWidth),
                                random.nextInt(screenHeight), (int) textSize, random.nextInt(6) + 1, random.nextFloat() * 1.5f, speedUp, screenWidth, screenHeight));
                    }
                } else {
                    for (int i = 0; i < nameCount; i++) {
                        firstNameSprites.add(new FloatingBitmap(firstName, firstNameBitmap, random.nextInt(spawnWidth),
                                random.nextInt(screenHeight), (int) textSize, animationMode, random.nextFloat() * 1.5f, speedUp, screenWidth, screenHeight));
                    }
                }
            }

            // Same layout as the first name, using the second name bitmap. The two lists get
            // independent random positions, modes and speeds.
            if (!secondName.equals("")) {
                secondNameSprites.removeAll(secondNameSprites);

                secondNameSprites.clear();

                if (animationMode == 7) {
                    for (int i = 0; i < nameCount; i++) {
                        secondNameSprites.add(new FloatingBitmap(secondName, secondNameBitmap, random.nextInt(spawnWidth),
                                random.nextInt(screenHeight), (int) textSize, random.nextInt(6) + 1, random.nextFloat() * 1.5f, speedUp, screenWidth, screenHeight));
                    }
                } else {

                    for (int i = 0; i < nameCount; i++) {
                        secondNameSprites.add(new FloatingBitmap(secondName, secondNameBitmap, random.nextInt(spawnWidth),
                                random.nextInt(screenHeight), (int) textSize, animationMode, random.nextFloat() * 1.5f, speedUp, screenWidth, screenHeight));
                    }
                }
            }

        }

        /**
         * Paints one frame: the background, up to groupSize sprites per name, then the particle
         * set named by the current animation setting. It then posts the canvas and queues the next
         * frame. If the canvas can't be locked, nothing is drawn, but the next frame is still
         * queued.
         */
        private void drawFrame() {
            Canvas canvas = null;
            final SurfaceHolder holder = getSurfaceHolder();
            try {
                canvas = holder.lockCanvas();
                // lockCanvas returns null when the surface isn't ready. Everything drawn below,
                // particles included, sits inside this check.
                if (canvas != null) {

                    if (backgroundType.equals(colorBackgroundType)) {
                        canvas.drawPaint(paint);
                    } else if (backgroundType.equals(givenImageType)) {
                        if (backgroundBitmap != null
                                && !backgroundBitmap.isRecycled()) {

                            // The source covers the whole image and the destination the whole
                            // canvas, so the image is stretched to fill the screen without keeping
                            // its aspect ratio.
                            Rect src = new Rect(0, 0,
                                    backgroundBitmap.getWidth(),
                                    backgroundBitmap.getHeight());
                            Rect dst = new Rect(0, 0, canvas.getWidth(),
                                    canvas.getHeight());
                            canvas.drawBitmap(backgroundBitmap, src, dst, null);
                        }

                    } else if (backgroundType.equals(galleryType)) {
                        if (backgroundBitmap != null
                                && !backgroundBitmap.isRecycled()) {

                            Rect src = new Rect(0, 0,
                                    backgroundBitmap.getWidth(),
                                    backgroundBitmap.getHeight());
                            Rect dst = new Rect(0, 0, canvas.getWidth(),
                                    canvas.getHeight());
                            canvas.drawBitmap(backgroundBitmap, src, dst, null);
                        } else {
                            // Shown when no usable gallery image is held, for instance when
                            // decodeFile returned null.
                            canvas.drawColor(Color.RED);
                        }


                    }

                    // Only the first groupSize sprites are drawn; with the default count that is
                    // all 8.
                    int firstNameLimit = Math.min(groupSize, firstNameSprites.size());
                    for (int i = 0; i < firstNameLimit; i++) {
                        firstNameSprites.get(i).draw(canvas);
                    }
                    int secondNameLimit = Math.min(groupSize, secondNameSprites.size());
                    for (int i = 0; i < secondNameLimit; i++) {
                        secondNameSprites.get(i).draw(canvas);
                    }

                // The particle setting is read on every frame, so a new choice shows on the next
                // frame even without a rebuild. Its position in animationList picks one of five
                // branches, and a label that matches none draws no particles.
                String animationType = preferences.getString(
                        getString(R.string.animation_selected),
                        getString(R.string.flying_bubble_animation));
                Resources resources = getResources();
                String[] particleAnimationTypes = resources
                        .getStringArray(R.array.animationList);
                // The sprites received speedUp by value when they were built, so this reset
                // doesn't change them. rebuildScene sets it again through applyAnimationType
                // before it builds new sprites.
                speedUp = false;
                if (animationType.equals(particleAnimationTypes[0])) {

                    // Draws the first starCount Dust particles. Of the 270 built by
                    // onSurfaceChanged, that is the first 30 groups of three.
                    int maxParticles = Math.min(stars.size(), starCount);

                    for (int i = 0; i < maxParticles; i++) {
                        Dust p = stars.get(i);
                        p.update();
                        p.draw(canvas);

                    }

                } else if (animationType.equals(particleAnimationTypes[1])) {
                    // All five line lists are updated and drawn in turn, each capped at groupSize,
                    // so a list left shorter by a failed constructor in onSurfaceChanged is still
                    // handled.
                    int flyingLinesLimit = Math.min(groupSize, flyingLines.size());
                    for (int i = 0; i < flyingLinesLimit; i++) {
                        currentFlyingLine = flyingLines.get(i);
                        currentFlyingLine.update();
                        currentFlyingLine.draw(canvas);
                    }
                    int swayingLinesLimit = Math.min(groupSize, swayingLines.size());
                    for (int i = 0; i < swayingLinesLimit; i++) {
                        currentSwayingLine = swayingLines.get(i);
                        currentSwayingLine.update();
                        currentSwayingLine.draw(canvas);
                    }
                    int spinningLinesLimit = Math.min(groupSize, spinningLines.size());

                    for (int i = 0; i < spinningLinesLimit; i++) {
                        currentSpinningLine = spinningLines.get(i);
                        currentSpinningLine.update();
                        currentSpinningLine.draw(canvas);
                    }

                    int driftingLinesLimit = Math.min(groupSize, driftingLines.size());
                    for (int i = 0; i < driftingLinesLimit; i++) {

                        currentDriftingLine = driftingLines.get(i);
                        currentDriftingLine.update();
                        currentDriftingLine.draw(canvas);
                    }

                    int risingLineLimit = Math.min(groupSize, risingLines.size());
                    for (int i = 0; i < risingLineLimit; i++) {
                        currentRisingLine = risingLines.get(i);
                        currentRisingLine.update();
                        currentRisingLine.draw(canvas);
                    }

                } else if (animationType.equals(particleAnimationTypes[2])) {
                    // Rain uses its own cap of 80, matching the 80 drops onSurfaceChanged creates,
                    // and moves each drop with move(true) rather than update().
                    int rainDropsLimit = Math.min(80, rainDrops.size());
                    for (int i = 0; i < rainDropsLimit; i++) {
                        Star r = rainDrops.get(i);
                        r.move(true);
                        r.draw(canvas);
                    }
                } else if (animationType.equals(particleAnimationTypes[3])) {
                    int flowerLimit = Math.min(groupSize, flowers.size());
                    for (int i = 0; i < flowerLimit; i++) {
                        Butterfly b = flowers.get(i);
                        // A living flower steers toward targetX and targetY, which stay at -1 in
                        // this class; any other flower runs update(). Either way it is drawn.
                        if (b.isAlive()) {
                            b.steer(targetX, targetY);
                        } else {
                            b.update();

                        }
                        b.draw(canvas);

                    }

                } else if (animationType.equals(particleAnimationTypes[4])) {
                    // Balloons are Leaf objects built from the balloon images, and at most
                    // groupSize of them are drawn.
                    int balloonsLimit = Math.min(groupSize, balloons.size());
                    for (int i = 0; i < balloonsLimit; i++) {
                        Leaf b = balloons.get(i);
                        b.update();
                        b.draw(canvas);
                    }
                }
                }

                // Posting the canvas has its own catch, so a failure there is logged without
                // skipping the rescheduling below.
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                // Removing any pending tick first keeps a single frame chain, even after
                // onVisibilityChanged has posted an extra one.
                handler.removeCallbacks(frameTicker);
                if (running) {
                    // The next frame is queued only while running, which onVisibilityChanged and
                    // onSurfaceDestroyed control. The 10 ms delay comes on top of the time spent
                    // drawing.
                    handler.postDelayed(frameTicker, 10);
                }
            } catch (Throwable t) {
                // Drawing failed: log it, release the canvas and stop scheduling frames
                t.printStackTrace();
                // No new frame is queued on this path, so the animation stays stopped until a
                // visibility or preference change posts frameTicker again.
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }

        }

        /**
         * Decodes every particle image and creates the particle lists before the surface exists,
         * so onSurfaceChanged can fill them. It also sets the outer random that pickRandomBitmap
         * uses.
         */
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            stars = new ArrayList<>();

            //Star Bitmap Array
            starBitmaps = new Bitmap[6];
            //Flower Bitmap Array
            flowerBitmaps = new Bitmap[5];
            //Ballon Bitmap Array
            balloonBitmaps = new Bitmap[5];

            // This is the outer random, not the engine's own field of the same name;
            // pickRandomBitmap reads it when onSurfaceChanged builds the line particles.
            TextWallpaperService.this.random = new Random();
            rainDrops = new ArrayList<>();
            flowers = new ArrayList<>();
            balloons = new ArrayList<>();
            // One image is shared by every rain drop.
            rainBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.raindrops_wallpaper_rainimage);

            flyingLines = new ArrayList<>();
            swayingLines = new ArrayList<>();
            spinningLines = new ArrayList<>();
            driftingLines = new ArrayList<>();
            risingLines = new ArrayList<>();

            rainDrops.removeAll(rainDrops);
            rainDrops.clear();
            // The steering target passed to living flowers in drawFrame.
            targetY = -1.0f;
            targetX = -1.0f;

            // The slots are filled out of index order; every slot must be set before
            // pickStarBitmap runs.
            starBitmaps[1] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.star1);
            starBitmaps[0] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.star2);
            starBitmaps[2] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.star6);
            starBitmaps[3] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.star3);
            starBitmaps[4] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.star3);
            starBitmaps[5] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.star5);

            balloonBitmaps[1] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.balloon1);
            balloonBitmaps[0] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.balloon2);
            balloonBitmaps[2] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.balloon3);
            balloonBitmaps[3] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.balloon4);
            balloonBitmaps[4] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.balloon5);

            flowerBitmaps[1] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.flower1);
            flowerBitmaps[0] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.flower2);
            flowerBitmaps[2] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.flower3);
            flowerBitmaps[3] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.flower4);
            flowerBitmaps[4] = BitmapFactory.decodeResource(
                    getResources(), R.drawable.flower5);

            lineBitmap1 = BitmapFactory.decodeResource(
                    getResources(), R.drawable.line1);
            lineBitmap2 = BitmapFactory.decodeResource(
                    getResources(), R.drawable.line2);
            lineBitmap3 = BitmapFactory.decodeResource(
                    getResources(), R.drawable.line3);
            lineBitmap4 = BitmapFactory.decodeResource(
                    getResources(), R.drawable.line4);
            lineBitmap5 = BitmapFactory.decodeResource(
                    getResources(), R.drawable.line5);

            // Index 0 of each set is its own unrotated image, so sets A to E start with line1 to
            // line5 respectively.
            lineSetA.add(lineBitmap1);
            lineSetB.add(lineBitmap2);
            lineSetC.add(lineBitmap3);
            lineSetD.add(lineBitmap4);
            lineSetE.add(lineBitmap5);
            // line1's size is used as the crop size for all five images. Each createBitmap call
            // below copies a region of that size from the top left of its source, so every line
            // image must be at least that large.
            int lineBitmapWidth = lineBitmap1.getWidth();
            int lineBitmapHeight = lineBitmap1.getHeight();

            // createBitmap with a matrix returns a rotated copy, smoothed because filter is true.
            // Sets A and B get 90-degree copies, C gets -90 and D and E get 180. Each set ends up
            // holding its base image plus five rotated ones, six in all.
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(90);
            lineSetA.add(Bitmap.createBitmap(lineBitmap1, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetA.add(Bitmap.createBitmap(lineBitmap2, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetA.add(Bitmap.createBitmap(lineBitmap3, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetA.add(Bitmap.createBitmap(lineBitmap4, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetA.add(Bitmap.createBitmap(lineBitmap5, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));

            matrix.reset();
            matrix.setRotate(90);
            lineSetB.add(Bitmap.createBitmap(lineBitmap1, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetB.add(Bitmap.createBitmap(lineBitmap2, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetB.add(Bitmap.createBitmap(lineBitmap3, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetB.add(Bitmap.createBitmap(lineBitmap4, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetB.add(Bitmap.createBitmap(lineBitmap5, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));

            matrix.reset();
            // -90 turns these copies the opposite way from those in sets A and B.
            matrix.setRotate(-90);
            lineSetC.add(Bitmap.createBitmap(lineBitmap1, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetC.add(Bitmap.createBitmap(lineBitmap2, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetC.add(Bitmap.createBitmap(lineBitmap3, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetC.add(Bitmap.createBitmap(lineBitmap4, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetC.add(Bitmap.createBitmap(lineBitmap5, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));

            matrix.reset();
            matrix.setRotate(180);
            lineSetD.add(Bitmap.createBitmap(lineBitmap1, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetD.add(Bitmap.createBitmap(lineBitmap2, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetD.add(Bitmap.createBitmap(lineBitmap3, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetD.add(Bitmap.createBitmap(lineBitmap4, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetD.add(Bitmap.createBitmap(lineBitmap5, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));

            matrix.reset();
            matrix.setRotate(180);
            lineSetE.add(Bitmap.createBitmap(lineBitmap1, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetE.add(Bitmap.createBitmap(lineBitmap2, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetE.add(Bitmap.createBitmap(lineBitmap3, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetE.add(Bitmap.createBitmap(lineBitmap4, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));
            lineSetE.add(Bitmap.createBitmap(lineBitmap5, 0, 0, lineBitmapWidth,
                    lineBitmapHeight, matrix, true));

            // The base class is called last, after all images and lists exist.
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Dropping the pending tick and the listener stops further frames and rebuilds once
            // the engine is gone.
            handler.removeCallbacks(frameTicker);
            getSharedPreferences(preferencesName, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Left empty, so scrolling between home screen pages doesn't move the background or
         * sprites.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {

        }

        /**
         * Rebuilds the text, background and sprite state for any saved key; the particle lists are
         * not touched here.
         */
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            // Cancels the queued frame. A fresh one is posted below only while running, so a
            // change made while hidden starts no drawing.
            handler.removeCallbacks(frameTicker);
            // updateScreenSize already calls rebuildScene when the size is known, so in that case
            // the scene is rebuilt twice here.
            updateScreenSize();
            // The lock is taken on the handler object; no other code in this class synchronizes on
            // it.
            synchronized (handler) {
                rebuildScene();
            }
            if (running) {
                handler.postDelayed(frameTicker, 10);
            }

        }// Shared Preference Changed

        /**
         * Particles are sized from screenHeight and screenWidth, taken from display metrics, not
         * from the width and height passed in. Every particle list is cleared before refilling.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            stars.clear();
            flyingLines.clear();
            swayingLines.clear();
            spinningLines.clear();
            driftingLines.clear();
            risingLines.clear();
            // Each pass adds three Dust particles that share one star image, with speed groups 1,
            // 2 and 3. So 90 passes give 270 particles, ordered 1, 2, 3, 1, 2, 3 and so on.
            for (int i = 0; i < starCount; i++) {

                int speedGroup = 1;

                particleBitmap = pickStarBitmap();


                // Dust takes height before width, while Star, Butterfly and Leaf below take width
                // before height.
                stars.add(new Dust(particleBitmap, screenHeight, screenWidth, speedGroup));
                stars.add(new Dust(particleBitmap, screenHeight, screenWidth, speedGroup + 1));
                stars.add(new Dust(particleBitmap, screenHeight, screenWidth, speedGroup + 2));
            }

            // Each pass adds one particle to each of the five line lists, using sets D, A, B, E
            // and C in that order.
            for (int i = 0; i < groupSize; i++) {
                // If a constructor throws, the rest of that pass is skipped and the loop carries
                // on, so the lists can end up with different lengths.
                try {
                    flyingLines.add(new Blossom(pickRandomBitmap(lineSetD), screenHeight, screenWidth));
                    swayingLines.add(new Feather(pickRandomBitmap(lineSetA), screenHeight, screenWidth));
                    spinningLines.add(new Bubble(pickRandomBitmap(lineSetB), screenHeight, screenWidth));
                    driftingLines.add(new Ember(pickRandomBitmap(lineSetE), screenHeight, screenWidth));
                    risingLines.add(new Firefly(pickRandomBitmap(lineSetC), screenHeight, screenWidth));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rainDrops.removeAll(rainDrops);
            rainDrops.clear();
            // 80 drops, the same count at which drawFrame caps the rain.
            for (int i = 0; i < 80; i++) {
                rainDrops.add(new Star(rainBitmap, screenWidth, screenHeight));
            }

            flowers.removeAll(flowers);
            flowers.clear();
            for (int i = 0; i < groupSize; i++) {
                flowers.add(new Butterfly(pickFlowerBitmap(), screenWidth, screenHeight));
            }

            balloons.removeAll(balloons);
            balloons.clear();
            for (int i = 0; i < groupSize; i++) {
                balloons.add(new Leaf(pickBalloonBitmap(), screenWidth, screenHeight));
            }

            // The base class is called after the lists are refilled.
            super.onSurfaceChanged(holder, format, width, height);
        }// Surface Changed

        /**
         * Stops the frame loop and drops the name and background bitmaps and several particle
         * lists. rebuildScene and onSurfaceChanged rebuild them the next time they run.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.running = false;
            backgroundBitmap = null;
            firstNameBitmap = null;
            secondNameBitmap = null;
            firstNameSprites.clear();
            balloons.clear();
            flowers.clear();
            rainDrops.clear();
            handler.removeCallbacks(frameTicker);
        }// Surface Destroyed

        /**
         * Sets running. When shown, it re-reads the screen size, which rebuilds the scene with new
         * random sprite positions, and posts a frame at once; when hidden, it drops the pending
         * frame.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.running = visible;
            updateScreenSize();
            if (visible) {
                if (screenWidth <= 0 || screenHeight <= 0) {
                    // A second attempt when the first read gave a zero size; it rebuilds only if
                    // this read gives positive sizes.
                    updateScreenSize();
                }

                // post with no delay draws the first frame right away, and drawFrame then keeps
                // the chain going every 10 ms.
                handler.post(frameTicker);

            } else {

                // Removes the queued frame. running is already false, so drawFrame won't queue
                // another.
                handler.removeCallbacks(frameTicker);

            }
        }// Visibility Changed

        /**
         * One tick counts the frame and draws it; drawFrame itself schedules the next tick.
         */
        class FrameTicker implements Runnable {
            @Override
            public void run() {

                frameCounter++;
                drawFrame();
                // The counter runs from 1 to 201 and is then set back to 0, so the 201st run after
                // a reset leaves it at 0.
                if (frameCounter > 200) {
                    frameCounter = 0;
                }

            }
        }

    }
}
