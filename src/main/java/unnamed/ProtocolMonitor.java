/*
 * Runs a background thread that repeatedly polls a ProtocolMedia channel for service announcements
 * and responses from other owners, caches them by owner and, every fifth cycle, expires entries
 * older than the retention period. Other threads publish their own announcements and responses
 * through storeRequest and storeResponse, which index them by target or room id and append them to
 * the channel; run saves both lists to the channel on each cycle. The nested maps are shared
 * between callers and the loop, so storing, lookup, incoming processing and expiry are
 * synchronized on the monitor. Fresh requests from each poll are handed to registered
 * ResponseListeners. stopMonitor sets the shared stop flag and interrupts the thread, after which
 * run closes the channel.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class ProtocolMonitor extends Thread
{
    /**
     * Owner id stamped on outgoing entries; incoming requests carrying this owner id are skipped
     * as our own.
     */
    private String		_owner;
    private String		_channel;
    /**
     * Age limit in milliseconds, compared against entry keys during expiry and against timestamps
     * when filtering incoming requests.
     */
    private long		_retention;
    /**
     * Sleep time in milliseconds between loop cycles, and the upper bound of the random back-off.
     */
    private long		_interval;
    private long		_expiry;
    private Random		_random;
    private File		_dataDir;

    private ProtocolMedia	_media;
    /**
     * Owner id to a map from timestamp string to announcement, filled by cacheRequest.
     */
    private HashMap		_requests;
    /**
     * Owner id to a map from call id string to response, filled by cacheResponse and read by
     * findResponse.
     */
    private HashMap		_responses;
    /**
     * Target id to a map from timestamp string to our own stored announcement; one announcement
     * appears under each of its targets.
     */
    private HashMap		_iRequests;
    /**
     * Room id to a map from call id string to our own stored response.
     */
    private HashMap		_iResponses;
    /**
     * Requests from the latest poll; null until the first processIncoming, which run calls before
     * flushPending.
     */
    private ArrayList		_requestList;
    private ArrayList		_responseList;
    /**
     * Expiry work lists; they exist only while expireEntries runs and are null otherwise.
     */
    private ArrayList		_expiredRequests;
    private ArrayList		_expiredResponses;
    private ArrayList		_expiredIRequests;
    private ArrayList		_expiredIResponses;
    private ListenerBroadcaster _broadcaster;
    private StopFlag		_stopper;

    public ProtocolMonitor
	(String owner, String channel, File dataDir,
	 long retention, long interval, StopFlag stopper)
	throws IOException, ProtocolChannelException
    {
	this._owner	= owner;
	this._channel	= channel;
	this._retention	= retention;
	this._interval	= interval;
	// Retention plus two poll intervals, e.g. 60000 + 2 × 5000 = 70000 ms.
	this._expiry	= retention + 2 * interval;
	this._stopper	= stopper;
	this._dataDir	= dataDir;
	this._media	= new ProtocolMedia
	    (owner, channel, this._dataDir, retention, interval);
	// Seeded from the clock; only backOff draws from it.
	this._random	= new Random(System.currentTimeMillis());

	this._requests	= new HashMap();
	this._iRequests	= new HashMap();
	this._responses	= new HashMap();
	this._iResponses= new HashMap();

	this._broadcaster = new ListenerBroadcaster();

	// Stored requests and responses are loaded into the channel before the thread starts polling.
	this._media.getChannel().loadRequests();
	this._media.getChannel().loadResponses();

	// The thread name carries the channel, e.g. channel abc gives [ProtocolMonitor][abc].
	this.setName("[ProtocolMonitor][" + channel + "]");
    }

    public final void stopMonitor()
    {
	// The flag is set before interrupting so that the InterruptedException handler in run sees it
	// and leaves the loop instead of continuing.
	this._stopper.stop();
	interrupt();
    }

    public final void closeChannel()
    {
	this._media.closeChannel();
    }

    public final void addListener(ResponseListener r)
    {
	this._broadcaster.addListener(r);
    }

    /**
     * Stamps the announcement with this owner and channel and sets its interval to the retention
     * period. It then indexes it under each target id in _iRequests and appends it to the channel;
     * it is not added to _requests.
     */
    public final synchronized void storeRequest(ServiceAnnouncement request)
    {
	request.setOwnerId(_owner);
	request.setServiceId(_channel);
	request.setInterval(_retention);
	indexRequest(request);
	this._media.getChannel().addRequest(request);
    }

    /**
     * Same steps as storeRequest for a response, indexed in _iResponses under its room id.
     */
    public final synchronized void storeResponse(ServiceResponse response)
    {
	response.setOwnerId(_owner);
	response.setServiceId(_channel);
	indexResponse(response);
	this._media.getChannel().addResponse(response);
    }

    /**
     * Looks up by owner id, then by call id as a string, e.g. callid 42 uses key "42". Returns
     * null if either level is missing, including when the owner key maps to null.
     */
    public final synchronized ServiceResponse findResponse(String sid, long callid)
    {
	if (_responses.containsKey(sid))
	{
	    String key = String.valueOf(callid);
	    HashMap map = (HashMap)_responses.get(sid);

	    if (map == null) return null;
	    else return (ServiceResponse)map.get(key);
	}
	else return null;
    }

    /**
     * Notifies listeners with the filtered request list from the last processIncoming, skipping
     * the call when nothing arrived; it must not run before processIncoming has set _requestList.
     */
    private final void flushPending()
    {
	if (_requestList.size() != 0)
	    _broadcaster.notifyListeners(_requestList);
    }

    /**
     * Each cycle polls, processes incoming entries, notifies listeners, saves both lists, then
     * sleeps _interval. The counter i rises only after a full cycle, so expiry runs every fifth
     * complete cycle, e.g. about every 10 seconds plus work time for a 2000 ms interval.
     */
    public final void run()
    {
	int i = 0;

	while (true)
	{
	    try
	    {
		if (_stopper.isStopped()) break;
		pollChannel();
		processIncoming();
		flushPending();
		this._media.getChannel().saveRequests();
		this._media.getChannel().saveResponses();
		sleep(_interval);
		i++;
		if (i == 5)
		{
		    i = 0;
		    expireEntries();
		}
		if (_stopper.isStopped()) break;
	    }
	    catch (LookupException l)
	    {
		// A lookup failure from polling is handled by closing and reopening the channel; if
		// reopening fails the message is printed and the loop continues to its next pass.
		if (_stopper.isStopped()) break;
		else
		{
		    // recover failure
		    try
		    {
			_media.closeChannel();
			_media.openChannel();
		    }
		    catch (ProtocolChannelException s)
		    {
			System.out.println("Own Channel engaged");
			System.out.println("Wait one cycle");
		    }
		    catch (IOException e)
		    {
			System.out.println("Unable to recover Own Channel corruption problem");
			System.out.println("Wait one cycle");
		    }
		    if (_stopper.isStopped()) break;
		}
	    }
	    catch (IOException e)
	    {
		// After an I/O failure the loop sleeps a random time below _interval before retrying the
		// whole cycle.
		System.out.println("Failed to dispatch own channel, now back off random time");
		backOff();
	    }
	    catch (InterruptedException e)
	    {
		// An interrupt without the stop flag only cuts the current sleep short; the loop
		// continues.
		if (_stopper.isStopped()) break;
	    }
	}
	// Reached only through a break on the stop flag, so the channel is closed on the monitor
	// thread itself.
	closeChannel();
    }

    // back-off a random time before
    // next update-retry
    private final void backOff()
    {
	try
	{
	    // nextFloat is in [0, 1), so the pause is below _interval, e.g. 4000 ms × 0.25 = 1000 ms;
	    // an interrupt ends it early without error.
	    float rn = _random.nextFloat();
	    sleep((long)(_interval * rn));
	}
	catch (InterruptedException e) {}
    }

    /**
     * Reads the media, drops its expired entries, then flushes and releases it, in that order; a
     * LookupException propagates to run's recovery path.
     */
    private final void pollChannel() throws LookupException
    {
	_media.readMedia();
	_media.removeExpired();
	_media.flushAll();
	_media.releaseAll();
    }

    /**
     * The collectors receive the caches and the stop flag and replace both incoming lists;
     * requests are then filtered and cached, and every response is cached.
     */
    private final synchronized void processIncoming()
    {
	RequestCollector rc = new RequestCollector (_media, _requests, _stopper);
	rc.collect();
	_requestList = rc.getCollected();

	ResponseCollector xc = new ResponseCollector (_media, _responses, _stopper);
	xc.collect();
	_responseList = xc.getCollected();

	// We have two works to do below
	// 1. Add the collected requests and responses into internal ingress queue
	// 2. Index the requests and responses we collected

	// Prepare for cleaning up those out of date requests

	long now = System.currentTimeMillis();
	ArrayList nextRequestList = new ArrayList();

	if (_requestList.size() != 0)
	{
	    ServiceAnnouncement r;

	    for (Iterator it = _requestList.iterator(); it.hasNext(); )
	    {
		r = (ServiceAnnouncement) it.next();
		// Null entries and our own announcements are neither cached nor passed on.
		if (r == null) continue;
		if (r.getOwnerId().equals(_owner)) continue;
		// Cached even when too old to forward; e.g. with timestamp 1000 and retention 500, it is
		// kept for listeners at now 1400 and dropped at now 1500.
		cacheRequest(r);
		// keep only the requests still within the retention period
		if (now < r.getTimestamp() + _retention)
		{
		    nextRequestList.add(r);
		}
	    }
	    // Replaced only when something was collected; an empty list stays as the collector
	    // returned it.
	    _requestList = nextRequestList;
	}

	if (_responseList.size() != 0)
	{
	    for (Iterator it = _responseList.iterator(); it.hasNext(); )
	    {
		ServiceResponse s = (ServiceResponse)it.next();
		// our interest of responses are all for our information
		// like to see who had received my requests
		// so no need to be worried about whether to add it into
		// our queue
		cacheResponse(s);
	    }
	}
    }

    /**
     * Two-level insert keyed by owner id, then timestamp string; a second request from the same
     * owner with the same timestamp replaces the first.
     */
    private final void cacheRequest(ServiceAnnouncement request)
    {
	String key = request.getOwnerId();
	if (_requests.containsKey(key) == false)
	{
	    _requests.put(key, new HashMap());
	}
	HashMap map = (HashMap)_requests.get(key);
	map.put(String.valueOf(request.getTimestamp()), request);
    }

    /**
     * Keyed by owner id, then call id string; a repeated call id from one owner replaces the
     * earlier response.
     */
    private final void cacheResponse(ServiceResponse response)
    {
	String key = response.getOwnerId();
	if (_responses.containsKey(key) == false)
	{
	    _responses.put(key, new HashMap());
	}
	HashMap map = (HashMap)_responses.get(key);
	map.put(String.valueOf(response.getCallId()), response);
    }

    // index the request using callid as key
    // but each callid may be map to multiple location
    private final void indexRequest(ServiceAnnouncement request)
    {
	// The key is the timestamp string. A request with targets A and B lands in both A's and B's
	// maps, and one with no targets is not indexed.
	String timekey = String.valueOf(request.getTimestamp());
	ArrayList part = request.getTargetIds();
	HashMap map;

	for (Iterator it = part.iterator(); it.hasNext(); )
	{
	    String roomid = (String) it.next();
	    if (_iRequests.containsKey(roomid) == false)
	    {
		_iRequests.put(roomid, new HashMap());
	    }
	    map = (HashMap) _iRequests.get(roomid);
	    map.put(timekey, request);
	}
    }

    /**
     * Keyed by room id, then call id string, one entry per response.
     */
    private final void indexResponse(ServiceResponse response)
    {
	String roomid = response.getRoomId();
	if (_iResponses.containsKey(roomid) == false)
	{
	    _iResponses.put (roomid, new HashMap());
	}
	HashMap map = (HashMap)_iResponses.get(roomid);
	map.put(String.valueOf(response.getCallId()), response);
    }

    /**
     * The work lists are created fresh per run and cleared by removeCollected, so expiry happens
     * in two passes: collect everything old, then delete it from the maps and the channel.
     */
    private final synchronized void expireEntries()
    {
	// cycle through all request/response
	// determine whether it is expired
	// if so place into expiration queue
	// then follow the expiration queue to
	// remove them and all their indexes

	long now = System.currentTimeMillis();

	this._expiredRequests	= new ArrayList();
	this._expiredResponses	= new ArrayList();
	this._expiredIRequests	= new ArrayList();
	this._expiredIResponses	= new ArrayList();

	collectExpired(now);
	removeCollected();
    }

    /**
     * In each of the four maps, inner keys are parsed as longs and an entry is queued when key
     * plus _retention is before now. For example, with key 1000 and retention 500 it is queued at
     * now 1501 and kept at now 1500. Null values are removed on the spot.
     */
    private final void collectExpired(long now)
    {
	// scan through the requestMap
	// and pick up those old records into expired queue
	for (Iterator it = _requests.keySet().iterator(); it.hasNext(); )
	{
	    String serviceId = (String) it.next();
	    HashMap map = (HashMap)_requests.get(serviceId);

	    if (map != null)
	    {
		for (Iterator ix = map.keySet().iterator(); ix.hasNext(); )
		{
		    String time = (String)ix.next();
		    ServiceAnnouncement req = (ServiceAnnouncement)map.get(time);
		    if (req == null) { map.remove(time); continue; }

		    if ((Long.parseLong(time) + _retention) < now)
			_expiredRequests.add(req);
		}
	    }
	}

	// scan for those service response expired records

	for (Iterator it = _responses.keySet().iterator(); it.hasNext(); )
	{
	    String serviceId = (String) it.next();
	    HashMap map = (HashMap)_responses.get(serviceId);
	    if (map != null)
	    {
		for (Iterator ix = map.keySet().iterator(); ix.hasNext(); )
		{
		    String time = (String)ix.next();
		    ServiceResponse response = (ServiceResponse)map.get(time);
		    if (response == null) { map.remove(time); continue; }

		    if ((Long.parseLong(time) + _retention) < now)
			_expiredResponses.add(response);
		}
	    }
	}

	// scan through the indexed of requestMap
	// pick up those expired indexed requests

	for (Iterator it = _iRequests.keySet().iterator(); it.hasNext(); )
	{
	    String roomid = (String)it.next();
	    HashMap map = (HashMap)_iRequests.get(roomid);

	    if (map != null)
	    {
		for (Iterator ix = map.keySet().iterator(); ix.hasNext(); )
		{
		    String time = (String) ix.next();
		    ServiceAnnouncement req = (ServiceAnnouncement) map.get(time);
		    if (req == null) { map.remove(time); continue; }

		    if  ((Long.parseLong(time) + _retention) < now)
			_expiredIRequests.add(req);
		}
	    }
	}

	for (Iterator it = _iResponses.keySet().iterator(); it.hasNext(); )
	{
	    String roomid = (String)it.next();
	    HashMap map = (HashMap)_iResponses.get(roomid);

	    if (map != null)
	    {
		for (Iterator ix = map.keySet().iterator(); ix.hasNext(); )
		{
		    String time = (String)ix.next();
		    ServiceResponse s = (ServiceResponse)map.get(time);
		    if (s == null) { map.remove(time); continue; }

		    if  ((Long.parseLong(time) + _retention) < now)
			_expiredIResponses.add(s);
		}
	    }
	}
    }

    /**
     * Removes each queued entry from its map and drops inner maps left empty. Indexed entries are
     * also deleted from the channel, and a missing channel element is only printed.
     */
    private final void removeCollected()
    {
	// clean up picked up requestMap zombies

	if (_expiredRequests.size() != 0)
	{
	    ServiceAnnouncement r;
	    String serviceId, time;
	    HashMap map;

	    for (Iterator it = _expiredRequests.iterator(); it.hasNext(); )
	    {
		r = (ServiceAnnouncement) it.next();
		if (r == null) continue;
		// Located again by owner id and timestamp, the same keys cacheRequest used.
		serviceId = r.getOwnerId();
		time = String.valueOf(r.getTimestamp());

		map = (HashMap)_requests.get(serviceId);
		if (map != null)
		{
		    map.remove(time);
		    if (map.size() == 0) _requests.remove(serviceId);
		}
	    }
	}

	// clean up picked up response zombies

	if (_expiredResponses.size() != 0)
	{
	    HashMap map;
	    String serviceId, time;

	    for (Iterator it = _expiredResponses.iterator(); it.hasNext(); )
	    {
		ServiceResponse s = (ServiceResponse)it.next();
		if (s == null) continue;
		serviceId = s.getOwnerId();
		// Located by owner id and call id, matching cacheResponse's keys.
		time = String.valueOf(s.getCallId());

		map = (HashMap)_responses.get(serviceId);
		if (map != null)
		{
		    map.remove(time);
		    if (map.size() == 0) _responses.remove(serviceId);
		}
	    }
	}

	// clean up picked up indexed request zombies

	if (_expiredIRequests.size() != 0)
	{
	    ServiceAnnouncement r;
	    String roomid, time;
	    long ltime;
	    HashMap map;

	    for (Iterator it = _expiredIRequests.iterator(); it.hasNext(); )
	    {
		r = (ServiceAnnouncement) it.next();
		if (r == null) continue;
		// since all the indexed expired are coming from the original queue
		// we can do get time for the map look-up
		ltime = r.getTimestamp();
		time = String.valueOf(ltime);
		ArrayList ilocs = r.getTargetIds();

		// Removes the timestamp key from every target's map, mirroring the fan-out in
		// indexRequest.
		for (Iterator ix = ilocs.iterator(); ix.hasNext(); )
		{
		    roomid = (String) ix.next();
		    map = (HashMap)_iRequests.get(roomid);
		    if (map != null)
		    {
			map.remove(time);
			if (map.size() == 0) _iRequests.remove(roomid);
		    }
		}
		// now we need to delete the element from request queue
		try
		{
		    // The channel entry is removed by timestamp alone, once per request, after all its
		    // index keys are gone.
		    _media.getChannel().removeRequest(ltime);
		}
		catch (InstallException s)
		{
		    String msg = "Element is not found in own request channel: " + r;
		    System.out.println(msg);
		}
	    }
	}

	// clean up those picked up indexed response zombies

	if (_expiredIResponses.size() != 0)
	{
	    ServiceResponse s;
	    String roomid, time;
	    long ltime;
	    HashMap map;

	    for (Iterator it = _expiredIResponses.iterator(); it.hasNext(); )
	    {
		s = (ServiceResponse) it.next();
		if (s == null) continue;

		roomid = s.getRoomId();
		ltime = s.getCallId();
		time = String.valueOf(ltime);

		map = (HashMap)_iResponses.get(roomid);
		if (map != null)
		{
		    map.remove(time);
		    if (map.size() == 0) _iResponses.remove(roomid);
		}
		try
		{
		    // Removal from the channel uses the room id and call id.
		    _media.getChannel().removeResponse(roomid, ltime);
		}
		catch (InstallException n)
		{
		    System.out.println("Element is not found in own request channel: " + s);
		}
	    }
	}
	// Dropped so the lists hold no references between expiry runs.
	_expiredRequests	= null;
	_expiredResponses	= null;
	_expiredIRequests	= null;
	_expiredIResponses	= null;
    }

}
