/*
 * Base for codecs that lists the javax.crypto parameter spec classes an algorithm may use in its
 * initialization. It also gives subclasses padding and key type defaults, plus descriptor and
 * handler fields that start as null.
 */
package unnamed;

/**
 * Base for ciphers holding the supported cipher parameter spec classes
 *
 */
public abstract class CipherParamsBase
      extends CodecBase {

    protected CipherParamsBase() {

    }

    /**
     * List of parameter spec classes that an algorithm can use in its initialization.
     */
    private Class[] paramSpecClasses = new Class[]{
            ivSpecClass == null ? ivSpecClass = loadClass("javax.crypto.spec.IvParameterSpec") : ivSpecClass,
            pbeSpecClass == null ? pbeSpecClass = loadClass("javax.crypto.spec.PBEParameterSpec") : pbeSpecClass,
            rc2SpecClass == null ? rc2SpecClass = loadClass("javax.crypto.spec.RC2ParameterSpec") : rc2SpecClass,
            rc5SpecClass == null ? rc5SpecClass = loadClass("javax.crypto.spec.RC5ParameterSpec") : rc5SpecClass
    };

    /**
     * A missing class becomes the unchecked NoClassDefFoundError, so the field initializer above
     * can call this without a throws clause.
     */
    static Class loadClass(String clssname) {
        try {
            return Class.forName(clssname);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Static caches filled by the paramSpecClasses initializer: each class is loaded only while
     * its cache is null, and later instances reuse it.
     */
    static Class ivSpecClass;
    static Class pbeSpecClass;
    static Class rc2SpecClass;
    static Class rc5SpecClass;

    protected int padding = 2;
    protected int keyType = 1;
    protected DescribedHolder descriptor = null;
    protected ProtocolHandler handler = null;
}
