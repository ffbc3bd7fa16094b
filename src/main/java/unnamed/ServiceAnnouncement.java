package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * An announcement from one owner to target ids. In XML, the element name is the owner id and the
 * other values are attributes.
 */
public class ServiceAnnouncement implements XmlSerializable {

    // Auto Increment Id
    static int idCounter = 0;

    // Object Attributes
    private String ownerId;                             // owner id (element name)
    private String serviceId;                           // service id
    private long timestamp = 0;                         // announcement timestamp
    private long interval = 0 ;
    private ArrayList targetIds;                        // target ids
    private String instanceId;
    private String description = "";                    // optional description
    private ProtocolElement protocolElement;            // packet container

    // Constructor
    public ServiceAnnouncement() {

        // Init Variables
        targetIds = new ArrayList();

        // Generate Timestamp
        timestamp = System.currentTimeMillis();

        // Generate Instance Id
        instanceId = String.valueOf(nextId()) ;

    }

    // Class Utilities
    public final static synchronized int nextId() {
        // Synchronized so that concurrent constructors get distinct ids. Post-increment, so the
        // first id is 0.
        return idCounter ++ ;
    }

    // Accessors
    public final String getOwnerId() {
        return this.ownerId ;
    }
    public final long getTimestamp() {
        return this.timestamp ;
    }
    public final ArrayList getTargetIds() {
        return this.targetIds ;
    }
    public final ProtocolElement getProtocolElement() {
        return this.protocolElement;
    }

    // Mutators
    public final void setOwnerId(String id) {
        this.ownerId = id ;
    }
    public final void setServiceId(String id) {
        this.serviceId = id ;
    }
    public final void setTimestamp(long time) {
        this.timestamp = time ;
    }
    public final void setInterval(long interval){
        this.interval = interval ;
    }
    public final void setProtocolElement(ProtocolElement element) {
        this.protocolElement = element ;
    }

    // Utilities
    public final void addTargetId(String id) {
        // Duplicates are kept. An id of "*" makes isTargeted match every id except the owner's
        // own.
        this.targetIds.add(id) ;
    }

    // NOTE: (readonly property) id and timestamp will not be checked for packet matching
    public final boolean isTargeted(String targetId) {

        // Weed Out Exceptions
        if (targetId.equals(this.ownerId))
            return false ;

        // Check for Global Target Id
        if (this.targetIds.contains("*"))
            return true ;

        // Check for Target Existence
        return this.targetIds.contains(targetId) ;

    }

    /**
     * <p><b>Loading Service Announcements</b>
     * Service id, packet timestamp and target id are set as attributes of an XML node,
     * the root note in turn serves as the packet container</p>
     * @param element a generic JDOM element
     */
    public final synchronized void load(Element element) throws StateException {

        // Fetch RootNode Attributes
        this.ownerId = element.getName();

        // Get Service Id
        this.serviceId = element.getAttributeValue("service-id");
        // Fields are assigned as they are read, so a failure later on leaves the earlier fields
        // already replaced. A missing or empty service-id both fail.
        if (this.serviceId == null)
            throw new StateException("<service-id> not set");
        if (this.serviceId.equals(""))
            throw new StateException("<service-id> not set");

        // Get Timestamp
        String time = element.getAttributeValue("timestamp");
        if (time == null)
            throw new StateException("<timestamp> not set");
        if (time.equals(""))
            throw new StateException("<timestamp> not set");
        // A non-numeric timestamp gets the same "not set" message as a missing one.
        try{
            this.timestamp = Long.parseLong(time);
        }catch(NumberFormatException ex){
            throw new StateException("<timestamp> not set");
        }

        // Get Interval
        String intervalStr = element.getAttributeValue("interval");
        // There is no separate empty check for interval: "" fails in parseLong with the same
        // message.
        if (intervalStr == null)
            throw new StateException("<interval> not set");
        try{
            this.interval = Long.parseLong(intervalStr);
        }catch(NumberFormatException ex){
            throw new StateException("<interval> not set");
        }

        // Get Target Ids
        String targetIdStr = element.getAttributeValue("target-id");
        // Without a target-id attribute the list ends up empty.
        if (targetIdStr == null)
            targetIdStr = "" ;

        // Fill In Target Id Array
        this.targetIds = new ArrayList();
        // StringTokenizer skips empty tokens, so "a,,b" gives [a, b]. Spaces stay part of the ids.
        StringTokenizer tokenizer = new StringTokenizer(targetIdStr, ",");
        while (tokenizer.hasMoreTokens()) {
            String id = tokenizer.nextToken();
            this.targetIds.add(id);
        }

        // Get Description
        this.description = element.getAttributeValue("description");
        if (description == null)
            description = "";

        // Import Packet Data
        Element packetElement = element.getChild("xce");
        // Only a child named xce is read. Without one, the previous protocolElement is kept.
        if (packetElement != null) {
            String packetId = packetElement.getName();
            this.protocolElement = new ProtocolElement(packetId);
            this.protocolElement.load(packetElement);
        }
    }

    /**
     * <p>Exporting Service Announcement</p>
     * @return a generic JDOM element object
     */
    public final synchronized Element toElement() {

        // Init Root Element
        Element rootElement = new Element(this.ownerId) ;

        // Convert Array to String
        String targetIdStr = "";
        // An empty list is written as "*", so after a round trip through load() it targets
        // everyone.
        if (this.targetIds.size() == 0)
            targetIdStr = "*";
        else {
            for (int i = 0; i < this.targetIds.size(); i++) {
                String id = (String) this.targetIds.get(i);
                targetIdStr += id + ",";
            }
            // Drops the trailing comma: [a, b] builds "a,b," and keeps "a,b".
            targetIdStr = targetIdStr.substring(0, targetIdStr.lastIndexOf(",")) ;
        }

        // Convert Packet Data
        if (this.protocolElement != null) {
            rootElement.addContent(this.protocolElement.toElement());
        }

        // Set Node Attributes
        rootElement.setAttribute("service-id", this.serviceId) ;
        rootElement.setAttribute("timestamp", String.valueOf(this.timestamp)) ;
        rootElement.setAttribute("target-id", targetIdStr) ;
        rootElement.setAttribute("interval", String.valueOf(this.interval)) ;
        // An empty description is left out; load() turns a missing one back into "".
        if (this.description.equals("") == false)
            rootElement.setAttribute("description", this.description) ;

        // Return Updated Element
        return rootElement ;

    }

    /**
     * Text form for logging. Unlike toElement, an empty target list shows as "" here, and the
     * interval is not printed.
     */
    public final String toString(){

        String idStr1 = "";

        for(Iterator itr = this.targetIds.iterator();itr.hasNext();)
            idStr1 += (String)itr.next() + ",";

        int index1 = idStr1.lastIndexOf(",");
        if(index1 != -1)
            idStr1 = idStr1.substring(0,index1);
        else
            idStr1 = "";

        String seq = "";
        seq += "OwnerID: " + this.ownerId + " " ;
        seq += "ServiceID: " + this.serviceId + " " ;
        seq += "Timestamp: " + String.valueOf(this.timestamp) + " " ;
        seq += "TargetID: " + idStr1 + " " ;
        if (this.description.equals("") == false)
            seq += "Description: " + this.description + " " ;
        seq += "ProtocolElement: " + String.valueOf(this.protocolElement);

        return seq;

    }

}
