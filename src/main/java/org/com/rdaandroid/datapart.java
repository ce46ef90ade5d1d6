package org.com.rdaandroid;

import java.util.regex.Pattern;

/**
 * Splits a text on a literal delimiter, keeping empty fields: "a::b" on ":" gives "a", "", "b".
 */
public class datapart {

	public String[] split(String text, String delimiter) {
		return text.split(Pattern.quote(delimiter), -1);
	}
}
