// Stand-in for the jgroove client of Grooveshark (a music service that no longer exists): two GET calls to more.php answered with plain JSON.
package jgroove.jsonx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonSearchResults {
    public Result result = new Result();

    public static class Result {
        /** One map per song, every value a String (SongID, SongName, ArtistName, ...). */
        public List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
    }
}
