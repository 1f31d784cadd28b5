// Converter runtime stand-in: the base of each converted class's __Attrib, recording the .NET metadata it declares.
package clr.compiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import system.GenericParameterType;
import system.Reflection.ParameterInfo;
import system.Reflection.PropertyInfo;
import system.Type;

public abstract class TypeInfo extends Type
{
    private boolean bCreated;
    protected String sNamespace;
    protected int nAttributes;
    protected String sDeclaringType;
    protected String sBaseType;
    protected final List<String> lstInterfaces = new ArrayList<>();
    protected final List<MethodData> lstConstructors = new ArrayList<>();
    protected final Map<String, String> mapFields = new HashMap<>();
    protected final List<PropertyInfo> lstProperties = new ArrayList<>();

    public void createTypeData()
    {
    }

    public void createConstructorData()
    {
    }

    public void createFieldData()
    {
    }

    public void createPropertyData()
    {
    }

    public void createReflectionCache()
    {
    }

    protected String[] GetNonPrivateMethodsNames()
    {
        return new String[0];
    }

    protected String[] GetPrivateMethodsNames()
    {
        return new String[0];
    }

    protected MethodData[] createMethodData(String sLowerName)
    {
        return null;
    }

    /** Runs the create* methods once, the first time the metadata is read. */
    protected synchronized void ensureCreated()
    {
        if (bCreated)
            return;
        bCreated = true;
        createTypeData();
        createConstructorData();
        createFieldData();
        createPropertyData();
        createReflectionCache();
    }

    /** The declaring type comes as its name, or as a typed null where the converter wrote one. */
    public void addTypeData(String sName, String sNamespace, int nAttributes, String sCustomAttribs, Object oDeclaringType, String[] asNested)
    {
        this.sFullName = sName;
        this.sNamespace = sNamespace;
        this.nAttributes = nAttributes;
        this.sDeclaringType = oDeclaringType instanceof String ? (String) oDeclaringType : null;
    }

    public void addBaseType(String sBaseType)
    {
        this.sBaseType = sBaseType;
    }

    public void addInterfaces(String[] asInterfaces)
    {
        for (String s : asInterfaces)
            lstInterfaces.add(s);
    }

    public void addConstructorData(String sName, int nAttributes, int nArgumentBegin, String sCustomAttribs, String sGenericAttribs, ParameterInfo[] aParams, Object aGenericTypes)
    {
        lstConstructors.add(CreateMethodData(sName, sName, nAttributes, nArgumentBegin, null, null, sCustomAttribs, aParams, null, 0, 0, lstConstructors.size()));
    }

    public void addFieldData(String sName, String sJavaName, String sFieldType, int nAttributes, Object customAttribs)
    {
        mapFields.put(sName, sFieldType);
    }

    /** The index types and the attribute provider may come as typed nulls where the converter wrote them so. */
    public void addPropertyData(String sName, String sPropertyType, int nAttributes, String sGetter, String sSetter, Object asIndexTypes, Object oCustomAttribs)
    {
        lstProperties.add(new PropertyInfo(this, sName, sPropertyType, sGetter, oCustomAttribs instanceof String ? (String) oCustomAttribs : null));
    }

    @Override
    protected List<PropertyInfo> GetDeclaredProperties()
    {
        ensureCreated();
        return lstProperties;
    }

    /** The base type the metadata names; without one, the Java superclass's. */
    @Override
    public Type get_BaseType()
    {
        ensureCreated();
        return sBaseType == null ? super.get_BaseType() : Type.GetType(sBaseType, true);
    }

    /** The Java name of a method: the converter's (mangled) name that createMethodData gives for the lower-case name, else the name itself. */
    public String GetJavaMethodName(String sName)
    {
        MethodData[] amd = createMethodData(sName.toLowerCase());
        return amd == null ? sName : amd[0].sJavaName;
    }

    public void InitReflectionCache(int nMethods, int nGenericMethods)
    {
    }

    public ParameterInfo createParameterInfo(String sName, String sParameterType, int nPosition, int nAttributes, GenericParameterType[] aGenericTypes)
    {
        return new ParameterInfo(sName, sParameterType, nPosition, nAttributes);
    }

    public ParameterInfo createParameterInfo(String sName, String sParameterType, int nPosition, int nAttributes, GenericParameterType[] aGenericTypes, String sCustomAttribs)
    {
        return createParameterInfo(sName, sParameterType, nPosition, nAttributes, aGenericTypes);
    }

    /** An optional parameter with its boxed default value. */
    public ParameterInfo createParameterInfo(String sName, String sParameterType, int nPosition, int nAttributes, GenericParameterType[] aGenericTypes, Object oDefaultValue)
    {
        return createParameterInfo(sName, sParameterType, nPosition, nAttributes, aGenericTypes);
    }

    public static MethodData CreateMethodData(String sName, String sJavaName, int nAttributes, int nArgumentBegin, Object sReturnAttribs, Object sParamAttribs, String sCustomAttribs, ParameterInfo[] aParams, GenericParameterType[] aGenericTypes, int nGenericCount, int nFlags, int nIndex)
    {
        return new MethodData(sName, sJavaName, nAttributes, aParams, nIndex);
    }

    @Override
    public java.lang.Class<?> getJavaClass()
    {
        return getClass().getDeclaringClass();
    }

    @Override
    public String get_FullName()
    {
        ensureCreated();
        return sFullName;
    }
}
