package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The pair of xmlchannel files of one participant: req-OWNER.PROTOCOL.xml holds
 * its outgoing requests (ServiceAnnouncement), res-OWNER.PROTOCOL.xml its
 * outgoing replies (ServiceResponse).
 */
public class ChannelFiles {

    private File requestFile;
    private File responseFile;
    private long timeout;
    private long interval;
    private ArrayList requests = new ArrayList();
    private ArrayList responses = new ArrayList();
    private boolean requestsChanged = false;
    private boolean responsesChanged = false;

    public ChannelFiles(String owner, String protocol, File dir, long timeout, long interval) {
        // For owner "a" and protocol "p" this gives req-a.p.xml and res-a.p.xml in dir.
        this.requestFile = new File(dir, "req-" + owner + "." + protocol + ".xml");
        this.responseFile = new File(dir, "res-" + owner + "." + protocol + ".xml");
        this.timeout = timeout;
        this.interval = interval;
    }

    public final synchronized File getRequestFile() { return requestFile; }
    public final synchronized File getResponseFile() { return responseFile; }

    /**
     * Takes the channel as own: fails while another live participant keeps it touched.
     */
    public final synchronized void create() throws ProtocolChannelException, IOException {
        // Only the request file is checked. With timeout 30000 and interval 5000, a file touched
        // within 2*(30000+2*5000) = 80000 ms counts as engaged. A future modification time counts
        // as engaged too.
        if (requestFile.exists()
                && System.currentTimeMillis() < requestFile.lastModified() + 2 * (timeout + 2 * interval)) {
            throw new ProtocolChannelException("Own Channel engaged: " + requestFile.getAbsolutePath());
        }
        requests = new ArrayList();
        responses = new ArrayList();
        // Forcing both flags makes both files be rewritten, which also refreshes their
        // modification time.
        requestsChanged = true;
        responsesChanged = true;
        saveRequests();
        saveResponses();
    }

    public final synchronized void destroy() {
        // The results of delete are ignored, and the changed flags keep their values.
        requestFile.delete();
        responseFile.delete();
        requests = new ArrayList();
        responses = new ArrayList();
    }

    private XmlChannelConfig load(File file) throws ProtocolChannelException {
        XmlChannelConfig config = new XmlChannelConfig(interval);
        try {
            config.load(file.getPath());
        } catch (FileNotFoundException e) {
            throw new ProtocolChannelException(e.getMessage());
        } catch (RuntimeException e) {
            throw new ProtocolChannelException(file.getName() + ": " + e);
        }
        return config;
    }

    public final synchronized void loadRequests() throws ProtocolChannelException {
        // Replaces the in-memory list outright, discarding unsaved additions, and leaves
        // requestsChanged as it was. loadResponses behaves the same.
        requests = load(requestFile).getRequests();
    }

    public final synchronized void loadResponses() throws ProtocolChannelException {
        responses = load(responseFile).getResponses();
    }

    public final synchronized void saveRequests() throws IOException {
        // Writes only when something changed or the file is gone.
        if (requestsChanged || !requestFile.exists()) {
            XmlChannelConfig config = new XmlChannelConfig(interval);
            config.setRequests(requests);
            config.save(requestFile.getPath());
            requestsChanged = false;
        }
    }

    public final synchronized void saveResponses() throws IOException {
        if (responsesChanged || !responseFile.exists()) {
            XmlChannelConfig config = new XmlChannelConfig(interval);
            config.setResponses(responses);
            config.save(responseFile.getPath());
            responsesChanged = false;
        }
    }

    public final synchronized void addRequest(ServiceAnnouncement request) {
        requests.add(request);
        requestsChanged = true;
    }

    public final synchronized void addResponse(ServiceResponse response) {
        responses.add(response);
        responsesChanged = true;
    }

    /**
     * Returns a new list whose elements are shared with the channel.
     */
    public final synchronized ArrayList findRequests(String me) {
        ArrayList found = new ArrayList();
        for (Iterator it = requests.iterator(); it.hasNext(); ) {
            ServiceAnnouncement r = (ServiceAnnouncement) it.next();
            if (r.isTargeted(me)) found.add(r);
        }
        return found;
    }

    public final synchronized ArrayList findResponses(String me) {
        ArrayList found = new ArrayList();
        for (Iterator it = responses.iterator(); it.hasNext(); ) {
            ServiceResponse r = (ServiceResponse) it.next();
            // Matches on the response's target id. me must not be null.
            if (me.equals(r.getRoomId())) found.add(r);
        }
        return found;
    }

    /**
     * Removes only the first match. If none matches, InstallException is thrown.
     */
    public final synchronized void removeRequest(long timestamp) throws InstallException {
        for (Iterator it = requests.iterator(); it.hasNext(); ) {
            if (((ServiceAnnouncement) it.next()).getTimestamp() == timestamp) {
                it.remove();
                requestsChanged = true;
                return;
            }
        }
        throw new InstallException("request " + timestamp);
    }

    public final synchronized void removeResponse(String roomId, long callId) throws InstallException {
        for (Iterator it = responses.iterator(); it.hasNext(); ) {
            ServiceResponse r = (ServiceResponse) it.next();
            if (r.getCallId() == callId && roomId.equals(r.getRoomId())) {
                it.remove();
                responsesChanged = true;
                return;
            }
        }
        throw new InstallException("response " + roomId + " " + callId);
    }

    /** Text between prefix and ".xml" ("req-ID.xml" gives ID), or null. */
    public static String extractId(String prefix, String name) {
        // With prefix "req-", "req-a.p.xml" gives "a.p". At least one character must lie between
        // the prefix and ".xml".
        if (name == null || !name.startsWith(prefix) || !name.endsWith(".xml")
                || name.length() <= prefix.length() + 4) return null;
        return name.substring(prefix.length(), name.length() - 4);
    }

    /** Part of the id before its last '.', or null. */
    public static String extractType(String id) {
        // "a.b.c" gives "a.b". A leading dot, as in ".p", gives null.
        if (id == null || id.lastIndexOf('.') <= 0) return null;
        return id.substring(0, id.lastIndexOf('.'));
    }

    /** Part of the id after its last '.', or null. */
    public static String extractLastPart(String id) {
        // "a.p" gives "p". No dot, or a trailing dot, gives null.
        if (id == null || id.lastIndexOf('.') < 0 || id.lastIndexOf('.') == id.length() - 1) return null;
        return id.substring(id.lastIndexOf('.') + 1);
    }
}
