// Stand-in for the jgroove client of Grooveshark (a music service that no longer exists): two GET calls to more.php answered with plain JSON.
package jgroove;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jgroove.jsonx.JsonGetSong;
import jgroove.jsonx.JsonSearchResults;

public class JGroovex {
    private static final String API = "http://grooveshark.com/more.php?method=";

    public enum SearchType { Songs }

    public static JsonSearchResults getSearchResults(String query, SearchType type) throws IOException {
        JSONObject json = get("getResultsFromSearch&type=" + type.name() + "&query=" + URLEncoder.encode(query, "UTF-8"));
        JsonSearchResults res = new JsonSearchResults();
        try {
            JSONArray rows = json.getJSONObject("result").getJSONArray("result");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                for (Iterator<String> it = row.keys(); it.hasNext();) {
                    String key = it.next();
                    map.put(key, String.valueOf(row.get(key)));
                }
                res.result.result.add(map);
            }
        } catch (JSONException e) {
            throw new IOException("Bad search answer: " + e.getMessage());
        }
        return res;
    }

    public static JsonGetSong getSongURL(String songId) throws IOException {
        JSONObject json = get("getStreamKeyFromSongIDEx&songID=" + URLEncoder.encode(songId, "UTF-8"));
        JsonGetSong res = new JsonGetSong();
        try {
            JSONObject r = json.getJSONObject("result");
            res.result.ip = r.getString("ip");
            res.result.streamKey = r.getString("streamKey");
        } catch (JSONException e) {
            throw new IOException("Bad stream key answer: " + e.getMessage());
        }
        return res;
    }

    private static JSONObject get(String call) throws IOException {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 7000);
        HttpConnectionParams.setSoTimeout(params, 7000);
        HttpResponse response = new DefaultHttpClient(params).execute(new HttpGet(URI.create(API + call)));
        int code = response.getStatusLine().getStatusCode();
        if (code != 200)
            throw new FileNotFoundException(String.valueOf(code));
        try {
            return new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (JSONException e) {
            throw new IOException("Bad JSON from Grooveshark: " + e.getMessage());
        }
    }
}
