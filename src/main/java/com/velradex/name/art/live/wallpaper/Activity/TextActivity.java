/*
 * Builds the screen where the user types up to two captions, picks a font, a fill color and an
 * outline color for each, and sees a live preview of each caption. Typing, a font pick from either
 * font adapter, or a color seekbar move first updates the shared per-caption fields (font index,
 * text color, stroke color). It then redraws that caption's ImageView through renderText. Tapping
 * apply plays a bounce animation, and only when the animation ends are the settings checked,
 * written to SharedPreferences by saveAndLaunchWallpaper and handed to the system live-wallpaper
 * chooser for TextWallpaperService; returning from the chooser restarts this activity. Each
 * caption has three tabs that switch between a font list, a fill color picker and a stroke color
 * picker, and the second caption's controls sit in a panel opened from moreTextLayout and closed
 * by Back.
 */
package com.velradex.name.art.live.wallpaper.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velradex.name.art.live.wallpaper.R;
import com.velradex.name.art.live.wallpaper.font.FontAdapter;
import com.velradex.name.art.live.wallpaper.font.FontPickerAdapter;
import com.velradex.name.art.live.wallpaper.colrpickerseekbars.ColorPickerSeekBarForColor;
import com.velradex.name.art.live.wallpaper.colrpickerseekbars.ColorPickerSeekBarForStroke;
import com.velradex.name.art.live.wallpaper.wallpaperservice.TextWallpaperService;

import java.util.ArrayList;

/**
 * Listens to both font adapters: FontAdapter clicks set the first caption's font and
 * FontPickerAdapter picks set the second caption's font.
 */
public class TextActivity extends Activity implements FontAdapter.OnFontClickListener, FontPickerAdapter.OnFontPickListener {

    private RecyclerView firstFontList, secondFontList;
    private FontAdapter firstAdapter;
    private FontPickerAdapter secondAdapter;
    private EditText firstEditText, secondEditText;
    /**
     * Padded captions set by the text watchers, with two spaces before and one after the typed
     * text; these, not the raw EditText contents, are what saveAndLaunchWallpaper stores. They
     * stay null until the matching field is first edited.
     */
    private String firstText, secondText;
    private CardView applyLayout, moreTextLayout;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private int displayWidth, canvasWidth;
    /**
     * Positions in fontFiles for each caption, starting at the first file; they are saved as
     * decimal strings.
     */
    private int firstFontIndex = 0, secondFontIndex = 0;
    /**
     * Starts as 50 and is multiplied by the screen density in onCreate, after which it is the
     * preview bitmap height in pixels, e.g. 50 × 2.0 = 100 px; the paint text size in renderText
     * stays a fixed 70 whatever the density.
     */
    private int textSize = 50;
    private float density;
    /**
     * Name of the private SharedPreferences file that onCreate opens and saveAndLaunchWallpaper
     * writes to.
     */
    private String prefsKey = "sharedPreferenceKey";
    private Animation slideUpAnim, slideDownAnim, slideLeftInAnim, slideRightOutAnim, bounceAnim;
    private LinearLayout secondTextLayout;
    private RelativeLayout strokeColorPickerLayout, secondStrokeColorPickerLayout;
    private Intent intent;
    private RelativeLayout colorPickerLayout, secondColorPickerLayout;
    private ArrayList<String> firstFonts = new ArrayList<String>();
    private ArrayList<String> secondFonts = new ArrayList<String>();
    private ColorPickerSeekBarForColor textColorPicker, secondTextColorPicker;
    private ColorPickerSeekBarForStroke strokeColorPicker, secondStrokeColorPicker;
    /**
     * Default colors for a fresh screen; Color.WHITE is the int -1 and Color.BLACK is -16777216,
     * which is the form they take once saved through String.valueOf.
     */
    private int firstTextColor = Color.WHITE, secondTextColor = Color.WHITE;
    private int firstStrokeColor = Color.BLACK, secondStrokeColor = Color.BLACK;
    private TextView fontButtonText, colorText, strokeText;
    private TextView secondFontButtonText, secondStrokeText, secondColorText;
    private ImageButton fontButton, colorButton, strokeButton;
    private ImageButton secondFontButton, secondColorButton, secondStrokeButton;
    private LinearLayout fontTabLayout, colorTabLayout, strokeTabLayout;
    private LinearLayout secondFontTabLayout, secondStrokeTabLayout, secondColorTabLayout;
    private ImageView firstPreview, secondPreview;
    /**
     * Asset file names looked up under fonts/; a position in this array is the font index used by
     * the previews and by the saved settings, and both adapter lists are copied from it in the
     * same order.
     */
    private String[] fontFiles = {"BOLONEWT.TTF",
            "BLKCHCRY.TTF",
            "CaptainSwabbyNF.ttf",
            "CHLORINR.TTF",
            "AlanisHand.ttf",
            "neuropolitical.ttf",
            "Digit.ttf",
            "ExoBold.otf",
            "gianttigers.ttf",
            "guildof.ttf",
            "kenyancoffee.ttf",
            "mexcellent.ttf",
            "minyanouvelle.ttf",
            "monodb.ttf",
            "font4.ttf",
            "font11.ttf",
            "OldGateLaneNF.otf",
            "hemiheadbdit.ttf",
            "octinsportsrg.ttf",
            "earwigfactoryrg.ttf"};


