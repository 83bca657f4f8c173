/*
 * Holds a resource in an AtomicReference and treats a null reference as disposed. The constructor
 * rejects null, so a new instance always starts undisposed. Each subclass supplies
 * releaseResource.
 */
package app.disposable;

import app.functions.ObjectHelper;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 一种 {@link Disposable}类型，负责管理一个存储起来的资源，并且在合适的情况下释放此资源
 *
 * @param <T> 资源的类型
 */
abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    ReferenceDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        T value = get();
        T value2;
        // getAndSet lets only one caller get the non-null value, so releaseResource runs at most
        // once even under concurrent dispose calls.
        if (value != null && (value2 = getAndSet(null)) != null) {
            releaseResource(value2);
        }
    }

    protected abstract void releaseResource(@NonNull T value);
}
