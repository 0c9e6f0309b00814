package evlazo.core.async;

/**
 * Track a series of tasks. Useful for making a call to an asynchronous
 * function and waiting for all subtasks to finish.
 */
public class TaskTracker {
    /**
     * Guarded by lock. Every begin() needs one matching end(), or waitFor returns only once
     * stopped is set.
     */
    private int pending = 0;
    Object lock = new Object();
    /**
     * Volatile so the wait loop sees a stop set from another thread.
     */
    volatile boolean stopped;

    private Thread startTimeout(int timeout) {
        Thread timer = new TimeoutThread(this, timeout);
        timer.start();
        return timer;
    }

    /**
     * Begins a new task to be tracked. This increments the number of pending
     * tasks to complete.
     */
    public void begin() {
        synchronized (lock) {
            pending++;
        }
    }

    /**
     * Wait for all pending tasks to complete, or until the tracker is stopped
     * by the timeout thread.
     * 
     * @param timeout
     *            Timeout to expire.
     * @throws InterruptedException
     *             if interrupted while waiting.
     */
    public void waitFor(int timeout) throws InterruptedException {
        synchronized (lock) {
            // Each call clears the flag and starts a new timeout thread, even when nothing is
            // pending.
            stopped = false;
            Thread timer = startTimeout(timeout);
            try {
                // The condition is rechecked after waking, because wait can return spuriously or
                // on an unrelated notify.
                while (pending > 0 && !stopped) {
                    lock.wait();
                }
            } finally {
                // This call's timeout thread is stopped, so it cannot cut short a later wait.
                timer.interrupt();
            }
        }
    }

    /**
     * Decrements the pending count. If this task was the last pending, notify
     * any waiting threads.
     */
    public void end() {
        synchronized (lock) {
            pending--;
            // Only the change to zero wakes the waiters.
            if (pending == 0) {
                lock.notifyAll();
            }
        }
    }
}
