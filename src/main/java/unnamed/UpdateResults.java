/*
 * Static factories that build a ServerMessage tagged "update-success" or "server-corrupted", with
 * the caller's heading and content.
 */
package unnamed;

/**
 * The UpdateResults class is responsible for creating different types of
 * ServerMessage.
 *
 * @see unnamed.ServerMessage
 */
public class UpdateResults {
    /**
     * Each call creates a new message; the two factories differ only in the type string they set.
     */
    public static final ServerMessage updateSuccess(String heading, String content) {
        ServerMessage result = new ServerMessage();
        result.setType("update-success");
        result.setHeading(heading);
        result.setContent(content);
        return result;
    }

    public static final ServerMessage serverCorrupted(String heading, String content) {
        ServerMessage result = new ServerMessage();
        result.setType("server-corrupted");
        result.setHeading(heading);
        result.setContent(content);
        return result;
    }
}
