package unnamed;

/**
 * <p>Title: DefaultOutputBuffer</p>
 * <p>Description: Default Implementation of OutputBuffer</p>
 */
public class DefaultOutputBuffer
  extends OutputBuffer
{
  public DefaultOutputBuffer()
  {
    // EmptyPlugin is the codec here, and compression and encryption stay off.
    super(new EmptyPlugin());
  }
}
