package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base for services that register themselves and create local entries for announced services.
 * Subclasses supply the entry creation.
 */
public abstract class AbstractRegisteredService extends Session implements ResponseListener {
  /**
   * Set only after connect, addListener and start have all returned, so a failed attempt leaves it
   * false and register can be called again.
   */
  private boolean registered;

  public AbstractRegisteredService(String name, String uri, File dataPath) {
    super(name, uri, dataPath);

    registered = false;
  }

  /**
   * Perform the registering, include checking for duplication and exception handling
   */
  public final void register() {
    try {
      // Built before the check because it is only thrown when a second call finds the service
      // already registered.
      String msg = new StringBuffer().append("Service ").append(url).append(" is already registered").toString();

      if (registered) {
        throw new ConfigException(msg);
      }

      try {
        // If connect, addListener or start throws FailureDefault, it becomes a SchemaException
        // carrying its message and the registered flag is not set.
        connect();

        addListener(this);
        start();

        registered = true;
      } catch (FailureDefault ex) {
        msg = new StringBuffer().append("Exception raised when registering ").append(url).append(", reason: ").append(ex.getMessage()).toString();
        throw new SchemaException(msg);
      }
    } catch (Throwable t) {
      // Any Throwable leaves unchanged and unwrapped, checked or not, though register declares no
      // throws clause.
      throw rethrow(t);
    }
  }

  /**
   * Creates and records a local entry for every announced service other than this one.
   */
  public final void onResponse(ValueEvent event) {
    // The event value must be an ArrayList of ServiceAnnouncement; any other type fails with
    // ClassCastException.
    ArrayList svcArrayList = (ArrayList) event.getValue();
    Iterator it = svcArrayList.iterator();

    // An empty announcement list records nothing.
    if (svcArrayList.size() == 0) {
      return;
    }

    while(it.hasNext()) {
      ServiceAnnouncement svcAnnm = (ServiceAnnouncement) it.next();
      String svcId = svcAnnm.getOwnerId();

      // Announcements whose owner id equals this service's label are its own and get no local
      // entry.
      if (svcId.equals(label)) {
        continue;
      }

      ProtocolElement remotePe = svcAnnm.getProtocolElement();

      try {
        ProtocolElement localPe = createEntryService(dataDir, svcId, remotePe);

        addRecord(svcAnnm.getOwnerId(), svcAnnm.getTimestamp(), localPe);
      } catch (RuntimeException ex) {
        System.out.println(ex.getMessage());
      }
    }
  }

  /**
   * Posts an announcement of the given element to the dispatcher.
   *
   * @return {@code ServiceResponse}
   */
  protected final ServiceResponse registerEntry(String dispatcherLabel, ProtocolElement newlyCreatedPe) {
    ServiceAnnouncement svcRegist = new ServiceAnnouncement();
    svcRegist.setProtocolElement(newlyCreatedPe);

    return request(svcRegist, dispatcherLabel);
  }

  /**
   * Create a new service record and release it.
   */
  protected final void addRecord(String targetId, long timestamp, ProtocolElement pe) {
    ServiceResponse svcRes = new ServiceResponse();
    svcRes.setTimestamp(timestamp);
    svcRes.setTargetId(targetId);
    svcRes.setProtocolElement(pe);

    super.release(svcRes);
  }

  /**
   * Create a new local entry for an announced service.
   *
   * @return newly created {@code ProtocolElement}
   */
  protected abstract ProtocolElement createEntryService(File dataPath, String svcId, ProtocolElement remotePe) throws AppException;

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
