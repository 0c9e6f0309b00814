package evlazo.core.async;

import ch.boye.httpclientandroidlib.concurrent.Cancellable;
import ch.boye.httpclientandroidlib.concurrent.FutureCallback;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import evlazo.core.PartialSearchException;
import evlazo.core.SiteParseException;

import org.json.JSONException;

/**
 * Base for tasks run on one shared thread pool. setResult and setFailure each take effect only
 * while done is still false.
 */
public abstract class BaseFuture implements Cancellable, Future {
    /**
     * A cached pool creates threads on demand, so long compute() calls do not queue behind each
     * other.
     */
    private final static ExecutorService executor = Executors
            .newCachedThreadPool();

    /**
     * Starts a timer that calls a callback after a delay.
     * 
     * @param delayMillis
     *            Delay before calling callback.
     * @param callback
     *            Callback to call.
     */
    public static void callAfterDelay(long delayMillis, FutureCallback callback) {
        new SleepFuture(delayMillis).startWithCallback(callback);
    }

    /**
     * Cancels a future. Does nothing if null.
     * 
     * @param future
     *            Future to cancel.
     */
    public static void cancelIfPresent(BaseFuture future) {
        if (future != null) {
            future.cancel();
        }
    }

    /**
     * Null-tolerant, so callers can test a future field that is not assigned yet.
     */
    public static boolean isDoneNonNull(BaseFuture future) {
        return future != null && future.isDone();
    }

    /**
     * Creates a future that has already been computed.
     * 
     * @param value
     *            Object to set as result.
     * @return Future to return result.
     */
    public static BaseFuture completedFuture(Object value) {
        return new ImmediateFuture(value);
    }

    public static boolean isRunningNonNull(BaseFuture future) {
        return future != null && future.isRunning();
    }

    /**
     * True only after setFailure has stored an exception.
     */
    public static boolean hasFailure(BaseFuture f) {
        return f != null && f.failure != null;
    }

    /**
     * Gets the shared executor between all future tasks.
     * 
     * @return Shared executor for all future tasks.
     */
    public static ExecutorService getExecutor() {
        return executor;
    }

    /** Whether the computation was done */
    protected volatile boolean done;

    /** If computation was completed, the result of the computation */
    protected volatile Object result;

    /** If computation had a failure, the exception */
    protected volatile Exception failure;

    /** If computation was cancelled */
    protected volatile boolean cancelled;

    /** Whether computation has been started */
    protected volatile boolean started = false;

    /** Whether any callbacks have been added */
    protected volatile boolean hasCallbacks = false;

    /** List of callbacks listening to computation */
    protected List callbacks = new LinkedList();

    /**
     * cancel() only sets this flag. A running compute() stops only when it checks the flag.
     */
    protected volatile CancelFlag cancelFlag = new CancelFlag();

    /**
     * Adds a callback to list of callbacks. When this future task is done,
     * callbacks will be notified.
     * 
     * @param callback
     *            Callback to add.
     */
    public synchronized void addCallback(FutureCallback callback) {
        // A callback added after completion is not called from here. start() fires completed for a
        // future that is already done.
        callbacks.add(callback);
        hasCallbacks = true;
    }

    protected boolean setFailure(Exception e) {
        synchronized (this) {
            // The first outcome wins. A later result or failure is ignored and returns false.
            if (done) {
                return false;
            }

            done = true;
            failure = e;
            // Callbacks run under this future's lock, before waiters in get() are woken. Once told,
            // they are dropped, so a later start() reaches only callbacks added since.
            notifyFailed(e);
            callbacks.clear();
            synchronized (this) {
                notifyAll();
            }
        }

        return true;
    }

    protected boolean setResult(Object value) {
        synchronized (this) {
            synchronized (this) {
                // A cancelled future also rejects a result, so a compute() that finishes after
                // cancel does not fire completed.
                if (cancelled || done) {
                    return false;
                }

                done = true;
                result = value;
                notifyCompleted(value);
                // Once told, the callbacks are dropped, so a later start() reaches only new ones.
                callbacks.clear();
                synchronized (this) {
                    notifyAll();
                }

                return true;
            }
        }
    }

    /**
     * Starts this task. The default behavior is to dispatch the task to an
     * executor. Override this function to customize behavior.
     */
    public void start() {
        synchronized (this) {
            // A cancelled future runs again from the start, with a new flag. The cancelled run's
            // outcome is dropped (see AsyncRunner).
            if (cancelled) {
                cancelled = false;
                done = false;
                failure = null;
                started = false;
                cancelFlag = new CancelFlag();
            }
        }

        // For a future that has already finished, the callbacks registered since then are told
        // the stored outcome, and compute() is not run again.
        if (isDone()) {
            if (failure != null) {
                notifyFailed(failure);
            } else {
                notifyCompleted(result);
            }
            synchronized (this) {
                callbacks.clear();
                notifyAll();
            }
        }

        synchronized (this) {
            if (!started && !done) {
                // Runs on the shared pool. Marked started before the pool thread begins, so a
                // second start() or a get() meanwhile waits for this run instead of computing
                // again.
                started = true;
                executor.execute(new AsyncRunner(this));
            }
        }
    }

