/*
 * Sets up a cipher object around a Sized engine. It wraps the engine in a BlockBuffer and sets the
 * starting mode, padding size, position and active flag. It also builds the list of javax.crypto
 * parameter spec classes held in specClasses.
 */
package unnamed;

public class CipherEngine extends CipherParamsBase
{

	private Sized engine;

	private ByteBuffer processor;

	private int mode;

	private int paddingSize;

	private int position;

	private DescribedHolder pending;

	private boolean active;

	private Class specClasses[];

	static Class rc2SpecClass2;

	static Class rc5SpecClass2;

	static Class ivSpecClass2;

	static Class pbeSpecClass2;

	protected CipherEngine(Sized sized)
	{
		mode = 2;
		paddingSize = 1;
		position = 0;
		pending = null;
		active = true;
		// Each spec class is loaded once and cached in its static field, and later constructions
		// reuse it. The array holds the RC2, RC5, IV and PBE parameter spec classes in that order.
		specClasses = new Class[] { rc2SpecClass2 != null ? rc2SpecClass2 : (rc2SpecClass2 = loadClass("javax.crypto.spec.RC2ParameterSpec")), rc5SpecClass2 != null ? rc5SpecClass2 : (rc5SpecClass2 = loadClass("javax.crypto.spec.RC5ParameterSpec")), ivSpecClass2 != null ? ivSpecClass2 : (ivSpecClass2 = loadClass("javax.crypto.spec.IvParameterSpec")), pbeSpecClass2 != null ? pbeSpecClass2 : (pbeSpecClass2 = loadClass("javax.crypto.spec.PBEParameterSpec")) };
		engine = sized;
		processor = new BlockBuffer(sized);
	}

	static final Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception)
		{
			// A missing class is rethrown as an Error, so construction fails rather than going on
			// with a null entry.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
