package unnamed;

/**
 * Marker interface implemented by ParserState.
 */
public interface ParserHandler
{
}
