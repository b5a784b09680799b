/*
 * Activity listing one artist's wallpapers. The artist's name arrives as the "artistName" intent
 * extra and appears as the title with an "@" prefix. onCreate sets up the toolbar and recycler,
 * starts an interstitial ad that shows as soon as it loads, and calls initWalls. fetchWalls then
 * downloads the recent feed with Volley, keeps only entries whose "name" equals artistName, and
 * hands them to initWalls's listener. That listener hides the progress bar, then either creates
 * the WallpaperAdapter or refills its list, and a tap on a wallpaper opens SetFullWallpaper with
 * that wallpaper's details as extras.
 */
package welsarex.fensator.Artist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import welsarex.fensator.Adapters.ItemsLoadedListener;
import welsarex.fensator.R;
import welsarex.fensator.SetFullWallpaper;
import welsarex.fensator.WallpaperAdapter;
import welsarex.fensator.models.Wallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListArtistWalls extends AppCompatActivity {
    /**
     * Assigned in onCreate before initWalls runs, and read later inside the response callback to
     * filter entries.
     */
    String artistName;
    Toolbar toolbar;
    ProgressBar progressBar;
    private RecyclerView wallsRecycler;
    private InterstitialAd interstitialAd;
    private WallpaperAdapter adapter;
    private RequestQueue requestQueue;

    private void setupBackButton() {
        ImageView back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
    }

    /**
     * Runs after onCreate has set a linear manager. In portrait it swaps in a two-column staggered
     * grid, while other orientations keep the single-column list.
     */
    private void setupLayoutManager() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            wallsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
    }

    private void loadInterstitialAd() {
        Log.d("TAG", "loadFANInterstitial: loaded ad facebook");

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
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
                                // Shows the ad the moment it finishes loading, over whatever this
                                // screen is displaying at that time.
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

    private void initWalls() {
        fetchWalls(new ItemsLoadedListener() {
            @Override
            public void onItemsLoaded(List<Wallpaper> wallpaperList) {
                progressBar.setVisibility(View.GONE);
                // Null only for the first result. Later results reuse the same adapter instead of
                // replacing it on the recycler.
                if (adapter == null) {
                    adapter = new WallpaperAdapter(wallpaperList, ListArtistWalls.this, (v, wallpaper) -> {
                        Intent intent = new Intent(ListArtistWalls.this, SetFullWallpaper.class);
                        intent.putExtra("img", wallpaper.getImgUrl());
                        intent.putExtra("cover", wallpaper.getCatCoverMedium());
                        intent.putExtra("artistName", wallpaper.getName());
                        intent.putExtra("premium", wallpaper.getPremium());
                        intent.putExtra("facebook", wallpaper.getFacebook());
                        intent.putExtra("ig", wallpaper.getInstagram());
                        startActivity(intent);
                    });
                    wallsRecycler.setAdapter(adapter);
                } else {
                    // Edits the adapter's list in place through getItems, then
                    // notifyDataSetChanged redraws every row.
                    adapter.getItems().clear();
                    adapter.getItems().addAll(wallpaperList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void fetchWalls(ItemsLoadedListener listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://walls.example/recent",
                response -> {
                    List<Wallpaper> wallpaperList = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing "bgs" array, or any entry missing a key read below, throws
                        // JSONException and discards the whole list, matched entries included.
                        JSONArray jsonArray = object.getJSONArray("bgs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Exact, case-sensitive comparison. If artistName is null, equals
                            // returns false for every entry, so the list comes back empty.
                            if (jsonObject.getString("name").equals(artistName)) {
                                // The "img" value is passed for both of the two URL arguments.
                                wallpaperList.add(new Wallpaper(
                                        jsonObject.getBoolean("new"),
                                        jsonObject.getString("img"),
                                        jsonObject.getString("img"),
                                        jsonObject.getBoolean("premium"),
                                        jsonObject.getString("facebook"),
                                        jsonObject.getString("ig"),
                                        jsonObject.getString("name")
                                ));
                            }
                        }
                        // Reached only if the whole response parses. On a JSONException the
                        // listener is not called: the error toast shows, and the progress bar stays
                        // visible.
                        listener.onItemsLoaded(wallpaperList);
                    } catch (JSONException e) {
                        Toast.makeText(ListArtistWalls.this, "There is an error please try later !", Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures also only show a toast, and the progress bar stays
                // visible.
                Toast.makeText(ListArtistWalls.this, "There is an error please try later !", Toast.LENGTH_LONG).show();
            }
        });
        // Created on the first fetch and then reused, so later fetches share one queue. onDestroy
        // stops it only if it exists.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_artist_walls);
        toolbar = findViewById(R.id.customToolBar);
        setSupportActionBar(toolbar);

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        progressBar = findViewById(R.id.progressBarList);
        wallsRecycler = findViewById(R.id.artistWallsRecycler);
        wallsRecycler.setHasFixedSize(true);
        wallsRecycler.setLayoutManager(new LinearLayoutManager(this));

        loadInterstitialAd();

        // The extra must be a String or be absent. If it is absent, artistName is null and the
        // title reads "@null".
        artistName = (String) getIntent().getSerializableExtra("artistName");
        ((TextView) findViewById(R.id.title1)).setText("@" + artistName);
        initWalls();
        setupBackButton();
        // Runs after the linear manager set above, so in portrait its grid replaces that manager.
        setupLayoutManager();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // These guards cover an ad or queue that was never created, because requestQueue is set
        // only once fetchWalls has run.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads, so no further requests are processed after the
            // activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
