/*
 * Runs a settings screen that reads the saved text animation, name count, background animation and
 * background choice from one SharedPreferences file, checks the matching radio buttons, and writes
 * each new choice back as soon as it is tapped. The background is one of three sources: a bundled
 * drawable, a color swatch or a gallery photo. The three are kept exclusive by setting the unused
 * indexes to -1 and storing a type string under background_type_key. A gallery photo goes through
 * the system picker (request 1), is copied into tempPhotoFile, passes through the CropImage screen
 * (cropRequestCode), is copied into photoFile and is finally written by saveBitmap, whose returned
 * path is stored. A native ad is shown alongside, either the one LauncherActivity already holds or
 * one loaded here.
 */
package com.velradex.name.art.live.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velradex.name.art.live.wallpaper.Activity.LauncherActivity;
import com.velradex.name.art.live.wallpaper.crop.CropImage;
import com.velradex.name.art.live.wallpaper.ads.NativeAdHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Owns all state for the screen. The two inner adapters read and write its selectedImageIndex,
 * selectedColorIndex and galleryRadio directly, so a tap in one list can clear the selection shown
 * in the other list and in the gallery radio.
 */
public class SettingsActivity extends Activity{

    private RadioButton spinRadio;
    private RadioButton digitalRadio;
    private RadioButton marqueeRadio;
    private RadioButton zoomInOutRadio;
    private RadioButton shuffleAllRadio;
    private RadioButton fallingRotateRadio;
    private RadioButton fallingToBottomRadio;
    private RadioButton fallingToUpRadio;
    private RadioButton lowRadio;
    private RadioButton mediumRadio;
    private RadioButton highRadio;
    private RadioButton flowerFallingRadio;
    private RadioButton balloonsFallingRadio;
    private RadioButton flyingBubbleRadio;
    /**
     * Both fields are set once in onCreate. The single editor is reused by the activity's click
     * handlers, and its edits stay pending until a commit; onDestroy commits it once more.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String[] nameCountValues;
    private RadioButton rainRadio;
    private CardView changeImageCard;
    private String backgroundType;
    private FrameLayout popupAdPlaceholder;
    /**
     * Built together with the activity object on the main thread, so the delayed ad retries posted
     * to it run on that thread and may touch views.
     */
    private Handler adRetryHandler = new Handler();
    /**
     * Holds only ads that loadNativeAd loaded. Each successful load destroys the previous ad, and
     * onDestroy destroys the last one; the ad taken from LauncherActivity is never stored here.
     */
    private UnifiedNativeAd nativeAd;
    private LinearLayout nativeParent;
    private NativeAdHolder launcherAd;
    private ImageView galleryImageView;
    /**
     * Receives a copy of the cropped result: after the crop screen returns, the contents of
     * tempPhotoFile are copied here and the temporary file is deleted.
     */
    private File photoFile;
    /**
     * Receives the raw picked image, and its path is what startCrop hands to the crop screen.
     */
    private File tempPhotoFile;
    private Bitmap galleryBitmap;
    private int screenWidth;
    private int screenHeight;
    private File animationsDir;
    /**
     * The .jpg files found in animationsDir when onCreate ran. The gallery radio uses the first
     * entry, and this array is read only once, in onCreate.
     */
    private File[] savedFiles;
    private Bitmap savedBitmap;
    private RecyclerView backgroundsRecycler;
    private RecyclerView colorsRecycler;
    private ColorAdapter colorAdapter;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Position of the chosen bundled background, or -1 when a color or the gallery image is in
     * use. It mirrors the string stored under backgroundImageKey.
     */
    private int selectedImageIndex;
    /**
     * Position of the chosen swatch, or -1 when none is chosen; mirrored as a string under
     * backgroundColorKey.
     */
    private int selectedColorIndex;
    private RadioButton galleryRadio;
    /**
     * Same file name as BackgroundAdapter.prefKey, so the activity's editor and the adapter's
     * editor write into one preferences file.
     */
    private String preferenceName = "sharedPreferenceKey";
    /**
     * One of the three type strings stored under background_type_key, together with givenImageType
     * and colorBgType. Whichever one was committed last names the active background source.
     */
    private String galleryImageType = "gallery_image";
    /**
     * Drawables in display order. Position i here is both the index saved under backgroundImageKey
     * and the case used by setBackgroundDescription, so reordering the entries changes which
     * picture an already saved index points to.
     */
    private int[] backgroundIds = new int[]{R.drawable.background11,R.drawable.background13,R.drawable.background14,
    R.drawable.background15,R.drawable.background17,R.drawable.background18,R.drawable.background19,
    R.drawable.background20,R.drawable.background2,R.drawable.background3,R.drawable.background4,
    R.drawable.background5,R.drawable.background6,R.drawable.background7,R.drawable.background8,R.drawable.background9
    ,R.drawable.background10,R.drawable.background12,R.drawable.background16,R.drawable.background1};
    /**
     * Request code checked in onActivityResult for the crop screen's result; the gallery picker
     * uses 1.
     */
    private int cropRequestCode = 101;
    private final String photoFileName = "my_name_photo.jpg";
    /**
     * Extra keys passed to CropImage. Through them startCrop sends the temp file path, the scale
     * flag, the aspect ratio and the output size.
     */
    private String imagePathExtra = "image-path";
    private String scaleExtra = "scale";
    private String aspectXExtra = "aspectX";
    private String aspectYExtra = "aspectY";
    private String outputXExtra = "outputX";
    private String outputYExtra = "outputY";
    private String givenImageType = "given_image";
    private final int unitValue = 1;
    /**
     * Reduced screen ratio set by setAspectFromSize. aspectX always receives the smaller term and
     * aspectY the larger one; for example, a 1080x1920 screen gives 9 and 16.
     */
    int aspectX;int aspectY;//for cropping image
private String colorBgType = "color_bg";
/**
 * Swatch colors in list order, each a six-digit hex and so fully opaque. The position of a hex
 * here is the number saved under backgroundColorKey.
 */
private String[] colorHexes = new String[]{
        "#920101","#cc0202", "#ff0000", "#ff0072" , "#fc00ff", "#bf00ff",
        "#7200ff","#2a00ff", "#0060ff" ,"#00a2ff" , "#00f0ff", "#027916",
        "#01460c" ,"#48ff00", "#baff00" , "#fcff00" , "#ff9600", "#ffffff",
        "#9e9c9c", "#000000"
};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings_layout);
        popupAdPlaceholder = findViewById(R.id.popup_adplaceholder);
        nativeParent = findViewById(R.id.nativeParent);
        // An ad already loaded by LauncherActivity is rendered here without a new request. Any
        // error while rendering it is printed, and the placeholder keeps its layout contents.
        if (LauncherActivity.settingsAd!=null){
            try {
            launcherAd = LauncherActivity.settingsAd;
            LayoutInflater inflater = getLayoutInflater();

            //This is the layout XML file that describes the design of the Native Ad.
            final View adView = inflater
                    .inflate(R.layout.ad_unified, null);
            //Get the native ad view from the inflated layout.
            UnifiedNativeAdView adFrame = adView
                    .findViewById(R.id.ad);
            //Populate it with the native ad
            populateNativeAd(launcherAd.getNativeAd(), adFrame);
            //Clear the previous add from the layout.
            popupAdPlaceholder.removeAllViews();
            //Add new ad to the placeholder.
            popupAdPlaceholder.addView(adView);
            popupAdPlaceholder.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
        }else {
            // This screen requests its own ad only when no launcher ad exists and a network is
            // connected; otherwise the ad area is hidden.
            if (isNetworkAvailable(this)) {
                loadNativeAd(popupAdPlaceholder);
            } else{
                nativeParent.setVisibility(View.GONE);
            }
        }
     spinRadio = findViewById(R.id.spinanimation);
     backgroundsRecycler = findViewById(R.id.recyclerviewforbackgrounds);
        colorsRecycler = findViewById(R.id.backgroundcolors);
     marqueeRadio = findViewById(R.id.marqueeanimation);
     zoomInOutRadio = findViewById(R.id.zoominoutanimation);
     changeImageCard = findViewById(R.id.changeimage);
     fallingRotateRadio = findViewById(R.id.fallingrotate);
     fallingToBottomRadio = findViewById(R.id.fallingtobottom);
     fallingToUpRadio = findViewById(R.id.fallingtoup);
     galleryRadio = findViewById(R.id.galleryradio);
     lowRadio = findViewById(R.id.low);
     mediumRadio = findViewById(R.id.medium);
     highRadio = findViewById(R.id.high);
     shuffleAllRadio = findViewById(R.id.shuffleall);
     flyingBubbleRadio = findViewById(R.id.flys);
     digitalRadio = findViewById(R.id.digital);
     rainRadio = findViewById(R.id.rain);
        // Screen size in pixels drives both the crop aspect ratio and the crop output size that
        // startCrop passes on.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        flowerFallingRadio = findViewById(R.id.flowerfalling);
        galleryImageView = findViewById(R.id.gallery_image);
     balloonsFallingRadio = findViewById(R.id.ballonsfalling);
     prefs = getSharedPreferences(preferenceName,MODE_PRIVATE);
     prefsEditor = prefs.edit();
     // Empty when nothing was ever saved. An empty value matches none of the three type strings,
     // so the gallery radio starts unchecked.
     backgroundType = prefs.getString(getString(R.string.background_type_key),"");
     // Indexes are stored as strings, with defaults "0" (first bundled background) and "-1" (no
     // color). Integer.parseInt below throws NumberFormatException if either stored value is not a
     // number, which would end onCreate.
     String backgroundImageNo = prefs.getString(getString(R.string.backgroundImageKey),"0");
        String backgroundColorNo = prefs.getString(getString(R.string.backgroundColorKey),"-1");
        // Must run before startCrop can be reached, because this is the only place aspectX and
        // aspectY are set.
        setAspectFromSize(screenWidth,screenHeight);
        selectedImageIndex = Integer.parseInt(backgroundImageNo);
        selectedColorIndex = Integer.parseInt(backgroundColorNo);
     prefsEditor.commit();
        //init recyclers
        backgroundsRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The adapter binds each drawable id in a horizontal list. Its rows show checked according
        // to selectedImageIndex, which is set just above.
        backgroundAdapter = new BackgroundAdapter(this,backgroundIds);
        // The adapter keeps its own reference to the array, so clearing the activity's field
        // afterwards does not empty the list.
        backgroundsRecycler.setAdapter(backgroundAdapter);backgroundIds = null;
        // used for storing the original image in storage
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            photoFile = new File(Environment.getExternalStorageDirectory(), photoFileName);
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "my_name_photo1.jpg");
        } else {
            photoFile = new File(getFilesDir(), photoFileName);
            tempPhotoFile = new File(getFilesDir(), "my_name_photo1.jpg");
        }
        try {
            // This folder is always on external storage, whatever the mount check above found.
            // saveBitmap writes saved.jpg into the same folder, so the .jpg filter below finds an
            // earlier saved image on the next visit.
            animationsDir = new File(Environment.getExternalStorageDirectory().toString() + "/.nameanimations");
            if (!animationsDir.exists()) animationsDir.mkdirs();
            savedFiles = animationsDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            // If listFiles returned null, this length check throws and the catch below skips the
            // preview setup. With at least one file, the first is decoded for the preview and the
            // change-image card is shown. With none, the card is hidden and the app icon is shown
            // instead.
            if (savedFiles.length >= 1){
                savedBitmap = BitmapFactory.decodeFile(savedFiles[0].getAbsolutePath());
                galleryImageView.setImageBitmap(savedBitmap);
                changeImageCard.setVisibility(View.VISIBLE);
            }else {
                changeImageCard.setVisibility(View.INVISIBLE);
                galleryImageView.setImageResource(R.drawable.icon);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // The gallery radio reflects only the stored type string, not whether a saved file was
        // found above.
        if (backgroundType.equals(galleryImageType)){
            galleryRadio.setChecked(true);
        }else{
            galleryRadio.setChecked(false);
        }
        colorsRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        //make the color images in a thread so that it wont block UI
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bitmap> colorBitMaps = new ArrayList<Bitmap>();
                // colorHexes must keep its 20 entries to match the cases 0 to 19 in
                // setColorDescription.
                for (int i = 0 ; i < colorHexes.length ; i++){
                    colorBitMaps.add(createColorSwatch(colorHexes[i]));
                }
                //set the adapter on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        colorAdapter = new ColorAdapter(SettingsActivity.this,colorBitMaps);
                        colorsRecycler.setAdapter(colorAdapter);
                        // The hex strings are not needed again once the swatch bitmaps exist.
                        colorHexes = null;
                    }
                });
            }
        }).start();
        // Defaults are the marquee text animation and the flying-bubble background animation when
        // nothing was saved.
        String selectedTextAnimation = prefs.getString(getString(R.string.text_animation_selected),getString(R.string.marquee_animation));
        String preferenceForAnimation = prefs.getString(getString(R.string.animation_selected),getString(R.string.flying_bubble_animation));
        nameCountValues = getResources().getStringArray(R.array.name_count);
        // The default "8" checks the medium radio in the block below.
        String nameCount = prefs.getString(getString(R.string.NameCountKey),"8");
