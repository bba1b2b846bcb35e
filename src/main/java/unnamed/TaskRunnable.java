/*
 * Packs one of five small jobs into a single Runnable, so each job can be handed to an executor or
 * handler without its own class. A type byte set at construction decides how run casts the four
 * object slots and what it does with them. The jobs are: building a fragment's view, running an
 * initializer inside an optional trace section and reporting its outcome, rebinding a list item
 * view, notifying schedulers and cleaning up for a work item after a database query, and passing
 * page lists to a delayed update. The constructor must put the objects in the order the chosen
 * case reads them.
 */
package unnamed;

import android.os.Bundle;
import android.os.Trace;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.Operation;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

import kpw.util.view.RecyclerView;
import kpw.util.view.SlushBucket;

public final class TaskRunnable implements Runnable {
    public final byte type1;
    public final Object obj1;
    public final Object obj2;
    public final Object obj3;
    public final Object obj4;

    /**
     * Generic form: the type byte selects the case in run, and obj1 to obj4 must match that case's
     * casts in order, or run throws ClassCastException.
     */
    public TaskRunnable(Object obj1, Object obj2, Object obj3, Object obj4, byte type) {
        this.type1 = type;
        this.obj1 = obj1;
        this.obj2 = obj2;
        this.obj3 = obj3;
        this.obj4 = obj4;
    }

    /**
     * Fixes the type to 1 and fills the slots in the order case 1 reads them: tag, initializer,
     * completer callback and owner.
     */
    public TaskRunnable(MultiRoleHelper multiRoleHelper, String string, LazyInitializer initializer, ResultCompleter completer, FutureOwner owner) {
        this.type1 = 1;
        this.obj1 = string;
        this.obj2 = initializer;
        this.obj3 = completer;
        this.obj4 = owner;
    }

    @Override
    public final void run() {
        byte type = this.type1;
        Object obj4 = this.obj4;
        Object obj3 = this.obj3;
        Object obj2 = this.obj2;
        Object obj1 = this.obj1;
        switch (type) {
            case 0: {
                ViewHostFragment viewHostFragment = (ViewHostFragment) obj1;
                // Stores the inflated view on the fragment. obj2, obj3 and obj4 must be the
                // inflater, the container and the saved state, in that order.
                viewHostFragment.rootView = viewHostFragment.onCreateView((LayoutInflater) obj2, (ViewGroup) obj3, (Bundle) obj4);
                return;
            }
            case 1: {
                String tag = (String) obj1;
                LazyInitializer worker = (LazyInitializer) obj2;
                ResultCompleter callback = (ResultCompleter) obj3;
                FutureOwner completer = (FutureOwner) obj4;
                // Read once, so that beginSection and endSection stay paired even if tracing is
                // switched on or off while the work runs.
                boolean traceEnabled = ReaderUtils.isTraceEnabled();
                try {
                    if (traceEnabled) {
                        // section names are limited to 127 characters
                        Trace.beginSection(tag.length() > 127 ? tag.substring(0, 127) : tag);
                    }
                    try {
                        worker.initialize();
                        // The callback is told first and the owner second, and both receive the
                        // same SUCCESS value.
                        Operation.State.SUCCESS success = Operation.SUCCESS;
                        callback.complete(success);
                        completer.setSuccess(success);
                    } catch (Throwable e) {
                        callback.complete(new Operation.State.FAILURE(e));
                        completer.setFailure(e);
                    }
                } finally {
                    // Sits in a finally, so the section is closed even when a callback throws out
                    // of the catch block.
                    if (traceEnabled) {
                        Trace.endSection();
                    }
                }
                return;
            }
            case 2: {
                BooleanHolder2 state = (BooleanHolder2) obj1;
                BundleViewHolder adapter = (BundleViewHolder) obj2;
                RecyclerView recyclerView = (RecyclerView) obj3;
                View itemView = (View) obj4;
                // The holder's value is reset to 0 before the item is rebound, so it already reads
                // 0 while binding runs.
                state.value = 0;
                adapter.bindView(recyclerView, itemView, false);
                return;
            }
            case 3: {
                WorkDatabase workDatabase1 = (WorkDatabase) obj1;
                DataStore work = (DataStore) obj2;
                List listeners = (List) obj3;
                StateHolder stateHolder = (StateHolder) obj4;
                WorkSpecStore spec = workDatabase1.w();
                String workSpecId = work.id;
                // Throw NullPointerException early if the store or the work id is null.
                spec.getClass();
                workSpecId.getClass();
                // The query result is unboxed to a boolean. Only a false result leads to notifying
                // each scheduler of the work id and then running StateCleaner; on true, nothing
                // else happens.
                if (!(Boolean) BundleUtils.performBlocking(spec.database, true, false, new QueryCallable(workSpecId, (byte) 10))) {
                    for (Scheduler scheduler : (List<Scheduler>) listeners) {
                        scheduler.onWorkId(work.id);
                    }
                    StateCleaner.cleanup(stateHolder, workDatabase1, listeners);
                }
                return;
            }
            default: {
                SlushBucket slushBucket = (SlushBucket) obj1;
                ArrayList pages = (ArrayList) obj2;
                ArrayList localPages = (ArrayList) obj3;
                PageInfo pageInfo = (PageInfo) obj4;
                // The index comes from pageInfo, and both lists are passed as they are to the
                // bucket's delayed update.
                slushBucket.setItemsDelayed(pages, localPages, pageInfo.index);
                return;
            }
        }
    }
}
