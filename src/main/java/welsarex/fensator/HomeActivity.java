/*
 * Home screen: fetches the artist list from a JSON endpoint into a scaling carousel, and shows the
 * category list in a vertical list. fetchArtists makes the Volley request, parses the response and
 * hands the result to the listener that loadArtists passes in. That listener hides the splash view
 * and creates or refills the ArtistAdapter. Tapping an artist opens ListArtistWalls for that name,
 * tapping a category opens MainActivity with a key derived from the category name, and the
 * favorite button opens FavoriteActivity. The request queue is created on first use and stopped in
 * onDestroy.
 */
package welsarex.fensator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import welsarex.fensator.Adapters.category.CategoryAdapter;
import welsarex.fensator.Artist.ArtistAdapter;
import welsarex.fensator.Artist.ArtistListListener;
import welsarex.fensator.Artist.Artist;
import welsarex.fensator.Artist.ListArtistWalls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    private DiscreteScrollView artistScroller;
    private ArtistAdapter artistAdapter;
    private View splashView;
    /**
     * Created lazily by fetchArtists and reused by every later request from this activity.
     */
    private RequestQueue requestQueue;

    /**
     * MainActivity reads this key from the "s" extra and switches on it to pick what to load.
     */
    void openCategory(String categoryName) {
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        intent.putExtra("s", categoryName);
        startActivity(intent);
    }

    /**
     * Every entry in "bgs" needs all four string keys. One missing key throws JSONException, and
     * then the listener is not called for any entry; the error toast shows instead.
     */
    public void fetchArtists(final ArtistListListener listener) {
        String link = "https://artists.example/artists";
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.GET, link,
                response -> {
                    List<Artist> items = new ArrayList<>();

                    try {
                        JSONArray array = new JSONObject(response).getJSONArray("bgs");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            items.add(new Artist(
                                    object.getString("nameArtist"),
                                    object.getString("profilePic"),
                                    object.getString("facebook"),
                                    object.getString("instagram")
                            ));
                        }

                        listener.onArtistsLoaded(items);

                    } catch (JSONException e) {
                        Toast.makeText(HomeActivity.this, "There is an error please try later !", Toast.LENGTH_LONG).show();
                    }
                },
                error -> Toast.makeText(HomeActivity.this, "There is an error please try later !", Toast.LENGTH_LONG).show());

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(HomeActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Halts the queue's dispatchers so queued requests are not processed for a destroyed
        // activity; the queue is null only if fetchArtists never ran.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void loadArtists() {
        // The callback uses splashView and artistScroller, which onCreate assigns only after
        // calling loadArtists. Volley delivers the response on the main thread, so the callback
        // cannot run until onCreate has returned.
        fetchArtists(new ArtistListListener() {
            @Override
            public void onArtistsLoaded(List<Artist> items) {
                // The splash view stays up until a list has been parsed; on a request or parse
                // error only a toast appears and the splash remains.
                splashView.setVisibility(View.GONE);

                // The first successful load creates the adapter; any later one refills its list
                // and notifies it, so the carousel keeps the same adapter.
                if (artistAdapter == null) {
                    artistAdapter = new ArtistAdapter(items, HomeActivity.this, (view, item) -> {

                        Intent intent = new Intent(HomeActivity.this, ListArtistWalls.class);
                        // Only the artist's name is passed on; ListArtistWalls gets nothing else
                        // about the artist from this screen.
                        intent.putExtra("artistName", item.getName());
                        startActivity(intent);

                    });
                    artistScroller.setAdapter(artistAdapter);
                } else {
                    artistAdapter.getArtists().clear();
                    artistAdapter.getArtists().addAll(items);
                    artistAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
        TextView titleText = findViewById(R.id.title1);
        titleText.setText(R.string.toolbar_home_title);
        MobileAds.initialize(this, getString(R.string.app_id_ads));

        loadArtists();

        // favoriet button make visible
        ImageButton favoriteButton = findViewById(R.id.favorit);
        // MainActivity hides the view with this same id, so each screen sets its own visibility.
        favoriteButton.setVisibility(View.VISIBLE);
        favoriteButton.setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, FavoriteActivity.class)));

        splashView = findViewById(R.id.splash_screen_home);
        artistScroller = findViewById(R.id.discreteScrollView);

        // The centered artist is drawn at 105% size and items further from the center shrink
        // toward 80%, scaled around their horizontal center.
        ScaleTransformer.Builder llTransformer = new ScaleTransformer.Builder();
        llTransformer.setMaxScale(1.05f);
        llTransformer.setMinScale(0.8f);
        llTransformer.setPivotX(Pivot.X.CENTER);

        artistScroller.setItemTransformer(llTransformer.build());

        RecyclerView categoriesScroller = findViewById(R.id.rc_home_categories);
        CategoryAdapter categoryAdapter = new CategoryAdapter(HomeActivity.this, (view, item) -> {
            // The display name becomes the category key by lowercasing and removing spaces, e.g.
            // "Glitch Anime" -> "glitchanime", one of the keys that MainActivity's switch handles.
            // A name that maps to none of those keys loads nothing there.
            openCategory(item.getName().toLowerCase().replace(" ",""));
        });
        categoryAdapter.setItems(AppData.categories);
        categoriesScroller.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
        categoriesScroller.setAdapter(categoryAdapter);
    }
}
