/*
 * Stores app settings in a private SharedPreferences file named after TAG and reads them back with
 * fixed defaults. Typed setters and getters for study mode, translation modes, daily use counts,
 * language ids and the current app's package name, display name and icon all go through three
 * private getters and three private setValue overloads, each opening the same file and committing
 * synchronously. Icons are kept as Base64 text of a PNG made by drawableToByte and turned back
 * into a drawable by byteToDrawable. When no use language is stored, getUseLangId maps the device
 * locale tag onto a language id, and getLearnLangId picks its default from that.
 */
package tw.com.gallerix.gamelingo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Locale;

import tw.com.gallerix.gamelingo.activity.type.LearnLangId;
import tw.com.gallerix.gamelingo.activity.type.UseLangId;

public class LocalDataHelper {
    private static String TAG = "LocalDataHelper";
    private Context context;
    private static String log = "log";
    private static String logCount = "logCount";


    private HashSet<String> tradChineseSet = new HashSet<String>();
    private HashSet<String> simpChineseSet = new HashSet<String>();
    private HashSet<String> japaneseSet = new HashSet<String>();
    private HashSet<String> koreanSet = new HashSet<String>();

    public LocalDataHelper(Context inputContext) {
        // The application context is kept rather than the passed one, so the helper can outlive
        // the caller's Activity without holding a reference to it.
        context = inputContext.getApplicationContext();

        // getUseLangId matches these tags exactly against Locale.toLanguageTag(), so each form a
        // device may report, with or without script and region, is listed separately.
        tradChineseSet.add("zh-Hant-HK");
        tradChineseSet.add("zh-Hant-MO");
        tradChineseSet.add("zh-Hant-TW");
        tradChineseSet.add("zh-Hant");
        tradChineseSet.add("zh-HK");
        tradChineseSet.add("zh-MO");
        tradChineseSet.add("zh-TW");



        simpChineseSet.add("zh-Hans-CN");
        simpChineseSet.add("zh-Hans-HK");
        simpChineseSet.add("zh-Hans-MO");
        simpChineseSet.add("zh-Hans-SG");
        simpChineseSet.add("zh-Hans");
        simpChineseSet.add("zh-CN");
        simpChineseSet.add("zh-SG");


        japaneseSet.add("ja-JP-TRADITIONAL");
        japaneseSet.add("ja-JP");
        japaneseSet.add("ja");

        koreanSet.add("ko");
        koreanSet.add("ko-KP");
        koreanSet.add("ko-KR");
    }




    /**
     * Returns null when the key was never stored, which the language getters treat as unset, but
     * an empty string when there is no context.
     */
    private String getString(String paramName) {
        if (context != null) {
            SharedPreferences sharedPreference = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            String value = sharedPreference.getString(paramName, null);

            return value;
        }
        else {
            return "";
        }
    }

    private Drawable getDrawable(String paramName) {
        if (context != null) {
            SharedPreferences sharedPreference = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            String value = sharedPreference.getString(paramName, null);

            return byteToDrawable(value);
        }
        else {
            return null;
        }
    }

    /**
     * -1 marks both an absent key and a missing context, so a stored -1 cannot be told apart from
     * unset.
     */
    private int getInt(String paramName) {
        if (context != null) {
            SharedPreferences sharedPreference = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            int value = sharedPreference.getInt(paramName, -1);

            return value;
        }
        else {
            return -1;
        }
    }

    /**
     * commit writes synchronously on the calling thread, so a getter called right after sees the
     * new value.
     */
    private void setValue(String paramName, String value) {
        if (context != null) {
            SharedPreferences sharedPreference = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(paramName, value);
            editor.commit();
        }
    }

    /**
     * A null drawable gives null from drawableToByte, and SharedPreferences treats a null string
     * as removing the key, so getCurrentAppIcon then returns null.
     */
    private void setValue(String paramName, Drawable drawable) {
        if (context != null) {
            SharedPreferences sharedPreference = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(paramName, drawableToByte(drawable));
            editor.commit();
        }
    }

    private void setValue(String paramName, int value) {
        if (context != null) {
            SharedPreferences sharedPreference = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putInt(paramName, value);
            editor.commit();
        }
    }

    public void setCurrentStudyType(int type) {
        Log.v(TAG, "setCurrentStudyType:" + type);
        setValue("currentStudyType", type);
    }

    /**
     * Returns -1 until setCurrentStudyType has been called.
     */
    public int getCurrentStudyType() {
        return getInt("currentStudyType");
    }

    public void setCurrentPicTransType(int type) {
        Log.v(TAG, "setCurrentPicTransType:" + type);
        setValue("currentPicTransType", type);
    }

    public int getCurrentPicTransType() {
        return getInt("currentPicTransType");
    }

    public void setCurrentTextTransType(int type) {
        setValue("currentTextTransType", type);
    }

    public int getCurrentTextTransType() {
        return getInt("currentTextTransType");
    }

    /**
     * Uses counted on the given day (CommonUtil.getToday()); 0 when none was stored.
     */
    public int getTodayUseCounter(String day) {
        // The -1 default from getInt is clamped, so a day never counted gives 0, while a stored
        // count of 5 under useCounter plus the day is returned unchanged.
        return Math.max(getInt("useCounter" + day), 0);
    }

    public void setTodayUseCounter(String day, int count) {
        setValue("useCounter" + day, count);
    }

    public void setUseLangId(String langId) {
        Log.v(TAG, "setUseLangId:" + langId);
        setValue("useLangId", langId);
    }


