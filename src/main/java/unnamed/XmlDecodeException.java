/*
 * UnspecifiedException subclass; the no-argument constructor supplies a fixed message.
 */
package unnamed;

public class XmlDecodeException
    extends UnspecifiedException
{
  public XmlDecodeException()
  {
    super("Unspecified Expt.");
  }

  public XmlDecodeException(String s)
  {
    super(s);
  }
}
