package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 7 and 8: `auaspawn CONFIG V` shuts the running agent down over the channel, installs
 * cache/aua-V.zip over the agent folder, records the step in version.xml and restarts the
 * agent; `auaspawn CONFIG` only restarts it.
 */
public class SpawnTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Process> processes = new ArrayList<Process>();

    /** Ends the processes started here, and the agents auaspawn restarted (found by this test's folder). */
    @After
    public void destroyAll()
    {
        // Agents restarted by auaspawn are not in the list; they are found by the temporary
        // folder's path in their command line.
        TestLayout.destroyAll(processes, tmp.getRoot());
    }

    private Process start(TestLayout l, String program, String log, String... args) throws Exception
    {
        Process p = l.start(program, new File(tmp.getRoot(), log), args);
        processes.add(p);
        return p;
    }

    private int exit(Process p) throws Exception
    {
        // This fails after 60 s instead of hanging the test run.
        assertTrue("process did not end", p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue();
    }

    /** Waits for the restarted agent's channel, then stops it with `auas CONFIG shutdown`. */
    private void assertAgentRestarted(TestLayout l) throws Exception
    {
        // The request file of the channel appears once a started agent serves the channel.
        File req = new File(l.work, "ipc/xmlchannel/req-auaOBM.AutoUpdateService.xml");
        long end = System.currentTimeMillis() + 30000;
        while (!req.exists() && System.currentTimeMillis() < end) Thread.sleep(200);
        assertTrue("agent not restarted", req.exists());
        // Stopping it leaves no agent running into the next test.
        assertEquals(0, exit(start(l, "auas", "shutdown.log", "shutdown")));
        String out = TestLayout.read(new File(tmp.getRoot(), "shutdown.log"));
        assertTrue(out, out.contains("AutoUpdateAgent Server replied shutdown sequence started"));
    }

    @Test
    public void spawnUpgradesAgentAndRestartsIt() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        File agentFile = new File(l.agentDir, "lib/agent.txt");
        TestLayout.write(agentFile, "agent-1.0.0.0");
        new File(l.work, "cache").mkdirs();
        // The zip's only entry replaces lib/agent.txt in the agent folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(l.work, "cache/aua-1.0.0.1.zip")))) {
            zip.putNextEntry(new ZipEntry("lib/agent.txt"));
            zip.write("agent-1.0.0.1".getBytes("UTF-8"));
        }
        File agentLog = new File(tmp.getRoot(), "agent.log");
        Process agent = start(l, "auas", "agent.log", "update");
        // auaspawn starts only after the agent reports its version, so the shutdown poll has an
        // agent to reach.
        assertTrue(TestLayout.read(agentLog), TestLayout.waitFor(agentLog, "AutoUpdateAgent Started, version: 1.0.0.0", 30000));

        Process spawn = start(l, "auaspawn", "spawn.log", "1.0.0.1");
        // The agent ends with 0 on the spawn's shutdown request, before the spawn itself ends.
        assertEquals(0, exit(agent));
        assertTrue(TestLayout.read(agentLog).contains("Incoming Poll for Shutdown, from UauaOBM"));
        assertEquals(0, exit(spawn));
        String out = TestLayout.read(new File(tmp.getRoot(), "spawn.log"));
        assertTrue(out, out.contains("Shutdown AutoUpateAgent successfully") && out.contains("AutoUpdateAgent is restarted"));
        assertEquals("agent-1.0.0.1", TestLayout.read(agentFile));
        // The replaced file is kept under cache/aua-1.0.0.0.
        assertEquals("agent-1.0.0.0", TestLayout.read(new File(l.work, "cache/aua-1.0.0.0/lib/agent.txt")));
        String version = TestLayout.read(new File(l.agentDir, "version.xml"));
        assertTrue(version, version.contains("current=\"1.0.0.1\"") && version.contains("from=\"1.0.0.0\" to=\"1.0.0.1\""));
        assertAgentRestarted(l);
    }

    @Test
    public void spawnWithoutVersionRestartsAgent() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        assertEquals(0, exit(start(l, "auaspawn", "spawn.log")));
        assertTrue(TestLayout.read(new File(tmp.getRoot(), "spawn.log")).contains("Restarted AutoUpdateAgent"));
        assertAgentRestarted(l);
    }
}
