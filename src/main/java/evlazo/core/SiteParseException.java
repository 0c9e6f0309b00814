/*
 * Checked exception whose message shows only through toString, not getMessage.
 */
package evlazo.core;

public class SiteParseException extends Exception { 
    private String message;

    public SiteParseException(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SiteParseException: " + message;
    }
}
