package evlazo.core.async;

/**
 * Stops a TaskTracker's wait once the timeout has passed. A daemon, so a pending timeout does not
 * keep the process alive.
 */
class TimeoutThread extends Thread {
	private final TaskTracker tracker;
	private final int timeout;

	TimeoutThread(TaskTracker tracker, int timeout) {
		this.tracker = tracker;
		this.timeout = timeout;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			return;
		}
		synchronized (tracker.lock) {
			// Interrupted by a wait that has already ended: a later wait is left alone.
			if (isInterrupted())
				return;
			tracker.stopped = true;
			tracker.lock.notifyAll();
		}
	}
}
