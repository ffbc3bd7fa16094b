/*
 * Adds download metadata (URL, CRC, size, last-modified) to a ProductEntry's product name and
 * version, and converts it to and from a JDOM Update element.
 */
package unnamed;

import org.jdom.Element;

public class UpdateInfo
    extends ProductEntry
    implements XmlSerializable
{
    /**
     * All four values are kept as strings exactly as read from or written to XML attributes.
     */
    private String url;
    private String crc;
    private String size;
    private String lastModified;

    public UpdateInfo(String productName, String version)
    {
	super(productName, version);
	// Empty defaults mean toElement writes empty attributes, not missing ones, for a freshly built
	// object.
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

    /**
     * Only attributes present on the tag overwrite current values; an absent attribute leaves its
     * field unchanged, and the product name is not read.
     */
    public final void load(Element tag)
    {
	String version = tag.getAttributeValue("version");
	String compatible = tag.getAttributeValue("compatible");
	String url = tag.getAttributeValue("url");
	String crc = tag.getAttributeValue("crc");
	String size = tag.getAttributeValue("size");
	String lastModified = tag.getAttributeValue("last-modified");

	if (version != null) this.setVersion(version);
	if (compatible != null) this.setCompatibleList(compatible);
	if (url != null) this.setUrl(url);
	if (crc != null) this.setCrc(crc);
	if (size != null) this.setSize(size);
	if (lastModified != null) this.setLastModified(lastModified);
    }

    public final Element toElement()
    {
	// The no-argument form writes every attribute.
	return this.toElement(true);
    }

    /**
     * Version, compatible list and url are always written; with all false, crc, last-modified and
     * size are omitted.
     */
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
