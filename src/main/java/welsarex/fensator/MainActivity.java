/*
 * Lists the wallpapers of one category in a staggered grid, with a navigation drawer, a banner ad
 * and an interstitial ad. onCreate reads the category key from the "s" extra, and loadWallpapers
 * checks connectivity before calling fetchWallpapers. fetchWallpapers builds the listener that
 * requestWallpapers feeds with the parsed JSON list. That listener creates the WallpaperAdapter on
 * the first load and refills it on later ones, such as after the refresh button. Tapping a
 * wallpaper opens SetFullWallpaper. The banner follows the activity's pause, resume and destroy,
 * and the request queue is created on first use and stopped in onDestroy.
 */
package welsarex.fensator;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import welsarex.fensator.Adapters.About;
import welsarex.fensator.Adapters.ItemClickListener;
import welsarex.fensator.Adapters.ItemsLoadedListener;
import welsarex.fensator.models.Wallpaper;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private WallpaperAdapter wallpaperAdapter;
    private RecyclerView wallpaperList;
    /**
     * Made visible by loadWallpapers while a load runs and hidden by the items listener once a
     * list arrives; loadWallpapers never leaves it visible together with noConnectionLayout.
     */
    private RelativeLayout categoryLayout;
    private LinearLayout noConnectionLayout;
    /**
     * Hidden by both error paths of requestWallpapers.
     */
    private ProgressBar progressBar;
    private TextView titleText;
    // Facebook Ads
    private InterstitialAd interstitialAd;

    private AdView adView;
    /**
     * Created on the first requestWallpapers call and reused for every later one, including
     * refreshes.
     */
    private RequestQueue requestQueue;

    /**
     * Two columns in portrait and three in any other orientation; it runs once in onCreate, so the
     * column count is fixed when the activity is created.
     */
    private void setupLayoutManager() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wallpaperList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            wallpaperList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        }
    }

    /**
     * Returns false only when no active network exists, which the refresh button uses to show its
     * toast. The list is scrolled to the top first so a reload starts at the first item; the old
     * items stay in the adapter until the new list replaces them.
     */
    private boolean loadWallpapers(String type) {
        // Just to load back up top
        if (wallpaperList.getLayoutManager() != null) {
            wallpaperList.getLayoutManager().scrollToPosition(0);
        }
        if (!isOnline()) {
            categoryLayout.setVisibility(View.INVISIBLE);
            noConnectionLayout.setVisibility(View.VISIBLE);
            return false;
        }
        // Together the two calls leave categoryLayout visible while the request runs; the items
        // listener hides it once a list arrives.
        categoryLayout.setVisibility(View.INVISIBLE);
        categoryLayout.setVisibility(View.VISIBLE);
        noConnectionLayout.setVisibility(View.INVISIBLE);

        fetchWallpapers(type);
        return true;
    }

    /**
     * The ad is shown as soon as it finishes loading, from onAdLoaded, and this method runs only
     * from onCreate, so it appears at most once per creation. Load errors and the other ad events
     * are ignored, and CacheFlag.ALL asks for all of the ad's assets to be cached before it is
     * reported as loaded.
     */
    private void loadInterstitial() {
        Log.d("TAG", "loadFANInterstitial: loaded ad facebook");
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("TAG", "loadFANInterstitial: loaded ad facebook");
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                })
                .withCacheFlags(CacheFlag.ALL)
                .build());
    }

    /**
     * Builds the listener and hands it to requestWallpapers; the listener runs after each
     * successful parse and decides between creating the adapter and refilling it.
     */
    private void fetchWallpapers(final String category) {
        ItemsLoadedListener listener = new ItemsLoadedListener() {
            @Override
            public void onItemsLoaded(List<Wallpaper> items) {
                categoryLayout.setVisibility(View.INVISIBLE);

                if (wallpaperAdapter == null) {
                    // Four extras go to SetFullWallpaper. Because requestWallpapers puts "img"
                    // into both the image field and the cover field, "img" and "cover" carry the
                    // same URL here.
                    wallpaperAdapter = new WallpaperAdapter(items, MainActivity.this, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, Wallpaper item) {
                            Intent intent = new Intent(MainActivity.this, SetFullWallpaper.class);
                            intent.putExtra("img", item.getImgUrl());
                            intent.putExtra("cover", item.getCatCoverMedium());
                            intent.putExtra("artistName", item.getName());
                            intent.putExtra("premium", item.getPremium());
                            startActivity(intent);
                        }
                    });
                    wallpaperList.setAdapter(wallpaperAdapter);

                } else {
                    // Refilling in place keeps the existing adapter and its click listener
                    // attached to the list.
                    wallpaperAdapter.getItems().clear();
                    wallpaperAdapter.getItems().addAll(items);
                    wallpaperAdapter.notifyDataSetChanged();
                }
            }
        };

        requestWallpapers(category, listener);

    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * The category is concatenated into the URL path as is, so it must be a plain key like
     * "anime". Each entry in "bgs" needs the keys "new", "img", "premium", "facebook", "ig" and
     * "name". "img" is passed as both image and cover. A missing key or a malformed body throws
     * before the listener runs, so the list on screen stays as it was and the error toast shows.
     */
    public void requestWallpapers(String category, final ItemsLoadedListener listener) {
        StringRequest getItems;
        String url = "https://wallpapers.example/" + category;

        getItems = new StringRequest(Request.Method.GET, url,
                response -> {
                    List<Wallpaper> items = new ArrayList<>();

                    try {
                        JSONArray array = new JSONObject(response).getJSONArray("bgs");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            items.add(new Wallpaper(
                                    object.getBoolean("new"),
                                    object.getString("img"),
                                    object.getString("img"),
                                    object.getBoolean("premium"),
                                    object.getString("facebook"),
                                    object.getString("ig"),
                                    object.getString("name")
                            ));
                        }
                        // Runs on the main thread, where Volley delivers responses, so the
                        // listener can change views directly.
                        listener.onItemsLoaded(items);
                    } catch (JSONException e) {
                        Toast.makeText(MainActivity.this, "There is an error please try later !", Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "There is an error please try later !", Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(getItems);
    }

    public MainActivity() {
        new AdRequest.Builder().build();
    }

    /**
     * Only checks that the system reports an active network. It does not prove the server can be
     * reached, so a device that is connected but has no working internet still sends the request
     * and ends in the error toast.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        titleText = findViewById(R.id.title1);
        // An item that matches none of the cases below only closes the drawer.
        switch (id) {
            case R.id.aboutus:

                Intent intent = new Intent(MainActivity.this, About.class);
                startActivity(intent);

                break;
            case R.id.privacypolicy:
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/ppapps.html"));
                startActivity(browse);
                break;
            case R.id.actionshare:
                // Any exception from building or starting the share chooser is swallowed, so a
                // failure leaves the user on this screen with no message.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Real Anime Wallpapers");
                    // The store link is built from the running package name, so it follows the
                    // application id the app is built with.
                    i.putExtra(Intent.EXTRA_TEXT, "\nWhat if animes was in real life ? Open your Manga Mind with us\n\nhttps://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception ignored) {

                }
                break;
            case R.id.removeAds:
                Snackbar.make(MainActivity.this.findViewById(R.id.nav_view), R.string.remove_ads, Snackbar.LENGTH_LONG).show();
                break;
            // Finishing returns to whatever activity started this one, such as HomeActivity when a
            // category was opened from there.
            case R.id.recent:
                finish();
                break;
            case R.id.favorit:
                Intent favorites = new Intent(MainActivity.this,FavoriteActivity.class);
                startActivity(favorites);
                break;
        }
        // Runs after every case, including "recent", where finish has already been called;
        // returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Back first closes an open drawer; only a second press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        Toolbar toolbar = findViewById(R.id.customToolBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer when it is
        // tapped; syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Started before the list loads, so the interstitial can appear over the wallpapers as
        // soon as it is ready.
        loadInterstitial();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);
        // SUPERIOR BANNER
        adView = findViewById(R.id.adView);
        // The ad unit id has to be set before loadAd is called; here it comes from a string
        // resource.
        adView.setAdUnitId(getString(R.string.banner_anime_wallpaper));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        progressBar = findViewById(R.id.loading);
        noConnectionLayout = findViewById(R.id.no_oconnection_field);

        ImageView sendButton = findViewById(R.id.send_button);

        categoryLayout = findViewById(R.id.changeCatLayout);
        wallpaperList = findViewById(R.id.rc);
        wallpaperList.setHasFixedSize(true);
        // A linear manager is set first so the scroll-to-top in loadWallpapers has one to use;
        // setupLayoutManager replaces it with the staggered grid after the switch.
        wallpaperList.setLayoutManager(new LinearLayoutManager(this));

        // The "s" extra must be present, because a switch on a null String throws
        // NullPointerException. A key that matches no case loads nothing and leaves sendButton as
        // the layout defines it.
        String categoryFromIntent = (String) getIntent().getSerializableExtra("s");

        // This screen hides the favorite button that HomeActivity shows; here favorites are
        // reached through the drawer instead.
        findViewById(R.id.favorit).setVisibility(View.GONE);
        titleText = findViewById(R.id.title1);

        switch (categoryFromIntent) {
            case "recent":
                loadWallpapers(categoryFromIntent);
                sendButton.setVisibility(View.GONE);
                setTitleText(getString(R.string.toolbar_home_title));
                break;
            // Only this category shows the send button, together with a hint pointing at it.
            case "fanarts":
                loadWallpapers(categoryFromIntent);
                // Show a one-time hint on the send button
                MaterialIntroView.Builder sendHint = new MaterialIntroView.Builder(this);
                sendHint.enableDotAnimation(false);
                sendHint.setTargetPadding(50);
                sendHint.setFocusGravity(FocusGravity.CENTER);
                sendHint.setFocusType(Focus.NORMAL);
                sendHint.setDelayMillis(500);
                sendHint.enableFadeAnimation(true);
                sendHint.performClick(false);
                sendHint.setInfoText("Noticed That ? Yes we added this categorie to put your ART here, so click this button if you want to send us your work, attach your image with you signature 'name' and it will be soon published!\n ARIGATO GOZAIMASUU");
                sendHint.setTextColor(Color.WHITE);
                sendHint.setInfoTextSize(18);
                sendHint.setTarget(sendButton);
                sendHint.performClick(true);
                sendHint.setUsageId("intro_card");
                sendHint.show();
                sendButton.setVisibility(View.VISIBLE);
                break;
            case "glitchanime":
                sendButton.setVisibility(View.INVISIBLE);
                loadWallpapers(categoryFromIntent);
                break;
            case "anime":
                sendButton.setVisibility(View.INVISIBLE);
                loadWallpapers(categoryFromIntent);
                break;
            case "manga":
                sendButton.setVisibility(View.INVISIBLE);
                loadWallpapers(categoryFromIntent);
                break;
        }
        // The loads above have only queued their requests; responses arrive on the main thread
        // after onCreate returns, so the staggered grid is in place before any list is shown.
        setupLayoutManager();
        // Stop the app if its package name was changed
        if (getApplicationContext().getPackageName().length() != 19) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        titleText = findViewById(R.id.title1);
        Button refreshButton = findViewById(R.id.refresh);
        // Sets the final title for every category, replacing the one the "recent" case set above.
        setTitleText("漫画RealAnime");
        // Refresh repeats the load for the same category. When loadWallpapers reports no network,
        // it has already shown the no-connection layout, and this adds a short toast.
        refreshButton.setOnClickListener(view -> {
            if (!loadWallpapers(categoryFromIntent)) {
                Toast.makeText(MainActivity.this, "Please activate your internet ", Toast.LENGTH_SHORT).show();
            }
        });

        sendButton.setOnClickListener(view -> {
            // A mailto URI with ACTION_SENDTO limits the chooser to mail apps; the recipient is
            // fixed and only the subject is filled in.
            Intent sendtoMe = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "artworks@mail.example", null));
            sendtoMe.putExtra(Intent.EXTRA_SUBJECT, "ARTWORK FensaTor");
            try {
                startActivity(Intent.createChooser(sendtoMe, "Sending..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(MainActivity.this, "There are no email account", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the banner, the interstitial and the request queue before the activity is torn
        // down.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
