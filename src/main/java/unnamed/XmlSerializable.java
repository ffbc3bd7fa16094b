package unnamed;

import org.jdom.Element;

/**
 * <p>Title: XmlSerializable</p>
 * <p>Description: Support for Configuration IO</p>
 */
public abstract interface XmlSerializable
{
  /**
   * load reads state from an element, and toElement builds one back for saving.
   */
  public abstract void load(Element element);
  
  public abstract Element toElement();
}
