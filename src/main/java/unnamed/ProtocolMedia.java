/*
 * Uses a directory of XML request and response files as a medium between processes that share a
 * protocol id. The class owns one ChannelFiles for this process and a map of peer channels
 * discovered on disk. readMedia rebuilds that map from file names, removeExpired drops peers whose
 * request file has gone stale, flushAll and releaseAll load pending requests and responses from
 * every peer, and collectRequests and collectResponses gather what each peer finds for the own
 * channel id.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ProtocolMedia {

    /**
     * This process's own channel id. readMedia never adds it as a peer and never removes it from
     * the map.
     */
    private String ownChannel;
    
    private String protocolId;
    
    private File mediaDir;
    
    private long sendTimeout;
    
    private long pollInterval;

    
    private ChannelFiles channel;
    
    /**
     * Peer channels keyed by channel id. It holds only ids that readMedia matched in both request
     * and response files.
     */
    private HashMap channels;
    
    /**
     * The directory is created if absent; an existing non-directory path throws IOException. The
     * own channel is opened before the first scan, and a LookupException from the scan is rethrown
     * as an IOException.
     */
    public ProtocolMedia(String selfChannel, String commandSetId, File mediaLocationDir, long timeout, long interval) 
		throws IOException, ProtocolChannelException {
        mediaDir = mediaLocationDir;
        
        if (!mediaDir.exists()) {
            /* Create directory */
            mediaDir.mkdirs();
        } else {
            if (!mediaDir.isDirectory()) {
                throw new IOException("Given Media is not a directory, path: " + mediaDir.getAbsolutePath());
            }
        }
        ownChannel = selfChannel;
        protocolId = commandSetId;
        sendTimeout = timeout;
        pollInterval = interval;
        
        channels = new HashMap();
    	
        openChannel();
                
        try {
			readMedia();
			removeExpired();
		} catch (LookupException e) {
			throw new IOException(e.getMessage());
		}
        
    }
    
    public final ChannelFiles getChannel() {
        return channel;
    }
       
    /**
     * Creates and sets up the own channel only when none exists, so repeated calls are harmless
     * until closeChannel clears it.
     */
    public final synchronized void openChannel()
    	throws ProtocolChannelException, IOException {
        if (channel == null) {
            channel = new ChannelFiles(ownChannel, protocolId, mediaDir, sendTimeout, pollInterval);
            channel.create();
        }
    }
    
    public final synchronized void closeChannel() {
    	if (channel != null) {
	    	channel.destroy();
	    	channel = null;
    	}
    }
    
    /**
     * A peer expires 4 × (timeout + 2 × interval) ms after its request file was last modified.
     * With a timeout of 5000 and an interval of 1000, that is 28000 ms.
     */
    public final synchronized void removeExpired() {
    	HashSet expired = new HashSet();
    	for (Iterator iter = channels.keySet().iterator(); iter.hasNext(); ) {
    		String key = (String) iter.next();
    		ChannelFiles transport = (ChannelFiles) channels.get(key);
    		long expiredWhen = transport.getRequestFile().lastModified() + 4*(sendTimeout + (2 * pollInterval));
    		if (System.currentTimeMillis() > expiredWhen) {
    			expired.add(key);
    		}
    	}
    	// Expired keys are removed in a second pass, because removing them while iterating keySet
    	// would throw ConcurrentModificationException.
    	for (Iterator iter = expired.iterator(); iter.hasNext(); ) {
    		String key = (String) iter.next();
    		ChannelFiles transport = (ChannelFiles) channels.get(key);
    		transport.destroy();
    		channels.remove(key);
    	}
    }
    
    /**
     * Locks the channels map rather than this object, so it is not exclusive with the synchronized
     * methods. A failing peer is skipped.
     */
    public final void flushAll() {
    	synchronized(channels) {
    		for (Iterator iter = channels.values().iterator(); iter.hasNext(); ) {
    			ChannelFiles transport = (ChannelFiles) iter.next();
    			try {
    				transport.loadRequests();
    			} catch (ProcessingException pf) {
    				// ignored, the next channel is tried
    			}
    		}
    	}
    }
    
    public final void releaseAll() {
    	synchronized(channels) {
    		for (Iterator iter = channels.values().iterator(); iter.hasNext(); ) {
    			ChannelFiles transport = (ChannelFiles) iter.next();
    			try {
    				transport.loadResponses();
    			} catch (ProcessingException pf) {
    				// ignored, the next channel is tried
    			}
    		}
    	}
    }
    
    /**
     * Reads the map without any lock. Each peer contributes what findRequests returns for the own
     * channel id.
     */
    public final ArrayList collectRequests() {
    	ArrayList all = new ArrayList();
    	for (Iterator iter = channels.values().iterator(); iter.hasNext(); ) {
    		ChannelFiles channel = (ChannelFiles) iter.next();
    		ArrayList subset = channel.findRequests(ownChannel);
    		if (subset.size() != 0) {
    			all.addAll(subset);
    		}
    	}
    	return all;
    }
    
    public final ArrayList collectResponses() {
    	ArrayList all = new ArrayList();
    	for (Iterator iter = channels.values().iterator(); iter.hasNext(); ) {
    		ChannelFiles channel = (ChannelFiles) iter.next();
    		ArrayList subset = channel.findResponses(ownChannel);
    		if (subset.size() != 0) {
    			all.addAll(subset);
    		}
    	}
    	return all;
    }
    
    /**
     * Collects channel ids from request and response file names whose last part equals protocolId.
     * Ids present in both sets become peers. The own request file's modified time is then
     * refreshed, which is the time removeExpired measures on the other side. Every failure,
     * including a missing directory, surfaces as a LookupException carrying only the directory
     * path.
     */
    public final synchronized void readMedia() throws LookupException {
    	try {
	    	if (!mediaDir.exists()) {
	    		mediaDir.mkdirs();
	    		throw new LookupException("Media not exist! (Path: "
	        			+ mediaDir.getAbsolutePath() + ")");
	    	}
	    	/* Read Requests */
	        File[] requestFiles = mediaDir.listFiles(new RequestFileFilter(mediaDir, ".xml"));
	        
	        /* Read Responses */
	        File[] responseFiles = mediaDir.listFiles(new ResFileFilter(mediaDir, ".xml"));
	        
	        /* Master and slave channel ids & types */
	        
	        HashSet inChannelIds; /* Inner 'larger' */
	        
	        HashSet outChannelIds; /* Outter 'smaller' */
	        
	        HashSet primaryTypes = new HashSet();
	        
	        HashSet secondaryTypes = new HashSet();
	
	        
	        if (requestFiles.length != 0) {
	            for (int i = 0; i < requestFiles.length; i++) {
	            	String requestChannel = ChannelFiles.extractId("req-", requestFiles[i].getName());
	            	String type = ChannelFiles.extractType(requestChannel);
	            	String protocol = ChannelFiles.extractLastPart(requestChannel);
	            	if ((type != null) && (protocol != null)) {
		            	if (protocol.equals(protocolId)) {
		            		/* It is matched with the protocolId so dump it */
		            		primaryTypes.add(type);
		            	} 
	            	}
	            }
	        }
	        
	        if (responseFiles.length != 0) {
	            for (int i = 0; i < responseFiles.length; i++) {
	            	String responseChannel = ChannelFiles.extractId("res-", responseFiles[i].getName());
	            	String type = ChannelFiles.extractType(responseChannel);
	            	String protocol = ChannelFiles.extractLastPart(responseChannel);
	            	if ((type != null) && (protocol != null)) {
		            	if (protocol.equals(protocolId)) {
		            		/* It is matched with the protocolId so dump it */
		            		secondaryTypes.add(type);
		            	}
	            	}
	            }
	        }
	        
	        
	        /**
	         * The channel interconnects determined by the intersection of inChannel ids and outChannelIds
	         * if both sets carry the id.
	         */
	        if (primaryTypes.size() >= secondaryTypes.size()) {
	        	// The larger set becomes the inner one and the smaller one is iterated. The
	        	// intersection comes out the same either way.
	        	inChannelIds = primaryTypes;
	        	outChannelIds = secondaryTypes;
	        } else {
	        	inChannelIds = secondaryTypes;
	        	outChannelIds = primaryTypes;
	        }
	        
	        /**
	         * Make sure that the own channel exists when it is missing from
	         * either set.
	         */
		        if (!inChannelIds.contains(ownChannel)
		        		|| !outChannelIds.contains(ownChannel)) {
		        	// openChannel does nothing when the own channel object already exists, so this
		        	// call only covers a cleared channel.
		        	try {
						openChannel();
					} catch (IOException e1) {
						System.out.println(
								"ProtocolMedia->readMedia() unable to create the missing own channel");
					}
		        }
	        
	        
	        /**
	         * Only ids found in both sets form a matched channel.
	         */
	        /* The function do touch the channels array. */
	        Set matches = new HashSet();
	        // For requests from A, B and the own id and responses from A and the own id, matches
	        // ends up as {A}.
	        for (Iterator iter = outChannelIds.iterator(); iter.hasNext(); ) {
	        	String asset = (String) iter.next();
	        	if (asset.equals(ownChannel)) {
	        		// do nothing
	        	} else {
	        		if (inChannelIds.contains(asset)) {
	        			// If the channel is matched then create the channel on memory now
	        	        matches.add(asset);
	        			
	        	        // Existing peers keep their ChannelFiles object; only newly matched ids
	        	        // get a new one.
	        	        if (!channels.containsKey(asset)) {
		        			// Create MEMORY slave channels
		        			ChannelFiles channel = new ChannelFiles(asset, protocolId, mediaDir, sendTimeout, pollInterval);
		        			channels.put(asset, channel);
	        	        }
	        		}
	        	}
	        }
	        
	        // Any peer not matched in this scan is dropped from the map, without destroy being
	        // called on it.
	        Set inactivated = new HashSet();
	        for (Iterator iter = channels.keySet().iterator(); iter.hasNext(); ) {
	        	String liveId = (String) iter.next();
	        	if (!matches.contains(liveId)) {
	        		inactivated.add(liveId);
	        	}
	        }
	        
	        for (Iterator iter = inactivated.iterator(); iter.hasNext(); ) {
	        	String liveId = (String) iter.next();
	        	
	        	/* Do not remove channel with ownerChannel id */
	        	if (liveId.equals(ownChannel)) {
	        		continue;
	        	}
	        	
	        	channels.remove(liveId);
	        }
	    
	        /* Update the channel update timestamp */
	        getChannel().getRequestFile().setLastModified(System.currentTimeMillis());
	    
    	} catch (Exception e) {
    		throw new LookupException(mediaDir.getAbsolutePath());
    	}
    }
	
}
