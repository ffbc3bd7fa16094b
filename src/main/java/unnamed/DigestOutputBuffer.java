/*
 * Passes OutputBuffer a DigestMac built over a new EmptyPlugin.
 */
package unnamed;

public class DigestOutputBuffer extends OutputBuffer {

    public DigestOutputBuffer() {
        super(new DigestMac(new EmptyPlugin()));
    }

}
