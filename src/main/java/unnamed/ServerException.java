package unnamed;

/**
 * Thrown when the product startup build fails.
 */
public class ServerException
    extends ErrorDefault {

  public ServerException() {
    super();
  }

  public ServerException(String message) {
    super(message);
  }
}
