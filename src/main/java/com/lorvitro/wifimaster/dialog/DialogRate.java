/*
 * Shows a two-button rating prompt and keeps one boolean, under the key "rated" in the private
 * "rate" preferences file. show() never reads that flag itself, so skipping the prompt once the
 * user has rated is up to whoever calls checkRated(). The callback is the single way the caller
 * learns that the prompt was answered.
 */
package com.lorvitro.wifimaster.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks for a rating. Rating opens the app's store page and is remembered, so checkRated() is
 * true from then on. Both buttons end with the callback.
 */
public class DialogRate {
    private Context context;
    private DialogCallBack dialogCallBack;
    private SharedPreferences preferences;

    public DialogRate(Context context, DialogCallBack dialogCallBack) {
        this.context = context;
        this.dialogCallBack = dialogCallBack;
        // Opened once per instance; the "rated" key in this file is the only state that outlives
        // the dialog.
        preferences = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    public boolean checkRated() {
        // False until Rate has been pressed once, including on a fresh install where the key is
        // absent.
        return preferences.getBoolean("rated", false);
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply() writes to disk in the background, but the in-memory value
                        // changes at once, so checkRated() returns true straight away.
                        preferences.edit().putBoolean("rated", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        // Runs after the flag is stored and the store intent is sent.
                        dialogCallBack.callBack();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later stores nothing, so the next check still returns false and the
                        // prompt can appear again.
                        dialogCallBack.callBack();
                    }
                })
                .show();
    }

    public interface DialogCallBack {
        void callBack();
    }
}
