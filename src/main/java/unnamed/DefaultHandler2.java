/*
 * Declares no members, so its behavior is exactly what Handler itself provides.
 */
package unnamed;

public class DefaultHandler2 implements Handler
{

}
