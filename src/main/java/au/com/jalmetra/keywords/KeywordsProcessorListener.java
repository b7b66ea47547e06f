/*
 * Callback for progress, status messages and stop requests during keyword processing.
 */
package au.com.jalmetra.keywords;

public interface KeywordsProcessorListener {
	public void actionEvent(String action); 
	public void progressEvent(int min, int max, int value);
	public boolean hasBeenStopped();
}
