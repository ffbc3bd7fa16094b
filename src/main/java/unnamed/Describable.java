/*
 * Abstract type whose subclasses supply a text description through describe().
 */
package unnamed;

public abstract class Describable {
    protected abstract String describe();
}
