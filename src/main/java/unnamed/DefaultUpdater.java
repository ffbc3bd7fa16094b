package unnamed;

/**
 * Default updater
 */
public class DefaultUpdater
        extends UpdaterBase
{

    public DefaultUpdater()
    {
        super(true, false, new DelegatingStream(new unnamed.ConfigLoader()));
    }
}
