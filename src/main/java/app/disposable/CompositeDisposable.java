package app.disposable;

import app.exceptions.Exceptions;
import app.functions.ObjectHelper;
import app.internal.DisposableContainer;
import app.util.ExceptionHelper;
import app.util.OpenHashSet;

import io.reactivex.annotations.NonNull;
import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责管理多个 {@link Disposable} 对象，让他们在合适的时机解除订阅
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created on the first add and set to null on dispose. Only touched while holding this lock.
     */
    OpenHashSet<Disposable> disposables;

    /**
     * volatile so that checks made outside the lock see a dispose from another thread. Each check
     * is repeated under the lock.
     */
    volatile boolean disposed;

    /**
     * 判断订阅是否已经解除
     *
     * @return {@code true} 已经解除订阅，{@code false} 否则
     */
    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * 从 {@link CompositeDisposable} 中删除并释放一个 {@link Disposable} 对象
     *
     * @param d 需要删除的 {@link Disposable} 对象，必须非{@code null}
     * @return {@code true} 如果 {@link Disposable} 存在于队列中并且被成功删除，{@code false} 否则
     */
    @Override
    public boolean remove(@NonNull Disposable d) {
        if (delete(d)) {
            // Runs after removal and outside the lock.
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * 加入一个 {@link Disposable} 对象到队列中
     *
     * @param d 需要加入的 {@link Disposable} 对象，必须非{@code null}
     * @return {@code true} 如果已经成功加入到队列中，{@code false} 如果 {@link Disposable} 对象已经被解除订阅
     */
    @Override
    public boolean add(@NonNull Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        // The outer read skips locking once disposed. The inner read stops an add that races a
        // dispose.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<Disposable>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        //如果已经解除订阅，直接调用 dispose 终止订阅
        d.dispose();
        return false;
    }

    /**
     * 从队列中删除一个 {@link Disposable} 对象，但并不调用 dispose 解除订阅
     *
     * @param d 需要删除的 {@link Disposable} 对象，必须非{@code null}
     * @return {@code true} 如果 {@link Disposable} 存在于队列中并且被成功删除，{@code false} 否则
     */
    @Override
    public boolean delete(@NonNull Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        // After dispose the set is gone, so delete always returns false.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the set is detached under the lock. Items are disposed after the
            // lock is released.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeItems(set);
    }

    /**
     * Disposes every item even when some throw. Fatal errors are rethrown at once. One collected
     * error is rethrown alone, several are wrapped in CompositeException.
     */
    void disposeItems(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }

        List<Throwable> errors = null;

        Object[] array = set.keys();
        for (Object o : array) {
            // The instanceof test also skips null entries.
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
