// Stand-in for maskara (com.santalu:maskara): not served by the registry (see README).
package com.santalu.maskara;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Re-lays the field's letters and digits into the mask after each change and keeps the cursor
 * after the input typed so far. Erasing only mask characters (e.g. backspace over "-") erases the
 * letter or digit before them instead. The mask characters are laid in past the field's input
 * filters (a number field's key listener would drop them).
 */
public class MaskChangedListener implements TextWatcher {

    private final Mask mask;
    private String unMasked = "";
    private boolean formatting;
    private int removedInputs = -1;
    private int changeStart;
    private int changeEnd;
    private int removedLength;

    public MaskChangedListener(Mask mask) {
        this.mask = mask;
    }

    public String getUnMasked() {
        return unMasked;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if (!formatting) {
            removedInputs = countInputs(text, start, start + count);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (!formatting) {
            changeStart = start;
            changeEnd = start + count;
            removedLength = before;
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting) {
            return;
        }
        StringBuilder input = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (mask.isInput(text.charAt(i))) {
                input.append(text.charAt(i));
            }
        }
        int inputsBeforeCursor = countInputs(text, 0, Math.min(changeEnd, text.length()));
        if (removedLength > 0 && changeEnd == changeStart && removedInputs == 0 && inputsBeforeCursor > 0) {
            input.deleteCharAt(--inputsBeforeCursor);
        }
        removedInputs = -1;
        int slots = mask.slotCount();
        unMasked = input.length() > slots ? input.substring(0, slots) : input.toString();
        String masked = mask.apply(unMasked);
        if (!masked.contentEquals(text)) {
            formatting = true;
            InputFilter[] filters = text.getFilters();
            text.setFilters(new InputFilter[0]);
            text.replace(0, text.length(), masked);
            text.setFilters(filters);
            formatting = false;
            int cursor = mask.cursorAfter(Math.min(inputsBeforeCursor, unMasked.length()));
            Selection.setSelection(text, Math.min(cursor, text.length()));
        }
    }

    private int countInputs(CharSequence text, int start, int end) {
        int count = 0;
        for (int i = start; i < end; i++) {
            if (mask.isInput(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }
}
