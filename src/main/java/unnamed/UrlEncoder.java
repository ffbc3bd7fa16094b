package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * <p>Title: Url Encoder</p>
 * <p>Description: Utility class for url encoding</p>
 */
public class UrlEncoder {
  /**
   * Null gives an empty string. Other text is encoded from its UTF-8 bytes.
   */
  public static final String encode(String text) {
    String result = null;
    if (text == null) {
      return "";
    }
    

    try
    {
      result = encodeBytes(text.getBytes("UTF8"));
    }
    catch (UnsupportedEncodingException ex) {
      throw new RuntimeException("UnsupportedEncodingException");
    }
    
    return result;
  }
  
  public static final String encodeBytes(byte[] input)
  {
    StringBuffer buffer = new StringBuffer("");
    int i = 0;
    int value = 0;
    byte[] oneByte = new byte[1];
    
    for (i = 0; i < input.length; i++) {
      value = input[i];
      
      // bytes are signed; map them to 0..255
      if (value < 0) { value += 256;}

      
      // Only ASCII digits and letters pass through, and a space becomes '+'. Every other byte
      // becomes %xx in lowercase hex, so '/' (47) gives %2f and byte -23 (233) gives %e9.
      if (((value >= 48) && (value <= 57)) || ((value >= 97) && (value <= 122)) || ((value >= 65) && (value <= 90)))
      {

        oneByte[0] = input[i];
        buffer.append(new String(oneByte));
      }
      else if (value == 32) {
        buffer.append("+");
      }
      else {
        // Pads a single hex digit, so 10 gives %0a.
        if (value < 16) {
          buffer.append("%0" + Integer.toHexString(value));
        }
        else {
          buffer.append("%" + Integer.toHexString(value));
        }
      }
    }
    
    return buffer.toString();
  }
}
