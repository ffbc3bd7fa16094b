package unnamed;

import org.jdom.Element;

/**
 * A message from the server, made of a type, a heading and a content.
 */
public class ServerMessage implements XmlSerializable {

	/**
	 * Fields start as empty strings, so getters return non-null until a setter is given null.
	 */
	private String type = "";
	private String heading = "";
	private String content = "";

	public ServerMessage() {}

	public final String getType() {
		return this.type;
	}
	public final String getHeading() {
		return this.heading;
	}
	public final String getContent() {
		return this.content;
	}

	public final void setType(String type) {
		this.type = type;
	}
	public final void setHeading(String heading) {
		this.heading = heading;
	}
	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * Load from Jdom XML Element
	 * @param root the input <message> root element
	 */
	public final void load(Element root) {
		// type is required, and a missing attribute throws StateException. A missing heading or
		// content becomes an empty string, and child text is trimmed.
		this.type = root.getAttributeValue("type");
		if (this.type == null) {
			throw new StateException("Server Message type is not set in <type>");
		}
		this.heading = root.getChildTextTrim("heading");
		if (this.heading == null) this.heading = "";
		this.content = root.getChildTextTrim("content");
		if (this.content == null) this.content = "";
	}

	/**
	 * Turn this pojo to an xml element
	 * @return the xml element
	 */
	public final Element toElement() {
		return this.buildElement(true);
	}

	/**
	 * Writes the same shape load reads: a type attribute, then heading and content children, in
	 * that order.
	 */
	public final Element buildElement(boolean full) {
		Element root = new Element("message");
		root.setAttribute("type", this.type);
		Element h = new Element("heading");
		h.setText(this.heading);
		Element c = new Element("content");
		c.setText(this.content);
		int numChild = 0;
		root.addContent(numChild++, h);
		root.addContent(numChild++, c);

		return root;
	}
}
