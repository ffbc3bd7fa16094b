package unnamed;

public class ValidationException extends UpdateException3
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
