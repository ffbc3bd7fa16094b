package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 10: `auac CONFIG downgrade V` and `auac CONFIG upgrade V` against a running agent:
 * the agent runs the manual downgrade/upgrade, the console shows checks and result.
 */
public class ClientUpgradeTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Process> processes = new ArrayList<Process>();
    /**
     * Counts the auac runs, so each run writes its own log file.
     */
    private int runs;

    @After
    public void destroyAll()
    {
        for (Process p : processes) p.destroyForcibly();
    }

    private String auac(TestLayout layout, String... args) throws Exception
    {
        return layout.run("auac", new File(tmp.getRoot(), "auac-" + (++runs) + ".log"), args);
    }

    @Test
    public void downgradeAndUpgradeThroughRunningAgent() throws Exception
    {
        // This layout holds the versions that the downgrade and the upgrades below move between.
        TestLayout l = UpgradeTest.layOutHistory(tmp.getRoot());
        File version = new File(l.home, "version.txt"), agentLog = new File(tmp.getRoot(), "agent.log");
        processes.add(l.start("auas", agentLog, "update"));
        assertTrue(TestLayout.read(agentLog), TestLayout.waitFor(agentLog, "AutoUpdateAgent Started", 30000));

        // The downgrade is carried out by the agent; the console must print its checks in exactly
        // this order.
        String out = auac(l, "downgrade", "1.0.0.0");
        assertTrue(out, out.contains("Check downgradable\nFind downgradable to 1.0.0.0\nManual Downgrade is ready, now try to start\n"
            + "Manual Downgrade started\n"));
        assertTrue(out, out.contains("Manual Downgrade success"));
        assertEquals("1.0.0.0", TestLayout.read(version).trim());
        assertFalse(new File(l.home, "bin/new.txt").exists());

        out = auac(l, "upgrade", "1.0.0.7");
        // An unreachable version stops after the check, and no manual upgrade is attempted.
        assertTrue(out, out.contains("Check upgradable\nFind NOT upgradable to 1.0.0.7"));
        assertFalse(out, out.contains("Manual Upgrade"));

        out = auac(l, "upgrade", "1.0.0.1");
        assertTrue(out, out.contains("Find Upgradable to 1.0.0.1\nManual Upgrade is ready, now try to start\nManual Upgrade started\n"));
        assertTrue(out, out.contains("Manual Upgrade success"));
        assertEquals("1.0.0.1", TestLayout.read(version).trim());
        assertEquals("v1.0.0.1", TestLayout.read(new File(l.home, "bin/hello.txt")));
        assertTrue(TestLayout.read(agentLog).contains("ManualUpgrade sequence started"));
    }

    /** The client's running lock, given a bare file name, is made in the current folder. */
    @Test
    public void runningLockFromBareFileName() throws Exception
    {
        // A bare relative name puts the lock in the working folder; nanoTime keeps the names of
        // separate runs apart.
        File name = new File("auac-running-" + System.nanoTime());
        FileMarker lock = new FileMarker(name);
        lock.touch();
        assertTrue(name.exists());
        lock.remove();
        assertFalse(name.exists());
    }
}
