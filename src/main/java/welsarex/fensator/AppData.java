/*
 * Holds two app-wide static lists: 28 image URLs, and 5 categories that each pair a display name
 * with a link. Both are public, non-final and mutable, so any code can read or change them, and
 * every reader sees the same instances.
 */
package welsarex.fensator;

import java.util.ArrayList;
import java.util.Arrays;

import welsarex.fensator.models.Category;

public class AppData {
    /**
     * Copying the fixed-size Arrays.asList result into a new ArrayList lets callers add or remove
     * entries; the order given here is the list order.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>(
            Arrays.asList(
                    "https://i.imgur.com/LqHJZD5.png",
                    "https://i.imgur.com/dRpPFzB.png",
                    "https://i.imgur.com/ZlaeE8U.png",
                    "https://i.imgur.com/fzaDDJo.png",
                    "https://i.imgur.com/vV84VN4.png",
                    "https://i.imgur.com/GQoYFwD.png",
                    "https://i.imgur.com/Q94zn77.png",
                    "https://i.imgur.com/sS3VwDG.png",
                    "https://i.imgur.com/TQIKOD0.png",
                    "https://i.imgur.com/pSZXxDc.png",
                    "https://i.imgur.com/mhYEw10.png",
                    "https://i.imgur.com/28xiWXZ.png",
                    "https://i.imgur.com/DNq7ksb.png",
                    "https://i.imgur.com/Qc4khUf.png",
                    "https://i.imgur.com/lwyPKGk.png",
                    "https://i.imgur.com/aGleict.png",
                    "https://i.imgur.com/7Gei4XR.png",
                    "https://i.imgur.com/tAYYQIM.png",
                    "https://i.imgur.com/0ra9Yh3.png",
                    "https://i.imgur.com/Iht0Z1p.png",
                    "https://i.imgur.com/fCQLi7G.png",
                    "https://i.imgur.com/cMwrgOk.png",
                    "https://i.imgur.com/bWNOcBC.png",
                    "https://i.imgur.com/Mcucgrm.png",
                    "https://i.imgur.com/S3SEEQQ.png",
                    "https://i.imgur.com/Tos94IG.png",
                    "https://i.imgur.com/LzTakyW.png",
                    "https://i.imgur.com/vIJebot.png"

            )
    );

    /**
     * Categories appear in the order given, starting with Recent; each Category is built from a
     * name and a link, and, as with imageUrls, the wrapping ArrayList can grow or shrink.
     */
    public static ArrayList<Category> categories = new ArrayList<>(
        Arrays.asList(
                new Category("Recent", "https://links.example/recent"),
                new Category("Anime", "https://links.example/anime"),
                new Category("Manga", "https://links.example/manga"),
                new Category("FanArts", "https://links.example/fanarts"),
                new Category("Glitch Anime", "https://links.example/glitch-anime")
        )
    );
}
