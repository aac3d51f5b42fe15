/*
 * One ImageLoader for the whole process, kept in a static field and set and read through static
 * methods; it stays null until setImageLoader is called.
 */
package cn.belletro.baseframe.widget.imagepick;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Holds the app-wide loader that nine-grid cells (MyNineGridViewWrapper) are drawn with. */
public class MyNineGridView {
    /**
     * Static, so a single loader serves every caller, and each setImageLoader call replaces the
     * previous one.
     */
    private static ImageLoader imageLoader;

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** Loads at the given size (0 = the view's size). */
        void onDisplayImage(Context context, ImageView imageView, String url, int width, int height);

        Bitmap getCacheImage(String url);
    }
}
