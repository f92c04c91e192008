package app.keepalive;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.nemosofts.material.Toasty;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import dralatra.player.R;
import dralatra.player.activity.AddPlaylistActivity;
import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.DownloadService;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.FilterActivity;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.NetworkSpeedActivity;
import dralatra.player.activity.PlaylistActivity;

import com.google.android.gms.internal.ads.zc;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class DeferredTask implements Runnable {
    public final int taskType;
    public final Object target;

    public DeferredTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                DnsBackoffScheduler scheduler = (DnsBackoffScheduler) target;
                common.ScheduledHandle handle = scheduler.pendingResolution;
                if (handle != null) {
                    core.ManagedTask scheduledTask = (core.ManagedTask) handle.task;
                    if (!scheduledTask.cancelled && !scheduledTask.started) {
                        handle.cancel();
                    }
                }
                scheduler.backoffPolicy = null;
                return;
            case 1:
                ((PendingWork) target).process();
                return;
            case 2:
                StreamListenerAdapter adapter = (StreamListenerAdapter) target;
                CallStream stream = adapter.owner;
                stream.callExecutor.execute(new tasks.IndexedTask(24, stream));
                return;
            case 3:
                View view = (View) target;
                InputMethodManager imm = (InputMethodManager) compat.ContextServices.getSystemService(view.getContext(), InputMethodManager.class);
                imm.showSoftInput(view, 1);
                return;
            case 4:
                CoroutineWorker.a((CoroutineWorker) target);
                return;
            case 5:
                sheets.SettleRunnable settler = (sheets.SettleRunnable) target;
                settler.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settler.behavior;
                dragging.DragHelper dragHelper = sideSheetBehavior.i;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.settleTo(settler.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.r(settler.targetState);
                    return;
                } else {
                    return;
                }
            case 6:
                ((endicons.ClearTextDelegate) target).updateIconState(true);
                return;
            case 7:
                endicons.DropdownDelegate dropdown = (endicons.DropdownDelegate) target;
                boolean isPopupShowing = dropdown.autoCompleteView.isPopupShowing();
                dropdown.updateIconState(isPopupShowing);
                dropdown.popupDirty = isPopupShowing;
                return;
            case 8:
                TextInputLayout textInputLayout = (TextInputLayout) target;
                textInputLayout.F.requestLayout();
                return;
            case 9:
                holders.Holder holder = (holders.Holder) target;
                synchronized (((ArrayDeque) holder.fourth)) {
                    SharedPreferences.Editor edit = ((SharedPreferences) holder.first).edit();
                    String str = (String) holder.second;
                    StringBuilder stringBuilder = new StringBuilder();
                    Iterator iterator = ((ArrayDeque) holder.fourth).iterator();
                    while (iterator.hasNext()) {
                        stringBuilder.append((String) iterator.next());
                        stringBuilder.append((String) holder.third);
                    }
                    edit.putString(str, stringBuilder.toString()).commit();
                }
                return;
            case 10:
                messaging.IntentJob job = (messaging.IntentJob) target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + job.intent.getAction() + " finishing.");
                job.completion.complete(null);
                return;
            case 11:
                updateNetworkType();
                return;
            case 12:
                playback.PlaybackCallback playbackCallback = (playback.PlaybackCallback) target;
                if (playbackCallback.session.active) {
                    playbackCallback.owner.player.updatePlayWhenReady(-1, 3, false);
                    return;
                }
                return;
            case 13:
                generateAudioSession();
                return;
            case 14:
                startDelegateWorker();
                return;
            case 15:
                analytics.EventCollector collector = (analytics.EventCollector) target;
                collector.sendEvent(collector.currentEventTime(), 1028, new analytics.EventDispatch(13));
                collector.listeners.release();
                return;
            case 16:
                AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) target;
                Toasty.makeText(addPlaylistActivity, Boolean.TRUE, addPlaylistActivity.getString(2131951808), 0);
                return;
            case 17:
                ((DetailsMovieActivity) target).updateDownloadProgress();
                return;
            case 18:
                startDownload();
                return;
            case 19:
                ExoPlayerActivity playerActivity = ((screens.PlayerRetryCallback) target).playerActivity;
                if (!playerActivity.isFinishing()) {
                    playerActivity.reloadPlayer();
                }
                return;
            case 20:
                ((ExoPlayerLiveActivity) target).reloadPlayer();
                return;
            case 21:
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) ((screens.LiveRetryCallback) target).target;
                if (!liveActivity.isFinishing()) {
                    liveActivity.reloadPlayer();
                }
                return;
            case 22:
                FilterActivity filterActivity = (FilterActivity) target;
                new dialogs.FilterDialog(filterActivity, 1, new com.google.android.material.datepicker.h_2(27, filterActivity)).show();
                return;
            case 23:
                FilterActivity pagingFilter = (FilterActivity) ((screens.PagingScrollListener) target).owner;
                pagingFilter.isLoadingMore = Boolean.TRUE;
                pagingFilter.loadData();
                return;
            case 24:
                FilterPlaylistActivity pagingPlaylist = (FilterPlaylistActivity) ((screens.PagingScrollListener) target).owner;
                pagingPlaylist.isLoadingMore = Boolean.TRUE;
                pagingPlaylist.loadData();
                return;
            case 25:
                LiveTvActivity pagingLiveTv = (LiveTvActivity) ((screens.PagingScrollListener) target).owner;
                pagingLiveTv.isLoadingMore = Boolean.TRUE;
                pagingLiveTv.loadData();
                return;
            case 26:
                Activity localStorageActivity = (LocalStorageActivity) target;
                if (!localStorageActivity.isFinishing()) {
                    ui.ActivityHelper.reload(localStorageActivity);
                    return;
                }
                return;
            case 27:
                MovieActivity pagingMovie = (MovieActivity) ((screens.PagingScrollListener) target).owner;
                pagingMovie.isLoadingMore = Boolean.TRUE;
                pagingMovie.loadData();
                return;
            case 28:
                NetworkSpeedActivity networkSpeedActivity = (NetworkSpeedActivity) target;
                if (networkSpeedActivity.isFinishing()) {
                    return;
                }
                if (app.network.NetworkUtils.isNetworkAvailable(networkSpeedActivity)) {
                    networkSpeedActivity.startButton.setVisibility(8);
                    networkSpeedActivity.progressLayout.setVisibility(0);
                    networkSpeedActivity.resultLayout.setVisibility(0);
                    speedtest.SpeedTest speedTest = new speedtest.SpeedTest();
                    speedTest.context = networkSpeedActivity;
                    speedTest.listener = new screens.SpeedTestListener(1, networkSpeedActivity);
                    speedTest.url = "https://speedtest.example/uploads/1Mo.dat";
                    speedTest.mode = 1;
                    speedTest.start();
                    return;
                }
                Toasty.makeText(networkSpeedActivity, Boolean.TRUE, networkSpeedActivity.getString(R.string.err_internet_not_connected), 0);
                return;
            default:
                Activity playlistActivity = (PlaylistActivity) target;
                if (!playlistActivity.isFinishing()) {
                    ui.ActivityHelper.reload(playlistActivity);
                    return;
                }
                return;
        }
    }

    private final void updateNetworkType() {
        mediabase.NetworkListenerReference reference = (mediabase.NetworkListenerReference) target;
        bandwidth.NetworkListener listener = (bandwidth.NetworkListener) reference.listener.get();
        if (listener != null) {
            int networkType = reference.observer.getNetworkType();
            bandwidth.BandwidthMeter meter = listener.meter;
            synchronized (meter) {
                int previousType = meter.networkType;
                if (previousType == 0 || meter.resetOnNetworkTypeChange) {
                    if (previousType == networkType && meter.countryCode != null) {
                        return;
                    }
                    meter.networkType = networkType;
                    // Offline, unknown and other types keep the previous estimate.
                    if (networkType != 1 && networkType != 0 && networkType != 8) {
                        if (meter.countryCode == null) {
                            Context context = meter.context;
                            String countryCode;
                            TelephonyManager telephonyManager;
                            String networkCountryIso;
                            if (context != null && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                    && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                countryCode = common.Utils.normalizeCountryCode(networkCountryIso);
                            } else {
                                countryCode = common.Utils.normalizeCountryCode(Locale.getDefault().getCountry());
                            }
                            meter.countryCode = countryCode;
                        }
                        meter.bitrateEstimate = meter.initialBitrateEstimate(networkType);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        meter.notifyBandwidthSample(meter.streamCount > 0 ? (int) (elapsedRealtime - meter.sampleStartTimeMs) : 0, meter.sampleBytesTransferred, meter.bitrateEstimate);
                        meter.sampleStartTimeMs = elapsedRealtime;
                        meter.sampleBytesTransferred = 0;
                        meter.totalBytesTransferred = 0;
                        meter.totalElapsedTimeMs = 0;
                        bandwidth.SlidingPercentile percentile = meter.slidingPercentile;
                        percentile.samples.clear();
                        percentile.currentSortOrder = -1;
                        percentile.nextSampleIndex = 0;
                        percentile.totalWeight = 0;
                        return;
                    }
                    return;
                }
            }
        }
    }

    private final void generateAudioSession() {
        playback.PlayerImpl player = (playback.PlayerImpl) target;
        Context context = player.appContext;
        AudioManager audioManager = null;
        synchronized (audio.AudioManagerCache.class) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                audio.AudioManagerCache.audioManager = null;
            }
            if (audio.AudioManagerCache.audioManager == null) {
                Looper myLooper = Looper.myLooper();
                if (myLooper == null || myLooper == Looper.getMainLooper()) {
                    audioManager = (AudioManager) applicationContext.getSystemService("audio");
                    audio.AudioManagerCache.audioManager = audioManager;
                } else {
                    // Off the main thread the manager is created in the background and awaited.
                    concurrency.ConditionLatch latch = new concurrency.ConditionLatch(8);
                    mediabase.BackgroundThread.executor().execute(new callbacks.TaskRunnable(7, applicationContext, latch));
                    latch.blockUninterruptibly();
                    audioManager = audio.AudioManagerCache.audioManager;
                }
            } else {
                audioManager = audio.AudioManagerCache.audioManager;
            }
        }
        Integer sessionId = audioManager.generateAudioSessionId();
        holders.Holder sessionHolder = player.audioSessionHolder;
        sessionHolder.fifth = sessionId;
        callbacks.TaskRunnable notifyTask = new callbacks.TaskRunnable(8, sessionHolder, sessionId);
        ((mediabase.EventQueue) sessionHolder.second).post(notifyTask);
    }

    private final void startDelegateWorker() {
        ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
        if (constraintTrackingWorker.future.value instanceof futures.CancellationMarker) {
            return;
        }
        String className = constraintTrackingWorker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        worklog.WorkLogger logger = worklog.WorkLogger.get();
        if (className == null || className.length() == 0) {
            logger.error(workers.ConstraintTracking.TAG, "No worker to delegate to.");
            futures.SettableResult future = constraintTrackingWorker.future;
            future.set(new work.FailureResult());
            return;
        }
        work.BaseWorker createdWorker = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.workerParameters);
        constraintTrackingWorker.delegate = createdWorker;
        if (createdWorker == null) {
            logger.debug(workers.ConstraintTracking.TAG, "No worker to delegate to.");
            futures.SettableResult future2 = constraintTrackingWorker.future;
            future2.set(new work.FailureResult());
        } else {
            workmanager.WorkManagerCore workManager = workmanager.WorkManagerCore.getInstance(constraintTrackingWorker.getApplicationContext());
            common.WorkSpecDao workSpecDao = workManager.database.workSpecDao();
            String uuid = constraintTrackingWorker.getId().toString();
            common.WorkSpec workSpec = workSpecDao.getWorkSpec(uuid);
            if (workSpec == null) {
                futures.SettableResult future3 = constraintTrackingWorker.future;
                future3.set(new work.FailureResult());
                return;
            }
            zc trackers = workManager.trackers;
            constraints.ConstraintTracker constraintTracker = new constraints.ConstraintTracker(trackers, constraintTrackingWorker);
            constraintTracker.replace(collect.ListUtils.listOf(workSpec));
            String uuid2 = constraintTrackingWorker.getId().toString();
            if (!constraintTracker.areAllConstraintsMet(uuid2)) {
                logger.debug(workers.ConstraintTracking.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                futures.SettableResult future4 = constraintTrackingWorker.future;
                future4.set(new work.RetryResult());
                return;
            }
            logger.debug(workers.ConstraintTracking.TAG, "Constraints met for delegate " + className);
            try {
                work.BaseWorker delegate = constraintTrackingWorker.delegate;
                listenable.ListenableResult startWork = delegate.startWork();
                callbacks.TaskRunnable completionTask = new callbacks.TaskRunnable(16, constraintTrackingWorker, startWork);
                startWork.addListener(completionTask, constraintTrackingWorker.getBackgroundExecutor());
            } catch (Throwable th) {
                String tag = workers.ConstraintTracking.TAG;
                String message = strings.Texts.concat("Delegated worker ", className, " threw exception in startWork.");
                if (logger.level <= 3) {
                    Log.d(tag, message, th);
                }
                Object lock = constraintTrackingWorker.lock;
                synchronized (lock) {
                    if (constraintTrackingWorker.areConstraintsUnmet) {
                        logger.debug(tag, "Constraints were unmet, Retrying.");
                        futures.SettableResult future5 = constraintTrackingWorker.future;
                        future5.set(new work.RetryResult());
                    } else {
                        futures.SettableResult future6 = constraintTrackingWorker.future;
                        future6.set(new work.FailureResult());
                    }
                }
            }
        }
    }

    private final void startDownload() {
        DownloadService service = (DownloadService) target;
        service.stopped = Boolean.FALSE;
        service.httpClient = new http.HttpClient();
        holders.Holder requestBuilder = new holders.Holder();
        requestBuilder.url((String) DownloadService.pendingUrls.get(0));
        ((headers.HeadersBuilder) requestBuilder.third).add("Accept-Encoding", "identity");
        calls.AsyncCall sameHostCall = null;
        requestBuilder.method("GET", null);
        if (((LinkedHashMap) requestBuilder.fifth).isEmpty()) {
            requestBuilder.fifth = new LinkedHashMap<>();
        }
        Map tags = (LinkedHashMap) requestBuilder.fifth;
        Object tag = Object.class.cast("c_tag");
        tags.put(Object.class, tag);
        http.HttpClient client = service.httpClient;
        requests.HttpRequest request = requestBuilder.build();
        calls.RealCall call = new calls.RealCall(client, request);
        service.activeCall = call;
        ServiceCallback callback = new ServiceCallback(26, service);
        if (!call.executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
        call.callStackTrace = platform.PlatformSupport.current.captureStackTrace();
        common.Dispatcher dispatcher = client.dispatcher;
        calls.AsyncCall asyncCall = new calls.AsyncCall(call, callback);
        synchronized (dispatcher) {
            ((ArrayDeque) dispatcher.readyCalls).add(asyncCall);
            String host = ((http.HttpUrl) request.url).host;
            // Running calls are searched first, then waiting ones, for a call to the same host.
            Iterator runningIterator = ((ArrayDeque) dispatcher.runningCalls).iterator();
            while (runningIterator.hasNext()) {
                calls.AsyncCall candidate = (calls.AsyncCall) runningIterator.next();
                if (runtime.Checks.areEqual(((http.HttpUrl) candidate.call.originalRequest.url).host, host)) {
                    sameHostCall = candidate;
                    break;
                }
            }
            if (sameHostCall == null) {
                Iterator readyIterator = ((ArrayDeque) dispatcher.readyCalls).iterator();
                while (readyIterator.hasNext()) {
                    calls.AsyncCall candidate = (calls.AsyncCall) readyIterator.next();
                    if (runtime.Checks.areEqual(((http.HttpUrl) candidate.call.originalRequest.url).host, host)) {
                        sameHostCall = candidate;
                        break;
                    }
                }
            }
            if (sameHostCall != null) {
                asyncCall.callsPerHost = sameHostCall.callsPerHost;
            }
        }
        dispatcher.promoteAndExecute();
    }
}
