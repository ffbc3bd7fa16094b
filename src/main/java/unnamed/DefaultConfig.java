package unnamed;

/**
 * CipherEngine using the default cipher.
 */
public class DefaultConfig
        extends CipherEngine {
    public DefaultConfig() {
        super(new BlockCipherParams());
    }
}
