// Converter runtime stand-in: the tag type that picks the product's constructor overload taking a ByRef String (always passed as null).
package vmw.rdServer_impl;

public final class PrivateTag_LSystem_String$$$
{
    private PrivateTag_LSystem_String$$$()
    {
    }
}
