package evlazo.core;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.util.List;

/**
 * Fetches one source into the session's collector on an executor thread.
 */
class SourceRunnable implements Runnable {

	final SearchSession session;
	private final BaseSource job;
    private final HttpClient client;
    private final List failures;

    SourceRunnable(SearchSession session, BaseSource job, HttpClient client, List failures) {
        this.session = session;
        this.job = job;
        this.client = client;
        this.failures = failures;
    }

    @Override
    public void run() {
        boolean ok = true;

        // Pairing begin and end lets gate.waitFor see when every source has finished.
        session.gate.begin();

        try {
            job.fetch((ResultCollector)session.collector, client);
        } catch(Exception e) {
        	// An interrupted fetch is neither recorded as a failure nor reported to listeners.
        	// Other exceptions go into the shared failures list.
        	if (e instanceof InterruptedException) {
        		ok = false;
        	}
            else failures.add(new LoadResult(job, e));
        }

        session.gate.end();

        if(ok)
            session.reporter.dispatch(job);
    }
}
