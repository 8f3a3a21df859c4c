// Stand-in for the device's screen capture (MediaProjection), which Robolectric, the app's host
// here, lacks: Robolectric shadows, registered in src/test/resources/robolectric.properties. The
// "screen" is the image file named by the system property gamelingo.screenImage. A virtual display
// on an ImageReader's surface mirrors it: the reader holds one frame, and once that frame is taken
// the screen refreshes, queueing the next one and telling the reader's listener a frame later.
// A frame shows the screen as it is when taken.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Shadows the screen-capture classes so that a projection's virtual display feeds the image reader
 * whose surface it was given, found through the shared surface-to-reader map. Each acquired frame
 * is the screen file decoded and scaled at that moment, and acquiring re-queues a frame and
 * notifies the listener later.
 */
public class ScreenCapture {
    public static final String SCREEN_IMAGE = "gamelingo.screenImage";

    private static final Map<Surface, ShadowScreenImageReader> readers = new HashMap<>();

    @Implements(MediaProjectionManager.class)
    public static class ShadowScreenMediaProjectionManager {
        @Implementation
        protected Intent createScreenCaptureIntent() {
            return new Intent("standin.SCREEN_CAPTURE");
        }

        /** As on a device: a projection only for a granted request. */
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            if (resultCode != Activity.RESULT_OK || resultData == null) return null;
            return Shadow.newInstanceOf(MediaProjection.class);
        }
    }

    @Implements(MediaProjection.class)
    public static class ShadowScreenMediaProjection {
        /**
         * The name, size, density, flags, callback and handler are ignored, unlike Android; the
         * frame size comes from the reader instead.
         */
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            VirtualDisplay display = Shadow.newInstanceOf(VirtualDisplay.class);
            ShadowScreenVirtualDisplay shadow = Shadow.extract(display);
            shadow.surface = surface;
            ShadowScreenImageReader reader = readers.get(surface);
            if (reader != null) {
                reader.mirrored = true;
                reader.refresh();
            }
            return display;
        }
    }

    @Implements(VirtualDisplay.class)
    public static class ShadowScreenVirtualDisplay {
        Surface surface;

        @Implementation
        protected Surface getSurface() {
            return surface;
        }

        @Implementation
        protected void release() {
            ShadowScreenImageReader reader = readers.get(surface);
            if (reader != null) reader.mirrored = false;
        }
    }

    @Implements(ImageReader.class)
    public static class ShadowScreenImageReader {
        @RealObject
        ImageReader realReader;
        private Surface surface;
        private boolean frameQueued;
        private ImageReader.OnImageAvailableListener listener;
        private Handler handler;
        boolean mirrored;

        @Implementation
        protected Surface getSurface() {
            if (surface == null) {
                surface = new Surface();
                readers.put(surface, this);
            }
            return surface;
        }

        /**
         * A null handler is kept as is, and refresh then posts to it, unlike Android, which falls
         * back to the calling thread's looper.
         */
        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Implementation
        protected Image acquireNextImage() {
            if (!frameQueued) return null;
            frameQueued = false;
            Image image = new ScreenImage(realReader.getWidth(), realReader.getHeight());
            refresh();
            return image;
        }

        @Implementation
        protected Image acquireLatestImage() {
            return acquireNextImage();
        }

        @Implementation
        protected void close() {
            readers.remove(surface);
            mirrored = false;
        }

        void refresh() {
            if (!mirrored) return;
            frameQueued = true;
            if (listener != null) {
                final ImageReader.OnImageAvailableListener l = listener;
                // A display refreshes about every frame, so the next frame comes a moment later.
                new Thread(() -> {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                    handler.post(() -> l.onImageAvailable(realReader));
                }).start();
            }
        }
    }

    /** One frame of the screen file, scaled to the display, as a single RGBA_8888 plane. */
    static class ScreenImage extends Image {
        private final int width;
        private final int height;
        private final ByteBuffer buffer;

        ScreenImage(int width, int height) {
            this.width = width;
            this.height = height;
            Bitmap screen = BitmapFactory.decodeFile(System.getProperty(SCREEN_IMAGE));
            Bitmap frame = Bitmap.createScaledBitmap(screen, width, height, true)
                    .copy(Bitmap.Config.ARGB_8888, false);
            buffer = ByteBuffer.allocate(width * height * 4);
            frame.copyPixelsToBuffer(buffer);
            buffer.rewind();
        }

        @Override
        public int getFormat() {
            return android.graphics.PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        /**
         * Timestamp, transform and scaling mode are fixed at zero here, unlike a device image.
         */
        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return width * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    buffer.rewind();
                    return buffer;
                }
            }};
        }

        /**
         * Frees nothing, so the planes stay readable after close, unlike Android.
         */
        @Override
        public void close() {
        }
    }
}
