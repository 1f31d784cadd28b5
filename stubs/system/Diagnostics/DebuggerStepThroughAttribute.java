// Converter runtime stand-in: System.Diagnostics.DebuggerStepThroughAttribute.
package system.Diagnostics;

public class DebuggerStepThroughAttribute extends system.Attribute
{
}
