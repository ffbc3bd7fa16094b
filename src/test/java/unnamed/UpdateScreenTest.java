package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /** `auac CONFIG update` with an update section: Update, confirmed, has the agent download and install it. */
    @Test
    public void updateScreenInstallsThroughTheAgent() throws Exception
    {
        File server = new File(l.root, "server");
        TestLayout.write(new File(l.work, "index.xml"), "<LiveUpdate><AutoUpdate product=\"OBM\" version=\"1.0.0.1\" compatible=\"1.0.0.0\">"
            + "<patch os=\"*\" url=\"/obs/liveUpdate/OBM-1.0.0.1.zip\" include-users=\"*\" force=\"false\"/></AutoUpdate></LiveUpdate>");
        new File(server, "obs/liveUpdate").mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(server, "obs/liveUpdate/OBM-1.0.0.1.zip")))) {
            z.putNextEntry(new ZipEntry("bin/new.txt"));
            z.write("v1.0.0.1".getBytes());
        }
        File serverLog = new File(l.root, "server.log");
        Process s = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/UpdateFileServer.java",
            String.valueOf(l.port), server.getPath()).redirectErrorStream(true).redirectOutput(serverLog).start();
        started.add(s);
        start("auas", agentLog, "update");
        assertTrue(TestLayout.waitFor(new File(l.work, "auas-message.xml"), "version=\"1.0.0.1\"", 30000));
        assertTrue(TestLayout.waitFor(serverLog, "serving", 30000));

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

    /** `auac CONFIG update gui` with nothing pending: Update makes the agent check again, and finds nothing. */
    @Test
    public void manualCheckMakesTheAgentCheckAgain() throws Exception
    {
        start("auas", agentLog, "update");
        assertTrue(TestLayout.waitFor(agentLog, "Update No. 1", 30000));

        Process client = start("ScreenDriver", clientLog, "update", "gui", "--", "see:Do you want to manually check for update?",
            "see:Not Found", "click:Update", "click:OK", "see:No New Update found on Server", "click:Cancel");
        assertTrue(TestLayout.read(clientLog), client.waitFor(60, TimeUnit.SECONDS));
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
        assertTrue(out, out.startsWith("Usage:") && out.contains("ConfigXML update gui") && out.contains("ConfigXML downgrade VersionNo"));
    }
}
