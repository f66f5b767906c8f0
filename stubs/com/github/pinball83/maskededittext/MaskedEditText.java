// Stand-in for pinball83 MaskedEditText (com.github.pinball83:masked-edittext): not served by the registry (see README).
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.santalu.maskara.Mask;
import com.santalu.maskara.MaskChangedListener;
import com.santalu.maskara.MaskStyle;

/**
 * An EditText that, when the layout gives app:met_mask (e.g. "(__) _____-____", '_' a slot for
 * one letter or digit), lays the input into that mask as it is typed. getUnmaskedText() is the
 * text without the mask: its letters and digits.
 */
public class MaskedEditText extends AppCompatEditText {

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = getResources().getIdentifier("met_mask", "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        String mask = array.getString(0);
        array.recycle();
        if (mask != null) {
            addTextChangedListener(new MaskChangedListener(new Mask(mask, '_', MaskStyle.PERSISTENT)));
        }
    }

    public String getUnmaskedText() {
        StringBuilder unmasked = new StringBuilder();
        CharSequence text = getText();
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                unmasked.append(text.charAt(i));
            }
        }
        return unmasked.toString();
    }
}
