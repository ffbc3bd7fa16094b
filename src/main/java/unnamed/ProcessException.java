/*
 * Adds nothing to UpdateStepException beyond its empty and message-taking constructors.
 */
package unnamed;

public class ProcessException extends UpdateStepException
{
   public ProcessException()
   {
      super();
   }
 
   public ProcessException( String msg )
   {
      super( msg );
   }
}
