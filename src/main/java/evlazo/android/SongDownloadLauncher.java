/*
 * Starts a song download: makes sure the Music directory exists, shows a toast, and requests the
 * song's URL with a DownloadUrlTask to receive it.
 */
package evlazo.android;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import evlazo.android.utils.ActivityUtils;
import evlazo.core.files.FileUtil;
import evlazo.core.models.Song;

public class SongDownloadLauncher {
    /**
     * Shared by all calls: every second download calls ActivityUtils.loadAd and sets the count
     * back to 0, so it cycles 1, 2.
     */
    private static int downloadCount = 0;

    public static void download(Song song, Context context){
        String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_MUSIC;

        FileUtil.createDirectory(DOWNLOAD_PATH);
        downloadCount++;

        if( downloadCount >= 2 ){
            ActivityUtils.loadAd();
            downloadCount = 0;
        }

        Toast.makeText(context, "Retrieving song url", Toast.LENGTH_SHORT).show();

        song.getUrlTask().startWithCallback(new DownloadUrlTask(context, song));
    }

}
