/*
 * Holds one search's ranked playlists, failures, type, query and representative artist, which
 * SearchSession fills through package-private setters. getView builds a Paginator over the results
 * on its first call and reuses it afterwards.
 */
package evlazo.core;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.utils.HttpClientUtils;

import java.util.Iterator;
import java.util.List;

import evlazo.core.files.Paginator;
import evlazo.core.models.Artist;

public class SearchResults {
	private List results;
	private List failures;
	private List clients;
	private Artist representative;
	private SearchType type;
	private String query;
	private Paginator view;

	public SearchResults(List items, List failures) {
		this.results = items;
		this.failures = failures;
	}

	public List getResults() {
		return results;
	}

	void setQuery(String query) {
		this.query = query;
	}

	void setClients(List clients) {
		this.clients = clients;
	}
	
	void setRepresentative(Artist representative) {
		this.representative = representative;
	}
	
	void setType(SearchType type) {
		this.type = type;
	}
	
	public SearchType getType() {
		return type;
	}
	
	public String getQuery() {
		return query;
	}

	public Paginator getView() {
		if(view == null) {
			view = new Paginator(results);
		}
		
		return view;
	}

	/**
	 * Does nothing when no clients were set; each client is closed quietly, so one failure does
	 * not stop the rest.
	 */
	public void closeClients() {
		if (clients == null)
			return;
		
		for (Iterator it = clients.iterator(); it.hasNext();) {
			HttpClientUtils.closeQuietly((HttpClient) it.next());
		}
	}
}
