/*
 * Computes only a sleep of the given delay and yields null, so callAfterDelay can use it as a
 * timer that fires callbacks after the delay.
 */
package evlazo.core.async;

class SleepFuture extends BaseFuture {
    private final long delayMillis;

    SleepFuture(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    protected Object compute() {
        return doSleep();
    }

    protected Void doSleep() {
        try {
            Thread.sleep(delayMillis);
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
