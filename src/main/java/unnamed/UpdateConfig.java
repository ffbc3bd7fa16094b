package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * UpdateConfig class represents the configuration settings of the application. It is used
 * in reading the settings from the config file and also in saving settings to the config file.
 */
public class UpdateConfig {
    /**
     * Xml file where the config is stored in
     */
    private File settingsFile;

    /**
     * Contains product detail settings in the config file
     */
    private ProductInfo productSettings;

    /**
     * Contains values of the application agent settings in the config file
     */
    private AgentConfig agentSettings;

    /**
     * Contains the network settings in the config file
     */
    private NetworkSettings networkSettings;

    /**
     * Contains the version of the application in the config file
     */
    private DottedName version;

    /**
     * Recorded account user name
     */
    private String username;

    /**
     * Profile directory of the account
     */
    private String profileDir;


    /**
     * All settings stay null until load(), and version until loadVersionFile(). Until then,
     * getVersionString() throws NullPointerException.
     */
    public UpdateConfig() {
    }

    public final File getSettingsFile() {
        return this.settingsFile;
    }

    public final ProductInfo getProductSettings() {
        return this.productSettings;
    }

    public final AgentConfig getAgentSettings() {
        return this.agentSettings;
    }

    public final NetworkSettings getNetworkSettings() {
        return this.networkSettings;
    }

