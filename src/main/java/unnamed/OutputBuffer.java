package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * <p>Title: OutputBuffer</p>
 * <p>Description: Byte buffer with a codec and compression and encryption flags.</p>
 */
public class OutputBuffer extends CipherParamsBase {
 
  private Codec codec;
  /**
   * Both flags stay false unless the three-argument constructor sets them.
   */
  private boolean compressed = false;
  private boolean encrypted = false;
  private ByteArrayOutputStream buffer;
  
  /**
   * Each constructor creates its own empty byte buffer.
   */
  public OutputBuffer(Codec codec) {
    buffer = new ByteArrayOutputStream();
    this.codec = codec;
  }
  
  public OutputBuffer(boolean compressed, boolean encrypted, Codec codec)
  {
    buffer = new ByteArrayOutputStream();
    
    this.compressed = compressed;
    this.encrypted = encrypted;
    this.codec = codec;
  }
}
