package unnamed;

public class DefaultUpdater2 extends OutputBuffer {
    public DefaultUpdater2() {
        super(new DelegatingStream(new EmptyPlugin()));
    }
}
