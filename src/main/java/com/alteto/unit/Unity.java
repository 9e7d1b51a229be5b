/*
 * Helper that splits a string on a literal delimiter, not a regex, into a Vector of trimmed
 * pieces.
 */
package com.alteto.unit;

import java.util.Vector;

/**
 * 工具類別
 */
public class Unity {
	public static Vector splitString(String str, String str2) {

		Vector vector = new Vector();
		int i;
		String substr = str;
		try {
			// Example: "a , b," split on "," gives "a", "b" and a final "", because the remainder
			// after the last delimiter is always added.
			while ((i = substr.indexOf(str2)) != -1) {

	            String cmd = substr.substring(0, i);
	            substr = substr.substring(i + str2.length(), substr.length());
	            vector.addElement(cmd.trim());
	        }			
			vector.addElement(substr.trim());			

		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return vector;
	}
}
