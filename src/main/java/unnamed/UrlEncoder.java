package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * <p>Title: Url Encoder</p>
 * <p>Description: Utility class for url encoding</p>
 */
public class UrlEncoder {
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
    int i1 = 0;
    int i2 = 0;
    byte[] byte1 = new byte[1];
    
    for (i1 = 0; i1 < input.length; i1++) {
      i2 = input[i1];
      
      // bytes are signed; map them to 0..255
      if (i2 < 0) { i2 += 256;}

      
      if (((i2 >= 48) && (i2 <= 57)) || ((i2 >= 97) && (i2 <= 122)) || ((i2 >= 65) && (i2 <= 90)))
      {

        byte1[0] = input[i1];
        buffer.append(new String(byte1));
      }
      else if (i2 == 32) {
        buffer.append("+");
      }
      else {
        if (i2 < 16) {
          buffer.append("%0" + Integer.toHexString(i2));
        }
        else {
          buffer.append("%" + Integer.toHexString(i2));
        }
      }
    }
    
    String result = buffer.toString();
    
    return result;
  }
}
