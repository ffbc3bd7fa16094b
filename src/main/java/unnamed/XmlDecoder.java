/*
 * Static helpers that read values from a parsed RequestInfo node and report a null node or an
 * unexpected tag as XmlDecodeException. getStringTag and checkTagName check the node's own name
 * before use. getAttribute scans attribute names for an exact match. getTagName and getChildren
 * expose the node's name and children.
 */
package unnamed;

import java.util.Enumeration;

public class XmlDecoder extends XmlParser {

    /* Input format
     *
     * <TAG1>0</TAG1>
     */
    public static final String getStringTag(RequestInfo rootNode, String sTag) throws XmlDecodeException {
        if (rootNode != null && rootNode.getName() != null) {
            // For <TAG1>0</TAG1> this returns the first child's value; a tag with no children
            // yields the empty string rather than null.
            if (rootNode.getName().compareTo(sTag) == 0) {
                Enumeration enum2 = rootNode.getChildren();
                if (enum2.hasMoreElements())
                    return ((RequestInfo)enum2.nextElement()).getValue();
                else
                    return "";
            } else
                throw new XmlDecodeException(new StringBuffer().append("XmlDecoder.GetStringTag: ").append(sTag).append(" tag is missing").toString());
        } else
            throw new XmlDecodeException(new StringBuffer().append("XmlDecoder.GetStringTag: ParsedXML is null for tag=").append(sTag).toString());
    }

    /* Input format
     *
     * <TAG1 DRIVE="sSource" NAME="sName" SIZING="sSizing">
     *
     * Note sTag names the attribute, e.g. "DRIVE"
     */
    public static final String getAttribute(RequestInfo rootNode, String sTag) throws XmlDecodeException {
        if (rootNode != null) {
            String sKey = null;
            // Names are compared case-sensitively with compareTo. A missing attribute returns null
            // instead of throwing, unlike a null node.
            for (Enumeration enum2 = rootNode.getAttributeNames(); enum2.hasMoreElements(); )
                if ((sKey = (String)enum2.nextElement()).compareTo(sTag) == 0)
                    return rootNode.getAttribute(sKey);
            return null;
        } else
            throw new XmlDecodeException(new StringBuffer().append("XmlDecoder.GetAttribute: ParsedXML is null where getting attrib=").append(sTag).toString());
    }

    public static final void checkTagName(RequestInfo rootNode, String sTag) throws XmlDecodeException {
        if (rootNode != null) {
            if (rootNode.getName().compareTo(sTag) != 0) {
                // A node named Err gets its own message, so an error reply can be told apart from
                // a plainly wrong tag.
                if (rootNode.getName().compareTo("Err") == 0)
                    throw new XmlDecodeException("XmlDecode.CheckTagName: Error tag is encountered in XML document.");
                else
                    throw new XmlDecodeException(new StringBuffer().append("XmlDecode.CheckTagName: ").append(sTag).append(" tag is missing.").toString());
            }
        } else        
            throw new XmlDecodeException(new StringBuffer().append("XmlDecoder.CheckTagName: ParsedXML is null where check Tag=").append(sTag).toString());
    }

    public static final String getTagName(RequestInfo rootNode) throws XmlDecodeException {
        if (rootNode != null)
            return rootNode.getName();
        else
            throw new XmlDecodeException("XmlDecoder.getTagName: ParsedXML is null");
    }

    /**
     * Unlike the other helpers, this one does not check for null, so a null node ends in
     * NullPointerException.
     */
    public static final Enumeration getChildren(RequestInfo rootNode) {
        return rootNode.getChildren();
    }
    
}
