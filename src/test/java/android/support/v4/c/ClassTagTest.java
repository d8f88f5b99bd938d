/*
 * Pins the tag text that a.a leaves in a builder for a named object, an anonymous object and null.
 * Each expected string is the class name, an opening brace and the hex identity hash.
 */
package android.support.v4.c;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The class tag written for debug messages. */
public class ClassTagTest {

	private static String tag(Object object) {
		StringBuilder sb = new StringBuilder("tag:");
		a.a(object, sb);
		return sb.toString();
	}

	@Test
	public void namedAnonymousAndNull() {
		Object named = new StringBuilder();
		assertEquals("tag:StringBuilder{" + Integer.toHexString(System.identityHashCode(named)), tag(named));
		Object anonymous = new Object() {
		};
		// An anonymous class has an empty simple name, so the expected tag uses ClassTagTest$1.
		assertEquals("tag:ClassTagTest$1{" + Integer.toHexString(System.identityHashCode(anonymous)), tag(anonymous));
		assertEquals("tag:null", tag(null));
	}
}
