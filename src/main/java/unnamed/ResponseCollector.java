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
	 * Channel used to collect responses
	 */
	private StopFlag channel;

	/**
	 * Constructor
	 *
	 * @param s
	 *            Source from where to obtain response data
	 * @param m
	 *            Map for sent or ignored response data
	 * @param c
	 *            Channel used to collect responses
	 */
	public ResponseCollector(ProtocolMedia s, HashMap m, StopFlag c)
	{
		source = s;
		sentMap = m;
		channel = c;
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
			if (channel.isStopped())
			{
				return;
			}
			gather();
			if (channel.isStopped())
			{
				return;
			}
		}
		catch (Exception exception)
		{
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
