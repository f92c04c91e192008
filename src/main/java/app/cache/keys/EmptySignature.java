/*
 * A cache key that writes nothing into the disk-cache digest. The shared INSTANCE means callers
 * need no new object per use.
 */
package app.cache.keys;

import cache.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override // cache.CacheKey
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
