/*
 * Holds one pooled socket together with its pool key, host, port, an availability flag and a
 * last-used timestamp. A connection counts as expired once 60 seconds pass without a touch() call.
 * Only the static isExpiredConnection helper exposes the expiry check outside the class.
 */
package unnamed;

import java.net.Socket;

public class ConnectionInfo {
    private String key;
    private Socket socket;
    private String host;
    private String port;
    private boolean available;
    private long lastUsed;

    public ConnectionInfo(Socket socket, String key, String host, String port) {
        this(socket, System.currentTimeMillis(), key, host, port);
    }

    /**
     * A new connection always starts unavailable, so whoever owns it must call setAvailable(true)
     * before it can be offered for reuse.
     */
    public ConnectionInfo(Socket socket, long lastUsed, String key, String host, String port) {
        this.socket = socket;
        this.lastUsed = lastUsed;
        this.key = key;
        this.host = host;
        this.port = port;
        this.available = false;
    }

    public final boolean isAvailable()
    {
        return this.available;
    }


    public final void setAvailable(boolean available)
    {
        this.available = available;
    }
    public final String getHost() {
        return this.host;
    }

    public final String getPort() {
        return this.port;
    }


    public final Socket getSocket() {
        return this.socket;
    }

    /**
     * Resets the idle clock so that isExpired measures time from this call.
     */
    public final void touch() {
        this.lastUsed = System.currentTimeMillis();
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * Idle limit is 60000 ms: with lastUsed = 1000, this turns true once the clock passes 61000.
     */
    private final boolean isExpired() {
        return (this.lastUsed + 60000) < System.currentTimeMillis();
    }

    /**
     * Package-level access to the private expiry test, for callers that hold a connection
     * reference.
     */
    static final boolean isExpiredConnection(ConnectionInfo connection) {
        return connection.isExpired();
    }


}
