/*
 * Shows one wallpaper passed in through intent extras and lets the user set it, save it, share it,
 * mark it as a favourite or open it full width. The share and download actions fetch the full
 * image as a Bitmap through Glide and start ShareTask or DownloadTask from the Glide callback. The
 * set dialog passes the bitmap to SetAsTarget or ParallaxTarget. Each task writes a PNG in
 * doInBackground and reports in onPostExecute, and all of them share the progressIndicator field.
 * Storage-permission requests carry codes 1, 3 and 4, so the action the user started can resume
 * once permission is granted. Premium items stay locked until the rewarded-ad callback enables
 * their buttons, and favourites are kept as one list under the key "fav" in PrefsListStore.
 */
package welsarex.fensator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import welsarex.fensator.Parallax.LiveWallpaperService;
import welsarex.fensator.dialog.ProgressDialogHelper;
import welsarex.fensator.models.Wallpaper;

import jp.wasabeef.blurry.Blurry;
import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Expects the intent extras "img", "cover", "artistName" and "premium". It implements
 * RewardedVideoAdListener so that loadRewardedAd can register this activity to receive the
 * rewarded-ad callbacks defined further down.
 */
public class SetFullWallpaper extends AppCompatActivity implements RewardedVideoAdListener {
    private FancyButton setWallpaperButton, downloadButton, shareButton, unlockButton;
    /**
     * Mirrors whether imageUrl is in the "fav" list. It is set once in onCreate and flipped by the
     * fav button, so the icon and the action of the next click stay in step.
     */
    private boolean isFavorite;
    /**
     * All four tasks share this field. Each onPreExecute builds a new dialog and stores it here,
     * and each onPostExecute dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialogHelper progressIndicator;
    /**
     * A spinner shown while a rewarded ad is fetched for unlocking. The unlock button also reads
     * isShowing() to tell that a load is already in progress.
     */
    private ProgressDialog loadingDialog;
    ImageButton favButton;
    private AdView adView;
    PrefsListStore favStore;
    InterstitialAd interstitialAd;
    /**
     * One request object reused for every interstitial load in this activity.
     */
    final AdRequest adRequest = new AdRequest.Builder().build();
    RewardedVideoAd rewardedAd;
    /**
     * Stays 0 until the unlock button is tapped, which sets it to 1. onRewardedVideoAdLoaded shows
     * the ad only when it is 1, so the ad preloaded in onCreate does not appear unasked.
     */
    private int unlockRequested;
    /**
     * sensorManager and rotationSensor are filled in by showSetAsDialog. A null rotationSensor
     * hides the parallax option.
     */
    SensorManager sensorManager;
    private Sensor rotationSensor;
    /**
     * The default shared preferences and their editor, used by the range and delay seek bars in
     * the set dialog.
     */
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * imageUrl is the full image used for setting, sharing and downloading, and it also identifies
     * the favourite entry. coverUrl only feeds the preview and the blurred background.
     */
    String imageUrl, coverUrl;
    /**
     * Both fields are set to "" in onCreate and stored that way with every favourite added here.
     */
    String title, category;
    String artistName;
    boolean isPremium;
    /**
     * Set by ParallaxTask on each run to "walp" plus the current milliseconds plus ".png".
     */
    String liveWallpaperFileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_full_wallpaper);
        Intent intent = getIntent();
        // The extras are read with getSerializableExtra and cast. A missing "premium" extra fails
        // when it is unboxed to boolean, and a missing "artistName" fails at the isEmpty() call
        // below.
        imageUrl = (String) intent.getSerializableExtra("img");
        coverUrl = (String) intent.getSerializableExtra("cover");
        artistName = (String) intent.getSerializableExtra("artistName");
        isPremium = (Boolean) intent.getSerializableExtra("premium");
        // loadInterstitialAd creates interstitialAd, which the set, share and card click handlers
        // use. It must run before those views can be clicked.
        loadRewardedAd();
        loadInterstitialAd();
        title = "";
        category = "";
        // Created here, and used only by the unlock flow and onRewardedVideoAdLoaded.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("loading..");
        favStore = new PrefsListStore(getApplicationContext());
        favButton = findViewById(R.id.fav);
        setWallpaperButton = findViewById(R.id.button);
        downloadButton = findViewById(R.id.download);
        shareButton = findViewById(R.id.share);
        unlockButton = findViewById(R.id.unlock);
        CardView cardView = findViewById(R.id.card_view);
        ImageView fullWallpaperView = findViewById(R.id.fullWallpaper);
        ImageView blurredBackground = findViewById(R.id.blurredBg);
        ImageView backView = findViewById(R.id.back);
        TextView artistView = findViewById(R.id.Artist);
        // A non-empty name is shown with an "@" prefix, for example "artist" becomes "@artist". An
        // empty name hides the label.
        if (!artistName.isEmpty()) {
            artistView.setText("@" + artistName);
        } else {
            artistView.setVisibility(View.GONE);
        }
        // The banner comes from the layout. onPause, onResume and onDestroy forward the lifecycle
        // to this same view.
        adView = findViewById(R.id.adViewFull);
        AdView adView1 = new AdView(this);
        adView1.setAdUnitId(String.valueOf(R.string.full_banner_Fensator));
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(bannerRequest);
        // Premium wallpapers start with set, download and share disabled. They are enabled only in
        // the rewarded-ad callback onRewarded(item) further down, which also hides the unlock button.
        if (isPremium) {
            unlockButton.setVisibility(View.VISIBLE);
            setWallpaperButton.setEnabled(false);
            downloadButton.setEnabled(false);
            shareButton.setEnabled(false);
        } else {
            unlockButton.setVisibility(View.GONE);
        }
        // The cover goes into the main image view at HIGH priority and caches only the decoded
        // resource on disk.
        Glide.with(getApplicationContext())
                .load(coverUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .into(fullWallpaperView);
        // A second request for the same cover, this time as a Bitmap, so it can be blurred into
        // the background view once it is ready.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder.load(coverUrl);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                loadBlurredBackground(blurredBackground, resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

        });
        // Chooses the starting icon from the stored favourites: ic_remove when imageUrl is already
        // in the list, ic_add otherwise.
        if (isInFavorites(imageUrl, favStore)) {
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove));
            isFavorite = true;

        } else {
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
            isFavorite = false;
        }


        // A toggle. Adding stores the cover, the premium flag, the artist and the empty category
        // and title. Removing drops every entry whose URL matches, ignoring case.
        favButton.setOnClickListener(view -> {
            if (!isFavorite) {
                addFavorite(imageUrl, coverUrl, isPremium, category, title, artistName, favStore);
                isFavorite = true;
                favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove));
            } else {
                removeFavorite(imageUrl, favStore);
                isFavorite = false;
                favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));

            }
        });
        // Starts an interstitial load with SetWallpaperAdListener. From API 23 on, without storage
        // permission, it requests permission with code 1; otherwise it opens the set dialog at
        // once.
        setWallpaperButton.setOnClickListener(view -> {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new SetWallpaperAdListener(this));
            if (needsRuntimePermission() && !hasStoragePermission()) {
                requestStoragePermission(1);
            } else {
                showSetAsDialog();
            }
        });
        // Opens FullWidth with imageUrl as "imgToFull" and starts an interstitial load handled by
        // FullWidthAdListener.
        cardView.setOnClickListener(view -> {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new FullWidthAdListener(this));
            Intent intent1 = new Intent(SetFullWallpaper.this, FullWidth.class);
            intent1.putExtra("imgToFull", imageUrl);
            startActivity(intent1);
        });
        // Same pattern as the set button, with ShareAdListener and permission code 3.
        shareButton.setOnClickListener(view -> {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new ShareAdListener(this));
            if (needsRuntimePermission() && !hasStoragePermission()) {
                requestStoragePermission(3);
            } else {
                shareWallpaper();

            }
        });
        // Starts no interstitial load here; DownloadTask.onPostExecute does that after saving.
        // Permission code 4 resumes the download.
        downloadButton.setOnClickListener(view ->
        {
            if (needsRuntimePermission() && !hasStoragePermission()) {
                requestStoragePermission(4);
            } else {
                downloadWallpaper();
            }

        });
        backView.setOnClickListener(view -> finish());
        unlockButton.setOnClickListener(view -> {
            // Unlock flow. If no rewarded ad is loaded and none is being fetched, a load starts, a
            // spinner shows and unlockRequested is set, so onRewardedVideoAdLoaded() shows the ad as soon as it
            // arrives. If one is already loaded, it is shown at once.
            if (!loadingDialog.isShowing() && !rewardedAd.isLoaded()) {
                rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                        new AdRequest.Builder().build());
                loadingDialog.show();
                unlockRequested = 1;
            } else if (rewardedAd.isLoaded()) {
                unlockRequested = 1;
                loadingDialog.dismiss();
                rewardedAd.show();
            }

        });


    }

    /**
     * When the system says a rationale should be shown, only a toast appears and no request is
     * made. The action then does not run until permission is granted some other way, such as in
     * app settings. Otherwise requestCode comes back unchanged in onRequestPermissionsResult.
     */
    private void requestStoragePermission(int requestCode) {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Toast.makeText(this,
                    "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Codes 1, 3 and 4 must match the values passed to requestStoragePermission by the set,
        // share and download buttons. Any other code, or a refusal, does nothing.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only grantResults[0] is checked, because requestStoragePermission asks for the single
        // WRITE_EXTERNAL_STORAGE permission.
        switch (requestCode) {
            case 1:
                showSetAsDialog();
                break;
            case 3:
                shareWallpaper();
                break;
            case 4:
                downloadWallpaper();
                break;
            default:
        }
    }

    /**
     * Writes the bitmap to toshare.png in the external cache directory, then opens an ACTION_SEND
     * chooser from doInBackground. The String result is always null and onPostExecute does not use
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    class ShareTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Bitmap toshare = bitmaps[0];

            // The same file name is reused, so each share overwrites the previous file. An
            // IOException is swallowed and sharing still goes ahead.
            File cDir = getApplicationContext().getExternalCacheDir();
            File toSharePicture = new File(cDir, "toshare.png");
            try {
                FileOutputStream fOut = new FileOutputStream(toSharePicture);
                toshare.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (IOException ignored) {
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(MediaStore.Images.Media
                                .insertImage(getApplicationContext()
                                                .getContentResolver(),
                                        toshare,
                                        "toshare",
                                        "share"
                                )));
                intent.setType("image/*");
                // Any failure to start the chooser is swallowed, so the user sees only the toast
                // from onPostExecute.
                try {
                    startActivity(Intent.createChooser(
                            intent, "Share photo"));
                } catch (Exception e) {
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("file://" + toSharePicture));
                try {
                    startActivity(Intent.createChooser(
                            intent, "Share photo"));
                } catch (Exception e) {
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // After the toast and the dialog dismissal, a new interstitial load starts whose
            // listener shows the ad as soon as it loads. This replaces the listener the share
            // button set earlier.
            Toast.makeText(getApplicationContext(),
                    "Go to share it !",
                    Toast.LENGTH_SHORT).show();
            if (progressIndicator.isShowing()) {
                progressIndicator.dismiss();
            }

            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is visible during the write.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogHelper.ProgressDialogBuilder progressDialogBuilder =
                    new ProgressDialogHelper.ProgressDialogBuilder(SetFullWallpaper.this);
            progressDialogBuilder.setMessage("Please Wait");
            progressDialogBuilder.setStyle(12);
            progressDialogBuilder.setTitle("Sharing Picture...");
            progressIndicator = progressDialogBuilder.build();
            progressIndicator.show();
        }

    }

    /**
     * Saves the bitmap as tmp.png in the app-specific Pictures/fensator_wallpapers directory, then
     * opens an ACTION_ATTACH_DATA ("Set As") chooser for it. It returns the file path, or null
     * when saving failed.
     */
    @SuppressLint("StaticFieldLeak")
    public class SetAsTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Bitmap wall = bitmaps[0];
            File wallPicturesDirectory = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fensator_wallpapers");
            String path = null;
            File saveWallImage = null;
            boolean success = true;
            // If mkdirs returns false the task returns null, and onPostExecute shows "The picture
            // could not be saved".
            if (!wallPicturesDirectory.exists()) {
                success = wallPicturesDirectory.mkdirs();
            }
            if (success) {
                // A fixed name, so each run overwrites the previous temporary file.
                saveWallImage = new File(wallPicturesDirectory, "tmp.png");
                path = saveWallImage.getAbsolutePath();
                try {
                    OutputStream fOut = new FileOutputStream(saveWallImage);
                    wall.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                scanMediaFile(path);
            } else {
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            // The text after the last dot of the path, so ".../tmp.png" gives "png", which
            // MimeTypeMap maps to "image/png".
            String extension = path.substring(path.lastIndexOf('.') + 1);
            String myMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Uri uri;
            // From API 24 on, the file is shared as a content URI from FileProvider with the
            // authority packageName + ".fileprovider". On older versions a plain file URI is used.
            // The grant flags below let the chosen app open the content URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".fileprovider",
                        saveWallImage);
            } else {
                uri = Uri.fromFile(saveWallImage);
            }
            intent.setDataAndType(uri, myMime);
            intent.putExtra("mimeType", myMime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivity(Intent.createChooser(intent, "Set As :"));
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressIndicator.isShowing()) {
                progressIndicator.dismiss();
            }
            // A null path means the write or the directory creation failed, and the user is told
            // so.
            if (s == null) {
                Toast.makeText(getApplicationContext(), "The picture could not be saved", Toast.LENGTH_SHORT).show();
            }

            // Loads and shows an interstitial once the chooser has been started, just as the other
            // tasks do.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogHelper.ProgressDialogBuilder progressDialogBuilder =
                    new ProgressDialogHelper.ProgressDialogBuilder(SetFullWallpaper.this);
            progressDialogBuilder.setMessage("Please Wait");
            progressDialogBuilder.setStyle(12);
            progressDialogBuilder.setTitle("Setting Picture As Wallpaper...");
            progressIndicator = progressDialogBuilder.build();
            progressIndicator.show();
        }

    }

    /**
     * Saves the bitmap under a timestamped name in the public Pictures/FensaTor wallpapers
     * directory. It stores that path under "img_path" in the "pref_key" preferences and then opens
     * the system live-wallpaper picker for LiveWallpaperService.
     */
    @SuppressLint("StaticFieldLeak")
    public class ParallaxTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        @SuppressLint("CheckResult")
        protected void onPreExecute() {
            super.onPreExecute();

            ProgressDialogHelper.ProgressDialogBuilder progressDialogBuilder =
                    new ProgressDialogHelper.ProgressDialogBuilder(SetFullWallpaper.this);
            progressDialogBuilder.setMessage("Please wait.");
            progressDialogBuilder.setStyle(12);
            progressDialogBuilder.setTitle("Setting wallpaper as Parallax...");
            progressIndicator = progressDialogBuilder.build();

            progressIndicator.show();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Bitmap wall = bitmaps[0];
            // The name depends on the time, for example a clock value of 12345 ms gives
            // "walp12345.png". Each run creates a new file.
            liveWallpaperFileName = "walp" + System.currentTimeMillis() + ".png";
            File wallPicturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                    "/FensaTor wallpapers");
            String path = null;
            FileOutputStream fOut = null;
            boolean success = true;
            // If mkdirs fails, no stream is opened and path stays null, so the method returns null
            // either way.
            if (!wallPicturesDirectory.exists()) {
                success = wallPicturesDirectory.mkdirs();
            }
            if (success) {
                File saveWallImage = new File(wallPicturesDirectory, liveWallpaperFileName);
                path = saveWallImage.getAbsolutePath();
                try {
                    fOut = new FileOutputStream(saveWallImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            try {
                wall.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                // The flush, close and media scan happen only when a stream was opened above.
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                    scanMediaFile(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed save (null path) is reported, and the picker is not opened.
            if (s == null) {
                Toast.makeText(getApplicationContext(), "The picture could not be saved", Toast.LENGTH_SHORT).show();
                progressIndicator.dismiss();
                return;
            }
            // The saved path is the only value this activity hands over here, written before the
            // picker opens.
            SharedPreferences sp = getSharedPreferences("pref_key", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("img_path", s);
            editor.apply();
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(getApplicationContext());
            // getWallpaperInfo returns null while a static wallpaper is set. When the current live
            // wallpaper already belongs to this package, it is cleared first. Both branches then
            // open the same picker.
            WallpaperInfo info = myWallpaperManager.getWallpaperInfo();
            if (info != null && info.getPackageName().equals(getApplicationContext().getPackageName())) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    wallpaperManager.clear();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getApplicationContext(), LiveWallpaperService.class));
                try {
                    // 553 is the request code for the picker. A device with no activity for this
                    // action gets a toast instead.
                    startActivityForResult(i, 553);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Sorry your device does not support Live Wallpaper",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getApplicationContext(), LiveWallpaperService.class));
                try {
                    startActivityForResult(i, 553);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Sorry your device does not support Live Wallpaper",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Runs after the picker intent has been fired, whichever branch was taken.
            if (progressIndicator.isShowing()) {
                progressIndicator.dismiss();
            }
        }
    }

    /**
     * Saves the bitmap as "walp" plus the current milliseconds plus ".png" in the public
     * Pictures/FensaTor wallpapers directory and scans it into the gallery. It returns the path,
     * or null when the directory or the write fails.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Bitmap wall = bitmaps[0];
            String filename = "walp" + System.currentTimeMillis() + ".png";
            File wallPicturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                    "/FensaTor wallpapers");
            String path = null;
            FileOutputStream fOut = null;
            boolean success = true;
            // When mkdirs fails, nothing is written and path stays null, which onPostExecute
            // reports as a failure.
            if (!wallPicturesDirectory.exists()) {
                success = wallPicturesDirectory.mkdirs();
            }
            if (success) {
                File saveWallImage = new File(wallPicturesDirectory, filename);
                path = saveWallImage.getAbsolutePath();
                try {
                    fOut = new FileOutputStream(saveWallImage);
                    wall.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                scanMediaFile(path);
                progressIndicator.dismiss();

            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The message is chosen by the result: any path gives "Picture saved " and null gives
            // "The picture could not be saved".
            Toast.makeText(getApplicationContext(), s != null ? "Picture saved " : "The picture could not be saved", Toast.LENGTH_SHORT).show();
            progressIndicator.dismiss();

            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });

        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogHelper.ProgressDialogBuilder progressDialogBuilder =
                    new ProgressDialogHelper.ProgressDialogBuilder(SetFullWallpaper.this);
            progressDialogBuilder.setMessage("Downloading");
            progressDialogBuilder.setStyle(12);
            progressDialogBuilder.setTitle("Please wait until the download finish ...");
            progressIndicator = progressDialogBuilder.build();
            progressIndicator.show();
        }
    }


    /**
     * Blurs the cover bitmap with radius 4 through Blurry and draws the result into the background
     * view.
     */
    private void loadBlurredBackground(ImageView imageView, Bitmap bitmap) {
        Blurry.Composer blurTransformation = Blurry.with(this);
        blurTransformation.radius(4);
        blurTransformation.from(bitmap).into(imageView);
    }


    /**
     * Sends a media-scanner broadcast with a file URI, so a newly written image shows up in
     * gallery apps. SetAsTask, ParallaxTask and DownloadTask use it.
     */
    private void scanMediaFile(String photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(photo));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE, the same permission requestStoragePermission asks for.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Dismisses a progress dialog that is still open, so it does not outlive its window when the
     * activity ends while a task is running. It then destroys the banner.
     */
    @Override
    public void onDestroy() {
        if (progressIndicator != null && progressIndicator.isShowing()) {
            progressIndicator.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    //Favorite Management


    public void addFavorite(String wallpaperUrl, String coverUrl, boolean isPremium, String category,
                            String title, String artistName, PrefsListStore favPrefsListStore) {
        PrefsListStore favPrefsListStore1 = new PrefsListStore(getApplicationContext());
        ArrayList<Wallpaper> list =
                favPrefsListStore1.getList("fav", Wallpaper.class);
        ArrayList<Wallpaper> newList = new ArrayList<>();
        for (Wallpaper wallpaper1 : list) {
            newList.add(wallpaper1);
        }
        Wallpaper w = new Wallpaper();
        w.setImgUrl(wallpaperUrl);
        w.setName(artistName);
        w.setCatCoverMedium(coverUrl);
        w.setCategory(category);
        w.setTitle(title);
        w.setPremium(isPremium);

        newList.add(w);
        favPrefsListStore1.putList("fav", newList);
        Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Replaces the whole stored "fav" list with the given one.
     */
    public void saveFavorites(ArrayList<Wallpaper> list, PrefsListStore favPrefsListStore) {
        favPrefsListStore.putList("fav", list);
    }

    /**
     * Runtime permissions apply from API 23 (M) on; below that, the manifest grant is enough.
     */
    public boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A linear, case-insensitive match on getImgUrl. An empty list gives false.
     */
    public boolean isInFavorites(String wallpaperUrl, PrefsListStore favStore) {
        ArrayList<Wallpaper> list =
                favStore.getList("fav", Wallpaper.class);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getImgUrl().equalsIgnoreCase(wallpaperUrl)) {
                return true;
            }
        }


        return false;
    }

    /**
     * Removes each entry whose URL matches, ignoring case, and saves the list after each removal.
     * The toast appears whether or not an entry matched.
     */
    public void removeFavorite(String wallpaperUrl, PrefsListStore favStore) {
        ArrayList<Wallpaper> list =
                favStore.getList("fav", Wallpaper.class);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getImgUrl().equalsIgnoreCase(wallpaperUrl)) {
                list.remove(i);
                saveFavorites(list, favStore);
            }
        }
        Toast.makeText(getApplicationContext(), "Removed from  Favorite", Toast.LENGTH_SHORT)
                .show();

    }

    /**
     * Creates the interstitial and starts its first load. Later loads reuse adRequest and set a
     * new listener each time.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_anime_wallpaper));
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Dismisses the unlock spinner first. The ad is shown only when the user has already tapped
     * unlock, as recorded in unlockRequested.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (unlockRequested == 1) {
            rewardedAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    /**
     * The unlock lasts only for this activity instance. Nothing is stored, so opening the same
     * premium wallpaper again starts locked.
     */
    @Override
    public void onRewarded(RewardItem item) {
        setWallpaperButton.setEnabled(true);
        downloadButton.setEnabled(true);
        shareButton.setEnabled(true);
        unlockButton.setVisibility(View.GONE);
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * The activity registers itself as the rewarded-ad listener, which is why onRewardedVideoAdLoaded() and onRewarded(item) are
     * called on it.
     */
    private void loadRewardedAd() {
        // Preloads at onCreate, so an ad may already be ready when unlock is tapped. In that case
        // the button shows it at once.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        rewardedAd.loadAd(getString(R.string.fensator_rewarded_video),
                new AdRequest.Builder().build());
    }

    /**
     * Builds the set dialog. It offers the Android "Set As" route and, when the device has a
     * rotation-vector sensor, a parallax route with range and delay settings.
     */
    public void showSetAsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.setasforandroidn);
        FancyButton homeScreenButton = dialog.findViewById(R.id.homescreenbtn);
        FancyButton parallaxButton = dialog.findViewById(R.id.parallax);
        View viewSeperator = dialog.findViewById(R.id.view);
        LinearLayout parallaxSetting = dialog.findViewById(R.id.parallaxsetting);
        SeekBar seekBarRange = dialog.findViewById(R.id.seekBarRange);
        SeekBar seekBarDelay = dialog.findViewById(R.id.seekBarDelay);
        // rotationSensor stays null when there is no sensor service or no rotation-vector sensor,
        // and then the parallax controls are hidden.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        if (rotationSensor == null) {
            parallaxButton.setVisibility(View.GONE);
            viewSeperator.setVisibility(View.GONE);
            parallaxSetting.setVisibility(View.GONE);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // The stored range defaults to 18 and the delay to 10. Only changes made by the user
        // (fromUser) are written, so the setProgress calls here do not write back.
        seekBarRange.setProgress(prefs.getInt("range", 18));
        seekBarRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    prefsEditor.putInt("range", progress);
                    prefsEditor.apply();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarDelay.setProgress(prefs.getInt("delay", 10));
        seekBarDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    prefsEditor.putInt("delay", progress);
                    prefsEditor.apply();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Closes the dialog and loads the full image as a Bitmap into ParallaxTarget, with no
        // disk-cache option set.
        parallaxButton.setOnClickListener(view -> {
            dialog.dismiss();
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(imageUrl);
            requestBuilder.into(new ParallaxTarget(SetFullWallpaper.this));
        });

        // Closes the dialog and loads the full image with the full disk cache into SetAsTarget.
        homeScreenButton.setOnClickListener(view -> {
            dialog.dismiss();
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(imageUrl);
            requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new SetAsTarget(SetFullWallpaper.this));
        });

        // The dialog is shown only while the activity is not finishing, because a dialog cannot be
        // attached to the window of a closing activity.
        if (!isFinishing()) {
            dialog.show();
        }
        // setCancelable(false) stops Back from closing the dialog on its own, so this listener
        // cancels it on the Back key and consumes the event.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.cancel();
                return true;
            }
            return false;
        });


    }

    /**
     * Loads the full image as a Bitmap and starts ShareTask on it, unless the activity is
     * finishing by the time the bitmap arrives.
     */
    public void shareWallpaper() {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder.load(imageUrl);
        requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                if (!isFinishing()) {
                    new ShareTask().execute(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });

    }

    /**
     * Same flow as shareWallpaper, but it starts DownloadTask.
     */
    public void downloadWallpaper() {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder.load(imageUrl);
        requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                if (!isFinishing()) {
                    new DownloadTask().execute(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }


    /**
     * Left empty; the unlock is granted in onRewarded.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }

}
