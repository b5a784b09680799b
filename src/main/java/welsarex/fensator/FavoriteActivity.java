/*
 * Shows the wallpapers saved under the "fav" key as a two-column grid, newest entry first, and
 * opens SetFullWallpaper for a tapped one. loadFavorites reads the stored list through
 * PrefsListStore, rebuilds each entry, reverses the order and hands the list to showWallpapers.
 * showWallpapers creates the adapter on its first call and refills it on later ones. loadFavorites
 * runs in both onCreate and onResume, so a favorite added or removed on another screen shows up
 * when the user comes back. loadFavorites hides the empty-state text and image when entries exist,
 * and onResume shows them again when none do.
 */
package welsarex.fensator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welsarex.fensator.Adapters.ItemClickListener;
import welsarex.fensator.models.Wallpaper;

public class FavoriteActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on every loadFavorites call; onResume reads its size right after that
     * call to decide on the empty state.
     */
    List<Wallpaper> wallpapers;
    private WallpaperAdapter adapter;
    ArrayList<Wallpaper> favorites;
    RecyclerView.LayoutManager layoutManager;
    TextView emptyText, titleText;
    ImageView emptyImage;

    private void loadFavorites() {

        PrefsListStore prefsListStore = new PrefsListStore(FavoriteActivity.this);

        wallpapers = new ArrayList<>();

        favorites = prefsListStore.getList("fav", Wallpaper.class);

        for (int i = 0; i < favorites.size(); i++){
            // Each stored entry is rebuilt from its image URL, cover, premium flag, Facebook and
            // Instagram links and name, and added to the fresh list.
            Wallpaper wallpaper = new Wallpaper(
                    favorites.get(i).getImgUrl(),
                    favorites.get(i).getCatCoverMedium(),
                    favorites.get(i).getPremium(),
                    favorites.get(i).getFacebook(),
                    favorites.get(i).getInstagram(),
                    favorites.get(i).getName()
            );
            wallpapers.add(wallpaper);
        }
        if (wallpapers.size() != 0) {
            // ONLY if favorite wallpaper size one + will invisible the text and image
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }
        // Reversed so the entry stored last appears at the top of the grid; with zero or one entry
        // this changes nothing.
        Collections.reverse(wallpapers);
        showWallpapers(wallpapers);
    }

    public void showWallpapers(List<Wallpaper> items) {
        // The adapter and its click listener are built once. Later calls, such as the one from
        // each onResume, replace the adapter's item list in place and notify it, so the
        // RecyclerView keeps the same adapter while the grid is redrawn with the new data.
        if (adapter == null) {
            adapter = new WallpaperAdapter(items, this, new ItemClickListener() {
                @Override
                public void onItemClick(View view, Wallpaper item) {
                    // Extras are looked up by key, so these six names must match the ones
                    // SetFullWallpaper reads.
                    Intent intent = new Intent(FavoriteActivity.this, SetFullWallpaper.class);
                    intent.putExtra("img",item.getImgUrl());
                    intent.putExtra("cover",item.getCatCoverMedium());
                    intent.putExtra("artistName",item.getName());
                    intent.putExtra("premium",item.getPremium());
                    intent.putExtra("facebook",item.getFacebook());
                    intent.putExtra("ig",item.getInstagram());
                    startActivity(intent);
                }
            });

            recyclerView.setAdapter(adapter);
        } else {
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorito_senpai);

        recyclerView = findViewById(R.id.rc);
        // Two columns; setHasFixedSize tells RecyclerView that changes to the items do not change
        // the size of the list view itself.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        layoutManager = mLayoutManager;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        emptyText = findViewById(R.id.favtext);
        emptyImage = findViewById(R.id.imageView4);
        titleText = findViewById(R.id.title1);
        titleText.setText("Favorite");
        loadFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
        // loadFavorites only ever hides the empty-state views, so this is where they come back
        // after the last favorite has been removed and the user returns.
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }
}
