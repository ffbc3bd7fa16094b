/*
 * Pools open sockets by connection type and endpoint so HTTP clients can reuse them. getSocket
 * scans the pool, closing and dropping idle entries that have expired. It hands out the first
 * available entry whose type and endpoint match, marking it unavailable. If none matches, it opens
 * a new socket of the requested type and records it. Callers later release a socket with
 * setSocketAvailability or drop it with removeSocketFrom; both find the entry by socket identity.
 * The list is shared state guarded by the instance lock.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class SocketList {
	
    private ArrayList sockets;
    
    public SocketList(){
        sockets=new ArrayList();
    }
    
    public final synchronized Socket getSocket(String targetHost,String targetPort,
                String host,String port,String uid,String upwd,String socketType) throws ConnectionException{
        boolean bFoundMatched=false;
        ConnectionInfo cnx;
        for (Iterator it = sockets.iterator(); it.hasNext(); ){
            cnx=(ConnectionInfo) it.next();
            boolean bAvailable=cnx.isAvailable();
            // Expiry is checked on every entry, but only available entries are closed and removed;
            // entries in use are skipped whatever their age.
            boolean bExpired=ConnectionInfo.isExpiredConnection(cnx);
            Socket s=cnx.getSocket();
            if (bAvailable){
                if (bExpired){//time out after last activity
                    if (HttpDebugConfig.httpDebug)
                    	System.out.println("[SocketList.getSocket] Socket timed out, "+s.toString());
                    closeSocket(s);
                    it.remove();
                }else{
                    String xHost=cnx.getHost();
                    String xPort=cnx.getPort();
                    String xKey=cnx.getKey();
                    // Types must match ignoring case. Proxy type P is matched on the proxy host
                    // and port, every other type on the target host and port, because
                    // openNewSocket records entries under those same endpoints.
                    if ((xKey.equalsIgnoreCase(socketType))) {
                        if (!xKey.equalsIgnoreCase("P")){
                            if ((xHost.equalsIgnoreCase(targetHost)) && (xPort.equalsIgnoreCase(targetPort)))
                                bFoundMatched = true;
                        }                                                         
                        if (xKey.equalsIgnoreCase("P")){
                            if ((xHost.equalsIgnoreCase(host)) && (xPort.equalsIgnoreCase(port)))
                                bFoundMatched = true;
                        }                        
                    }
                    if (bFoundMatched){
                        if (HttpDebugConfig.httpDebug)
                        	System.out.println("[SocketList.getSocket]"+socketType+" Found Matched");
                        cnx.touch();
                        // Marking the entry unavailable stops later calls from handing out the
                        // same socket until setSocketAvailability releases it.
                        cnx.setAvailable(false);
                        return s;
                    }   
                }
            }else{
                if (HttpDebugConfig.httpDebug)
                	System.out.println("[SocketList.getSocket] Socket in use, "+s.toString());
            }
        }
        // Reached only when no available, unexpired entry matched. The connection attempt runs
        // while this lock is held, so other callers wait for it.
        return openNewSocket(targetHost,targetPort,host,port,uid,upwd,socketType);
    }

    private final Socket openNewSocket(String targetHost,String targetPort,
	        String host,String port,String uid,String upwd,String socketType) throws ConnectionException
	{
		if (HttpDebugConfig.httpDebug)
	        System.out.println("[SocketList.getNewSocket]Get New "+socketType+" socket");
	    Socket s=null;
	    try {
	        // Each type code selects one builder. N connects straight to the target, NS does so
	        // over SSL, and P connects to the proxy itself. PS goes through the proxy over SSL
	        // with uid and upwd. S4 and S4S go through SOCKS with empty credentials, and S5 and
	        // S5S go through SOCKS with uid and upwd.
	        if (socketType.equalsIgnoreCase("N"))            
	        	s = new Socket(targetHost, Integer.parseInt(targetPort));
	        if (socketType.equalsIgnoreCase("NS"))
	            s = com.ixdaria.afc.net.SSLSocket.getInstance().getSSLSocket(targetHost,Integer.parseInt(targetPort));
	        if (socketType.equalsIgnoreCase("P"))
	            s = new Socket(host, Integer.parseInt(port));
	        if (socketType.equalsIgnoreCase("PS"))
	            s = com.ixdaria.afc.net.SSLSocket.getInstance().getSSLSocketThruProxy(targetHost,Integer.parseInt(targetPort),host, Integer.parseInt(port),uid,upwd);
	        if (socketType.equalsIgnoreCase("S4"))
	        	s = IXProtocol.getSocketThruSocks(targetHost,Integer.parseInt(targetPort),host,Integer.parseInt(port),"","");
	        if (socketType.equalsIgnoreCase("S4S"))
	            s =  com.ixdaria.afc.net.SSLSocket.getInstance().getSSLSocketThruSocks(targetHost,Integer.parseInt(targetPort),host, Integer.parseInt(port) ,"","");
	        if (socketType.equalsIgnoreCase("S5"))
	            s =  IXProtocol.getSocketThruSocks(targetHost,Integer.parseInt(targetPort),host,Integer.parseInt(port) ,uid,upwd);
	        if (socketType.equalsIgnoreCase("S5S"))
	            s =  com.ixdaria.afc.net.SSLSocket.getInstance().getSSLSocketThruSocks(targetHost,Integer.parseInt(targetPort),host,Integer.parseInt(port) ,uid,upwd);
	        
	        // P entries are recorded under the proxy endpoint and all other types under the
	        // target, which is the key that getSocket matches against.
	        if (!socketType.equalsIgnoreCase("P"))
	            addSocket(s,socketType,targetHost,targetPort);
	        else
	            addSocket(s,socketType,host,port);
	    } catch (Exception e) {
	        // Any failure, including a non-numeric port rejected by parseInt, becomes a
	        // ConnectionException carrying only the message, and no entry is added.
	        throw new ConnectionException(e.getMessage());
	    }

	    return s;
    }

    private final void addSocket(Socket s,String socketType,String host,String port){
        ConnectionInfo cnx=new ConnectionInfo(s,socketType,host,port);
        if (HttpDebugConfig.httpDebug)
        	System.out.println("[SocketList.addNewSocket]add new "+socketType+" socket" + s);
        sockets.add(cnx);
    }

    private final synchronized void updateAvailability(Socket s, boolean bAvailability){
        ConnectionInfo cnx;
        for (Iterator it = sockets.iterator(); it.hasNext(); ){
            cnx=(ConnectionInfo) it.next();
            Socket currentSocket=cnx.getSocket();
            try{
                // Entries are matched by object identity, so only the exact socket that getSocket
                // handed out is updated.
                if ((currentSocket==s) && (s.getLocalPort() == currentSocket.getLocalPort())) {
                    cnx.setAvailable(bAvailability);
                    break;
                }
            }catch(Exception e){
                if (HttpDebugConfig.httpDebug)
                	System.out.println("[SocketList.updateSocketAvailability] Error=" + e.getMessage());
                // If checking an entry throws, that entry is removed and closed and the scan
                // continues.
                it.remove();
                closeSocket(currentSocket);
            }   
        }
    }

    private final synchronized void removeSocket(Socket s, boolean bClose){
        try{
            for (Iterator it = sockets.iterator(); it.hasNext(); ){
                Socket currentSocket=((ConnectionInfo)it.next()).getSocket();
                if ((currentSocket==s) && (s.getLocalPort() == currentSocket.getLocalPort())) {
                    if (HttpDebugConfig.httpDebug)
                    	System.out.println("[Socketlist.removeSocket] Removed Socket: " + s);
                    // bClose lets a caller take a socket out of the pool while keeping it open.
                    if (bClose)
                        closeSocket(s);
                    it.remove();
                    break;
                }
            }
        }catch (Exception e) {
            if (HttpDebugConfig.httpDebug)
                System.out.println("[Socketlist.removeSocket] Err=" + e.getMessage());
        }
    }
    
    private final void closeSocket(Socket s){
        // A null socket is ignored and close failures are only logged, so pruning never throws.
        if (s==null)return;
        
        try{
                s.close();
        }catch (Exception e){
            if (HttpDebugConfig.httpDebug)
                System.out.println("[Socketlist.closeSocket] Socket=" + s);
        }
    }
    
    /**
     * These static helpers let same-package callers reach the private synchronized methods of a
     * given pool.
     */
    static final void setSocketAvailability(SocketList sl ,Socket s, boolean isAvailable){
        sl.updateAvailability(s,isAvailable);
    }
    
    static final void removeSocketFrom(SocketList sl, Socket s, boolean bClose){
        sl.removeSocket(s,bClose);
    }
}
