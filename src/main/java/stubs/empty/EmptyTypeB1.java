/*
 * Marker interface that adds nothing to the members it inherits from BaseElement.
 */
package stubs.empty;

import core.base.types.BaseElement;

public interface EmptyTypeB1 extends BaseElement {
}
