package app.disposable;

/**
 * Handle for ending a subscription. isDisposed tells whether dispose has taken effect.
 */
public interface Disposable {

    /**
     * 终止订阅
     */
    void dispose();


    /**
     * 返回一个 {@code boolean} 值指明是否已经解除订阅
     *
     * @return {@code true} 已经解除订阅，{@code false} 否则
     */
    boolean isDisposed();
}
