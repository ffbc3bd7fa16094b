package unnamed;

public class ProcessException extends UpdateException3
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
