/*
 * Shows a Glide-loaded bitmap and sets the ImageView's layout height so the image keeps its aspect
 * ratio at the view's current width.
 */
package cn.belletro.baseframe.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 显示图片，并按图片宽高比调整ImageView的高度
 */
public class BitmapHeightAdjustTarget extends ImageViewTarget<Bitmap> {
    private ImageView imageView;
    public BitmapHeightAdjustTarget(ImageView view) {
        super(view);
        this.imageView = view;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        float widthFloat = (float) ( 0.1*imageView.getWidth());
        float bitmapWidthFloat = (float) ( 0.1*width);
        // Height is bitmap height times view width over bitmap width, the 0.1 factors cancelling:
        // a 1080-wide view and a 540x300 bitmap give 108/54 = 2, height 600.
        int height = (int) (bitmap.getHeight()*(widthFloat/bitmapWidthFloat));
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
    }
}
