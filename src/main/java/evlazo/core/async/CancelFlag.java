package evlazo.core.async;

/**
 * Thread-safe container for a cancel flag. Tasks use this class to cancel their
 * execution. Tasks should call {@link #throwIfCancelled()} periodically in
 * lengthy operations to check the flag.
 */
public class CancelFlag {
    /**
     * Volatile, and also read and written under this object's lock. Only cancel() writes it, so
     * once set the flag stays set.
     */
    private volatile boolean cancelled = false;

    /**
     * Sets the cancel flag.
     */
    public void cancel() {
        synchronized (this) {
            cancelled = true;
        }
    }

    /**
     * Return current value of cancel flag.
     * 
     * @return Current value of cancel flag.
     */
    public boolean isCancelled() {
        synchronized (this) {
            return cancelled;
        }
    }

    /**
     * If cancel flag was set, throw an exception.
     * 
     * @throws InterruptedException
     *             if cancel flag was set
     */
    public void throwIfCancelled() throws InterruptedException {
        // Lets compute() bodies stop with the checked InterruptedException that BaseFuture.compute
        // already declares.
        synchronized (this) {
            if (cancelled) {
                throw new InterruptedException();
            }
        }
    }
}
