package unnamed;

/**
 * Default implementation of the exception class AbstractFailure.
 * <p/>
 */
public class FailureDefault
    extends AbstractFailure {

  /**
   * This class adds nothing to AbstractFailure beyond these two constructors.
   */
  public FailureDefault() {
    super();
  }

  public FailureDefault(String message) {
    super(message);
  }
}
