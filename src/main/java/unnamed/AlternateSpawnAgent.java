package unnamed;

public class AlternateSpawnAgent extends OutputBuffer {

    public AlternateSpawnAgent() {
        super(new AlternateMac(new EmptyPlugin()));
    }

}
