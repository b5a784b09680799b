/*
 * Holds a category's title and an image path, and rewrites the path once at construction; getName
 * and getTitle both return the same title.
 */
package welsarex.fensator.models;

public class Category {
    private String title;
    private String image;


    public Category(String title, String description, String image) {
        this.title = title;
        // Each ".jpg" becomes "l.jpg", so "a.jpg" becomes "al.jpg"; ".png" is only rewritten when
        // no ".jpg" appears, and a null image throws NullPointerException here.
        if (image.contains(".jpg")) {
            image = image.replace(".jpg", "l.jpg");
        } else if (image.contains(".png")) {
            image = image.replace(".png", "l.png");
        }
        this.image = image;
    }

    public Category(String title, String image) {
        this(title, null, image);
    }

    public String getName() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

}
