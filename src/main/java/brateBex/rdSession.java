/*
 * Starts a web session by loading the "_Settings" definition as XML and using it to set licensing
 * and session state, then gives the session a fresh GUID. SessionStart stores a licensing constant
 * for the application and an optional token-expanded license folder for the session. It then sets
 * up Java session copying and checks the license, unless the mapped request path contains
 * "rdWidget". If the license check throws, the session is abandoned and the error page is written
 * to a uniquely named HTML file that the client is redirected to. GetSessionGUID reads the GUID
 * back, creating one first if the session has none.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.Guid;
import system.IO.StreamWriter;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdSession extends system.Object implements ITypeableImplementable, Cloneable {
    private static Class rdSessionClass;
    public static String SESSION_VAR_SESSION_GUID = "rdSessionGUID";

    public Type _GetType() throws java.lang.ClassNotFoundException
    {
    	// Caches the Class object on first use; the shared __Attrib metadata is returned only when
    	// the runtime class is exactly rdSession, so a subclass gets null.
    	return (rdSessionClass == null ? (rdSessionClass = java.lang.Class.forName("brateBex.rdSession")) : rdSessionClass) == getClass() ? __Attrib._INSTANCE : null;
    }

    public rdSession() {
    }

    public static void SessionStart() {
        // The boxed holder lets the parsed document be passed by reference to
        // SetupJavaSessionCopying below.
        ObjectRefWrapper oXMLDoc = Boxer.Box((Object) null);
        String sXML;
        rdState oState = new rdState();
        // Loading and parsing happen before the try block, so a failure here is not handled by the
        // LicenseException branch.
        sXML = oState.sGetDefinition("_Settings", "Reports", false, false, false, true, null, false, false);
        oXMLDoc.setValue(new XmlDocument());
        ((XmlDocument) oXMLDoc.getValue()).LoadXml(sXML);

        try {
            HttpContext.get_Current().get_Application().set_Item("rdConstant-rdLicensing", "Version10");

            // Use a custom license folder when one is configured
            XmlElement oRootElement = (XmlElement)((XmlDocument) oXMLDoc.getValue()).SelectSingleNode("/Setting/General");
            if (oRootElement != null) {
                String sTempPath = StringStaticWrapper.Trim(oRootElement.GetAttribute("LicenseFileLocation"));
                // XmlElement.GetAttribute returns an empty string for a missing attribute, so a
                // missing or whitespace-only location stores no folder.
                if (Operators.CompareString(sTempPath, "", false) != 0) {
                    sTempPath = oState.sReplaceTokens(sTempPath, false, null, "", false, null, false, false, null);
                    HttpContext.get_Current().get_Session().Add("rdLicenseFolder", sTempPath);
                }
            }

            // Set up Java session copying
            new rdJavaSessionCopying().SetupJavaSessionCopying(oXMLDoc);

            // Check the license unless this is a widget
            if (!StringStaticWrapper.Contains(HttpContext.get_Current().get_Server().MapPath("."), "rdWidget")) {
                lgxLicense10.CheckLicense(((XmlDocument) oXMLDoc.getValue()).get_DocumentElement().get_OuterXml());
            } else {
                // This is a rdWidget and is exempt from the normal license-check process...simply set the product on the Session obj
                HttpContext.get_Current().get_Session().set_Item("rdProduct", "rdWidget");
            }

        } catch (LicenseException ex) {
            // Records the exception for the Visual Basic error state; it is cleared again at the
            // end of this branch.
            ProjectData.SetProjectError(ex);
            HttpContext.get_Current().get_Response().Clear();

            // Abandon the session
            HttpContext.get_Current().get_Session().Abandon();

            String sPhysicalAppPath;
            String sSep = rdState.GetSlash();
            sPhysicalAppPath = HttpContext.get_Current().get_Request().get_PhysicalApplicationPath();
            // Builds "<physical app path>rdDownload<sep>", then a name such as "LicError" + the
            // GUID's 36-character hyphenated text + ".html". The new GUID on each failure keeps
            // concurrent error pages from overwriting one another.
            sPhysicalAppPath = StringStaticWrapper.Concat(sPhysicalAppPath, "rdDownload", sSep);
            String sFileName = StringStaticWrapper.Concat("LicError", ObjectStaticWrapper.toString(Guid.NewGuid()), ".html");
            String sSavePath = StringStaticWrapper.Concat(sPhysicalAppPath, sFileName);
                    
            StreamWriter oWriter;

            // The StreamWriter Type is looked up once and cached in the static field; with proxy
            // activation the same one-string constructor is invoked through a transparent proxy
            // instead of directly.
            if (RemotingHelper.IsProxyActivationEnabled(streamWriterType == null ? (streamWriterType = Type.GetType("System.IO.StreamWriter", true)) : streamWriterType)) {
                oWriter = (StreamWriter)RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;)", streamWriterType), new Object[] {sSavePath});
            } else {
                oWriter = new StreamWriter(sSavePath);
            }

            // The file must be closed before the redirect so the client can read the complete
            // page.
            oWriter.Write(lgxLicense10.ReturnErrorPage(ExceptionStaticWrapper.getMessage(ex)));
            oWriter.Close();

            // The redirect URL repeats the folder and file name used for the physical save path,
            // joined with the same separator.
            // At the root the application path is "/" itself, so it gives no part of its own.
            String sAppPath = HttpContext.get_Current().get_Request().get_ApplicationPath();
            if (Operators.CompareString(sAppPath, "/", false) == 0) sAppPath = "";
            // With sSep "/" and application path "/reports", the URL is
            // "/reports/rdDownload/LicError<guid>.html"; at the root it becomes
            // "/rdDownload/LicError<guid>.html".
            HttpContext.get_Current().get_Response().Redirect(StringStaticWrapper.Concat(new String[] {sAppPath, sSep, "rdDownload", sSep, sFileName}), true);
            HttpContext.get_Current().get_Response().End();
            ProjectData.ClearProjectError();
        }
        // Runs outside the try, so any earlier GUID in the session is replaced, unlike
        // GetSessionGUID, which keeps an existing one.
        SetSessionGUID();
    }
    /**
     * Shared by every call and filled lazily on the first license failure.
     */
    private static Type streamWriterType;
    private static void SetSessionGUID() {
        HttpContext.get_Current().get_Session().set_Item(SESSION_VAR_SESSION_GUID, Guid.NewGuid());
    }

    /**
     * Returns the GUID as text; if the session has none, a new one is stored first and read back,
     * so later calls in the same session return the same value.
     */
    public static String GetSessionGUID() {
        String sReturn;
        Object vSessionGUID = HttpContext.get_Current().get_Session().get_Item(SESSION_VAR_SESSION_GUID);
        if (Information.IsNothing(vSessionGUID)) {
            HttpContext.get_Current().get_Session().set_Item(SESSION_VAR_SESSION_GUID, Guid.NewGuid());
            sReturn = ObjectStaticWrapper.toString(HttpContext.get_Current().get_Session().get_Item(SESSION_VAR_SESSION_GUID));
        } else {
            sReturn = ObjectStaticWrapper.toString(vSessionGUID);
        }
        return sReturn;

    }

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    /**
     * Writes the default fields, then signals the end of serialization for this class; any failure
     * is rethrown unchecked, so the method declares no exceptions.
     */
    private void writeObject(ObjectOutputStream stream) {
        try {
            stream.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, stream, rdSessionClass == null ? rdSessionClass = java.lang.Class.forName("brateBex.rdSession") : rdSessionClass);
        } catch(Throwable t) { throw rethrowUnchecked(t); }
    }

    public rdSession(ITypeable __type) {
        super(__type);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through undeclared;
        // the RuntimeException return type lets callers write "throw rethrowUnchecked(t)" so the
        // compiler treats the branch as ending.
        throw (T) thrown;
    }


	/**
	 * Type metadata for rdSession: name and namespace, base System.Object, one parameterless
	 * constructor, the GUID key field and three static methods.
	 */
	public static class __Attrib extends TypeInfo
		         implements java.lang.Cloneable
	{
		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature=1355918497;

		public void createTypeData()
		{
		    addTypeData("brateBex.rdSession","brateBex",1048577,null,null,null);
		    addBaseType("System.Object");
		}
		
		public void createConstructorData()
		{
		 addConstructorData(".ctor",6150,0,null,null,new ParameterInfo []{null},null);
		}
		
		public void createFieldData()
		{
		 addFieldData("SESSION_VAR_SESSION_GUID","SESSION_VAR_SESSION_GUID","System.String",22,null);
		}
		
		/**
		 * SetSessionGUID is listed as private and the other two as non-private, matching their
		 * Java visibility.
		 */
		protected java.lang.String [] GetPrivateMethodsNames() {
		       return new String[]{"SetSessionGUID"};
		}
		
		protected java.lang.String [] GetNonPrivateMethodsNames() {
		       return new String[]{"SessionStart","GetSessionGUID"};
		}
	
		/**
		 * Names are matched only in lowercase; any other name, including one in a different case,
		 * gets null.
		 */
		protected MethodData [] createMethodData(String methodName) {
			if (methodName.equals("getsessionguid")) {
				return new MethodData []{
				 TypeInfo.CreateMethodData("GetSessionGUID","GetSessionGUID",22,0,null,null,"",new ParameterInfo []{createParameterInfo(null,"System.String",0,0,(GenericParameterType[])null)},(GenericParameterType[]) null,0,0,2)
				};
			}
			else
			if (methodName.equals("sessionstart")) {
				return new MethodData []{
				 TypeInfo.CreateMethodData("SessionStart","SessionStart",22,0,null,null,"",new ParameterInfo []{null},(GenericParameterType[]) null,0,0,0)
				};
			}
			else
			if (methodName.equals("setsessionguid")) {
				return new MethodData []{
				 TypeInfo.CreateMethodData("SetSessionGUID","SetSessionGUID",17,0,null,null,"",new ParameterInfo []{null},(GenericParameterType[]) null,0,0,1)
				};
			}
			else
				return null;
		}
	}
}
