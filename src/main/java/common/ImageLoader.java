/*
 * Downloads an image on a new thread for each call and posts the decoded bitmap back to the main
 * thread, where views may be touched. There is no cache or cancellation, so two loads into the
 * same view finish in whatever order their downloads do.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads an image URL on a background thread and sets it on the main thread. */
public class ImageLoader {
    public static void load(final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    try {
                        InputStream in = conn.getInputStream();
                        // decodeStream returns null for data it cannot decode; that null is still
                        // posted and clears the view's image.
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } finally {
                        // Disconnect runs even if reading fails. The exception then reaches the
                        // outer catch and nothing is posted.
                        conn.disconnect();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("ImageLoader", e);
                }
            }
        }).start();
    }
}
