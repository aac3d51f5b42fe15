// Stand-in for XPopup (com.lxj.xpopup): a full-screen viewer for one image; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    private final Object url;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
        super(context);
        this.url = url;
        this.imageLoader = imageLoader;
    }

    @Override
    int getWindowHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate() {
        setBackgroundColor(Color.BLACK);
        // Unlike XPopup's viewer, with its paged, pinch-zoomable images, this stub shows one image
        // fit-centred without zoom.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (imageLoader != null) imageLoader.loadImage(0, url, imageView);
        imageView.setOnClickListener(v -> dismiss());
    }
}
