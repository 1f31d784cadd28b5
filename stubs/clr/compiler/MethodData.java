// Converter runtime stand-in: one method as a converted class's __Attrib declares it.
package clr.compiler;

import system.Reflection.ParameterInfo;

public class MethodData
{
    public final String sName;
    public final String sJavaName;
    public final int nAttributes;
    public final ParameterInfo[] aParams;
    public final int nIndex;

    public MethodData(String sName, String sJavaName, int nAttributes, ParameterInfo[] aParams, int nIndex)
    {
        this.sName = sName;
        this.sJavaName = sJavaName;
        this.nAttributes = nAttributes;
        this.aParams = aParams;
        this.nIndex = nIndex;
    }
}
