/*
 * Tests the core parts that background jobs use. BaseFuture must run compute at most once, however
 * often start or get is called, and must tell each callback the outcome once. TaskTracker must
 * keep waiting for pending tasks after an earlier wait has timed out or has left its timeout
 * thread asleep. StringUtils join and replaceIgnoreCase are checked too. The timing checks rely on
 * real sleeps with some slack.
 */
package evlazo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import ch.boye.httpclientandroidlib.concurrent.FutureCallback;
import evlazo.core.async.BaseFuture;
import evlazo.core.async.TaskTracker;
import evlazo.core.files.StringUtils;

/** Core logic that the jobs rest on and no screen shows easily: futures, the task tracker, strings. */
public class CoreLogicTest {

	/** Counts its runs, waits for the gate if it has one, then gives "song" or throws its failure. */
	static class Task extends BaseFuture {
		/**
		 * Atomic because compute runs on the thread that start hands it to, while the test thread
		 * reads the count.
		 */
		final AtomicInteger runs = new AtomicInteger();
		final CountDownLatch gate;
		final IOException failure;

		Task(CountDownLatch gate, IOException failure) {
			this.gate = gate;
			this.failure = failure;
		}

		@Override
		protected Object compute() throws IOException, InterruptedException {
			runs.incrementAndGet();
			if (gate != null)
				gate.await();
			if (failure != null)
				throw failure;
			return "song";
		}
	}

	/** Writes down what each callback is told. */
	static class Recorder implements FutureCallback {
		final List<String> told = Collections.synchronizedList(new LinkedList<String>());

		public void completed(Object result) {
			told.add("completed " + result);
		}

		public void failed(Exception ex) {
			told.add("failed " + ex.getMessage());
		}

		public void cancelled() {
			told.add("cancelled");
		}
	}

	static void later(long millis, Runnable r) {
		new Thread(() -> {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				return;
			}
			r.run();
		}).start();
	}

	/**
	 * Polls every 10 ms for about 5 s (500 rounds) and returns quietly on timeout, so the
	 * assertions that follow report the failure.
	 */
	static void waitUntilDone(BaseFuture f) throws InterruptedException {
		for (int i = 0; i < 500 && !f.isDone(); i++)
			Thread.sleep(10);
	}

	@Test
	public void futureComputesOnceHoweverOftenStartedOrAskedFor() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		Task task = new Task(gate, null);
		task.start();
		// The second start comes while the first run is held at the gate, which opens 100 ms
		// later, so a second compute would show as runs == 2.
		task.start();
		later(100, gate::countDown);
		assertEquals("song", task.get());
		assertEquals(1, task.runs.get());

		Task computed = new Task(null, null);
		// get on a task that was never started computes it, so the start after it, given 200 ms to
		// act, must not run compute again.
		assertEquals("song", computed.get());
		computed.start();
		Thread.sleep(200);
		assertEquals(1, computed.runs.get());
	}

	@Test
	public void finishedFutureTellsEachCallbackItsOutcomeOnce() throws Exception {
		Task failing = new Task(null, new IOException("gone"));
		Recorder first = new Recorder(), second = new Recorder();
		failing.addCallback(first);
		failing.start();
		waitUntilDone(failing);
		// A callback added after the outcome is known still hears it, and the second start must
		// neither run compute again nor tell the first recorder twice.
		failing.addCallback(second);
		failing.start();
		assertEquals(Arrays.asList("failed gone"), first.told);
		assertEquals(Arrays.asList("failed gone"), second.told);
	}

	@Test
	public void cancelledOrFailedFutureAnswersGetAsTheFutureContractSays() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		Task task = new Task(gate, null);
		task.start();
		// Spins until compute has begun, so that cancel hits a task blocked at the gate rather
		// than one that has not started.
		while (task.runs.get() == 0)
			Thread.sleep(5);
		assertTrue(task.cancel());
		// Opening the gate lets compute return "song", but the future must stay cancelled; the 2 s
		// limit on get keeps a blocked get from hanging the test.
		gate.countDown();
		assertTrue(task.isDone());
		try {
			task.get(2, TimeUnit.SECONDS);
			fail();
		} catch (CancellationException expected) {
		}

		try {
			// A failure in compute reaches get wrapped in ExecutionException, with the IOException
			// as its cause.
			new Task(null, new IOException("gone")).get();
			fail();
		} catch (ExecutionException e) {
			assertEquals("gone", e.getCause().getMessage());
		}
	}

	@Test
	public void reusedTrackerWaitsForItsPendingTasks() throws Exception {
		TaskTracker tracker = new TaskTracker();
		// after a wait that timed out
		tracker.begin();
		// waitFor(10) gives up while the task is still open; the next wait must not count that
		// earlier stop as its own, so it lasts until end runs at 300 ms (250 allows for clock
		// slack).
		tracker.waitFor(10);
		later(300, tracker::end);
		long start = System.currentTimeMillis();
		tracker.waitFor(5000);
		assertTrue(System.currentTimeMillis() - start >= 250);

		// after a wait whose timeout thread still sleeps
		tracker.begin();
		later(50, tracker::end);
		// end comes at 50 ms, well inside the 400 ms timeout, so that wait's timeout thread is
		// still asleep when the next wait starts; it must not cut that wait short, which lasts
		// until the 800 ms end.
		tracker.waitFor(400);
		tracker.begin();
		later(800, tracker::end);
		start = System.currentTimeMillis();
		tracker.waitFor(5000);
		assertTrue(System.currentTimeMillis() - start >= 700);
	}

	@Test(timeout = 5000)
	public void joinAndReplaceIgnoringCase() {
		assertEquals("rock", StringUtils.join(Arrays.asList("rock"), ";"));
		// Every case of the term is removed: "Adele" and "ADELE" both go, leaving the spaces and
		// the comma that surrounded them.
		assertEquals("Hello - ,  live", StringUtils.replaceIgnoreCase("Hello - Adele, ADELE live", "adele", ""));
		// The replacement contains the term but is not searched again, so exactly one [adele] is
		// left.
		assertEquals("Hello [adele]", StringUtils.replaceIgnoreCase("Hello adele", "adele", "[adele]"));
	}
}
