// Converter runtime stand-in: a converted class that answers its own .NET type metadata (__Attrib).
package clr.compiler;

import system.Type;

public interface ITypeableImplementable extends ITypeable
{
    Type _GetType() throws ClassNotFoundException;
}
