package evlazo.core.async;

/**
 * Runnable that computes a future's result on the shared executor and stores
 * the result or failure in the future.
 */
class AsyncRunner implements Runnable {
    final BaseFuture owner;
    /**
     * The flag of the run this runner was made for. A run cancelled and restarted meanwhile has a
     * new flag; this run's outcome is then dropped.
     */
    final CancelFlag flag;

    AsyncRunner(BaseFuture owner) {
        this.owner = owner;
        this.flag = owner.cancelFlag;
    }

    @Override
    public void run() {
        try {
            // started is set by BaseFuture.start before this runner is queued.
            Object result = owner.compute();
            synchronized (owner) {
                if (flag == owner.cancelFlag) {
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
