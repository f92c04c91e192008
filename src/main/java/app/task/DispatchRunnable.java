/*
 * Runs one of many small deferred tasks chosen by the integer kind, each on a target whose type
 * that kind fixes. Callers build an instance with a kind and a target, then hand it to a thread,
 * handler or view to run later. Most cases cast the target, check or initialize its collaborators,
 * and then notify listeners, schedule work or update state. Three cases delegate to private
 * helpers: one flushes a shared entry under its lock, one reads invalidated table ids under a read
 * lock and then notifies observers, and one starts a content fetch. The scroll case reposts this
 * same instance on each animation frame until scrolling stops.
 */
package app.task;

import app.webform.ClientHolder;
import app.webform.ErrorResult;
import app.webform.PendingLoad;
import app.webform.ResultCallback;

import app.collections.EmptySets;

import app.measurement.MeasurementSubcomponent;
import app.measurement.ConfigFlag;
import app.measurement.ConfigFlags;
import app.measurement.UploadRunnable;
import app.measurement.UploadController;
import app.measurement.AppInfoHelper;
import app.measurement.ServiceInfo;
import app.measurement.TriggerStore;
import app.measurement.SchedulerTask;
import app.measurement.UploadCallbacks;
import app.measurement.UploadListener;
import app.measurement.AppStartTask;
import app.measurement.UploadConfig;
import app.measurement.BatchTask;
import app.measurement.SessionManager;
import app.measurement.ServiceComponent;
import app.measurement.UploadHelper;
import app.measurement.MeasurementApp;
import app.measurement.ServiceManager;
import app.measurement.TriggerJob;
import app.measurement.ConnectivityHelper;
import app.measurement.BackgroundTask;
import app.measurement.AlarmHelper;
import app.measurement.AlarmScheduler;
import app.measurement.ForegroundTracker;
import app.measurement.ServiceLifecycle;
import app.measurement.DebugLogger;
import app.measurement.ListenerHolder;
import app.measurement.AppMetadataStore;
import app.measurement.UploadScheduler;

import app.builders.IdSet;

import app.sets.ImmutableIdSet;

import app.shared.SharedDataEntry;
import app.shared.SharedDataHolder;

import app.query.SqlQuery;

import app.tracker.FiamBinding;
import app.tracker.InvalidationObserver;
import app.tracker.TrackerSession;

import app.ads.AdRequestHolder;
import app.ads.AdLoaderHolder;
import app.ads.AdCompleteHolder;
import app.ads.AdEventListener;

import app.display.DisplayConfig;
import app.display.DisplayLogger;
import app.display.DisplayState;
import app.display.TouchDismissListener;
import app.display.WindowTouchListener;

import app.checks.Checks;

import app.content.ContentFetcher;

import app.adlog.AdLogger;

import app.service.ServiceHolder;

import app.channel.ChannelHolder;
import app.channel.ChannelOptions;

import app.wakelock.WakeLockHolder;

import app.components.ComponentHolder;

import app.fastscroll.AnimationHolder;

import app.fiam.FiamController;
import app.fiam.FiamHost;

import app.inapp.FiamCallback;

import app.autoscroll.ScrollController;
import app.autoscroll.ScrollState;

import app.network.NetworkTask;

import app.events.EventDispatcher;
import app.events.EventSnapshot;

import app.view.EntryAnimationListener;
import app.view.ViewHelper;

import app.drag.DragHelper;

import app.io.CursorCloser;

import app.db.TransactionHandle;
import app.db.ValueHolder;

import app.maps.MapIterator;

import app.runners.AnimationRunner;

import app.sheet.SheetController;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.listeners.DispatchCallback;
import app.listeners.LongSetting;
import app.listeners.SpeedUpdateRunnable;
import app.settings.AppSetIdHolder;
import app.settings.SettingsStore;

import dralatra.player.activity.NetworkSpeedActivity;

import com.google.android.gms.internal.ads.jc;
import com.google.android.gms.internal.ads.o5_2;
import com.google.android.gms.internal.ads.p9_2;
import com.google.android.gms.internal.ads.x7_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import app.util.NullChecks;

import app.update.UpdateChecker;

/**
 * Holds no state beyond its two final fields, so one instance can run more than once; the scroll
 * case relies on this by posting itself again.
 */
public final class DispatchRunnable implements Runnable {

    // Selects which task run() performs.
    public final int kind;
    // The object the selected task works on; its type depends on kind.
    public final Object target;

