package evlazo.android.ui;

/**
 * States of activities/fragments that show either search, results or failure views.
 */
public enum ContentState {
    SEARCH,
    RESULTS,
    FAILURE,
    /**
     * This is the initial state. No toggle targets it, so the first toggle always animates.
     */
    INIT
}
