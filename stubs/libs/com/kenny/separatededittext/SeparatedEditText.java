// Stand-in for SeparatedEditText (com.kenny.separatededittext): a code box; reports each change and the
// completed code once it reaches its maximum length (android:maxLength, 6 when not set).
package com.kenny.separatededittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class SeparatedEditText extends EditText {
    private TextChangedListener textChangedListener;
    // read from the layout: newer platforms give every EditText a default length filter
    private final int maxLength;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLength = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (textChangedListener == null) return;
                textChangedListener.textChanged(s);
                if (s.length() == maxLength) textChangedListener.textCompleted(s);
            }
        });
    }

    public void clearText() {
        setText("");
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public interface TextChangedListener {
        void textChanged(CharSequence changeText);

        void textCompleted(CharSequence text);
    }
}
