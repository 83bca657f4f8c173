package com.jaltalin.linkus.libs.widget.filter;

import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.task.TaskPoolManager;
import log.Logger;

/**
 * Runs performFiltering on a background pool and passes the result to publishResults on
 * completion. mTask holds tasks that are still running so cancelAllFilter can stop them.
 */
public abstract class ListFilter {

    List<BackgroundTask<Void, Void, FilterResults>> mTask = new ArrayList<>();
    BackgroundTask<Void, Void, FilterResults> task = null;


    public interface FilterCallback {

    }

    /**
     * Converts a value from the filtered set into a CharSequence.
     * @param resultValue the value to convert to CharSequence
     * @return a CharSequence representing the value
     */
    public CharSequence convertResultToString(Object resultValue) {
        return resultValue == null ? "" : resultValue.toString();
    }

    public static class FilterResults {
        public Object values;
        public int index;
        public int total;
        public int count;
        public boolean finished;
    }

    protected abstract FilterResults performFiltering(Object constraint);

    protected abstract void publishResults(Object constraint, FilterResults filterResults);

    /**
     * 清除正在执行的过滤任务
     */
    public final void cancelAllFilter() {
        // Interrupts every task that is not yet cancelled. Each one leaves mTask through its
        // onCancelled.
        if (ListUtils.isNotEmpty(mTask)) {
            for (BackgroundTask backgroundTask : mTask) {
                if (!backgroundTask.isCancelled()) {
                    backgroundTask.cancel(true);
                }
            }
        }
    }

    /**
     * <p>Starts an asynchronous filtering operation.</p>
     * <p>
     * Upon completion, the results are passed to {@link #publishResults}.</p>
     * @param constraint the constraint used to filter the data
     * @see #filter(Object, ExecutorService)
     */
    public final void filter(Object constraint) {
        // A null second argument selects the ExecutorService overload, so this uses the shared
        // filter pool and priority 1.
        filter(constraint, null);
    }

    public final void filter(Object constraint, int priority) {
        // Here null is the executor, so the shared filter pool is used with the given priority.
        filter(constraint, null, priority);
    }

    /**
     * <p>Starts an asynchronous filtering operation.</p>
     * @param constraint the constraint used to filter the data
     * @param service    The Executor on which the filtering will be performed.
     */
    public final void filter(Object constraint, ExecutorService service) {
        // Priority defaults to 1.
        filter(constraint, null, service, 1);
    }

    /**
     * @param constraint the constraint used to filter the data
     * @param service    The Executor on which the filtering will be performed.
     */
    public final void filter(Object constraint, ExecutorService service, int priority) {
        filter(constraint, null, service, priority);
    }

    public final void filter(Object constraint, final FilterCallback callback, ExecutorService service, int priority) {
        task = new BackgroundTask<Void, Void, FilterResults>(priority) {

            @Override
            protected FilterResults doInBackground(Void... params) {
                // An exception is logged and an empty FilterResults is returned, so publishResults
                // still runs, with null values and zero counts.
                try {
                    return performFiltering(constraint);
                } catch (Exception e) {
                    Logger.e(e, "filter");
                } finally {
                    // The pool's filter entry is released whether filtering returns or throws.
                    TaskPoolManager.getInstance().removeFirstFilterTask();
                }
                return new FilterResults();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                mTask.remove(this);
                // A cancelled task releases a filter entry here as well.
                TaskPoolManager.getInstance().removeFirstFilterTask();
            }

            @Override
            protected void onPostExecute(FilterResults results) {
                super.onPostExecute(results);
                // Results are published before the task leaves mTask.
                publishResults(constraint, results);
                mTask.remove(this);
            }
        };
        // Without an executor, the task runs on the shared filter pool.
        task.executeOnExecutor2(service != null ? service : TaskPoolManager.getInstance().getFilterPool());
        mTask.add(task);
    }
}
