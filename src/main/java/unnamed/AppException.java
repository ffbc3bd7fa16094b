package unnamed;

/**
 * <p>Title: AppException</p>
 * <p>Description: Application Exception Template </p>
 */
public class AppException extends Exception {
  public AppException() {}
  
  public AppException(String msg)
  {
    super(msg);
  }
}
