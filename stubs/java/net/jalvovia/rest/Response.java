// Stand-in for NoHttp's response (see net/jalvovia/NoHttp.java).
package net.jalvovia.rest;

public class Response<T> {
    private final boolean succeed;
    private final T result;

    public Response(boolean succeed, T result) {
        this.succeed = succeed;
        this.result = result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public T get() {
        return result;
    }
}
