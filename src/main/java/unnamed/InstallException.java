/*
 * Subclass of AbstractFailure offering only a no-argument and a message constructor.
 */
package unnamed;

public class InstallException extends AbstractFailure
{
   public InstallException()
   {
      super();
   }
 
   public InstallException( String msg )
   {
      super( msg );
   }
}
