/*
 * Holds an artist's name, facebook and instagram text, and profile image URL. The constructor
 * rewrites the image URL to its large variant before storing it, and the fields are only read
 * afterward through getters.
 */
package welsarex.fensator.Artist;

public class Artist {

    private String name;
    private String profileImage;
    private String instagram;
    private String facebook;

    /**
     * Parameters take facebook before instagram, the reverse of the field order.
     */
    public Artist(String name, String profileImage, String facebook, String instagram) {
        this.profileImage = toLargeImageUrl(profileImage);
        this.name = name;
        this.facebook = facebook;
        this.instagram = instagram;
    }

    // Inserts an "l" before the .jpg or .png extension
    private String toLargeImageUrl(String url) {
        String formatSourceChoice, formatDestChoice;
        // Example: "a/b.jpg" becomes "a/bl.jpg". A URL containing both extensions gets only ".jpg"
        // changed, every ".jpg" occurrence is replaced, and a null url throws
        // NullPointerException.
        if (url.contains(".jpg")) {
            formatSourceChoice = ".jpg";
            formatDestChoice = "l.jpg";
        } else if (url.contains(".png")) {
            formatSourceChoice = ".png";
            formatDestChoice = "l.png";
        } else
            return url;

        return url.replace(formatSourceChoice, formatDestChoice);
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
