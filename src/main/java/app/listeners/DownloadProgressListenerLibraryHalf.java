// Library half of DownloadProgressListener: media3 StandaloneMediaClock (position/playback parameters) and a preferences-backed position holder
// The shrinker merged these members into DownloadProgressListener; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.listeners;

import app.playback.PlaybackParameters;
import app.prefs.ListenerHolder;
import app.text.LayoutInflater2;
import app.timing.Util;

final class DownloadProgressListenerLibraryHalf {

    // first commit, DownloadProgressListener.java line 151:
    public DownloadProgressListener(ListenerHolder listener, String positionKey, long defaultPositionUs) {
        this.listener = listener;
        NullChecks.requireNonEmpty(positionKey);
        this.positionKey = positionKey;
        positionUs = defaultPositionUs;

    // first commit, DownloadProgressListener.java line 158:
    /**
     * The elapsed-time baseline restarts only while running, so getPositionUs does not add time
     * already folded into positionUs.
     */
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
        if (started) {
            lastSystemTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public void start() {
        if (!started) {
            lastSystemTimeMs = SystemClock.elapsedRealtime();
            started = true;
        }
    }

    /**
     * The first call reads the saved value, falling back to the constructor default. Later calls
     * return the cached baseUs, which savePosition keeps current.
     */
    public long loadPosition() {
        if (!started) {
            started = true;
            SharedPreferences sp = ((ListenerHolder) listener).getPreferences();
            baseUs = sp.getLong(positionKey, positionUs);
        }
        return baseUs;
    }

    public void savePosition(long positionUs) {
        SharedPreferences sp = ((ListenerHolder) listener).getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(positionKey, positionUs);
        editor.apply();
        baseUs = positionUs;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public long getPositionUs() {
        // While started, playbackParameters must already be set or this throws. Normal speed uses
        // Util.scaleDuration, and other speeds multiply the elapsed ms by rate.
        long positionUs = this.positionUs;
        if (started) {
            long elapsedSinceLastSystemTimeMs = SystemClock.elapsedRealtime() - lastSystemTimeMs;
            long intermediatePositionUs;
            if (playbackParameters.speed == 1.0f) {
                intermediatePositionUs = Util.scaleDuration(elapsedSinceLastSystemTimeMs);
            } else {
                intermediatePositionUs = playbackParameters.rate * elapsedSinceLastSystemTimeMs;
            }
            positionUs += intermediatePositionUs;
        }
        return positionUs;
    }

    @Override
    public boolean hasSkippedSilenceSinceLastCall() {
        return false;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        // Elapsed time is folded in at the old speed before switching, so it is not rescaled at
        // the new speed.
        if (started) {
            setPositionUs(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }
}

}
