package unnamed;

/**
 * Exception extending ErrorDefault.
 *
 */
public class NamedErrorDefault
    extends ErrorDefault {

  public NamedErrorDefault() {
    super();
  }

  public NamedErrorDefault(String message) {
    super(message);
  }
}
