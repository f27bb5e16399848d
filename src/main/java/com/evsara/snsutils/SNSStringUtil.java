package com.evsara.snsutils;

public class SNSStringUtil {
	/** The English plural of a word for count items: "gem" → "gems"; a word ending in s stays. */
	public static String getPluralWord(String word, int count) {
		if (count <= 1 || word.endsWith("s")) {
			return word;
		}
		return word + "s";
	}
}
