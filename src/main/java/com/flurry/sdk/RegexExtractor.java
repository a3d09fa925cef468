/*
 * Holds one precompiled pattern: extractFirstGroup returns group 1 when the whole input matches
 * and null otherwise, and matchesWrapped tests a name against a fixed prefix and suffix around the
 * given string, treating a null or empty name as no match.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexExtractor {
	private final Pattern pattern;

	public RegexExtractor() {
		this.pattern = Pattern.compile(StringDecoder.decode(""));
	}

	public String extractFirstGroup(String input) {
		Matcher matcher = this.pattern.matcher(input);
		return matcher.matches() ? matcher.group(1) : null;
	}

	protected boolean matchesWrapped(String wrapped, String name) {
		return TextUtils.isEmpty(name) ? false : name.equals(StringDecoder.decode("") + wrapped + StringDecoder.decode(""));
	}
}
