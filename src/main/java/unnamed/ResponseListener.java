package unnamed;

import java.util.EventListener;

/**
 * Listener notified with the requests collected from the protocol channel.
 */
public interface ResponseListener extends EventListener
{
  public void onResponse(ValueEvent e);
}
