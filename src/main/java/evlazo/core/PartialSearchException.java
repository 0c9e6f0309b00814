/*
 * Checked exception holding the failures list; runSearch throws it when ranking yields no
 * playlists.
 */
package evlazo.core;

import java.util.List;

public class PartialSearchException extends Exception {
    private List failures;
	
    public PartialSearchException(List failures) {
        this.failures = failures;
    }
}
