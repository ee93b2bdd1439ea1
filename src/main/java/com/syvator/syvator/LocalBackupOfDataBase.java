package com.syvator.syvator;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import layout.Data;

/**
 * Copies of the database in a folder of the external storage named after the app: a backup is a
 * new copy named by its date and time, a restore reads back the copy that the user picks.
 */
public class LocalBackupOfDataBase {
    private final Activity activity;

    public LocalBackupOfDataBase(Activity activity) {
        this.activity = activity;
    }

    public void performBackup(DatabaseHelper db, String outFileName) {
        File folder = new File(outFileName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        db.backup(outFileName + "workout_db_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()));
    }

    public void performRestore(DatabaseHelper db) {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                + activity.getString(R.string.app_name));
        String[] names = folder.list();
        if (names == null || names.length == 0) {
            Toast.makeText(activity, activity.getString(R.string.no_backup), Toast.LENGTH_LONG).show();
            return;
        }
        // Newest first: the names end with the date and time of the backup
        Arrays.sort(names, Collections.reverseOrder());
        new AlertDialog.Builder(activity, Data.themeResId)
                .setTitle(activity.getString(R.string.restore))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        db.importDB(new File(folder, names[which]).getPath());
                    }
                })
                .setNegativeButton(activity.getString(R.string.btn_cancel), null)
                .show();
    }
}
