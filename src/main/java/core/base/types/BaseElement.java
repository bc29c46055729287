package core.base.types;

/**
 * Marker type of the stubs.empty interfaces; declares no members.
 */
public interface BaseElement {
}
