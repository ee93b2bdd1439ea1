package layout.BackupPackage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import layout.Data;

/**
 * Fragment that signs in to Google, builds a Drive client for the app's hidden appDataFolder, and
 * backs up or restores the local database file named workout_db.
 */
public class Backup extends Fragment {

    /**
     * Must match the case in onActivityResult, or the sign-in result is ignored.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    private static final String TAG = "MainActivity";
    View myView;
    Button buttonConnectToGoogleDrive,buttonBackupToGoogleDrive,buttonRestoreFromGoogleDrive;
    private DriveServiceHelper mDriveServiceHelper;
    final String DATABASE_NAME = "workout_db";

    Drive googleDriveService;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.backup)); // Change title.
        myView = inflater.inflate(R.layout.fragment_backup, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity)); // Background

        // OnClickListener for buttons.
        myView.findViewById(R.id.buttonConnectToGoogleDrive).setOnClickListener(view -> { requestSignIn(); });
        // The buttons are live before sign-in; backup and restore show a toast until
        // mDriveServiceHelper is set.
        myView.findViewById(R.id.buttonBackupToGoogleDrive).setOnClickListener(view -> { backupToDrive(); });
        myView.findViewById(R.id.buttonRestoreFromGoogleDrive).setOnClickListener(view -> { restoreDbFromDrive(); });
        // Set buttons.
        buttonConnectToGoogleDrive = myView.findViewById(R.id.buttonConnectToGoogleDrive);
        buttonBackupToGoogleDrive = myView.findViewById(R.id.buttonBackupToGoogleDrive);
        buttonRestoreFromGoogleDrive = myView.findViewById(R.id.buttonRestoreFromGoogleDrive);
        // Set color of text.
        TextView connect = myView.findViewById(R.id.connectGoogleDriveLabel);
        TextView backup = myView.findViewById(R.id.backupGoogleDriveLabel);
        TextView restore = myView.findViewById(R.id.restoreGoogleDriveLabel);
        connect.setTextColor(Data.color);
        backup.setTextColor(Data.color);
        restore.setTextColor(Data.color);

        return myView;
    }

    /**
     * Delete all files from google drive. (Actually we have saved only database in google drive,
     * so in this case we need to delete only database)
     * @throws IOException
     */
    public void deleteFileFromDrive() throws IOException {
        // Stays null until sign-in succeeds, so this does nothing before then.
        if(googleDriveService != null) {
            // Lists only appDataFolder, the space the DRIVE_APPDATA scope grants. At most 10 files
            // are listed and deleted per call.
            FileList result = googleDriveService.files().list()
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageSize(10)
                    .execute();
            List<File> files = result.getFiles();
            for (File file : files) {
                // Synchronous network call, so this method must run off the main thread, as
                // backupToDrive does.
                googleDriveService.files().delete(file.getId()).execute();
            }
        }
    }

    /**
     * Create new database.
     */
    public void createDataBase(){
        // Querying through DatabaseHelper is relied on to create the database file. Callers
        // recheck exists() afterwards.
        DatabaseHelper db = new DatabaseHelper(getActivity());
        db.getData(DatabaseHelper.getTABLE_NAME_HISTORY());
    }

