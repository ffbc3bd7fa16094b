package unnamed;

public class AlternateSpawnAgent extends OutputBuffer {

    public AlternateSpawnAgent() {
        super(new DigestMac(new EmptyPlugin()));
    }

}
