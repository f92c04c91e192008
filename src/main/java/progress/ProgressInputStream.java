package progress;

import app.listeners.DownloadProgressListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a download as it is read: every read reports the bytes read so far, the length and
 * the fraction done to the DownloadProgressListener (TaskHandler.onDownloadResponse).
 */
public final class ProgressInputStream extends FilterInputStream {

    public final DownloadProgressListener listener;
    public final long length;
    public long bytesRead;

    public ProgressInputStream(InputStream in, DownloadProgressListener listener, long length) {
        super(in);
        this.listener = listener;
        this.length = length;
    }

    @Override
    public int read() throws IOException {
        int value = super.read();
        if (value != -1) {
            report(1);
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int read = super.read(buffer, offset, count);
        if (read > 0) {
            report(read);
        }
        return read;
    }

    // An unknown length (-1) reports 0 done until the end.
    public void report(int read) {
        bytesRead += read;
        listener.onProgress(bytesRead, length, length > 0 ? (float) bytesRead / length : 0f);
    }
}
