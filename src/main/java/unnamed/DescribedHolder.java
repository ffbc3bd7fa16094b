package unnamed;

public class DescribedHolder {
    private Describable describable;

    public DescribedHolder() {
    }

    public final String toString() {
        return describable.describe();
    }
}
