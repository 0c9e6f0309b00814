/*
 * Side-menu fragment that lists search results together with their query, count and search type.
 * For null or empty results, showResults installs an empty adapter and hides the info panel. For
 * other results, it fills the labels, adds a ResultsDataObserver to the results' paginator and
 * installs a ResultsAdapter over the results list. clearResults resets the menu to an empty list.
 * Item taps go to a ResultsItemClickListener. Both methods use views made in onCreateView, so
 * neither may run before it.
 */
package evlazo.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

import evlazo.android.R;
import evlazo.android.utils.UiUtils;
import evlazo.core.SearchResults;
import evlazo.core.SearchType;
import evlazo.core.files.Paginator;
import evlazo.core.files.PositionListener;

public class ResultsSideMenu extends Fragment
{
	LayoutInflater inflater;
	private ListView resultsListView;
	private TextView typeLabel, queryLabel, countLabel;
	/**
	 * Paginator taken from the latest non-empty results. Each showResults call with results adds
	 * resultsListener to the paginator it receives.
	 */
	Paginator resultsSource;
	ResultsAdapter adapter;
	private RelativeLayout infoContainer;
	private final PositionListener resultsListener=new ResultsDataObserver(this);
	private final AdapterView.OnItemClickListener itemClickListener=
			new ResultsItemClickListener(this);

	public void clearResults()
	{
		infoContainer.setVisibility(View.INVISIBLE);
		// Installs a fresh empty adapter rather than emptying the old one, so the old adapter's
		// list is left as it was.
		resultsListView.setAdapter(new ResultsAdapter(this, getActivity(), new LinkedList<>()));
	}

	public void showResults(SearchResults searchResults)
	{
		if(searchResults==null || searchResults.getResults()==null || searchResults.getResults().isEmpty())
		{
			resultsListView.setAdapter(new ResultsAdapter(this, getActivity(), new ArrayList<>()));
			infoContainer.setVisibility(View.INVISIBLE);
		}
		else
		{
			infoContainer.setVisibility(View.VISIBLE);
			resultsListView.setOnItemClickListener(itemClickListener);
			resultsSource=searchResults.getView();
			resultsSource.addListener(resultsListener);
			// Shuffle searches show the shuffle string wrapped as "< ... >" in place of a query.
			queryLabel.setText(searchResults.getType()!=SearchType.SHUFFLE?
					searchResults.getQuery():"< "+getString(R.string.shuffle)+" >");
			countLabel.setText(Integer.toString(searchResults.getResults().size()));
			// A search type outside these four cases leaves typeLabel with its previous text.
			switch (searchResults.getType())
			{
				case AUTHOR:
					typeLabel.setText(R.string.specific_author);
					break;
				case TITLE:
					typeLabel.setText(R.string.specific_title);
					break;
				case SPECIFIC_SONG:
					typeLabel.setText(R.string.specific_song);
					break;
				case SHUFFLE:
					typeLabel.setText(R.string.shuffle);
					break;
			}

			adapter=new ResultsAdapter(this, getActivity(), searchResults.getResults());
			resultsListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater=inflater;
		View view=inflater.inflate(R.layout.results_layout_fragment, null);
		queryLabel=(TextView)view.findViewById(R.id.lblQuery);
		countLabel=(TextView)view.findViewById(R.id.lblResultsNumber);
		typeLabel=(TextView)view.findViewById(R.id.lblSearchType);
		resultsListView=(ListView)view.findViewById(R.id.lstResults);
		infoContainer=(RelativeLayout)view.findViewById(R.id.pnlResultsInfoContainer);
		return view;
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hides the keyboard on every visibility change once onCreateView has made resultsListView.
		if (resultsListView != null)
			UiUtils.hideSoftKeyboard(getActivity(), resultsListView.getWindowToken());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
