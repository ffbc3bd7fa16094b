package unnamed;

/**
 * Declares no members, so Codec leaves nothing abstract for it to implement.
 */
public class EmptyPlugin implements Codec {}
