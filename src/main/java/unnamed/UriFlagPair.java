/*
 * Value pair of a Uri and a boolean flag, equal and hashed on both.
 */
package unnamed;

import android.net.Uri;

public final class UriFlagPair
{
    public final boolean flag;
    public final Uri uri;

    public UriFlagPair(final Uri uri, final boolean flag)
    {
        this.uri = uri;
        this.flag = flag;
    }

    @Override
    public final boolean equals(final Object other)
    {
        // Requires the exact runtime class, so subclasses never match, plus an equal Uri and the
        // same flag.
        return this == other
            || other != null && UriFlagPair.class.equals(other.getClass())
                && uri.equals(((UriFlagPair)other).uri)
                && flag == ((UriFlagPair)other).flag;
    }

    @Override
    public final int hashCode()
    {
        return uri.hashCode() * 31 + Boolean.hashCode(flag);
    }
}
