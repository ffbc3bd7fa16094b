package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 2, 3 and 15 for auas: the agent starts and owns its channel, refuses a second start,
 * stops on `auas CONFIG shutdown`, and prints its usage; each program runs as its own JVM.
 */
public class AgentServiceTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Process> processes = new ArrayList<Process>();

    @After
    public void destroyAll()
    {
        // Kills anything a failed assertion left running, so no agent still holds the channel when
        // the next test starts.
        for (Process p : processes) p.destroyForcibly();
    }

    private Process start(TestLayout layout, File log, String... args) throws Exception
    {
        Process p = layout.start("auas", log, args);
        processes.add(p);
        return p;
    }

    private static int exit(Process p) throws Exception
    {
        // A process still running after 30 seconds fails the test instead of hanging it.
        assertTrue("process did not end", p.waitFor(30, TimeUnit.SECONDS));
        return p.exitValue();
    }

    @Test
    public void agentStartsRefusesASecondStartAndStopsOnShutdown() throws Exception
    {
        TestLayout layout = new TestLayout(tmp.getRoot(), "6.3.0.0");
        File channel = new File(layout.work, "ipc/xmlchannel");
        File agentLog = new File(tmp.getRoot(), "agent.log");
        Process agent = start(layout, agentLog, "update");
        // The agent runs in the background, so wait for its start line before looking at the
        // channel.
        assertTrue(TestLayout.read(agentLog), TestLayout.waitFor(agentLog, "AutoUpdateAgent Started", 30000));
        // A running agent owns a request file and a response file named after its label auaOBM.
        assertTrue(new File(channel, "req-auaOBM.AutoUpdateService.xml").exists());
        assertTrue(new File(channel, "res-auaOBM.AutoUpdateService.xml").exists());

        File secondLog = new File(tmp.getRoot(), "second.log");
        // A second agent on the same channel must exit with 255, and its log must name the engaged
        // channel.
        assertEquals(255, exit(start(layout, secondLog, "update")));
        assertTrue(TestLayout.read(secondLog), TestLayout.read(secondLog).contains(
            "Required Service cannot startup: Exception raised when registering AutoUpdateService, reason: auaOBM)Constructor->ProtocolChannelException: Own Channel engaged"));

        File stopLog = new File(tmp.getRoot(), "shutdown.log");
        assertEquals(0, exit(start(layout, stopLog, "shutdown")));
        assertTrue(TestLayout.read(stopLog), TestLayout.read(stopLog).contains(
            "AutoUpdateAgent Server replied shutdown sequence started"));
        // The first agent ends with 0 once it has answered the shutdown poll.
        assertEquals(0, exit(agent));
        assertTrue(TestLayout.read(agentLog).contains("Incoming Poll for Shutdown, from XauaOBM"));
        // After shutdown the channel folder must be left empty.
        assertArrayEquals(new String[0], channel.list());
    }

    @Test
    public void shutdownCommandReportsTheAgentsConsent() throws Exception
    {
        TestLayout layout = new TestLayout(tmp.getRoot(), "6.3.0.0");
        // an agent in this JVM that grants the shutdown poll
        AutoUpdateClient agent = new AutoUpdateClient("auaOBM", new File(layout.work, "ipc/xmlchannel"));
        agent.setHandler((UpdateOperations) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { UpdateOperations.class },
            (proxy, method, args) -> { ServiceMessage reply = new ServiceMessage("poll", "shutdown"); reply.setReply("true"); return reply; }));
        agent.register();
        try {
            assertTrue(new AutoUpdateAgentServer().sendShutdownCommand(layout.config.getPath()));
        } finally {
            // Stopping in finally removes this client's channel files even when the assertion
            // fails.
            agent.stop();
        }
    }

    @Test
    public void shutdownWithoutAgentAndUsage() throws Exception
    {
        TestLayout layout = new TestLayout(tmp.getRoot(), "6.3.0.0");
        File stopLog = new File(tmp.getRoot(), "shutdown.log");
        // No agent is running, so this shutdown finds nobody to ask.
        Process stop = start(layout, stopLog, "shutdown");

        File missing = new File(tmp.getRoot(), "missing.log"), unknown = new File(tmp.getRoot(), "unknown.log");
        // No command and an unknown command should both print the usage; their exit codes are not
        // checked.
        exit(start(layout, missing));
        exit(start(layout, unknown, "restart"));
        for (File log : new File[] { missing, unknown })
            assertTrue(TestLayout.read(log), TestLayout.read(log).startsWith("Usage:") && TestLayout.read(log).contains("4) shutdown"));

        // Finding no agent still exits with 0 and leaves no files in the channel.
        assertEquals(0, exit(stop));
        assertTrue(TestLayout.read(stopLog), TestLayout.read(stopLog).contains("Unable to locate the AutoUpdateAgent Server"));
        assertArrayEquals(new String[0], new File(layout.work, "ipc/xmlchannel").list());
    }
}
