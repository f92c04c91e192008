/*
 * A media3 DataSource that the player opens for each range it needs. open() either hands the whole
 * request to a DefaultHttpDataSource or opens the file, seeks to a block boundary, builds a
 * decrypting stream and drops the leading bytes. read() then serves plain bytes until
 * bytesRemaining runs out, and close() releases whichever source the last open() set up. A
 * non-null httpSource sends read, getUri and close to HTTP.
 */
package app.crypto;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads an encrypted download (a local file) and returns the plain bytes. In CTR mode any position
 * can be opened: the counter is moved to the 16-byte block holding it. Anything that is not a
 * local file (the intro clip played before the movie) is read as it is, over HTTP.
 */
public final class EncryptedDataSource extends BaseDataSource {

    /**
     * Only its algorithm name is used, to make a fresh Cipher on each open; when it is null,
     * AES/CTR/NoPadding is used.
     */
    public final Cipher cipher;
    public final SecretKeySpec secretKey;
    public final IvParameterSpec iv;
    public final TransferListener listener;

    public Uri uri;
    public InputStream inputStream;
    public DataSource httpSource;
    /**
     * Plain bytes still allowed for this open. read() counts it down and returns end of input once
     * it reaches zero.
     */
    public long bytesRemaining;
    /**
     * Set only after transferStarted, so close() calls transferEnded once, and only for a file
     * that was opened.
     */
    public boolean opened;

    public EncryptedDataSource(Cipher cipher, SecretKeySpec secretKey, IvParameterSpec iv, TransferListener listener) {
        super(false);
        this.cipher = cipher;
        this.secretKey = secretKey;
        this.iv = iv;
        this.listener = listener;
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = uri.getScheme();
        // A URI with no scheme is treated as a file path, the same as file:.
        if (scheme != null && !scheme.equals("file")) {
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
            factory.setAllowCrossProtocolRedirects(true);
            factory.setTransferListener(listener);
            httpSource = factory.createDataSource();
            return httpSource.open(dataSpec);
        }

        transferInitializing(dataSpec);
        File file = new File(uri.getPath());
        long position = dataSpec.position;
        // CTR without padding keeps the encrypted length equal to the plain length, so the file
        // length directly bounds the plain data.
        long available = file.length() - position;
        if (available < 0) {
            throw new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
        }
        FileInputStream fileStream = new FileInputStream(file);
        try {
            // Example: position 37 gives block 2, so the stream seeks to byte 32, the counter is
            // the IV plus 2, and 5 bytes (37 % 16) are read and dropped.
            long block = position / 16;
            fileStream.getChannel().position(block * 16);
            Cipher decrypt = Cipher.getInstance(cipher != null ? cipher.getAlgorithm() : "AES/CTR/NoPadding");
            decrypt.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(counterAt(iv.getIV(), block)));
            inputStream = new CipherInputStream(fileStream, decrypt);
            // The bytes of the first block before the asked position are read and dropped.
            byte[] skip = new byte[(int) (position % 16)];
            int skipped = 0;
            while (skipped < skip.length) {
                int read = inputStream.read(skip, skipped, skip.length - skipped);
                if (read == -1) {
                    break;
                }
                skipped += read;
            }
        } catch (GeneralSecurityException e) {
            fileStream.close();
            throw new DataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        // With an unset length the source runs to the end of the file; otherwise it stops at
        // whichever limit is smaller.
        bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? available : Math.min(dataSpec.length, available);
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    /**
     * The IV seen as a 128-bit big-endian counter, advanced by the given number of blocks.
     */
    public static byte[] counterAt(byte[] iv, long blocks) {
        byte[] counter = iv.clone();
        long carry = blocks;
        // Adds byte by byte from the last byte, carrying into the one before. The loop stops once
        // the carry is spent, and a carry past the first byte is dropped, so the counter wraps.
        // Example: a last byte 0xFF plus 1 gives sum 256, stores 0x00 and carries 1.
        for (int i = counter.length - 1; i >= 0 && carry != 0; i--) {
            long sum = (counter[i] & 0xFF) + (carry & 0xFF);
            counter[i] = (byte) sum;
            carry = (carry >>> 8) + (sum >>> 8);
        }
        return counter;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (httpSource != null) {
            return httpSource.read(buffer, offset, length);
        }
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        // Never asks for more than bytesRemaining, so a bounded range ends exactly at its length.
        int read = inputStream.read(buffer, offset, (int) Math.min(length, bytesRemaining));
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return httpSource != null ? httpSource.getUri() : uri;
    }

    @Override
    public void close() throws IOException {
        // The HTTP source reports to the listener itself through its factory, so no transferEnded
        // is sent from here on that path.
        if (httpSource != null) {
            try {
                httpSource.close();
            } finally {
                httpSource = null;
                uri = null;
            }
            return;
        }
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}