    /**
     * Executes the task. Implement this method in child classes.
     * 
     * @return The result of the task.
     * @throws IOException
     *             if an I/O error occurred.
     * @throws InterruptedException
     *             if interrupted while waiting for task to complete.
     * @throws URISyntaxException
     *             if a URI had bad syntax.
     * @throws NoSuchAlgorithmException
     *             if an algorithm was not found.
     * @throws ExecutionException
     *             if a nested task failed.
     * @throws PartialSearchException
     *             if a search did not complete.
     * @throws SiteParseException
     *             if a parsing error occurred.
     * @throws JSONException
     *             if a JSON parsing error occurred.
     */
    protected abstract Object compute() throws IOException,
            InterruptedException, URISyntaxException, NoSuchAlgorithmException,
            ExecutionException, PartialSearchException, SiteParseException,
            JSONException;

    /**
     * The callback is added before start, so a completion fired from start reaches it. A future
     * that is already done hands its outcome to this callback alone.
     */
    public void startWithCallback(FutureCallback callback) {
        boolean finished;
        synchronized (this) {
            finished = isDone() && !cancelled;
        }
        if (!finished) {
            addCallback(callback);
            start();
        } else if (failure != null) {
            callback.failed(failure);
        } else {
            callback.completed(result);
        }
    }

    protected void notifyFailed(Exception e) {
        for (Object callback : callbacks) {
            FutureCallback fcb = (FutureCallback) callback;
            fcb.failed(e);
        }
    }

    protected void notifyCompleted(Object result) {
        for (Object callback : callbacks) {
            FutureCallback fcb = (FutureCallback) callback;
            fcb.completed(result);
        }
    }

    @Override
    public boolean cancel() {
        // A finished future returns false without touching the flag or the callbacks.
        return isDone() ? false : cancel(true);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (done) {
                return false;
            }

            // A cancelled future counts as done, so get() stops waiting and isDone reports true.
            // start() runs it again.
            cancelled = true;
            done = true;

            // Signals compute() through the flag, then fires cancelled on each callback, all while
            // holding the lock.
            cancelFlag.cancel();

            notifyCancelled();
            // The callbacks told of the cancel are dropped, so a restart reaches only new ones.
            callbacks.clear();

            synchronized (this) {
                notifyAll();
            }
        }

        return true;
    }

    protected Object getResult() throws ExecutionException {
        // A cancelled future has no result. A stored exception takes priority over the result
        // and is rethrown wrapped in ExecutionException.
        if (cancelled) {
            throw new CancellationException();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }

        return result;
    }

    public Object getResultIfDone() {
        return isDone() ? result : null;
    }

    protected void notifyCancelled() {
        for (Object callback : callbacks) {
            FutureCallback fcb = (FutureCallback) callback;
            fcb.cancelled();
        }
    }

    public boolean isRunning() {
        return started;
    }

    @Override
    public synchronized Object get() throws InterruptedException,
            ExecutionException {
        // Once started on the executor, this blocks until done and then reads the stored outcome.
        // Otherwise the value is computed on the caller's thread.
        if (started) {
            while (!done) {
                wait();
            }

            return getResult();
        }

        boolean transientOk = false;
        Object value;

        try {
            if (result == null) {
                value = compute();
            } else {
                return getResult();
            }
        } catch (Exception e) {
            // The failure is recorded, then rethrown wrapped in ExecutionException, as when
            // computed on the executor.
            setFailure(e);
            throw new ExecutionException(e);
        } finally {
            if (transientOk) {
                setResult(null);
            }
        }

        // Computed synchronously on the caller's thread
        if (value != null) {
            // A null value is returned but not stored, so the future is not marked done.
            setResult(value);
        }

        return value;
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // For example, with a 1000 ms timeout and a wake after 300 ms with no result, the next
        // wait lasts 700 ms.
        long msTimeout = unit.toMillis(timeout);

        // A timeout of zero or less throws TimeoutException at once unless the future is already
        // done.
        long start = msTimeout <= 0 ? 0 : System.currentTimeMillis();
        long waitTime = msTimeout;
        if (done) {
            return getResult();
        } else if (waitTime <= 0) {
            throw new TimeoutException();
        }

        while (true) {
            // wait can wake early, from notifyAll or spuriously, so the remaining time is
            // recomputed from start.
            wait(waitTime);

            if (done) {
                return getResult();
            } else {
                waitTime = msTimeout - (System.currentTimeMillis() - start);
                if (waitTime <= 0) {
                    throw new TimeoutException();
                }
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
