/*
 * Serializable wallpaper record holding an image URL, a cover URL, two social links and premium
 * and new flags, built through several constructors and changed afterwards through setters. Only
 * the seven-argument constructor rewrites the cover path the way Category does; the other
 * constructors store it as given. The Parcel constructor reads its fields in a fixed order, so a
 * parcel passed to it must hold name, imgUrl, cover, facebook and instagram as strings, then
 * premium and newAtt as bytes. toString reports every field except category and title.
 */
package welsarex.fensator.models;

import android.os.Parcel;

import com.fensator.data.remote.WallPaperDto;

import java.io.Serializable;

public class Wallpaper implements Serializable {
    private String name;
    private String imgUrl;
    private String cat_cover_medium;

    private String facebook;
    private String instagram;
    private boolean premium;

    private boolean newAtt;
    private String category;
    private String title;


    /**
     * Each ".jpg" in catCover becomes "l.jpg", or each ".png" becomes "l.png" when there is no
     * ".jpg", so "c.png" becomes "cl.png"; a null catCover throws NullPointerException. The title
     * argument is stored in name, not in the title field, and category stays null.
     */
    public Wallpaper(boolean newAtt, String imgUrl, String catCover, boolean premium, String facebook, String instagram, String title) {
        if (catCover.contains(".jpg")) {
            catCover = catCover.replace(".jpg", "l.jpg");
        } else if (catCover.contains(".png")) {
            catCover = catCover.replace(".png", "l.png");
        }
        this.cat_cover_medium = catCover;
        this.imgUrl = imgUrl;
        this.newAtt = newAtt;
        this.name = title;
        this.premium = premium;
        this.facebook = facebook;
        this.instagram = instagram;
    }
    /**
     * Unlike the seven-argument constructor, this one stores catCover unchanged and leaves newAtt
     * at its default of false.
     */
    public Wallpaper(String imgUrl, String catCover, boolean premium, String facebook, String instagram, String title) {

        this.cat_cover_medium = catCover;
        this.imgUrl = imgUrl;
        this.name = title;
        this.premium = premium;
        this.facebook = facebook;
        this.instagram = instagram;
    }
    public Wallpaper() {

    }

    public Wallpaper(Parcel source) {
        this.name = source.readString();
        this.imgUrl = source.readString();
        this.cat_cover_medium = source.readString();
        this.facebook = source.readString();
        this.instagram = source.readString();
        // Booleans arrive as single bytes, and any non-zero byte reads as true; these two reads
        // must stay after the five string reads.
        this.premium = source.readByte() != 0;
        this.newAtt = source.readByte() != 0;
    }

    public Wallpaper(String name, String imgUrl, String cat_cover_medium, boolean premium, boolean newAtt) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.cat_cover_medium = cat_cover_medium;
        this.premium = premium;
        this.newAtt = newAtt;

    }
    public Wallpaper(WallPaperDto wallpaperDto) {

    }



    public String getCatCoverMedium() {
        return cat_cover_medium;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getName() {
        return name;
    }

    public boolean getPremium() {
        return premium;
    }


    public boolean isNewAtt() {
        return newAtt;
    }

    public void setCatCoverMedium(String cat_cover_medium) {
        this.cat_cover_medium = cat_cover_medium;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewAtt(boolean newAtt) {
        this.newAtt = newAtt;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * category and title can only be written: no getter in this class returns them and toString
     * leaves them out.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Wallpaper{" +
            "name='" + name + '\'' +
            ", imgUrl='" + imgUrl + '\'' +
            ", cat_cover_medium='" + cat_cover_medium + '\'' +
            ", facebook='" + facebook + '\'' +
            ", instagram='" + instagram + '\'' +
            ", premium=" + premium +
            ", newAtt=" + newAtt +
            '}';
    }

}
