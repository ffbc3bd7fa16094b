/*
 * Holds a Vector with initial capacity five, created on construction.
 */
package unnamed;

import java.util.Vector;

public class MessageQueue {
	private Vector queue; 

	public MessageQueue() {
		this.queue = new Vector(5);
	}
}