// Labeled block used like a switch on strings: the first matching animation checks its radio, and
// break leaves the block. A stored value that matches none of the seven leaves every text radio as
// the layout set it.
loop:        {
            if (selectedTextAnimation.equals(getResources().getString(R.string.spin_animation))) {
                spinRadio.setChecked(true);break loop;
            }
            if (selectedTextAnimation.equals(getResources().getString(R.string.marquee_animation))) {
                marqueeRadio.setChecked(true);break loop;
            }
            if (selectedTextAnimation.equals(getResources().getString(R.string.zoom_in_out_animation))) {
                zoomInOutRadio.setChecked(true);break loop;
            }
            if (selectedTextAnimation.equals(getResources().getString(R.string.shuffle_all))){
            shuffleAllRadio.setChecked(true);break loop;
        }
            if (selectedTextAnimation.equals(getResources().getString(R.string.falling_rotate_animation))){
                fallingRotateRadio.setChecked(true);break loop;
            }
            if (selectedTextAnimation.equals(getResources().getString(R.string.falling_to_bottom_animation))){
                fallingToBottomRadio.setChecked(true);break loop;
            }
            if (selectedTextAnimation.equals(getResources().getString(R.string.falling_to_up_animation))){
            fallingToUpRadio.setChecked(true);break loop;
        }
        }
        // The startup check compares against the literals 4, 8 and 12, while the handlers below
        // store entries 0 to 2 of the name_count array. Those entries therefore have to be the
        // same strings for a saved choice to show as checked next time.
        loop:{
            if (nameCount.equals("4")){
           lowRadio.setChecked(true);break loop;
        }
            if (nameCount.equals("8")){
            mediumRadio.setChecked(true);break loop;
        }
            if (nameCount.equals("12")){
            highRadio.setChecked(true);break loop;
        }
        }
        // Nested if/else over the five background animations. A stored value that matches none
        // checks no radio.
        if (preferenceForAnimation.equals(getResources().getString(R.string.flying_bubble_animation)))
            flyingBubbleRadio.setChecked(true);
        else{
            if (preferenceForAnimation.equals(getResources().getString(R.string.digital_animation)))
                digitalRadio.setChecked(true);
            else{
                if (preferenceForAnimation.equals(getResources().getString(R.string.rain_animation)))
                    rainRadio.setChecked(true);
            else {
                    if (preferenceForAnimation.equals(getResources().getString(R.string.Flower_Falling_Animation)))
                        flowerFallingRadio.setChecked(true);
                    else{
                        if (preferenceForAnimation.equals(getResources().getString(R.string.Ballons_Falling_Animation)))
                            balloonsFallingRadio.setChecked(true);
                    }
                }
            }
        }
        // Each animation radio writes its value and calls commit, which writes synchronously, so
        // the choice is saved even if the screen closes right after. The radio is then checked
        // explicitly.
        spinRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.text_animation_selected),getString(R.string.spin_animation));
                prefsEditor.commit();
                spinRadio.setChecked(true);
            }
        });
        marqueeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.text_animation_selected),getString(R.string.marquee_animation));
                prefsEditor.commit();
                marqueeRadio.setChecked(true);
            }
        });
        zoomInOutRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.text_animation_selected),getString(R.string.zoom_in_out_animation));
                prefsEditor.commit();
                zoomInOutRadio.setChecked(true);
            }
        });
        shuffleAllRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.text_animation_selected),getString(R.string.shuffle_all));
                prefsEditor.commit();
                shuffleAllRadio.setChecked(true);
            }
        });
        fallingRotateRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.text_animation_selected),getString(R.string.falling_rotate_animation));
                prefsEditor.commit();
                fallingRotateRadio.setChecked(true);
            }
        });
        fallingToUpRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.text_animation_selected),getString(R.string.falling_to_up_animation));
                prefsEditor.commit();
                fallingToUpRadio.setChecked(true);
            }
        });
        fallingToBottomRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.text_animation_selected),getString(R.string.falling_to_bottom_animation));
                prefsEditor.commit();
                fallingToBottomRadio.setChecked(true);
            }
        });
        // The count radios store values from the resource array rather than literals: entry 0 for
        // low, 1 for medium and 2 for high.
        lowRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.NameCountKey),nameCountValues[0]);
                prefsEditor.commit();
                lowRadio.setChecked(true);
            }
        });
        mediumRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.NameCountKey),nameCountValues[1]);
                prefsEditor.commit();
                mediumRadio.setChecked(true);
            }
        });
        highRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.NameCountKey),nameCountValues[2]);
                prefsEditor.commit();
                highRadio.setChecked(true);
            }
        });
        flyingBubbleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.animation_selected),
                        getString(R.string.flying_bubble_animation));
                prefsEditor.commit();
                flyingBubbleRadio.setChecked(true);
            }
        });
        digitalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.animation_selected),
                        getString(R.string.digital_animation));
                prefsEditor.commit();
                digitalRadio.setChecked(true);
            }
        });
        rainRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.animation_selected),
                        getString(R.string.rain_animation));
                prefsEditor.commit();
                rainRadio.setChecked(true);
            }
        });
        flowerFallingRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.animation_selected),
                        getString(R.string.Flower_Falling_Animation));
                prefsEditor.commit();
                flowerFallingRadio.setChecked(true);
            }
        });
        balloonsFallingRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putString(getString(R.string.animation_selected),
                        getString(R.string.Ballons_Falling_Animation));
                prefsEditor.commit();
                balloonsFallingRadio.setChecked(true);
            }
        });
        // If a saved image was found on disk, a tap selects it directly. Both other selections are
        // reset to -1, and their lists are redrawn so no radio stays checked; then the first saved
        // file's path and the gallery type are committed. With no saved image, the tap opens the
        // system picker, whose result returns as request 1.
        galleryRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(savedFiles != null && savedFiles.length > 0){
                        galleryRadio.setChecked(true);
                        // The index checks skip redrawing a list whose selection is already empty.
                        if (selectedImageIndex != -1) {
                            selectedImageIndex = -1;
                            prefsEditor.putString(getString(R.string.backgroundImageKey), "-1");
                            if (backgroundAdapter != null) backgroundAdapter.notifyDataSetChanged();
                        }
                        if (selectedColorIndex != -1) {
                            selectedColorIndex = -1;
                            prefsEditor.putString(getString(R.string.backgroundColorKey), "-1");
                            if (colorAdapter != null) colorAdapter.notifyDataSetChanged();
                        }
                        prefsEditor.putString(getString(R.string.backgroundGalleryKey),savedFiles[0].getAbsolutePath());
                        prefsEditor.putString(getString(R.string.background_type_key), galleryImageType);
                        prefsEditor.commit();
                }else{
                    Intent imageGetter = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(imageGetter, 1);
                }
            }
        });
        // Always opens the picker, even when an image already exists, so the user can replace it.
        // The result follows the same picker-then-crop path.
        changeImageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imageGetter = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(imageGetter, 1);
            }
        });
    }

    /**
     * Builds a 70x70 ARGB_8888 bitmap of one color. White is painted first and the color over the
     * same rect, so with the opaque hexes used here the result is a solid swatch. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse, which would end the worker
     * thread.
     */
    private Bitmap createColorSwatch(String colorHex) {
        final Rect rect = new Rect(0,0, 70, 70);

        //Bitmap Firstly create with empty
        Bitmap mutableBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(mutableBitmap);
        //Identify Bitmap Canvas
        final Paint colorPaint = new Paint();
        colorPaint.setColor(Color.parseColor(colorHex));
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setAntiAlias(true);
        final Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);

        //Fill the canvas with white first
        canvas.drawRect(rect,whitePaint);
        //Draw rect from left, top, right, bottom per the specified x, y coordinates
        canvas.drawRect(rect,colorPaint);

        return mutableBitmap;//return the modified bitmap
    }

    /**
     * Opens CropImage on the copy in tempPhotoFile, with the screen's reduced ratio and the full
     * screen size as output; a 1080x1920 screen sends aspect 9:16 and output 1080x1920. The result
     * returns to onActivityResult under cropRequestCode.
     */
    private void startCrop(){
            Intent i = new Intent(SettingsActivity.this,CropImage.class);
            i.putExtra(imagePathExtra, tempPhotoFile.getPath());
            i.putExtra(scaleExtra,true);
        i.putExtra(aspectXExtra,aspectX);
        i.putExtra(aspectYExtra,aspectY);
            i.putExtra(outputXExtra,screenWidth);
            i.putExtra(outputYExtra,screenHeight);
            startActivityForResult(i, cropRequestCode);
        }
    /**
     * Gives swatch positions 0 to 19 a spoken description. Any other position leaves the view's
     * existing description in place, which matters because holders are reused.
     */
    private void setColorDescription(int index,ImageView view){
        switch (index){
            case 0:view.setContentDescription("Red Berry Color");break;
            case 1:view.setContentDescription("Guardsman Red Color");break;
            case 2:view.setContentDescription("Red Color");break;
            case 3:view.setContentDescription("Rose Color");break;
            case 4:
            case 5:
            case 6:
                view.setContentDescription("Electric Violet Color");break;
            case 7:view.setContentDescription("Blue Color");break;
            case 8:view.setContentDescription("Blue Ribbon Color");break;
            case 9:view.setContentDescription("Azure Radiance Color");break;
            case 10:view.setContentDescription("Cyan  Aqua Color");break;
            case 11:view.setContentDescription("Japanese Laurel Color");break;
            case 12:view.setContentDescription("Crusoe Color");break;
            case 13:view.setContentDescription("Harlequin Color");break;
            case 14:view.setContentDescription("Lime Color");break;
            case 15:view.setContentDescription("Yellow Color");break;
            case 16:view.setContentDescription("Pizazz Color");break;
            case 17:view.setContentDescription("White Color");break;
            case 18:view.setContentDescription("Dusty Gray Color");break;
            case 19:view.setContentDescription("Black Color");break;
        }
    }
    /**
     * Same position mapping as the ImageView overload, applied to the swatch's radio button.
     */
    private void setColorDescription(int index,RadioButton view){
        switch (index){
            case 0:view.setContentDescription("Red Berry Color");break;
            case 1:view.setContentDescription("Guardsman Red Color");break;
            case 2:view.setContentDescription("Red Color");break;
            case 3:view.setContentDescription("Rose Color");break;
            case 4:
            case 5:
            case 6:view.setContentDescription("Electric Violet Color");break;
            case 7:view.setContentDescription("Blue Color");break;
            case 8:view.setContentDescription("Blue Ribbon Color");break;
            case 9:view.setContentDescription("Azure Radiance Color");break;
            case 10:view.setContentDescription("Cyan  Aqua Color");break;
            case 11:view.setContentDescription("Japanese Laurel Color");break;
            case 12:view.setContentDescription("Crusoe Color");break;
            case 13:view.setContentDescription("Harlequin Color");break;
            case 14:view.setContentDescription("Lime Color");break;
            case 15:view.setContentDescription("Yellow Color");break;
            case 16:view.setContentDescription("Pizazz Color");break;
            case 17:view.setContentDescription("White Color");break;
            case 18:view.setContentDescription("Dusty Gray Color");break;
            case 19:view.setContentDescription("Black Color");break;
        }
    }
    /**
     * Requests one native ad for the unit id in main_native_id and, on success, renders it into
     * the given frame in place of its children. Videos start muted. Any exception while building
     * or starting the request is printed, and no ad is added.
     */
    private void loadNativeAd(final FrameLayout frameLayout){
        try {
        AdLoader.Builder builder = new AdLoader.Builder(this,getString
                (R.string.main_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A native ad loaded successfully, replace the previous one.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // Keeping this reference lets the next successful load, and onDestroy, destroy
                // this ad.
                nativeAd = unifiedNativeAd;
                LayoutInflater inflater = SettingsActivity.this.getLayoutInflater();
                //This is the layout XML file that describes the design of the Native Ad.
                final View adView = inflater
                        .inflate(R.layout.ad_unified, null);
                //Get the native ad view from the inflated layout.
                UnifiedNativeAdView adFrame = adView
                        .findViewById(R.id.ad);
                populateNativeAd(unifiedNativeAd,adFrame);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                frameLayout.invalidate();
            }

        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure one new load is started a minute later, replacing any retry still
                // waiting; onDestroy drops it. It always targets popupAdPlaceholder, whatever
                // frameLayout this call was given.
                adRetryHandler.removeCallbacksAndMessages(null);
                adRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNativeAd(popupAdPlaceholder);
                    }
                }, 60000);
            }
        }).build();

        // The request registers the device id from test_device as a test device.
        adLoader.loadAd(new AdRequest.Builder().
                addTestDevice(getString(R.string.test_device)).build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Binds each asset view of ad_unified to the given ad, then hands the ad to the view. The
     * parameter nativeAd shadows the field of the same name, so this method never changes the
     * field. Optional assets that are null get their view set to GONE and present ones to VISIBLE,
     * so a reused layout never shows a view left over from another ad.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // When the SDK adds an image to the media view, adjustViewBounds lets that ImageView
        // resize to keep the image's aspect ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }
    /**
     * Returns true only when an active network is connected. If getting the service or its info
     * throws, networkInfo stays null and the result is false.
     */
    private boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Adapter over the prebuilt swatch bitmaps. A tap on either the swatch or its radio makes that
     * color the background: it records the position, clears the bundled-background and gallery
     * selections, and commits the color index and type through the activity's editor.
     */
    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        private LayoutInflater inflater;
        private int itemLayoutId;
        private ArrayList<Bitmap> colors= new ArrayList<>();
        ColorAdapter(Context context, ArrayList<Bitmap> colors) {
            this.colors = colors;
            init(context);
        }
        private void init(Context context) {
            inflater = LayoutInflater.from(context);
            itemLayoutId = R.layout.bg_color_recycler_item;
        }
        @Override
        public int getItemCount() {
            return colors.size();
        }
        @Override
        public void onBindViewHolder(ColorHolder holder, final int position) {
            bindColorItem(holder, position);
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
        /**
         * The radio is first unchecked because holders are reused. The check at the end turns it
         * on only for selectedColorIndex.
         */
        public void bindColorItem(final ColorHolder holder, final int position) {
            holder.swatchImage.setImageBitmap(colors.get(position));
            holder.selectRadio.setChecked(false);
            setColorDescription(position,holder.swatchImage);
            setColorDescription(position,holder.selectRadio);
            holder.selectRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged rebinds every row, so the radio that was checked before
                    // is unchecked. For example, tapping the third swatch stores "2" under
                    // backgroundColorKey and color_bg as the type.
                    selectedColorIndex = position;
                    galleryRadio.setChecked(false);notifyDataSetChanged();
                    if (selectedImageIndex != -1) {
                        selectedImageIndex = -1;notifyDataSetChanged();
                        prefsEditor.putString(getString(R.string.backgroundImageKey), "-1");
                        if (backgroundAdapter != null) backgroundAdapter.notifyDataSetChanged();
                    }
                    prefsEditor.putString(getString(R.string.backgroundColorKey), "" + position);
                    prefsEditor.putString(getString(R.string.background_type_key), colorBgType);
                    prefsEditor.commit();
                }
            });
            holder.swatchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColorIndex = position;
                    galleryRadio.setChecked(false);notifyDataSetChanged();
                    if (selectedImageIndex != -1) {
                        selectedImageIndex = -1;notifyDataSetChanged();
                        prefsEditor.putString(getString(R.string.backgroundImageKey), "-1");
                        if (backgroundAdapter != null) backgroundAdapter.notifyDataSetChanged();
                    }
                    prefsEditor.putString(getString(R.string.backgroundColorKey), "" + position);
                    prefsEditor.putString(getString(R.string.background_type_key), colorBgType);
                    prefsEditor.commit();
                }
            });
            if (selectedColorIndex == position)
                holder.selectRadio.setChecked(true);
            else
                holder.selectRadio.setChecked(false);
        }
        public ColorHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(itemLayoutId, parent, false);
            return new ColorHolder(itemView);
        }
        /**
         * Holds one row of bg_color_recycler_item: the swatch image and its radio.
         */
        class ColorHolder extends RecyclerView.ViewHolder {
            ImageView swatchImage;
            RadioButton selectRadio;

            ColorHolder(View itemView) {
                super(itemView);
                swatchImage = itemView.findViewById(R.id.fancy_item_iv);
                selectRadio= itemView.findViewById(R.id.radiob);
            }
        }
    }
    /**
     * Adapter over the bundled drawable ids. It opens its own editor on the same file name as the
     * activity, so its writes and the activity's end up in one file but are committed separately.
     */
    class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
        private LayoutInflater inflater;
        private ArrayList<Bitmap> bitmaps = new ArrayList<>();
        private int itemLayoutId;
        private int[] backgroundIds;
        private boolean showingBitmaps;
        private SharedPreferences prefs;
        private SharedPreferences.Editor prefsEditor;
        public String prefKey = "sharedPreferenceKey";
        private Context context;

        public BackgroundAdapter(Context context,int[] backgroundIds) {
            this.backgroundIds = backgroundIds;
            showingBitmaps = false;
            init(context);
        }
        private void init(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            prefs = this.context.getSharedPreferences(prefKey, MODE_PRIVATE);
            prefsEditor = prefs.edit();
            itemLayoutId = R.layout.recycle_new;
        }
        @Override
        public int getItemCount() {
            if (showingBitmaps)
                return bitmaps.size();
            else
                return backgroundIds.length;
        }
        @Override
        public void onBindViewHolder(BackgroundHolder holder, int position) {
            bindBackgroundItem(holder, position);
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
        public void bindBackgroundItem(final BackgroundHolder holder, final int position) {
            // Glide loads the drawable center-cropped and first shows a copy at 10 percent size as
            // a thumbnail.
            Glide.with(context).load(backgroundIds[position]).centerCrop().thumbnail(0.1f).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetChanged();
                }
            });
            setBackgroundDescription(position,holder.imageView);
            setBackgroundDescription(position,holder.radioButton);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selects a bundled background: it writes the index and the given_image type,
                    // unchecks the gallery radio, and clears any chosen color. prefsEditor here is
                    // the adapter's own field, which shadows the activity's editor. For position 4
                    // the stored value is "4".
                    selectedImageIndex = position;
                    galleryRadio.setChecked(false);
                    prefsEditor.putString(getString(R.string.backgroundImageKey),
                            ""+position);
                    prefsEditor.putString(getString(R.string.background_type_key), givenImageType);
                    notifyDataSetChanged();
                    if (selectedColorIndex != -1){notifyDataSetChanged();
                        selectedColorIndex = -1;
                        prefsEditor.putString(getString(R.string.backgroundColorKey),
                                "-1");
                        if (colorAdapter != null) colorAdapter.notifyDataSetChanged();
                    }
                    prefsEditor.commit();
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedImageIndex = position;
                    galleryRadio.setChecked(false);
                    prefsEditor.putString(getString(R.string.backgroundImageKey),
                            ""+position);
                    prefsEditor.putString(getString(R.string.background_type_key), givenImageType);
                    notifyDataSetChanged();
                    if (selectedColorIndex != -1) {notifyDataSetChanged();
                        selectedColorIndex = -1;
                        prefsEditor.putString(getString(R.string.backgroundColorKey),
                                "-1");
                        if (colorAdapter != null) colorAdapter.notifyDataSetChanged();
                    }
                    prefsEditor.commit();
                }
            });
            // Only the row at selectedImageIndex shows checked, so -1 leaves every row unchecked.
            if (selectedImageIndex == position)
                holder.radioButton.setChecked(true);
            else
                holder.radioButton.setChecked(false);
        }
        public BackgroundHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(itemLayoutId, parent, false);
            return new BackgroundHolder(itemView);
        }
        /**
         * Holds one row of recycle_new: the background preview and its radio.
         */
        class BackgroundHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            RadioButton radioButton;
            BackgroundHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv);
                radioButton= itemView.findViewById(R.id.radiob);
            }
        }
    }
