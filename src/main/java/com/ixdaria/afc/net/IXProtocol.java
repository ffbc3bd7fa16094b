/*
 * Opens a TCP connection to a target host through a SOCKS proxy and returns the connected socket.
 * The code tries a SOCKS5 handshake first, and falls back to a fresh connection with a SOCKS4a
 * request when the proxy does not answer as version 5. Each handshake writes through a buffered
 * stream that is flushed after every message. Replies are read one field at a time, so nothing
 * past the handshake is consumed and the returned socket starts at the tunnelled data.
 */
package com.ixdaria.afc.net;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * SOCKS client: opens a socket tunnelled through a SOCKS proxy, trying SOCKS5
 * (RFC 1928, user/password per RFC 1929) first and SOCKS4a when the proxy
 * does not answer as a version 5 proxy.
 */
public final class IXProtocol
{
    /**
     * Holds only static methods, so instances are never created.
     */
    private IXProtocol()
    {
    }

    /**
     * Returns a socket already tunnelled to host:port; on failure the proxy socket is closed
     * before the exception propagates.
     */
    public static Socket getSocketThruSocks(String host, int port, String proxyHost, int proxyPort,
                                            String user, String pass) throws IOException
    {
        Socket s = new Socket(proxyHost, proxyPort);
        try {
            if (connectSocks5(s, host, port, user, pass))
                return s;
        } catch (EOFException e) {
            // the proxy closed the connection: not a SOCKS5 proxy
        } catch (IOException e) {
            // Refusals such as failed authentication arrive here as SocketException, so they end
            // the call without trying SOCKS4.
            s.close();
            throw e;
        }
        // Reached when the first reply byte was not 5 or the proxy hung up; that socket holds a
        // half-done exchange, so SOCKS4 uses a new connection.
        s.close();

        s = new Socket(proxyHost, proxyPort);
        try {
            connectSocks4(s, host, port, user);
        } catch (IOException e) {
            s.close();
            throw e;
        }
        return s;
    }

    private static boolean connectSocks5(Socket s, String host, int port, String user, String pass) throws IOException
    {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        // User/password is offered only for a non-empty user; pass is then required.
        boolean auth = user != null && user.length() > 0;
        // Greeting: version 5, number of methods, then the methods (0 no authentication, 2
        // user/password).
        out.write(auth ? new byte[] {5, 2, 0, 2} : new byte[] {5, 1, 0});
        out.flush();
        if (in.readUnsignedByte() != 5)
            return false;
        int method = in.readUnsignedByte();
        if (auth && method == 2) {
            byte[] u = user.getBytes("UTF-8");
            byte[] p = pass.getBytes("UTF-8");
            out.write(1);
            out.write(u.length);
            out.write(u);
            out.write(p.length);
            out.write(p);
            out.flush();
            // The subnegotiation version byte is skipped; only the status must be 0.
            in.readUnsignedByte();
            if (in.readUnsignedByte() != 0)
                throw new SocketException("SOCKS5 authentication failed");
        } else if (method != 0) {
            // Also covers 0xFF, and method 2 chosen when no user was offered.
            throw new SocketException("SOCKS5 proxy accepts none of the offered methods");
        }

        byte[] h = host.getBytes("ISO-8859-1");
        // CONNECT with address type 3, so the proxy resolves the host name.
        out.write(new byte[] {5, 1, 0, 3, (byte) h.length});
        out.write(h);
        // Port goes high byte first: 8080 (0x1F90) is sent as 0x1F, 0x90.
        out.write(port >> 8);
        out.write(port);
        out.flush();
        in.readUnsignedByte();
        int reply = in.readUnsignedByte();
        if (reply != 0)
            throw new SocketException("SOCKS5 connect failed, reply code " + reply);
        in.readUnsignedByte();
        int type = in.readUnsignedByte();
        // Address length: 4 for IPv4, 16 for IPv6, otherwise a leading length byte for a domain
        // name.
        int length = type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte();
        // Drains the bound address and port so the stream is left at the tunnelled data.
        in.readFully(new byte[length + 2]); // bound address and port
        return true;
    }

    private static void connectSocks4(Socket s, String host, int port, String user) throws IOException
    {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        out.write(new byte[] {4, 1, (byte) (port >> 8), (byte) port, 0, 0, 0, 1});
        if (user != null)
            out.write(user.getBytes("ISO-8859-1"));
        out.write(0);
        out.write(host.getBytes("ISO-8859-1"));
        out.write(0);
        out.flush();
        byte[] reply = new byte[8];
        in.readFully(reply);
        // Byte 1 of the 8-byte reply is the status; 0x5A means granted.
        if (reply[1] != 0x5A)
            throw new SocketException("SOCKS4 connect failed, reply code " + (reply[1] & 0xFF));
    }
}
