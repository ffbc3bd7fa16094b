package unnamed;

public class UnspecifiedException2
    extends UnspecifiedException
{
  public UnspecifiedException2()
  {
    super("Unspecified Expt.");
  }

  public UnspecifiedException2(String s)
  {
    super(s);
  }
}
