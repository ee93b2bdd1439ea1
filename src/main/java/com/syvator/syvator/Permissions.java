package com.syvator.syvator;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Requests storage access at runtime.
 */
public class Permissions {
/**
 * Callers compare this code in onRequestPermissionsResult to recognise the storage request.
 */
public static final int REQUEST_CODE_PERMISSIONS = 2;
    // Storage Permissions
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks if the app has permission to read and write device storage.
     *
     * If the app does not have permission then the user will be prompted to grant permissions.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write and read permission
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read and write are checked separately; either one missing triggers the request.
        int permissionRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);


        // Both permissions are requested together; the result arrives asynchronously in the
        // activity's permission callback.
        if (permissionWrite != PackageManager.PERMISSION_GRANTED
                || permissionRead != PackageManager.PERMISSION_GRANTED
                ) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_CODE_PERMISSIONS
            );
        }
    }

}
