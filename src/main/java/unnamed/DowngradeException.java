package unnamed;

/**
 * Thrown when a downgrade to the requested version is not possible.
 */
public class DowngradeException
    extends ErrorDefault {

  public DowngradeException() {
    super();
  }

  public DowngradeException(String message) {
    super(message);
  }
}
