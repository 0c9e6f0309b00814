package evlazo.core;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.util.List;

import evlazo.core.async.TaskTracker;

/**
 * Fetches one source into the session's collector on an executor thread.
 */
class SourceRunnable implements Runnable {

	final SearchSession session;
	private final BaseSource job;
    private final HttpClient client;
    private final List failures;
    private final TaskTracker gate;
    private final ResultCollector collector;

    /**
     * The gate and collector are those of the search that started this source, which has
     * already counted it on the gate.
     */
    SourceRunnable(SearchSession session, BaseSource job, HttpClient client, List failures,
    		TaskTracker gate, ResultCollector collector) {
        this.session = session;
        this.job = job;
        this.client = client;
        this.failures = failures;
        this.gate = gate;
        this.collector = collector;
    }

    @Override
    public void run() {
        boolean ok = true;

        try {
            job.fetch(collector, client);
        } catch(Exception e) {
        	// An interrupted fetch is neither recorded as a failure nor reported to listeners.
        	// Other exceptions go into the shared failures list.
        	if (e instanceof InterruptedException) {
        		ok = false;
        	}
            else failures.add(new LoadResult(job, e));
        }

        // Pairs the begin made when the search started this source.
        gate.end();

        if(ok)
            session.reporter.dispatch(job);
    }
}
