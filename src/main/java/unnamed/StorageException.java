package unnamed;

/**
 * <b>The Storage Error class.</b>
 * <p>
 * This is used to indicate some kind of backup source / destination storage
 * error. e.g. disk is full, network down, cannot create file ...etc.
 *<p>
 */
@SuppressWarnings("serial")
public class StorageException extends AppException
{
   /**
    * Both constructors only pass through to AppException.
    */
   public StorageException()
   { super(); }
   
   public StorageException(String sMessage)
   { super(sMessage); }
}
