/*
 * Reads a response body from a pooled socket's input stream in one of three modes, picked on every
 * read from shared flags: chunked transfer coding, a fixed byte count when kept open with
 * chunkRemaining set, or plain reading to end of stream. Callers set chunked, keepOpen and
 * chunkRemaining before the first read. Every read passes through read(byte[],int,int), which in
 * chunked mode calls readChunkSize whenever the current chunk is used up. close then either shuts
 * the socket down or drains the body and returns the socket to HttpClient.pool.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ChunkedInputStream extends FilterInputStream {

	private Socket            		socket;
	private OutputStream			outputStream = null;
	private InputStream				inputStream;

	/**
	 * Bytes left in the current chunk or fixed-length body; -1 means no count is known, which in
	 * chunked mode forces a size line to be read and otherwise means read to end of stream.
	 */
	private int 	  				chunkRemaining   = -1;
	/**
	 * When true, close drains the body instead of closing the socket, and a non-negative
	 * chunkRemaining bounds reads to that many bytes.
	 */
	private boolean   				keepOpen         = false;
	private boolean   				chunked          = false;
	/**
	 * Set after a nonzero chunk size is parsed, so the next size read first consumes the CRLF that
	 * ends that chunk's data.
	 */
	private boolean   				awaitingChunkEnd = false;
  	/**
  	 * Once true, read and readChunkSize return -1 at once; set at the zero-size chunk, at end of
  	 * stream, or when a fixed length is used up.
  	 */
  	private boolean   				finished          = false;
	private int 					maxChunkSize	= -1;

  	/**
  	 * Constructor that specifies the shared input stream of socket, the
  	 * corresponding shared output stream, and pass the returned input stream
  	 * through this chunked stream class.
  	 */
  	public ChunkedInputStream (Socket sock, InputStream iis, OutputStream oos)
	{
		super(iis);
    	socket 			= sock;
    	outputStream  	= oos;
		inputStream		= iis;
	}

  	public final void setChunked(boolean bTmp)
  	{
    	chunked = bTmp;
  	}

  	public final void setKeepOpen(boolean bTmp)
  	{
    	keepOpen = bTmp;
  	}

  	/**
  	 * In keep-open non-chunked mode this is the body length, e.g. 100 allows exactly 100 bytes
  	 * before read returns -1.
  	 */
  	public final void setChunkRemaining(int iTmp)
  	{
    	chunkRemaining = iTmp;
  	}

  	public final int getChunkRemaining()
  	{
    	return (chunkRemaining);
  	}

  	/**
  	 * Reads the next chunk-size line (hex) from the stream and returns the size,
  	 * or -1 once the terminating chunk has been seen.
  	 */
  	protected final int readChunkSize()
  	throws IOException
  	{
  		if (finished)
  		{
  			return -1;
  		}

    	StringBuffer bufTmp = new StringBuffer(1000);
    	int iCur, iTmp, iChunkSize = 0;
    	boolean bNotFound = true;
    	String strTmp;
    	int iChunkEndCRLF = -1;

    	try
    	{
      		while (bNotFound)
      		{
        		// Skips the CRLF after the previous chunk's data by reading two bytes at a time
        		// until a pair is exactly CR LF.
        		if (awaitingChunkEnd == true)
        		{
          			iCur = super.read();

          			if (HttpDebugConfig.httpDebug)
          			{
            			System.out.print("["+ socket.toString() +"]");
            			System.out.println("iCur: " + iCur);
          			}

			        // At end of stream the loop ends with iChunkSize still 0, so read reports -1.
			        if (iCur == -1)
          				break;

          			char cTmp[] = new char[1];
          			cTmp[0] = (char)iCur;

          			iTmp = super.read();

          			if (HttpDebugConfig.httpDebug)
          			{
            			System.out.print("["+ socket.toString() +"]");
            			System.out.println("iCur: " + iTmp);
          			}

		          	char cTmp2[] = new char[1];
          			cTmp2[0] = (char)iTmp;

          			if (cTmp[0] == '\r' && cTmp2[0] == '\n')
            			awaitingChunkEnd = false;
			 	}
        		else
        		{
          			iCur = super.read();

          			if (HttpDebugConfig.httpDebug)
          			{
            			System.out.print("["+ socket.toString() +"]");
	            		System.out.println("iCur: " + iCur);
    	      		}

        	  		if (iCur == -1)
          				break;

          			char cTmp[] = new char[1];
          			cTmp[0] = (char)iCur;

          			bufTmp.append(cTmp[0]);

          			strTmp = bufTmp.toString();

          			// The size line ends at the first CRLF; later bytes stay in bufTmp so a
          			// zero-size chunk can keep reading up to the blank line that ends the
          			// trailers.
          			iChunkEndCRLF = strTmp.indexOf("\r\n");

          			if (iChunkEndCRLF >= 0)
          			{
            				int iBegin = 0;
						StringBuffer strNum = new StringBuffer(100);
	            			int iEnd = strTmp.indexOf("\r\n\r\n");
    	        				String strFinal;

						if (strTmp.indexOf( "0" ) == 0 && iEnd > 0)
          					awaitingChunkEnd = false;

            			strNum.append(bufTmp.substring(iBegin, iChunkEndCRLF));
            			strFinal = strNum.toString();
            			if (strFinal.indexOf(';') >= 0) // a chunk extension follows the size
            				strFinal = strFinal.substring(0, strFinal.indexOf(';'));
            			strFinal = strFinal.trim();
            			// Parses the hex size, e.g. "1a" or "1a;name=x" gives 26; a bad value
            			// raises NumberFormatException, caught below.
            			iChunkSize = Integer.parseInt(strFinal, 16);

						if ( iChunkSize > maxChunkSize ) maxChunkSize = iChunkSize;
          				// A zero size keeps reading until the blank line arrives, e.g. "0\r\n"
          				// continues but "0\r\n\r\n" marks the stream finished; any other size
          				// breaks out and sets awaitingChunkEnd.
          				if ( iChunkSize == 0 && iEnd < 0 )
          					continue;
          				else if ( iChunkSize == 0 && iEnd >= 0 )
          				{
          					finished = true;
          					maxChunkSize = -2;
          					break;
          				}
          				else
            					awaitingChunkEnd = true;

            			break;
            		}
          		}
		}
	  }
      catch (NumberFormatException tTmp)
      {
      	// Wraps a bad size line as an IOException so callers see only stream errors.
      	throw new IOException("Invalid chunk size line", tTmp);
      }

	    if (HttpDebugConfig.httpDebug)
        	System.out.print("Chunked Size=" + iChunkSize);

	    return (iChunkSize);
	}

	/**
	* public void close()
	* <p>close the input stream.
	* <p>if remote socket is not keep-open then must close then same as parent socket
	* <p>if remote socket are keep-open that we must read all data from the keep-open, and goto availplequeue
	*/
	public final void close()
	{
		if( HttpDebugConfig.httpDebug )
		{
			System.out.println( TimeUtils.timestamp() + "[SocketInputStream.close] close" );
		}

		try
        {
        	// Without keep-open, the socket, its output stream and this stream are closed in their
        	// own try blocks, so a failure in one still lets the later ones run; errors are only
        	// printed in debug mode.
        	if( !keepOpen )
        	{
	        	if (HttpDebugConfig.httpDebug)
					System.out.println("[SocketInputStream.Close]Input stream closed: " + socket);

        		try
				{
		  			if ( socket != null )
						socket.close();

					if ( HttpDebugConfig.httpDebug )
		  				System.out.println("[Input Stream]Die");

		  			SocketList.setSocketAvailability( HttpClient.pool, socket, false );
		  		}
				catch( Exception ex )
				{
					if ( HttpDebugConfig.httpDebug )
	  					ex.printStackTrace( );
				}

				try
				{
					if ( outputStream != null )
						outputStream.close( );
				}
				catch( Exception ex )
				{
					if ( HttpDebugConfig.httpDebug )
	  					ex.printStackTrace( );
				}

				try
				{
					super.close();
				}
				catch( Exception ex )
				{
					if ( HttpDebugConfig.httpDebug )
	  					ex.printStackTrace( );
				}
			}
			else
			{
				byte[] rest = new byte[4096]; // read the rest of the body, so the next response starts clean
				// Drains only while a body is known to be pending: in chunked mode until the zero
				// chunk, in fixed mode until chunkRemaining reaches 0; a keep-open stream with no
				// length is not drained.
				while (!finished && (chunked || chunkRemaining > 0) && read(rest) != -1)
					;

				// With nothing left unread the socket goes back to the pool as available; leftover
				// bytes would be mistaken for the next response, so such a socket is removed and
				// closed instead.
				if (inputStream.available() <= 0)
					SocketList.setSocketAvailability( HttpClient.pool, socket, true );
				else
				{
					SocketList.removeSocketFrom( HttpClient.pool, socket, false );
					
					try
					{
						if ( socket != null )
							socket.close();
					}
					catch( Exception ex1 )
				   	{
						if ( HttpDebugConfig.httpDebug )
				  			ex1.printStackTrace( );
					}

					try
					{
						if ( outputStream != null )
							outputStream.close( );
					}
					catch( Exception ex2 )
		      	{
						if ( HttpDebugConfig.httpDebug )
				  			ex2.printStackTrace( );
					}

					try
					{
						super.close();
					}
					catch( Exception ex3 )
			  	{
						if ( HttpDebugConfig.httpDebug )
				  			ex3.printStackTrace( );
					}
				}
			}
		}
		catch( Exception ex )
      	{
			if ( HttpDebugConfig.httpDebug )
			{
	  			System.out.println( TimeUtils.timestamp() + "[SocketInputStream.close]"
	  								+ " Exception='" + ex.getMessage( ) + "'" );
	  			ex.printStackTrace( System.out );
			}
			// Any unexpected failure while closing drops the socket from the pool.
			SocketList.removeSocketFrom( HttpClient.pool, socket, true );
		}
		finally
		{
       		if( HttpDebugConfig.httpDebug )
			{
	 			System.out.println( TimeUtils.timestamp() + "[SocketInputStream.close] End" );
			}
		}
	}

	/**
	* public int read() throws IOException
	* <p>reads the next byte from the stream.
	*/
	public final int read()
    	throws IOException
  	{
		byte[] bTmp = new byte[1];
    	if (read(bTmp, 0, 1) == -1)
    		return (-1);

    	// Maps the signed byte to 0-255, e.g. byte -1 becomes 255, so that -1 stays reserved for
    	// end of stream.
    	if (bTmp[0] < 0)
    		return (bTmp[0]+256);
    	else
    		return (bTmp[0]);
  	}

	/**
  	* public int read(byte b[]) throws IOException
   	* <p>reads bytes into the whole buffer.
    */
  	public final int read(byte[] bTmp)
    	throws IOException
  	{
    	return (read(bTmp, 0, bTmp.length));
  	}

  	/**
   	* public int read(byte b[], int off, int len) throws IOException
   	* <p>reads the next bytes from the stream.
   	* <p>@param b[] -  buffer for bytes coming from the stream
   	* <p>@param off -  off-set into buffer
   	* <p>@param len -  max. # of bytes to read into buffer
   	*/
  	public final int read(byte[] bBuffer, int iOffset, int iLength ) throws IOException
  	{
  		if ( HttpDebugConfig.httpDebug )
  		{
  		}
	    int		iRead;

		try
		{
    	if (finished == true)
    	{
    		return (-1);
    	}
    	else if (chunked == true)
		{
	   		// A used-up or unknown chunk count triggers reading the next size line; a size of 0 or
	   		// less means the last chunk was reached or the stream ended.
	   		if (chunkRemaining <= 0)
      		{
				chunkRemaining = readChunkSize();
				
				// no length for next chunk found
				if ( chunkRemaining <= 0 ) return -1;
      		}
      
			// Never reads past the current chunk, so the trailing CRLF and next size line stay in
			// the stream for readChunkSize.
			iRead = super.read(bBuffer, iOffset, Math.min(iLength, chunkRemaining));

	      	if (HttpDebugConfig.httpDebug)
	      	{
    	      System.out.println( TimeUtils.timestamp() + "[" + socket.toString() + "]"
        	                      + " iRead=" + iRead
             		          + " bEnd: " + finished + "\n" );
        	  
        	  	String strTmp = new String(bBuffer, 0, bBuffer.length );
        	  	System.out.println("Temp: " + strTmp );
      		}

			chunkRemaining = chunkRemaining - iRead;
			if (HttpDebugConfig.httpDebug)
	  			System.out.println("iLength=" + chunkRemaining );
    	}
		else if ( !keepOpen || chunkRemaining == -1 )
    	{
        	// Not kept open, or no length known: reads straight through to end of stream, which
        	// then marks the stream finished.
        	iRead = super.read( bBuffer, iOffset, iLength );
        
			if ( iRead == -1 )
            	finished = true;

        	if (HttpDebugConfig.httpDebug)
        	{
            	System.out.println( TimeUtils.timestamp() + "[" + socket.toString() + "]"
                	                  + " iRead=" + iRead
                    	              + " bEnd: " + finished + "\n" );

            	String strTmp = new String( bBuffer, 0, bBuffer.length );
            	System.out.println( "Temp: " + strTmp );
        	}
    	}
    	else
    	{
	    		// Fixed-length body fully read: reports end without touching the socket, leaving
	    		// any following bytes unread.
	    		if ( chunkRemaining == 0 )
	    		{
	    			finished = true;
	    			return (-1);
	    		}

        	// get the data
        	iRead = super.read(bBuffer, iOffset, Math.min(iLength, chunkRemaining));

        	if (HttpDebugConfig.httpDebug)
        	{
            	System.out.println( TimeUtils.timestamp() + "[" + socket.toString() + "]"
                	                  + " iRead=" + iRead
                    	              + " bEnd: " + finished + "\n" );

           		String strTmp = new String( bBuffer, 0, bBuffer.length );
           		System.out.println( "Temp: " + strTmp );
        	}

			// Counts down the fixed length, e.g. 100 remaining and 40 read leaves 60.
			chunkRemaining = chunkRemaining - iRead;
    	}
		}
		finally
		{
    		if (HttpDebugConfig.httpDebug)
    		{
    		}
		}

		return (iRead);
	}

	/**
    * public String toString()
    * <p>string representation for debugging
    */
  	public final String toString()
  	{
    	// Debug text naming the socket and both streams, with "=null" for missing ones.
    	return (super.toString() + " "
        	      +  (socket == null
            	     ? "sock=null "
	             : socket.toString() + " ")
                      +  (inputStream == null
         		     ? "is=null "
                     : inputStream.toString() + " ")
                      +  (outputStream == null
                     ? "os=null "
                     : outputStream.toString() + " "));
  	}
}
