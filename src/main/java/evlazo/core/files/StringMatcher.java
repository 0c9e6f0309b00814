/*
 * Compares strings loosely: by edit distance, by a Metaphone phonetic code, by a recursive longest
 * common subsequence, and by word-level fuzzy matching. fuzzyMatch splits both strings into
 * punctuation-free words. It accepts when every word longer than three characters shares a
 * subsequence covering at least 80% of the average length with some word of the other string.
 * matchesAllWords and matchesWords apply that test word by word against a target string.
 */
package evlazo.core.files;

import java.util.Arrays;

import org.apache.commons.codec.language.Metaphone;

public class StringMatcher {
	public static int levenshtein(String str1,String str2) { 
		// classic edit distance table
		int[][] distance = new int[str1.length() + 1][str2.length() + 1]; 

		// Row 0 and column 0 hold the cost of building a prefix from nothing; for example,
		// distance[3][0] is 3 deletions.
		for (int i = 0; i <= str1.length(); i++)  
			distance[i][0] = i; 
		for (int j = 1; j <= str2.length(); j++)  
			distance[0][j] = j; 

		for (int i = 1; i <= str1.length(); i++) 
			for (int j = 1; j <= str2.length(); j++)  
				distance[i][j] = Math.min(Math.min( 
						distance[i - 1][j] + 1, 
						distance[i][j - 1] + 1), 
						distance[i - 1][j - 1]  
								+ ((str1.charAt(i - 1) == str2.charAt(j - 1)) ? 0 : 1)); 

		// Example: "kitten" and "sitting" give 3, from two substitutions and one insertion.
		return distance[str1.length()][str2.length()]; 
	}

	private static Metaphone encoder;
	public static String metaphone(String value) {
		return getMetaphone().encode(value);
	}

	private static Metaphone getMetaphone() {
		if (encoder == null) {
			encoder = new Metaphone();
		}
		return encoder;
	}
	
	public static boolean matchesAllWords(String[] a, String b) {
		// every word of a longer than three letters must fuzzily match some word of b
		String[] b1 = StringUtils.splitWords(b);
		boolean matched = false;
		for (int i = 0; i < a.length; i++) { 
			for (int j = 0; j < b1.length; j++) {
				if (fuzzyMatch(a[i], b1[j])) {
					matched = true;
					break;
				}
			}

			// A word of three characters or fewer is always matched here, because fuzzyMatch
			// itself returns true when its only unmatched words are that short; so "the" matches
			// any word.
			if (!matched && a[i].length() > 3) {
				return false;
			}
			matched = false;
		}
		return true;
	}

	public static String longestCommonSubsequence(String S1, String S2) {
		int len1 = S1.length();
		int len2 = S2.length();
		if (len1 == 0 || len2 == 0) {
			return "";
		}
		// Each mismatch branches into two recursive calls with no cached results, so cost rises
		// very quickly with length. fuzzyMatch calls it only on single words.
		if (S1.charAt(len1 - 1) == S2.charAt(len2 - 1)) {
			return longestCommonSubsequence(S1.substring(0, len1 - 1), S2.substring(0, len2 - 1)) + 
					S1.charAt(len1 - 1);
		}
		else {
			// drop the last char of either side and keep the longer result
			String a = longestCommonSubsequence(S1, S2.substring(0, --len2));
			String b = longestCommonSubsequence(S1.substring(0, --len1), S2);
			// When both results have equal length, the one from shortening S1 is kept.
			return (a.length() > b.length()) ? a : b;
		}
	}

	public static boolean fuzzyMatch(String a, String b) {
		String[] parts1 = StringUtils.splitWords(StringUtils.stripPunctuation(a));
		Arrays.sort(parts1, String.CASE_INSENSITIVE_ORDER);
		String[] parts2 = StringUtils.splitWords(StringUtils.stripPunctuation(b));
		Arrays.sort(parts2, String.CASE_INSENSITIVE_ORDER);

		for (int i = 0; i < parts1.length; i++) {
			boolean matched = false;
			for (int j = 0; j < parts2.length; j++) {
				String shorter = parts2[j];
				String longer;
				if (shorter.length() > parts1[i].length()) {
					longer = shorter;
					shorter = parts1[i];
				}
				else {
					longer = parts1[i];
				}
				String lcs = StringMatcher.longestCommonSubsequence(longer, shorter);
				// Example: "color" against "colour" gives lcs "color" of length 5 and average
				// (5+6)/2 = 5. The threshold is then 5*80/100 = 4, so they match, with integer
				// division at each step.
				int averageLength = (shorter.length() + longer.length()) / 2;

				// the common part must cover at least 80% of the average word length
				if (lcs.length() >= averageLength * 80 / 100) {
					matched = true;
					break;
				}
			}
			// An unmatched word of three characters or fewer is skipped rather than rejecting the
			// whole match.
			if (!matched && parts1[i].length() > 3) {
				return false;
			}
		}
		return true;
	}

	public static boolean matchesWords(String a, String b) {
		return matchesAllWords(StringUtils.splitWords(a), b);
	}

}
