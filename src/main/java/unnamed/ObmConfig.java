/*
 * Builds the client configuration from the install directory and the data directory. When
 * config.sys is absent, a new ClientConfig is filled from the install settings instead. It gets
 * the protocol, the host with the port appended unless the port is that protocol's default or the
 * host is empty, the language, and a schedule-tag attribute. getConfigFile then hands out the
 * resulting ClientConfig.
 */
package unnamed;

import java.io.File;

/*
 * Configuration Manager.
 *
 * Loads the install settings from custom.xml in the install directory and
 * the client settings from config/config.sys in the data directory.
 */
public class ObmConfig
{
    public static final boolean debug = SystemInfo.debugMode;


    public ObmConfig(String installDir)
        throws java.io.IOException, 
               javax.xml.parsers.ParserConfigurationException, 
               org.xml.sax.SAXException, 
               ConfigException2
    {
        // The one-argument form makes installDir absolute and puts client data under .obm in the
        // user's home directory.
        this(new File(installDir).getAbsolutePath(), getDefaultDirectory());
    }
    
    public ObmConfig(String installDir, String dataDir)
        throws java.io.IOException,  
               javax.xml.parsers.ParserConfigurationException,
               org.xml.sax.SAXException,
               ConfigException2
    {
        this.installDir = installDir;
        this.dataDir = dataDir;

        File customFile = new File(new File(installDir), "custom.xml");
        // The Settings object is created even when custom.xml is missing, so obmSettings is never
        // null when the fallback branch reads from it.
        obmSettings = new Settings(customFile);
        if (customFile.exists())
        {
            obmSettings.load();
        }

        File configFile = configFileLocation();
        cfg = new ClientConfig(configFile);

        if (configFile.exists())
        {
            cfg.load();
        }
        else
        {
            String protocol = obmSettings.getProtocol().toLowerCase();
            String host    = obmSettings.getHost();
            String port    = obmSettings.getPort();

            cfg.setProtocol(protocol);

            // Example: http on 80 or https on 443 stores the bare host, while https on 8443 stores
            // host:8443. A null or empty host is stored as given, without a port.
            if ("http".equals(protocol) && "80".equals(port))
                cfg.setHost(host);
            else if ("https".equals(protocol) && "443".equals(port))
                cfg.setHost(host);
            else if (host == null || host.equals(""))
                cfg.setHost(host);
            else
                cfg.setHost(host + ":" + port);

            String language = obmSettings.getLanguage();
            cfg.setLanguage(language);

            // This attribute is set only on a freshly filled config, never on one loaded from
            // config.sys.
            cfg.setAttribute("SET_VERSION_52_SCHEDULE_TAG", "Y");
        }
    }

    
    public static final String getDefaultDirectory()
    { return System.getProperty("user.home") + File.separator + ".obm"; }


    /**
     * Resolves dataDir/config/config.sys; the file need not exist yet.
     */
    private final File configFileLocation()
    {
        File dataDirectory = new File(dataDir);
        File configDir = new File(dataDirectory, "config");
        File file = new File(configDir, "config.sys");
        return file;
    }
    
    
    //***************************************************************
    // Configuration file access.
    public final ClientConfig getConfigFile() { return cfg; }
    
    
    //**************************************************************
    // Private.
    
    private String installDir;

    private String dataDir;

    private ClientConfig cfg;

    private Settings obmSettings;

}
