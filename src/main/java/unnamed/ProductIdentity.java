package unnamed;

/**
 * Product identity compared by product name
 */
public class ProductIdentity
{

	private String productName;

	private String productVersion;

	private String label;

	/**
	 * Default constructor
	 */
	public ProductIdentity()
	{}

	/**
	 * Constructor
	 *
	 * @param name Product name to provide identity information
	 * @param version Product version to provide identity information
	 * @param label String representation for current comparer
	 */
	public ProductIdentity(String name, String version, String label)
	{
		productName = name;
		productVersion = version;
		this.label = label;
	}

	public final boolean equals(Object o)
	{
		if ((o == null) || !(o instanceof ProductIdentity))
		{
			return false;
		}

		ProductIdentity pi = (ProductIdentity) o;

		// Identity is by name only, so entries with different versions or labels are equal.
		return productName.equals(pi.productName);
	}

	public final int hashCode()
	{
		// Hashes the name alone to stay consistent with equals; a null name hashes to 0.
		return java.util.Objects.hashCode(productName);
	}

	/**
	 * String
	 *
	 * @return String
	 */
	public final String toString()
	{
		// Null after the default constructor.
		return label;
	}
}
