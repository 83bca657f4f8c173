package app.disposable;

import app.functions.ObjectHelper;

import io.reactivex.annotations.NonNull;

/**
 * 创建一个 {@link Disposable} 对象
 */
public final class Disposables {

    /**
     * 通过 {@link Runnable} 创建一个可以用作取消订阅的 {@link Disposable} 对象
     *
     * @param run 用于执行取消订阅任务的 {@link Runnable} 对象
     * @return {@link Disposable} 对象
     */
    @NonNull
    public static Disposable fromRunnable(@NonNull Runnable run) {
        // A null run fails here at creation, not later when disposing.
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
