package unnamed;

public class BaseSettings extends ErrorDefault
{
    public BaseSettings () { super(); }
    public BaseSettings(String info) { super(info); }
}
