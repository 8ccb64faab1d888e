package app.util;

/**
 * Single-method callback that takes no arguments and returns nothing.
 */
public interface Callback2 {
	public void call();
}
