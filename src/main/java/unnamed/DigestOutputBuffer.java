package unnamed;

public class DefaultSpawnAgent extends OutputBuffer {

    public DefaultSpawnAgent() {
        super(new DigestMac(new EmptyPlugin()));
    }

}
