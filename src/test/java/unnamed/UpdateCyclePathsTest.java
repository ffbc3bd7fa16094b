package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The other paths of an update cycle (UpdateManager.resetForCheck/runUpdateCycle): with auto-download
 * or auto-install off the update is only announced; an unreachable server and a missing patch leave
 * the product as it was; a failed install is rolled back; a failed rollback leaves a "server-corrupted" message;
 * a failed manual install is reported; the restore, message and history files after a missing file or record.
 */
public class UpdateCyclePathsTest
{
    /**
     * The server folder lasts for the whole class, so the zips are built once and shared by every
     * test. Each test gets its own product folder from tmp.
     */
    @ClassRule public static TemporaryFolder serverDir = new TemporaryFolder();
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static Process server;
    private static int port;

    /**
     * The stand-in update server; OBM-1.0.0.3.zip holds data/x.txt, which cannot be copied where the product has a dangling link "data".
     * OBM-1.0.0.4.zip lies at the server's root.
     */
    @BeforeClass
    public static void startServer() throws Exception
    {
        TestLayout.zip(new File(serverDir.getRoot(), "obs/liveUpdate/OBM-1.0.0.3.zip"), "bin/hello.txt", "v1.0.0.3", "data/x.txt", "x");
        // This zip sits at the server root, not under obs/liveUpdate, so only an index url
        // stripped of its path can find it.
        TestLayout.zip(new File(serverDir.getRoot(), "OBM-1.0.0.4.zip"), "bin/hello.txt", "v1.0.0.4");
        port = TestLayout.freePort();
        File log = new File(serverDir.getRoot(), "server.log");
        // The server prints "serving" once it listens. Waiting up to 20000 ms for that line keeps
        // the tests from racing its start.
        server = TestLayout.stub(log, "stubs/UpdateFileServer.java", String.valueOf(port), serverDir.getRoot().getPath());
        assertTrue("server not started", TestLayout.waitFor(log, "serving", 20000));
    }

    @AfterClass
    public static void stopServer()
    {
        // The server never stops by itself, so it has to be killed.
        server.destroyForcibly();
    }

    /** A layout at 1.0.0.0 whose local index offers version; the server is reachable when reachable. */
    private TestLayout layout(String version, boolean reachable) throws Exception
    {
        return layout(new TestLayout(tmp.newFolder(), "1.0.0.0"), version, reachable);
    }

    private TestLayout layout(TestLayout l, String version, boolean reachable) throws Exception
    {
        // Only a reachable layout gets the server's port. Otherwise config.xml keeps the layout's
        // own port, which the tests expect to refuse connections ("Unable to connect").
        if (reachable) TestLayout.write(l.config, TestLayout.read(l.config).replace("port=\"" + l.port + "\"", "port=\"" + port + "\""));
        TestLayout.write(new File(l.home, "bin/hello.txt"), "v1.0.0.0");
        TestLayout.write(new File(l.work, "index.xml"), "<LiveUpdate><AutoUpdate product=\"OBM\" version=\"" + version
            + "\" compatible=\"1.0.0.0\"><patch os=\"*\" url=\"/obs/liveUpdate/OBM-" + version + ".zip\" include-users=\"*\"/></AutoUpdate></LiveUpdate>");
        return l;
    }

    private static UpdateManager manager(TestLayout l) throws Exception
    {
        UpdateConfig config = new UpdateConfig();
        config.load(l.config.getPath());
        config.loadVersion();
        UpdateManager m = new UpdateManager(config, Logger.getLogger("test"));
        m.loadHistory();
        // The index is read from work/index.xml, not fetched, so every test starts with an update
        // pending. A failing assertion here means the layout is wrong, not the path under test.
        m.parseIndexFile();
        m.checkForUpdate();
        assertTrue(m.isUpdatePending());
        return m;
    }

