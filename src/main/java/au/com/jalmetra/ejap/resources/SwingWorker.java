package au.com.jalmetra.ejap.resources;

/**
 * Runs a piece of work away from the event thread: start() calls construct() on a new background
 * thread.
 */
public abstract class SwingWorker
{
    /**
     * The work to run in the background.
     * @return The result of the work.
     */
    public abstract Object construct();

    public void start()
    {
        // Each call to start() runs construct() on a new thread, and its result is dropped.
        new Thread(new Runnable()
        {
            public void run()
            {
                construct();
            }
        }).start();
    }
}
