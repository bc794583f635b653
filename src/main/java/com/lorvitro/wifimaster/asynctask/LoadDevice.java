/*
 * Fetches the list of network client devices off the main thread while a loading dialog is shown.
 * The constructor creates and shows the dialog. doInBackground gets the list from
 * OtherUntil.getClientList, and onPostExecute cancels the dialog. A subclass that overrides
 * onPostExecute to use the result has to call super, or the dialog stays open.
 */
package com.lorvitro.wifimaster.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvitro.wifimaster.dialog.DialogLoading;
import com.lorvitro.wifimaster.item.ItemDevice;
import com.lorvitro.wifimaster.until.OtherUntil;

import java.util.ArrayList;

public class LoadDevice extends AsyncTask<Void, Void, ArrayList<ItemDevice>> {
    private DialogLoading dialogLoading;

    protected LoadDevice(Context context) {
        // The dialog appears as soon as the task is constructed, before execute is called.
        dialogLoading = new DialogLoading(context);
        dialogLoading.show();
    }

    @Override
    protected ArrayList<ItemDevice> doInBackground(Void... voids) {
        return OtherUntil.getClientList();
    }

    @Override
    protected void onPostExecute(ArrayList<ItemDevice> result) {
        super.onPostExecute(result);
        dialogLoading.cancel();
    }
}
