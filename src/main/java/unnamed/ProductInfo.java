package unnamed;

import org.jdom.Element;

/**
 * product information entity class
 */
public class ProductInfo
    implements XmlSerializable
{
  /**
   * product name
   */
  private String name = "";

  /**
   * vendor name
   */
  private String vendor = "";

  /**
   * vendor host URL
   */
  private String hostUrl = "";

  /**
   * vendor support email
   */
  private String hostEmail = "";

  /**
   * constructor
   */
  public ProductInfo()
  {
  }

  /**
   * return the associated product name
   *
   * @return String
   */
  public final String getName()
  {
    return name;
  }

  /**
   * load the Element as configuration
   *
   * @param e Element
   */
  public final void load(Element e)
  {
    // Any failure, including a missing name, is rethrown unchanged to the caller.
    try {
      // product name
      name = e.getChildTextTrim("name");
      // Only the name is required; every other field gets a placeholder when its tag is missing.
      if (name == null) {
        throw new StateException("Product name not set in tag <name>");
      }

      // vendor name
      vendor = e.getChildTextTrim("vendor");
      if (vendor == null) {
        vendor = "Not Specified";
      }

      // host email
      hostEmail = e.getChildTextTrim("host-email");
      if (hostEmail == null) {
        hostEmail = "Not Provided";
      }
      // An empty tag gives "" rather than null; for the email this test turns "" or any text
      // without '@' into the placeholder.
      if (hostEmail.indexOf("@") == -1) { // not valid email
        hostEmail = "Not Provided";
      }

      // host url
      hostUrl = e.getChildTextTrim("host-url");
      if (hostUrl == null) {
        hostUrl = "localhost";
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * save the configuration as Element with complete information
   *
   * @return Element
   */
  public final Element toElement()
  {
    return buildXml(true);
  }

  /**
   * save the configuration as Element
   *
   * @param verbose boolean
   * @return Element
   */
  public final Element buildXml(boolean verbose)
  {
    Element e = new Element("product");

    Element nameTag = new Element("name");
    nameTag.setText(name);
    Element vendorTag = new Element("vendor");
    vendorTag.setText(vendor);
    Element urlTag = new Element("host-url");
    urlTag.setText(hostUrl);
    Element emailTag = new Element("host-email");
    emailTag.setText(hostEmail);

    // Explicit indexes fix the child order: name, vendor, host-url, host-email.
    int i = 0;

    e.addContent(i++, nameTag);
    e.addContent(i++, vendorTag);
    e.addContent(i++, urlTag);
    e.addContent(i++, emailTag);

    return e;
  }

  /**
   * rethrows the given throwable without declaring it as checked exception
   *
   * @param thrown Throwable
   * @return RuntimeException never returns
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
      throws T
  {
    // The unchecked cast lets checked exceptions pass through undeclared and unwrapped; the return
    // type allows callers to write "throw rethrow(...)".
    throw (T) thrown;
  }
}
