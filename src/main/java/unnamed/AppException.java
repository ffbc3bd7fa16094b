package unnamed;

/**
 * <p>Title: AppException</p>
 * <p>Description: Application Exception Template </p>
 */
public class AppException extends RuntimeException {
  /**
   * Unchecked, so methods that throw it need not declare it.
   */
  public AppException() {}
  
  public AppException(String msg)
  {
    super(msg);
  }
}
