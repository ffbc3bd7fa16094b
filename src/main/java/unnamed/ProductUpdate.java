package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * An update rule for one product, matched by name, version, host, OS and user. It remembers the
 * patch it chose.
 */
public class ProductUpdate extends ProductEntry implements XmlSerializable
{

	/**
	 * Host name this update applies to; empty or "*" matches any host
	 */
	private String host = "";

	/**
	 * Patch rules to match Os and user and determine final patch
	 */
	private ArrayList patches;

	/**
	 * Map for patch rules with keys as Os names
	 */
	private HashMap patchesByOs = new HashMap();

	/**
	 * Patch rule actually selected when perform patch matching
	 */
	private PatchRule selectedPatch;


	/**
	 * Constructor
	 *
	 * @param productName
	 *            Product name
	 * @param productVersion
	 *            Product version
	 */
	public ProductUpdate(String productName,
			String productVersion)
	{
		super(productName, productVersion);
	}

	/**
	 * Obtain host name this update applies to
	 *
	 * @return Host name
	 */
	public final String getHost()
	{
		return host;
	}

	/**
	 * Obtain patch rules to match Os and user
	 *
	 * @return Patch rules to determine actual patch
	 */
	public final ArrayList getPatches()
	{
		return patches;
	}

	/**
	 * Obtain the patch rule selected
	 *
	 * @return Actual patch rule to use
	 */
	public final PatchRule getSelectedPatch()
	{
		return selectedPatch;
	}

	/**
	 * Set host name this update applies to
	 *
	 * @param value
	 *            Host name
	 */
	public final void setHost(String value)
	{
		host = value;
	}

	/**
	 * Set patch rules to match Os and user
	 *
	 * @param value
	 *            Patch rules to determine actual patch
	 */
	public final void setPatches(ArrayList value)
	{
		patches = value;
	}

	/**
	 * Check whether current rule matches the product
	 *
	 * @param product
	 *            Product name
	 * @return True for matched rule, false for not matched
	 */
	public final boolean matchesProduct(String product)
	{

		return product.equals(getName());
	}

	/**
	 * Check whether current rule matches the version and compatible list
	 *
	 * @param version
	 *            Product version to match
	 * @return True for matched compatible list, false for not matched compatible list
	 */
	public final boolean matchesCompatible(String version)
	{

		return isCompatible(version);
	}

	/**
	 * Check whether current rule matches the host name and patch host setting
	 *
	 * @param hostName
	 *            Host name to compare host setting
	 * @return True for matched host name, false for not matched host name
	 */
	public final boolean matchesHost(String hostName)
	{
		// An empty host or "*" accepts every host. Otherwise the comparison is exact and case
		// sensitive, so build1 does not match BUILD1.
		if (host.equals(""))
		{
			return true;
		}
		if (host.equals("*"))
		{
			return true;
		}

		return host.equals(hostName);
	}

