package unnamed;

public class ConfigurationException extends BaseException {

    public ConfigurationException() {
    }
    public ConfigurationException(String message) {
        super(message) ;
    }

}
