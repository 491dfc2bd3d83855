/*
 * Single-method callback the dialogs here use to pass on a button's click.
 */
package com.module.main.view.view;

import android.view.View;

public interface DialogListener {
    void onClick(View view);
}
