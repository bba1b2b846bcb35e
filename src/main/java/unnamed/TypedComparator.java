/*
 * Two-argument function whose behaviour is fixed by the type given at construction. Most cases
 * compare two Bundles by a string key, or two strings, using the default locale's Collator, and
 * return the Integer result. The others are fold steps over coroutine context elements: building a
 * readable list, merging contexts with the interceptor pulled out, counting elements, and
 * collecting thread-local elements.
 */
package unnamed;

import android.os.Bundle;

import java.text.Collator;

public final class TypedComparator implements BatchFunction {
    public final byte type;

    public TypedComparator(byte b) {
        this.type = b;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object combinedContext;
        switch (this.type) {
            // Collator compares by locale rules rather than raw char codes, and the cases below
            // that compare Bundles differ only in the key they read.
            case 0:
                Bundle bundle3 = (Bundle) obj;
                Bundle bundle4 = (Bundle) obj2;
                Collator collator = Collator.getInstance();
                bundle3.getClass();
                String string = bundle3.getString("displayName");
                bundle4.getClass();
                return Integer.valueOf(collator.compare(string, bundle4.getString("displayName")));
            case 1:
                Bundle bundle5 = (Bundle) obj;
                Bundle bundle6 = (Bundle) obj2;
                bundle5.getClass();
                bundle6.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle5.getString("name"), bundle6.getString("name")));
            case 2:
                String str = (String) obj;
                ContextElement contextElement2 = (ContextElement) obj2;
                str.getClass();
                contextElement2.getClass();
                // Joins elements into a comma-separated text: an empty accumulator gives just the
                // element, and "A" followed by element B gives "A, B".
                return str.length() == 0 ? contextElement2.toString() : new StringBuilder(str).append(", ").append(contextElement2).toString();
            case 3:
                CoroutineContext acc = (CoroutineContext) obj;
                ContextElement element = (ContextElement) obj2;
                acc.getClass();
                element.getClass();
                // Any element with the same key is removed first. If nothing is left, the element
                // alone is the result. With no interceptor, the element is combined with the rest.
                // Otherwise the interceptor is taken out and combined as the outermost part, with
                // the element and the remainder nested inside.
                ContextKey key = element.getKey();
                CoroutineContext removed = acc.minusKey(key);
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                if (removed == emptyContext) {
                    combinedContext = element;
                } else {
                    InterceptorKey interceptorKey = InterceptorKey.INSTANCE;
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) removed.get(interceptorKey);
                    if (interceptor == null) {
                        combinedContext = new CombinedContext(element, removed);
                    } else {
                        CoroutineContext left = removed.minusKey(interceptorKey);
                        if (left == emptyContext) {
                            combinedContext = new CombinedContext(interceptor, element);
                        } else {
                            combinedContext = new CombinedContext(interceptor, new CombinedContext(element, left));
                        }
                    }
                }
                return combinedContext;
            case 4:
                Boolean bl = (Boolean) obj;
                ContextElement contextElement4 = (ContextElement) obj2;
                // Returns the accumulator unchanged and ignores the element.
                return Boolean.valueOf(bl.booleanValue());
            // Cases 5 and 6 both merge with CoroutineContext.plus.
            case 5:
                return ((CoroutineContext) obj).plus((ContextElement) obj2);
            case 6:
                return ((CoroutineContext) obj).plus((ContextElement) obj2);
            case 7:
                Bundle bundle7 = (Bundle) obj;
                Bundle bundle8 = (Bundle) obj2;
                bundle7.getClass();
                bundle8.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle7.getString("pattern"), bundle8.getString("pattern")));
            case 8:
                Bundle bundle9 = (Bundle) obj;
                Bundle bundle10 = (Bundle) obj2;
                bundle9.getClass();
                bundle10.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle9.getString("name"), bundle10.getString("name")));
            case 9:
                return Integer.valueOf(Collator.getInstance().compare((String) obj, (String) obj2));
            case 10:
                Bundle bundle11 = (Bundle) obj;
                Bundle bundle12 = (Bundle) obj2;
                bundle11.getClass();
                bundle12.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle11.getString("name"), bundle12.getString("name")));
            case 11:
                Bundle bundle13 = (Bundle) obj;
                Bundle bundle14 = (Bundle) obj2;
                bundle13.getClass();
                bundle14.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle13.getString("name"), bundle14.getString("name")));
            case 12:
                String str2 = (String) obj;
                String str3 = (String) obj2;
                str2.getClass();
                str3.getClass();
                return Integer.valueOf(Collator.getInstance().compare(str2, str3));
            case 13:
                String str4 = (String) obj;
                String str5 = (String) obj2;
                str4.getClass();
                str5.getClass();
                return Integer.valueOf(Collator.getInstance().compare(str4, str5));
            case 14:
                String str6 = (String) obj;
                String str7 = (String) obj2;
                str6.getClass();
                str7.getClass();
                return Integer.valueOf(Collator.getInstance().compare(str6, str7));
            case 15:
                Bundle bundle15 = (Bundle) obj;
                Bundle bundle16 = (Bundle) obj2;
                bundle15.getClass();
                bundle16.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle15.getString("label"), bundle16.getString("label")));
            case 16:
                Bundle bundle17 = (Bundle) obj;
                Bundle bundle18 = (Bundle) obj2;
                bundle17.getClass();
                bundle18.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle17.getString("label"), bundle18.getString("label")));
            case 17:
                Bundle bundle19 = (Bundle) obj;
                Bundle bundle20 = (Bundle) obj2;
                bundle19.getClass();
                bundle20.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle19.getString("label"), bundle20.getString("label")));
            case 18:
                Bundle bundle21 = (Bundle) obj;
                Bundle bundle22 = (Bundle) obj2;
                bundle21.getClass();
                bundle22.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle21.getString("label"), bundle22.getString("label")));
            case 19:
                // Equality test delegated to objectsEqual.
                return DocumentStorageUtils.objectsEqual(obj, obj2);
            case 20:
                String str8 = (String) obj;
                String str9 = (String) obj2;
                str8.getClass();
                str9.getClass();
                return Integer.valueOf(Collator.getInstance().compare(str8, str9));
            case 21:
                Bundle bundle23 = (Bundle) obj;
                Bundle bundle24 = (Bundle) obj2;
                return Integer.valueOf(Collator.getInstance().compare(bundle23.getString("softwareName"), bundle24.getString("softwareName")));
            case 22:
                int count = (Integer) obj;
                ContextElement contextElement8 = (ContextElement) obj2;
                // Counts elements: each call adds one to the accumulator whatever the element is.
                return Integer.valueOf(count + 1);
            case 23:
                Bundle bundle25 = (Bundle) obj;
                Bundle bundle26 = (Bundle) obj2;
                bundle25.getClass();
                bundle26.getClass();
                return Integer.valueOf(Collator.getInstance().compare(bundle25.getString("itemName"), bundle26.getString("itemName")));
            case 24:
                ContextElement contextElement6 = (ContextElement) obj2;
                // Only thread-local elements change the accumulator. From 0, the first one becomes
                // the result itself, the second makes it 2 (the stored element counts as 1), and a
                // third makes it 3.
                if (contextElement6 instanceof ThreadLocalElement) {
                    Integer counter = obj instanceof Integer ? (Integer) obj : null;
                    // a non-integer accumulator counts as one element
                    int intValue = counter != null ? counter : 1;
                    if (intValue == 0) {
                        obj = contextElement6;
                    } else {
                        obj = intValue + 1;
                    }
                }
                return obj;
            case 25:
                ThreadLocalElement threadLocalElement = (ThreadLocalElement) obj;
                ContextElement contextElement7 = (ContextElement) obj2;
                // Keeps the first thread-local element found: once the accumulator holds one it is
                // returned; otherwise the element is returned if it is thread-local, else null.
                if (threadLocalElement != null) {
                    obj2 = threadLocalElement;
                } else if (contextElement7 instanceof ThreadLocalElement) {
                    obj2 = (ThreadLocalElement) contextElement7;
                } else {
                    obj2 = null;
                }
                return obj2;
            default:
                // Pushes each thread-local element onto the stack, storing swapValue's result and
                // the element at the same index before advancing it. Both arrays need room for
                // every such element in the context, or the store throws.
                ElementStack elementStack = (ElementStack) obj;
                ContextElement contextElement5 = (ContextElement) obj2;
                if (contextElement5 instanceof ThreadLocalElement) {
                    ThreadLocalElement threadElement = (ThreadLocalElement) contextElement5;
                    CoroutineContext stackContext = elementStack.context;
                    Object value = threadElement.swapValue();
                    Object[] values = elementStack.values;
                    int index = elementStack.index;
                    values[index] = value;
                    ThreadLocalElement[] elements = elementStack.elements;
                    elementStack.index = index + 1;
                    elements[index] = threadElement;
                }
                return elementStack;
        }
    }
}
