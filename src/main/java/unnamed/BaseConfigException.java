package unnamed;

/**
 * <p>Title: BaseConfigException</p>
 * <p>Description: Application Exception Template </p>
 */
public class BaseConfigException extends ErrorDefault {
  /**
   * Both constructors only delegate to ErrorDefault and add no state.
   */
  public BaseConfigException() {}
  
  public BaseConfigException(String msg)
  {
    super(msg);
  }
}
