// Library half of DeferredTask: grpc (DNS backoff reset, stream listener executor), WorkManager (CoroutineWorker cancel hook, ConstraintTrackingWorker delegate start), material (show-IME, SideSheetBehavior settle, end-icon delegates, TextInputLayout relayout), firebase-messaging (SharedPreferencesQueue sync, intent timeout), media3 (DefaultBandwidthMeter network-type change, audio-becoming-noisy, audio session id, DefaultAnalyticsCollector release) and the OkHttp RealCall/Dispatcher enqueue internals inlined into startDownload
// The shrinker merged these members into DeferredTask; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.keepalive;


/**
 * Holds cases of a task switch and three helpers that read a shared target field. Each case casts
 * target to the type its kind expects, so a target of another type ends in a ClassCastException.
 */
final class DeferredTaskLibraryHalf {

    // first commit, DeferredTask.java line 55:
            case 0:
                /**
                 * Case 0 cancels a scheduled resolution only while its task is neither cancelled
                 * nor started; a task already running is left alone.
                 */
                DnsBackoffScheduler scheduler = (DnsBackoffScheduler) target;
                common.ScheduledHandle handle = scheduler.pendingResolution;
                if (handle != null) {
                    core.ManagedTask scheduledTask = (core.ManagedTask) handle.task;
                    if (!scheduledTask.cancelled && !scheduledTask.started) {
                        handle.cancel();
                    }
                }
                /**
                 * The backoff policy is cleared whether or not a resolution was pending.
                 */
                scheduler.backoffPolicy = null;
                return;
            case 1:
                ((PendingWork) target).process();
                return;
            case 2:
                /**
                 * Case 2 does not run the work on the calling thread: it queues task kind 24 for
                 * the stream on the stream's own call executor.
                 */
                StreamListenerAdapter adapter = (StreamListenerAdapter) target;
                CallStream stream = adapter.owner;
                stream.callExecutor.execute(new tasks.IndexedTask(24, stream));
                return;
            case 3:
                View view = (View) target;
                /**
                 * Case 3 gets the input method manager from the view's own context and asks it to
                 * show the keyboard for that view; flag 1 is InputMethodManager.SHOW_IMPLICIT.
                 */
                InputMethodManager imm = (InputMethodManager) compat.ContextServices.getSystemService(view.getContext(), InputMethodManager.class);
                imm.showSoftInput(view, 1);
                return;
            case 4:
                CoroutineWorker.a((CoroutineWorker) target);
                return;
            case 5:
                sheets.SettleRunnable settler = (sheets.SettleRunnable) target;
                /**
                 * Case 5 clears posted first so a later settle can be posted again. While the drag
                 * helper still reports settling, settleTo runs again with the same target state.
                 * Otherwise r gets the target state only when h is 2.
                 */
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
                /**
                 * The popup state is read once. That one value sets both the icon state and
                 * popupDirty, so the two always agree.
                 */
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
                /**
                 * Case 9 joins the whole deque into one string under the deque's lock. Other
                 * threads that lock it cannot change it mid-join. Each entry is followed by the
                 * separator in third, so entries a and b with "," give "a,b,". commit writes
                 * synchronously.
                 */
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
                /**
                 * Case 10 logs the intent's action and completes the job's completion with null,
                 * ending the wait without the intent having finished processing.
                 */
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + job.intent.getAction() + " finishing.");
                job.completion.complete(null);
                return;
            case 11:
                updateNetworkType();
                return;
            case 12:
                playback.PlaybackCallback playbackCallback = (playback.PlaybackCallback) target;
                /**
                 * Case 12 acts only while the session is active. It then calls updatePlayWhenReady
                 * with -1, 3 and false.
                 */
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
                /**
                 * Case 15 sends event 1028, stamped with the current event time, before the
                 * listeners are released, so they still receive that last event.
                 */
                collector.sendEvent(collector.currentEventTime(), 1028, new analytics.EventDispatch(13));
                collector.listeners.release();
                return;

    // first commit, DeferredTask.java line 234:
    private final void updateNetworkType() {
        // The listener is reached through a reference whose get can return null. In that case the
        // network type is not applied.
        mediabase.NetworkListenerReference reference = (mediabase.NetworkListenerReference) target;
        bandwidth.NetworkListener listener = (bandwidth.NetworkListener) reference.listener.get();
        if (listener != null) {
            int networkType = reference.observer.getNetworkType();
            bandwidth.BandwidthMeter meter = listener.meter;
            synchronized (meter) {
                int previousType = meter.networkType;
                // A type is taken only when none is known yet (0) or the meter resets on type
                // changes. A repeat of the current type is ignored once a country code is set.
                if (previousType == 0 || meter.resetOnNetworkTypeChange) {
                    if (previousType == networkType && meter.countryCode != null) {
                        return;
                    }
                    meter.networkType = networkType;
                    // Offline, unknown and other types keep the previous estimate.
                    if (networkType != 1 && networkType != 0 && networkType != 8) {
                        // The country is resolved once per meter: the telephony network country
                        // when it is non-empty, otherwise the default locale's country. Both go
                        // through normalizeCountryCode.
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
                        // The estimate restarts from the initial value for the new type, and one
                        // sample is reported first. Its elapsed time counts only with streams
                        // open: a start at 10000 ms and now 12500 ms with one stream report 2500
                        // ms with the pending bytes; with no streams, 0.
                        meter.bitrateEstimate = meter.initialBitrateEstimate(networkType);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        meter.notifyBandwidthSample(meter.streamCount > 0 ? (int) (elapsedRealtime - meter.sampleStartTimeMs) : 0, meter.sampleBytesTransferred, meter.bitrateEstimate);
                        // The counters restart from now, so bytes and time from the old network
                        // type are not added to later samples.
                        meter.sampleStartTimeMs = elapsedRealtime;
                        meter.sampleBytesTransferred = 0;
                        meter.totalBytesTransferred = 0;
                        meter.totalElapsedTimeMs = 0;
                        // The percentile is emptied (samples cleared, sort order -1, index and
                        // weight zero), so old samples do not weigh on estimates for the new type.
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

    /**
     * Gets an AudioManager, generates a session id with it, stores the id in the holder's fifth
     * slot and posts task kind 8 with the id on the event queue held in second.
     */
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
                // With no looper, or on the main thread, the manager is fetched directly and
                // cached. Other threads take the branch below.
                Looper myLooper = Looper.myLooper();
                if (myLooper == null || myLooper == Looper.getMainLooper()) {
                    audioManager = (AudioManager) applicationContext.getSystemService("audio");
                    audio.AudioManagerCache.audioManager = audioManager;
                } else {
                    // Off the main thread the manager is created in the background and awaited.
                    concurrency.ConditionLatch latch = new concurrency.ConditionLatch(8);
                    mediabase.BackgroundThread.executor().execute(new callbacks.TaskRunnable(7, applicationContext, latch));
                    // Waits, without reacting to interrupts, until the latch opens. The manager is
                    // then read back from the cache while the class lock is still held.
                    latch.blockUninterruptibly();
                    audioManager = audio.AudioManagerCache.audioManager;
                }
            } else {
                audioManager = audio.AudioManagerCache.audioManager;
            }
        }
        // generateAudioSessionId returns an int, boxed here so the holder and the posted task
        // share one Integer.
        Integer sessionId = audioManager.generateAudioSessionId();
        holders.Holder sessionHolder = player.audioSessionHolder;
        sessionHolder.fifth = sessionId;
        callbacks.TaskRunnable notifyTask = new callbacks.TaskRunnable(8, sessionHolder, sessionId);
        ((mediabase.EventQueue) sessionHolder.second).post(notifyTask);
    }

    /**
     * Starts the delegate worker named in the input data once its constraints hold. Every path
     * ends by setting the future: failure for a missing class, worker or WorkSpec or a throwing
     * start; retry when constraints are unmet.
     */
    private final void startDelegateWorker() {
        ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
        // A future already holding the cancellation marker means the work was cancelled, so
        // nothing is started.
        if (constraintTrackingWorker.future.value instanceof futures.CancellationMarker) {
            return;
        }
        String className = constraintTrackingWorker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        worklog.WorkLogger logger = worklog.WorkLogger.get();
        // A null or empty class name fails at once; no factory call is made.
        if (className == null || className.length() == 0) {
            logger.error(workers.ConstraintTracking.TAG, "No worker to delegate to.");
            futures.SettableResult future = constraintTrackingWorker.future;
            future.set(new work.FailureResult());
            return;
        }
        work.BaseWorker createdWorker = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.workerParameters);
        constraintTrackingWorker.delegate = createdWorker;
        // The factory can return null for a class it cannot build. The field keeps that null and
        // the work fails.
        if (createdWorker == null) {
            logger.debug(workers.ConstraintTracking.TAG, "No worker to delegate to.");
            futures.SettableResult future2 = constraintTrackingWorker.future;
            future2.set(new work.FailureResult());
        } else {
            workmanager.WorkManagerCore workManager = workmanager.WorkManagerCore.getInstance(constraintTrackingWorker.getApplicationContext());
            common.WorkSpecDao workSpecDao = workManager.database.workSpecDao();
            String uuid = constraintTrackingWorker.getId().toString();
            common.WorkSpec workSpec = workSpecDao.getWorkSpec(uuid);
            // The WorkSpec is looked up by this worker's id. Without one there are no constraints
            // to check, and the work fails.
            if (workSpec == null) {
                futures.SettableResult future3 = constraintTrackingWorker.future;
                future3.set(new work.FailureResult());
                return;
            }
            zc trackers = workManager.trackers;
            // The tracker gets a list holding only this spec and is asked whether all its
            // constraints are met for this id. If not, the work asks for a retry rather than
            // failing.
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
                // The listener (task kind 16) runs on the background executor once the delegate's
                // result is ready.
                startWork.addListener(completionTask, constraintTrackingWorker.getBackgroundExecutor());
            } catch (Throwable th) {
                String tag = workers.ConstraintTracking.TAG;
                String message = strings.Texts.concat("Delegated worker ", className, " threw exception in startWork.");
                // Level 3 is Log.DEBUG, so the exception is logged only when debug logging is
                // enabled.
                if (logger.level <= 3) {
                    Log.d(tag, message, th);
                }
                Object lock = constraintTrackingWorker.lock;
                // Under the worker's lock, areConstraintsUnmet chooses between retry and failure
                // for a start that threw.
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

    // first commit, DeferredTask.java line 399:
        ServiceCallback callback = new ServiceCallback(26, service);
        /**
         * compareAndSet lets a call be enqueued at most once; a second enqueue of the same call
         * throws.
         */
        if (!call.executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
        /**
         * The stack trace is captured at enqueue time.
         */
        call.callStackTrace = platform.PlatformSupport.current.captureStackTrace();
        common.Dispatcher dispatcher = client.dispatcher;
        calls.AsyncCall asyncCall = new calls.AsyncCall(call, callback);
        /**
         * Adding the call and searching for a same-host call happen under one dispatcher lock, so
         * the queues cannot change between the two steps.
         */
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

    // first commit, DeferredTask.java line 418:
            if (sameHostCall == null) {
                // Waiting calls are searched only when no running call has the same host.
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
                // The new call takes the same-host call's callsPerHost, so all calls to one host
                // count against one shared counter.
                asyncCall.callsPerHost = sameHostCall.callsPerHost;
            }
        }
        // promoteAndExecute runs after the lock is released.
        dispatcher.promoteAndExecute();
    }
}

}
