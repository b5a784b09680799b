/*
 * Shows one image full screen. The URL arrives as the "imgToFull" extra, Glide loads it into the
 * image view, and the back button finishes the activity.
 */
package welsarex.fensator;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FullWidth extends AppCompatActivity {

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_width);

        ProgressBar progressBar = findViewById(R.id.progressBarFull);
        ImageView imageView = findViewById(R.id.fullWallpaperWidth);
        backButton = findViewById(R.id.back);
        // Read as a Serializable and cast, so the sender must put a String under this key; a
        // missing extra gives null here.
        String imgurl = (String) getIntent().getSerializableExtra("imgToFull");

        // Loaded with the application context, so the request is not bound to this activity's
        // lifecycle; ALL keeps both the source and the decoded image in the disk cache.
        Glide.with(getApplicationContext())
                .load(imgurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        backButton.setOnClickListener((View view) -> finish());

    }
}
