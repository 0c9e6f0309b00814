/*
 * Plain holder for a fetched blacklist: two version numbers and matched sources.
 */
package evlazo.core;

import java.util.List;

public class BlacklistResult {
	public int coreVersion;
	public int genresVersion;
	public List entries;
}
