/*
 * AppException subtype for configuration errors, with or without a message.
 */
package unnamed;

public class ConfigurationException extends AppException {

    public ConfigurationException() {
    }
    public ConfigurationException(String message) {
        super(message) ;
    }

}
