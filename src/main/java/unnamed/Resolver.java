package unnamed;

/**
 * interface to resolve a message for processing
 */
public interface Resolver
{
  /**
   * resolve the given message.
   *
   * @param clientKey String
   * @param message ServiceMessage
   * @param alreadyPolled boolean
   * @return ServiceMessage
   */
  public ServiceMessage resolve(String clientKey, ServiceMessage message, boolean alreadyPolled);

  /**
   * resolve the given message with default settings.
   *
   * @param clientKey String
   * @param message ServiceMessage
   * @return ServiceMessage
   */
  public ServiceMessage resolveDefault(String clientKey, ServiceMessage message);
}
