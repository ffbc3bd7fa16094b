package unnamed;

/**
 * Marker type for the package-level constructor of UpdateTask
 */
class SyntheticMarker
{

    /**
     * Constructor
     */
    SyntheticMarker()
    {}

}
