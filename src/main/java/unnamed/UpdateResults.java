package unnamed;

/**
 * The UpdateResults class is responsible for creating different types of
 * ServerMessage.
 *
 * @see unnamed.ServerMessage
 */
public class UpdateResults {
    public static final ServerMessage updateSuccess(String releaseNotes, String title) {
        ServerMessage result = new ServerMessage();
        result.setType("update-success");
        result.setHeading(releaseNotes);
        result.setContent(title);
        return result;
    }

    public static final ServerMessage serverCorrupted(String releaseNotes, String title) {
        ServerMessage result = new ServerMessage();
        result.setType("server-corrupted");
        result.setHeading(releaseNotes);
        result.setContent(title);
        return result;
    }
}
