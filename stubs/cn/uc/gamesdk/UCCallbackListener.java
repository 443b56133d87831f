// Stand-in for the UC game SDK, which cannot be had here.
package cn.uc.gamesdk;

/**
 * Receives the result of an SDK call: a status code (0 is success) and its data.
 */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
