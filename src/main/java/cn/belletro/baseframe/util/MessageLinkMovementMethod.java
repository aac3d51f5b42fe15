/*
 * Extends LinkMovementMethod so that a tap on a span of one chosen class is sent to a Handler as a
 * message instead of being treated only as a link press. onTouchEvent remembers the ACTION_DOWN
 * point in instance fields and compares it with the ACTION_UP point, so each TextView needs its
 * own instance and a down event must come before the matching up event. On a tap, it maps the up
 * point to a text offset, selects the first matching span, and sends a what = 200 Message whose
 * MessageSpan carries the tapped spans, all spans of that class, and the TextView. Any other touch
 * goes to LinkMovementMethod.
 */
package cn.belletro.baseframe.util;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.belletro.baseframe.bean.MessageSpan;

/**
 * @Description: 将带有spannable的textview使用linkMovementMethod代替，
 *               点击到指定类型的span时，将消息交给handler处理
 */

public class MessageLinkMovementMethod extends LinkMovementMethod {

    /**
     * This handler must be non-null whenever a matching span can be tapped, because obtainMessage
     * is called on it directly.
     */
    private Handler handler=null;
    //手指按下时的点
    private int downX;//按下时的X位置
    private int downY;//按下时的y位置
    private int upX;//抬起时的X位置
    private int upY;
    /**
     * Passed as the kind argument to getSpans, so only spans of this class (or its subclasses) are
     * reported.
     */
    private  Class spanType=null;

    /**
     * Each getInstance call makes a new instance, so a TextView already using one keeps its own
     * handler and spanType.
     */
    public static MovementMethod getInstance( Handler msgHandler,Class spanType) {
        MessageLinkMovementMethod method = new MessageLinkMovementMethod();
        method.handler = msgHandler;
        method.spanType=spanType;
        return method;
    }

    /**
     * 按下时和抬起时的位置相差小于10像素时，
     * 查找抬起位置处的span，找到则将消息传给handler处理
     * @param widget
     * @param buffer
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action=event.getAction();
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            //获取手指按下时的点
            downX= (int) event.getX();
            downY= (int) event.getY();
        }
        if (event.getAction()==MotionEvent.ACTION_UP){
            // A tap means both axes moved less than 10 pixels. For example, a press at (100, 50)
            // released at (108, 44) moves 8 and 6 pixels and counts as a tap; a release at (112,
            // 50) moves 12 pixels and falls through to super.
            upX= (int) event.getX();
            upY= (int) event.getY();
            //如果手指按下时和抬起时的位置不一致则不设置,这样不需要考虑复制or长按需要停多久的问题了
            if (Math.abs(downX-upX)<10&&Math.abs(downY-upY)<10){
                //偏移量是需要的  类似于偏差
                upX-=widget.getTotalPaddingLeft();
                // These steps convert view coordinates into layout coordinates. For example, an up
                // y of 200 with total top padding 16 and scrollY 300 becomes 484.
                upY-=widget.getTotalPaddingTop();
                upX+=widget.getScrollX();
                upY+=widget.getScrollY();

                Layout layout=widget.getLayout();
                // getLineForVertical and getOffsetForHorizontal resolve to the nearest line and
                // character, so a tap past the end of a line maps to that line's nearest offset.
                int line=layout.getLineForVertical(upY);
                int off= layout.getOffsetForHorizontal(line,upX);

                Object[] scaleSpan= buffer.getSpans(off, off,spanType);
                //得到所有的span 对象
                Object[] all = buffer.getSpans(0, buffer.length(),spanType);

                if (scaleSpan.length!=0){
                    // Only the first matching span is selected. canSelectArbitrarily returning
                    // true lets this selection show on text that is not editable.
                    Selection.setSelection(buffer,buffer.getSpanStart(scaleSpan[0]),buffer.getSpanEnd(scaleSpan[0]));
                    MessageSpan messageSpan = new MessageSpan();
                    //先通过span得到所有的span对象 obj是点击的对象 view是用来展示选中的view
                    messageSpan.setObjAll(all);
                    messageSpan.setObj(scaleSpan);
                    messageSpan.setView(widget);

                    Message message = handler.obtainMessage();
                    message.obj = messageSpan;
                    // 200 is the message code the receiving Handler must check for.
                    message.what = 200;
                    message.sendToTarget();
                    // Returning true consumes the up event, so LinkMovementMethod does not also
                    // fire a ClickableSpan at the same spot.
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        // Returning false leaves every key-up event unhandled by this method.
        return false;
    }
}
