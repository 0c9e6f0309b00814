package evlazo.android.ui;

import java.util.List;

/**
 * Content whose views ViewStateHelper switches between states. Any list getter may return null,
 * which counts as no views.
 */
public interface StatefulContent {
    /**
     * @return current content state
     */
    ContentState getState();

    /**
     * @return views belonging to the search state
     */
    List getSearchViews();

    /**
     * @return views belonging to the results state
     */
    List getResultViews();

    /**
     * @return views belonging to the failure state
     */
    List getFailureViews();

    /**
     * @return views shown along with the results and failure states
     */
    List getHiddenViews();

    void setState(ContentState state);
}
