/*
 * Holds one shared LanguageLoader built for the AuaRes resource set.
 */
package unnamed;

public class AuaResources extends LanguageLoader {

	/**
	 * Resources for AUA
	 */
	public static final LanguageLoader RESOURCES = new LanguageLoader("AuaRes");
}
