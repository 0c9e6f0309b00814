package evlazo.core.files;

import java.net.URI;

/**
 * A thread that requests a counter URI, logging any failure.
 */
class CounterThread extends Thread {

    private final URI uri;

    CounterThread(URI uri) {
        super();
        this.uri = uri;
    }

    @Override
    public void run(){
        // The response bytes are discarded; any failure is logged and never rethrown.
        try{
            HttpFetcher.getBytes(uri, null);
        }

        catch(Exception ex){
            CacheManager.logError(ex, "Incrementing counter");
        }
    }
}
