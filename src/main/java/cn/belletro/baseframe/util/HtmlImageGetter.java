/*
 * Supplies the drawables that Html uses for image tags, filling them in asynchronously.
 * getDrawable returns an empty ScaledBitmapDrawable at once, and Glide loads the picture in the
 * background. When the load completes, the callback scales the bitmap to availableWidth, stores it
 * in that drawable, sets its bounds and re-sets the TextView's text so the layout is measured
 * again with the real image size. The PhotoView and placeholder ImageView paths, and the decoding,
 * sampling and cropping helpers, are separate routes that share only availableWidth and the
 * context.
 */
package cn.belletro.baseframe.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.InputStream;
import java.net.URL;

import cn.belletro.baseframe.R;
import uk.co.senab.photoview.PhotoView;

/**
 * Html图片加载：使用Glide加载网络图片，并按可用宽度等比例缩放后显示
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView textView;//可以再网络加载完毕后再进行更新加载完的图片
    private PhotoView photoView;
    private TextView fallbackTextView;
    /**
     * Target width in pixels for every scaled image, for the drawable bounds and for draw(). It is
     * the screen width minus dp2px(36); for example, 1080 - 108 = 972 when dp2px(36) is 108.
     */
    private int availableWidth;
    private boolean heightApplied;//为true时才设置占位图高度并加载图片
    /**
     * Target of loadPlaceholder; its layout height is forced to 140dp before Glide loads into it.
     */
    private ImageView imageView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView=textView;
        // Computed once here, so a later change in screen width (for example, rotation) is not
        // reflected in scaling or drawing.
        availableWidth= context.getResources().getDisplayMetrics().widthPixels-DimensionUtil.dp2px(36);
    }


    @Override
    public Drawable getDrawable(String source) {
        // photoView is checked before textView, so when both are set the image goes to the
        // PhotoView and the returned drawable never receives a bitmap.
        if (photoView!=null){
            return createDrawable(source);
        }
        if (textView!=null){
            return createDrawable(source);
        }else if (fallbackTextView!=null){
            return new ScaledBitmapDrawable();
        }else {
            // This branch returns null, so Html gets no drawable for the tag and the image appears
            // only in imageView.
            loadPlaceholder(source);
            return null;
        }
    }

    /**
     * 设置缺省图片，等图片加载完成后，更新图片
     * @param source
     */
    private void loadPlaceholder(String source) {
        // Each time heightApplied is true, exactly one load is allowed; it is reset to false at
        // once, so repeated image tags do not reload into the same view.
        if (!heightApplied){
            return;
        }

        heightApplied=false;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height= DimensionUtil.dp2px(140);
        // default_placeholder is shown while loading and also replaces the image if the load
        // fails.
        Glide.with(context).load(source)
                .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder).error(R.drawable.default_placeholder)).into(imageView);
    }



    /**
     * 创建drawable,并对网络图片进行缩放，使其为正常比例
     * @param picSrc
     * @return
     */
    @SuppressLint("CheckResult")
    private Drawable createDrawable(final String picSrc){
        // Returned before Glide finishes, with no bitmap and zero bounds, so it takes no space and
        // draws nothing until onResourceReady fills it in.
        ScaledBitmapDrawable drawable=new ScaledBitmapDrawable();
        drawable.source=picSrc;

        LogUtil.INSTANCE.show("==================="+picSrc);
        // sizeMultiplier(0.5f) only affects the decoded size; the else branch below rescales the
        // result to availableWidth regardless.
        Glide.with(context)
                .asBitmap()
                .sizeMultiplier(0.5f)
                .load(picSrc)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                        if (photoView!=null){
                            // The PhotoView is made three screen heights tall and zoom is turned
                            // off. In this branch the drawable returned to Html is left empty.
                            photoView.getLayoutParams().height=context.getResources().getDisplayMetrics().heightPixels*3;
                            photoView.setZoomable(false);
                            photoView.setImageBitmap(bitmap);
                        }else {
                            Bitmap scaledBitmap = scaleBitmapToWidth(bitmap);
                            drawable.bitmap=scaledBitmap;
                            LogUtil.INSTANCE.show(new StringBuilder()
                                            .append("===========").append(scaledBitmap.getHeight())
                                            .append("================in").append(new BitmapDrawable(scaledBitmap).getIntrinsicHeight())
                                            .append("======zhuanhuan")
                                            .append(DimensionUtil.dp2px((float) new BitmapDrawable(scaledBitmap).getIntrinsicHeight()))
                                            .toString());
                            // The bounds give the ImageSpan its size. For example, a 486x300
                            // bitmap scaled to 972x600 gets bounds 0,0,972,600. Re-setting the
                            // TextView's text on the next line makes it lay out again; without
                            // that, the span keeps the zero size it had when first laid out.
                            drawable.setBounds(0,0,availableWidth,scaledBitmap.getHeight());
                            //刷新textview
                            textView.setText(textView.getText());
                        }
                    }
                });
        return drawable;
    }

    /**
     * 图片缩放
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap,int width, int height){
        //1.获取图片大小
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The smaller of the two ratios is applied to both axes, so the result fits inside width x
        // height and keeps its aspect ratio. For example, an 800x400 bitmap fitted into 400x400
        // gets ratios 0.5 and 1.0, so it uses 0.5 and becomes 400x200.
        float scaleWidth = width/(float)bitmapWidth;
        float scaleHeight = height/(float)bitmapHeight;
        scaleWidth = scaleHeight>scaleWidth?scaleWidth:scaleHeight;
        //2.取较小的缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);//等比例缩放

        return  Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }




    /**
     *
     * 图片处理
     * @param bitmap
     * @return
     */
    private Bitmap scaleBitmapToWidth(@NonNull Bitmap bitmap){
        // The memory figures are only logged; they do not affect the scale that is chosen.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager!=null){
            int memoryClass = activityManager.getMemoryClass();
            // Byte counts are divided by 1024*1024 to give megabytes.
            float maxMemory= (float) (Runtime.getRuntime().maxMemory()*1.0/(1024*1024));
            float totalMemory=(float)(Runtime.getRuntime().totalMemory()*1.0/(1024*1024));
            float freeMemory= (float) (Runtime.getRuntime().freeMemory()*1.0/(1024*1024));
            LogUtil.INSTANCE.show("最大内存------------"+ memoryClass+"\n"
                    +"最大内存------------"+maxMemory+"\n"
                    +"当前分配的总内存------------"+totalMemory+"\n"
                    +"剩余内存------------"+freeMemory,"imageGetter");
        }

        //1.获取图片大小
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Small images are scaled up too. For example, availableWidth 972 with a 486x300 bitmap
        // gives scale = 2.0, so the result is 972x600.
        float scale = availableWidth / (float)bitmapWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);//等比例缩放
        // The same factor on both axes keeps the aspect ratio, and large images shrink. For
        // example, a 1944x1200 bitmap with availableWidth 972 gets scale 0.5 and becomes 972x600.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }



    /**
     * 从网络流中获取优化后的bitmap图片对象
     * @param img
     * @return
     */
    private Bitmap downloadSampledBitmap(String img){
        // This is a two-pass decode. The first pass reads only the dimensions into options, and
        // the stream is opened a second time because the first decode consumed it. Any exception
        // from either URL stream or decode is printed, and the method returns null.
        try {
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;

            try (InputStream in = new URL(img).openStream()) {
                BitmapFactory.decodeStream(in,null,options);
            }
            // The requested height keeps the source aspect ratio at availableWidth. For example, a
            // 2000x1000 image with width 972 requests 972x486, and calculateInSampleSize returns
            // 2.
            options.inSampleSize=calculateInSampleSize(options,availableWidth
                    ,availableWidth*options.outHeight/options.outWidth);//希望的显示的大小  通过控制outHeight outWidth的比值来让图片显示时不会失真
            // ARGB_4444 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888.
            options.inPreferredConfig=Bitmap.Config.ARGB_4444;
            options.inPurgeable=true;
            options.inInputShareable=true;
            options.inJustDecodeBounds=false;

            try (InputStream in = new URL(img).openStream()) {
                return BitmapFactory.decodeStream(in,null,options);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 计算图片的缩放大小
     * @param options
     * @param reqWidth
     * @param reqHeigth
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeigth){
        // Returns 1 when the image already fits. Otherwise it takes the larger of the rounded
        // width and height ratios. For example, 3000x2000 against 972x648 gives round(3.09) = 3
        // for both, so the result is 3. An image only slightly larger can round to 1.
        int inSampleSize=1;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outWidth<=reqWidth&&outHeight<=reqHeigth){
            return inSampleSize;
        }
        int widthRadio=Math.round(outWidth*1.0f/reqWidth);
        int heightRadio=Math.round(outHeight*1.0f/reqHeigth);
        //取宽、高缩放比中较大的
        inSampleSize=Math.max(widthRadio,heightRadio);
        return inSampleSize;
    }








    /**
     * 从图像中间裁剪图像
     *
     * @param source
     * @param width
     * @param height
     * @return
     */
    private Bitmap centerCropBitmap(Bitmap source, int width, int height) {
        // Cuts the largest centered region that has the aspect ratio width:height, without
        // scaling, so the result has the requested proportions but not the requested pixel size.
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int clipWidth = 0;
        int clipHeight = 0;
        int clipLeft = 0;
        int clipTop = 0;
        // The ratios are compared as doubles so that integer division does not truncate them. For
        // example, a 1000x500 source with a 200x200 target gives 2.0 > 1.0, so clipWidth =
        // 200*500/200 = 500, clipLeft = 250, and the crop is 500x500 taken from x = 250.
        if((double) sourceWidth/sourceHeight > (double) width/height){
            clipWidth = width * sourceHeight / height;
            clipHeight = sourceHeight;
            if(sourceWidth > clipWidth){
                clipLeft = (sourceWidth - clipWidth) / 2;
            }
            // In this branch clipHeight equals sourceHeight, so clipTop stays 0.
            if(sourceHeight > clipHeight){
                clipTop = (sourceHeight - clipHeight) / 2;
            }
        }else{
            clipWidth = sourceWidth;
            clipHeight = height * sourceWidth / width;
            // In this branch clipWidth equals sourceWidth, so clipLeft stays 0.
            if(sourceWidth > clipWidth){
                clipLeft = (sourceWidth - clipWidth) / 2;
            }
            if(sourceHeight > clipHeight){
                clipTop = (sourceHeight - clipHeight) / 2;
            }
        }
        return Bitmap.createBitmap(source, clipLeft, clipTop, clipWidth,clipHeight, null, false);
    }


    /**
     * A non-static inner class, so draw() can read the outer availableWidth. Its bitmap stays null
     * until Glide's callback sets it.
     */
    class ScaledBitmapDrawable extends BitmapDrawable{
        private Bitmap bitmap;
        private String source;

        /**
         * 重写图片绘制
         * 绘制时将图片上移一段距离
         * @param canvas
         */
        @Override
        public void draw(Canvas canvas) {
            if (bitmap!=null){
                int drawWidth=availableWidth;
                int bitmapHeight = bitmap.getHeight();//图片的总高度
                //1.定义绘制区域
                Rect rawDrawBound=new Rect(0,0,drawWidth,bitmapHeight);
                // The first Rect selects the source area, which is the whole scaled bitmap because
                // its width already equals availableWidth. The second Rect is the destination. It
                // begins 12dp above the top and ends at bitmapHeight, so the picture is drawn 12dp
                // taller than the bitmap with its top raised above the bounds. For example, with
                // height 600 and dp2px(12) = 36, the destination is 636 pixels high.
                Rect originBitmapBound=new Rect(0,-DimensionUtil.dp2px(12),drawWidth,bitmapHeight);
                canvas.drawBitmap(bitmap,rawDrawBound,originBitmapBound,getPaint());
            }
        }
    }
}
