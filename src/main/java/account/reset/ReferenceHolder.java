/*
 * Abstract base holding only a public generic Reference field, ref.
 */
package account.reset;

import java.lang.ref.Reference;

/**
 * 封装引用对象
 */
public abstract class ReferenceHolder<T> {

    public Reference<T> ref;

}
