/*
 * A mutable pair of strings with no equality or hashing of its own.
 */
package com.landalia.mytranslateonline.model;

public final class TextPair {
	public String first;
	public String second;
	
	public TextPair(String first, String second) {
		super();
		this.first = first;
		this.second = second;
	}
}
