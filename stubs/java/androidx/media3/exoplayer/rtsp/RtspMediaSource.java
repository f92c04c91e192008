// Stand-in for androidx.media3.exoplayer.rtsp.RtspMediaSource (media3-exoplayer-rtsp, not served at
// any version): same name and Factory().createMediaSource(MediaItem) as the real class, but the source
// it makes can't be played: it never produces a timeline and reports an IOException, which the
// player hands to its listeners as a source error.
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

public final class RtspMediaSource extends BaseMediaSource {

    public static final class Factory implements MediaSource.Factory {

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_RTSP};
        }

        @Override
        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("RTSP playback is not available in this build");
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException("RTSP playback is not available in this build");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }
}
