package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules an update cycle selects its update by, as UpdateManager applies them to the
 * local index file (IndexFile, ProductUpdate, PatchRule) for product OBM at 1.0.0.0, user alice.
 */
public class IndexRulesTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private TestLayout l;

    @Before
    public void setUp() throws Exception
    {
        l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        File profile = new File(tmp.getRoot(), "alice/config");
        // home.txt lists the folder that holds config/, so detectActiveProfile takes alice as the
        // user.
        TestLayout.write(new File(l.home, "home.txt"), profile.getParent() + "\n");
        // The profile points at localhost on this layout's port.
        ProfileChoiceTest.writeProfile(profile, "alice", "localhost:" + l.port);
    }

    /** Returns the version UpdateManager selects from an index holding the given entries, or null. */
    private String selected(String entries) throws Exception
    {
        TestLayout.write(new File(l.work, "index.xml"), "<LiveUpdate>" + entries + "</LiveUpdate>");
        File message = new File(l.work, "auas-message.xml");
        // The message from an earlier call in the same test is removed, so the version read below
        // comes from this cycle.
        message.delete();
        UpdateConfig config = new UpdateConfig();
        config.load(l.config.getPath());
        config.loadVersion();
        config.detectActiveProfile();
        UpdateManager manager = new UpdateManager(config, Logger.getLogger("test"));
        // The history is loaded before the index is checked, so a version recorded there is not
        // offered.
        manager.loadHistory();
        manager.parseIndexFile();
        manager.checkForUpdate();
        if (!manager.isUpdatePending()) return null;
        String text = TestLayout.read(message);
        // This is the version attribute of the first AutoUpdate element in the message. The 9 is
        // the length of version=".
        int at = text.indexOf("version=\"", text.indexOf("<AutoUpdate")) + 9;
        return text.substring(at, text.indexOf('"', at));
    }

    private static String entry(String product, String version, String compatible, String os, String users)
    {
        return "<AutoUpdate product=\"" + product + "\" version=\"" + version + "\" compatible=\"" + compatible + "\">"
            + "<patch os=\"" + os + "\" url=\"/obs/liveUpdate/" + product + "-" + version + ".zip\" " + users + "/></AutoUpdate>";
    }

    private static String entry(String version, String compatible)
    {
        // The defaults are product OBM, any operating system and all users.
        return entry("OBM", version, compatible, "*", "include-users=\"*\"");
    }

    @Test
    public void versionAndCompatibleList() throws Exception
    {
        assertEquals("1.0.0.1", selected(entry("1.0.0.1", "1.0.0.0")));
        assertNull("same version", selected(entry("1.0.0.0", "1.0.0.0")));
        assertNull("older version", selected(entry("0.9.0.0", "1.0.0.0")));
        assertNull("current not compatible", selected(entry("1.0.0.1", "0.9.0.0")));
        assertEquals("1.0.0.1", selected(entry("1.0.0.1", "0.9.0.0,1.0.0.0")));
        assertNull("other product", selected(entry("auaOBM", "1.0.0.1", "1.0.0.0", "*", "include-users=\"*\"")));
        // The compatible attribute is dropped entirely, not just left empty.
        assertNull("no compatible list", selected(entry("1.0.0.1", "").replace(" compatible=\"\"", "")));
    }

    @Test
    public void operatingSystemAndUsers() throws Exception
    {
        String os = System.getProperty("os.name");
        // The other name never matches the running system's own.
        String other = os.startsWith("Windows") ? "Mac" : "Windows";
        assertEquals("1.0.0.1", selected(entry("OBM", "1.0.0.1", "1.0.0.0", os, "include-users=\"*\"")));
        assertNull("other os", selected(entry("OBM", "1.0.0.1", "1.0.0.0", other, "include-users=\"*\"")));
        assertNull("user not included", selected(entry("OBM", "1.0.0.1", "1.0.0.0", "*", "include-users=\"bob\"")));
        // include-users is a comma list of patterns; al* matches alice.
        assertEquals("1.0.0.1", selected(entry("OBM", "1.0.0.1", "1.0.0.0", "*", "include-users=\"bob,al*\"")));
        // An exclusion beats the include-all.
        assertNull("user excluded", selected(entry("OBM", "1.0.0.1", "1.0.0.0", "*", "include-users=\"*\" exclude-users=\"alice\"")));
    }

    @Test
    public void highestWinsAndInstalledIsSkipped() throws Exception
    {
        assertEquals("1.0.0.10", selected(entry("1.0.0.2", "1.0.0.0") + entry("1.0.0.10", "1.0.0.0") + entry("1.0.0.9", "1.0.0.0")));
        // 1.0.0.2 is recorded in history (installed once, left), so it is not offered again
        TestLayout.write(new File(l.work, "history.xml"), "<history><original>"
            + "<v1.0.0.0 compatible=\"\" release-date=\"\" install-date=\"\" predecessor=\"\" successor=\"\"/></original><update>"
            + "<v1.0.0.2 compatible=\"1.0.0.0\" release-date=\"\" install-date=\"\" predecessor=\"1.0.0.0\" successor=\"1.0.0.0\"/>"
            + "</update></history>");
        assertNull("already in history", selected(entry("1.0.0.2", "1.0.0.0")));
        // Only the recorded version is blocked; another newer one is still offered.
        assertEquals("1.0.0.3", selected(entry("1.0.0.3", "1.0.0.0")));
    }
}
