/*
 * Output buffer built with two fixed flags and a delegating stream over an empty plugin.
 */
package unnamed;

public class SecureArchiveDefault extends OutputBuffer {
    public SecureArchiveDefault() {
        super(false, true, new DelegatingStream(new EmptyPlugin()));
    }
}
