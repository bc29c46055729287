package stubs.empty;

/**
 * Empty class with no fields or methods; only its type exists.
 */
public class EmptyTypeO0 {
}
