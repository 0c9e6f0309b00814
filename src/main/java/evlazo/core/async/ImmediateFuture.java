/*
 * Holds a value that is finished from construction. get() returns it at once, cancel and
 * setFailure always refuse, and start() only hands the value to the registered callbacks without
 * computing anything.
 */
package evlazo.core.async;

import ch.boye.httpclientandroidlib.concurrent.FutureCallback;

class ImmediateFuture extends BaseFuture {
    ImmediateFuture(Object value) {
        this.done = true;
        this.started = false;
        this.cancelled = false;
        this.hasCallbacks = false;
        this.failure = null;
        this.result = value;
    }

    @Override
    protected synchronized boolean setFailure(Exception e) {
        return false;
    }

    @Override
    public void start() {
        // The callbacks are never cleared here, so each call to start() tells them again.
        for (Object cb : callbacks) {
            FutureCallback fcb = (FutureCallback) cb;
            fcb.completed(result);
        }
    }

    @Override
    protected Object compute() {
        return result;
    }

    @Override
    public boolean cancel() {
        return cancel(true);
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // Always false, because a future that is already complete cannot be cancelled.
        return false;
    }

    @Override
    public synchronized Object get() {
        return result;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
