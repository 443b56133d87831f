package ixvobex.ui;

/**
 * Receives the text typed in the input activity.
 */
public interface InputListener {
	void processInput(String text, int param);
}
