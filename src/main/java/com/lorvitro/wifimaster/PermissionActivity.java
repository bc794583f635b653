/*
 * Gates entry to MainActivity on runtime permissions. On API 23 and up it asks for read-storage
 * first and then coarse-location, one permission per request and both under request code 1. When
 * nothing is missing it opens MainActivity and finishes. Below API 23 it opens MainActivity at
 * once. A denial, an empty result or a different request code finishes the activity without
 * opening MainActivity.
 */
package com.lorvitro.wifimaster;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            check();
        } else {
            startAc();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void check() {
        // Only the first missing permission is requested. After it is granted, the callback calls
        // check again, which moves on to location.
        if (checkPer(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else if (checkPer(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            startAc();
        }
    }

    private void startAc() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing means Back from MainActivity does not land on this screen.
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPer(String per) {
        // A true result means the permission is still missing, not that it is held.
        return checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request gives empty results, so grantResults.length is checked before
        // index 0 is read.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                check();
        } else {
            finish();
        }
    }
}
