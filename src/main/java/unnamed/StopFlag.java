package unnamed;

/**
 * stop flag that also cancels its notifier when stopped
 */
public class StopFlag
{
  /**
   * internal stop flag
   */
  volatile boolean stopped;

  /**
   * notifier
   */
  CancelableWait notifier;

  /**
   * constructor
   */
  public StopFlag()
  {
    stopped = false;
    notifier = new CancelableWait();
  }

  /**
   * return stop flag (true/false)
   *
   * @return boolean
   */
  public final boolean isStopped()
  {
    return stopped;
  }

  /**
   * invoke stopped flag
   */
  public final void stop()
  {
    // The flag is set before cancelling, so a waiter woken by cancel already sees isStopped() as
    // true.
    stopped = true;
    notifier.cancel();
  }
}
