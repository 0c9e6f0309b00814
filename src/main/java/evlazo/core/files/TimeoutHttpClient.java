/*
 * DefaultHttpClient with both the connect timeout and the socket read timeout set to 7000 ms, so a
 * stalled connect or read fails with an exception instead of waiting indefinitely.
 */
package evlazo.core.files;

import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;

public class TimeoutHttpClient extends DefaultHttpClient {

	public TimeoutHttpClient() {
		super();
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(httpParams, 7000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 7000);
		// Replaces the client's params with this new set, which holds only the two timeouts.
		super.setParams(httpParams);
	}
}
