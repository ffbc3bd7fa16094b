package unnamed;

/**
 * Default implementation of the exception class UpdateException.
 *
 */
public class ErrorDefault
    extends UpdateException {

  /**
   * This class adds nothing to UpdateException beyond these two constructors.
   */
  public ErrorDefault() {
    super();
  }

  public ErrorDefault(String message) {
    super(message);
  }
}
