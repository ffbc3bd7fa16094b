package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 4, 5 and 6 through the running agent: one update cycle against the stand-in update
 * server with a client profile (the profile, not config.xml, points at the server), the
 * agent's own update found and auaspawn started; and recovery from restore.xml at start.
 */
public class UpdateCycleTest
{
    /**
     * The layout, server folder and logs all live under tmp, and destroyAll finds the spawned
     * processes by this folder.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Process> processes = new ArrayList<Process>();

    /** Ends the processes started here and those the agent spawned (found by this test's folder). */
    @After
    public void destroyAll()
    {
        TestLayout.destroyAll(processes, tmp.getRoot());
    }

    @Test
    public void cycleInstallsMatchedPatchAndSpawnsAgentUpdate() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        TestLayout.write(new File(l.home, "bin/hello.txt"), "v1.0.0.0");
        File server = new File(tmp.getRoot(), "server/obs/liveUpdate");
        // The index lies on the server, not in work. The profile written below is what points the
        // agent at this server. OBM is the product's patch, and auaOBM is the agent's own patch
        // (job 6).
        TestLayout.write(new File(server, "index.xml"), "<LiveUpdate>"
            + "<AutoUpdate product=\"OBM\" version=\"1.0.0.1\" compatible=\"1.0.0.0\">"
            + "<patch os=\"*\" url=\"/obs/liveUpdate/OBM-1.0.0.1.zip\" include-users=\"*\"/></AutoUpdate>"
            + "<AutoUpdate product=\"auaOBM\" version=\"1.0.0.1\" compatible=\"1.0.0.0\">"
            + "<patch os=\"*\" url=\"/obs/liveUpdate/auaOBM-1.0.0.1.zip\" include-users=\"*\"/></AutoUpdate>"
            + "</LiveUpdate>");
        TestLayout.zip(new File(server, "OBM-1.0.0.1.zip"), "bin/hello.txt", "v1.0.0.1", "bin/new.txt", "new");
        TestLayout.zip(new File(server, "auaOBM-1.0.0.1.zip"), "readme-aua.txt", "agent 1.0.0.1");
        int port = TestLayout.freePort();
        File log = new File(tmp.getRoot(), "run.log");
        processes.add(TestLayout.stub(log, "stubs/UpdateFileServer.java", String.valueOf(port),
            new File(tmp.getRoot(), "server").getPath()));
        // The profile writer must finish with exit code 0 before the agent starts, or the agent
        // could run without finding the profile.
        Process writer = TestLayout.stub(log, "stubs/ClientProfileWriter.java", l.home.getPath(),
            new File(tmp.getRoot(), "alice").getPath(), "alice", "secret", "http", "localhost:" + port);
        assertEquals(0, writer.waitFor());
        processes.add(l.start("auas", new File(tmp.getRoot(), "agent.log"), "update"));

        File message = new File(l.work, "auas-message.xml");
        // The test waits up to 60000 ms for the message instead of sleeping a fixed time.
        assertTrue("no update-success message", TestLayout.waitFor(message, "update-success", 60000));
        assertTrue(TestLayout.read(message).contains("1.0.0.1"));
        assertEquals("1.0.0.1", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertTrue(TestLayout.read(new File(l.work, "history.xml")).contains("<v1.0.0.1 compatible=\"1.0.0.0\""));
        assertEquals("v1.0.0.1", TestLayout.read(new File(l.home, "bin/hello.txt")));
        assertTrue(new File(l.home, "bin/new.txt").exists());
        assertEquals("v1.0.0.0", TestLayout.read(new File(l.work, "1.0.0.0/downgrade/bin/hello.txt")));
        String state = TestLayout.read(new File(l.work, "product-state.log"));
        // startup must come after shutdown: the product was stopped for the install and started
        // again.
        assertTrue(state, state.indexOf("shutdown") >= 0 && state.indexOf("startup") > state.indexOf("shutdown"));

        // job 6: the agent patch is fetched and auaspawn is started with the new version
        String spawn = "unnamed.auaspawn " + l.config.getAbsolutePath() + " 1.0.0.1";
        // The spawn happens after the install, so the test polls every 100 ms for up to 30000 ms.
        // It matches the command line, which holds the class, the config path and the new version.
        long end = System.currentTimeMillis() + 30000;
        boolean spawned = false;
        while (!spawned && System.currentTimeMillis() < end) {
            spawned = ProcessHandle.allProcesses().anyMatch(h -> h.info().commandLine().orElse("").contains(spawn));
            if (!spawned) Thread.sleep(100);
        }
        assertTrue("auaspawn not started", spawned);
        // The agent patch is cached under the name aua-1.0.0.1.zip, not under the index's auaOBM
        // name.
        assertTrue(new File(l.work, "cache/aua-1.0.0.1.zip").isFile());
    }

    @Test
    public void agentStartRecoversFromRestoreFile() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.1");
        TestLayout.write(new File(l.home, "bin/hello.txt"), "v1.0.0.1");
        TestLayout.write(new File(l.work, "1.0.0.0/downgrade/bin/hello.txt"), "v1.0.0.0");
        TestLayout.write(new File(l.work, "restore.xml"), "<restore><version current=\"1.0.0.0\" target=\"1.0.0.1\"/></restore>");
        File log = new File(tmp.getRoot(), "agent.log");
        processes.add(l.start("auas", log, "update"));

        assertTrue("no recovery", TestLayout.waitFor(log, "Check And Recover Corruption DONE", 30000));
        assertEquals("1.0.0.0", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertEquals("v1.0.0.0", TestLayout.read(new File(l.home, "bin/hello.txt")));
        assertFalse(new File(l.work, "restore.xml").exists());
    }

    @Test
    public void eachJobLogClosesThePreviousOne() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        UpdateConfig config = new UpdateConfig();
        config.load(l.config.getPath());
        config.loadVersion();
        // Job logs go under dir.log.agent. The property is cleared in finally so later tests do
        // not write there.
        System.setProperty("dir.log.agent", tmp.getRoot().getPath());
        Logger logger = Logger.getLogger("joblog");
        AutoUpdateHandler handler = new AutoUpdateHandler(config, null, logger);
        handler.startManualJob("first");
        handler.startManualJob("second");
        // The real path is taken because the links in /proc/self/fd name resolved targets; a
        // prefix under a symlinked folder would never match. This check works on Linux only.
        Path job = new File(tmp.getRoot(), "job").toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            // Exactly one descriptor may stay open under job, the second job's log. The first
            // job's log must have been closed.
            assertEquals("job log files left open", 1, fds.filter(fd -> {
                try { return Files.readSymbolicLink(fd).startsWith(job); } catch (IOException e) { return false; }
            }).count());
        } finally {
            logger.removeAllAppenders();
            System.clearProperty("dir.log.agent");
        }
    }
}
