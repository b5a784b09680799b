package welsarex.fensator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import f.c.d.e_2;

import java.util.ArrayList;
import java.util.Arrays;

import welsarex.fensator.v.Wallpaper;

/**
 * Stores a list of Wallpaper as JSON strings, joined by a fixed separator into one
 * default-preferences entry per key.
 */
public class PrefsListStore {

    private SharedPreferences prefs;


    public ArrayList<Wallpaper> getList(String key, Class<Wallpaper> aClass) {
        e_2 gson = new e_2();

        ArrayList<String> stringList = getStringList(key);
        ArrayList<Wallpaper> modelList = new ArrayList<>();
        for (String string : stringList) {
            Wallpaper model = gson.a(string, aClass);
            modelList.add(model);
        }
        return modelList;
    }
    public PrefsListStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Throws before any write, so a null key never reaches the preferences.
     */
    public void requireKey(String key) {
        if (key==null) throw new NullPointerException();
    }
    public void putList(String key, ArrayList<Wallpaper> modelList) {
        requireKey(key);
        e_2 gson = new e_2();
        ArrayList<String> stringList = new ArrayList<>();
        for (Wallpaper model : modelList) {
            String string = gson.a(model);
            stringList.add(string);
        }
        putStringList(key, stringList);
    }

    public ArrayList<String> getStringList(String key) {
        // A missing key reads as "", which yields an empty list. Items must not contain the
        // separator, or they split apart on read.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, ""), "‚‗‚")));
    }

    public void putStringList(String key, ArrayList<String> stringList) {
        requireKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // apply() writes in the background, but reads see the new value at once.
        prefs.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }
}
