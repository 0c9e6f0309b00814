package evlazo.core.async;

/**
 * Runnable that computes a future's result on the shared executor and stores
 * the result or failure in the future.
 */
class AsyncRunner implements Runnable {
    final BaseFuture owner;

    AsyncRunner(BaseFuture owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A run cancelled and restarted meanwhile has a new flag; this run's outcome is then
        // dropped.
        CancelFlag flag = owner.cancelFlag;
        try {
            // Set before compute, so a get() on another thread waits for this run instead of
            // computing again.
            owner.started = true;

            Object result = owner.compute();
            synchronized (owner) {
                if (flag == owner.cancelFlag) {
                    owner.result = result;
                    owner.setResult(result);
                }
            }
        } catch (Exception e) {
            // setFailure ignores the exception if a result was already set.
            synchronized (owner) {
                if (flag == owner.cancelFlag)
                    owner.setFailure(e);
            }
        }
    }
}
