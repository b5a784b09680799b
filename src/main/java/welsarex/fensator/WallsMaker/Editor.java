/*
 * Runs a full-screen editor where the user picks a background image, layers bitmap and text
 * stickers on a StickerView, and saves the result to a .jpg-named file. At start a chooser dialog
 * offers only the gallery, which loads a background (request code 1). Tapping the stickers bar
 * reveals the app-images option and rebinds the gallery button to add a sticker instead (request
 * code 0); app images arrive through onImageSelected. Text stickers take their typeface and colour
 * from fields set by the font and colour dialogs. Saving goes through StorageFileUtils and, on API
 * 23 and later, a storage permission check whose grant completes the save in
 * onRequestPermissionsResult.
 */
package welsarex.fensator.WallsMaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;
import me.priyesh.chroma.ChromaDialog;
import me.priyesh.chroma.ColorMode;
import me.priyesh.chroma.ColorSelectListener;

import welsarex.fensator.R;

/**
 * Implements StockImageDialog.ImageSelectionListener so images picked from the in-app stock dialog
 * come back through onImageSelected and become stickers.
 */
@SuppressLint("CheckResult")
public class Editor extends AppCompatActivity implements StockImageDialog.ImageSelectionListener {
    private static final String logTag = Editor.class.getSimpleName();

    LinearLayout stickersLayout;
    /**
     * Package-visible so SaveAdListener can check isLoaded and show the ad once a load completes.
     */
    InterstitialAd interstitialAd;
    LinearLayout addTextLayout;
    Button saveButton;
    AdRequest adRequest;

    ImageView imageView;
    /**
     * Holds the last bitmap decoded from the gallery for either request code. Every pick
     * overwrites it, and it is set to null when decoding throws.
     */
    public Bitmap selectedBitmap;
    Dialog stickerSourceDialog;
    /**
     * galleryButton's click listener changes at runtime: it first loads a background, and after
     * the stickers bar is tapped it adds a sticker instead.
     */
    ImageButton galleryButton, appImagesButton;
    LinearLayout appImagesLayout, toolsLayout;
    private StickerView stickerView;
    TextView textPreview, charTextView;
    /**
     * Null until a font radio button is checked; addTextSticker reads it for every new text
     * sticker.
     */
    private Typeface textTypeface;
    /**
     * Stays 0 until a colour is picked, and showAddTextDialog treats 0 as black. It persists
     * across dialogs, so the last picked colour also applies to later text.
     */
    private int textColor;
    StockImageDialog stockImageDialog;


    /**
     * A single flag for the whole view, not one per sticker. It records whether the handle icons
     * are currently removed, and onStickerClicked flips it.
     */
    private boolean stickersHidden;

