/*
 * Downloads the genre JSON for a locale's language and buffers it in memory while reporting
 * download progress to one listener. It then hands the UTF-8 text to GenreCatalog.parseGenres,
 * which reports parse progress to the second listener and returns the category list.
 */
package evlazo.core;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Locale;

import evlazo.core.files.ActivationPinger;
import evlazo.core.files.HttpFetcher;
import evlazo.core.files.LocaleUtils;
import evlazo.core.async.BaseFuture;
import evlazo.core.async.CancelFlag;
import evlazo.core.async.Listener;

import org.json.JSONException;

import java.util.List;

class GenreListTask extends BaseFuture {

	private final Locale locale;
	private final CancelFlag callerCancelFlag;
	private final Listener progress;
	private final Listener sink;
	
	GenreListTask(Locale locale, CancelFlag callerCancelFlag, Listener progress,
			Listener sink){
		this.locale = locale;
		this.callerCancelFlag = callerCancelFlag;
		this.progress = progress;
		this.sink = sink;
	}
	
	@Override
	protected Object compute() throws IOException, InterruptedException, URISyntaxException, JSONException {
		return fetchGenres();
	}
	
	protected List fetchGenres() throws IOException, InterruptedException, URISyntaxException, JSONException{
		HttpEntity  ent = HttpFetcher.getEntity(ActivationPinger.buildUri(
					"/even/getGenres.php", new BasicNameValuePair("lang", LocaleUtils.getLanguage(locale))), null);

		// A negative length means the size is unknown, and the count check below then skips
		// download progress reports entirely.
		long count = ent.getContentLength();
		InputStream stream = ent.getContent();
		// Reads in 100 KB chunks, and the whole body is held in cache before parsing starts.
		byte[] buffer = new byte[1024*100];
		ByteArrayOutputStream cache = new ByteArrayOutputStream(buffer.length);
		int read = 0;
		int offset = 0;
		int lastProgress = -1;

		try {
			while ((read = stream.read(buffer)) != -1) {

				// Checked after each chunk arrives, so a cancel stops the download between chunks.
				callerCancelFlag.throwIfCancelled();

				cache.write(buffer, 0, read);
				offset += read;
				if (count > 0) {
					// For example, count 200000 and offset 100000 give 50, which is reported,
					// while 102400 gives 51 and is skipped. The long cast keeps offset*100 from
					// overflowing int, and min caps the value at 100.
					int progressValue = (int) Math.min(100L, (long) offset * 100 / count);
					if (progressValue % 5 == 0 && progressValue > lastProgress) {
						lastProgress = progressValue;
						progress.onValue(progressValue);
					}
				}
			}
		} finally {
			// Closing the stream also releases its connection, however the reading ends.
			stream.close();
		}

		return GenreCatalog.parseGenres(new String(cache.toByteArray(), Charset.forName("UTF-8")), sink, callerCancelFlag);
	}
	
}
