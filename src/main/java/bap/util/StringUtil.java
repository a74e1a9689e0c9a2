/*
 * Holds a static null-or-empty string check, where whitespace still counts as content.
 */
package bap.util;

public class StringUtil {

	/**
	 * @return true for null or an empty string
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