/**
 * Spoken descriptions for bundled backgrounds by list position, following the order of
 * backgroundIds; position 0 is background11, not background1.
 */
private void setBackgroundDescription(int position,RadioButton button){
    switch (position){
        case 0:button.setContentDescription("Bubble lights Background");break;
        case 1:button.setContentDescription("Christmas Tree Background");break;
        case 2:button.setContentDescription("White Bubbles Background");break;
        case 3:button.setContentDescription("Love Symbols Background");break;
        case 4:button.setContentDescription("Flowers Background");break;
        case 5:button.setContentDescription("Three D Background");break;
        case 6:button.setContentDescription("White Stars Background");break;
        case 7:button.setContentDescription("White Circles Background");break;
        case 8:
        case 13:
            button.setContentDescription("Designed Background");break;
        case 9:button.setContentDescription("Flowers With Lights Background");break;
        case 10:
        case 16:
            button.setContentDescription("Three  D Background");break;
        case 11:button.setContentDescription("Green Color Background");break;
        case 12:button.setContentDescription("Yellow Color Background");break;
        case 14:button.setContentDescription("Stars Lights Background");break;
        case 15:button.setContentDescription("Earth Background");break;
        case 17:button.setContentDescription("Love Symbols With Lights Background");break;
        case 18:button.setContentDescription("White Love Symbols Background");break;
        case 19:button.setContentDescription("Red Color Background");break;
    }
}
    /**
     * ImageView counterpart of the RadioButton overload, with the same position mapping.
     */
    private void setBackgroundDescription(int position,ImageView button){
        switch (position){
            case 0:button.setContentDescription("Bubble lights Background");break;
            case 1:button.setContentDescription("Christmas Tree Background");break;
            case 2:button.setContentDescription("White Bubbles Background");break;
            case 3:button.setContentDescription("Love Symbols Background");break;
            case 4:button.setContentDescription("Flowers Background");break;
            case 5:button.setContentDescription("Three D Background");break;
            case 6:button.setContentDescription("White Stars Background");break;
            case 7:button.setContentDescription("White Circles Background");break;
            case 8:
            case 13:
                button.setContentDescription("Designed Background");break;
            case 9:button.setContentDescription("Flowers With Lights Background");break;
            case 10:
            case 16:
                button.setContentDescription("Three  D Background");break;
            case 11:button.setContentDescription("Green Color Background");break;
            case 12:button.setContentDescription("Yellow Color Background");break;
            case 14:button.setContentDescription("Stars Lights Background");break;
            case 15:button.setContentDescription("Earth Background");break;
            case 17:button.setContentDescription("Love Symbols With Lights Background");break;
            case 18:button.setContentDescription("White Love Symbols Background");break;
            case 19:button.setContentDescription("Red Color Background");break;
        }
    }

    /**
     * Euclid's algorithm by recursion. gcd(1080,1920) steps through (1920,1080), (1080,840),
     * (840,240), (240,120) and (120,0), and returns 120.
     */
    int gcd(int a, int b) {
        if (b == 0)
            return a;
        return gcd(b,a%b);
    }