    /**
     * A kind with no matching case falls to the default branch, which expects an EventDispatcher
     * target. A target of the wrong type for its kind fails with ClassCastException only when
     * run() executes.
     */
    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The cases share no state with each other; each one reaches everything it needs through
        // target.
        switch (kind) {
            case 0: {
                // Reads the latest sample's rate and divides it by 1,000,000 before handing it to
                // the activity. For example, a rate of 2,500,000 gives 2.5, which is converted to
                // the activity's speed. The case then posts a UI update and forwards a fresh
                // sample to the listener.
                TaskHolder holder = (TaskHolder) target;
                TaskState state = (TaskState) ((TaskWrapper) holder.wrapper).state;
                DispatchCallback listener = (DispatchCallback) state.listener;
                // A missing listener is reported through Checks.uninitialized, and then throw null
                // raises a NullPointerException, so nothing after it runs.
                if (listener == null) {
                    Checks.uninitialized("javaListener");
                    throw null;
                } else {
                    int i = state.index;
                    double d = TaskState.sample(state).rate.doubleValue() / (double) 1000000;
                    NetworkSpeedActivity activity = (NetworkSpeedActivity) listener.target;
                    // speed is set before the UI runnable is posted, and lastSpeed copies it
                    // afterwards, so lastSpeed holds the value computed in this run when the case
                    // ends.
                    activity.speed = NetworkSpeedActivity.toSpeed((float) d);
                    activity.runOnUiThread(new SpeedUpdateRunnable(listener, d, 1));
                    activity.lastSpeed = activity.speed;
                    // The state is read again from the wrapper instead of reusing the earlier
                    // reference, so the sample forwarded comes from whatever state the wrapper
                    // holds at this point.
                    TaskState state2 = (TaskState) ((TaskWrapper) holder.wrapper).state;
                    DispatchCallback listener2 = (DispatchCallback) state2.listener;
                    if (listener2 == null) {
                        Checks.uninitialized("javaListener");
                        throw null;
                    } else {
                        int i2 = state2.index;
                        listener2.updateSpeed(TaskState.sample(state2));
                    }
                }
                break;
            }
            case 1: {
                TaskHolder holder1 = (TaskHolder) target;
                TaskState state3 = (TaskState) ((TaskWrapper) holder1.wrapper).state;
                int i3 = state3.index;
                // Only while index is below limit is the listener checked and given a fresh
                // sample; at or past the limit the case does nothing.
                if (i3 < state3.limit) {
                    DispatchCallback listener3 = (DispatchCallback) state3.listener;
                    if (listener3 == null) {
                        Checks.uninitialized("javaListener");
                        throw null;
                    } else {
                        TaskState.sample(state3);
                        TaskState state4 = (TaskState) ((TaskWrapper) holder1.wrapper).state;
                        DispatchCallback listener4 = (DispatchCallback) state4.listener;
                        if (listener4 == null) {
                            Checks.uninitialized("javaListener");
                            throw null;
                        } else {
                            int i5 = state4.index;
                            listener4.updateSpeed(TaskState.sample(state4));
                        }
                    }
                }

                break;
            }
            case 2: {
                SettingsStore store = (SettingsStore) target;
                // A stored time of -1, which is also the default when none was saved, means no
                // expiry check is made.
                long t1 = SettingsStore.preferences((Context) store.primaryValue).getLong("app_set_id_last_used_time", -1);
                long t2;
                if (t1 != -1) {
                    // The expiry is the last-used time plus a fixed 33696000000 in the same
                    // millisecond units as the wall clock. For example, a last use at 1,000 gives
                    // an expiry of 33,696,001,000, which is compared with currentTimeMillis below.
                    t2 = t1 + 33696000000L;
                } else {
                    t2 = -1;
                }
                if (t2 != -1 && System.currentTimeMillis() > t2) {
                    Context context = (Context) store.primaryValue;
                    // The ID and its last-used time are removed with separate synchronous commits.
                    // A failure in either one is only logged, so the second removal still runs
                    // when the first fails.
                    if (SettingsStore.preferences(context).edit().remove("app_set_id").commit() == false) {
                        String message = String.valueOf(context.getPackageName());
                        // When the package name is empty, the message is the bare prefix;
                        // otherwise the name is appended to it.
                        if (message.length() != 0) {
                            message = "Failed to clear app set ID generated for App ".concat(message);
                        } else {
                            message = new String("Failed to clear app set ID generated for App ");
                        }

                        Log.e("AppSet", message);
                    }

                    if (context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit() == false) {
                        String message = String.valueOf(context.getPackageName());
                        if (message.length() != 0) {
                            message = "Failed to clear app set ID last used time for App ".concat(message);
                        } else {
                            message = new String("Failed to clear app set ID last used time for App ");
                        }

                        Log.e("AppSet", message);
                    }
                }
                break;
            }
            case 3: {
                ErrorResult errorResult = new ErrorResult("Web view timed out.", 4);
                PendingLoad pendingLoad = (PendingLoad) target;
                // getAndSet(null) claims the callback atomically, so only the first path to clear
                // it reports a result. If the load already finished or failed, the timeout error
                // is dropped.
                ResultCallback callback = (ResultCallback) pendingLoad.callbackRef.getAndSet(null);
                if (callback != null) {
                    callback.onError(errorResult.toError());
                }
                break;
            }
            case 4: {
                UpdateChecker updateChecker = ((ChannelHolder) target).checker;
                // The check runs only while the client's state still holds a pending value.
                if (((ClientHolder) updateChecker.client).state.pending.get() != null) {
                    updateChecker.check();
                }
                break;
            }
            // This is the kind set by the UploadCallbacks constructor below.
            case 5:
                ((UploadCallbacks) target).controller.process();
                break;
            case 6: {
                ServiceComponent component = (ServiceComponent) target;
                ServiceManager manager = component.manager;
                Context context = ((MeasurementApp) manager.app).context;
                // Reports a disconnect for the measurement service component, named from the app's
                // context, through the manager's static handler.
                ServiceManager.onDisconnected(manager, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                break;
            }
            case 7: {
                AppSetIdHolder holder3 = (AppSetIdHolder) target;
                ServiceComponent component = (ServiceComponent) holder3.component;
                ServiceManager manager2 = component.manager;
                SessionManager sessionManager = ((MeasurementApp) manager2.app).sessions;
                // The session manager is initialized before the AppStartTask is posted to it.
                MeasurementApp.ensureInitialized(sessionManager);
                sessionManager.post(new AppStartTask(manager2, 2));
                break;
            }
            case 8: {
                BackgroundTask task = (BackgroundTask) target;
                ForegroundTracker tracker = (ForegroundTracker) task.owner.tracker;
                // Every step here runs on the worker thread: it logs the change, sets the shared
                // background flag and marks the tracker as backgrounded before any scheduling.
                tracker.assertOnWorker();
                MeasurementApp app8 = (MeasurementApp) tracker.app;
                DebugLogger logger = app8.logger;
                MeasurementApp.ensureInitialized(logger);
                logger.verbose.log("Application going to the background");
                ListenerHolder holder4 = app8.listeners;
                MeasurementApp.ensureStarted(holder4);
                holder4.backgroundFlag.set(true);
                tracker.assertOnWorker();
                tracker.backgrounded = true;
                AppMetadataStore store1 = app8.config;
                // Unless the config reports suppression, alarms are rescheduled with the task's
                // elapsed time, and the helper's alarm is then cancelled.
                if (store1.isSuppressed() == false) {
                    long elapsed = task.elapsedTime;
                    AlarmScheduler scheduler = tracker.alarms;
                    scheduler.schedule(false, false, elapsed);
                    ((AlarmHelper) scheduler.helper).cancel();
                }

                DebugLogger logger2 = app8.logger;
                MeasurementApp.ensureInitialized(logger2);
                Long timestamp = task.timestamp;
                logger2.info.logValue(timestamp, "Application backgrounded at: timestamp_millis");
                TriggerStore store4 = app8.triggers;
                // The trigger store and then the service manager are each checked for thread and
                // initialization before their state is read.
                MeasurementApp.ensureCreated(store4);
                store4.assertOnWorker();
                store4.assertInitialized();
                MeasurementApp app10 = (MeasurementApp) store4.app;
                ServiceManager component8 = app10.serviceManager();
                component8.assertOnWorker();
                component8.assertInitialized();
                boolean connected = component8.isConnected();
                label57:
                {
                    // A connected service older than version 242600 does not get the batch task.
                    if (connected) {
                        AppInfoHelper appInfo = ((MeasurementApp) component8.app).appInfo;
                        MeasurementApp.ensureStarted(appInfo);
                        if (appInfo.serviceVersion() < 242600) {
                            break label57;
                        }
                    }

                    // Reached when the service is not connected, or when it is connected at
                    // version 242600 or above. The BatchTask is built from service info fetched
                    // with true.
                    ServiceManager component9 = app10.serviceManager();
                    component9.assertOnWorker();
                    component9.assertInitialized();
                    ServiceInfo serviceInfo = component9.serviceInfo(true);
                    component9.enqueue(new BatchTask(component9, serviceInfo, 2));
                }

                // With the batch upload flag on, the latency is 1000 ms for an overridden package
                // and the configured minimum otherwise. For example, a configured 5000 leads to
                // scheduleIn(5000).
                if (store1.isEnabled((String) null, ConfigFlags.SGTM_BATCH_UPLOAD)) {
                    AppInfoHelper helper2 = app8.appInfo;
                    MeasurementApp.ensureStarted(helper2);
                    Context appContext = app8.context;
                    String packageName = appContext.getPackageName();
                    long latency;
                    if (helper2.isOverridden(packageName, store1.overrides)) {
                        latency = 1000L;
                    } else {
                        ConfigFlag flag = ConfigFlags.BATCH_MIN_LATENCY;
                        latency = store1.getLong(appContext.getPackageName(), flag);
                    }

                    MeasurementApp.ensureInitialized(logger2);
                    Long boxedLatency = latency;
                    logger2.debug.logValue(boxedLatency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementApp.ensureNotNull(app8.batchScheduler);
                    app8.batchScheduler.scheduleIn(latency);
                }
                break;
            }
            case 9: {
                UploadController controller = (UploadController) target;
                // Builds each upload component in a fixed order and calls initialize() on each
                // before storing it on the controller. The config receives the upload config
                // before connectivity is built.
                controller.worker().assertOnWorker();
                controller.listener = new UploadListener(controller);
                UploadHelper uploadHelper = new UploadHelper(controller);
                uploadHelper.initialize();
                controller.uploadHelper = uploadHelper;
                AppMetadataStore metadata = controller.config();
                UploadConfig uploadConfig = controller.uploadConfig;
                NullChecks.checkNotNull(uploadConfig);
                metadata.uploadConfig = uploadConfig;
                ConnectivityHelper connectivity = new ConnectivityHelper(controller);
                connectivity.initialize();
                controller.connectivity = connectivity;
                UploadScheduler uploadScheduler = new UploadScheduler(controller);
                uploadScheduler.initialize();
                controller.uploadScheduler = uploadScheduler;
                SchedulerTask schedulerTask = new SchedulerTask(controller, 1);
                schedulerTask.initialize();
                controller.schedulerTask = schedulerTask;
                MeasurementSubcomponent subcomponent = new MeasurementSubcomponent((UploadController) controller);
                subcomponent.initialize();
                controller.subcomponent = subcomponent;
                controller.callbacks = new UploadCallbacks(controller);
                // A mismatch between initialized and expected component counts is only logged with
                // both counts; initialization is still marked complete.
                if (controller.initializedComponents != controller.expectedComponents) {
                    DebugLogger debugLogger = controller.logger();
                    Integer initializedCount = controller.initializedComponents;
                    Integer expectedCount = controller.expectedComponents;
                    debugLogger.error.logValues((Object) initializedCount, (Object) expectedCount, "Not all upload components initialized");
                }

                // The initialized flag is set before cleanup and processing, so those later steps
                // run with the controller already marked ready.
                controller.initialized.set(true);
                controller.logger().debug.log("UploadController is now fully initialized");
                controller.worker().assertOnWorker();
                uploadHelper = controller.uploadHelper;
                UploadController.checkComponent(uploadHelper);
                // Cleanup runs first; the helper is then re-read from the controller and checked
                // again before the trigger table work.
                uploadHelper.cleanUp();
                uploadHelper = controller.uploadHelper;
                UploadController.checkComponent(uploadHelper);
                uploadHelper.assertOnWorker();
                uploadHelper.assertSetUp();
                if (uploadHelper.hasTriggerTable()) {
                    ConfigFlag maxAge = ConfigFlags.TRIGGER_URI_MAX_AGE;
                    // A max age of 0 turns off the stale-trigger delete.
                    if (((Long) maxAge.get(null)).longValue() != 0L) {
                        SQLiteDatabase database = uploadHelper.database();
                        MeasurementApp helperApp = (MeasurementApp) uploadHelper.app;
                        // abs() makes rows stale in both directions of time. For example, with now
                        // at 100,000 and a max age of 10,000, rows at 80,000 and 115,000 are
                        // deleted and a row at 95,000 stays.
                        int deleted = database.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                        if (deleted > 0) {
                            DebugLogger helperLogger = helperApp.logger;
                            MeasurementApp.ensureInitialized(helperLogger);
                            Integer rowsDeleted = deleted;
                            helperLogger.debug.logValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                connectivity = controller.connectivity;
                long firstRun = connectivity.firstRunTime.get();
                // A first-run time of 0 means unset, so the current time is stored once and later
                // runs keep that first value.
                if (firstRun == 0L) {
                    LongSetting setting = controller.connectivity.firstRunTime;
                    controller.clock();
                    setting.set(System.currentTimeMillis());
                }

                controller.process();
                break;
            }
            case 10: {
                MeasurementApp app = (MeasurementApp) target;
                AppInfoHelper appInfoHelper = app.appInfo;
                MeasurementApp.ensureStarted(appInfoHelper);
                appInfoHelper.assertOnWorker();
                // Only an eligibility of exactly 1 registers. Any pending trigger job is cancelled
                // first, and then a new UploadRunnable with 3 starts on a thread of its own.
                if (appInfoHelper.triggerEligibility() == 1L) {
                    TriggerStore triggers = app.triggers;
                    MeasurementApp.ensureCreated(triggers);
                    triggers.assertOnWorker();
                    TriggerJob pendingJob = triggers.pendingJob;
                    if (pendingJob != null) {
                        pendingJob.cancel();
                    }
                    MeasurementApp.ensureCreated(triggers);
                    UploadRunnable uploadRunnable = new UploadRunnable(triggers, 3);
                    new Thread(uploadRunnable).start();
                } else {
                    DebugLogger logger1 = app.logger;
                    MeasurementApp.ensureInitialized(logger1);
                    logger1.warn.log("registerTrigger called but app not eligible");
                }
                break;
            }
            case 11: {
                MeasurementApp app3 = (MeasurementApp) ((ServiceHolder) target).app;
                MeasurementApp.ensureNotNull(app3.batchScheduler);
                // Schedules a batch upload after the delay read from the UPLOAD_DELAY flag.
                app3.batchScheduler.scheduleIn((Long) ConfigFlags.UPLOAD_DELAY.get(null));
                break;
            }
            case 12: {
                WakeLockHolder holder5 = (WakeLockHolder) target;
                Object lock = holder5.lock;
                // The check and the forced release happen under the holder's lock as one step for
                // every user of that lock.
                synchronized (lock) {
                    // A still-held lock is logged as force-released and released once. If it is
                    // still held after that, its count is set to 1 before one more release().
                    if (holder5.isHeld()) {
                        Log.e("WakeLock", String.valueOf(holder5.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        holder5.releaseOnce();
                        if (holder5.isHeld()) {
                            holder5.count = 1;
                            holder5.release();
                        }
                    }
                }
                break;
            }
            case 13:
                flushPending();
                break;
            case 14:
                ((ComponentHolder) target).refresh();
                break;
            case 15: {
                AnimationHolder holder7 = (AnimationHolder) target;
                // States 1 and 2 both lead to the fade-out, and only state 1 cancels the running
                // animator first; any other state leaves the animator untouched.
                int i7 = holder7.animationState;
                ValueAnimator animator = holder7.animator;
                if (i7 != 1) {
                    if (i7 != 2) {
                        break;
                    }
                } else {
                    animator.cancel();
                }

                // State 3 is set, then the animator runs from its current value to 0 over 500 ms.
                // For example, a value of 0.7 animates down to 0.
                holder7.animationState = 3;
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                animator.setDuration(500);
                animator.start();
                break;
            }
            case 16:
                ((StaggeredGridLayoutManager) target).T0();
                break;
            case 17: {
                FiamController fiamController = (FiamController) target;
                // At most one binding is shown at a time. A new one is added only when the current
                // one's root view is not shown and the activity is neither finishing nor
                // destroyed.
                DisplayState displayState = fiamController.host.displayState;
                Activity activity1 = fiamController.activity;
                FiamBinding currentDisplay = displayState.current;
                boolean alreadyShown;
                if (currentDisplay == null) {
                    alreadyShown = false;
                } else {
                    alreadyShown = currentDisplay.rootView().isShown();
                }

                FiamBinding newFiam = fiamController.binding;
                if (alreadyShown) {
                    DisplayLogger.log("Fiam already active. Cannot show new Fiam.");
                } else if (!activity1.isFinishing() && !activity1.isDestroyed()) {
                    DisplayConfig config = newFiam.config();
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(config.width, config.height, '\u03eb', config.flags, -3);
                    Rect safe = DisplayState.insets(activity1);
                    // When both bits of the mask 0x30 are set in the config's gravity, the window
                    // is moved down by the top inset.
                    if ((config.gravity & 0x30) == 48) {
                        layoutParams.y = safe.top;
                    }

                    layoutParams.dimAmount = 0.3F;
                    layoutParams.gravity = config.gravity;
                    layoutParams.windowAnimations = 0;
                    WindowManager wm = (WindowManager) activity1.getSystemService("window");
                    wm.addView(newFiam.rootView(), layoutParams);
                    safe = DisplayState.insets(activity1);
                    DisplayLogger.logPair("Inset (top, bottom)", safe.top, safe.bottom);
                    DisplayLogger.logPair("Inset (left, right)", safe.left, safe.right);
                    // Only FiamCallback bindings get a touch listener on their dismiss view. A
                    // width of -1 gets a TouchDismissListener; other widths get a
                    // WindowTouchListener that also receives the params, window manager and
                    // binding.
                    if (newFiam instanceof FiamCallback) {
                        AnimationRunner animationRunner = new AnimationRunner(23, newFiam);
                        TouchDismissListener touchListener;
                        if (config.width == -1) {
                            View dismissView = newFiam.dismissView();
                            touchListener = new TouchDismissListener(dismissView, animationRunner);
                        } else {
                            View dismissView = newFiam.dismissView();
                            touchListener = new WindowTouchListener(dismissView, animationRunner, layoutParams, wm, newFiam);
                        }

                        newFiam.dismissView().setOnTouchListener(touchListener);
                    }

                    // current changes only on the branch that added the view, so a rejected
                    // binding never replaces the one already shown.
                    displayState.current = newFiam;
                } else {
                    DisplayLogger.log("Activity is finishing or does not have valid window token. Cannot show FIAM.");
                }

                // This check follows all three branches, so it runs whether or not the view was
                // added.
                if (newFiam.config().animate) {
                    FiamHost host = fiamController.host;
                    View box = newFiam.rootView();
                    box.setAlpha(0.0F);
                    // The view is hidden with alpha 0 and measured, then translated up by its own
                    // measured height over 1 ms with an EntryAnimationListener attached. For
                    // example, a view 200 px tall starts at translationY -200.
                    box.measure(-2, -2);
                    int height = box.getMeasuredHeight() * -1;
                    Point offset = new Point(0, height);
                    box.animate()
                            .translationX((float) offset.x)
                            .translationY((float) offset.y)
                            .setDuration(1L)
                            .setListener(new EntryAnimationListener(2, box, host.application));
                }
                break;
            }
            case 18:
                refreshInvalidation();
                break;
            case 19: {
                // Rethrows the target exception wrapped in a RuntimeException, with the target as
                // its cause, on whichever thread runs this.
                Exception e = (Exception) target;
                throw new RuntimeException(e);
            }
            case 20: {
                AdEventListener listener5 = ((AdRequestHolder) this.target).loader.listener;
                // Notifies the loader's listener of a failed load with code 1. A RemoteException
                // from that call is logged instead of propagating, and a null listener is skipped.
                if (listener5 != null) {
                    try {
                        int i2 = 1;
                        listener5.onAdFailedToLoad(i2);
                    } catch (RemoteException e) {
                        AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }

                break;
            }
            case 21: {
                AdEventListener listener11 = ((AdLoaderHolder) this.target).listener;
                // Same as the previous case, but the listener is read directly from the loader
                // holder.
                if (listener11 != null) {
                    try {
                        listener11.onAdFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }

                break;
            }
            case 22: {
                p9_2 listener12 = ((AdCompleteHolder) this.target).listener;
                // An empty string list is passed to the listener. A RemoteException is logged as
                // an onComplete failure, and a null listener is skipped.
                if (listener12 != null) {
                    try {
                        listener12.m2(Collections.<String>emptyList());
                    } catch (RemoteException e) {
                        AdLogger.warn("Could not notify onComplete event.", e);
                    }
                }

                break;
            }
            case 23: {
                jc listener14 = (jc) this.target;
                // A null target is skipped, and a RemoteException from the call is logged with the
                // #007 message instead of propagating.
                if (listener14 != null) {
                    try {
                        listener14.w(1);
                    } catch (RemoteException e) {
                        AdLogger.error("#007 Could not call remote method.", e);
                    }
                }

                break;
            }
            case 24: {
                SheetController sheetController = (SheetController) this.target;
                // posted is cleared as soon as this runs, before either branch is taken.
                sheetController.posted = false;
                BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) sheetController.behavior;
                DragHelper state1 = sheetBehavior.M;
                // While the drag helper is still settling, the controller settles again to its
                // target state. The other branch applies only when L equals 2.
                if (state1 != null && state1.isSettling()) {
                    sheetController.settleTo(sheetController.targetState);
                } else if (sheetBehavior.L == 2) {
                    sheetBehavior.C(sheetController.targetState);
                }
                break;
            }
            case 25: {
                ScrollController scrollController = (ScrollController) this.target;
                if (scrollController.animating) {
                    boolean needsReset = scrollController.needsReset;
                    ScrollState scrollState = scrollController.state;
                    // On the first frame after a start, the ramp is reset. Start and delta times
                    // are set to now, stopValue is set to 0.5, and stopTime is set to -1, which
                    // the stop test below treats as not stopping.
                    if (needsReset) {
                        scrollController.needsReset = false;
                        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.startTime = currentTimeMillis;
                        scrollState.stopTime = -1L;
                        scrollState.deltaTime = currentTimeMillis;
                        scrollState.stopValue = 0.5F;
                    }

                    // Scrolling ends once a stop time is set and its ramp-down period has passed,
                    // or when the list can no longer scroll. In that case the runnable is not
                    // reposted.
                    if (scrollState.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollState.stopTime + scrollState.rampDown || !scrollController.canScroll()) {
                        scrollController.animating = false;
                    } else {
                        View view = scrollController.view;
                        long t1;
                        // A one-time synthetic ACTION_CANCEL (action 3) event is sent to the view
                        // and then recycled.
                        if (scrollController.needsCancel) {
                            scrollController.needsCancel = false;
                            t1 = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(t1, t1, 3, 0.0F, 0.0F, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        long lastTime = scrollState.deltaTime;
                        // A deltaTime of 0 means the ramp was never started, so no time delta can
                        // be measured.
                        if (lastTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }

                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float intervalRatio = scrollState.valueAt(currentTime);
                        // deltaY is 4r - 4r², which is 0 at r = 0 and r = 1 and peaks at 1 when r
                        // = 0.5. For example, r = 0.25 gives 1 - 0.25 = 0.75.
                        float deltaY = intervalRatio * 4.0F + -4.0F * intervalRatio * intervalRatio;
                        t1 = currentTime - scrollState.deltaTime;
                        scrollState.deltaTime = currentTime;
                        // Pixels scrolled are the elapsed ms times deltaY times velocity,
                        // truncated to an int. For example, 16 ms × 0.75 × 2 gives 24.
                        int yToScroll = (int) ((float) t1 * deltaY * (float) scrollState.velocity);
                        scrollController.list.scrollListBy(yToScroll);
                        WeakHashMap viewData = ViewHelper.viewData;
                        // Reposts this same instance for the next animation frame; the loop ends
                        // only through the stop branch above or when animating is false.
                        view.postOnAnimation(this);
                    }
                }
                break;
            }
            case 26:
                ((NetworkTask) this.target).start();
                break;
            case 27: {
                Thread.currentThread();
                ServiceLifecycle lifecycle1 = (ServiceLifecycle) this.target;
                lifecycle1.assertInitialized();
                break;
            }
            case 28:
                fetchContent();
                break;
            default: {
                // Reached for every kind not matched above, including negative values.
                EventDispatcher dispatcher = (EventDispatcher) target;
                // Lấy một bản snapshot của sự kiện từ EventDispatcher
                EventSnapshot snapshot = dispatcher.snapshot();
                // Duyệt qua tất cả các TaskHolder trong ArrayList và truyền sự kiện cho chúng
                for (TaskHolder h : (ArrayList<TaskHolder>) dispatcher.holders) {
                    h.deliver(snapshot.event, snapshot); // Gửi sự kiện đến các TaskHolder
                }
                break;
            }
        }

    }

    // Private methods
    private final void flushPending() {
        SharedDataHolder holder = (SharedDataHolder) this.target;
        // Holding the holder's lock keeps the entry from being swapped by other users of the lock
        // between the null check and flush(). A null entry means there is nothing to flush.
        synchronized (holder.lock) {
            SharedDataEntry entry = (SharedDataEntry) holder.entry;
            if (entry != null) {
                entry.flush();
            }
        }
    }

    private final void refreshInvalidation() {
        TrackerSession tracker = (TrackerSession) this.target;
        // Takes the read side of the database's close lock so the query does not overlap a holder
        // of the write side. The finally below releases it on every path, early returns included.
        Lock lock = tracker.database.closeLock.readLock();
        Checks.checkNotNullValue(lock, "readWriteLock.readLock()");
        lock.lock();
        Set<Integer> ids;
        try {
            // Returns early when the tracker is not ready, when no refresh is pending, or when the
            // writable database is already inside a transaction.
            if (!tracker.isReady()) return;
            // compareAndSet(true, false) consumes the pending flag, so of several concurrent
            // callers only one goes on to query.
            if (!tracker.pendingRefresh.compareAndSet(true, false)) return;
            if (tracker.database.openHelper().writableDatabase().inTransaction()) return;

            TransactionHandle handle = tracker.database.openHelper().writableDatabase();
            // The query and cleanup run in their own transaction, marked successful only if
            // queryInvalidatedIds returns without throwing.
            handle.begin();
            try {
                ids = queryInvalidatedIds();
                handle.markSuccessful();
            } finally {
                handle.end();
            }
        } catch (IllegalStateException exception) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", exception);
            ids = EmptySets.EMPTY;
        } catch (SQLiteException sqliteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", sqliteException);
            ids = EmptySets.EMPTY;
        } finally {
            lock.unlock();
        }

        // Observers are notified after the read lock has been released.
        if (!ids.isEmpty()) {
            // Observers are visited while holding the monitor of the observers map, and each
            // receives the same id set.
            synchronized (tracker.observers) {
                Iterator<Map.Entry<Object, Object>> iterator = tracker.observers.iterator();
                while (((MapIterator) iterator).hasNext()) {
                    Map.Entry<Object, Object> entry = iterator.next();
                    ((InvalidationObserver) entry.getValue()).onInvalidated(ids);
                }
            }
        }
    }

    private final void fetchContent() {
        ContentFetcher fetcher = (ContentFetcher) this.target;
        // Does nothing when fetching is disabled, or when content is already loaded and still
        // fresh.
        if (fetcher.enabled) {
            if (fetcher.isLoaded() && fetcher.isFresh()) return;
            // Proceeds only when the Boolean read through x7_2 is true.
            boolean b = (Boolean) x7_2.b.s();
            if (b) {
                synchronized (fetcher.lock) {
                    // Under the fetcher's lock, the task returns if there is no main looper.
                    // Otherwise it creates the o5_2 controller the first time and reuses it
                    // afterwards.
                    if (Looper.getMainLooper() == null) return;

                    if (fetcher.controller == null) fetcher.controller = new o5_2();

                    o5_2 controller = fetcher.controller;
                    controller.b();
                    AdLogger.info("start fetching content...");
                }
            }
        }
    }

    /**
     * Queries the ids of the tables marked as invalidated and, if there are any, runs the
     * cleanup statement.
     */
    public IdSet queryInvalidatedIds() {
        final IdSet set = new IdSet();
        // Each row's first column is read as a table id and added to the set.
        final Cursor cursor = ((TrackerSession) this.target).database.query(new SqlQuery(
                "SELECT * FROM " + "room_table_modification_log" + " WHERE "
                        + "invalidated" + " = 1;", 2));
        try {
            while (cursor.moveToNext()) {
                set.add(cursor.getInt(0));
            }
        } catch (Throwable exception) {
            try {
                throw exception;
            } finally {
                CursorCloser.closeFinally(cursor, exception);
            }
        }

        // Reached only after every row was read without error.
        cursor.close();
        final IdSet invalidatedTableIds = ImmutableIdSet.build(set);
        // The cleanup statement runs only when at least one id was found. A null statement at that
        // point throws IllegalStateException.
        if (!invalidatedTableIds.backing.isEmpty()) {
            if (((TrackerSession) this.target).cleanupStatement == null) {
                throw new IllegalStateException("Required value was null.");
            }
            ValueHolder cleanupStatement = ((TrackerSession) this.target).cleanupStatement;
            if (cleanupStatement == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            cleanupStatement.execute();
        }
        return invalidatedTableIds;
    }

    /**
     * Builds the kind 5 task, whose run() calls process() on the callbacks' controller.
     */
    public DispatchRunnable(UploadCallbacks originalEvent, boolean isConsumed) {
        this.kind = 5;
        this.target = originalEvent;
    }

    /**
     * Builds the kind 9 task, which sets up the upload controller's components on its worker and
     * then processes.
     */
    public DispatchRunnable(UploadController originalEvent, ChannelOptions isConsumed) {
        this.kind = 9;
        this.target = originalEvent;
    }
}
