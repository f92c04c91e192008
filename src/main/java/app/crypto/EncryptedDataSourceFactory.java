package app.crypto;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data source factory of the download player: each source it makes reads a downloaded movie
 * file and decrypts it with the key and IV the download was encrypted with (AES/CTR, see
 * EncryptedFileSaver). ExoPlayerActivity builds it for player_type "download".
 */
public final class EncryptedDataSourceFactory implements DataSource.Factory {

    public final Cipher cipher;
    public final SecretKeySpec secretKey;
    public final IvParameterSpec iv;
    public final TransferListener listener;

    public EncryptedDataSourceFactory(Cipher cipher, SecretKeySpec secretKey, IvParameterSpec iv, TransferListener listener) {
        this.cipher = cipher;
        this.secretKey = secretKey;
        this.iv = iv;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new EncryptedDataSource(cipher, secretKey, iv, listener);
    }
}
