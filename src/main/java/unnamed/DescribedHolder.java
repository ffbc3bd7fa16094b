/*
 * Holder whose toString shows the held object's description, or the default Object text when
 * nothing is held.
 */
package unnamed;

public class DescribedHolder {
    private Describable describable;

    public DescribedHolder() {
    }

    public final String toString() {
        return describable == null ? super.toString() : describable.describe(); // nothing sets describable
    }
}