    /**
     * The request code decides what onActivityResult does with the picked image: 0 adds it as a
     * sticker and 1 makes it the background.
     */
    private void pickImage(int requestCode) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, requestCode);
    }

    private void addBitmapSticker(final Bitmap b) {
        Drawable drawable = new BitmapDrawable(getResources(), b);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Only consulted on API 23 and later; on older versions the save path writes without this
     * check.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the system says a rationale should be shown, only a toast appears and no request is
     * made, so the pending save does not happen. Otherwise request code 1 routes the answer to
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Toast to explain why we need the permission.
            Toast.makeText(
                    this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quotes_maker);

        // One AdRequest is built here and reused for every save click.
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_anime_wallpaper));

        textPreview = findViewById(R.id.txt_text);
        charTextView = findViewById(R.id.char_text);
        stickersLayout = findViewById(R.id.stickers);
        addTextLayout = findViewById(R.id.addtext);
        saveButton = findViewById(R.id.save);
        toolsLayout = findViewById(R.id.tools);
        imageView = findViewById(R.id.imageview);
        // The same dialog instance serves as the background chooser shown at start and later as
        // the sticker chooser. Its texts are set below for the background role and are never
        // changed afterwards.
        stickerSourceDialog = new Dialog(this);
        stickerSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerSourceDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        stickerSourceDialog.setCancelable(true);
        stickerSourceDialog.setContentView(R.layout.stickers_source_chooser);
        galleryButton = stickerSourceDialog.findViewById(R.id.gallery);
        appImagesButton = stickerSourceDialog.findViewById(R.id.appImagesStock);
        appImagesLayout = stickerSourceDialog.findViewById(R.id.llapp);
        // Hidden at start so the first showing offers only the gallery for backgrounds; the
        // stickers bar makes it visible.
        appImagesLayout.setVisibility(View.GONE);
        TextView titletext = stickerSourceDialog.findViewById(R.id.titledialog);
        TextView gallerytext = stickerSourceDialog.findViewById(R.id.gallerytxt);
        TextView apptext = stickerSourceDialog.findViewById(R.id.apptxt);
        TextView stickersText = stickerSourceDialog.findViewById(R.id.txtstickers);
        titletext.setText("Background Chooser");
        gallerytext.setText("From Your Gallery");
        apptext.setText("From App");
        stickersText.setText("Select Background");
        // The theme-aware getDrawable overload needs API 21, so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galleryButton.setImageDrawable(getResources().getDrawable(R.drawable.sticker_gallery, getApplicationContext().getTheme()));
            appImagesButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher, getApplicationContext().getTheme()));
        } else {
            galleryButton.setImageDrawable(getResources().getDrawable(R.drawable.sticker_gallery));
            appImagesButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        }
        // Loaded from assets by file name; createFromAsset throws if the asset is missing.
        Typeface font = Typeface.createFromAsset(getAssets(), "CC Wild Words Roman.ttf");
        textPreview.setTypeface(font);
        charTextView.setTypeface(font);
        saveButton.setTypeface(font);

        stickerView = findViewById(R.id.sticker_view);

        // Each handle icon pairs a drawable with a library event; the int argument positions the
        // icon on the sticker's frame.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // Kept as a final local so the click callback below can restore these same three icons
        // after hiding them.
        final List<BitmapStickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(scaleIcon);
        icons.add(flipIcon);

        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        addTextLayout.setOnClickListener(view -> showAddTextDialog());
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d(logTag, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(logTag, "onStickerDragFinished");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(logTag, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(logTag, "onStickerZoomFinished");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Toggles the sticker handle icons on and off
                if (!stickersHidden) {
                    // Setting an empty list removes the handles from every sticker, because the
                    // icon set belongs to the view. This local list shadows the outer one, which
                    // stays intact for restoring.
                    List<BitmapStickerIcon> icons = new ArrayList<>();
                    stickerView.setIcons(icons);
                    stickersHidden = true;
                } else {
                    stickerView.setIcons(icons);
                    stickersHidden = false;
                }

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(logTag, "onStickerFlipped");
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(logTag, "onStickerAdded");
            }
        });

        // Created once and reused. Its selection callback is this activity.
        stockImageDialog = new StockImageDialog();
        stockImageDialog.setImageSelectionListener(this);

        stickersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the app-images option that was hidden for the background chooser.
                appImagesLayout.setVisibility(View.VISIBLE);
                // Rebinding here replaces the request-code-1 listener set later in onCreate.
                // Because this runs on a click after onCreate, from then on the gallery button
                // adds stickers rather than backgrounds.
                galleryButton.setOnClickListener(v1 -> {
                    pickImage(0);
                    stickerSourceDialog.dismiss();
                });

                // Stock images come back through onImageSelected; the chooser closes right after
                // the stock dialog opens.
                appImagesButton.setOnClickListener(v1 -> {
                    stockImageDialog.show(getSupportFragmentManager(), stockImageDialog.getTag());
                    stickerSourceDialog.dismiss();
                });
                stickerSourceDialog.show();
            }
        });

        // Each click starts an interstitial load and installs a fresh SaveAdListener that shows
        // the ad when it loads. Saving proceeds without waiting for the ad.
        saveButton.setOnClickListener(view -> {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new SaveAdListener(Editor.this));
            // Runtime storage permission applies from API 23; on older versions the file is
            // written directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {
                    // The file goes under Pictures/Quotes when external storage is mounted,
                    // otherwise into app-private storage. null means the Pictures subfolder could
                    // not be created.
                    File file = StorageFileUtils.createTimestampedFile(Editor.this, "Quotes");
                    Toast toast;
                    if (file == null) {
                        toast = Toast.makeText(Editor.this, "the file is null", Toast.LENGTH_SHORT);
                    } else {
                        stickerView.save(file);
                        toast = Toast.makeText(Editor.this, "Image Saved In Gallery", Toast.LENGTH_SHORT);
                    }
                    toast.show();

                } else {
                    // If the user grants access, onRequestPermissionsResult performs the save.
                    requestStoragePermission();
                }
            } else {
                File file = StorageFileUtils.createTimestampedFile(Editor.this, "Quotes");
                Toast toast;
                if (file == null) {
                    toast = Toast.makeText(Editor.this, "the file is null", Toast.LENGTH_SHORT);

                } else {
                    stickerView.save(file);
                    toast = Toast.makeText(Editor.this, "Image Saved In Gallery", Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
        // Initial binding, using request code 1 to load a background; the stickers bar later
        // replaces it.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(1);
                stickerSourceDialog.dismiss();
            }
        });

        // Shown immediately so the user picks a background first.
        stickerSourceDialog.show();

        // Highlights the tools bar after a 500 ms delay, with text saying another background can
        // be chosen there.
        MaterialIntroView.Builder intro = new MaterialIntroView.Builder(this);
        intro.enableDotAnimation(false)
                .setTargetPadding(50)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.NORMAL)
                .setDelayMillis(500)
                .enableIcon(true)
                .enableFadeAnimation(true)
                .performClick(false)
                .setInfoText("You can select another background by clicking this button!")
                .setTextColor(Color.WHITE)
                .setInfoTextSize(18)
                .setTarget(toolsLayout)
                .performClick(true)
                .setUsageId("intro_card")
                .show();
    }

    /**
     * Builds a new dialog on each call. OK adds a text sticker from the typed text, using
     * textColor and the current textTypeface.
     */
    private void showAddTextDialog() {
        final Dialog textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCancelable(true);
        textDialog.setContentView(R.layout.addtextdialog);
        Button ok = textDialog.findViewById(R.id.ok);
        Button colorpicker = textDialog.findViewById(R.id.color);
        Button close = textDialog.findViewById(R.id.close);
        Button font = textDialog.findViewById(R.id.font);
        final EditText editText = textDialog.findViewById(R.id.editext);
        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontChooser();
            }
        });
        colorpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at white, whatever textColor holds. The chosen value is
                // only stored, and it is used when OK is tapped in the text dialog.
                final ChromaDialog.Builder colorPicker = new ChromaDialog.Builder();
                colorPicker.initialColor(Color.WHITE);
                colorPicker.colorMode(ColorMode.RGB);
                colorPicker.onColorSelected(new ColorSelectListener() {
                    @Override
                    public void onColorSelected(int i) {
                        textColor = i;
                    }
                });
                colorPicker.create().show(getSupportFragmentManager(), "dialog");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });
        textDialog.show();
        // Attaching this listener after show() still takes effect, because both calls run in this
        // UI-thread call before any tap can be delivered.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes even when the input is empty, so the user must reopen it to
                // try again.
                textDialog.dismiss();
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(Editor.this, "Field empty", Toast.LENGTH_SHORT).show();
                } else {
                    // 0 is the unset value, so black is used. A picked colour whose int is exactly
                    // 0 (fully transparent black) also becomes black.
                    addTextSticker(view, editText.getText().toString(), textColor == 0 ? Color.BLACK : textColor);
                }
            }
        });
    }


    /**
     * The dialog cannot be cancelled by touching outside; the key listener below lets Back cancel
     * it, and OK only dismisses. textTypeface is stored as soon as a radio button is checked, so
     * OK confirms nothing further.
     */
    private void showFontChooser() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.textfontchooser);
        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RadioGroup group = dialog.findViewById(R.id.grp);
        final RadioButton ccwild = dialog.findViewById(R.id.ccwild);
        // All three typefaces are reloaded from assets each time this dialog opens.
        Typeface ccwildface = Typeface.createFromAsset(getAssets(), "CC Wild Words Roman.ttf");
        ccwild.setTypeface(ccwildface);
        final RadioButton nextart = dialog.findViewById(R.id.nextart);
        Typeface nextartface = Typeface.createFromAsset(getAssets(), "NEXT ART_SemiBold.otf");
        nextart.setTypeface(nextartface);
        final RadioButton rozha = dialog.findViewById(R.id.rozha);
        Typeface rozhaface = Typeface.createFromAsset(getAssets(), "font.ttf");
        rozha.setTypeface(rozhaface);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Ids not listed here leave textTypeface unchanged.
                switch (i) {
                    case R.id.ccwild:
                        textTypeface = ccwildface;
                        break;

                    case R.id.nextart:
                        textTypeface = nextartface;
                        break;

                    case R.id.rozha:
                        textTypeface = rozhaface;
                        break;
                }
            }
        });
        // Skips showing the dialog while the activity is finishing, when its window may be going
        // away.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Handling Back here makes it cancel the dialog, since setCancelable(false) would
                // otherwise ignore it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        addBitmapSticker(bitmap);
    }

    /**
     * resizeText runs after the text, typeface and alignment are set, so the sizing uses them.
     */
    public void addTextSticker(View view, String s, int color) {
        final TextSticker textSticker = new TextSticker(Editor.this);
        textSticker.setText(s);
        textSticker.setTypeface(textTypeface);
        textSticker.setTextColor(color);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        stickerView.addSticker(textSticker);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    File file = StorageFileUtils.createTimestampedFile(Editor.this, "Sticker");
                    String message;
                    if (file != null) {
                        stickerView.save(file);
                        message = "Image Saved In Gallery";
                    } else {
                        message = "the file is null";
                    }

                    Toast.makeText(Editor.this, message, Toast.LENGTH_SHORT).show();


                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Toast toast;
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // data is only read on RESULT_OK, when the picker returns the image URI.
                    Uri selectedImage = data.getData();
                    try {
                        selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                        selectedBitmap = null;
                    }
                    if (selectedBitmap != null) {

                        Drawable drawable = new BitmapDrawable(getResources(), selectedBitmap);
                        stickerView.addSticker(new DrawableSticker(drawable));
                    } else {
                        toast = Toast.makeText(Editor.this, "null", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    toast = Toast.makeText(Editor.this, "No image selected", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;


            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    try {
                        selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                        selectedBitmap = null;
                    }
                    if (selectedBitmap != null) {
                        // CENTER_CROP fills the whole view and crops whatever overflows, instead
                        // of letterboxing.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(selectedBitmap);
                    } else {
                        toast = Toast.makeText(Editor.this, "null", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    toast = Toast.makeText(Editor.this, "No image selected", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
        }

    }
}
