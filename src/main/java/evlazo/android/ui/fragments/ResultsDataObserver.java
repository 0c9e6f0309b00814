/*
 * Redraws the side menu's results list on every playback position change, ignoring the position
 * value.
 */
package evlazo.android.ui.fragments;

import evlazo.core.files.PositionListener;

class ResultsDataObserver implements PositionListener {
    final ResultsSideMenu menu;

    ResultsDataObserver(ResultsSideMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onPositionChanged(int position) {
        // Changes that arrive before the adapter exists are skipped.
        if(menu.adapter != null)
            menu.adapter.notifyDataSetChanged();
    }
}