    /**
     * from is only written to the log to trace the caller; it is not stored.
     */
    public void setLearnLangId(String langId, String from) {
        Log.v(TAG, "setLearnLangId:" + langId + " from:" + from);
        setValue("learnLangId", langId);
    }

    public String getLearnLangId() {
        String langId = getString("learnLangId");

        // With nothing stored, the default depends on the use language: an English use language
        // gives Japanese, and any other gives English.
        if (langId == null) {
            if (getUseLangId().equalsIgnoreCase(UseLangId.english)) {
                langId = LearnLangId.japanese;
            }
            else {
                langId = LearnLangId.english;
            }
        }

        return langId;
    }

    public String getUseLangId() {
        String langId = getString("useLangId");

        if (langId == null) {
            // No stored choice: derive the language from the device locale
            String langTag = Locale.getDefault().toLanguageTag();
            Log.v(TAG, "langTag:" + langTag);

            Log.v(TAG, "langTag2:" + Locale.getDefault().getDisplayLanguage());
            Log.v(TAG, "langTag3:" + Locale.getDefault().getDisplayName());
            Log.v(TAG, "langTag4:" + Locale.getDefault().getLanguage());
            Log.v(TAG, "langTag5:" + Locale.getDefault().getISO3Language());

            Log.v(TAG, "array:" + tradChineseSet.toArray());
            for (String k : tradChineseSet) {
                Log.v(TAG, "k:" + k);
            }

            // Sets are tried in order traditional Chinese, simplified Chinese, Japanese, Korean;
            // for example zh-Hant-TW gives tradChinese, zh-CN gives simpChinese, ko-KR gives
            // korean, and fr-FR or a tag carrying extensions falls through to English. The result
            // is not saved, so each call repeats this lookup until setUseLangId stores a value.
            if (tradChineseSet.contains(langTag)) {
                langId = LearnLangId.tradChinese;
                Log.v(TAG, "tradChinese");
            }
            else if (simpChineseSet.contains(langTag)) {
                langId = LearnLangId.simpChinese;
                Log.v(TAG, "simpChinese");
            }
            else if (japaneseSet.contains(langTag)) {
                langId = LearnLangId.japanese;
                Log.v(TAG, "japanese");
            }
            else if (koreanSet.contains(langTag)) {
                langId = LearnLangId.korean;
                Log.v(TAG, "korean");
            }
            else {
                langId = LearnLangId.english;
                Log.v(TAG, "english");
            }
        }

        return langId;
    }

    public void setCurrentPackageName(String packageName) {
        Log.v(TAG, "setCurrentPackageName:" + packageName);
        setValue("currentPackageName", packageName);
    }

    public String getCurrentPackageName() {
        // null when no package name has been set.
        String originPackageName = getString("currentPackageName");
        String packageName = originPackageName;

        Log.v(TAG, "getCurrentPackageName:"+packageName);

        return packageName;
    }

    public void setCurrentDisplayName(String displayName) {
        Log.v(TAG, "setCurrentDisplayName:" + displayName);
        setValue("currentDisplayName", displayName);
    }

    public String getCurrentDisplayName() {
        return getString("currentDisplayName");
    }

    public void setCurrentAppIcon(Drawable icon) {
        Log.v(TAG, "setCurrentAppIcon:" + icon);
        setValue("currentAppIcon", icon);
    }

    public Drawable getCurrentAppIcon() {
        return getDrawable("currentAppIcon");
    }



    /**
     * Reverses drawableToByte: the Base64 text decodes to PNG bytes, which BitmapFactory turns
     * into a bitmap wrapped in a BitmapDrawable. Null input, as from an unset key, yields null;
     * text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public synchronized Drawable byteToDrawable (String byteString) {

        if (byteString == null) {
            return null;
        }

        byte[] imageAsBytes = Base64.decode(byteString.getBytes(), Base64.DEFAULT);

        if (imageAsBytes != null) {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

            Drawable drawable = new BitmapDrawable(bitmap);

            return drawable;
        }
        else {
            return null;
        }
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap and returns that bitmap's PNG
     * as Base64 text, or null for null input.
     */
    public synchronized String drawableToByte(Drawable drawable) {

        if (drawable != null) {
            // Non-opaque drawables get ARGB_8888 to keep transparency, and opaque ones use RGB_565
            // at half the memory per pixel. An intrinsic width or height of -1, as drawables
            // without a natural size report, makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(

                    drawable.getIntrinsicWidth(),

                    drawable.getIntrinsicHeight(),

                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                            : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);

            // setBounds changes the caller's drawable; without it, draw would use whatever bounds
            // the drawable already had, which may be empty or sized for another view.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),

                    drawable.getIntrinsicHeight());

            drawable.draw(canvas);

            // This is only the starting buffer capacity, at four bytes per pixel: a 48 by 48 icon
            // reserves 9216 bytes, and the stream grows if the PNG output is larger.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;

            ByteArrayOutputStream out = new ByteArrayOutputStream(size);

            // PNG is lossless, so the quality value 100 has no effect, and transparency survives
            // the round trip.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            byte[] imageAsBytes = out.toByteArray();

            // DEFAULT inserts line breaks, which the DEFAULT decode in byteToDrawable accepts.
            String byteString = Base64.encodeToString(imageAsBytes, Base64.DEFAULT);


            return byteString;

        }
        else {
            return null;
        }


    }
}
