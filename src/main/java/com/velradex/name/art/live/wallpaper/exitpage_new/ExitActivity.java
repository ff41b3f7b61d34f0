/*
 * Shows an exit screen with rate and exit buttons and six promoted-app slots. onCreate builds
 * holders for the slots and reads a JSON list from a text file on external storage. It parses that
 * list into ExitAdItem objects, falls back to DefaultExitAds when this yields nothing, and binds
 * the result to the slots. It then polls LauncherActivity every two seconds; once it reports done,
 * the activity rereads the file and rebinds. The shared adItems list is refilled in place, so
 * click handlers already attached see the newest entries.
 */
package com.velradex.name.art.live.wallpaper.exitpage_new;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.name.art.live.wallpaper.Activity.LauncherActivity;
import com.velradex.name.art.live.wallpaper.R;
import com.velradex.name.art.live.wallpaper.exitpage_new.model.ExitAdItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity {

    /**
     * JSON field names read from each entry of the exit_ads array.
     */
    String appNameKey = "app_name";
    String playStoreLinkKey="app_play_store_link";
    String iconLinkKey="app_icon_link";
    String versionKey = "version_number";
    String localIconPathKey="local_path_for_app_icon";
    String adsJson;
    /**
     * readExitAdsFile joins the lines of this file, and parseAds reads the result as one JSON
     * object.
     */
    String exitAdsFilePath = Environment.getExternalStorageDirectory()+"/.Visu/scripts/vs_exitAds.txt";
    /**
     * Created along with the activity, so the polling runnables run on its thread; onDestroy
     * clears everything pending on it.
     */
    Handler handler=new Handler();
    private ArrayList<ExitAdItem> adItems;
    /**
     * Parallel to titleViewIds: index i of both arrays forms slot i, so the two arrays must keep
     * the same length.
     */
    int[] imageViewIds = {R.id.app_image_1,R.id.app_image_2, R.id.app_image_3,R.id.app_image_4,
            R.id.app_image_5, R.id.app_image_6};
    int[] titleViewIds = {R.id.app_title_1,R.id.app_title_2, R.id.app_title_3,R.id.app_title_4,
            R.id.app_title_5, R.id.app_title_6};
    ArrayList<AdViewHolder> adViewHolders = new ArrayList<>();

    private class AdViewHolder{
        ImageView imageView;
        TextView titleView;
    }

    /**
     * Expects a root object with an exit_ads array. Name, icon link, store link and an integer
     * version are required in each entry; a missing one throws JSONException, which empties the
     * whole result rather than dropping one entry. The local icon path is optional, and a failure
     * there only skips the image.
     */
    private ArrayList<ExitAdItem> parseAds(String json) {
        ArrayList<ExitAdItem> adItems = new ArrayList<>();
        try {
            JSONObject rootObject = new JSONObject(json);
            if(rootObject!=JSONObject.NULL){
                JSONArray adArray = rootObject.getJSONArray("exit_ads");
                if(adArray!=null && adArray.length()>0){
                    for(int i=0;i<adArray.length();i++){
                        JSONObject adObject = adArray.getJSONObject(i);
                        if(adObject!=JSONObject.NULL){
                            ExitAdItem item = new ExitAdItem();
                            item.setName(adObject.getString(appNameKey));
                            // The icon link goes into the text field and the version number into
                            // the type field.
                            item.setText(adObject.getString(iconLinkKey));
                            try{
                                String localPath = adObject.getString(localIconPathKey);
                                if(localPath!=null){
                                    item.setImage(localPath);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            item.setUrl(adObject.getString(playStoreLinkKey));
                            item.setType(adObject.getInt(versionKey));
                            adItems.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            adItems.clear();
        }

        return  adItems;
    }

    /**
     * Fills slot i from items[i]; slots past the end of the list are left untouched, so with three
     * items, slots four to six keep their layout content.
     */
    private void bindAds(final ArrayList<ExitAdItem> items) {
        for(int i=0;i<adViewHolders.size();i++){
            AdViewHolder holder = adViewHolders.get(i);
            if(i < items.size()){
                holder.titleView.setText(items.get(i).getName());
                try{
                    // Items without a local path, such as the default apps, fail here; the failure
                    // is caught, and the slot's image is left as it is.
                    File file = new File(items.get(i).getImage());
                    if(file.exists()){
                        Uri uri = null;
                        // Above API 22 a content URI from the FileProvider authority is used;
                        // older versions take a plain file URI.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                            uri = FileProvider.getUriForFile(ExitActivity.this, getString(R.string.provider), file);
                        }else{
                            uri = Uri.fromFile(file);
                        }
                        holder.imageView.setImageURI(uri);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                final int index = i;
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The list is read at click time, so when the caller refills the same
                            // list in place, the handler opens the current entry at that index.
                            Uri marketUri = Uri.parse(items.get(index).getUrl());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            marketIntent.setData(marketUri);
                            startActivity(marketIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public String readExitAdsFile() {
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        File file = new File(exitAdsFilePath);

        if (file.exists()) {
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                // Lines are joined without separators; a missing file or a read error yields an
                // empty string, which onCreate treats as no data.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(text.length()>0){
                    text.delete(0,text.length());
                }
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return text.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_net);

        /**Animation for the app icons*/
        Animation zoomOut = AnimationUtils.loadAnimation(this,R.anim.exit_anim);
        // One Animation instance, with its duration set to 1700 ms, is started on all six icons.
        zoomOut.setDuration(1700);

        Button rateUs = findViewById(R.id.rateus);
        Button exitButton = findViewById(R.id.exit);

        /**OnClick of rate us, send user to app link on play store.*/
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = getString(R.string.app_url);

                Uri marketUri = Uri.parse(url);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(marketUri);
                try{
                    // Caught so that a device with nothing able to open the link does not crash.
                    startActivity(marketIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        /**Finish current activity and exit*/
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Holders are added in slot order, matching the index that bindAds uses.
        for(int i=0;i<imageViewIds.length; i++){
            AdViewHolder holder = new AdViewHolder();
            holder.imageView = findViewById(imageViewIds[i]);
            holder.titleView = findViewById(titleViewIds[i]);
            holder.imageView.startAnimation(zoomOut);
            adViewHolders.add(holder);
        }

       adItems = new ArrayList<>();

        try{
            adsJson = readExitAdsFile();
        }catch (Exception e){
            e.printStackTrace();
        }

        /**If ads json not available or unreadable then load some default apps not based on ads server*/
        if(adsJson!=null && adsJson.length()>0){
            adItems = parseAds(adsJson);
        }
        // Either no usable file content or a parse failure leaves the list empty, so default apps
        // with only a name and a store URL are shown instead.
        if(adItems.isEmpty()){
            for(int i=0;i<DefaultExitAds.appNames.length;i++){
                ExitAdItem item = new ExitAdItem();
                item.setUrl(DefaultExitAds.appUrls[i]);
                item.setName(DefaultExitAds.appNames[i]);
                adItems.add(item);
            }
        }

        bindAds(adItems);

        /**Poll until the launcher reports ready, then reload ads from the file*/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    // Until the flag is set, the runnable reposts itself every 2000 ms; the first
                    // check runs with no delay.
                    if(LauncherActivity.isExitDone()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        /**Extract ad from updated exit ads file*/
                                        String adsJson=null;
                                        try{
                                            adsJson = readExitAdsFile();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        if(adsJson!=null && adsJson.length()>0){
                                            ArrayList<ExitAdItem> items =parseAds(adsJson);
                                            // The current list is replaced only when the new parse
                                            // yields entries; an empty result leaves it unchanged,
                                            // and the same items are simply rebound.
                                            if(items.size()>0){
                                                adItems.clear();
                                            }
                                            adItems.addAll(items);
                                            bindAds(adItems);
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }else{
                        handler.postDelayed(this, 2000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Drops any queued poll so that it does not run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
