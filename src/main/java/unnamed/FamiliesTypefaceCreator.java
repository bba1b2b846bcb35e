/*
 * Builds a Typeface from one font-family object by reflectively calling Typeface's non-public
 * static createFromFamiliesWithDefault with a one-element array holding that family.
 * findCreateMethod resolves the method for a given family class, and createTypeface relies on the
 * familyType and createMethod fields from TypefaceCreator.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FamiliesTypefaceCreator extends TypefaceCreator {

    @Override
    public Method findCreateMethod(final Class<?> familyType) throws NoSuchMethodException {
        // getDeclaredMethod needs the exact array parameter type, so a throwaway one-element array
        // of familyType supplies its class.
        final Class<?> fontFamilyArrayClass = Array.newInstance(familyType, 1).getClass();
        final Method createMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", fontFamilyArrayClass, String.class, int.class, int.class);
        createMethod.setAccessible(true);
        return createMethod;
    }

    @Override
    public Typeface createTypeface(final Object font) {
        try {
            final Object ffamily = Array.newInstance(familyType, 1);
            Array.set(ffamily, 0, font);
            // The receiver is null because the method is static; "sans-serif" and -1, -1 fill the
            // remaining parameters.
            return (Typeface)createMethod.invoke(null, (Object) ffamily, (Object)"sans-serif", (Object)-1, (Object)-1);
        } catch (final IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
