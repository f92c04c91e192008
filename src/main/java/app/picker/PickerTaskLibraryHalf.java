// Library half of PickerTask: date-picker, WorkManager, okhttp, appcompat and Play-services task code (cases 0-12).
// The shrinker merged these members into PickerTask; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.picker;

import Q4.i_2;
import X9.h_2;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.work.Worker;
import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.material.textfield.TextInputLayout;
import app.keepalive.IndexedAction;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;
import k2.o_2;
import p.j;
import p.r0_2;
import r4.A_2;
import r4.J_2;
import r4.N;
import r4.r_2;

final class PickerTaskLibraryHalf {

    // first commit, PickerTask.java line 74:
     * Fixes the type at 12; the owner argument is not stored.
     */
    public PickerTask(N owner, C1.f_2 target) {
        this.type = 12;
        this.target = target;
    }

    /**

    // first commit, PickerTask.java line 88:
            case 0: {
                // Updates the range and selection of every date column from the current, min and max dates.
                boolean allColsMinEqual = true;
                boolean allColsMaxEqual = true;
                int[] columnIndexes = new int[3];
                DatePicker datePicker = (DatePicker) target;
                columnIndexes[0] = datePicker.W;
                columnIndexes[1] = datePicker.V;
                columnIndexes[2] = datePicker.a0;

                // Order matters: each column's bounds depend on whether every column handled
                // before it matched the min or max date. While all of them match, the bound comes
                // from that date; once one differs, this column gets the calendar's full actual
                // range.
                for (int index = columnIndexes.length - 1; index >= 0; --index) {
                    int col = columnIndexes[index];
                    // A negative index means the column is not shown, so it is skipped.
                    if (col >= 0) {
                        int calendarField = DatePicker.h0[index];
                        PickerColumn pickerColumn = datePicker.E == null
                                ? null
                                : (PickerColumn) datePicker.E.get(col);
                        boolean minChanged;
                        int limit;
                        if (allColsMinEqual) {
                            limit = datePicker.d0.get(calendarField);
                        } else {
                            limit = datePicker.f0.getActualMinimum(calendarField);
                        }
                        minChanged = limit != pickerColumn.min;
                        if (minChanged) {
                            pickerColumn.min = limit;
                        }

                        boolean maxChanged;
                        if (allColsMaxEqual) {
                            limit = datePicker.e0.get(calendarField);
                        } else {
                            limit = datePicker.f0.getActualMaximum(calendarField);
                        }
                        maxChanged = limit != pickerColumn.max;
                        if (maxChanged) {
                            pickerColumn.max = limit;
                        }

                        // The flags are updated only after this column's limits are read, so they
                        // affect the columns that come later, not this one.
                        boolean changed = minChanged | maxChanged;
                        allColsMinEqual &= datePicker.f0.get(calendarField) == datePicker.d0.get(calendarField);
                        allColsMaxEqual &= datePicker.f0.get(calendarField) == datePicker.e0.get(calendarField);
                        // The column is pushed back to the picker only when its range moved.
                        if (changed) {
                            datePicker.a(columnIndexes[index], pickerColumn);
                        }

                        col = columnIndexes[index];
                        int value = datePicker.f0.get(calendarField);
                        PickerColumn column = (PickerColumn) datePicker.E.get(col);
                        if (column.value != value) {
                            column.value = value;
                            VerticalGridView gridView
                                = (VerticalGridView) datePicker.D.get(col);
                            if (gridView != null) {
                                // The grid position is relative to the range start: value 15 with
                                // min 1 selects position 14.
                                int sp = value
                                        - ((PickerColumn) datePicker.E.get(col)).min;
                                gridView.setSelectedPosition(sp);
                            }
                        }
                    }
                }

                return;
            }

            case 1: {
                Worker worker = (Worker) target;
                o_2 workResult;

                try {
                    // The work result goes to C.j. Any Throwable, including Errors, goes to C.k
                    // instead, so the outcome is always reported one way or the other.
                    workResult = worker.doWork();
                    (worker).C.j(workResult);
                } catch (Throwable t) {
                    worker.C.k(t);
                }

                return;
            }

            case 2: {
                IOException iOException = new IOException("TIMEOUT");
                final i_2 callback = (i_2) target;
                // The warning is logged only when the callback reports that it accepted the
                // timeout.
                if (callback.c(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                } else {
                    return;
                }
            }

            case 3: {
                TextInputLayout textInputLayout = (TextInputLayout) target;
                textInputLayout.E.I.performClick();
                // Skips the press animation that performClick would otherwise leave running.
                textInputLayout.E.I.jumpDrawablesToCurrentState();
                return;
            }

            case 4: {
                r0_2 swipeRefresh = (r0_2) target;
                // N is cleared before the drawable state is refreshed, so the refresh sees the
                // cleared value.
                swipeRefresh.N = null;
                swipeRefresh.drawableStateChanged();
                return;
            }

            case 5: {
                SearchView$SearchAutoComplete searchView = (SearchView$SearchAutoComplete) target;
                // The keyboard is shown only while H is set. Clearing H afterwards keeps a later
                // run from showing it again.
                if (searchView.H) {
                    InputMethodManager inputMethodManager = (InputMethodManager) searchView.getContext().getSystemService("input_method");
                    inputMethodManager.showSoftInput(searchView, 0);
                    searchView.H = false;
                    return;
                }

                return;
            }

            case 6: {
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView actionMenuView = toolbar.C;
                // Either the menu view or its presenter may be absent, and then nothing happens.
                if (actionMenuView != null) {
                    j presenter = actionMenuView.V;
                    if (presenter != null) {
                        presenter.l();
                    }
                }

                return;
            }

            case 7: {
                // Runs queued tasks until none is ready; a failing task reschedules this loop before rethrowing.
                long curtimeNano;

                while (true) {
                    qa.c_2 queue = (qa.c_2) target;
                    qa.a_2 toBeRun;
                    // Only taking the next task holds the queue lock; the task itself runs outside
                    // it.
                    synchronized (queue) {
                        toBeRun = queue.c();
                    }

                    // The loop ends only when no task is ready.
                    if (toBeRun == null) {
                        return;
                    }

                    qa.b_2 toBeRunTaskQueue = toBeRun.c;
                    h_2.c(toBeRunTaskQueue);
                    qa.c_2 queue2 = (qa.c_2) target;
                    boolean loggable = qa.c_2.j.isLoggable(Level.FINE);
                    if (loggable) {
                        com.google.android.material.datepicker.h_2 backend = toBeRunTaskQueue.a.a;
                        curtimeNano = System.nanoTime();
                        E1_2.g(toBeRun, toBeRunTaskQueue, "starting");
                    } else {
                        // -1 is never read, because every timing line is also guarded by loggable.
                        curtimeNano = -1L;
                    }

                    try {
                        qa.c_2.a(queue2, toBeRun);
                    } catch (Throwable t) {
                        try {
                            ((ThreadPoolExecutor) queue2.a.D).execute(this);
                            throw t;
                        } finally {
                            if (loggable) {
                                com.google.android.material.datepicker.h_2 backend = toBeRunTaskQueue.a.a;
                                E1_2.g(toBeRun, toBeRunTaskQueue, "failed a run in ".concat(E1_2.o(System.nanoTime() - curtimeNano)));
                            }
                        }
                    }

                    if (loggable) {
                        com.google.android.material.datepicker.h_2 backend = toBeRunTaskQueue.a.a;
                        E1_2.g(toBeRun, toBeRunTaskQueue, "finished run in ".concat(E1_2.o(System.nanoTime() - curtimeNano)));
                    }
                }
            }

            case 8: {
                r_2 owner = (r_2) target;
                p4.f_2 availability = owner.F;
                Context context = owner.E;
                availability.getClass();
                // getAndSet makes the cancel run at most once while the flag stays set, however
                // many times this branch runs.
                if (!p4.i_2.a.getAndSet(true)) {
                    try {
                        // A SecurityException from the notification service is logged and
                        // swallowed, so it never reaches the caller.
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                        }
                    } catch (SecurityException e) {
                        Log.d("GooglePlayServicesUtil", "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", e);
                    }

                    return;
                } else {
                    return;
                }
            }

            case 9: {
                A_2 a = (A_2) target;
                a.e();
                return;
            }

            case 10: {
                q4.c_2 client = ((A_2) ((IndexedAction) target).target).D;
                // The message names the client's runtime class.
                String string = client.getClass().getName().concat(" disconnecting because it was signed out.");
                client.d(string);
                return;
            }

            case 11: {
                J_2 owner = (J_2) target;
                owner.I.b(new p4.b_2(4));
                return;
            }

            case 12: {
                throw null;
            }

}
