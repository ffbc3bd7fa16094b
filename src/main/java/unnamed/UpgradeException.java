/*
 * Subtype of ErrorDefault that adds nothing, built with or without a message.
 */
package unnamed;

/**
 * Exception extending ErrorDefault.
 *
 */
public class UpgradeException
    extends ErrorDefault {

  public UpgradeException() {
    super();
  }

  public UpgradeException(String message) {
    super(message);
  }
}
