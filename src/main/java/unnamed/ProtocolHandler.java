package unnamed;

/**
 * Handler slot of CipherParamsBase (never set).
 */
public interface ProtocolHandler
{
}
