package evlazo.core.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Small text-file helpers. Files are read and written as UTF-8, and no method throws a checked
 * exception.
 */
public class FileUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Creates the directory and its parents; an existing directory is fine.
	 */
	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Returns the whole file, or null when it does not exist or cannot be read.
	 */
	public static String readFile(String path) {
		try {
			File file = new File(path);
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), UTF8) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Overwrites the file, or appends to it when append is set. The parent directories are
	 * created first. A failure is logged.
	 */
	public static void writeFile(String path, String content, boolean append) {
		File file = new File(path);
		createDirectory(file.getParent());
		try {
			byte[] bytes = content.getBytes(UTF8);
			if (append) {
				Files.write(file.toPath(), bytes, java.nio.file.StandardOpenOption.CREATE,
						java.nio.file.StandardOpenOption.APPEND);
			} else {
				Files.write(file.toPath(), bytes);
			}
		} catch (IOException e) {
			CacheManager.logError(e, "writing " + path);
		}
	}

	public static boolean readBoolean(String path, boolean dflt) {
		String content = readFile(path);
		return content == null ? dflt : Boolean.parseBoolean(content.trim());
	}

	public static int readInt(String path, int dflt) {
		String content = readFile(path);
		try {
			return content == null ? dflt : Integer.parseInt(content.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
