/*
 * Holds the key, IV, cipher mode and padding names used to encrypt or decrypt. The first time the
 * class is loaded, it registers CryptoProvider with the Java security framework.
 */
package unnamed;

import java.security.Security;
import java.util.Random;

/**
 * <b>CipherParams class</b>
 * <p>
 * This class is used to store parameters related to encryption or decryption.
 *<p>
 */
public class CipherParams
{
   static
   {
      // Runs once when the class is initialized, before any instance exists; addProvider changes
      // nothing if a provider with the same name is already installed.
      Security.addProvider(new CryptoProvider());
   }

   private static Random random = new Random();

   private String sKey = "";
   private String sIV = "";
   private String sMode = "";
   private String sPadding = "";
   private byte salt[] = {0, 0};
   private int iIterationCount = 0;


   public CipherParams()
   { this("", "", "ECB", "PKCS7Padding"); }
   
   
   public CipherParams(String sKey,
                       String sIV,
                       String sMode,
                       String sPadding)
   {
      this.sKey = sKey;
      this.sIV = sIV;
      this.sMode = sMode;
      this.sPadding = sPadding;
   }
   
   public final String toString() 
   {
	   return "Crypto";
   }
}
