package unnamed;

/**
 * Thrown when the index file cannot be fetched from the update server.
 */
public class ClientException
    extends ErrorDefault {

  public ClientException() {
    super();
  }

  public ClientException(String message) {
    super(message);
  }
}
