package com.melsavel.zedcomics.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.melsavel.zedcomics.model.PartnerField;
import com.santalu.maskara.MaskChangedListener;
import com.santalu.maskara.widget.MaskEditText;

/**
 * Watcher for a partner login field whose mask can change while typing (CPF to CNPJ). It keeps the
 * field, its partner field and the mask listener first set on it; the subclass switches masks in
 * beforeTextChanged and keeps its progress in sequence, alreadySetCPF and alreadySetCNPJ.
 */
public abstract class MyTextWatcher implements TextWatcher {

    protected final MaskEditText editText;

    protected final PartnerField partnerField;

    protected final MaskChangedListener maskListener;

    protected int sequence;

    protected boolean alreadySetCPF;

    protected boolean alreadySetCNPJ;

    public MyTextWatcher(MaskEditText editText, PartnerField partnerField, MaskChangedListener maskListener) {
        this.editText = editText;
        this.partnerField = partnerField;
        this.maskListener = maskListener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
