/*
 * Receives the result of a song's URL request and hands the resolved address to the system
 * DownloadManager, which saves the file to the public Music folder and lists it in the Downloads
 * UI. onSuccess expects a String result. A failed request and any error while building the
 * download both end in the same short toast.
 */
package evlazo.android;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.net.URI;
import java.util.Map;

import evlazo.android.utils.UiFutureCallback;
import evlazo.core.files.CacheManager;
import evlazo.core.models.Song;

class DownloadUrlTask extends UiFutureCallback {

    private final Context context;
    private final Song song;

    DownloadUrlTask(Context applicationContext, Song song){
        this.context = applicationContext;
        this.song = song;
    }

    @Override
    protected void onFailure(Exception ex) {
        Toast.makeText(context, "An error has occurred retrieving song url", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSuccess(Object param) {
        // The result is cast to String; any other type throws ClassCastException here.
        this.startDownload((String)param);
    }

    protected void startDownload(String url){
        DownloadManager mgr = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

        try {
            // Parsed with java.net.URI only to read the host; a malformed URL throws here and
            // lands in the catch.
            URI downloadUri = new URI(url);
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));

            // Headers the song needs for its request are copied before host is added.
            for( Map.Entry<String, String> entries : song.getRequestHeaders().entrySet()){
                req.addRequestHeader(entries.getKey(), entries.getValue());
            }

            req.addRequestHeader("host", downloadUri.getHost());

            // The file name is song.toString() plus .mp3.
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, song.toString()+ ".mp3");
            req.setVisibleInDownloadsUi(true);
            req.setTitle(song.toString());
            mgr.enqueue(req);
            Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // A failure is logged and shown with the same toast as a failed URL request.
            CacheManager.logError(e, "download helper");
            onFailure(e);
        }
    }

}