	/**
	 * Check whether current rule matches all matching condition including
	 * product, version etc. and select the matching patch
	 *
	 * @param product
	 *            Product name
	 * @param version
	 *            Product version
	 * @param hostName
	 *            Host name
	 * @param userName
	 *            User name
	 * @return True for matched rule, false for not matched rule
	 */
	public final boolean selectPatch(String product, String version, String hostName,
			String userName)
	{
		if (product == null)
		{
			return false;
		}
		if (version == null)
		{
			return false;
		}

		// No update when the caller already runs this rule's version, or when isOlderThan reports
		// the rule as older than it.
		if (getVersionString(true).equals(version)) // Already at rule version
		{
			return false;
		}
		if (isOlderThan(version))
		{
			return false;
		}
		if (!matchesProduct(product)) // Product not matched
		{
			return false;
		}
		if (!matchesCompatible(version)) // Version not matched
		{
			return false;
		}
		// A null host becomes empty, which then matches only rules whose host is empty or "*".
		if (hostName == null)
		{
			hostName = "";
		}
		if (!matchesHost(hostName)) // Host name not matched
		{
			return false;
		}
		if (userName == null)
		{
			userName = "";
		}
		if (patches == null) // No patches defined in rule?
		{
			return false;
		}

		// Compared with the running JVM's os.name exactly as reported.
		String os = System.getProperty("os.name");

		// Try looking up patch rule for fine OS match
		if ((patchesByOs != null) && (patchesByOs.containsKey(os)))
		{
			// The map holds the last rule loaded for each OS name. If that rule rejects the user,
			// the list scan below still runs in load order, and the first OS and user match wins.
			PatchRule fastRule = (PatchRule) patchesByOs.get(os);
			if (fastRule.appliesToUser(userName))
			{
				selectedPatch = fastRule; // Save selected patch to avoid rematch
				return true;
			}
		}

		// Search through the patches list for matched rule
		for (int i = 0; i < patches.size(); i++)
		{
			PatchRule pr = (PatchRule) patches.get(i);
			if (pr.matchesOs(os))
			{
				if (pr.appliesToUser(userName))
				{
					// selectedPatch is written only on success, so a false return leaves any
					// earlier selection in place.
					selectedPatch = pr; // Save selected patch for next use
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Load settings from XML element
	 *
	 * @param element
	 *            XML element used to load settings from
	 */
	
	public final void load(Element element)
	{
		String name;
		String version;
		String compatibleList;

		// Exceptions are printed and swallowed. patchesByOs is replaced before the loop but
		// patches only at the end, so a failure midway leaves a partial map beside the old list.
		try
		{
			name = element.getAttributeValue("product");

			version = element.getAttributeValue("version");
			// A missing compatible attribute becomes empty; a missing product or version is passed
			// on as null.
			compatibleList = element.getAttributeValue("compatible", "");

			// The host attribute is read but not applied; the current host is kept
			element.getAttributeValue("host");

			setName(name);
			setVersion(version);
			setCompatibleList(compatibleList);
			setHost(host);

			ArrayList patches = new ArrayList();
			patchesByOs = new HashMap();

			List children = element.getChildren("patch");

			for (Iterator i = children.iterator(); i.hasNext();)
			{
				Element patchElement = (Element) i.next();
				PatchRule patch = new PatchRule();
				patch.load(patchElement);
				patchesByOs.put(patch.getOs(), patch); // Initialize a patch rule
				// map indexed by OS
				patches.add(patch); // Initialize standard patch list
			}

			setPatches(patches);
		}

		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Export current settings to XML element
	 *
	 * @return Converted XML element
	 */
	public final Element toElement()
	{
		return buildXml(true);
	}

	/**
	 * Export current settings to XML element with host name specified
	 *
	 * @param writeHost
	 *            True to add host and compatible list attributes, false without them
	 * @return Converted XML element
	 */
	public final Element buildXml(boolean writeHost)
	{
		Element element = new Element("AutoUpdate");

		element.setAttribute("product", getName());
		element.setAttribute("version", getVersionString(true));

		//   If there is a defined compatible list and write host then add it.
		if ((getCompatibleList() != null) && writeHost && !getCompatibleList().equals(""))
		{
			element.setAttribute("compatible", getCompatibleList());
		}

		//   If there is a defined host name and write host then add host/
		if ((getHost() != null) && writeHost && !getHost().equals(""))
		{
			element.setAttribute("host", getHost());
		}

		// Patches are written in list order, so a reload keeps the same search order.
		if (patches != null)
		{
			for (int i = 0; i < patches.size(); i++)
			{
				Element patchElement = ((PatchRule) patches.get(i)).toElement();
				element.addContent(patchElement);
			}
		}
		return element;
	}

	/**
	 * Convert current product update entry to version record based on same data.
	 *
	 * @return Version record instance based on data provided
	 */
	public final VersionRecord toVersionRecord()
	{
		VersionRecord info = new VersionRecord(getName(), getVersionString(true));

		info.setCompatibleList(getCompatibleList());
		info.setReleaseDate(getReleaseDate());

		// The install date is the moment of conversion in Date.toString form, not a value taken
		// from the rule.
		info.setInstallDate(Calendar.getInstance().getTime().toString());
		return info;
	}

}
