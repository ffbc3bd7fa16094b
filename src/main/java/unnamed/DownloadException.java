package unnamed;

/**
 * Thrown when a patch or index file cannot be downloaded.
 */
public class DownloadException
    extends ErrorDefault {

  public DownloadException() {
    super();
  }

  public DownloadException(String message) {
    super(message);
  }
}
