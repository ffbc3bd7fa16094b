package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A product, its agent folder and work folder laid out in a temporary folder as the README shows:
 * ROOT/product (home-dir, version.txt), ROOT/product/update (work-dir, builds from dist/builds),
 * ROOT/aua (config.xml, logger.properties; the agent's current directory).
 */
public class TestLayout
{
    public final File root, home, work, agentDir, config;
    public final int port;

    public TestLayout(File root, String version) throws IOException
    {
        // All three auto flags default to true.
        this(root, version, "true", "true", "true");
    }

    public TestLayout(File root, String version, String updateAuto, String downloadAuto, String installAuto) throws IOException
    {
        this.root = root;
        home = new File(root, "product");
        // work is inside home, matching work-dir path="update", which is relative to home-dir.
        work = new File(home, "update");
        agentDir = new File(root, "aua");
        config = new File(agentDir, "config.xml");
        // The probing socket is closed on return, so the port is only known to have been free at
        // that moment.
        port = freePort();
        new File(work, "builds").mkdirs();
        agentDir.mkdirs();
        write(new File(home, "version.txt"), version);
        // dist/builds is resolved against the working directory. If it is missing, listFiles gives
        // null and the loop throws.
        for (File f : new File("dist/builds").listFiles())
            Files.copy(f.toPath(), new File(work, "builds/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // This copy does not replace an existing file, so each layout needs a fresh root.
        Files.copy(new File("dist/logger.properties").toPath(), new File(agentDir, "logger.properties").toPath());
        // The agent checks every 1 minute, and its install window is daily at 03:00.
        write(config, "<auotupdate><product><name>OBM</name></product><agent>"
            + "<home-dir path=\"" + home.getAbsolutePath() + "\"/><work-dir path=\"update\"/>"
            + "<update interval=\"1\" auto=\"" + updateAuto + "\" show-gui=\"false\"/>"
            + "<download filepath=\"obs/liveUpdate\" filename=\"index.xml\" auto=\"" + downloadAuto + "\"/>"
            + "<install date=\"day\" time=\"03:00\" auto=\"" + installAuto + "\"/></agent>"
            + "<network><server protocol=\"http\" host=\"localhost\" port=\"" + port + "\"/></network></auotupdate>");
    }

    /** Starts one of the programs (auas, auac, auaspawn) with CONFIG and args, in the agent folder. */
    public Process start(String program, File log, String... args) throws IOException
    {
        // The child runs the same Java and classpath. user.home is set to root, so anything the
        // program resolves against the home folder stays inside the temporary folder.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Duser.home=" + root.getAbsolutePath(),
            "unnamed." + program, config.getAbsolutePath()));
        cmd.addAll(Arrays.asList(args));
        // Output is appended, so starts sharing one log accumulate; stderr is merged into it.
        return new ProcessBuilder(cmd).directory(agentDir).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
    }

    /** Runs a program to its end (60 s at most); fails unless it exits 0; returns the log. */
    public String run(String program, File log, String... args) throws Exception
    {
        Process p = start(program, log, args);
        boolean ended = p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS);
        // A process that is still running is killed before the assertion fails, so it is not left
        // behind.
        if (!ended) p.destroyForcibly();
        org.junit.Assert.assertTrue(program + " did not end: " + read(log), ended);
        org.junit.Assert.assertEquals(read(log), 0, p.exitValue());
        return read(log);
    }

    /** Ends the processes and those they spawned in turn (any whose command line names the folder). */
    public static void destroyAll(List<Process> processes, File folder)
    {
        for (Process p : processes) p.destroyForcibly();
        String root = folder.getAbsolutePath();
        // This matches any process whose command line holds the folder's path, children included.
        // A process with no readable command line is never matched.
        ProcessHandle.allProcesses().filter(h -> h.info().commandLine().orElse("").contains(root))
            .forEach(ProcessHandle::destroyForcibly);
    }

    /** Waits up to ms for the file to hold text; returns whether it does. */
    public static boolean waitFor(File file, String text, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        do {
            // A missing file reads as "", so waiting may begin before the file exists.
            if (read(file).contains(text)) return true;
            Thread.sleep(200);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    public static String read(File file) throws IOException
    {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static void write(File file, String text) throws IOException
    {
        // Missing parent folders are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs a stand-in from stubs/ (java stubs/NAME.java args...) as a separate JVM in the project folder. */
    public static Process stub(File log, String... args) throws IOException
    {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // No working directory is set, so the stub inherits the test's own.
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
    }

    /** Writes a zip holding the given entries, given as name, content, name, content ... */
    public static void zip(File file, String... entries) throws IOException
    {
        file.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            // Entries come in pairs; an odd count throws on the last name.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }
}
