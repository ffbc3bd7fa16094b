package unnamed;

public class UpdateFailure extends ErrorDefault
{
    /**
     * No state of its own; both constructors defer to ErrorDefault.
     */
    public UpdateFailure () { super(); }
    public UpdateFailure(String info) { super(info); }
}
