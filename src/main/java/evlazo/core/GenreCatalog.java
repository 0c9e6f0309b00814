/*
 * Keeps the genre list in a static field backed by a JSON cache file. GenreListTask, made by
 * createTask, downloads the JSON and passes it to parseGenres. parseGenres builds categories and
 * full artists, saves each artist to the DataStore, reports progress and rewrites the cache file.
 * getGenres later rebuilds a lighter list from that file.
 */
package evlazo.core;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import evlazo.core.files.CacheManager;
import evlazo.core.files.FileUtil;
import evlazo.core.models.Artist;
import evlazo.core.models.Category;
import evlazo.core.store.DataStore;
import evlazo.core.store.StoreHelper;
import evlazo.core.async.BaseFuture;
import evlazo.core.async.CancelFlag;
import evlazo.core.async.Listener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreCatalog {

	/**
	 * Shared by getGenres and parseGenres; once it is set, getGenres returns it without reading
	 * the file again.
	 */
	private static List cachedGenres;

	private static final String cacheKey;
	static {
		cacheKey = CacheManager.getGenresPath() + "genres";
	}
	
	public static String getCacheKey(){
		return cacheKey;
	}
	
	public static BaseFuture createTask(Locale locale, Listener progress,
			Listener sink, CancelFlag cancelFlag) {
		return new GenreListTask(locale, cancelFlag, progress, sink);
	}
	
	/**
	 * The cache file is a JSON array of strings, each an object with n, c, optional i (image array
	 * stored as a string) and a (artist array stored as a string, each artist with n and i). Only
	 * artist names and image URIs come back, with no bios or tracks. Any read or parse failure is
	 * rethrown as a RuntimeException.
	 */
	public static List getGenres(){
		try {
			if (cachedGenres == null) {
				String cached = FileUtil.readFile(cacheKey);
				
				LinkedList<Category> entryList = new LinkedList<Category>();
				JSONArray json = new JSONArray(cached);
				
				for (int i = 0; i < json.length(); i++) {
					Category category = new Category();
					JSONObject o = new JSONObject(json.getString(i));
					category.setName(o.getString("n"));
					category.setLabel(o.getString("c"));
					if (o.has("i")) {
						JSONArray images = new JSONArray(o.getString("i"));
						for (int j = 0; j < images.length(); j++) {
							category.addImage(images.getString(j));
						}
					}

					JSONArray artists = new JSONArray(o.getString("a"));

					for (int j = 0; j < artists.length(); j++) {
						JSONObject artist = new JSONObject(artists.getString(j));
						Artist a = new Artist();
						a.setName(artist.getString("n"));
						a.setImageUri(new URI(artist.getString("i")));
						category.addArtist(a);
					}

					entryList.add(category);
				}
				
				cachedGenres = entryList;
			}
		} catch (Exception e){
			throw new RuntimeException(e);
		}
		return cachedGenres;
	}

	static List parseGenres(String json, Listener sink, CancelFlag cancelFlag)
			throws InterruptedException, URISyntaxException, JSONException {
		DataStore store = ServiceLocator.getService();
		LinkedList<Category> entryList = new LinkedList<Category>();
		JSONArray genres = new JSONArray(json);
		// The first pass counts the artists across all genres, so the percentage in the second
		// pass covers the whole list. The inner loop, and with it the division, never runs when
		// that count is zero.
		int artistCount = 0;
		for (int i = 0; i < genres.length(); i++) {
			JSONObject ob = new JSONObject(genres.getString(i));
			JSONArray artists = new JSONArray(ob.getString("a"));
			artistCount += artists.length();
		}

		int progress = 0;
		int lastProgress = -1;
		for (int i = 0; i < genres.length(); i++) {
			Category category = new Category();
			JSONObject o = new JSONObject(genres.getString(i));
			if (o.has("i")) {
				JSONArray images = new JSONArray(o.getString("i"));
				for (int j = 0; j < images.length(); j++) {
					category.addImage(images.getString(j));
				}
			}
			category.setName(o.getString("n"));
			category.setLabel(o.getString("c"));

			JSONArray artists = new JSONArray(o.getString("a"));
			for (int j = 0; j < artists.length(); j++) {
				// Cancellation is checked before each artist. A cancel therefore stops work
				// between artists and leaves the cache file as it was written after the last
				// finished genre.
				cancelFlag.throwIfCancelled();
				
				Artist a = new Artist();
				JSONObject artist = new JSONObject(artists.getString(j));
				String bio = artist.getString("d");
				String uri = artist.getString("i");
				// In the download the artist name is read from k, while the cache file written
				// below stores it under n.
				String name = artist.getString("k");
				a.setBio(bio);
				a.setImageUri(new URI(uri));
				a.setName(name);
				
				LinkedList<String> similars = new LinkedList<String>();
				JSONArray similar = new JSONArray(artist.getString("s"));
				for(int k=0; k<similar.length(); k++){
					similars.add(similar.getString(k));
				}
				a.setSimilarArtists(similars);
				
				LinkedList<String> tags = new LinkedList<String>();
				JSONArray tagArray = new JSONArray(artist.getString("ta"));
				for(int k=0; k<tagArray.length(); k++){
					tags.add(tagArray.getString(k));
				}
				a.setTags(tags);
				
				List tracks = StoreHelper.jsonToTracks(artist.getString("to"), name );
				a.setTopTracks(tracks);
				
				a.markLoaded();
				
				// Each fully loaded artist is saved to the store from ServiceLocator before it is
				// added to the category.
				store.save( a );
				
				category.addArtist(a);
				progress++;
				// progress is reported in steps of 5 percent
				int percentage = progress * 100 / artistCount;
				// Integer division drives which values get sent: with 40 artists the second one
				// gives 5, which is sent. With 3 artists the values are 33, 66 and 100, so only
				// 100 reaches the sink.
				if (percentage % 5 == 0 && percentage > lastProgress) {
					lastProgress = percentage;
					sink.onValue(percentage);
				}
			}

			entryList.add(category);
			
			// the genre list parsed so far is written back to the cache file
			JSONArray genreJson = new JSONArray();
			// After every genre the file is rebuilt from all categories parsed so far and
			// replaced, since append is false. Its shape matches what getGenres reads.
			for ( Category ge : entryList ) {
				JSONObject genre = new JSONObject();
				genre.put("n", ge.getName());
				genre.put("c", ge.getLabel());
				
				if ( ge.hasImages() ) {
					JSONArray images = new JSONArray();
					for(String image: (List<String>) ge.getImages()){
						images.put(image);
					}
					genre.put("i", images.toString());
				}
				
				JSONArray artistJson = new JSONArray();
				for ( Artist a : (List<Artist>) ge.getArtists() ) {
					JSONObject artist = new JSONObject();
					artist.put("n", a.getName());
					artist.put("i", a.getImageUri().toString());
					
					artistJson.put(artist.toString());
				}
				genre.put("a", artistJson.toString());
				
				genreJson.put(genre.toString());
			}
			FileUtil.writeFile(cacheKey, genreJson.toString(), false);
		}		
		cachedGenres = entryList;
		return cachedGenres;
	}
}
