/*
 * Background task that downloads a JSON blacklist from a fixed backend address and matches it
 * against the registered sources. compute just delegates to fetchBlacklist, which reads two
 * version numbers and a content array of code and version pairs. Any exception is logged through
 * CacheManager and rethrown unchanged.
 */
package evlazo.core;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

import evlazo.core.async.BaseFuture;
import evlazo.core.files.CacheManager;
import evlazo.core.files.HttpFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RemoteBlacklistSearch extends BaseFuture {

	@Override
	protected Object compute() throws IOException, URISyntaxException, JSONException {
		return fetchBlacklist();
	}
	
	protected BlacklistResult fetchBlacklist() throws IOException, URISyntaxException, JSONException {
		try {			
			JSONObject json = HttpFetcher.getJsonObject(new URI("http://backend.example/blacklist.php"), null);
			
			int coreVersion = json.getInt("core_version");
			int genresVersion = json.getInt("genres_version");
			JSONArray content = json.getJSONArray("content");
			List<BaseSource> blacklisted = new LinkedList<BaseSource>();
			
			for (int i = 0; i < content.length(); i++) {
				JSONObject obj = content.getJSONObject(i);
				
				int version = obj.getInt("version");
				String code = obj.getString("code");
				
				// Each entry scans every registry item. A source is added when its key equals the
				// code and its version is at most the entry's: entry 3 catches version 3 but not
				// 4. A source that two entries match is added twice.
				for(BaseSource s : (List<BaseSource>) ItemRegistry.getItems()) {
					if (s.getKey().equals(code))
						if (s.getVersion() <= version)
							blacklisted.add(s);
				}
			}

			BlacklistResult result = new BlacklistResult();
			
			result.coreVersion = coreVersion;
			result.entries = blacklisted;
			result.genresVersion = genresVersion;
			
			return result;
		} catch (Exception e) {
			CacheManager.logError(e, "RemoteBlacklistSearchSession getBlacklistAsync");
			throw e;
		}
	}

}
