package com.lorvitro.wifimaster.until;

import android.os.AsyncTask;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.List;

/**
 * Reads the running app processes in the background and hands them to the listener on the
 * main thread.
 */
public class AndroidAppProcessLoader extends AsyncTask<Void, Void, List<AndroidAppProcess>> {
    private Listener listener;

    public AndroidAppProcessLoader(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected List<AndroidAppProcess> doInBackground(Void... voids) {
        return AndroidProcesses.getRunningAppProcesses();
    }

    @Override
    protected void onPostExecute(List<AndroidAppProcess> processes) {
        listener.onComplete(processes);
    }

    public interface Listener {
        void onComplete(List<AndroidAppProcess> processes);
    }
}
