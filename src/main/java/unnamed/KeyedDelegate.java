/*
 * Single-element coroutine context that wraps an ElementDelegate under one shared static key; fold
 * applies the operation to itself once, while plus, get and minusKey go through ReaderUtils
 * helpers.
 */
package unnamed;

public final class KeyedDelegate implements ContextElement {

  public static final MultiRoleHelper key = new MultiRoleHelper((byte) 25);
  public final ElementDelegate delegate;

  public KeyedDelegate(ElementDelegate delegate) {
    // Fails fast with a NullPointerException on a null delegate.
    delegate.getClass();
    this.delegate = delegate;
  }

  @Override
  public final ContextKey getKey() {
    return key;
  }

  @Override
  public final Object fold(Object base, BatchFunction operation) {
    return operation.apply(base, this);
  }

  @Override
  public final CoroutineContext plus(CoroutineContext context) {
    return ReaderUtils.foldContextElement(this, context);
  }

  @Override
  public final ContextElement get(ContextKey key) {
    return ReaderUtils.getElementForKey(this, key);
  }

  @Override
  public final CoroutineContext minusKey(ContextKey key) {
    return ReaderUtils.filterElement(this, key);
  }
}
