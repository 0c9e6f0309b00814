package evlazo.core.sources;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import jgroove.JGroovex;
import jgroove.jsonx.JsonGetSong;

import evlazo.core.async.BaseFuture;

class GroovesharkSongTask extends BaseFuture {
    final GroovesharkSource owner;
    private final String songId;

    GroovesharkSongTask(GroovesharkSource owner, String songId) {
        super();
        this.owner = owner;
        this.songId = songId;
    }

    @Override
    protected Object compute() throws IOException, NoSuchAlgorithmException {
        return fetchUrl();
    }

    /**
     * Each compute makes a fresh JGroovex call; the stream key is not kept here.
     */
    protected String fetchUrl() throws IOException, NoSuchAlgorithmException {
        JsonGetSong json = JGroovex.getSongURL(this.songId);
        String streamUrl = "http://" + json.result.ip + "/stream.php?streamKey=" + json.result.streamKey;
        System.out.println(streamUrl);
        return streamUrl;
    }
}
