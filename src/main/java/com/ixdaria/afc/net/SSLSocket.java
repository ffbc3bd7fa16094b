package com.ixdaria.afc.net;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import unnamed.CaTrustManager;

/**
 * Singleton factory of TLS client sockets, opened directly, through an HTTP
 * proxy (CONNECT) or through a SOCKS proxy, trusting the certificates that
 * CaTrustManager accepts and that are issued for the host asked for. Every
 * socket is returned after its handshake.
 */
public final class SSLSocket
{
    /**
     * Created lazily inside the synchronized getInstance, so all callers share one instance and
     * one socket factory.
     */
    private static SSLSocket instance = null;

    private SSLSocketFactory factory;

    private SSLSocket() throws GeneralSecurityException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. Every certificate is judged by
        // CaTrustManager.
        context.init(null, new TrustManager[] {new CaTrustManager()}, null);
        factory = context.getSocketFactory();
    }

    public static synchronized SSLSocket getInstance() throws GeneralSecurityException
    {
        if (instance == null)
            instance = new SSLSocket();
        return instance;
    }

    public Socket getSSLSocket(String host, int port) throws IOException
    {
        return handshake(factory.createSocket(host, port));
    }

    public Socket getSSLSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
                                        String user, String pass) throws IOException
    {
        // A plain TCP connection to the proxy. If anything fails before the tunnel is set up, it
        // is closed.
        Socket tunnel = new Socket(proxyHost, proxyPort);
        try {
            String req = "CONNECT " + host + ":" + port + " HTTP/1.1\r\n"
                + "Host: " + host + ":" + port + "\r\n";
            if (user != null && user.length() > 0)
                req += "Proxy-Authorization: Basic "
                    + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes()) + "\r\n";
            OutputStream out = tunnel.getOutputStream();
            // The empty line after the headers ends the CONNECT request. Without it the proxy
            // waits for more headers.
            out.write((req + "\r\n").getBytes("ISO-8859-1"));
            out.flush();
            InputStream in = tunnel.getInputStream();
            String status = readLine(in);
            String[] fields = status.split(" ");
            // "HTTP/1.1 200 Connection established" passes. Any other code fails, including 407,
            // and so does an empty status line, since "".split(" ") has one field.
            if (fields.length < 2 || !fields[1].equals("200"))
                throw new SocketException("Proxy CONNECT failed: " + status);
            // Reading stops at the blank line, so the stream is left at the first tunnelled byte.
            while (readLine(in).length() > 0)
                ; // skip the response headers
        } catch (IOException e) {
            tunnel.close();
            throw e;
        }
        // With autoClose true, closing the TLS socket also closes the tunnel.
        return handshake(factory.createSocket(tunnel, host, port, true));
    }

    public Socket getSSLSocketThruSocks(String host, int port, String proxyHost, int proxyPort,
                                        String user, String pass) throws IOException
    {
        Socket tunnel = IXProtocol.getSocketThruSocks(host, port, proxyHost, proxyPort, user, pass);
        return handshake(factory.createSocket(tunnel, host, port, true));
    }

    /**
     * Turns on host name checking before the handshake. A certificate that CaTrustManager accepts
     * still fails if it does not name the host.
     */
    private static Socket handshake(Socket s) throws IOException
    {
        SSLParameters params = ((javax.net.ssl.SSLSocket) s).getSSLParameters();
        params.setEndpointIdentificationAlgorithm("HTTPS"); // the certificate has to name the host
        ((javax.net.ssl.SSLSocket) s).setSSLParameters(params);
        ((javax.net.ssl.SSLSocket) s).startHandshake();
        return s;
    }

    /**
     * Reads one byte at a time, so no byte past the line is consumed. A buffered reader would
     * swallow the start of the TLS stream. CR is dropped, LF ends the line, and each byte becomes
     * one char.
     */
    private static String readLine(InputStream in) throws IOException
    {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = in.read()) != '\n') {
            if (c == -1)
                throw new EOFException("Proxy closed the connection");
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }
}
