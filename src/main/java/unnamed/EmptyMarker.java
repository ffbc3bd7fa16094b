package unnamed;

/**
 * Empty package-level class
 */
class EmptyMarker
{

    /**
     * Constructor
     */
    EmptyMarker()
    {}

}
