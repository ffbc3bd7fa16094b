package unnamed;

import org.jdom.Element;

public class UpdateInfo
    extends ProductEntry
    implements XmlSerializable
{
    private String url;
    private String crc;
    private String size;
    private String lastModified;

    public UpdateInfo(String productName, String version)
    {
	super(productName, version);
	this.url = "";
	this.crc = "";
	this.size = "";
	this.lastModified = "";
    }

    public final String getUrl()
    {
	return this.url;
    }

    public final String getCrc()
    {
	return this.crc;
    }

    public final String getSize()
    {
	return this.size;
    }

    public final String getLastModified()
    {
	return this.lastModified;
    }

    public final void setUrl(String url)
    {
	this.url = url;
    }

    public final void setCrc(String crc)
    {
	this.crc = crc;
    }

    public final void setSize(String size)
    {
	this.size = size;
    }

    public final void setLastModified(String lastModified)
    {
	this.lastModified = lastModified;
    }

    public final void load(Element tag)
    {
	String s0 = tag.getAttributeValue("version");
	String s1 = tag.getAttributeValue("compatible");
	String s2 = tag.getAttributeValue("url");
	String s3 = tag.getAttributeValue("crc");
	String s4 = tag.getAttributeValue("size");
	String s5 = tag.getAttributeValue("last-modified");

	if (s0 != null) this.setVersion(s0);
	if (s1 != null) this.setCompatibleList(s1);
	if (s2 != null) this.setUrl(s2);
	if (s3 != null) this.setCrc(s3);
	if (s4 != null) this.setSize(s4);
	if (s5 != null) this.setLastModified(s5);
    }

    public final Element toElement()
    {
	return this.toElement(true);
    }

    public final Element toElement(boolean all)
    {
	Element tag = new Element("Update");

	tag.setAttribute("version", getVersionString(true));
	tag.setAttribute("compatible", getCompatibleList());
	tag.setAttribute("url", getUrl());

	if (all == true)
	{
	    tag.setAttribute("crc", getCrc());
	    tag.setAttribute("last-modified", getLastModified());
	    tag.setAttribute("size", getSize());
	}
	return tag;
    }
}
