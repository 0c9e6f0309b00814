/*
 * Keeps the four view lists and the current ContentState that ViewStateHelper reads and writes,
 * and forwards each show, hide and toggle call to the matching ViewStateHelper method with the
 * activity itself as the content. Each setter replaces its list with a new LinkedList of the given
 * views, so a later call drops the views set before it. The static block points CacheManager at
 * external storage once, when the class is initialised. onCreate installs a ServiceLocator
 * provider only if none is set yet, then hands the activity to ActivityUtils for its context and
 * ads.
 */
package evlazo.android.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import evlazo.android.ProviderFactory;
import evlazo.android.utils.ActivityUtils;
import evlazo.core.ServiceLocator;
import evlazo.core.files.CacheManager;

/**
 * Activity-side StatefulContent with the same view-list handling as AsyncContentTitledFragment. The
 * result list starts empty, for views added through getResultViews. It also installs shared
 * services when created.
 */
public abstract class FragmentActivityAsyncContent extends FragmentActivity
        implements StatefulContent {
    static {
        CacheManager.setBasePath(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
    }
    ContentState state = ContentState.INIT;
    private List resultViews = new LinkedList();
    private List failureViews;
    private List searchViews;
    /**
     * Null until setHiddenViews runs; ViewStateHelper skips null lists, so until then toggles
     * change no hidden view.
     */
    private List hiddenViews;

    @Override
    public ContentState getState() {
        return state;
    }

    public void hideAll() {
        ViewStateHelper.hideAll(this);
    }

    public void setFailureViews(View... views) {
        failureViews = new LinkedList();
        for (View v : views)
            failureViews.add(v);

    }

    public void toggleFailure() {
        ViewStateHelper.toggleFailure(this);
    }

    /**
     * Fades out failure views and shows result views at once; search and hidden views are left as
     * they are.
     */
    public void resetToResults() {
        ViewStateHelper.resetToResults(this);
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

    public void setHiddenViews(View... views) {
        hiddenViews = new LinkedList();
        for (View v : views)
            hiddenViews.add(v);
    }

    /**
     * Fades out search views and fades in hidden views only; the result views themselves are not
     * touched.
     */
    public void showResultsAnimated() {
        ViewStateHelper.showResultsAnimated(this);
    }

    /**
     * Uses the variant that also hides the result views, not only failure and hidden views.
     */
    public void toggleSearch() {
        ViewStateHelper.toggleSearchWithResults(this);
    }

    public void setSearchViews(View... views) {
        searchViews = new LinkedList();
        for (View v : views)
            searchViews.add(v);
    }

    @Override
    public void setState(ContentState state) {
        this.state = state;
    }

    public void toggleResults() {
        ViewStateHelper.toggleResults(this);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A provider set by an earlier creation is kept rather than replaced.
        if (!ServiceLocator.hasProvider())
            ServiceLocator.setProvider(ProviderFactory.create(this));
        ActivityUtils.setContext(this);
        ActivityUtils.initAds(this, this);
    }

}
