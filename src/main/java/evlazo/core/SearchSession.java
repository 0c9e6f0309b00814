/*
 * Runs one query across the registered sources in parallel and turns the songs they find into
 * SearchResults. runSearch gives each source its own HTTP client and a SourceRunnable on a fresh
 * thread pool. It counts each on a TaskTracker, waits on it, and then has the ResultCollector rank
 * and classify. SourceRunnable dispatches each finished source to the listeners added with report,
 * and cancel reaches only the latest executor and flag.
 */
package evlazo.core;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.utils.HttpClientUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import evlazo.core.async.BaseFuture;
import evlazo.core.async.CallbackList;
import evlazo.core.async.CancelFlag;
import evlazo.core.async.Listener;
import evlazo.core.async.TaskTracker;
import evlazo.core.store.DataStore;
import evlazo.core.files.CacheManager;
import evlazo.core.files.TimeoutHttpClient;

public class SearchSession {

    protected CachedValue trackSource;
    protected List jobs;
    protected DataStore store;
    protected ResultCollector collector;
    protected TaskTracker gate;
    protected CallbackList reporter;
    protected ExecutorService executor;
    protected CancelFlag cancelFlag;
    
    /**
     * Leaves trackSource unset; runSearch clears it first, so setTrackSource must come before any
     * search.
     */
    SearchSession() {
    	this.store = ServiceLocator.getService();
    	this.reporter = new CallbackList();
    	// The registry list is read once here and reused by every normal search.
    	this.jobs = ItemRegistry.getItems();
    }

    public SearchSession(CachedValue trackSource) {
    	this();
        this.trackSource = trackSource;
    }

    /**
     * Each call makes a fresh executor, tracker and collector and clears trackSource, so these
     * fields describe only the latest search. A shuffle search uses the shuffle items and accepts
     * every song.
     */
    final SearchResults runSearch(String query, CancelFlag cancelFlag, boolean shuffle) 
    		throws InterruptedException, PartialSearchException {
    	
        executor = Executors.newCachedThreadPool();
        this.cancelFlag = cancelFlag;
        trackSource.clear();
        
        gate = new TaskTracker();        
        collector = ResultCollector.create(query, cancelFlag, store, trackSource, shuffle);
        
        List clients = new LinkedList();
        List results = (shuffle ? ItemRegistry.getShuffleItems() : jobs);
        List failed = new LinkedList();

        for (Iterator it = results.iterator(); it.hasNext();) {
        	BaseSource source = (BaseSource)it.next();
        	
        	// Cancellation stops further sources from starting; those already submitted keep
        	// running.
        	if (cancelFlag.isCancelled()) 
        		break;
        	
        	TimeoutHttpClient client = new TimeoutHttpClient();
            clients.add(client);
        	
        	// Each source is counted before its worker starts, so the wait below cannot end early.
        	gate.begin();
        	executor.execute(new SourceRunnable(this, source, client, failed, gate, collector));
        }

        // Shutdown refuses new work but lets the submitted runnables run.
        executor.shutdown();

        SearchResults out = null;
        try {
            gate.waitFor(15000);
        
            if (failed.isEmpty() == false)
                CacheManager.logItems(failed, "SearchSession");

            // A cancelled search stops here. Otherwise the flag is set anyway, so any source still
            // feeding the collector throws at its next accept.
            cancelFlag.throwIfCancelled();
            cancelFlag.cancel();

            // shuffle doubles as skipWeighting, since shuffle mode has no query words.
            results = collector.rank(shuffle);

            // With no playlists, the exception carries the failed sources and finally closes the
            // clients.
            if (results.size() == 0)
            	throw new PartialSearchException(failed);

            out = new SearchResults(results, failed);
            // classify must run after rank, which filled the groups it reads.
            out.setType(shuffle ? SearchType.SHUFFLE : collector.classify());
            out.setRepresentative(collector.getRepresentative());
            out.setQuery(query);
            out.setClients(clients);

            return out;
        } finally {
            // A search that ends without a results object closes its clients here, as no
            // closeClients will.
            if (out == null)
                for (Iterator it = clients.iterator(); it.hasNext();)
                    HttpClientUtils.closeQuietly((HttpClient) it.next());
        }
    }

    public BaseFuture newSearchTask(String query) {
        return new SearchTaskImpl(this, query);
    }
    /**
     * Stops the latest search and its sources.
     */
    public void cancel() {
    	// shutdownNow interrupts running workers; a worker whose fetch throws InterruptedException
    	// reports nothing.
    	if (executor != null)
    		executor.shutdownNow();
    	if (cancelFlag != null)
    		cancelFlag.cancel();
    }

    public void report(Listener l) {
        reporter.register(l);
    }

    public void setTrackSource(CachedValue trackSource) {
        this.trackSource = trackSource;
    }

}
