/*
 * Base type for XML-serializable objects that must also produce a text description.
 */
package unnamed;

public abstract class AbstractDescriptor
    implements XmlSerializable
{
    public abstract String describe();
}
