/*
 * Declares an empty public class ResUtil in the util package.
 */
package teltano.coffee.five.util;

public class ResUtil {
	
}
