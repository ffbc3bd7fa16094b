package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 11, 13 and 15: auac's update screen, its manual check and its usage, against a running agent (run under xvfb-run). */
public class UpdateScreenTest
{
    private TestLayout l;
    private File agentLog, clientLog;
    private final List<Process> started = new ArrayList<Process>();

    @Before
    public void setUp() throws Exception
    {
        // download and install not automatic: the agent leaves the update section for the client
        l = new TestLayout(Files.createTempDirectory("update-screen").toFile(), "1.0.0.0", "true", "false", "false");
        agentLog = new File(l.root, "agent.log");
        clientLog = new File(l.root, "client.log");
    }

    @After
    public void tearDown()
    {
        for (Process p : started) p.destroyForcibly();
    }

    private Process start(String program, File log, String... args) throws Exception
    {
        Process p = l.start(program, log, args);
        started.add(p);
        return p;
    }

    /** Starts the update area stand-in on ROOT/server; returns its log. */
    private File startServer() throws Exception
    {
        File serverLog = new File(l.root, "server.log");
        // The server takes the layout's own port, which config.xml already names, so no rewrite is
        // needed.
        started.add(TestLayout.stub(serverLog, "stubs/UpdateFileServer.java", String.valueOf(l.port), new File(l.root, "server").getPath()));
        return serverLog;
    }

    /** Puts patch 1.0.0.1 in the update area, listed in the given index file. */
    private void patch(File index) throws Exception
    {
        TestLayout.zip(new File(l.root, "server/obs/liveUpdate/OBM-1.0.0.1.zip"), "bin/new.txt", "v1.0.0.1");
        TestLayout.write(index, "<LiveUpdate><AutoUpdate product=\"OBM\" version=\"1.0.0.1\" compatible=\"1.0.0.0\">"
            + "<patch os=\"*\" url=\"/obs/liveUpdate/OBM-1.0.0.1.zip\" include-users=\"*\" force=\"false\"/></AutoUpdate></LiveUpdate>");
    }

    /** `auac CONFIG update` with an update section: Update, confirmed, has the agent download and install it. */
    @Test
    public void updateScreenInstallsThroughTheAgent() throws Exception
    {
        File serverLog = startServer();
        patch(new File(l.work, "index.xml"));
        start("auas", agentLog, "update");
        assertTrue(TestLayout.waitFor(new File(l.work, "auas-message.xml"), "version=\"1.0.0.1\"", 30000));
        // Both the announcement and the server must be ready before the client starts.
        assertTrue(TestLayout.waitFor(serverLog, "serving", 30000));

        // The steps after "--" run in order. The client log records each seen text as "SEEN ...".
        Process client = start("ScreenDriver", clientLog, "update", "--", "see:New update available", "see:1.0.0.1",
            "click:Update", "see:Confirm start manual update", "click:OK", "see:Current Version is 1.0.0.1", "click:OK");
        assertTrue(TestLayout.read(clientLog), client.waitFor(90, TimeUnit.SECONDS));
        assertEquals(TestLayout.read(clientLog), 0, client.exitValue());
        assertTrue(TestLayout.read(clientLog).contains("AutoUpdateAgent Client will exit"));
        String agent = TestLayout.read(agentLog);
        assertTrue(agent, agent.contains("Incoming Request for Manual Download") && agent.contains("Incoming Request for Manual Install"));
        assertEquals("1.0.0.1", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertEquals("v1.0.0.1", TestLayout.read(new File(l.home, "bin/new.txt")));
    }

    /**
     * `auac CONFIG update gui` with nothing pending: Update makes the agent check again, and finds nothing;
     * with a patch put on the server, Update in the same window finds it and shows its details.
     */
    @Test
    public void manualCheckMakesTheAgentCheckAgain() throws Exception
    {
        File serverLog = startServer();
        assertEquals(0, TestLayout.stub(serverLog, "stubs/ClientProfileWriter.java", l.home.getPath(), new File(l.root, "alice").getPath(),
            "alice", "secret", "http", "localhost:" + l.port).waitFor());
        start("auas", agentLog, "update");
        // The test waits for the agent's first check, so the client's first Update triggers check
        // number 2.
        assertTrue(TestLayout.waitFor(agentLog, "Update No. 1", 30000));

        // The client stops at "wait:" until this file exists. The patch is therefore placed only
        // after "No New Update" was seen, and the second Update must find it.
        File gate = new File(l.root, "patched");
        Process client = start("ScreenDriver", clientLog, "update", "gui", "--", "see:Do you want to manually check for update?",
            "see:Not Found", "click:Update", "click:OK", "see:No New Update found on Server", "wait:" + gate,
            "click:Update", "click:OK", "see:Current Version is 1.0.0.1", "see:1.0.0.0", "click:OK");
        assertTrue(TestLayout.waitFor(clientLog, "SEEN No New Update found on Server", 60000));
        // This time the index goes to the server, not to work, so the agent has to fetch it again.
        patch(new File(l.root, "server/obs/liveUpdate/index.xml"));
        gate.createNewFile();
        assertTrue(TestLayout.read(clientLog), client.waitFor(90, TimeUnit.SECONDS));
        assertEquals(TestLayout.read(clientLog), 0, client.exitValue());
        String agent = TestLayout.read(agentLog);
        assertTrue(agent, agent.contains("Incoming Poll for Config File Updated") && agent.contains("Update No. 2")
            && agent.contains("Incoming Poll for Update Available"));
    }

    /** auac with too few arguments prints its usage and starts nothing. */
    @Test
    public void usage() throws Exception
    {
        Process client = start("auac", clientLog);
        assertTrue(client.waitFor(20, TimeUnit.SECONDS));
        String out = TestLayout.read(clientLog);
        // With no arguments, auac prints its usage and exits within 20 s.
        assertTrue(out, out.startsWith("Usage:") && out.contains("ConfigXML update gui") && out.contains("ConfigXML downgrade VersionNo"));
    }
}
