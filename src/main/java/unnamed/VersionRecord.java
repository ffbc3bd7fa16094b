package unnamed;

import org.jdom.Element;

public class VersionRecord extends ProductEntry implements XmlSerializable
{
	private String predecessor = "";

	private String successor = "";

	private String installDate = "";

	private boolean predecessorEmpty = false;

	public VersionRecord(String s, String s1)
	{
		super(s, s1);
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

	public final void load(Element element)
	{
		try
		{
			element.getName().substring(1);
			String s1 = element.getAttributeValue("compatible");
			String s2 = element.getAttributeValue("release-date");
			String s3 = element.getAttributeValue("install-date");
			String s4 = element.getAttributeValue("predecessor");
			String s5 = element.getAttributeValue("successor");
			if (s1 == null)
				s1 = "";
			if (s2 == null)
				s2 = "";
			if (s3 == null)
				s3 = "";
			if (s4 == null)
				s4 = "";
			if (s5 == null)
				s5 = "";
			setCompatibleList(s1);
			setReleaseDate(s2);
			setInstallDate(s3);
			if (s4.equals(""))
				setPredecessorEmpty(true);
			else
				setPredecessorEmpty(false);
			setPredecessor(s4);
			setSuccessor(s5);
		} catch (Exception exception)
		{
		}
	}

	public final Element toElement()
	{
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
