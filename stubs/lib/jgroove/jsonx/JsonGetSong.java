// Stand-in for the jgroove client of Grooveshark (a music service that no longer exists): two GET calls to more.php answered with plain JSON.
package jgroove.jsonx;

public class JsonGetSong {
    public Result result = new Result();

    public static class Result {
        public String ip;
        public String streamKey;
    }
}
