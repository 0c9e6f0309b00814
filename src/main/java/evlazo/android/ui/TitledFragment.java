/*
 * Fragment base that holds back argument binding until the fragment is resumed. deliverArguments
 * binds at once when ready, otherwise stores the arguments, and onResume flushes them. Pausing or
 * destroying the view clears ready, so deliveries made in between wait, and only the latest set is
 * kept.
 */
package evlazo.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TitledFragment extends Fragment {
    protected View contentView;
    /**
     * Cleared in onPause and onDestroyView outside the lock; volatile makes that write visible to
     * the synchronized readers.
     */
    protected volatile boolean ready;
    protected Object[] pendingArguments;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    private synchronized void flushPending() {

        // Set before binding, so a bindArguments that calls deliverArguments again binds directly
        // instead of storing.
        ready = true;
        if (pendingArguments != null) {
            // Cleared before binding, so the same arguments are not bound again on the next
            // resume.
            Object[] tmp = pendingArguments;
            pendingArguments = null;
            bindArguments(tmp);

        }
    }

    protected abstract void bindArguments(Object... objects);

    public void deliverArguments(Object... objects) {
        synchronized (this) {

            if (!ready) {
                // Replaces any earlier pending set; only the latest delivery is bound on resume.
                pendingArguments = objects;
            } else {
                pendingArguments = null;
                bindArguments(objects);
            }
        }
    }

    public abstract String getTitle();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = createContentView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ready = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ready = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        flushPending();
    }
}
