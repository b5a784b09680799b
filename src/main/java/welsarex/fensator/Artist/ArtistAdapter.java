/*
 * Binds a list of Artist objects to profil_cardview rows, showing the name, facebook and instagram
 * text, and the profile image loaded through Glide. The constructor keeps the list it is given by
 * reference, and getArtists returns that same list. The count and the rows therefore always
 * reflect that shared list. Each holder stores its bound artist, so a tap on the row hands that
 * artist to the ArtistClickListener.
 */
package welsarex.fensator.Artist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import welsarex.fensator.R;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ViewHolder> {
    private List<Artist> artists;
    private Context context;
    private ArtistClickListener listener;

    public ArtistAdapter(List<Artist> artists, Context context, ArtistClickListener listener) {
        this.artists = artists;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Applies no explicit transformation, so Glide fits the image according to the ImageView's own
     * scale type.
     */
    private void loadImage(ImageView v, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH).into(v);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(artists.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profil_cardview, parent, false);
        return new ViewHolder(view);
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Looked up once per holder, after super(itemView) has set itemView, and reused on every
         * bind.
         */
        TextView nameView = itemView.findViewById(R.id.nameArtist);
        TextView facebookView = itemView.findViewById(R.id.fbArtist);
        TextView instagramView = itemView.findViewById(R.id.igArtist);
        ImageView profileImageView = itemView.findViewById(R.id.profileImage);
        Artist artist;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        void bind(Artist artist) {
            // Stored first, so onClick reports the artist currently shown after the holder is
            // recycled.
            this.artist = artist;
            nameView.setText(artist.getName());
            facebookView.setText(this.artist.getFacebook());
            instagramView.setText(this.artist.getInstagram());
            loadImage(profileImageView, this.artist.getProfileImage());
        }

        @Override
        public void onClick(View v) {
            listener.onArtistClick(v, artist);
        }
    }
}
