package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 9: `auas CONFIG upgrade V` and `auas CONFIG downgrade V` move the product along a
 * two-version history (1.0.0.0 then 1.0.0.1, as an update cycle leaves it), and refuse
 * versions the history does not allow.
 */
public class UpgradeTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Numbers the log files, so each auas run has its own output.
     */
    private int runs;

    /** Lays out a product updated from 1.0.0.0 to 1.0.0.1: history.xml, 1.0.0.1/upgrade, 1.0.0.0/downgrade. */
    static TestLayout layOutHistory(File root) throws Exception
    {
        TestLayout l = new TestLayout(root, "1.0.0.1");
        TestLayout.write(new File(l.home, "bin/hello.txt"), "v1.0.0.1");
        TestLayout.write(new File(l.home, "bin/new.txt"), "new");
        TestLayout.write(new File(l.work, "1.0.0.1/upgrade/bin/hello.txt"), "v1.0.0.1");
        TestLayout.write(new File(l.work, "1.0.0.1/upgrade/bin/new.txt"), "new");
        TestLayout.write(new File(l.work, "1.0.0.0/downgrade/bin/hello.txt"), "v1.0.0.0");
        TestLayout.write(new File(l.work, "history.xml"), "<history>"
            + "<original><v1.0.0.0 compatible=\"\" release-date=\"\" install-date=\"20261210\" predecessor=\"\" successor=\"1.0.0.1\"/></original>"
            + "<update><v1.0.0.1 compatible=\"1.0.0.0\" release-date=\"\" install-date=\"20261210\" predecessor=\"1.0.0.0\" successor=\"\"/></update>"
            + "</history>");
        return l;
    }

    /** Runs auas with args to its end; returns its output. */
    private String auas(TestLayout layout, String... args) throws Exception
    {
        return layout.run("auas", new File(tmp.getRoot(), "auas-" + (++runs) + ".log"), args);
    }

    @Test
    public void downgradeAndUpgradeAlongHistory() throws Exception
    {
        TestLayout l = layOutHistory(tmp.getRoot());
        File hello = new File(l.home, "bin/hello.txt"), added = new File(l.home, "bin/new.txt");

        String out = auas(l, "downgrade", "1.0.0.0");
        assertTrue(out, out.contains("Downgrade Action finished successfully, current version is 1.0.0.0"));
        assertEquals("1.0.0.0", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertEquals("v1.0.0.0", TestLayout.read(hello));
        assertFalse(added.exists());

        out = auas(l, "upgrade", "1.0.0.1");
        assertTrue(out, out.contains("Upgrade Action finished successfully, current version is 1.0.0.1"));
        assertEquals("1.0.0.1", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertEquals("v1.0.0.1", TestLayout.read(hello));
        assertTrue(added.exists());
        assertFalse(new File(l.work, "restore.xml").exists());
        // One shutdown per action. Splitting on "shutdown" gives one more piece than matches, e.g.
        // "a shutdown b shutdown c" gives 3 pieces, so 2. This only holds while text follows the
        // last "shutdown", since split drops trailing empty strings.
        assertEquals(2, TestLayout.read(new File(l.work, "product-state.log")).split("shutdown").length - 1);
    }

    @Test
    public void refusesVersionsOutsideHistory() throws Exception
    {
        TestLayout l = layOutHistory(tmp.getRoot());
        String out = auas(l, "downgrade", "1.0.0.5");
        assertTrue(out, out.contains("Given Version: 1.0.0.5 does not exist in update versions list"));
        assertTrue(out, out.contains("From history file, it is NOT downgradable to 1.0.0.5"));
        out = auas(l, "upgrade", "1.0.0.1");
        assertTrue(out, out.contains("Current Version: 1.0.0.1 is the latest version, hence not upgradable"));
        assertEquals("1.0.0.1", TestLayout.read(new File(l.home, "version.txt")).trim());

        // Only version.txt is set back, while hello.txt keeps v1.0.0.1. The checks below prove
        // that the refusals copied nothing.
        TestLayout.write(new File(l.home, "version.txt"), "1.0.0.0");
        out = auas(l, "downgrade", "1.0.0.0");
        assertTrue(out, out.contains("Current Version: 1.0.0.0 is the original version, hence not downgradable"));
        out = auas(l, "upgrade", "1.0.0.0");
        assertTrue(out, out.contains("Given Version: 1.0.0.0 is the original version, hence not upgradable"));
        assertEquals("1.0.0.0", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertEquals("v1.0.0.1", TestLayout.read(new File(l.home, "bin/hello.txt")));
        // No product-state.log at all: every refusal happens before the product is shut down.
        assertFalse("product was shut down", new File(l.work, "product-state.log").exists());
    }
}
