/*
 * Turns a tap on a results row into a change of the results source's current index, using the row
 * position directly.
 */
package evlazo.android.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

class ResultsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ResultsSideMenu menu;

    ResultsItemClickListener(ResultsSideMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        menu.resultsSource.setIndex(position);
    }
}
