/*
 * Searches through JGroovex rather than the HttpClient argument and keeps only verified results.
 * Each result map supplies artist, title, id and estimated duration. Accepted songs with a
 * duration below 120 are dropped, and their stream URL is resolved later by a GroovesharkSongTask.
 */
package evlazo.core.sources;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import jgroove.JGroovex;

import evlazo.core.BaseSource;
import evlazo.core.ResultCollector;
import evlazo.core.models.Artist;
import evlazo.core.models.Song;

public class GroovesharkSource extends BaseSource {
    @Override
    public String getName() {
        return "Grooveshark.com";
    }

    @Override
    public void fetch(ResultCollector collector, HttpClient client) throws IOException, InterruptedException,
            NoSuchAlgorithmException {
        for (HashMap map : JGroovex.getSearchResults(collector.getQuery(), JGroovex.SearchType.Songs).result.result) {
            // IsVerified arrives as a string: "0" skips the result, "1" keeps it, and non-numeric
            // text throws NumberFormatException.
            boolean isVerified = Integer.parseInt((String) map.get("IsVerified")) != 0;
            if (!isVerified) {
                continue;
            }
            String artistName = (String) map.get("ArtistName"),
                    songName = (String) map.get("SongName");
            Artist artist = new Artist();
            artist.setName(artistName);
            String songId = (String) map.get("SongID");
            // The page link appends the raw query without URL encoding.
            Song song = new Song(this, "http://grooveshark.com/#!/search?q=" + collector.getQuery(), artist);
            song.setTitle(songName);
            if (collector.accept(song)) {
                // The cast truncates the value, so "119.9" gives 119 and is skipped, while "120.4"
                // gives 120 and is kept.
                int duration = (int) Float.parseFloat((String) map.get("EstimateDuration"));
                if (duration < 120) {
                    continue;
                }
                song.setLength(duration);
                song.setUrlTask(new GroovesharkSongTask(this, songId));
                collector.add(song);
            }
        }
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public String getKey() {
        return "9d02deb428149d0769b17e690786e834a53482df";
    }
}
