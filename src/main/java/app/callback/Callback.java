/*
 * Generic two-way result callback: onSuccess receives a T, onFail receives a V.
 */
package app.callback;

public interface Callback<T, V> {
    void onSuccess(T t);

    void onFail(V v);
}
