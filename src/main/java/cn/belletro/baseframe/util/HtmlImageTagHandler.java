/*
 * Turns images in Html output into tap targets that open MyImagePreviewActivity, paging through
 * every image URL seen so far. When handleTag receives an img tag, it finds the ImageSpan on the
 * last character of the output and adds an ImageClickSpan over that character; each such span
 * appends its URL to the shared imageUrls list. The two-argument constructor installs a touch
 * listener that records where the finger went down. A later click builds one ImageInfo per
 * collected URL using that point, and starts the preview at the index of the tapped URL.
 */
package cn.belletro.baseframe.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belletro.baseframe.widget.imagepick.MyImagePreviewActivity;

import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * @Description:
 * 为img标签设置点击事件，点击后打开图片预览，可浏览文章中所有的图片
 */

public class HtmlImageTagHandler implements Html.TagHandler {

    /**
     * Holds one entry per ImageClickSpan, in creation order. A duplicate URL is stored twice, and
     * indexOf in onClick then returns the position of its first occurrence.
     */
    private List<String> imageUrls=new ArrayList<>();
    private Activity activity;
    private TextView textView;
    /**
     * Set only by the listener in the two-argument constructor; with the one-argument constructor
     * both stay 0.
     */
    private int lastRawX,lastRawY;//手指按下时的屏幕坐标

    public HtmlImageTagHandler(Activity activity){
        this.activity=activity;
    }

    public HtmlImageTagHandler(Activity context, TextView textView) {
        this.activity=context;
        this.textView=textView;
        // The listener returns false, so the TextView still processes the touch normally,
        // including the span click that reads these coordinates.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){

                    lastRawX = (int) event.getRawX();
                    lastRawY= (int) event.getRawY();
                    LogUtil.INSTANCE.show(lastRawX+"============="+lastRawY,"point");
                }
                return false;
            }
        });
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        LogUtil.INSTANCE.show(tag+"------tag----","taghandler");
        //tag小写处理
        if (tag.toLowerCase(Locale.getDefault()).equals("img")){
            int len = output.length();
            // The image is expected to be the character just appended at the end of output. If no
            // ImageSpan covers that character, the array is empty and indexing [0] throws.
            ImageSpan[] imageSpans = output.getSpans(len - 1, len, ImageSpan.class);
            String imgUrl=imageSpans[0].getSource();
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the image character
            // is not covered by the click span.
            output.setSpan(new ImageClickSpan(activity,imgUrl),len-1,len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            LogUtil.INSTANCE.show(imgUrl+"------img----","taghandler");
        }
    }

    /**
     * A non-static inner class, so its constructor can add to the outer imageUrls and onClick can
     * read the recorded touch point.
     */
    private class ImageClickSpan extends ClickableSpan{
        private Activity activity;
        private String imageUrl;
        private ImageClickSpan(Activity activity, String imageUrl) {
            this.activity=activity;
            this.imageUrl=imageUrl;
            imageUrls.add(imageUrl);
        }
        @Override
        public void onClick(View widget) {
            // A null or empty URL makes the click do nothing.
            if (!TextUtils.isEmpty(imageUrl)){
                List<ImageInfo> imageInfo=new ArrayList<>();
                for (int i=0;i<imageUrls.size();i++){
                    ImageInfo info=new ImageInfo();
                    info.bigImageUrl=imageUrls.get(i);
                    info.thumbnailUrl=info.bigImageUrl;
                    info.imageViewX=lastRawX;
                    // Every item gets the same start point: the screen position of the last touch,
                    // with the y value shifted up by the status bar height.
                    info.imageViewY=lastRawY-InputUtil.getStatusBarHeight(activity);
                    imageInfo.add(info);
                }
                Intent intent=new Intent(activity, MyImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                //当前查看的开始位置
                bundle.putInt("CURRENT_ITEM", imageUrls.indexOf(imageUrl));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // Passing 0 and 0 turns off the default activity transition animation.
                activity.overridePendingTransition(0, 0);
            }
       }

    }
}
