/*
 * Returns the part of Locale.toString() before the first underscore, so en_US gives "en" and a
 * bare "fr" stays "fr".
 */
package evlazo.core.files;

import java.util.Locale;

public class LocaleUtils {
	public static String getLanguage(Locale locale) {
		String result = locale.toString();
		int index = result.indexOf("_");
		if (index >= 0) {
			result = result.substring(0, index);
		}
		return result;
	}
}