    public final String getVersionString() {
        return version.toDottedString();
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setAgentSettings(AgentConfig as) {
        agentSettings = as;
    }

    /**
     * Reads the current config settings from the currently opened xml file
     */
    public final void reload() {
        // This needs a successful load() first. After a failed load, settingsFile is null.
        load(settingsFile.getAbsolutePath());
    }

    /**
     * Reads the config settings from the xml config file provided. Creates elemental settings
     * class object from the corresponding elements in the xml.
     *
     * @param filename Config file name
     * @throws FileNotFoundException Config file does not exist
     * @throws InstallException Product or agent detail is missing in the xml file
     * @throws ConfigException2 Unable to parse or read the xml file
     */
    public final void load(String filename) {
        try {
            settingsFile = new File(filename);
            if (!settingsFile.exists()) {
                // Clearing this makes a later reload() or save() fail with NullPointerException.
                settingsFile = null;
                throw new FileNotFoundException(filename + " not found");
            }
            try {
                SAXBuilder builder = new SAXBuilder();
                // External entities are switched off, so parsing never pulls in other files or
                // URLs named in the XML.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = builder.build(settingsFile.getAbsoluteFile());
                Element root = doc.getRootElement();
                Element productElement = root.getChild("product");
                Element agentElement = root.getChild("agent");
                Element networkElement = root.getChild("network");
                // Product and agent are required and are checked in that order. A missing agent
                // leaves the freshly loaded product settings in place.
                if (productElement == null) {
                    throw new InstallException("Product Detail not found in " + settingsFile.getAbsolutePath());
                }
                productSettings = new ProductInfo();
                productSettings.load(productElement);
                if (agentElement == null) {
                    throw new InstallException("Agent Detail not found in " + settingsFile.getAbsolutePath());
                }
                agentSettings = new AgentConfig();
                agentSettings.load(agentElement);
                // The network element is optional. When it is missing, a default NetworkSettings
                // is used.
                if (networkElement == null) {
                    networkSettings = new NetworkSettings();
                } else {
                    networkSettings = new NetworkSettings();
                    networkSettings.load(networkElement);
                }
            }
            catch (JDOMException je) {
                throw new ConfigException2("Xml parse error:\n" + je.getLocalizedMessage());
            }
            catch (IOException ioe) {
                throw new ConfigException2(ioe.getMessage());
            }
            catch (IllegalStateException ile) {
                // The tag name here must match the root element that save() writes.
                throw new ConfigException2("Root element has not been set in " + settingsFile.getAbsolutePath() + "\n" + "Please check if root-tag is <" + "auotupdate" + ">");
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Saves the config information into the given file. If no file is given, config.xml
     * is used.
     *
     * @param settingfile Config file name
     * @throws IOException Data file cannot be created (no permission) or opened to write a data or unable to find the given file
     */
    public final void save(String settingfile) {
        try {
            if (settingfile == null) {
                settingfile = "config.xml";
            }
            // This local hides the field, so saving to another name does not change the file that
            // reload() reads. Relative names resolve against the working directory.
            File settingsFile = new File(settingfile);
            int elemcount = 0;
            // Product, agent and network are written in that order. All three must be non-null, so
            // call load() or detectActiveProfile() first.
            Element ne = new Element("auotupdate");
            ne.addContent(elemcount++, productSettings.toElement());
            ne.addContent(elemcount++, agentSettings.toElement());
            ne.addContent(elemcount++, networkSettings.toElement());
            Document d1 = new Document(ne);
            FileOutputStream fos = new FileOutputStream(settingsFile);
            try {
                if (settingsFile.createNewFile()) {
                    fos.flush();
                }
                Format format = Format.getPrettyFormat();
                // The file is written pretty-printed in ISO-8859-1. The XML declaration records
                // the encoding for the next load.
                format.setEncoding("ISO-8859-1");
                XMLOutputter out = new XMLOutputter(format);
                out.output(d1, fos);
            }
            catch (IOException ioe) {
                throw new IOException("Unable to open " + settingsFile.getAbsolutePath() + "\n" + "Please check again the setting file");
            }
            finally {
                fos.close();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Saves the config back to the file it was loaded from.
     */
    public final void save() {
        // This needs a successful load() first, otherwise settingsFile is null.
        save(settingsFile.getAbsolutePath());
    }

    public final void loadVersion() throws IOException {
        loadVersionFile("version.txt");
    }

    /**
     * Loads the version of the product as specified in the version file of the agent home directory
     *
     * @throws FileNotFoundException Version file does not exist
     * @throws IOException           Version file cannot be read
     */
    public final void loadVersionFile(String filename) throws IOException {
        try {
            // The file is looked up in the agent home, so agentSettings must already be loaded.
            File f1 = new File(agentSettings.getHomeDir(), filename);
            if (!f1.exists()) {
                throw new FileNotFoundException(filename + " not found in " + agentSettings.getHomeDir());
            }
            FileReader fr = new FileReader(f1);
            BufferedReader br = new BufferedReader(fr);
            try {
                // Only the first line is used as the build number. An empty file passes null to
                // DottedName.
                String buildno = br.readLine();
                version = new DottedName(buildno);
            }
            finally {
                br.close();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }


    public final void detectActiveProfile()
            throws IOException,
            UnspecifiedException,
            ConfigException2 {
        HashMap profiles = findProfiles();
        String uName = "";
        // The profile whose directory was modified most recently wins. A missing directory has
        // lastModified 0 and is never chosen, so if all are missing, uName stays "".
        long sLastMod = 0;
        if (profiles.size() == 0) {
            throw new IOException("Username NOT found, please check \"home.txt\"");
        }
        // HashMap order is unspecified, so equal modification times can pick either profile.
        for (Object o : profiles.keySet()) {
            String s = (String)o;
            String s1 = (String)profiles.get(s);
            File f = new File(s1);
            long pMod = f.lastModified();
            if (pMod > sLastMod) {
                sLastMod = pMod;
                uName = s;
            }
        }
        if (uName.equals("")) {
            throw new IOException("Username NOT found, please check \"home.txt\"");
        }
        String pDir = (String) profiles.get(uName);
        username = uName;
        profileDir = pDir;
        // The profile must contain config/config.sys, and it is verified before its network
        // settings replace the current ones.
        String packFile = pDir + File.separator + "config" + File.separator + "config.sys";
        File pF = new File(packFile);
        if (!pF.exists()) {
            throw new IOException("No config file found in " + pDir);
        }
        ClientConfig cc = new ClientConfig(pF);
        cc.verify();
        //load NetworkSettings from this config
        networkSettings = NetworkSettings.fromConfig(cc);
    }

    /**
     * This maps account name to profile directory. home.txt lists one profile directory per line.
     * Lines without config/Profile.sys are skipped.
     */
    private HashMap findProfiles()
            throws IOException, UnspecifiedException {
        HashMap map = new HashMap();
        InputStream in = null;
        File homeDir = agentSettings.getHomeDir();
        File f = new File(homeDir, "home.txt");
        if (!f.exists()) {
            throw new FileNotFoundException("home.txt does not exist");
        }
        BufferedReader br = new BufferedReader(new FileReader(f));
        String cPath;
        ObmConfig oc;
        AccountLoader al;
        try {
            while ((cPath = br.readLine()) != null) {
                boolean unregistered = true;
                //read account name from this
                String pPath = cPath + File.separator + "config" + File.separator + "Profile.sys";
                File af = new File(pPath);
                if (!af.exists()) {
                    continue;
                }
                try {
                    // Any failure here becomes an IOException, which the catch below turns into
                    // returning the accounts read so far.
                    oc = new ObmConfig(homeDir.getAbsolutePath(), cPath);
                }
                catch (Exception dpex) {
                    throw new IOException("Unable to create ProjectInfo from setting home: "
                            + homeDir.getAbsolutePath());
                }
                al = new AccountLoader(oc);
                in = new XorInputStream(new FileInputStream(pPath));
                al.load(in);
                in.close();
                String un = al.getAccountName();
                // The first account found goes straight in, with nothing to compare against.
                if (map.size() == 0) {
                    map.put(un, cPath);
                    continue;
                }
                for (Object o1 : map.entrySet()) {
                    Map.Entry me = (Map.Entry) o1;
                    String sPath = (String) me.getValue();
                    // A directory that is already listed keeps its first entry.
                    if (sPath.equals(cPath)) {
                        unregistered = false;
                        break;
                    }
                    String sUn = (String) me.getKey();
                    if (sUn.equals(un)) {
                        unregistered = false;
                        String sPPath = sPath + File.separator + "config" + File.separator + "Profile.sys";
                        File promatching = new File(sPPath);
                        // When one account appears in two directories, the directory with the
                        // newer Profile.sys wins. On a tie, the existing entry stays.
                        if (af.lastModified() > promatching.lastModified()) {
                            // The loop breaks right after changing the map, which avoids a
                            // ConcurrentModificationException from the iterator.
                            map.remove(sUn);
                            map.put(un, cPath);
                            break;
                        }
                    }
                }
                if (unregistered) {
                    map.put(un, cPath);
                }
            }
        }
        catch (IOException enf) {
            // A read error ends the scan early and returns the accounts collected up to that
            // point.
            return map;
        }
        finally {
            if (br != null) {
                br.close();
            }
            if (in != null) {
                in.close();
            }
        }
        return map;
    }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Checked exceptions pass through unchanged without being declared.
        throw (T) thrown;
    }
}
