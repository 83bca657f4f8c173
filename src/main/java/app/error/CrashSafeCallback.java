/*
 * Wraps four subclass hooks so that a failure inside any of them never escapes to the caller: each
 * final notify method calls its hook and prints the stack trace of any Throwable it raises, Errors
 * included.
 */
package app.error;

public abstract class CrashSafeCallback {

    /**
     * Package-private and final, so only classes in app.error can trigger the hooks and subclasses
     * cannot remove the guard.
     */
    final void notifyError(Throwable t) {
        try {
            this.onError(t);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    final void notifyRelease() {

        try {
            this.onRelease();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    final void notifyFatal(Throwable t) {

        try {
            this.onFatal(t);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    final void notifyUncaught(Thread t, Throwable e) {

        try {
            this.onUncaught(t, e);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    protected abstract void onError(Throwable t);

    protected abstract void onRelease();

    protected abstract void onFatal(Throwable t);

    protected abstract void onUncaught(Thread t, Throwable e);
}
