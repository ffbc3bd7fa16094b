package unnamed;

/**
 * Default updater
 */
public class DefaultUpdater
        extends OutputBuffer
{

    public DefaultUpdater()
    {
        super(true, false, new DelegatingStream(new unnamed.EmptyPlugin()));
    }
}
