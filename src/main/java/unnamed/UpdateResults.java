package unnamed;

/**
 * The UpdateResults class is responsible for creating different types of
 * UpdateResult.
 *
 * @see unnamed.UpdateResult
 */
public class UpdateResults {
    public static final UpdateResult updateSuccess(String releaseNotes, String title) {
        UpdateResult result = new UpdateResult();
        result.setType("update-success");
        result.setHeading(releaseNotes);
        result.setContent(title);
        return result;
    }

    public static final UpdateResult serverCorrupted(String releaseNotes, String title) {
        UpdateResult result = new UpdateResult();
        result.setType("server-corrupted");
        result.setHeading(releaseNotes);
        result.setContent(title);
        return result;
    }
}
