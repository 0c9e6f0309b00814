package evlazo.core;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public abstract class BaseSource implements ProgressItem {
	
	protected String sourceName;
	
	/**
	 * getName runs here, before subclass fields are set, so it must not depend on them.
	 */
	public BaseSource(){
		sourceName = getName();
	}
	
	@Override
	public boolean equals(Object other){
		if(other instanceof BaseSource){
			BaseSource m = (BaseSource)other;
			// Equality depends on the version too, so two sources with the same key stop being
			// equal once their versions differ.
			return m.getKey().equals(getKey()) && m.getVersion() == this.getVersion();
		}
		return false;
	}
	
	// Equal sources share a key, so the key's hash keeps hashCode consistent with equals.
	@Override
	public int hashCode(){
		return getKey().hashCode();
	}
	
	public abstract String getKey();
	public abstract void fetch(ResultCollector collector,
			HttpClient httpclient) throws IOException, InterruptedException,
			URISyntaxException, NoSuchAlgorithmException, SiteParseException, JSONException;

}
