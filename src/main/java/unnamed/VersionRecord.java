/*
 * Adds a predecessor, a successor and an install date to what ProductEntry holds, and converts the
 * record to and from a JDOM element. load reads the compatible, release-date, install-date,
 * predecessor and successor attributes, turning missing ones into empty strings. toElement writes
 * the same five attributes on an element named "v" followed by getVersionString(true).
 */
package unnamed;

import org.jdom.Element;

public class VersionRecord extends ProductEntry implements XmlSerializable
{
	private String predecessor = "";

	private String successor = "";

	private String installDate = "";

	/**
	 * Set by load whenever the predecessor attribute is empty or absent. While it is true,
	 * toElement writes an empty predecessor attribute whatever predecessor holds.
	 */
	private boolean predecessorEmpty = false;

	public VersionRecord(String name, String version)
	{
		super(name, version);
	}

	public VersionRecord(ProductEntry productentry)
	{
		super(productentry);
	}

	public final String getPredecessor()
	{
		return predecessor;
	}

	public final String getSuccessor()
	{
		return successor;
	}

	public final void setInstallDate(String s)
	{
		installDate = s;
	}

	public final void setPredecessorEmpty(boolean flag)
	{
		predecessorEmpty = flag;
	}

	public final void setPredecessor(String s)
	{
		predecessor = s;
	}

	public final void setSuccessor(String s)
	{
		successor = s;
	}

	/**
	 * Any exception stops loading and is swallowed. Values stored before the failure keep their
	 * new contents, and the rest keep their old ones.
	 */
	public final void load(Element element)
	{
		try
		{
			element.getName().substring(1);
			String compatible = element.getAttributeValue("compatible");
			String releaseDate = element.getAttributeValue("release-date");
			String installDate = element.getAttributeValue("install-date");
			String predecessor = element.getAttributeValue("predecessor");
			String successor = element.getAttributeValue("successor");
			if (compatible == null)
				compatible = "";
			if (releaseDate == null)
				releaseDate = "";
			if (installDate == null)
				installDate = "";
			if (predecessor == null)
				predecessor = "";
			if (successor == null)
				successor = "";
			setCompatibleList(compatible);
			setReleaseDate(releaseDate);
			setInstallDate(installDate);
			// Example: predecessor="" or no predecessor attribute sets the flag, while
			// predecessor="1.0" clears it.
			if (predecessor.equals(""))
				setPredecessorEmpty(true);
			else
				setPredecessorEmpty(false);
			setPredecessor(predecessor);
			setSuccessor(successor);
		} catch (Exception exception)
		{
		}
	}

	public final Element toElement()
	{
		// Example: a version string of 2.1 gives an element named "v2.1".
		Element element = new Element((new StringBuffer()).append("v").append(getVersionString(true)).toString());
		element.setAttribute("compatible", getCompatibleList());
		element.setAttribute("release-date", getReleaseDate());
		element.setAttribute("install-date", installDate);
		if (predecessorEmpty)
			element.setAttribute("predecessor", "");
		else
			element.setAttribute("predecessor", predecessor);
		element.setAttribute("successor", successor);
		return element;
	}
}
