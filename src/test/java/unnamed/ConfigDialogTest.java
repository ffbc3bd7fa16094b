package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 14: auac's configuration dialog against a running agent (run under xvfb-run). */
public class ConfigDialogTest
{
    private TestLayout l;
    private File agentLog;
    private final List<Process> started = new ArrayList<Process>();

    @Before
    public void setUp() throws Exception
    {
        // Mouse events must be set up before any dialog is driven.
        ScreenDriver.initMouseEvent();
        l = new TestLayout(Files.createTempDirectory("config-dialog").toFile(), "1.0.0.0");
        // Changes the interval from 1 to 30 before the agent starts, so 30 is what the first
        // dialog must show.
        TestLayout.write(l.config, TestLayout.read(l.config).replace("interval=\"1\"", "interval=\"30\""));
        agentLog = new File(l.root, "agent.log");
        started.add(l.start("auas", agentLog, "update"));
        // Waiting for the first update shows the agent has read the config file.
        assertTrue(TestLayout.waitFor(agentLog, "Update No. 1", 30000));
    }

    @After
    public void tearDown()
    {
        for (Process p : started) p.destroyForcibly();
    }

    /** `auac CONFIG config`: Cancel writes nothing; Update saves config.xml and the agent reads it again. */
    @Test
    public void updateSavesAndTheAgentReloads() throws Exception
    {
        String before = TestLayout.read(l.config);
        // Cancel after a change must leave config.xml unchanged and send the agent no reload poll.
        l.run("ScreenDriver", new File(l.root, "cancel.log"), "config", "--", "click:Turn Off Auto Update Agent", "click:Cancel");
        assertEquals(before, TestLayout.read(l.config));
        assertTrue(!TestLayout.read(agentLog).contains("Incoming Poll for Config File Updated"));

        File log = new File(l.root, "update.log");
        // The same change, confirmed with Update, must save the file and make the client exit.
        l.run("ScreenDriver", log, "config", "--", "click:Turn Off Auto Update Agent", "click:Update", "see:Auto Update Configuration Updated!", "click:OK");
        assertTrue(TestLayout.read(log).contains("AutoUpdateAgent Client will exit"));
        assertTrue(TestLayout.read(l.config).contains("<update interval=\"30\" auto=\"false\""));
        assertTrue(TestLayout.waitFor(agentLog, "Read in config file successfully", 5000));
    }

    /** Each mode (and the interval) chosen in the dialog is written to config.xml, keeping the install day and time, and a new dialog shows it again. */
    @Test
    public void modesMapToConfig() throws Exception
    {
        // A non-default install day and time that every mode must keep.
        TestLayout.write(l.config, TestLayout.read(l.config).replace("date=\"day\" time=\"03:00\"", "date=\"Monday\" time=\"22:30\""));
        String[][] modes = { // radio, interval, update/download/install auto
            { "Automatically Download, prompt me for Install", "60", "true", "true", "false" },
            { "Notify me for update, prompt me to Download and Install", "120", "true", "false", "false" },
            { "Turn Off Auto Update Agent", "120", "false", "false", "false" },
            { "Automatically Download and Install (Recommended)", "15", "true", "true", "true" } };
        // Holds what the next dialog must show: the defaults at first, then the previous row's
        // choice.
        String shown = "Automatically Download and Install (Recommended)", interval = "30";
        for (String[] m : modes) {
            AutoUpdateConfigDialog d = new AutoUpdateConfigDialog(new UpdateAgentClient(l.config.getPath(), "config"), new JFrame());
            assertTrue(shown, findRadio(d, shown).isSelected());
            assertEquals(interval, d.intervalCombo.getSelectedItem());
            // The interval combo is disabled only while Turn Off is selected.
            assertEquals(!shown.startsWith("Turn Off"), d.intervalCombo.isEnabled());
            shown = m[0];
            interval = m[1];
            final String pick = interval;
            // Swing components are changed on the event thread.
            SwingUtilities.invokeAndWait(() -> d.intervalCombo.setSelectedItem(pick));
            ScreenDriver.click(findRadio(d, shown));
            ScreenDriver.click(d.updateButton);
            ScreenDriver.click((AbstractButton) ScreenDriver.find("OK", true, 20000));
            // Waits up to 10 seconds for the dialog to close after OK.
            for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(100);
            String c = TestLayout.read(l.config);
            // m[2], m[3] and m[4] are the auto flags for update, download and install.
            assertTrue(c, c.contains("<update interval=\"" + interval + "\" auto=\"" + m[2] + "\"")
                && c.contains("index.xml\" auto=\"" + m[3] + "\"") && c.contains("date=\"Monday\" time=\"22:30\" auto=\"" + m[4] + "\""));
        }
    }

    private static JRadioButton findRadio(AutoUpdateConfigDialog d, String text)
    {
        for (JRadioButton r : new JRadioButton[] { d.autoRadio, d.downloadOnlyRadio, d.notifyRadio, d.disableRadio })
            if (r.getText().equals(text)) return r;
        // A radio that cannot be found fails the test and names the missing text.
        throw new AssertionError(text);
    }
}
