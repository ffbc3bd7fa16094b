/*
 * Builds a CipherEngine over a newly constructed BlockCipherParams instance.
 */
package unnamed;

/**
 * Default cipher engine
 */
public class DefaultCipherEngine extends unnamed.CipherEngine
{

	public DefaultCipherEngine()
	{
		super(new BlockCipherParams());
	}

}
