package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * <p>Title: Session</p>
 * <p>Description: Exchanges requests and responses through a protocol channel</p>
 */
public class Session {
  protected StopFlag stopFlag;
  protected long timeout;
  protected long pollInterval;
  protected ProtocolMonitor channel;
  protected String label;
  protected String url;
  protected File dataDir;
  private boolean closed = false;
  
  /**
   * By default the timeout is 3000 ms and polling runs every 300 ms, so a request gets at most 10
   * polls.
   */
  public Session(String label, String url, File dataDir) {
    this.label = label;
    this.url = url;
    this.dataDir = dataDir;
    this.timeout = 3000L;
    this.pollInterval = 300L;
    this.stopFlag = new StopFlag();
  }
  

  /**
   * Does nothing before connect(). Otherwise waits at most 1000 ms for the monitor thread to end.
   */
  public final void stop()
  {
    if (this.channel != null)
    {
      this.channel.stopMonitor();
      try
      {
        if (this.channel.isAlive())
        {
          this.channel.join(1000L);
        }
      }
      catch (InterruptedException ex)
      {
        ex.printStackTrace();
      }
    }
  }
  

  /**
   * Has no effect until connect() has created the channel.
   */
  public final void addListener(ResponseListener listener)
  {
    if (this.channel != null)
    {
      this.channel.addListener(listener);
    }
  }
  

  /**
   * The poll interval must be at least 300 ms, and timeout/pollInterval must be above 2. For
   * example, 1000/300 = 3.33 is accepted, while 600/300 = 2.0 is rejected. A zero interval fails
   * the 300 ms check, so its division result is never used.
   */
  public final void setIntervals(long timeout, long pollInterval)
    throws IntervalException
  {
    double test = (double) timeout / pollInterval;
    if (pollInterval < 300L)
    {
      throw new IntervalException("Provided Minimum Listen Interval is too samll (below 300 millisecond)");
    }
    if (test <= 2.0D)
    {
      throw new IntervalException("By sampling theorem, Request Interval > 2 * Response Interval");
    }
    this.pollInterval = pollInterval;
    this.timeout = timeout;
  }
  

  /**
   * Each construction failure becomes a FailureDefault that carries the label and the cause's
   * message.
   */
  protected final void connect()
    throws FailureDefault
  {
    try
    {
      this.channel = new ProtocolMonitor(this.label, this.url, this.dataDir, this.timeout, this.pollInterval, this.stopFlag);
    }
    catch (LookupException me)
    {
    	String msg = this.label + ")Constructor->ProtocolMediaException: " + me.getMessage();
      throw new FailureDefault(msg);
    }
    catch (ProtocolChannelException ce)
    {
    	String msg = this.label + ")Constructor->ProtocolChannelException: " + ce.getMessage();
      throw new FailureDefault(msg);
    }
    catch (IOException ie) {
    	String msg = this.label + ")Constructor->IOException: " + ie.getMessage();
      throw new FailureDefault(msg);
    }
  }
  

  /**
   * connect() must run first, because the channel is null until then.
   */
  protected final void start()
  {
    this.channel.start();
  }
  

  protected final ServiceResponse request(ServiceAnnouncement request, String pid)
  {
    // The timestamp must be set before the request is stored, because findResponse matches replies
    // against it.
    request.setTimestamp(System.currentTimeMillis());
    request.addTargetId(pid);
    this.channel.storeRequest(request);
    

    // Sleeps one poll interval per round until the timeout is used up. Returns null if no reply
    // arrives.
    long i = this.timeout;
    ServiceResponse response = null;
    
    while (i > 0L)
    {
      try
      {
        Thread.sleep(this.pollInterval);
        response = this.channel.findResponse(pid, request.getTimestamp());
        if (response != null)
        {
          return response;
        }
        i -= this.pollInterval;
      }
      catch (InterruptedException ex)
      {
        // Restores the interrupt flag for the caller and stops waiting, returning null.
        Thread.currentThread().interrupt();
        break;
      }
    }
    return response;
  }
  

  protected final void release(ServiceResponse response)
  {
    this.channel.storeResponse(response);
  }
}
