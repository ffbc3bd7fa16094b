/*
 * Failure raised by XmlChannelConfig.load, with or without a message.
 */
package unnamed;

public class ConfigException2 extends AbstractFailure {
	public ConfigException2() {
		super();
	}

	public ConfigException2(String msg) {
		super(msg);
	}
}
