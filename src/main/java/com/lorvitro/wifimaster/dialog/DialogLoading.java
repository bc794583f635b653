/*
 * A plain dialog whose only content is a default, indeterminate progress spinner built in code.
 */
package com.lorvitro.wifimaster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class DialogLoading extends Dialog {
    public DialogLoading(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
