package evlazo.core.files;

/**
 * Content types accepted by HttpFetcher.getStream. Each is compared with the whole Content-Type
 * header, ignoring case.
 */
public class FetchMode {
	public static final String[] IMAGE = { "image/jpeg", "image/jpg", "image/png", "image/gif",
			"image/bmp", "image/webp" };
}
