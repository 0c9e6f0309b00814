/*
 * Static string helpers for duration and size parsing, substring extraction, stack trace
 * formatting, joining, punctuation stripping, word splitting and whitespace trimming.
 * stripPunctuation and splitWords feed StringMatcher.fuzzyMatch, and stackTraceToString formats
 * the traces used by the log tasks.
 */
package evlazo.core.files;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static int parseDuration(String dur, String splitBy) {
		int result = 0;
		try {
			// Example: parseDuration("3:25", ":") gives 3*60+25 = 205. A missing separator makes
			// substring throw, and a non-number part makes parseInt throw; both reach the catch
			// and return 0. The seconds part starts one character after the separator, so splitBy
			// is expected to be a single character.
			int index = dur.indexOf(splitBy);
			String subA = dur.substring(0, index);
			String subB = dur.substring(index + 1, dur.length());

			int minutes = Integer.parseInt(subA);
			int seconds = Integer.parseInt(subB);
			result = minutes * 60 + seconds;
		}
		catch (Exception ex) {
			result = 0;
		}
		return result;
	}
	
	public static String removeSpecialChars(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Drops characters whose code falls in the two isLatinRange ranges and keeps
			// everything else, ASCII included.
			if (!isLatinRange(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String between(String source, String after, String until) {
		// Example: between("a[b]c", "[", "]") gives "b". If until is not found after index, the
		// end index is -1 and substring throws.
		int index = source.indexOf(after) + after.length();
		int to = source.indexOf(until, index);
		return source.substring(index, to);
	}

	public static String stackTraceToString(Throwable t) {
		StringBuilder sbuf = new StringBuilder();
		// Follows the layout of Throwable.printStackTrace: the throwable line, one line per frame,
		// then the cause chain.
		sbuf.append(t);
		StackTraceElement trace[] = t.getStackTrace();
		for (int i = 0; i < trace.length; i++)
			sbuf.append("\n" + trace[i]);
		Throwable cause = t.getCause();
		if (cause != null)
			sbuf.append(causeToString(cause, trace));
		return sbuf.toString();
	}

	private static String causeToString(Throwable cause, StackTraceElement[] trace) {
		StringBuilder sbuf = new StringBuilder();
		StackTraceElement[] m = cause.getStackTrace();
		int n = m.length - 1;
		int x = trace.length - 1;
		// Walks both traces from the outermost frame inward while frames are equal, so shared
		// caller frames print once as "... N more". Example: a cause with 5 frames whose last 3
		// equal the enclosing trace prints 2 frames and "... 3 more".
		while ((n >= 0) && (x >= 0) && (m[n].equals(trace[x]))) {
			n--;
			x--;
		}
		int framesInCommon = m.length - 1 - n;
		sbuf.append("\nCaused by: " + cause);
		for (int i = 0; i <= n; i++)
			sbuf.append("\n " + m[i]);
		if (framesInCommon != 0)
			sbuf.append("\n\t... " + framesInCommon + " more");
		Throwable nested = cause.getCause();
		// A nested cause is compared against this cause's frames, not the top-level trace.
		if (nested != null)
			sbuf.append(causeToString(nested, m));
		return sbuf.toString();
	}

	/**
	 * Returns null for a null list and "" for an empty one. Otherwise each item is added through
	 * toString, so a null element throws.
	 */
	public static String join(List list, String separator) {
		if (list == null) {
			return null;
		}
		if (list.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (Object item: list) {
			if (i == (list.size() - 1)) {
				break;
			}
			sb.append(item.toString() + separator);
			i++;
		}
		// The loop stops one short of the end, and the last element is appended here without a
		// separator; [a, b, c] with ", " gives "a, b, c".
		sb.append(list.get(list.size() - 1).toString());

		return sb.toString();
	}
	
	public static String join(String[] a, String separator) {
		StringBuilder sb = new StringBuilder();				
		for (int i = 0; i < a.length - 1; i++) {				
			sb.append(a[i] + separator);
		}
		// The array must be non-empty, since with length 0 this index is -1 and throws
		// ArrayIndexOutOfBoundsException.
		sb.append(a[a.length - 1]);
		return sb.toString();
	}
	
	public static boolean isPunctuation(char c) {
		return (c >= 33 && c <= 47)
		|| (c >= 58 && c <= 64)
		|| (c >= 161 && c <= 191)
		|| (c >= 123 && c <= 126)
		|| (c >= 91 && c <= 96)
		|| isLatinRange(c);
	}

	public static String[] urlEncodeAll(String[] parts) throws UnsupportedEncodingException {
		String[] copy = new String[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Each part is form-encoded as UTF-8 into a new array, so spaces become "+" and the
			// input array is left unchanged.
			copy[i] = URLEncoder.encode(parts[i], "UTF-8");
		}
		return copy;
	}

	/**
	 * An invalid pattern, a null argument or no match all return null, because the no-match
	 * exception is caught along with the others.
	 */
	public static String firstMatch(String s, String regexp) {
		try {
			Matcher m = Pattern.compile(regexp).matcher(s);
			if (m.find()) {
				return m.group();
			}
			throw new IllegalStateException("No match found");
		}
		catch (Exception e) {
			return null;
		}
	}

	public static String replaceIgnoreCase(String text, String target, String replacement) {
		// Matching uses lowercased copies, but splicing works on the original text, so case
		// outside the match is kept. Example: ("Say Hello", "hello", "hi") finds index 4, gives
		// "Say hi", then searches again from 6 and stops.
		int index = text.toLowerCase().indexOf(target.toLowerCase());
		while (index > 0) {
			text = text.substring(0, index) + replacement + text.substring(index + target.length(), text.length());
			// Searched again ignoring case, after the replacement, so one that holds the name is
			// not matched again.
			index = text.toLowerCase().indexOf(target.toLowerCase(), index + replacement.length());
		}
		return text;
	}

	public static String stripPunctuation(String text) {
		if (text == null) {
			return null;
		}
		// Each listed character becomes a space, and the final replaceAll collapses whitespace
		// runs to one space, so "Rock-n-Roll!" gives "Rock n Roll " with a trailing space.
		text = text.replace('!', ' ');
		text = text.replace('\"', ' ');
		text = text.replace((char)163, ' ');
		text = text.replace('$', ' ');
		text = text.replace('%', ' ');
		text = text.replace('&', ' ');
		text = text.replace('/', ' ');
		text = text.replace('(', ' ');
		text = text.replace(')', ' ');
		text = text.replace('=', ' ');
		text = text.replace('?', ' ');
		text = text.replace('^', ' ');
		text = text.replace('*', ' ');
		text = text.replace('[', ' ');
		text = text.replace(']', ' ');
		text = text.replace('+', ' ');
		text = text.replace('@', ' ');
		text = text.replace('#', ' ');
		text = text.replace((char)176, ' ');
		text = text.replace((char)167, ' ');
		text = text.replace('-', ' ');
		text = text.replace('_', ' ');
		text = text.replace(':', ' ');
		text = text.replace('.', ' ');
		text = text.replace(',', ' ');
		text = text.replace(';', ' ');
		text = text.replace('<', ' ');
		text = text.replace('>', ' ');
		text = text.replace('\'', ' ');
		text = text.replaceAll("\\s+", " ");
		return text;
	}

	public static String[] splitWords(String name) {
		// Splits on runs of characters that are not letters, digits or underscore. Leading
		// separators produce an empty first element, so " a b" gives ["", "a", "b"], and a string
		// made only of separators gives an empty array.
		return name.split("[^\\w\\d]+");
	}

	public static synchronized List toUniqueWords(String lcPattern) {
		// Keeps the first occurrence of each lowercased word, in order, so "A b a" gives [a, b].
		String[] words = splitWords(lcPattern.toLowerCase());
		List list = new ArrayList();

		for (int i = 0; i < words.length; i++) {
			if (!list.contains(words[i])) {
				list.add(words[i]);
			}
		}

		return list;
	}

	public static List splitBy(String text, String splitter) {
		List result = new LinkedList();

		// splitter is a regular expression, so "." or "|" must be escaped, and String.split drops
		// trailing empty parts.
		String[] parts = text.split(splitter);
		for (int i = 0; i < parts.length; i++) {
			result.add(parts[i]);
		}

		return result;
	}

	public static boolean isBlank(String content) {
		// Only newline, tab and space count as blank. An empty string returns true, and a carriage
		// return makes the result false.
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);  
			if (c != '\n' && c != '\t' && c != ' ') {
				return false;
			}
		}
		return true;
	}

	public static String capitalize(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (i == 0) {
				// Only the first character is upper-cased, and "" returns "".
				c = Character.toUpperCase(c);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String trimWhitespace(String name) {
		int a = 0;
		int b = name.length() - 1;

		// An empty or all-whitespace string makes charAt run past the end and throw
		// StringIndexOutOfBoundsException.
		while (Character.isWhitespace(name.charAt(a))) {
			a++;
		}
		while (Character.isWhitespace(name.charAt(b))) {
			b--;
		}
		b++;

		// collapse inner whitespace runs to a single space
		return name.substring(a, b).replaceAll("\\s+", " ");
	}

	public static double parseSize(String size) {
		double sizeInBytes = 0;
		float prod = 0;
		String s = size.toLowerCase();
		// Only a "mb" or "kb" suffix sets the multiplier; other text leaves prod at 0, giving 0.
		// Example: "1.5 MB" becomes "1.5 ", which parseDouble accepts, and gives 1.5 * 1048576 =
		// 1572864.
		if (s.contains("mb")) {
			//MB
			prod = 1048576;
			s = s.replace("mb", "");
		}
		else if (s.contains("kb")) {
			//KB
			prod = 1024;
			s = s.replace("kb", "");
		}

		s.replace(" ", "");

		sizeInBytes = Double.parseDouble(s) * prod;
		return sizeInBytes;
	}

	private static boolean isLatinRange(char c) {
		return (c >= 383 && c <= 450) || (c >= 564 && c <= 1479);
	}

	public static boolean containsWww(String value) {
		return value.contains("www");
	}

}
