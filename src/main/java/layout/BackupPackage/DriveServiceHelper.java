package layout.BackupPackage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs Backup's Drive calls on a background executor and hands their results back as Tasks.
 */
public class DriveServiceHelper {
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    public Task<File> saveFile(File metadata, FileContent content) {
        return Tasks.call(mExecutor, () -> mDriveService.files().create(metadata, content).setFields("id, name").execute());
    }

    /**
     * The files of the app's own hidden folder, the only space that the DRIVE_APPDATA scope reaches.
     */
    public Task<FileList> queryFiles() {
        return Tasks.call(mExecutor, () -> mDriveService.files().list()
                .setSpaces("appDataFolder")
                .setFields("nextPageToken, files(id, name)")
                .execute());
    }

    /**
     * Only prepares the download of the file: Backup downloads it into the stream itself, off the
     * main thread.
     */
    public Drive.Files.Get openFile(String fileId, ByteArrayOutputStream out) throws IOException {
        return mDriveService.files().get(fileId);
    }
}
