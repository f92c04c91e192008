// Library half of DeferredAction: datatransport upload scheduling and media3-session queue conversion.
// The shrinker merged these members into DeferredAction; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package dralatra.player.adapter;

import app.dispatch.CompatConverter;
import app.dispatch.ControllerTask;
import app.dispatch.SessionController;
import app.dispatch.SessionStub;
import app.timeline.QueueResultCallback;
import builders.RequestBuilder;
import compat.ItemDescription;
import futures.PendingResult;
import futures.SameThreadExecutor;
import lists.PackedList;
import lists.SubtitleResult;
import media.ClipBuilder;
import media.ClipSettings;
import media.ItemMetadata;
import media.LiveSettings;
import media.MetadataBuilder;
import media.PlayableItem;
import media.PlayerListener;
import media.PlayerPosition;
import media.RequestInfo;
import storage.DatabaseHelper;
import sync.GuardedSection;
import tasks.TaskRunnable;
import transport.TransportKey;
import upload.UploadRunner;
import util.ListenerEvent;
import util.Logger2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class DeferredActionLibraryHalf {

    // first commit, DeferredAction.java line 75:
	 * Schedules the key one step after index.
	 */
	@Override
	public Object execute() {
		((UploadRunner) target).scheduler.schedule((TransportKey) argument, index + 1, false);
		return null;
	}

	/**
	 * Converts a legacy queue item into a playable item and adds it at index through the session.
	 * An empty or null media ID drops the request with only a warning.
	 */
	@Override
	public void run(SessionController controller) {
		SessionStub stub = (SessionStub) target;
		ItemDescription mediaItem = (ItemDescription) argument;

		if (TextUtils.isEmpty(mediaItem.mediaId)) {
			Logger2.warn("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty");
			return;
		}
		ClipBuilder clipBuilder = new ClipBuilder();
		LiveBuilder liveBuilder = new LiveBuilder();

		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.mediaUri = mediaItem.mediaUri;
		RequestInfo requestInfo = new RequestInfo(requestBuilder);

		MetadataBuilder metadata = new MetadataBuilder();
		metadata.subtitle = mediaItem.subtitle;
		metadata.description = mediaItem.description;
		metadata.artworkUri = mediaItem.iconUri;
		metadata.rating = CompatConverter.convertRating(null);

		Bitmap bitmap = mediaItem.iconBitmap;
		if (bitmap != null) {
			byte[] artworkData;
			// PNG is lossless, so the quality value 0 is ignored. If compression fails,
			// artworkData stays null but the data type is still set.
			try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
				artworkData = stream.toByteArray();
			} catch (IOException e) {
				Logger2.warnWithCause("LegacyConversions", "Failed to convert iconBitmap to artworkData", e);
				artworkData = null;
			}
			Integer artworkDataType = 3;
			metadata.artworkData = artworkData == null ? null : artworkData.clone();
			metadata.artworkDataType = artworkDataType;
		}

		// The bundle is copied so that removing consumed keys below leaves the caller's extras
		// unchanged.
		Bundle extras = mediaItem.extras != null ? new Bundle(mediaItem.extras) : null;
		if (extras != null && extras.containsKey("android.media.extra.BT_FOLDER_TYPE")) {
			long folderType = extras.getLong("android.media.extra.BT_FOLDER_TYPE");
			// only folder types 1 to 6 are kept, anything else becomes 0
			metadata.folderType = folderType >= 1L && folderType <= 6L ? (int) folderType : 0;
			extras.remove("android.media.extra.BT_FOLDER_TYPE");
		}
		metadata.browsable = Boolean.FALSE;
		if (extras != null && extras.containsKey("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT")) {
			metadata.mediaType = (int) extras.getLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT");
			extras.remove("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT");
		}
		if (extras != null && extras.containsKey("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST")) {
			ArrayList<String> actionIds = extras.getStringArrayList("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST");
			metadata.customActionIds = SubtitleResult.copyOf(SubtitleResult.copyOf(actionIds));
		}
		CharSequence title = mediaItem.title;
		// When a stored title extra exists, it becomes the title and the description's title moves
		// to displayTitle.
		if (extras != null && extras.containsKey("androidx.media3.mediadescriptioncompat.title")) {
			metadata.title = extras.getCharSequence("androidx.media3.mediadescriptioncompat.title");
			metadata.displayTitle = title;
			extras.remove("androidx.media3.mediadescriptioncompat.title");
		} else {
			metadata.title = title;
		}
		// Extras are attached only if keys remain after the consumed ones are removed.
		if (extras != null && !extras.isEmpty()) {
			metadata.extras = extras;
		}
		metadata.playable = Boolean.TRUE;
		ItemMetadata itemMetadata = new ItemMetadata(metadata);

		PackedList mediaItems = SubtitleResult.of(
				new PlayableItem(
						mediaItem.mediaId == null ? "" : mediaItem.mediaId,
						new ClipSettings(clipBuilder),
						null,
						new LiveSettings(liveBuilder),
						itemMetadata,
						requestInfo));
		PendingResult future = stub.sessionImpl.addMediaItems(controller, mediaItems);

		// The listener runs on whichever thread completes the future.
		SameThreadExecutor directExecutor = SameThreadExecutor.INSTANCE;
		future.addListener(
				new TaskRunnable(
						28,
						future,
						new QueueResultCallback(stub, controller, index),
						false),
				directExecutor);
	}

	/**

}
