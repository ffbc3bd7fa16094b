/*
 * Exception type with an empty constructor and one that passes its message to AbstractFailure.
 */
package unnamed;

public class ParseFailure extends AbstractFailure
{

	public ParseFailure()
	{
	}

	public ParseFailure(String s)
	{
		super(s);
	}
}
