/*
 * Helpers for files under the external storage root and under the app's screenshot directory.
 * Storage-root paths are built by plain string concatenation onto SD_PATH, which already ends in a
 * slash. write2SDFromInput uses createSDDir and createSDFile to copy a stream into such a file.
 * The screenshot helpers resolve names to .jpg files in Config's save directory, and the bitmap
 * helpers write and read images as files.
 */
package tw.com.gallerix.gamelingo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.config.Config;

public class FileUtils {

    private static String TAG = "FileUtils";
    /**
     * Evaluated once when the class loads; it ends with '/', so callers pass names without a
     * leading slash.
     */
    public static String SD_PATH = Environment.getExternalStorageDirectory() + "/";

    public static File createSDFile(String fileName) throws IOException {
        File file = new File(SD_PATH + fileName);
        file.createNewFile();
        return file;
    }

    public static File createSDDir(String dirName) {
        File dir = new File(SD_PATH + dirName);
        // mkdir creates only the last path segment and its result is ignored, so a missing parent
        // leaves the directory absent without any error.
        dir.mkdir();
        return dir;
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(SD_PATH + fileName);
        return file.exists();
    }

    /**
     * path is joined to fileName with no separator, so it must end in '/'. For example, "logs/"
     * plus "a.txt" gives SD_PATH + "logs/a.txt", but "logs" would give "logsa.txt". The input
     * stream is read to its end but is not closed here.
     */
    public static Boolean write2SDFromInput(String path, String fileName, InputStream input) {
        OutputStream output = null;
        try {
            createSDDir(path);
            File file = createSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];

            for (int n; (n = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed copy has already returned false above, so an existing file here is complete.
        return isFileExist(path + fileName);
    }

    public static File createScreenshotFile(String fileName) throws IOException {
        // Only builds the File object; nothing is created on disk until something writes to it.
        File file = new File(Config.getSaveDir(GlobalApplication.getAppContext()) + "/" + fileName + ".jpg");
        return file;
    }

    public static File getScreenshotFile(String fileName) throws IOException {
        File file = new File(Config.getSaveDir(GlobalApplication.getAppContext()) + "/" + fileName + ".jpg");
        return file;
    }

    public static void persistImage(Bitmap bitmap, File file) {
        // Any exception, including failing to open the file, is printed and dropped, so the caller
        // receives no indication that the write did not happen.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmapFromFile(File file){
        String filePath = file.getAbsolutePath();
        Log.v(TAG, "filePath:" + filePath);
        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // passed straight back.
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        return bm;
    }

    public static void deleteFile(File file){
        if(file!=null && file.exists()) {
            Log.v(TAG, "SCREENSHOT檔案已刪除完成");
            file.delete();
        }
    }
}
