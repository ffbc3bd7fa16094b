/*
 * Abstract AppException subclass whose constructors pass an optional message to the superclass.
 */
package unnamed;

public abstract class AbstractFailure
    extends AppException
{
  public AbstractFailure()
  {
    super();
  }

  public AbstractFailure(String s)
  {
    super(s);
  }
}