    private static void assertUnchanged(TestLayout l) throws Exception
    {
        assertEquals("1.0.0.0", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertEquals("v1.0.0.0", TestLayout.read(new File(l.home, "bin/hello.txt")));
        // A successor starting with 1.0.0 would mean a history record was written for an installed
        // update.
        assertFalse(TestLayout.read(new File(l.work, "history.xml")).contains("successor=\"1.0.0"));
        assertFalse(new File(l.work, "restore.xml").exists());
    }

    @Test
    public void autoDownloadOrInstallOffOnlyAnnounces() throws Exception
    {
        TestLayout noDownload = layout(new TestLayout(tmp.newFolder(), "1.0.0.0", "true", "false", "true"), "1.0.0.3", true);
        manager(noDownload).runUpdateCycle();
        assertUnchanged(noDownload);
        assertFalse(new File(noDownload.work, "cache/OBM-1.0.0.3.zip").exists());
        assertTrue(TestLayout.read(new File(noDownload.work, "auas-message.xml")).contains("<AutoUpdate product=\"OBM\" version=\"1.0.0.3\""));

        TestLayout noInstall = layout(new TestLayout(tmp.newFolder(), "1.0.0.0", "true", "true", "false"), "1.0.0.3", true);
        manager(noInstall).runUpdateCycle();
        assertUnchanged(noInstall);
        assertTrue(new File(noInstall.work, "1.0.0.3/upgrade/bin/hello.txt").exists());
        assertTrue(TestLayout.read(new File(noInstall.work, "auas-message.xml")).contains("<AutoUpdate product=\"OBM\" version=\"1.0.0.3\""));
    }

    @Test
    public void unreachableServerAndMissingPatchLeaveProductAsItWas() throws Exception
    {
        TestLayout down = layout("1.0.0.3", false);
        UpdateManager m = manager(down);
        try {
            // Fetching the index from the dead port throws. The cycle that follows does not throw:
            // the download stays required and nothing is changed.
            m.resetForCheck();
            fail("index fetched from an unreachable server");
        }
        catch (ClientException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Unable to connect"));
        }
        m.runUpdateCycle();
        assertTrue(m.isDownloadRequired());
        assertUnchanged(down);

        TestLayout missing = layout("1.0.0.2", true);
        m = manager(missing);
        m.runUpdateCycle();
        assertTrue(m.isDownloadRequired());
        assertUnchanged(missing);
        assertTrue(TestLayout.read(new File(missing.work, "auas-message.xml")).contains("<AutoUpdate product=\"OBM\" version=\"1.0.0.2\""));
    }

    @Test
    public void failedInstallIsRolledBack() throws Exception
    {
        TestLayout l = layout("1.0.0.3", true);
        java.nio.file.Files.createSymbolicLink(new File(l.home, "data").toPath(), new File(l.root, "nowhere").toPath());
        manager(l).runUpdateCycle();
        assertUnchanged(l);
        assertTrue(TestLayout.read(new File(l.work, "product-state.log")).contains("startup"));
    }

    @Test
    public void failedRollbackLeavesCorruptionMessage() throws Exception
    {
        TestLayout l = layout("1.0.0.3", true);
        java.nio.file.Files.createSymbolicLink(new File(l.home, "data").toPath(), new File(l.root, "nowhere").toPath());
        // The rollback build file is replaced with an Ant target that always fails. The cycle then
        // throws RollbackException, and the message file carries both "server-corrupted" and the
        // Ant failure text.
        TestLayout.write(new File(l.work, "builds/aua-core-rollback.xml"),
            "<project default=\"rollback\"><target name=\"rollback\"><fail message=\"backup unreadable\"/></target></project>");
        try {
            manager(l).runUpdateCycle();
            fail("failed rollback not reported");
        }
        catch (RollbackException expected) {
        }
        String message = TestLayout.read(new File(l.work, "auas-message.xml"));
        assertTrue(message, message.contains("server-corrupted") && message.contains("backup unreadable"));
    }

    @Test
    public void patchUrlWithoutSlashIsFetchedFromServerRoot() throws Exception
    {
        TestLayout l = layout("1.0.0.4", true);
        File index = new File(l.work, "index.xml");
        // The url becomes plain "OBM-1.0.0.4.zip". The install succeeds only if it is fetched from
        // the server root.
        TestLayout.write(index, TestLayout.read(index).replace("/obs/liveUpdate/", ""));
        manager(l).runUpdateCycle();
        assertEquals("1.0.0.4", TestLayout.read(new File(l.home, "version.txt")).trim());
        assertEquals("v1.0.0.4", TestLayout.read(new File(l.home, "bin/hello.txt")));
    }

    @Test
    public void failedManualInstallIsReported() throws Exception
    {
        // version.txt is ahead of a history that knows only 1.0.0.0: the install fails on the missing record
        TestLayout l = layout(new TestLayout(tmp.newFolder(), "1.0.0.1", "true", "true", "false"), "1.0.0.3", true);
        TestLayout.write(new File(l.work, "history.xml"), "<history><original><v1.0.0.0 compatible=\"\" release-date=\"\" "
            + "install-date=\"\" predecessor=\"\" successor=\"\"/></original></history>");
        UpdateManager m = manager(l);
        m.runUpdateCycle();
        // startInstall only starts the install thread. The failure shows up afterwards in the
        // status text, so the test polls until the thread ends.
        assertTrue(m.startInstall());
        while (m.isInstallThreadAlive()) Thread.sleep(50);
        assertFalse("failure not reported", m.getStatusText().isEmpty());
    }

    @Test
    public void workFilesAfterMissingFileOrRecord() throws Exception
    {
        File dir = tmp.newFolder();
        RestoreManager restore = new RestoreManager(dir);
        try {
            // Loading a restore file that does not exist throws, and hasRestoreFile stays false.
            restore.loadRestoreFile("restore.xml");
            fail("missing restore.xml loaded");
        }
        catch (Exception expected) {
        }
        assertFalse(restore.hasRestoreFile());
        VersionInfo step = new VersionInfo();
        step.setCurrentVersion("1.0.0.0");
        step.setTargetVersion("1.0.0.1");
        restore.setVersionSettings(step);
        // Save and load round trip: the target version comes back as 1.0.0.1.
        restore.saveRestoreFile();
        restore.loadRestoreFile();
        assertEquals("1.0.0.1", restore.getVersionSettings().getTargetVersion().toDottedString());
        restore.deleteRestoreFile();
        assertFalse(restore.hasRestoreFile());

        MessageFile message = new MessageFile(dir);
        try {
            message.load();
            fail("missing message file loaded");
        }
        catch (java.io.FileNotFoundException expected) {
        }
        // Deleting the message file reports true even when there was no file to delete.
        assertTrue(message.deleteMessageFile());
        message.setMessageSection(UpdateResults.updateSuccess("AUA_MESSAGE_MSG_UPDATE_SUCCESS_HEADING", "1.0.0.1"));
        message.save();
        assertTrue(TestLayout.read(new File(dir, "auas-message.xml")).contains("update-success"));

        // a history without its original record is not saved: the file on disk stays as it was
        File history = new File(dir, "history.xml");
        TestLayout.write(history, "<history/>");
        try {
            new VersionHistory(dir.getPath()).save(history.getPath());
            fail("history without its original record saved");
        }
        catch (InstallException expected) {
        }
        assertEquals("<history/>", TestLayout.read(history));
    }
}
