/*
 * Wraps any non-null object as a cache key. Equality and hashing delegate to the wrapped object,
 * and the disk digest takes its string form.
 */
package app.cache.keys;

import cache.CacheKey;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
    public final Object key;

    public ObjectKey(Object obj) {
        validation.Arguments.checkNotNull(obj, "Argument must not be null");
        this.key = obj;
    }

    @Override // cache.CacheKey
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The digest sees only toString() bytes in CacheKey.CHARSET, so two unequal objects with
        // the same string form add identical bytes.
        messageDigest.update(this.key.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.key.equals(((ObjectKey) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.key + '}';
    }
}
