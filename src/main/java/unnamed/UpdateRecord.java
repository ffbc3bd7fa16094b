/*
 * Holds one update entry: a timestamp, a label, an enabled flag and a list of items that grows
 * through addItem.
 */
package unnamed;

import java.util.ArrayList;

public class UpdateRecord {
    /* Time stamp for the entry */ 
    private long timestamp;
    
    /* Descriptive label */
    private String label;
    
    /* Enabled state of update record */
    private boolean enabled;
 
    
    private ArrayList items;
    
    public UpdateRecord() {
        this(System.currentTimeMillis(), "", false, new ArrayList());
    }
    
    public UpdateRecord(long timestamp, String label, boolean enabled, ArrayList items) 
    {
        this.timestamp = timestamp;
        this.label = label;
        this.enabled = enabled;
        // The list is stored by reference, so addItem also changes the caller's list. A null list
        // makes addItem throw NullPointerException.
        this.items = items;
    }
    
    /**
     * @param timestamp
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @param label
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param enabled
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public final void addItem (Object item) {
        items.add(item);
    }

}
