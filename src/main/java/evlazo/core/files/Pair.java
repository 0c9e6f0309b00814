/*
 * Mutable holder for two untyped values, set directly through public fields or by the two-argument
 * constructor.
 */
package evlazo.core.files;

public class Pair {
	public Object first, second;

	public Pair() {

	}

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
