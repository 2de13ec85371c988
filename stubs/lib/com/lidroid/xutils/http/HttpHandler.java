// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the handle of one request started by
// HttpUtils (its state, and cancel()).
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    public enum State { WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED }

    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    protected HttpHandler() {
    }

    public State getState() {
        return state;
    }

    protected void setState(State state) {
        this.state = state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; the callback then gets onCancelled instead of onSuccess/onFailure. */
    public void cancel() {
        cancelled = true;
    }
}
