// Converter runtime stand-in: the tag type that picks a corlib constructor overload taking an Int32 (always passed as null).
package vmw.corlib_impl;

public final class PrivateTag_I$
{
    private PrivateTag_I$()
    {
    }
}
