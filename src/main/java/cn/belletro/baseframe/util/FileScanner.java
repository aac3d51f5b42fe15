package cn.belletro.baseframe.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans a single file with the {@link MediaScannerConnection} API and notifies the callback
 * once the scan has completed.
 */
public class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private File file;
    private ScanCallback callback;

    public FileScanner(Context context, File file, ScanCallback callback) {
        this.file = file;
        this.callback = callback;
        // Connecting is asynchronous. The scan can only be requested once onMediaScannerConnected
        // fires.
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Each instance scans one file, so the connection is closed as soon as that scan
        // completes.
        connection.disconnect();
        LogUtil.INSTANCE.show("Finished scanning " + path, "camera");

        // callback may be null; then completion is only logged.
        if (callback != null) {
            callback.onScanFinished();
        }
    }

    /**
     * Optional callback for the completion of the scan process.
     */
    public interface ScanCallback {

        /**
         * Called when the media scan finishes.
         */
        void onScanFinished();
    }
}
