/*
 * String helpers that strip ASCII control and space characters plus the full-width space from both
 * ends, and map null to an empty string.
 */
package com.brirobex.loadingad.util;

public class StringUtil {
	public static String trim(String str) {
		int st = 0;
		int end = str.length();
		char[] val = str.toCharArray();

		// strips ASCII whitespace/control chars and the full-width space U+3000
		while ((st < end) && (((val[st] <= ' ')||(val[st] == '　')))) {
			st++;
		}
		while ((st < end) && (((val[end - 1] <= ' ')||(val[end - 1] == '　')))) {
			end--;
		}
		// Returns the original instance when nothing was stripped.
		return ((st > 0) || (end < str.length())) ? str.substring(st, end) : str;
	}
	
	public static String makeSafe(String s) {
	
		return (s == null)? "" : s;
	}
}
