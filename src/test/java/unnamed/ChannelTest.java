package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The xmlchannel rules the agent and its clients rest on, with participants
 * (AutoUpdateClient over ServiceBase, Session, ProtocolMonitor) in threads of
 * this JVM sharing a temporary channel folder.
 */
public class ChannelTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<AutoUpdateClient> started = new ArrayList<AutoUpdateClient>();

    @After
    public void stopAll()
    {
        // Stopping each participant ends its monitor and removes its channel files.
        for (AutoUpdateClient c : started) c.stop();
    }

    /** Registers a participant; its handler records "label:method:client" in calls. */
    private AutoUpdateClient join(final String label, File dir, final List<String> calls)
    {
        AutoUpdateClient c = new AutoUpdateClient(label, dir);
        c.setHandler((UpdateOperations) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { UpdateOperations.class }, (proxy, method, args) -> {
                // args[0] is the calling client's label and args[1] its request, whose command the
                // reply echoes.
                calls.add(label + ":" + method.getName() + ":" + args[0]);
                ServiceMessage reply = new ServiceMessage("poll", ((ServiceMessage) args[1]).getCommand());
                reply.setReply("true");
                return reply;
            }));
        c.register();
        started.add(c);
        return c;
    }

    private static File req(File dir, String label) { return new File(dir, "req-" + label + ".AutoUpdateService.xml"); }
    private static File res(File dir, String label) { return new File(dir, "res-" + label + ".AutoUpdateService.xml"); }

    @Test
    public void requestIsAnsweredOnlyByItsAddresseeAndADoNeedsItsPoll() throws Exception
    {
        File dir = tmp.newFolder("xmlchannel");
        // a half-written peer file must not stop anyone's monitor
        TestLayout.write(req(dir, "junk"), "<xmlchannel period=\"750\"><request><junk timestamp=\"x\"");
        TestLayout.write(res(dir, "junk"), "<xmlchannel");
        // Handlers run on the participants' threads, so the list must be synchronized.
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        join("auaA", dir, calls);
        join("auaB", dir, calls);
        AutoUpdateClient client = join("auacA", dir, calls);

        // auaB reads the same folder, but only auaA may record this call from auacA.
        assertTrue(client.checkUpdateAvailable("A"));
        assertEquals(Collections.singletonList("auaA:handleUpdateAvailable:auacA"), new ArrayList<String>(calls));

        calls.clear();
        // A do sent before its matching check is refused without calling any handler.
        assertFalse("a do without its poll is refused", client.queryManualDownload("A"));
        assertTrue(calls.isEmpty());
        assertTrue(client.checkManualDownload("A"));
        assertFalse("the poll opens the do for its own client only", join("auacB", dir, calls).queryManualDownload("A"));
        assertTrue(client.queryManualDownload("A"));
        assertEquals(Collections.singletonList("auaA:handleManualDownload:auacA"), new ArrayList<String>(calls));
    }

    @Test
    public void staleFilesAreDroppedAndAChannelHasOneOwner() throws Exception
    {
        File dir = tmp.newFolder("xmlchannel");
        // Sixty seconds in the past makes a file count as stale. fresh keeps the current time and
        // so stays live.
        long old = System.currentTimeMillis() - 60000L;
        for (String label : new String[] { "dead", "auaA", "fresh" }) {
            TestLayout.write(req(dir, label), "<xmlchannel period=\"750\"/>");
            TestLayout.write(res(dir, label), "<xmlchannel period=\"750\"/>");
            if (!label.equals("fresh")) req(dir, label).setLastModified(old);
        }
        List<String> calls = new ArrayList<String>();
        AutoUpdateClient owner = join("auaA", dir, calls);  // takes over its own stale channel

        assertFalse("a dead peer's files are dropped", req(dir, "dead").exists() || res(dir, "dead").exists());
        assertTrue("a live peer's files stay", req(dir, "fresh").exists() && res(dir, "fresh").exists());
        // Taking over its own stale channel rewrites auaA's request file.
        assertTrue(req(dir, "auaA").lastModified() > old);

        try {
            // A second instance claiming an owned channel must throw SchemaException.
            new AutoUpdateClient("auaA", dir).register();
            fail("second owner of a channel accepted");
        } catch (SchemaException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Own Channel engaged"));
        }
        try {
            // Registering the same instance again must throw ConfigException instead.
            owner.register();
            fail("registered twice");
        } catch (ConfigException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("already registered"));
        }

        // lost own files come back within a cycle; stop removes them
        req(dir, "auaA").delete();
        res(dir, "auaA").delete();
        // The owner should rewrite both missing files within 3 seconds.
        assertTrue(TestLayout.waitFor(res(dir, "auaA"), "xmlchannel", 3000) && req(dir, "auaA").exists());
        owner.stop();
        assertFalse(req(dir, "auaA").exists() || res(dir, "auaA").exists());
    }
}
