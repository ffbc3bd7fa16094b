/*
 * Subclass of UpdateStepException that only passes an optional message up to it.
 */
package unnamed;

public class ValidationException extends UpdateStepException
{
   public ValidationException()
   {
      super();
   }
 
   public ValidationException( String msg )
   {
      super( msg );
   }
}
