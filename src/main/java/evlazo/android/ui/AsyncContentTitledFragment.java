package evlazo.android.ui;

import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Fragment-side StatefulContent whose view lists are switched by ViewStateHelper. The hidden list
 * starts empty, for views added through getHiddenViews. Each other list stays null until its
 * setter runs, and the helper skips null lists.
 */
public abstract class AsyncContentTitledFragment extends TitledFragment implements
        StatefulContent {

    /**
     * Starts as INIT, which no toggle targets, so the first toggle of any kind takes the animated
     * branch.
     */
    ContentState state = ContentState.INIT;
    private List resultViews;
    private List failureViews;
    private List searchViews;
    private List hiddenViews = new LinkedList();

    /**
     * shows the search views and hides the failure, hidden and result views
     */
    public void toggleSearch() {
        // Uses the variant that also hides the result views. Calling it again while already in
        // SEARCH re-applies the views without animation.
        ViewStateHelper.toggleSearchWithResults(this);
    }

    /**
     * @return current content state
     */
    @Override
    public ContentState getState() {
        return state;
    }

    public void hideAll() {
        ViewStateHelper.hideAll(this);
    }

    /**
     * @param views - views belonging to the failure state
     */
    public void setFailureViews(View... views) {
        // Replaces any earlier list instead of appending, so only the views from the latest call
        // belong to the failure state.
        failureViews = new LinkedList();
        for (View v : views)
            failureViews.add(v);

    }

    @Override
    public List getFailureViews() {
        return failureViews;
    }

    @Override
    public List getHiddenViews() {
        return hiddenViews;
    }

    @Override
    public List getResultViews() {
        return resultViews;
    }

    @Override
    public List getSearchViews() {
        return searchViews;
    }

    /**
     * shows the failure and hidden views, hides the search and result views
     */
    public void toggleFailure() {
        ViewStateHelper.toggleFailure(this);
    }

    /**
     * @param views - views belonging to the results state
     */
    public void setResultViews(View... views) {
        resultViews = new LinkedList();
        for (View v : views)
            resultViews.add(v);
    }

    /**
     * shows the result and hidden views, hides the failure and search views
     */
    public void toggleResults() {
        ViewStateHelper.toggleResults(this);
    }

    /**
     * @param views - views belonging to the search state
     */
    public void setSearchViews(View... views) {
        searchViews = new LinkedList();
        for (View v : views)
            searchViews.add(v);
    }

    @Override
    public void setState(ContentState state) {
        this.state = state;

    }

}
