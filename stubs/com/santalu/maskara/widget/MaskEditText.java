// Stand-in for maskara (com.santalu:maskara): not served by the registry (see README).
package com.santalu.maskara.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.santalu.maskara.MaskChangedListener;

/**
 * A text field that holds one MaskChangedListener at a time: adding another replaces the previous
 * one. getText() is the masked text, getUnMasked() the letters and digits typed into the mask.
 */
public class MaskEditText extends TextInputEditText {

    private MaskChangedListener maskChangedListener;

    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof MaskChangedListener) {
            if (maskChangedListener != null) {
                super.removeTextChangedListener(maskChangedListener);
            }
            maskChangedListener = (MaskChangedListener) watcher;
        }
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watcher == maskChangedListener) {
            maskChangedListener = null;
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * "" when no mask is set.
     */
    public String getUnMasked() {
        return maskChangedListener == null ? "" : maskChangedListener.getUnMasked();
    }
}