    /**
     * Stores the two padded captions, two font indices, two fill colors and two stroke colors
     * under keys taken from string resources, each value converted to a String, and then opens the
     * live-wallpaper chooser.
     */
    private void saveAndLaunchWallpaper() {

        editor.putString(this.getString(R.string.first_name), firstText);
        editor.putString(this.getString(R.string.second_name), secondText);
        editor.putString(this.getString(R.string.first_text_font_type), String.valueOf(firstFontIndex));
        editor.putString(this.getString(R.string.second_text_font_type), String.valueOf(secondFontIndex));
        editor.putString(this.getString(R.string.second_text_color), String.valueOf(secondTextColor));
        editor.putString(this.getString(R.string.first_text_color), String.valueOf(firstTextColor));
        editor.putString(this.getString(R.string.first_text_stroke_color), String.valueOf(firstStrokeColor));
        editor.putString(this.getString(R.string.second_text_stroke_color), String.valueOf(secondStrokeColor));

        // Both previews are reset to the placeholder word in the chosen font and colors before the
        // chooser opens.
        firstPreview.setImageBitmap(renderText("PREVIEW", firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
        secondPreview.setImageBitmap(renderText("PREVIEW", secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));

        // commit writes synchronously, so every value put above is in storage before the chooser
        // intent is sent.
        editor.commit();

        // Asks the system chooser to preselect TextWallpaperService through the component extra;
        // request code 2 is the one onActivityResult looks for.
        intent = new Intent();
        intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName(this, TextWallpaperService.class));
        startActivityForResult(intent, 2);

    }

    /**
     * Draws the caption onto a transparent bitmap as wide as the screen and textSize pixels tall,
     * starting at x = 0, so text wider than the canvas is cut off on the right. The stroke pass
     * comes first and the fill pass is drawn over it at the same baseline. Because a stroke is
     * centered on the glyph outline, the fill covers its inner half and leaves about 3 px of the 6
     * px outline visible outside each letter.
     */
    public Bitmap renderText(String caption, int strokeColor, int textColor, Typeface typeface) {

        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, textSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(6f);
        paint.setTextSize(70f);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        // Baseline that centers the glyphs vertically: half the bitmap height minus the midpoint
        // of ascent (negative) and descent. For example, with a height of 100 px, an ascent of -65
        // and a descent of 17, this gives 50 - (-48 / 2) = 74; the halving of the height is
        // integer division and the result is cut to an int.
        float y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(caption, 0, y, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(70f);
        canvas.drawText(caption, 0, y, paint);
        return bitmap;
    }

    /**
     * Called by FontAdapter with the chosen index for the first caption; the preview is redrawn
     * with the placeholder when the field is empty, otherwise with the current text. The index is
     * used directly in fontFiles, which matches because the adapter's list is a copy of that
     * array.
     */
    @Override
    public void onFontClick(int index, View view) {
        firstFontIndex = index;
        if (firstEditText.length() == 0) {
            firstPreview.setImageBitmap(renderText("PREVIEW", firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
        } else {
            firstPreview.setImageBitmap(renderText(firstEditText.getText().toString(), firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
        }
    }

    /**
     * Counterpart of onFontClick for the second caption, driven by FontPickerAdapter and redrawing
     * the second preview.
     */
    @Override
    public void onFontPicked(int index, View view) {
        secondFontIndex = index;

        if (secondEditText.length() == 0) {
            secondPreview.setImageBitmap(renderText("PREVIEW", secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
        } else {
            secondPreview.setImageBitmap(renderText(secondEditText.getText().toString(), secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
        }
    }

    /**
     * For request code 2, whatever the result code (wallpaper set or chooser cancelled), this
     * starts a new TextActivity and finishes the current one. The editor therefore comes back with
     * empty fields, the first font, white fill and black stroke.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {

            startActivity(new Intent(getApplicationContext(), TextActivity.class));
            finish();
        }
    }


    /**
     * Back first closes the second-caption panel; the end listener on slideUpAnim set in onCreate
     * then brings back the more-text card. Only when that panel is not VISIBLE does Back leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (secondTextLayout.getVisibility() == View.VISIBLE) {
            secondTextLayout.setVisibility(View.INVISIBLE);
            secondTextLayout.startAnimation(slideUpAnim);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finds the views, loads the animations, converts sizes to pixels, fills both font lists,
     * draws the first previews and then attaches every listener; the previews need canvasWidth and
     * textSize, so the metric steps must come before the first renderText call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the layout is laid out without the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.text_activity);


        // The same editor is reused for every later save.
        preferences = this.getSharedPreferences(prefsKey, MODE_PRIVATE);
        editor = preferences.edit();
        firstEditText = findViewById(R.id.add_caption_edittext);
        secondEditText = findViewById(R.id.add_caption_edittext1);
        firstFontList = findViewById(R.id.font_recycler_view);
        secondFontList = findViewById(R.id.font_recycler_view1);

        applyLayout = findViewById(R.id.done_layout);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

        firstPreview = findViewById(R.id.strokefortext_imageview);
        secondPreview = findViewById(R.id.strokefortext_imageview1);

        textColorPicker = findViewById(R.id.color_picker);
        secondTextColorPicker = findViewById(R.id.color_picker1);
        strokeColorPicker = findViewById(R.id.color_picker_for_textstroke);
        secondStrokeColorPicker = findViewById(R.id.color_picker_for_textstroke1);

        colorPickerLayout = findViewById(R.id.color_picker_view);
        secondColorPickerLayout = findViewById(R.id.color_picker_view1);
        strokeColorPickerLayout = findViewById(R.id.color_picker_stroke);
        secondStrokeColorPickerLayout = findViewById(R.id.color_picker_stroke1);

        moreTextLayout = findViewById(R.id.more_text_lay);
        secondTextLayout = findViewById(R.id.second_text_main_layout);

        fontButton = findViewById(R.id.font_button);
        fontButtonText = findViewById(R.id.fontsbuttontext);
        secondFontButtonText = findViewById(R.id.fontsbuttontext1);
        strokeText = findViewById(R.id.bordercolortext);
        secondStrokeText = findViewById(R.id.bordercolortext1);
        colorText = findViewById(R.id.colortext);
        secondColorText = findViewById(R.id.colortext1);
        bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce1);
        secondFontButton = findViewById(R.id.font_button1);
        colorButton = findViewById(R.id.colorbuton);
        secondColorButton = findViewById(R.id.colorbuton1);
        strokeButton = findViewById(R.id.color_for_textstrokebuton);
        strokeTabLayout = findViewById(R.id.color_for_textstroke_layout);
        secondStrokeTabLayout = findViewById(R.id.color_for_textstroke_layout1);
        colorTabLayout = findViewById(R.id.color_layout);
        secondColorTabLayout = findViewById(R.id.color_layout1);
        fontTabLayout = findViewById(R.id.text_font_layout);
        secondFontTabLayout = findViewById(R.id.text_font_layout1);
        secondStrokeButton = findViewById(R.id.color_for_textstrokebuton1);


        // canvasWidth takes the full screen width in pixels and textSize becomes pixels here. Both
        // must be set before any renderText call, since a zero width would make
        // Bitmap.createBitmap throw.
        density = this.getResources().getDisplayMetrics().density;
        displayWidth = this.getResources().getDisplayMetrics().widthPixels;

        canvasWidth = displayWidth;
        density = this.getResources().getDisplayMetrics().density;
        textSize = (int) (textSize * density);

        // Two separate lists with the same contents, one per adapter, each in fontFiles order.
        for (int i = 0; i < fontFiles.length; i++) {
            firstFonts.add(fontFiles[i]);
        }

        for (int i = 0; i < fontFiles.length; i++) {
            secondFonts.add(fontFiles[i]);
        }

        // Span count 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager firstGridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager secondGridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        firstFontList.setLayoutManager(firstGridLayoutManager);
        secondFontList.setLayoutManager(secondGridLayoutManager);

        firstAdapter = new FontAdapter(this, firstFonts);
        secondAdapter = new FontPickerAdapter(this, secondFonts);

        firstAdapter.setOnFontClickListener(this);
        secondAdapter.setOnFontPickListener(this);

        firstFontList.setAdapter(firstAdapter);
        secondEditText.setCursorVisible(true);
        secondFontList.setAdapter(secondAdapter);

        // Initial previews show the placeholder word in the first font, white fill and black
        // stroke; the two empty-field checks that follow draw the same thing again for any field
        // that is still empty.
        firstPreview.setImageBitmap(renderText("PREVIEW", firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
        secondPreview.setImageBitmap(renderText("PREVIEW", secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
        if (firstEditText.length() == 0) {
            firstPreview.setImageBitmap(renderText("PREVIEW", firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
        }

        if (secondEditText.length() == 0) {
            secondPreview.setImageBitmap(renderText("PREVIEW", secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
        }

        // Apply only starts the bounce; saving happens in bounceAnim's end listener below, so the
        // user sees the full bounce before the chooser opens.
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLayout.startAnimation(bounceAnim);

            }
        });

        // slideUpAnim is started only by onBackPressed when the second panel closes, so its end is
        // when the more-text card reappears with the card_enter animation.
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moreTextLayout.setVisibility(View.VISIBLE);
                moreTextLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_enter));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bounceAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A field counts as filled if its text is not exactly empty, so a field holding
                // only spaces passes. When both are empty, a toast is shown and nothing is saved.
                if (firstEditText.getText().toString().equals("") && secondEditText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter SomeText", Toast.LENGTH_SHORT).show();
                } else {
                    // every combination of filled-in texts is saved the same way
                    if (firstEditText.getText().toString().equals("") && !secondEditText.getText().toString().equals("")) {

                    } else if (!firstEditText.getText().toString().equals("") && secondEditText.getText().toString().equals("")) {

                    } else if (!firstEditText.getText().toString().equals("") && !secondEditText.getText().toString().equals("")) {

                    }

                    // Reached whenever at least one field has text. A caption that was typed and
                    // then cleared is saved as three spaces ("  " + "" + " "), and one never
                    // touched is passed as null.
                    saveAndLaunchWallpaper();
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Opens the second-caption panel with slideDownAnim and hides the card that opened it;
        // Back reverses both steps.
        moreTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondTextLayout.setVisibility(View.VISIBLE);
                secondTextLayout.startAnimation(slideDownAnim);
                moreTextLayout.setVisibility(View.INVISIBLE);
                secondEditText.setCursorVisible(true);
            }
        });


        firstEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Pads the text for storage, e.g. "Ann" becomes "  Ann "; the preview below uses
                // the unpadded text.
                firstText = "  " + firstEditText.getText().toString() + " ";

                // When the text has just become empty this draws an empty bitmap, which the length
                // check further down replaces with the placeholder word.
                firstPreview.setImageBitmap(renderText(firstEditText.getText().toString(), firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));


                // From 15 characters on, every change shows a warning toast. This code does not
                // shorten the text; the layout's maxLength stops it at 15.
                if (firstEditText.length() >= 15) {
                    Toast.makeText(getApplicationContext(), "Maximum Text Limit Reached", Toast.LENGTH_SHORT).show();
                }

                if (firstEditText.length() == 0) {
                    firstPreview.setImageBitmap(renderText("PREVIEW", firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same padding as the first caption, e.g. "Bo" becomes "  Bo "; stored as
                // secondText.
                secondText = "  " + secondEditText.getText().toString() + " ";

                // The preview uses the raw text; an empty field is redrawn with the placeholder by
                // the check below.
                secondPreview.setImageBitmap(renderText(secondEditText.getText().toString(), secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));

                // From 15 characters on, every change to the second field shows the same warning
                // toast.
                if (secondEditText.length() >= 15) {
                    Toast.makeText(getApplicationContext(), "Maximum Text Limit Reached", Toast.LENGTH_SHORT).show();
                }

                if (secondEditText.length() == 0) {
                    secondPreview.setImageBitmap(renderText("PREVIEW", secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fill color tab for the first caption: highlights this tab in #5a47d7 with a white label,
        // and resets the other two tabs to white backgrounds, gray labels and plain icons. If the
        // fill picker is INVISIBLE, the font list and stroke picker slide out to the right and the
        // fill picker slides in from the left. If it is not INVISIBLE, it is hidden with no
        // animation, so a second tap closes it while the highlight stays.
        colorTabLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {

                fontTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                strokeTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                colorTabLayout.setBackgroundColor(Color.parseColor("#5a47d7"));
                fontButton.setImageResource(R.drawable.font_icon);
                colorButton.setImageResource(R.drawable.color_picker1);
                strokeButton.setImageResource(R.drawable.stroke_icon);
                fontButtonText.setTextColor(Color.parseColor("#fe595454"));
                colorText.setTextColor(Color.parseColor("#FFFFFF"));
                strokeText.setTextColor(Color.parseColor("#fe595454"));
                if (colorPickerLayout.getVisibility() == View.INVISIBLE) {
                    if (firstFontList.getVisibility() == View.VISIBLE) {
                        firstFontList.setVisibility(View.INVISIBLE);
                        firstFontList.startAnimation(slideRightOutAnim);
                    }
                    if (colorPickerLayout.getVisibility() == View.INVISIBLE) {
                        colorPickerLayout.setVisibility(View.VISIBLE);
                        colorPickerLayout.startAnimation(slideLeftInAnim);
                    }
                    if (strokeColorPickerLayout.getVisibility() == View.VISIBLE) {
                        strokeColorPickerLayout.setVisibility(View.INVISIBLE);
                        strokeColorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                } else {
                    colorPickerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Second caption's fill color tab; it follows the same steps as the first caption's, using
        // the second caption's tabs, icons and panels.
        secondColorTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                secondFontTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                secondStrokeTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                secondColorTabLayout.setBackgroundColor(Color.parseColor("#5a47d7"));
                secondFontButton.setImageResource(R.drawable.font_icon);
                secondColorButton.setImageResource(R.drawable.color_picker1);
                secondStrokeButton.setImageResource(R.drawable.stroke_icon);
                secondFontButtonText.setTextColor(Color.parseColor("#fe595454"));
                secondColorText.setTextColor(Color.parseColor("#FFFFFF"));
                secondStrokeText.setTextColor(Color.parseColor("#fe595454"));

                if (secondColorPickerLayout.getVisibility() == View.INVISIBLE) {
                    if (secondFontList.getVisibility() == View.VISIBLE) {
                        secondFontList.setVisibility(View.INVISIBLE);
                        secondFontList.startAnimation(slideRightOutAnim);
                    }
                    if (secondColorPickerLayout.getVisibility() == View.INVISIBLE) {

                        secondColorPickerLayout.setVisibility(View.VISIBLE);
                        secondColorPickerLayout.startAnimation(slideLeftInAnim);
                    }
                    if (secondStrokeColorPickerLayout.getVisibility() == View.VISIBLE) {
                        secondStrokeColorPickerLayout.setVisibility(View.INVISIBLE);
                        secondStrokeColorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                } else {
                    secondColorPickerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Font tab for the first caption: highlights this tab and swaps in the highlighted font
        // icon. If the font list is INVISIBLE, both color pickers slide out and the list slides
        // in; otherwise the list is hidden without animation.
        fontTabLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {

                colorTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                strokeTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                fontTabLayout.setBackgroundColor(Color.parseColor("#5a47d7"));
                fontButton.setImageResource(R.drawable.font_icon1);
                colorButton.setImageResource(R.drawable.color_picker);
                strokeButton.setImageResource(R.drawable.stroke_icon);
                fontButtonText.setTextColor(Color.parseColor("#FFFFFF"));
                colorText.setTextColor(Color.parseColor("#fe595454"));
                strokeText.setTextColor(Color.parseColor("#fe595454"));
                if (firstFontList.getVisibility() == View.INVISIBLE) {
                    if (colorPickerLayout.getVisibility() == View.VISIBLE) {
                        colorPickerLayout.setVisibility(View.INVISIBLE);
                        colorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                    if (strokeColorPickerLayout.getVisibility() == View.VISIBLE) {
                        strokeColorPickerLayout.setVisibility(View.INVISIBLE);
                        strokeColorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                    if (firstFontList.getVisibility() == View.INVISIBLE) {
                        firstFontList.setVisibility(View.VISIBLE);
                        firstFontList.startAnimation(slideLeftInAnim);
                    }
                } else {
                    firstFontList.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Second caption's font tab, with the same toggle logic applied to secondFontList and the
        // second caption's two pickers.
        secondFontTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                secondColorTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                secondStrokeTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                secondFontTabLayout.setBackgroundColor(Color.parseColor("#5a47d7"));
                secondFontButton.setImageResource(R.drawable.font_icon1);
                secondColorButton.setImageResource(R.drawable.color_picker);
                secondStrokeButton.setImageResource(R.drawable.stroke_icon);
                secondFontButtonText.setTextColor(Color.parseColor("#FFFFFF"));
                secondColorText.setTextColor(Color.parseColor("#fe595454"));
                secondStrokeText.setTextColor(Color.parseColor("#fe595454"));
                if (secondFontList.getVisibility() == View.INVISIBLE) {
                    if (secondColorPickerLayout.getVisibility() == View.VISIBLE) {
                        secondColorPickerLayout.setVisibility(View.INVISIBLE);
                        secondColorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                    if (secondStrokeColorPickerLayout.getVisibility() == View.VISIBLE) {
                        secondStrokeColorPickerLayout.setVisibility(View.INVISIBLE);
                        secondStrokeColorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                    if (secondFontList.getVisibility() == View.INVISIBLE) {
                        secondFontList.setVisibility(View.VISIBLE);
                        secondFontList.startAnimation(slideLeftInAnim);
                    }
                } else {
                    secondFontList.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Stroke color tab for the first caption: highlights this tab. If the stroke picker is
        // INVISIBLE, the fill picker and font list slide out and the stroke picker slides in;
        // otherwise the stroke picker is hidden without animation.
        strokeTabLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {

                colorTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                fontTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                strokeTabLayout.setBackgroundColor(Color.parseColor("#5a47d7"));
                fontButton.setImageResource(R.drawable.font_icon);
                colorButton.setImageResource(R.drawable.color_picker);
                strokeButton.setImageResource(R.drawable.stroke_icon1);
                fontButtonText.setTextColor(Color.parseColor("#fe595454"));
                colorText.setTextColor(Color.parseColor("#fe595454"));
                strokeText.setTextColor(Color.parseColor("#FFFFFF"));
                if (strokeColorPickerLayout.getVisibility() == View.INVISIBLE) {
                    if (colorPickerLayout.getVisibility() == View.VISIBLE) {
                        colorPickerLayout.setVisibility(View.INVISIBLE);
                        colorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                    if (strokeColorPickerLayout.getVisibility() == View.INVISIBLE) {
                        strokeColorPickerLayout.setVisibility(View.VISIBLE);
                        strokeColorPickerLayout.startAnimation(slideLeftInAnim);
                    }
                    if (firstFontList.getVisibility() == View.VISIBLE) {
                        firstFontList.setVisibility(View.INVISIBLE);
                        firstFontList.startAnimation(slideRightOutAnim);
                    }
                } else {
                    strokeColorPickerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Second caption's stroke color tab, with the same toggle logic applied to the second
        // caption's panels.
        secondStrokeTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                secondColorTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                secondFontTabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                secondStrokeTabLayout.setBackgroundColor(Color.parseColor("#5a47d7"));
                secondFontButton.setImageResource(R.drawable.font_icon);
                secondColorButton.setImageResource(R.drawable.color_picker);
                secondStrokeButton.setImageResource(R.drawable.stroke_icon1);
                secondFontButtonText.setTextColor(Color.parseColor("#fe595454"));
                secondColorText.setTextColor(Color.parseColor("#fe595454"));
                secondStrokeText.setTextColor(Color.parseColor("#FFFFFF"));
                if (secondStrokeColorPickerLayout.getVisibility() == View.INVISIBLE) {
                    if (secondColorPickerLayout.getVisibility() == View.VISIBLE) {
                        secondColorPickerLayout.setVisibility(View.INVISIBLE);
                        secondColorPickerLayout.startAnimation(slideRightOutAnim);
                    }
                    if (secondStrokeColorPickerLayout.getVisibility() == View.INVISIBLE) {
                        secondStrokeColorPickerLayout.setVisibility(View.VISIBLE);
                        secondStrokeColorPickerLayout.startAnimation(slideLeftInAnim);
                    }
                    if (secondFontList.getVisibility() == View.VISIBLE) {
                        secondFontList.setVisibility(View.INVISIBLE);
                        secondFontList.startAnimation(slideRightOutAnim);
                    }
                } else {
                    secondStrokeColorPickerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Fill color seekbar for the first caption: only changes flagged fromUser update
        // firstTextColor, so position changes made by code leave the chosen color alone. The
        // preview is then redrawn with the placeholder or the current text.
        textColorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBarForColor.OnColorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                if (fromUser) {
                    firstTextColor = color;
                    if (firstEditText.length() == 0) {
                        firstPreview.setImageBitmap(renderText("PREVIEW", firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
                    } else {
                        firstPreview.setImageBitmap(renderText(firstEditText.getText().toString(), firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Second caption's fill color seekbar; only user-made changes update secondTextColor, and
        // the second preview is then redrawn.
        secondTextColorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBarForColor.OnColorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                if (fromUser) {
                    secondTextColor = color;
                    if (secondEditText.length() == 0) {
                        secondPreview.setImageBitmap(renderText("PREVIEW", secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
                    } else {
                        secondPreview.setImageBitmap(renderText(secondEditText.getText().toString(), secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Outline color seekbar for the first caption; only user-made changes update
        // firstStrokeColor, and the preview is then redrawn with the new outline.
        strokeColorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBarForStroke.OnColorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                if (fromUser) {
                    firstStrokeColor = color;
                    if (firstEditText.length() == 0) {
                        firstPreview.setImageBitmap(renderText("PREVIEW", firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
                    } else {
                        firstPreview.setImageBitmap(renderText(firstEditText.getText().toString(), firstStrokeColor, firstTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[firstFontIndex])));
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Outline color seekbar for the second caption; only user-made changes update
        // secondStrokeColor, and the second preview is then redrawn.
        secondStrokeColorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBarForStroke.OnColorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                if (fromUser) {
                    secondStrokeColor = color;
                    if (secondEditText.length() == 0) {
                        secondPreview.setImageBitmap(renderText("PREVIEW", secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
                    } else {
                        secondPreview.setImageBitmap(renderText(secondEditText.getText().toString(), secondStrokeColor, secondTextColor, Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[secondFontIndex])));
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

}
