/*
 * Storage contract for Artist records: save, lookup by title or author slug, an emptiness test,
 * and clear.
 */
package evlazo.core.store;

import java.net.URISyntaxException;

import evlazo.core.models.Artist;

import org.json.JSONException;

public interface DataStore {
	void save(Artist artist);
	Artist fetch(String authorSlug) throws URISyntaxException, JSONException;
	Artist get(String title);
	boolean isEmpty();
	void clear();
}