/**
 * Writes the bitmap as JPEG at quality 90 to saved.jpg in the .nameanimations folder, replacing
 * any earlier file, then broadcasts a media scanner request for it. Returns the absolute path, or
 * null if any step throws, for example when bitmap is null.
 */
protected String saveBitmap(Context context, Bitmap bitmap) {
    FileOutputStream fos;
    String path = null;
    try {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/.nameanimations");
        dir.mkdirs();
        File file = new File(dir, "saved.jpg");
        if(file.exists()){file.delete();}
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // path is set only after the stream is closed, so a null return means the write did
            // not complete.
            path = file.getAbsolutePath();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.toString())));
        } catch (Exception e) {e.printStackTrace();}
    }catch (Exception e){e.printStackTrace();}
    return path;
}
    /**
     * Copies 1024 bytes at a time until read returns -1. It neither flushes nor closes, so the
     * callers own both streams and close them with try-with-resources.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

     /**
      * Divides width and height by their gcd and passes the larger term first to setAspect. A
      * 1080x1920 screen gives gcd 120 and calls setAspect(16, 9). Expects positive sizes: if both
      * are zero, gcd returns 0 and the division throws ArithmeticException.
      */
     void setAspectFromSize(int width, int height) {

            int gcd = gcd(width, height);

            if (width > height) {
                setAspect(width/gcd , height/gcd );
            }
            else{
                setAspect(height/gcd , width/gcd );
            }
        }

    /**
     * Stores the arguments swapped, so setAspect(16, 9) leaves aspectX 9 and aspectY 16. The
     * result is a portrait ratio whatever the screen's orientation.
     */
    void setAspect(int x, int y) {
        aspectX = y;
        aspectY = x;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery picker and cropRequestCode (101)
        // is the crop screen. Every other result goes to the else branch at the bottom.
        if (resultCode == RESULT_OK && data != null){
            // data.getData() is the picked image's content Uri. If opening or copying it fails,
            // the error is printed and the crop screen is not started.
            if (requestCode == 1){
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                // Copies the picked image into tempPhotoFile, which startCrop then passes to the
                // crop screen as its image path. Both streams are closed however the copy ends.
                copyStream(inputStream, fileOutputStream);
                startCrop();
            } catch (Exception e) {e.printStackTrace();}
        }else {
            // Crop finished, so the gallery becomes the active source, and both other selections
            // are reset before the files are handled.
            if (requestCode == cropRequestCode) {
                galleryRadio.setChecked(true);
                changeImageCard.setVisibility(View.VISIBLE);
                if (selectedImageIndex != -1) {
                    selectedImageIndex = -1;
                    prefsEditor.putString(getString(R.string.backgroundImageKey), "-1");
                    if (backgroundAdapter != null) backgroundAdapter.notifyDataSetChanged();
                }
                if (selectedColorIndex != -1) {
                    selectedColorIndex = -1;
                    prefsEditor.putString(getString(R.string.backgroundColorKey), "-1");
                    if (colorAdapter != null) colorAdapter.notifyDataSetChanged();
                }
                // The temp file is deleted in finally whether or not the copy succeeded, so the
                // next pick writes into a fresh file.
                try (FileInputStream fis = new FileInputStream(tempPhotoFile);
                    FileOutputStream fos = new FileOutputStream(photoFile)) {
                    copyStream(fis, fos);
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {

                    try {
                        if (tempPhotoFile.exists()) {
                            tempPhotoFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The cropped copy is decoded and written again through saveBitmap, so the stored
                // gallery path is the saved.jpg location, not photoFile. If the decode runs out of
                // memory, the preferences are left unchanged. If it yields null, saveBitmap
                // returns null, and putString with null removes the stored gallery path.
                String galleryPhotoLocation = photoFile.getPath();
                try {
                    galleryBitmap = BitmapFactory.decodeFile(galleryPhotoLocation);
                    String bitmapPath = saveBitmap(getApplicationContext(),galleryBitmap);
                    prefsEditor.putString(getString(R.string.backgroundGalleryKey), bitmapPath);
                    prefsEditor.putString(getString(R.string.background_type_key), galleryImageType);
                    prefsEditor.commit();
                    galleryImageView.setImageBitmap(galleryBitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

        }
        }else {
            // A cancelled pick or crop unchecks the gallery radio, unless the stored type is
            // already the gallery image.
            backgroundType = prefs.getString(getString(R.string.background_type_key),"");
            if (requestCode == 1) {
                if (!backgroundType.equals(galleryImageType)) {
                    galleryRadio.setChecked(false);
                }
            } else {
                if (requestCode == cropRequestCode) {
                    if (!backgroundType.equals(galleryImageType)) {
                        galleryRadio.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Drops a waiting ad retry and destroys only the ad this activity loaded. Then it commits any
     * edits still pending on the activity's editor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adRetryHandler.removeCallbacksAndMessages(null);
        if (nativeAd!=null){
            nativeAd.destroy();
        }
        prefsEditor.commit();
    }

    /**
     * Runs after onCreate and on every return to the screen, so a new ad request starts each time.
     * A loaded ad replaces whatever the placeholder holds, including one reused from
     * LauncherActivity.
     */
    @Override
    protected void onResume() {
        try{
        super.onResume();
        if (popupAdPlaceholder!=null) {
            loadNativeAd(popupAdPlaceholder);
        }}catch (Exception e){
            e.printStackTrace();
        }
    }
}
