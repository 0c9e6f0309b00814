/*
 * Converts values for storage: date4j DateTime to and from text, track lists to a JSON array of
 * titles and back, and a 30-day expiry test against the current time.
 */
package evlazo.core.store;

import hirondelle.date4j.DateTime;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import evlazo.core.models.Track;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreHelper {
	public static DateTime parseDateTime(String dateTime) {
		return new DateTime(dateTime);
	}
	
	public static String formatDateTime(DateTime d) {
		return d.toString();
	}
	
	public static String tracksToJson(List<Track> tracks) {
		JSONArray jArray = new JSONArray();
		for (Track track: tracks) {
			// Only titles are stored. jsonToTracks restores the author from its argument, so every
			// track read back has that one author, and no other fields are set.
			jArray.put(track.title);
		}
		return jArray.toString();
	}
	
	public static List<Track> jsonToTracks(String json, String author) throws JSONException {
		List<Track>  result = new LinkedList<Track>();
		JSONArray jArray = new JSONArray(json);
		for (int i = 0; i < jArray.length(); i++) {
			Track t = new Track();
			t.title = jArray.getString(i);
			t.author = author;
			result.add(t);
		}
		return result;
	}
	
	public static boolean isExpired(DateTime d) {	
		DateTime c = DateTime.now(TimeZone.getDefault());
		// Expired only when now, in the default time zone, is strictly later than d plus 30 days;
		// at exactly 30 days it is not yet expired.
		if (c.gt(d.plusDays(30))) {
			return true;
		}
		else {
			return false;
		}
	}
}
