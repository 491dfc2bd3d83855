/*
 * Adapts TextWatcher to a single no-argument callback that fires from afterTextChanged.
 */
package com.common.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that tells its listener after every change of the text.
 */
public class EditChangedUtil implements TextWatcher {
    private final EditListener listener;

    public EditChangedUtil(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener gets neither the text nor the changed range, so it has to read the field
        // itself.
        listener.onChanged();
    }

    public interface EditListener {
        void onChanged();
    }
}
