// Converter runtime stand-in: System.Guid; ToString gives the 36-character "D" form.
package system;

import java.util.UUID;

public final class Guid extends Object
{
    private final UUID uuid;

    private Guid(UUID uuid)
    {
        this.uuid = uuid;
    }

    /** The empty GUID, all zeros. */
    public Guid()
    {
        this(new UUID(0, 0));
    }

    public static Guid NewGuid()
    {
        return new Guid(UUID.randomUUID());
    }

    @Override
    public String toString()
    {
        return uuid.toString();
    }
}
