package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 12: auac's message screen; OK acknowledges the message and the agent removes the file (run under xvfb-run). */
public class MessageScreenTest
{
    private TestLayout l;
    private File message, clientLog;
    /**
     * Every started process is kept so tearDown can end it, even when an assertion fails.
     */
    private final List<Process> started = new ArrayList<Process>();

    @Before
    public void setUp() throws Exception
    {
        l = new TestLayout(Files.createTempDirectory("message-screen").toFile(), "1.0.0.0");
        message = new File(l.work, "auas-message.xml");
        clientLog = new File(l.root, "client.log");
    }

    @After
    public void tearDown()
    {
        // This also ends the agent, which otherwise keeps running after the test.
        for (Process p : started) p.destroyForcibly();
    }

    /** With the agent: the update-success text; Options opens the dialog, whose Cancel leaves the message; OK removes it. */
    @Test
    public void okAcknowledgesAndTheAgentRemovesTheMessage() throws Exception
    {
        File agentLog = new File(l.root, "agent.log");
        started.add(l.start("auas", agentLog, "update"));
        // The agent must be idle before the message file is written.
        assertTrue(TestLayout.waitFor(agentLog, "idle", 30000));
        TestLayout.write(message, "<auas-msg><message type=\"update-success\"><heading>AUA_MESSAGE_MSG_UPDATE_SUCCESS_HEADING</heading>"
            + "<content>1.0.0.1</content></message></auas-msg>");

        // The arguments before "--" go to auac, and the rest are ScreenDriver steps. Cancel in the
        // Options dialog must leave the message in place; only OK acknowledges it.
        l.run("ScreenDriver", clientLog, "update", "--", "see:updated your software successfully", "see:The latest installed version is 1.0.0.1",
            "click:Options", "see:Turn Off Auto Update Agent", "click:Cancel", "click:OK");
        assertTrue(TestLayout.read(clientLog).contains("AutoUpdateAgent Client will exit"));
        // The acknowledgement reaches the agent over the channel, and the agent then deletes the
        // file.
        assertTrue(TestLayout.read(agentLog).contains("Incoming Poll for Message Acknowledgement"));
        assertFalse(message.exists());
    }

    /** Without the agent: OK reports that the message could not be acknowledged, and the message stays. */
    @Test
    public void okWithoutAgentReportsTheFailure() throws Exception
    {
        TestLayout.write(message, "<auas-msg><message type=\"server-corrupted\"><heading>x</heading>"
            + "<content>checksum mismatch</content></message></auas-msg>");

        // The first OK tries to acknowledge, and the second dismisses the error it reports.
        l.run("ScreenDriver", clientLog, "update", "--", "see:reporting a corruption of software file", "see:System. checksum mismatch", "click:OK",
            "see:Unable to acknowledge [AutoUpdateAgent System]", "click:OK");
        assertTrue(message.exists());
    }
}