    /**
     * Backup database to google drive.
     */
    public void backupToDrive(){
        if(mDriveServiceHelper != null){
            // Disabled to prevent overlapping backup or restore runs. They are re-enabled when the
            // save ends.
            buttonConnectToGoogleDrive.setEnabled(false);
            buttonBackupToGoogleDrive.setEnabled(false);
            buttonRestoreFromGoogleDrive.setEnabled(false);
            // Run this task in new thread, because users can backup big databases and it can take a lot of time.
            // So we need to make new thread, and for this i use Runnable.
            Runnable runnable = () ->{
                // Old copies are removed first. Restore downloads every listed file over the same
                // local path, so one stored copy keeps the result unambiguous.
                try {
                    // Delete all files from google drive (In this case delete only database from google drive).
                    deleteFileFromDrive();
                    // Save file to google drive.
                    // First we need to get database from current device (get database from path to application in android file system).
                    String pathToCurrentDatabase = getContext().getDatabasePath(DATABASE_NAME).toString();
                    // If database not exist, create new database.
                    java.io.File fileFromCurrentDevice = new java.io.File(pathToCurrentDatabase);
                    // The file may still be missing after createDataBase, hence the second
                    // exists() check below.
                    if(!fileFromCurrentDevice.exists())
                        createDataBase();
                    // Continue
                    if(fileFromCurrentDevice.exists()) {
                        // Same name and appDataFolder parent that deleteFileFromDrive lists, so
                        // the next backup deletes this copy.
                        File metadata = new File()
                                .setName(DATABASE_NAME)
                                .setParents(Collections.singletonList("appDataFolder"));
                        java.io.File filePath = new java.io.File(pathToCurrentDatabase);
                        FileContent content = new FileContent("application/backup", filePath);
                        if (mDriveServiceHelper != null) {
                            mDriveServiceHelper.saveFile(metadata, content)
                                    .addOnSuccessListener(result -> {
                                        // getContext() returns null once the fragment is detached,
                                        // so the toast is shown only while attached.
                                        if (isAdded()) {
                                            Toast.makeText(getContext(), getResources().getString(R.string.successfullyBackupToGoogleDrive), Toast.LENGTH_SHORT).show();
                                            // View changes are posted to the UI thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    buttonConnectToGoogleDrive.setEnabled(true);
                                                    buttonBackupToGoogleDrive.setEnabled(true);
                                                    buttonRestoreFromGoogleDrive.setEnabled(true);
                                                }
                                            });
                                        }
                                    })
                                    .addOnFailureListener(exception -> {
                                        Log.e(TAG, "Unable to save file via REST.", exception);
                                        driveFailed(R.string.unable_to_create_backup);
                                    });
                        }
                    } else {
                        driveFailed(R.string.database_not_exist);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    driveFailed(R.string.connectionToGoogleDriveFailed);
                }
            };
            // Drive execute() calls do network I/O, which Android rejects on the main thread.
            new Thread(runnable).start();
        } else {
            Toast.makeText(getContext(),getContext().getString(R.string.connectionToGoogleDriveFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restore database from google drive.
     */
    public void restoreDbFromDrive(){
        if(mDriveServiceHelper != null) {
            buttonConnectToGoogleDrive.setEnabled(false);
            buttonBackupToGoogleDrive.setEnabled(false);
            buttonRestoreFromGoogleDrive.setEnabled(false);
            // Get all files from google drive.
            mDriveServiceHelper.queryFiles()
                    .addOnSuccessListener(fileList -> {
                        // Backup leaves a single file in appDataFolder, so this normally runs
                        // once. Each file gets its own download thread.
                        for (File file : fileList.getFiles()) {
                            String fileId = file.getId();
                            ByteArrayOutputStream download = new ByteArrayOutputStream();
                            try {
                                mDriveServiceHelper.openFile(fileId, download);
                                // Download file.
                                Runnable runnable = () -> {
                                    try {
                                        // Blocking download into this file's own stream.
                                        googleDriveService.files().get(fileId).executeMediaAndDownloadTo(download);
                                        // Restore database on current device.
                                        restoreDb(download);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        driveFailed(R.string.connectionToGoogleDriveFailed);
                                    }
                                };
                                // Network download kept off the main thread.
                                new Thread(runnable).start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .addOnFailureListener(exception -> {
                        Log.e(TAG, "Unable to query files.", exception);
                        driveFailed(R.string.connectionToGoogleDriveFailed);
                    });
        } else {
            Toast.makeText(getContext(),getContext().getString(R.string.connectionToGoogleDriveFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restore database on current device.
     * @param outputStream - File from google drive.
     */
    public synchronized void restoreDb(ByteArrayOutputStream outputStream){
        // A null stream returns without re-enabling the buttons.
        if(outputStream != null) {
            // The whole backup is held in memory and copied out of the byte array.
            InputStream inputStreamTmp = new ByteArrayInputStream(outputStream.toByteArray()); // Convert ByteArrayOutputStream to InputStream.

            // Save it on file system.
            String pathToCurrentDatabase = getContext().getDatabasePath(DATABASE_NAME).toString();

            // Check that database exist. If database not exist, create new database.
            java.io.File fileFromCurrentDevice = new java.io.File(pathToCurrentDatabase);
            // Writing happens only if the file exists, so a missing database is created first and
            // then overwritten.
            if(!fileFromCurrentDevice.exists())
                createDataBase();

            if(fileFromCurrentDevice.exists()) { // Check that database was created.
                // FileOutputStream truncates the existing database and replaces it byte for
                // byte with the downloaded copy; restores run one at a time.
                try (OutputStream outputStreamTmp = new FileOutputStream(pathToCurrentDatabase)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1024-byte chunks until read returns -1. A 2500-byte backup is
                    // written as 1024, 1024 and 452 bytes.
                    while ((read = inputStreamTmp.read(buffer)) > 0) {
                        outputStreamTmp.write(buffer, 0, read);
                    }
                    outputStreamTmp.flush();
                    outputStream.close();
                    // Runs on a download thread, so UI updates are posted to the UI thread, while
                    // the screen is still shown.
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonConnectToGoogleDrive.setEnabled(true);
                            buttonBackupToGoogleDrive.setEnabled(true);
                            buttonRestoreFromGoogleDrive.setEnabled(true);
                            Toast.makeText(getContext(), getContext().getString(R.string.successfullyRestoredFromGoogleDrive), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    driveFailed(R.string.unable_to_import_database);
                } catch (IOException e) {
                    e.printStackTrace();
                    driveFailed(R.string.unable_to_import_database);
                }
            }
        }
    }

    /**
     * Gives the buttons back after a failed backup or restore and says so, while the screen is
     * still shown. Safe to call from any thread.
     */
    private void driveFailed(int message) {
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(() -> {
            buttonConnectToGoogleDrive.setEnabled(true);
            buttonBackupToGoogleDrive.setEnabled(true);
            buttonRestoreFromGoogleDrive.setEnabled(true);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Handles result of {@code startActivityForResult}.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request is handled here; every result still reaches super.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A cancelled or failed sign-in leaves the Drive service null, and the buttons
                // keep showing the connection toast.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleSignInResult(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a sign-in activity.
     */
    private void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");
        // DRIVE_APPDATA limits access to the app's hidden folder. It must match the scope given to
        // the credential in handleSignInResult.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(getContext(), signInOptions);
        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * Handles the {@code result} of a completed sign-in activity initiated from {@link #requestSignIn()}.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {
                    Log.d(TAG, "Signed in as " + googleAccount.getEmail());

                    // Use the authenticated account to sign in to the Drive service.
                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(
                                    getContext().getApplicationContext(), Collections.singleton(DriveScopes.DRIVE_APPDATA));
                    // Binds the OAuth credential to the account that just signed in.
                    credential.setSelectedAccount(googleAccount.getAccount());
                    // Used directly by the delete and download calls, and wrapped by
                    // DriveServiceHelper for save, query and open.
                    googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setApplicationName("Drive API Migration")
                                    .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                                    .build();

                    // Its instantiation is required before handling any onClick actions.
                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                    if(mDriveServiceHelper != null){
                        Toast.makeText(getContext(), getContext().getString(R.string.successfullyConnectedToGoogleDrive), Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(exception -> Log.e(TAG, "Unable to sign in.", exception));
    }
}
