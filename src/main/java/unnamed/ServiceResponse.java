package unnamed;

import org.jdom.Element;

/**
 * A reply to a ServiceAnnouncement, written to the responder's res- channel file.
 * The owner is the responder, the target the requester, and the timestamp the
 * timestamp of the request it answers (the call id).
 */
public class ServiceResponse {

    private String ownerId;                             // responder id
    private String serviceId;                           // service (protocol) id
    private String targetId;                            // requester id
    /**
     * 0 until it is set or loaded.
     */
    private long timestamp = 0;                         // call id
    private ProtocolElement protocolElement;            // packet container

    public ServiceResponse() {
    }

    // Accessors
    public final String getOwnerId() {
        return this.ownerId;
    }
    public final String getServiceId() {
        return this.serviceId;
    }
    public final long getTimestamp() {
        return this.timestamp;
    }
    /**
     * The call id is the timestamp of the request being answered.
     */
    public final long getCallId() {
        return getTimestamp();
    }
    /**
     * Returns the target (requester) id. ChannelFiles.findResponses and removeResponse match on
     * it.
     */
    public final String getRoomId() {
        return this.targetId;
    }
    public final ProtocolElement getProtocolElement() {
        return this.protocolElement;
    }

    // Mutators
    public final void setOwnerId(String id) {
        this.ownerId = id;
    }
    public final void setServiceId(String id) {
        this.serviceId = id;
    }
    public final void setTargetId(String id) {
        this.targetId = id;
    }
    public final void setTimestamp(long time) {
        this.timestamp = time;
    }
    public final void setProtocolElement(ProtocolElement element) {
        this.protocolElement = element;
    }

    /**
     * A missing or empty attribute throws the unchecked StateException, not InstallException.
     */
    private static String required(Element element, String name) {
        String value = element.getAttributeValue(name);
        if (value == null || value.equals(""))
            throw new StateException("<" + name + "> not set");
        return value;
    }

    /**
     * Fields are replaced one at a time, so a failure partway leaves the earlier fields already
     * overwritten.
     */
    public final synchronized void load(Element element) throws InstallException {
        this.ownerId = required(element, "owner-id");
        this.serviceId = required(element, "service-id");
        this.targetId = required(element, "target-id");
        // A timestamp that is not a number throws NumberFormatException.
        this.timestamp = Long.parseLong(required(element, "timestamp"));

        // The packet must be the child <xce>, and the ProtocolElement is named after it.
        Element packetElement = element.getChild("xce");
        if (packetElement == null)
            throw new InstallException("<xce>");
        this.protocolElement = new ProtocolElement(packetElement.getName());
        this.protocolElement.load(packetElement);
    }

    public final synchronized Element toElement() {
        Element rootElement = new Element("service-response");
        rootElement.setAttribute("owner-id", this.ownerId);
        rootElement.setAttribute("service-id", this.serviceId);
        rootElement.setAttribute("target-id", this.targetId);
        rootElement.setAttribute("timestamp", String.valueOf(this.timestamp));
        // toElement omits the packet when it is null, although load requires <xce>.
        if (this.protocolElement != null)
            rootElement.addContent(this.protocolElement.toElement());
        return rootElement;
    }

    public final String toString() {
        return "OwnerID: " + this.ownerId + " ServiceID: " + this.serviceId + " TargetID: " + this.targetId
            + " Timestamp: " + String.valueOf(this.timestamp) + " ProtocolElement: " + String.valueOf(this.protocolElement);
    }
}
