package org.velretro.model.ast.util;

/**
 * Helpers for compound names, such as {"a", "b", "C"} for a.b.C. A null name counts as empty.
 */
public class StringArrayUtil {

	public static String joinCompoundName(String[] names) {
		return joinCompoundName(names, ".");
	}

	public static String joinCompoundName(String[] names, String separator) {
		// A null array joins to an empty string.
		return joinCompoundName(names, names == null ? 0 : names.length, separator);
	}

	/**
	 * Joins the first count segments with dots.
	 */
	public static String joinCompoundName(String[] names, int count) {
		return joinCompoundName(names, count, ".");
	}

	/**
	 * count must not exceed names.length, and names may be null only when count is 0. For example,
	 * {"a", "b", "C"} with a count of 2 gives "a.b".
	 */
	private static String joinCompoundName(String[] names, int count, String separator) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				result.append(separator);
			// StringBuffer appends a null segment as the text "null".
			result.append(names[i]);
		}
		return result.toString();
	}

	public static String getLastSegment(String[] names) {
		// It returns null, not an empty string, for a null or empty array.
		if (names == null || names.length == 0)
			return null;
		return names[names.length - 1];
	}

	/**
	 * All but the last segment.
	 */
	public static String[] getQualifier(String[] names) {
		// {"a", "b", "C"} gives {"a", "b"}. A one-segment name, an empty array and null all give
		// an empty array.
		return getQualifier(names, names == null || names.length == 0 ? 0 : names.length - 1);
	}

	/**
	 * The first count segments.
	 */
	public static String[] getQualifier(String[] names, int count) {
		// This is always a new array. count must be at most names.length, and names may be null
		// only when count is 0.
		String[] qualifier = new String[count];
		if (count > 0)
			System.arraycopy(names, 0, qualifier, 0, count);
		return qualifier;
	}

	public static String[] expandWith(String[] names, String name) {
		int length = names == null ? 0 : names.length;
		// This is always a new array, one longer than the input. expandWith(null, "x") gives
		// {"x"}.
		String[] result = new String[length + 1];
		if (length > 0)
			System.arraycopy(names, 0, result, 0, length);
		result[length] = name;
		return result;
	}
}
