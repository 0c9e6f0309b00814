/*
 * Adapts BaseFuture for work that produces no value: compute() runs execute() and hands back a
 * fresh placeholder object as the result.
 */
package evlazo.core.async;

import java.io.IOException;
import java.net.URISyntaxException;

import evlazo.core.SiteParseException;

import org.json.JSONException;

/**
 * Executes a task that has no return value.
 */
public abstract class ActionTask extends BaseFuture {
    @Override
    protected Object compute() throws IOException, URISyntaxException,
            SiteParseException, JSONException {
        execute();

        // Non-null, so a synchronous get() still records this result through setResult.
        return new Object();
    }

    protected abstract void execute() throws IOException, URISyntaxException,
            SiteParseException, JSONException;
}
