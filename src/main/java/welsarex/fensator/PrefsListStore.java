/*
 * Saves lists of Wallpaper in the default SharedPreferences: each item becomes a Gson JSON string,
 * the strings are joined with a fixed separator into one value under the key, and reading splits
 * that value and parses each part back in stored order.
 */
package welsarex.fensator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import welsarex.fensator.models.Wallpaper;

public class PrefsListStore {

    private SharedPreferences prefs;


    public ArrayList<Wallpaper> getList(String key, Class<Wallpaper> aClass) {
        Gson gson = new Gson();

        ArrayList<String> stringList = getStringList(key);
        ArrayList<Wallpaper> modelList = new ArrayList<>();
        for (String string : stringList) {
            Wallpaper model = gson.fromJson(string, aClass);
            modelList.add(model);
        }
        return modelList;
    }
    public PrefsListStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the put methods call this, so a null key fails before anything is written.
     */
    public void requireKey(String key) {
        if (key==null) throw new NullPointerException();
    }
    public void putList(String key, ArrayList<Wallpaper> modelList) {
        requireKey(key);
        Gson gson = new Gson();
        ArrayList<String> stringList = new ArrayList<>();
        for (Wallpaper model : modelList) {
            String string = gson.toJson(model);
            stringList.add(string);
        }
        putStringList(key, stringList);
    }

    public ArrayList<String> getStringList(String key) {
        // A missing key reads as an empty string, which TextUtils.split turns into no parts,
        // giving an empty list; a value of "a", the separator, then "b" gives two entries.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, ""), "‚‗‚")));
    }

    public void putStringList(String key, ArrayList<String> stringList) {
        requireKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // apply() writes asynchronously; putting an empty list stores an empty string, which reads
        // back as an empty list.
        prefs.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }
}
