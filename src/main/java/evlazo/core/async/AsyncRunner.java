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
        try {
            // Set before compute, so a get() on another thread waits for this run instead of
            // computing again.
            owner.started = true;

            owner.result = owner.compute();
            owner.setResult(owner.result);
        } catch (RuntimeException e) {
            // Both branches record the exception. setFailure ignores it if a result was already
            // set.
            owner.setFailure(e);
        } catch (Exception e) {
            owner.setFailure(e);
        }
    }
}
