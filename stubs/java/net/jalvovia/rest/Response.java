// Stand-in for NoHttp's response (see net/jalvovia/NoHttp.java).
package net.jalvovia.rest;

public class Response<T> {
    private final boolean succeed;
    private final T result;
    private final Exception exception;

    public Response(boolean succeed, T result) {
        this(succeed, result, null);
    }

    public Response(boolean succeed, T result, Exception exception) {
        this.succeed = succeed;
        this.result = result;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public T get() {
        return result;
    }
}
