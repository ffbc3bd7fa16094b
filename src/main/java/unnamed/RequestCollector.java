package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The request collector is used to collect the requests that have not been
 * sent yet.
 */
public class RequestCollector
{

	/**
	 * Request source
	 */
	private ProtocolMedia source;

	/**
	 * Container for sent requests
	 */
	private HashMap sentMap;

	/**
	 * Collected request
	 */
	private ArrayList collected = new ArrayList();

	/**
	 * Stop flag checked before collecting
	 */
	private StopFlag stopFlag;

	/**
	 * Constructor
	 *
	 * @param s
	 *            Source from where to obtain request data
	 * @param m
	 *            Map for sent or ignored request data
	 * @param c
	 *            Stop flag checked before collecting
	 */
	public RequestCollector(ProtocolMedia s, HashMap m, StopFlag c)
	{
		source = s;
		sentMap = m;
		stopFlag = c;
	}

	/**
	 * Obtain collected requests
	 *
	 * @return Collected requests
	 */
	public final ArrayList getCollected()
	{
		return collected;
	}

	/**
	 * Collect request data
	 */
	public final void collect()
	{
		try
		{
			// Stop is checked once, before gathering; a stop during gathering does not cut it
			// short.
			if (stopFlag.isStopped())
			{
				return;
			}
			gather();
		}
		catch (Exception exception)
		{
			// Any exception counts as a busy channel. gather replaces collected first, so after a
			// failure it holds only what was gathered before it.
			System.out.println("Channel is engaged when collecting request, skip this time");
			return;
		}
	}

	/**
	 * Collect request data
	 */
	private final void gather()
	{
		// A fresh list on each run, so a list returned earlier by getCollected is not changed.
		collected = new ArrayList();

		ArrayList requests = source.collectRequests();
		if (!requests.isEmpty())
		{
			for (Iterator iter = requests.iterator(); iter.hasNext();)
			{
				ServiceAnnouncement request = (ServiceAnnouncement) iter.next();
				if (isNotSent(request))
				{
					collected.add(request);
				}
			}
		}
	}

	/**
	 * Check whether the request is sent or not
	 *
	 * @param request
	 *            The request to check
	 * @return If the request is not sent, return true, otherwise, return false
	 */
	private final boolean isNotSent(ServiceAnnouncement request)
	{
		String ownerId = request.getOwnerId();
		if (!sentMap.containsKey(ownerId))
		{
			return true;
		}
		else
		{
			// sentMap maps owner id to a map keyed by timestamp text; timestamp 1700 looks up
			// "1700". A null entry is removed from the shared map and the request counts as
			// unsent.
			HashMap map = (HashMap) sentMap.get(ownerId);
			if (map == null)
			{
				sentMap.remove(ownerId);
				return true;
			}
			else
			{
				String timestamp = String.valueOf(request.getTimestamp());
				return !(map.containsKey(timestamp));
			}
		}
	}
}
