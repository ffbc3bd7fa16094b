package unnamed;

/**
 * Sharing settings.
 *
 */
public class Share
{
	/**
	 * Available access modes.
	 */
    public static final String[] ACCESS_MODES = {"Read Only", "Read/Write"};
	
	
	
    /**
     * An ID used to identify this Share object.
     */
    private String id = null;

	/**
	 * Access path.
	 */
    private String path    = null;

	/**
	 * Access name.
	 */
    private String name    = null;

	/**
	 * Access mode.
	 *
	 * @see #ACCESS_MODES list of available access modes.
	 */
    private String access  = null;
    
    
    /**
     * Create a Share object.
     */
    public Share()
	{
		// The default share has id "-1", an empty path and name, and is read-only.
		this("-1", "", "", "Read Only");
	}

	
    /**
     * Create a Share from path and access mode.
     *
     * @param id     the share id.
     * @param path   the path.
     * @param name   the access name.
     * @param access the access mode.
     *
     * @see #ACCESS_MODES list of available access modes.
     */
    public Share(String id, String path, String name, String access)
	{
		this.id     = id;
		this.path   = path;
		this.name   = name;
		this.access = access;
	}

	
	public final String getPath()   { return path; }
	public final String getName()   { return name; }
	public final String getAccess() { return access; }


	/**
	 * The id takes no part in equality: shares with the same name, access and path are equal.
	 */
	public final boolean equals(Object obj)
	{
		if (obj != null && obj instanceof Share)
		{
			Share sha = (Share) obj;
			return name.equals(sha.getName()) && access.equals(sha.getAccess()) && path.equals(sha.getPath());
		}
		return false;
	}

	/**
	 * Hashes the same three fields that equals compares, so the two stay consistent.
	 */
	public final int hashCode()
	{
		return java.util.Objects.hash(name, access, path);
	}
	
	
	public final String toString() { return "Sharing"; }
}
