/*
 * Builds a sure/cancel dialog whose message is a privacy prompt with two clickable, colored
 * titles. initDefaultLayout() swaps in the privacy layout through the base initLayout(), widens
 * the container, then marks each title found in the message string with a caller-supplied
 * ColoredLinkSpan and a color span.
 */
package cn.belletro.baseframe.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;

import cn.belletro.baseframe.R;
import cn.belletro.baseframe.util.InputUtil;

/**
 * Use setLinkSpans(). The layout is built there, after the spans are stored, because
 * initDefaultLayout() applies userSpan and policySpan.
 */
public class PrivacyPolicyDialog extends SureCancelDialogBuilder {
    /**
     * Click handler for the user agreement title, read only when initDefaultLayout() runs.
     */
    ColoredLinkSpan userSpan;
    ColoredLinkSpan policySpan;

    public PrivacyPolicyDialog(Context context) {
        super(context);

    }
    public SureCancelDialogBuilder setLinkSpans(ColoredLinkSpan userSpan, ColoredLinkSpan policySpan){
        this.userSpan = userSpan;
        this.policySpan = policySpan;
        return initDefaultLayout();
    }
    @Override
    public SureCancelDialogBuilder initDefaultLayout(){
        SureCancelDialogBuilder dialogBuilder = super.initLayout(R.layout.dialog_privacy_policy);
        // Width is 600/750 of the screen, multiplied first so integer division loses less: a 1080
        // px screen gives 1080*600/750 = 864 px, wider than the base builder's 560/750.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                InputUtil.getScreenWidth()*600/750,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        String allText = context.getString(R.string.dialog_alert_privacy_policy1);
        SpannableStringBuilder style=new SpannableStringBuilder(allText);
        String policyTitle = "《柳淘隐私政策》";
        int policyStart = context.getString(R.string.dialog_alert_privacy_policy1).indexOf(policyTitle);
        // indexOf returns -1 when the title is absent; any result not above 0 is replaced by 1 so
        // setSpan is not given a negative start.
        policyStart = policyStart > 0 ? policyStart : 1;
        // make the policy title clickable and colored
        style.setSpan(policySpan, policyStart, policyStart + policyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_color_true)),
                policyStart, policyStart + policyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The user agreement title gets userSpan the same way.
        String userTitle = "《柳淘用户协议》";
        int userStart = allText.indexOf(userTitle);
        userStart = userStart > 0 ? userStart : 1;
        style.setSpan(userSpan, userStart, userStart + userTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_color_true)),
                userStart, userStart + userTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // initLayout() leaves the message view's visibility as the layout declares it, so it is
        // shown here; the LinkMovementMethod set below is what turns touches on the text into
        // ClickableSpan clicks.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(style);
        messageView.setEnabled(true);
        //设置文本内容的移动方法
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return dialogBuilder;
    }

    /**
     * Base for the two link spans: subclasses supply onClick, and drawing uses a fixed color with
     * no underline.
     */
    public static abstract class ColoredLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4c90f9"));
            ds.setUnderlineText(false); //去除超链接的下划线
        }
    }
}
