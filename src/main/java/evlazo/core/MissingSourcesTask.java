package evlazo.core;

import java.util.LinkedList;
import java.util.List;

import evlazo.core.async.BaseFuture;

public class MissingSourcesTask extends SearchSession {

	private List excluded;

	public MissingSourcesTask(List excluded) {
		this(excluded, null);
	}

	/**
	 * Excluded must not be null. contains uses BaseSource.equals, so a source is skipped only if
	 * key and version both match.
	 */
	public MissingSourcesTask(List excluded, CachedValue trackSource) {
		super(trackSource);
		this.jobs = new LinkedList();
		for (BaseSource source : (List<BaseSource>) ItemRegistry.getItems()) {
			if (!excluded.contains(source)) {
				this.jobs.add(source);
			}
		}
		this.excluded = excluded;
	}

	public static BaseFuture createBlacklistTask() {
		return new RemoteBlacklistSearch();
	}

	public static SearchSession forNames(List names) {
		try {
			return new MissingSourcesTask(ItemRegistry.findByNames(names));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the live job list, not a copy.
	 */
	public List getMissing() {
		return this.jobs;
	}
}
