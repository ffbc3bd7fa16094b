package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The profile an update cycle takes its user and server from (UpdateConfig.detectActiveProfile):
 * the newest of the client profiles listed in home.txt that has a Profile.sys.
 */
public class ProfileChoiceTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a client profile as the backup client does: config/Profile.sys (XOR-encoded) and config/config.sys. */
    static void writeProfile(File configDir, String login, String host) throws Exception
    {
        StringBuilder xml = new StringBuilder("<ROOT><ACCOUNT LOGIN_NAME=\"" + login + "\"");
        // Every counter attribute is written as 0.
        for (String n : new String[] { "REGISTRATION_DATE", "LAST_LOGIN", "LAST_BACKUP", "DATA_SIZE", "DATA_FILE",
                "RETAIN_SIZE", "RETAIN_FILE", "TOTAL_UPLOAD_SIZE", "TOTAL_UPLOAD_FILE", "TOTAL_RESTORE_SIZE",
                "TOTAL_RESTORE_FILE", "LAST_UPLOAD_SIZE", "LAST_UPLOAD_FILE", "QUOTA", "TOTAL_BACKUP_JOB",
                "LAST_INACTIVE_REPORT", "TOTAL_RESTORE_JOB", "LAST_BACKUP_REMINDER_REPORT" })
            xml.append(' ').append(n).append("=\"0\"");
        byte[] b = xml.append("/></ROOT>").toString().getBytes(StandardCharsets.UTF_8);
        // Each byte is XORed with 0xAA + i, cut to a byte: byte 0 with 0xAA, byte 1 with 0xAB, and
        // byte 86 with 0x00.
        for (int i = 0; i < b.length; i++) b[i] ^= (byte) (0xAA + i);
        configDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(configDir, "Profile.sys"))) { out.write(b); }
        // The profile's user and server address come from ID and HOST.
        TestLayout.write(new File(configDir, "config.sys"), "ID=" + login + "\nPASSWORD=pw-" + login + "\nPROTOCOL=http\nHOST=" + host + "\n");
    }

    @Test
    public void newestListedProfileIsChosen() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        File alice = new File(tmp.getRoot(), "alice"), bob = new File(tmp.getRoot(), "bob");
        File carol = new File(tmp.getRoot(), "carol"), empty = new File(tmp.getRoot(), "empty");
        writeProfile(new File(alice, "config"), "alice", "a.example:8001");
        writeProfile(new File(bob, "config"), "bob", "b.example:8002");
        writeProfile(new File(carol, "config"), "carol", "c.example:8003");
        empty.mkdirs();
        // empty is the newest folder but has no Profile.sys, so it is passed over. Of the rest,
        // bob (10 s old) is newest. The list order differs from the age order, so neither the
        // first nor the last listed entry is chosen by accident.
        long now = System.currentTimeMillis();
        alice.setLastModified(now - 30000);
        bob.setLastModified(now - 10000);
        carol.setLastModified(now - 20000);
        empty.setLastModified(now);
        // A File's string form is its path.
        TestLayout.write(new File(l.home, "home.txt"), alice + "\n" + empty + "\n" + bob + "\n" + carol + "\n");

        UpdateConfig config = new UpdateConfig();
        config.load(l.config.getPath());
        config.detectActiveProfile();
        assertEquals("bob", config.getUsername());
        assertEquals("b.example:8002", config.getNetworkSettings().getServerAddress());

        // a listed folder without a profile is skipped; none at all is an error the cycle reports
        TestLayout.write(new File(l.home, "home.txt"), empty + "\n");
        // An IOException is expected when no listed folder holds a profile.
        try {
            config.detectActiveProfile();
            fail("no profile detected, yet no error");
        }
        catch (java.io.IOException expected) {
        }
    }

    /** config.xml's network settings, which the cycle uses until a profile is chosen: an empty proxy type is no proxy. */
    @Test
    public void emptyProxyTypeMeansNoProxy() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        // An empty proxy element is inserted at the start of the network settings.
        TestLayout.write(l.config, TestLayout.read(l.config).replace("<network>", "<network><proxy type=\"\"/>"));
        UpdateConfig config = new UpdateConfig();
        config.load(l.config.getPath());
        assertFalse(config.getNetworkSettings().isProxyEnabled());
    }

    /** Backup-set settings read from Profile.sys that are equal also hash alike. */
    @Test
    public void equalArchiveFlagsAreFoundInAHashSet()
    {
        // This lookup finds the element only if hashCode agrees with equals.
        java.util.Set<ArchiveFlags> set = new java.util.HashSet<ArchiveFlags>();
        set.add(new ArchiveFlags(true, false, true, false));
        assertTrue(set.contains(new ArchiveFlags(true, false, true, false)));
    }
}
