/*
 * Wraps a non-null origin and opens a stream from it according to the type byte. A type 1 origin
 * is already an InputStream and is returned as it is. Other types are resolved to a Path and
 * opened through Files.newInputStream. Only type 0, a File, yields a Path; any other type makes
 * getPath throw UnsupportedOperationException. Failures are rethrown unchecked, so an IOException
 * reaches callers without being declared.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Objects;

public final class StreamSource
{

    public final Object origin;
    public final byte originType;

    public StreamSource(Object origin, byte originType)
    {
        super();
        this.originType = originType;
        // A null origin fails here, with a NullPointerException naming origin.
        this.origin = Objects.requireNonNull(origin, "origin");
    }

    public InputStream openInputStream(OpenOption... openOptions)
    {
        try
        {
            byte originType = this.originType;
            switch (originType)
            {
                case 1:
                    return (InputStream) this.origin;
                default:
                    // Types other than 0 and 1 reach getPath's UnsupportedOperationException here.
                    return Files.newInputStream(this.getPath(), openOptions);
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    public Path getPath()
    {
        byte originType = this.originType;
        Object origin = this.origin;

        switch (originType)
        {
            case 0:
                return ((File) origin).toPath();
            default:
                Class<?> clazz = origin.getClass();
                throw new UnsupportedOperationException(String.format("%s#getPath() for %s origin %s", getClass().getSimpleName(), clazz.getSimpleName(), this.origin));
        }
    }

    @Override
    public final String toString()
    {
        Object origin = this.origin;
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        return builder.append("[").append(origin.toString()).append("]").toString();
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
