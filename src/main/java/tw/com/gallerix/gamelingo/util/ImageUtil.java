/*
 * Bitmap helpers for screen-capture frames and color sampling. convertImageToBitmap turns an
 * Image's first plane into a Bitmap. The color methods read a single pixel, a per-channel average
 * or a Palette dominant swatch. cropBitmap cuts out a region, and get64BaseImage encodes a bitmap
 * as Base64 PNG text.
 */
package tw.com.gallerix.gamelingo.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.Image;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ImageUtil {

    private static String TAG = "ImageUtil";

    public static Bitmap convertImageToBitmap(Image image) {
        ByteBuffer buffer;
        int rowStride;
        int pixelStride;

        Log.v(TAG, "image.getHeight:" + image.getHeight());
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        buffer = planes[0].getBuffer();
        rowStride = planes[0].getRowStride();
        pixelStride = planes[0].getPixelStride();
        // Rows can carry padding beyond the visible pixels. For example, width 1080, pixelStride 4
        // and rowStride 4352 give paddingRow 32 and bitmapWidth 1088. That makes the ARGB_8888
        // bitmap's row length match the buffer's row length, and the final createBitmap crops the
        // padding columns away.
        int paddingRow = rowStride - pixelStride * width;
        int bitmapWidth = width + paddingRow / pixelStride;
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    public static int getColor(ImageView imageView, int x, int y){
        // Assumes the view currently shows a BitmapDrawable; x and y are bitmap coordinates, not
        // view coordinates.
        Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        int color = bitmap.getPixel(x, y);
        int redValue = Color.red(color);
        int blueValue = Color.blue(color);
        int greenValue = Color.green(color);
        Log.v(TAG, "redValue:"+redValue);
        Log.v(TAG, "blueValue:"+blueValue);
        Log.v(TAG, "greenValue:"+greenValue);
        // Rebuilding the color from three channels drops alpha, so the result is always opaque.
        // For example, a pixel 0x80FF0000 comes back as 0xFFFF0000.
        color = Color.rgb(redValue, greenValue, blueValue);
        Log.v(TAG, "color:"+color);
        return color;
    }

    /**
     * Returns 0 for a null bitmap; otherwise it returns the integer mean of each channel, with
     * alpha forced to 255 when the bitmap has no alpha. For example, two pixels with red values 10
     * and 21 give red 15, because integer division truncates.
     */
    public static int getAverageColor(Bitmap bitmap){
        if(bitmap==null) return 0;
        int redBucket = 0;
        int greenBucket = 0;
        int blueBucket = 0;
        int alphaBucket = 0;

        boolean hasAlpha = bitmap.hasAlpha();
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        for (int y = 0, h = bitmap.getHeight(); y < h; y++)
        {
            for (int x = 0, w = bitmap.getWidth(); x < w; x++)
            {
                int color = pixels[x + y * w]; // x + y * width
                redBucket += (color >> 16) & 0xFF; // Color.red
                greenBucket += (color >> 8) & 0xFF; // Color.green
                blueBucket += (color & 0xFF); // Color.blue
                // The unsigned shift keeps alpha in 0..255; a signed shift would turn values above
                // 127 negative.
                if (hasAlpha) alphaBucket += (color >>> 24); // Color.alpha
            }
        }

        return Color.argb(
                (hasAlpha) ? (alphaBucket / pixelCount) : 255
                , redBucket / pixelCount
                , greenBucket / pixelCount
                , blueBucket / pixelCount);
    }

    public static int getDominantColor(Bitmap bitmap, boolean isBodyText){
        // The body-text branch returns the dominant swatch's text color meant to be readable on
        // it; the other branch returns the swatch's own color.
        Palette palette = Palette.from(bitmap).generate();

        int color = bitmap.getPixel(0,0);
        if(isBodyText){
            color = palette.getDominantSwatch().getBodyTextColor();
        }else{
            color = palette.getDominantSwatch().getRgb();
        }

        return color;
    }

    public static Bitmap cropBitmap(Bitmap source, int startX, int startY, int width, int height){
        // The region must lie inside source, otherwise createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(source, startX, startY, width, height);
    }

    public static String get64BaseImage(Bitmap bm){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // Base64.DEFAULT inserts line breaks into the output.
        String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.DEFAULT);
        return encoded;
    }
}
