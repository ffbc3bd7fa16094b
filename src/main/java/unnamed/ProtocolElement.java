/*
 * Holds named values grouped by kind and converts them to and from a JDOM element tagged "xce".
 * The only state is an outer map from a kind name (byte, short, int, long, float, double, char,
 * String, boolean, object, protocol-element) to that kind's entries. load rebuilds this map from
 * XML and toElement writes it back, leaving out empty groups. addElement is the only in-memory
 * writer, and it fills only the object group, with cloned XML of another XmlSerializable. Nested
 * protocol-element entries are themselves ProtocolElement instances, so both load and toElement
 * recurse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public class ProtocolElement implements XmlSerializable {
	private String type;
	/**
	 * Outer map keyed by kind name. Each value is a HashMap from entry name to a boxed value, to
	 * an ArrayList of Element for "object", or to an ArrayList of ProtocolElement for
	 * "protocol-element". A freshly constructed instance has no groups at all, which toElement
	 * handles through its null checks.
	 */
	private HashMap values;

	public ProtocolElement(String type) {
		this.type = type;
		values = new HashMap();
	}

	public final String getType() { return type; }

	/**
	 * Returns the live object group, or null until addElement or load has created it. Callers such
	 * as ServiceBase look up an entry by key and take the first Element of its list.
	 */
	public final HashMap getObjectMap() { return (HashMap) values.get("object"); }

	/**
	 * Appends to the list under key, creating the object group and the list on first use, so
	 * repeated calls with one key build a list in call order. For example, two calls with key
	 * "msg" give a list of two Elements.
	 */
	public final void addElement(String key, XmlSerializable value) {
		HashMap objectMap = (HashMap) values.get("object");
		if (objectMap == null) {
			objectMap = new HashMap();
			values.put("object", objectMap);
		}

		ArrayList objectList = (ArrayList) objectMap.get(key);
		if (objectList == null) {
			objectList = new ArrayList();
			objectMap.put(key, objectList);
		}

		Element element = value.toElement();
		// A clone is stored because a JDOM Element can have only one parent. The stored copy stays
		// detached and independent of the element that value.toElement returned, so toElement can
		// clone it again into a new tree.
		objectList.add(element.clone());
	}

	/**
	 * Replaces the type and every group with what the element holds, discarding the previous data
	 * even for groups absent from the XML; those end up as empty maps. Each group's children are
	 * read as name to text, so a later child with a repeated name overwrites an earlier one.
	 * Numeric text that does not parse throws NumberFormatException from the wrapper valueOf
	 * calls, after type and values have already been replaced.
	 */
	public synchronized final void load(Element elt) throws NetworkException {
		// Checked before any state changes, so a wrong root tag leaves the instance untouched.
		if (!elt.getName().equals("xce")) throw new NetworkException("Tag Name should be xce");
		
		type = elt.getAttributeValue("type");
		values = new HashMap();
		Map byteMaps = new HashMap();
		Map shortMaps = new HashMap();
		Map intMaps = new HashMap();
		Map longMaps = new HashMap();
		Map floatMaps = new HashMap();
		Map doubleMaps = new HashMap();
		Map charMaps = new HashMap();
		Map stringMaps = new HashMap();
		Map booleanMaps = new HashMap();
		Map objectMaps = new HashMap();
		Map protocolElementMaps = new HashMap();

		// All eleven groups are registered up front, so after load every kind lookup returns a
		// map, unlike on a freshly constructed instance.
		values.put("byte", byteMaps);
		values.put("short", shortMaps);
		values.put("int", intMaps);
		values.put("long", longMaps);
		values.put("float", floatMaps);
		values.put("double", doubleMaps);
		values.put("char", charMaps);
		values.put("String", stringMaps);
		values.put("boolean", booleanMaps);
		values.put("object", objectMaps);
		values.put("protocol-element", protocolElementMaps);

		Element byteElt = elt.getChild("byte");
		Element shortElt = elt.getChild("short");
		Element intElt = elt.getChild("int");
		Element longElt = elt.getChild("long");
		Element floatElt = elt.getChild("float");
		Element doubleElt = elt.getChild("double");
		Element charElt = elt.getChild("char");
		Element booleanElt = elt.getChild("boolean");
		Element stringElt = elt.getChild("String");
		Element objectElt = elt.getChild("object");
		Element protocolElementElt = elt.getChild("protocol-element");

		if (byteElt != null) {
			List list = byteElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				// Example: <byte><flag>7</flag></byte> stores "flag" -> Byte 7. Text outside
				// -128..127 makes Byte.valueOf throw.
				byteMaps.put(single.getName(), Byte.valueOf(single.getText()));
			}
		}

		if (shortElt != null) {
			List list = shortElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				shortMaps.put(single.getName(), Short.valueOf(single.getText()));
			}
		}

		if (intElt != null) {
			List list = intElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				intMaps.put(single.getName(), Integer.valueOf(single.getText()));
			}
		}

		if (longElt != null) {
			List list = longElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				longMaps.put(single.getName(), Long.valueOf(single.getText()));
			}
		}

		if (floatElt != null) {
			List list = floatElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				floatMaps.put(single.getName(), Float.valueOf(single.getText()));
			}
		}

		if (doubleElt != null) {
			List list = doubleElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				doubleMaps.put(single.getName(), Double.valueOf(single.getText()));
			}
		}

		if (charElt != null) {
			List list = charElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				String name = single.getName();
				String value = single.getText();
				// Only the first character of the text is kept, so text "yes" stores 'y'. Empty
				// text makes charAt(0) throw StringIndexOutOfBoundsException.
				charMaps.put(name, new Character(value.charAt(0)));
			}
		}

		if (stringElt != null) {
			List list = stringElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				stringMaps.put(single.getName(), single.getText());
			}
		}

		if (booleanElt != null) {
			List list = booleanElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element) iterator.next();
				// Boolean.valueOf yields true only for "true" in any letter case. Any other text,
				// including "1", becomes false rather than an error.
				booleanMaps.put(single.getName(), Boolean.valueOf(single.getText()));
			}
		}

		if (objectElt != null) {
			List list = objectElt.getChildren();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Element single = (Element)iterator.next();
				List value = single.getChildren();
				// The new list copies references to the child Elements, which stay attached to
				// elt. toElement clones them before placing them in a new tree.
				ArrayList cv = new ArrayList(value);
				objectMaps.put(single.getName(), cv);
			}
		}

		if (protocolElementElt != null) {
			List list = protocolElementElt.getChildren();
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				Element single = (Element)iterator.next();
				String name = single.getName();

				ArrayList prse = new ArrayList();
				List prses = single.getChildren();
				Iterator piterator = prses.iterator();
				while (piterator.hasNext()) {
					Element pse = (Element)piterator.next();

					// The group name only seeds the type, because load at once replaces it with
					// the nested element's own type attribute. Each nested child must itself be an
					// "xce" element, or NetworkException ends the whole load.
					ProtocolElement pr = new ProtocolElement(name);
					pr.load(pse);
					prse.add(pr);
				}
				// Named groups with no nested children are not recorded.
				if (!prse.isEmpty()) protocolElementMaps.put(name, prse);
			}
		}
	}

	/**
	 * Builds a fresh tree on each call. Groups are appended in a fixed kind order, while entries
	 * within a group follow HashMap iteration order, which is unspecified. Each stored value must
	 * have the wrapper type of its group, or the cast in that group's loop throws
	 * ClassCastException.
	 */
	public synchronized final Element toElement() {
		Element ce = new Element("xce");
		ce.setAttribute("type", type);

		Element byteE = new Element("byte");
		Element shortE = new Element("short");
		Element intE = new Element("int");
		Element longE = new Element("long");
		Element floatE = new Element("float");
		Element doubleE = new Element("double");
		Element charE = new Element("char");
		Element booleanE = new Element("boolean");
		Element stringE = new Element("String");
		Element objectE = new Element("object");
		Element protocol_elementE = new Element("protocol-element");

		// bData is reused for each group in turn. A missing group, as on a freshly constructed
		// instance, contributes nothing.
		HashMap bData = (HashMap) values.get("byte");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createByteElement(key, (Byte) bData.get(key));
				byteE.addContent(value);
			}
		}

		bData = (HashMap) values.get("short");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createShortElement(key, (Short) bData.get(key));
				shortE.addContent(value);
			}
		}

		bData = (HashMap) values.get("int");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				// Example: an int group {"port" -> 8080} yields <int><port>8080</port></int> under
				// the root.
				Element value = createIntElement(key, (Integer) bData.get(key));
				intE.addContent(value);
			}
		}

		bData = (HashMap) values.get("long");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createLongElement(key, (Long) bData.get(key));
				longE.addContent(value);
			}
		}

		bData = (HashMap) values.get("float");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createFloatElement(key, (Float) bData.get(key));
				floatE.addContent(value);
			}
		}

		bData = (HashMap) values.get("double");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createDoubleElement(key, (Double) bData.get(key));
				doubleE.addContent(value);
			}
		}

		bData = (HashMap) values.get("char");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createCharElement(key, (Character) bData.get(key));
				charE.addContent(value);
			}
		}

		bData = (HashMap) values.get("boolean");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createBooleanElement(key, (Boolean) bData.get(key));
				booleanE.addContent(value);
			}
		}

		bData = (HashMap) values.get("String");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Element value = createStringElement(key, (String) bData.get(key));
				stringE.addContent(value);
			}
		}

		bData = (HashMap) values.get("object");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				// Every object key produces a wrapper element, even one with an empty list, so
				// load reads it back as an empty list under the same name.
				Element value = new Element(key);
				ArrayList cv = (ArrayList) bData.get(key);
				Iterator values = cv.iterator();
				while (values.hasNext()) {
					Element element = (Element) values.next();
					// Cloned because the stored Element may already belong to another tree and
					// JDOM allows only one parent per element. This also keeps the stored list
					// reusable for later calls.
					value.addContent((Element)element.clone());
				}

				objectE.addContent(value);
			}
		}

		bData = (HashMap) values.get("protocol-element");
		if (bData != null) {
			Set kSet = bData.keySet();
			for (Iterator iterator = kSet.iterator(); iterator.hasNext();) {
				String key = (String)iterator.next();
				Element value = new Element(key);
				ArrayList pre = (ArrayList) bData.get(key);
				Iterator preiterator = pre.iterator();
				while (preiterator.hasNext()) {
					ProtocolElement pe = (ProtocolElement) preiterator.next();
					// Recurses into the nested ProtocolElement, which writes its own "xce" element
					// and type attribute.
					value.addContent(pe.toElement());
				}
				// Unlike object keys, a protocol-element key with no nested entries is dropped,
				// matching load, which never records such keys.
				if (value.getContentSize() != 0) protocol_elementE.addContent(value);
			}
		}

		// Only non-empty groups are attached, so an instance with no entries serializes to a bare
		// "xce" element carrying only the type attribute.
		if (byteE.getContentSize() != 0) ce.addContent(byteE);
		if (shortE.getContentSize() != 0) ce.addContent(shortE);
		if (intE.getContentSize() != 0) ce.addContent(intE);
		if (longE.getContentSize() != 0) ce.addContent(longE);
		if (floatE.getContentSize() != 0) ce.addContent(floatE);
		if (doubleE.getContentSize() != 0) ce.addContent(doubleE);
		if (charE.getContentSize() != 0) ce.addContent(charE);
		if (booleanE.getContentSize() != 0) ce.addContent(booleanE);
		if (stringE.getContentSize() != 0) ce.addContent(stringE);
		if (objectE.getContentSize() != 0) ce.addContent(objectE);
		if (protocol_elementE.getContentSize() != 0) ce.addContent(protocol_elementE);

		return ce;
	}

	/**
	 * Each factory returns an element named after the entry, with the value's toString form as its
	 * text, which the matching valueOf in load parses back. In the wrapper factories a null value
	 * throws NullPointerException at toString.
	 */
	public final static Element createByteElement(String name, Byte value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	public final static Element createShortElement(String name, Short value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	public final static Element createIntElement(String name, Integer value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	public final static Element createLongElement(String name, Long value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	public final static Element createFloatElement(String name, Float value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	public final static Element createDoubleElement(String name, Double value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	public final static Element createBooleanElement(String name, Boolean value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	public final static Element createCharElement(String name, Character value) {
		Element element = new Element(name);
		element.setText(value.toString());
		return element;
	}

	/**
	 * The text is set as given, with no conversion, and load reads it back unchanged through
	 * getText.
	 */
	public final static Element createStringElement(String name, String value) {
		Element element = new Element(name);
		element.setText(value);
		return element;
	}

}
