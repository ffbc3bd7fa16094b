package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The response collector is used to collect the responses that have not been
 * sent yet.
 */
public class ResponseCollector
{

	/**
	 * Response source
	 */
	private ProtocolMedia source;

	/**
	 * Container for sent responses
	 */
	private HashMap sentMap;

	/**
	 * Collected responses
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
	 *            Source from where to obtain response data
	 * @param m
	 *            Map for sent or ignored response data
	 * @param c
	 *            Stop flag checked before collecting
	 */
	public ResponseCollector(ProtocolMedia s, HashMap m, StopFlag c)
	{
		source = s;
		sentMap = m;
		stopFlag = c;
	}

	/**
	 * Obtain collected responses
	 *
	 * @return Collected responses
	 */
	public final ArrayList getCollected()
	{
		return collected;
	}

	/**
	 * Collect response data
	 */
	public final void collect()
	{
		try
		{
			// Stop is checked before and after gathering; either way, collected keeps what the
			// last gather built.
			if (stopFlag.isStopped())
			{
				return;
			}
			gather();
			if (stopFlag.isStopped())
			{
				return;
			}
		}
		catch (Exception exception)
		{
			// Any exception counts as a busy channel. collected then holds only the responses
			// gathered before the failure.
			System.out.println("Channel is engaged when collecting Response, skip this time");
			return;
		}

		return;
	}

	/**
	 * Collect response data
	 */
	private final void gather()
	{
		// A fresh list on each run, so a list returned earlier by getCollected is not changed.
		collected = new ArrayList();

		ArrayList notifications = source.collectResponses();
		for (Iterator iter = notifications.iterator(); iter.hasNext();)
		{
			ServiceResponse response = (ServiceResponse) iter.next();
			if (isNotSent(response))
			{
				collected.add(response);
			}
		}
	}

	/**
	 * Check whether the response is sent or not
	 *
	 * @param response
	 *            The response to check
	 * @return If the response is not sent, return true, otherwise, return false
	 */
	private final boolean isNotSent(ServiceResponse response)
	{
		String ownerId = response.getOwnerId();
		if (!sentMap.containsKey(ownerId))
		{
			return true;
		}
		else
		{
			// Same layout as for requests: owner id to timestamp text. A null entry is removed
			// from the shared map and the response counts as unsent.
			HashMap map = (HashMap) sentMap.get(ownerId);
			if (map == null)
			{
				sentMap.remove(ownerId);
				return true;
			}
			else
			{
				String timestamp = String.valueOf(response.getTimestamp());
				return !(map.containsKey(timestamp));
			}
		}
	}
}
