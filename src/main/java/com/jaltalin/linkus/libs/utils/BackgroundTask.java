/*
 * Runs one piece of work on an executor and reports back on the main thread, in the manner of
 * AsyncTask. executeOnExecutor2 moves status from PENDING to RUNNING and calls onPreExecute on the
 * caller's thread. The FutureTask then runs doInBackground followed by deliver, which posts
 * exactly one callback to the main thread and afterwards sets FINISHED. cancel sets the flag that
 * deliver checks, so a cancelled task gets onCancelled with whatever result it has and never
 * onPostExecute.
 */
package com.jaltalin.linkus.libs.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cancel.Cancelable;

/**
 * AsyncTask-style base: onPreExecute on the caller's thread, doInBackground on an executor, then
 * onPostExecute on the main thread, or onCancelled instead once cancel was called. Runs once.
 */
public abstract class BackgroundTask<Params, Progress, Result> implements Cancelable {

    public enum Status { PENDING, RUNNING, FINISHED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Guards deliver so that only the first caller, either call's finally block or done, posts a
     * callback.
     */
    private final AtomicBoolean delivered = new AtomicBoolean();
    private FutureTask<Result> future;

    public BackgroundTask() {
    }

    /** The pools run tasks in FIFO order, so the priority a caller passes has no effect. */
    public BackgroundTask(int priority) {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    /** Runs one task after another, like AsyncTask.execute. */
    public BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor2(AsyncTask.SERIAL_EXECUTOR, params);
    }

    /** Runs on the shared pool, side by side with other tasks. */
    public BackgroundTask<Params, Progress, Result> executeParallel(Params... params) {
        return executeOnExecutor2(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public BackgroundTask<Params, Progress, Result> executeOnExecutor2(Executor executor, Params... params) {
        // A task runs only once: a second execute throws, even after FINISHED.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                Result result = null;
                try {
                    result = doInBackground(params);
                } finally {
                    // In finally so that a callback is posted even when doInBackground throws;
                    // result is then null, and the exception still goes on into the FutureTask.
                    deliver(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                // isCancelled here is FutureTask's own. This covers a cancel before call started,
                // when call never runs; if call already delivered, the delivered flag turns this
                // into a no-op.
                if (isCancelled()) {
                    deliver(null);
                }
            }
        };
        executor.execute(future);
        return this;
    }

    private void deliver(Result result) {
        if (delivered.compareAndSet(false, true)) {
            MAIN.post(() -> {
                // Read on the main thread when the callback runs, so a cancel made after the post
                // but before it runs still leads to onCancelled.
                if (cancelled.get()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                status = Status.FINISHED;
            });
        }
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // Before execute, future is null: false is returned, but the flag stays set, so a later
        // run reports onCancelled.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    @Override
    public void cancel() {
        cancel(true);
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }

    public Status getStatus() {
        return status;
    }
}
