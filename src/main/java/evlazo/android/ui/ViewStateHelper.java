/*
 * Switches the view groups of a StatefulContent between shown and hidden and records the matching
 * ContentState. Each toggle first checks the current state. If the content is already in the
 * target state, it applies the layout again at once without animation. Otherwise it sets the new
 * state and fades the views. The instant helpers always set visibility, clickable and enabled. The
 * animated helpers act only on VISIBLE views when hiding and only on INVISIBLE views when showing,
 * so GONE views are left alone. Null lists are ignored throughout.
 */
package evlazo.android.ui;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import evlazo.android.utils.AnimationUtils;

public class ViewStateHelper {
    private static void animateHide(List views) {
        if (views != null) {
            Iterator it = views.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                // Views that are already hidden get no second fade, so repeated calls do not
                // replay the animation.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setClickable(false);
                    view.setEnabled(false);
                    view.setVisibility(View.INVISIBLE);
                    view.startAnimation(AnimationUtils.fadeOut());
                }
            }
        }
    }

    private static void animateShow(List views) {
        if (views != null) {
            Iterator it = views.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                if (view.getVisibility() == View.INVISIBLE) {
                    view.startAnimation(AnimationUtils.fadeInDelayed());
                    view.setVisibility(View.VISIBLE);
                    view.setClickable(true);
                    view.setEnabled(true);
                }
            }
        }
    }

    /**
     * Hidden views and the recorded state stay unchanged.
     */
    public static void hideAll(StatefulContent content) {
        hideViews(content.getSearchViews());
        hideViews(content.getFailureViews());
        hideViews(content.getResultViews());
    }

    private static void hideViews(List<View> views) {
        if (views != null) {
            for (View v : views) {
                v.setVisibility(View.INVISIBLE);
                v.setClickable(false);
                v.setEnabled(false);
            }
        }

    }

    /**
     * Search and hidden views are not touched here.
     */
    public static void resetToResults(StatefulContent content) {
        animateHide(content.getFailureViews());
        showViews(content.getResultViews());
        content.setState(ContentState.RESULTS);
    }

    /**
     * Result views are not shown here; only hidden views fade in.
     */
    public static void showResultsAnimated(StatefulContent content) {
        animateHide(content.getSearchViews());
        animateShow(content.getHiddenViews());
        content.setState(ContentState.RESULTS);
    }

    private static void showViews(List list) {
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                view.setVisibility(View.VISIBLE);
                view.setClickable(true);
                view.setEnabled(true);
            }
        }
    }

    /**
     * From RESULTS, the state becomes FAILURE, hidden and failure views fade in, and search and
     * result views fade out. Calling it again while in FAILURE applies the same layout again at
     * once; it does not switch back.
     */
    public static void toggleFailure(StatefulContent content) {
        if (content.getState() == ContentState.FAILURE) {
            showViews(content.getHiddenViews());
            transitionTo(content.getFailureViews(), content.getSearchViews(),
                    content.getResultViews(), null);
        } else {
            content.setState(ContentState.FAILURE);
            animateShow(content.getHiddenViews());
            transitionToAnimated(content.getFailureViews(),
                    content.getSearchViews(), content.getResultViews(), null);
        }
    }

    /**
     * The same pattern with result views shown, and failure and search views hidden.
     */
    public static void toggleResults(StatefulContent content) {
        if (content.getState() == ContentState.RESULTS) {
            showViews(content.getHiddenViews());
            transitionTo(content.getResultViews(), content.getFailureViews(),
                    content.getSearchViews(), null);
        } else {
            content.setState(ContentState.RESULTS);
            animateShow(content.getHiddenViews());
            transitionToAnimated(content.getResultViews(),
                    content.getFailureViews(), content.getSearchViews(), null);
        }
    }

    /**
     * Hides failure and hidden views but leaves result views as they are, unlike
     * toggleSearchWithResults, which hides them too.
     */
    public static void toggleSearch(StatefulContent content) {
        if (content.getState() == ContentState.SEARCH) {
            transitionTo(content.getSearchViews(), content.getFailureViews(),
                    content.getHiddenViews(), null);
        } else {
            content.setState(ContentState.SEARCH);
            transitionToAnimated(content.getSearchViews(),
                    content.getFailureViews(), content.getHiddenViews(), null);
        }
    }

    public static void toggleSearchWithResults(StatefulContent content) {
        if (content.getState() == ContentState.SEARCH) {
            transitionTo(content.getSearchViews(), content.getFailureViews(),
                    content.getHiddenViews(), content.getResultViews());
        } else {
            content.setState(ContentState.SEARCH);
            transitionToAnimated(content.getSearchViews(),
                    content.getFailureViews(), content.getHiddenViews(),
                    content.getResultViews());
        }
    }

    /**
     * Hides before showing, so a view in both a hidden list and the shown list ends up visible;
     * the animated version behaves the same.
     */
    private static void transitionTo(List show, List hideA, List hideB,
                                     List hideC) {
        hideViews(hideA);
        hideViews(hideB);
        hideViews(hideC);
        showViews(show);
    }

    private static void transitionToAnimated(List show, List hideA, List hideB,
                                             List hideC) {
        animateHide(hideA);
        animateHide(hideB);
        animateHide(hideC);
        animateShow(show);
    }
}
