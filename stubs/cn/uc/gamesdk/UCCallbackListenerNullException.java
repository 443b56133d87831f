// Stand-in for the UC game SDK, which cannot be had here.
package cn.uc.gamesdk;

/**
 * Thrown when an SDK call is given no callback listener.
 */
public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException() {
		super("callback listener is null");
	}
}
