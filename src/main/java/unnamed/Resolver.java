package unnamed;

/**
 * interface to resolve a message for processing
 */
public interface Resolver
{
  /**
   * resolve the given message.
   *
   * @param nodeXPath String
   * @param msgContext ServiceMessage
   * @param parse boolean
   * @return ServiceMessage
   */
  public ServiceMessage resolve(String nodeXPath, ServiceMessage msgContext, boolean parse);

  /**
   * resolve the given message with default settings.
   *
   * @param nodeXPath String
   * @param msgContext ServiceMessage
   * @return ServiceMessage
   */
  public ServiceMessage resolveDefault(String nodeXPath, ServiceMessage msgContext);
}
