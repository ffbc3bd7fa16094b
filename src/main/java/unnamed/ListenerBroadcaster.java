/*
 * Wraps a list in one ValueEvent and passes that same event to each ResponseListener in the array
 * from getListeners().toArray().
 */
package unnamed;

public class ListenerBroadcaster extends ListenerSupport {

	public final void notifyListeners(java.util.ArrayList rlist) {
		// now put received content into ValueEvent Object
		ValueEvent e = new ValueEvent(this, rlist);
		Object[] olist = this.getListeners().toArray();

		for (int i=0; olist != null && i<olist.length; i++) {
			ResponseListener listener = (ResponseListener) olist[i];
			listener.onResponse(e);
		}
	}
}
