package unnamed;

/**
 * A timed wait that ends early when cancelled or interrupted.
 */
public class CancelableWait
{
  private boolean cancelled = false;

  /**
   * wait up to ms milliseconds, or until cancelled or interrupted
   */
  public final synchronized void waitMillis(long ms)
  {
    long end = System.currentTimeMillis() + ms;
    long left = ms;
    while (!cancelled && left > 0)
    {
      try
      {
        wait(left);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return;
      }
      left = end - System.currentTimeMillis();
    }
  }

  /**
   * cancel the wait
   */
  public final synchronized void cancel()
  {
    cancelled = true;
    notifyAll();
  }
}
