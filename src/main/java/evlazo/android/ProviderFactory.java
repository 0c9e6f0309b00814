package evlazo.android;

import android.content.Context;

import evlazo.core.store.DataStore;
import evlazo.core.store.StoreProvider;

/**
 * Provides the artist store. Only the application context is kept, and each getStore opens a new
 * AuthorDatabase.
 */
public class ProviderFactory implements StoreProvider {
	private final Context applicationContext;

	private ProviderFactory(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public static StoreProvider create(Context ctx) {
		return new ProviderFactory(ctx.getApplicationContext());
	}

	@Override
	public DataStore getStore() {
		return new AuthorDatabase(applicationContext);
	}
}
