/*
 * Builds the target path for a saved image. When external storage is mounted, it is a
 * timestamp-named .jpg in a subfolder of the public Pictures directory; otherwise it is in the
 * app's files directory. Returns null only when the Pictures subfolder cannot be created.
 */
package welsarex.fensator.WallsMaker;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageFileUtils {

    public static File createTimestampedFile(final Context context, String dir) {
        String result;

        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String timestamp = simpleDateFormat.format(new Date());

        if (isExternalStorageMounted()) {
            String picturesDirectory = getPicturesDirectory(dir);
            // An empty directory means it could not be created
            result = TextUtils.isEmpty(picturesDirectory) ? ""
                    : picturesDirectory + File.separator + timestamp + ".jpg";
        } else {
            result = context.getFilesDir().getPath() + File.separator + timestamp + ".jpg";
        }

        if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            return new File(result);
        }
    }

    public static String getPicturesDirectory(String dir) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),dir);
        // An existing folder is reused. mkdirs also creates missing parents, and a failure returns
        // an empty string.
        if (!directory.exists() && !directory.mkdirs()) {
            return "";
        }

        return directory.getAbsolutePath();
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
