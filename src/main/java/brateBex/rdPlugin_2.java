package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rdPlugin.rdPluginInterface;

import system.Activator;
import system.ObjectRefWrapper;
import system.Type;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * Calls a user's plug-in: the public method MethodName of the class ClassName (made with its
 * no-argument constructor) that the plug-in element names. The method is handed a new
 * rdPluginBridge, to call back in the engine, the element, and the data.
 */
public class rdPlugin_2 extends system.Object
{
    private final rdDebug _Debug;
    /**
     * The caller's ref keeps the plug-in object, so one object serves every call that shares the
     * ref.
     */
    private final ObjectRefWrapper _oPlugin;

    /** The ref keeps the plug-in object: one it holds is called, else a new one goes into it. */
    public rdPlugin_2(rdDebug dbug, ObjectRefWrapper oPlugin)
    {
        _Debug = dbug;
        _oPlugin = oPlugin;
    }

    /** A DataLayerPlugin with the data in files: MethodName(rdPluginInterface, XmlElement, String sInputFile, String sOutputFile) writes the output file. */
    public void CallPlugin_DataLayer(ObjectRefWrapper eleFilter, String sInputFile, ObjectRefWrapper sOutputFile)
    {
        // The output name is passed by value, so a plug-in cannot change the caller's ref.
        subCall((XmlElement) eleFilter.getValue(), new Class<?>[] { rdPluginInterface.class, XmlElement.class, String.class, String.class },
                new Object[] { new rdPluginBridge(), eleFilter.getValue(), sInputFile, sOutputFile.getValue() });
    }

    /** A DataLayerPlugin with the data as a document: MethodName(rdPluginInterface, XmlElement, XmlDocument) changes the document. */
    public void CallPlugin_DataLayer(ObjectRefWrapper eleFilter, ObjectRefWrapper xmlData)
    {
        subCall((XmlElement) eleFilter.getValue(), new Class<?>[] { rdPluginInterface.class, XmlElement.class, XmlDocument.class },
                new Object[] { new rdPluginBridge(), eleFilter.getValue(), xmlData.getValue() });
    }

    private void subCall(XmlElement elePlugin, Class<?>[] aTypes, Object[] aArgs)
    {
        String sClass = elePlugin.GetAttribute("ClassName");
        String sMethod = elePlugin.GetAttribute("MethodName");
        _Debug.AddDebugMessage("", "Call Plugin", StringStaticWrapper.Concat(sClass, ".", sMethod), null, elePlugin, false);
        // With true, an unknown class name throws here instead of giving null.
        Type type = Type.GetType(sClass, true);
        // Made once with the no-argument constructor; later calls reuse the object along with its
        // fields.
        if (_oPlugin.getValue() == null)
            _oPlugin.setValue(Activator.CreateInstance(type, new Object[0]));
        Method method;
        try
        {
            // Only a public method whose parameter types are exactly these matches.
            method = type.getJavaClass().getMethod(sMethod, aTypes);
        }
        catch (NoSuchMethodException ex)
        {
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The plugin class ", sClass, " has no public method ", sMethod,
                    " taking the arguments of a ", elePlugin.get_Name(), ".")));
        }
        try
        {
            method.invoke(_oPlugin.getValue(), aArgs);
        }
        catch (InvocationTargetException ex)
        {
            // The plug-in's own exception is unwrapped so its message reaches the user, and it is
            // kept as the cause.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The plugin ", sClass, ".", sMethod, " failed: ",
                    ExceptionStaticWrapper.getMessage(ex.getCause())), ex.getCause()));
        }
        catch (IllegalAccessException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
