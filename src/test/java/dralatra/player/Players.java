package dralatra.player;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays on the app's players under Robolectric: the device's decoders, the player's clock, what it plays. */
public final class Players {

    private Players() {
    }

    /** Registers an H.264 and an AAC decoder, as a device has them; they hand the samples on as they come. */
    public static void decoders() {
        for (String[] codec : new String[][] {{"video/avc", "test.decoder.avc"}, {"audio/mp4a-latm", "test.decoder.aac"}}) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, codec[0]);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(codec[1]).setIsEncoder(false)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                            .setColorFormats(codec[0].startsWith("video") ? new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : null)
                            .build()).build());
            ShadowMediaCodec.addDecoder(codec[1], new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
        // The lists the framework and media3 keep are forgotten after the registration: a player an earlier
        // test left running may have read them, empty, in between.
        ReflectionHelpers.setStaticField(MediaCodecList.class, "sAllCodecInfos", null);
        ReflectionHelpers.setStaticField(MediaCodecList.class, "sRegularCodecInfos", null);
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /**
     * The player screen, where one was opened, closes (its playback thread stops), and media3 forgets
     * the decoders it found for the process: the next tests' device has none of these.
     */
    public static void closeAndForgetTheDecoders(ActivityController<?> playerScreen) {
        if (playerScreen != null) {
            playerScreen.pause().stop().destroy();
        }
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /** Lets the player play (its clock runs with the main looper's, 50 ms a step) until the condition holds, 20 s of play at most. */
    public static boolean play(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper with the clock moving, 100 ms a step (the player's own loop is timed), until the condition holds. */
    public static boolean playUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The address of the item the player plays. */
    public static String playing(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
