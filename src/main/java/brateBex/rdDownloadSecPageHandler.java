/*
 * Serves files from the application's rdDownload folder to the client as an HTTP handler.
 * ProcessRequest decodes the raw URL, maps the part from the download prefix onward onto the
 * physical application path, splits it into folder and file name, and asks IsAuthorizedAccess
 * whether that name may be served. Any failure in that step writes an HTML error page and ends the
 * response. When the mapped file exists, MimeType picks a content type from the extension, the
 * file is written and flushed, and files named "rdDL" plus the lower-cased session ID are then
 * removed from the file's folder and from the download folder. The nested __Attrib class supplies
 * the runtime type description that _GetType hands out.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.IO.DirectoryInfo;
import system.IO.File;
import system.IO.FileInfo;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Web.HttpRequest;
import system.Web.HttpResponse;
import system.Web.IHttpHandler;
import system.Web.SessionState.IReadOnlySessionState;
import system.Web.SessionState.IRequiresSessionState;

/**
 * Implements both session interfaces, so the host provides read-only session state; ProcessRequest
 * and IsAuthorizedAccess both read the session ID and need it to be present.
 */
public class rdDownloadSecPageHandler extends // 
        system.Object implements // 
        ITypeableImplementable, // 
        Cloneable, // 
        IHttpHandler, // 
        IReadOnlySessionState, // 
        IRequiresSessionState
{
    /**
     * Filled on first use by writeObject or _GetType, then reused by both.
     */
    private static Class cachedClass;
    /**
     * Looked up once by name in newDirectoryInfo, then reused for the proxy check and as the type
     * whose constructor the proxy calls.
     */
    private static Type directoryInfoType;

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;

    /**
     * Describes this handler to the runtime reflection layer: its name, base type, interfaces,
     * constructor, field, methods and property. One shared instance is created eagerly and
     * returned by _GetType.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        public static final __Attrib _INSTANCE = new __Attrib();
        public static final long versionSignature = 1355918497L;

        @Override
        public void createTypeData()
        {
            addTypeData("brateBex.rdDownloadSecPageHandler", "brateBex", 1, null, null, null); //$NON-NLS-1$ //$NON-NLS-2$

            addBaseType("System.Object"); //$NON-NLS-1$

            addInterfaces(new String[]//
            {
                    "System.Web.SessionState.IRequiresSessionState", //$NON-NLS-1$
                            "System.Web.IHttpHandler", //$NON-NLS-1$
                            "System.Web.SessionState.IReadOnlySessionState" //$NON-NLS-1$
                    });
        }

        @Override
        public void createConstructorData()
        {
            // In these parameter arrays slot 0 describes the return value and real parameters
            // follow from slot 1, so a lone null here stands for the no-argument constructor.
            addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] //$NON-NLS-1$
            { null }, null);
        }

        @Override
        public void createFieldData()
        {
            addFieldData("RDOWNLOAD", "RDOWNLOAD", "System.String", 32849, null); //$NON-NLS-1$ //$NON-NLS-2$
        }

        @Override
        protected String[] GetNonPrivateMethodsNames()
        {
            // createMethodData matches each of these names only in lower case, so a name added
            // here needs a matching lower-case branch there.
            String[] ret = new String[]
            { "ProcessRequest", "get_IsReusable" }; //$NON-NLS-1$ //$NON-NLS-2$

            return ret;
        }

        @Override
        protected String[] GetPrivateMethodsNames()
        {
            String[] ret = new String[]
            { "IsAuthorizedAccess", "MimeType" }; //$NON-NLS-1$ //$NON-NLS-2$

            return ret;
        }

        /**
         * Builds the metadata for one method on request and returns null for any name it does not
         * know; the match is exact on the lower-case spelling, so "ProcessRequest" in mixed case
         * finds nothing.
         */
        @Override
        protected MethodData[] createMethodData(String methodName)
        {
            if (methodName.equals("get_isreusable")) //$NON-NLS-1$
            {
                GenericParameterType[] genTypeData = null;
                // A single slot carrying the Boolean return type and no parameters after it, as
                // for a property getter.
                MethodData[] ret = new MethodData[]
                { TypeInfo.CreateMethodData("get_IsReusable", "get_IsReusable", 2918, //$NON-NLS-1$ //$NON-NLS-2$
                        0, // 
                        null, // 
                        null, // 
                        "", // 
                        new ParameterInfo[] // 
                        {
                                createParameterInfo(null, "System.Boolean", 0 // 
                                        , 0, genTypeData) // 
                        }, // 
                        genTypeData, // 
                        0, // 
                        0, // 
                        3 // 
                ) // 
                };
                return ret;
            }
            if (methodName.equals("isauthorizedaccess")) //$NON-NLS-1$
            {
                GenericParameterType[] genTypeData = null;
                MethodData[] ret = new MethodData[]
                { TypeInfo.CreateMethodData("IsAuthorizedAccess", "IsAuthorizedAccess", 1, // 
                        0, // 
                        null, // 
                        null, // 
                        "", // 
                        new ParameterInfo[] // 
                        {
                                createParameterInfo(null, "System.Boolean", 0 // 
                                        , 0, genTypeData), // 
                                createParameterInfo("sFileName", "System.String", 1 // 
                                        , 32768, genTypeData) // 
                        }, // 
                        genTypeData, // 
                        0, // 
                        0, // 
                        1 // 
                ) // 
                };
                return ret;
            }
            if (methodName.equals("mimetype")) //$NON-NLS-1$
            {
                GenericParameterType[] genTypeData = null;
                // Slot 0 is the String result, slot 1 the extension and slot 2 sMimeType, which
                // the Java method receives inside an ObjectRefWrapper.
                MethodData[] ret = new MethodData[]
                { TypeInfo.CreateMethodData("MimeType", "MimeType", 1, // 
                        0, // 
                        null, // 
                        null, // 
                        "", // 
                        new ParameterInfo[] // 
                        {
                                createParameterInfo(null, "System.String", 0 // 
                                        , 0, genTypeData), // 
                                createParameterInfo("format", "System.String", 1 // 
                                        , 0, genTypeData), // 
                                createParameterInfo("sMimeType", "System.String", 2 // 
                                        , 32768, genTypeData) // 
                        }, // 
                        genTypeData, // 
                        0, // 
                        0, // 
                        2 // 
                ) // 
                };
                return ret;
            }
            if (methodName.equals("processrequest")) //$NON-NLS-1$
            {
                GenericParameterType[] genTypeData = null;
                // Slot 0 is null because ProcessRequest returns nothing; context is its only
                // parameter.
                MethodData[] ret = new MethodData[]
                { TypeInfo.CreateMethodData("ProcessRequest", "ProcessRequest", 870, //$NON-NLS-1$ //$NON-NLS-2$
                        0, // 
                        null, // 
                        null, // 
                        "", // 
                        new ParameterInfo[] // 
                        {
                                null, // 
                                createParameterInfo("context", "System.Web.HttpContext", 1 // 
                                        , 0, genTypeData) // 
                        }, // 
                        genTypeData, // 
                        0, // 
                        0, // 
                        0 // 
                ) // 
                };
                return ret;
            }
            return null;
        }

        @Override
        public void createPropertyData()
        {
            // Ties the IsReusable property to get_IsReusable; no setter is given, so the property
            // is read-only in this description.
            addPropertyData("IsReusable", "System.Boolean", 0, // 
                    "get_IsReusable", null, null, null); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Used both to find the folder in the URL and to build the cleanup folder path; because it
     * starts with a slash, the +1 in ProcessRequest drops that slash from the URL part.
     */
    private final static String downloadPathPrefix = "/rdDownload"; //$NON-NLS-1$

    public rdDownloadSecPageHandler()
    {
    }

    /**
     * Sends the requested file to the client. A requested file whose name begins 
     * with "rddl" is deleted after it has been sent, and other "rdDL" files of 
     * the current session are removed as well.
     */

    public void ProcessRequest(HttpContext context)
    {
        // The file name and the current content type sit in wrappers so IsAuthorizedAccess and
        // MimeType receive them by reference.
        ObjectRefWrapper sFileName = Boxer.Box(null);
        ObjectRefWrapper sContentTypeRef = Boxer.Box(null);
        // Both paths start empty so that, if mapping fails before they are set, the File.Exists
        // check below sees an empty path.
        String sDirPath = ""; //$NON-NLS-1$
        String sDirPathDel = ""; //$NON-NLS-1$
        String sPID = null;
        FileInfo[] files = null;
        FileInfo fi = null;

        sFileName.setValue(""); //$NON-NLS-1$
        // Request and response come from the current context rather than the context argument, and
        // both are still used after the try block.
        HttpRequest req = HttpContext.get_Current().get_Request();
        HttpResponse resp = HttpContext.get_Current().get_Response();

        try
        {

            // Decoding first makes encoded characters such as %20 match the names on disk and lets
            // the "/../" test below see decoded dots and slashes.
            String sRawURL = HttpContext.get_Current().get_Server().UrlDecode(req.get_RawUrl());

            // IndexOf gives -1 when the prefix is absent; adding 1 then yields 0, so the whole
            // decoded URL is appended to the application path.
            int nCounter = StringStaticWrapper.IndexOf(sRawURL, downloadPathPrefix);

            sDirPath = req.get_PhysicalApplicationPath();
            // Example: with application path "C:\site\" and URL "/app/rdDownload/rdDLx.pdf", the
            // prefix sits at index 4, the substring from 5 is "rdDownload/rdDLx.pdf", and after
            // the slash replacement below the path is "C:/site/rdDownload/rdDLx.pdf".
            sDirPath = StringStaticWrapper.Concat(sDirPath,
                    StringStaticWrapper.Substring(sRawURL, OverflowArithmetics.add(nCounter, 1)));
            // Backslashes become forward slashes so a single LastIndexOf("/") finds the split
            // between folder and name, whichever separator the physical path used.
            sDirPath = StringStaticWrapper.Replace(sDirPath, "\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
            nCounter = StringStaticWrapper.LastIndexOf(sDirPath, "/"); //$NON-NLS-1$
            // Adding 1 starts the name after the last slash and leaves that slash on the folder
            // part; in the example the name is "rdDLx.pdf" and the folder "C:/site/rdDownload/".
            nCounter = OverflowArithmetics.add(nCounter, 1);

            sFileName.setValue(StringStaticWrapper.Substring(sDirPath, nCounter));

            sDirPathDel = StringStaticWrapper.Substring(sDirPath, 0, nCounter);

            // Wrapping the path in slashes lets the "/../" test also catch a ".." as the last
            // segment; the test only looks at forward slashes, which is why the replacement above
            // runs first.
            boolean IsAuthorized = IsAuthorizedAccess(sFileName)
                    && !StringStaticWrapper.Concat("/", sDirPath, "/").contains("/../"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            if (IsAuthorized == false)
            {
                // Throwing here sends a refusal through the same catch block as any mapping error,
                // so both produce the HTML error page.
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(
                        "403 FORBIDDEN " + "These are not files you are authorized to access.")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (Throwable ex)
        {
            // SetProjectError makes the exception visible through the VB Err object until
            // ClearProjectError resets it.
            ProjectData.SetProjectError(ex);
            // The exception's message is placed after the two fixed paragraphs, inside its own
            // paragraph.
            resp.Write(StringStaticWrapper.Concat(StringStaticWrapper.Concat(
                    "<html><body style=\"margin-right: 0px; margin-left: 0px; font-size: 11px; font-family: verdana, arial, sans-serif;\"><div style=\"padding-left: 4px\"><h2><span style=\"color: #639e12; font-weight: normal; font-size: 18px;\">Acme</span><span style=\" color: #3f60af; font-size: 18px;\"> Debugger Trace Report</span></h2></div> ", //$NON-NLS-1$
                    "<p style=\"color:Maroon; font-size:13pt; font-weight:bold; width: 100%;\">" //$NON-NLS-1$
                            + " There was an error while processing your request." //$NON-NLS-1$
                            + "</p>"), //$NON-NLS-1$
                    "<p style=\"color:Maroon; font-size:13pt; font-weight:bold; width: 100%;\">" //$NON-NLS-1$
                            + "The error was: ", //$NON-NLS-1$
                    ExceptionStaticWrapper.getMessage(ex), "</p>")); //$NON-NLS-1$
            resp.End();
            ProjectData.ClearProjectError();
        }

        // Only an existing file is served or triggers cleanup; for a missing file nothing more is
        // written.
        if (File.Exists(sDirPath))
        {
            String sExtension;
            String sContentType;
            // LastIndexOf searches the whole path, so a dot in a folder name counts when the file
            // name has none; -1 means the path has no dot at all.
            int nDotLocation = StringStaticWrapper.LastIndexOf(sDirPath, "."); //$NON-NLS-1$

            // Get the current ContentType header value from the Response
            sContentType = resp.get_ContentType();

            // do we have a file extension?
            if (nDotLocation > -1)
            {
                // grab the file extension
                sExtension = StringStaticWrapper.Replace(StringStaticWrapper.Substring(sDirPath, nDotLocation), ".", ""); //$NON-NLS-1$ //$NON-NLS-2$

                // get a mime type for the file extension specified; the current
                // content type is passed by reference and written back afterwards
                sContentTypeRef.setValue(resp.get_ContentType());
                // MimeType returns a known type or, by default, the wrapper's value, which was
                // just set to the response's current type; for "report.PDF" the extension "PDF"
                // yields "application/pdf".
                String sMimeType = MimeType(sExtension, sContentTypeRef);
                resp.set_ContentType((String) sContentTypeRef.getValue());
                sContentType = sMimeType;
            }

            // clear the current response
            resp.Clear();

            // set the response type
            resp.set_ContentType(sContentType);

            // The content type was set after Clear, so the file goes out with the type chosen
            // above, or with the response's original type when the path had no dot.
            resp.WriteFile(sDirPath);

            // flush the response to the client
            HttpContext.get_Current().get_Response().Flush();
            // Only delete generated download files
            if (StringStaticWrapper.StartsWith(StringStaticWrapper.ToLower((String) sFileName.getValue()), "rddl")) //$NON-NLS-1$
            {
                // Deleting only after Flush means the file's bytes have already been sent to the
                // client.
                File.Delete(sDirPath);
            }

            // Delete the other generated files of this session
            String sPath = StringStaticWrapper.Concat(req.get_PhysicalApplicationPath(), downloadPathPrefix);
            // Lower-cased as in IsAuthorizedAccess; the search patterns below join it to "rdDL",
            // which matches names such as "rdDL" plus the ID plus "-...".
            sPID = StringStaticWrapper.ToLower(HttpContext.get_Current().get_Session().get_SessionID());

            // The file's own folder is cleaned here only when its path string differs,
            // case-sensitively, from sPath as written; the folder at sPath is cleaned below in any
            // case.
            if (Operators.CompareString(sPath, sDirPathDel, false) != 0)
            {
                files = newDirectoryInfo(sDirPathDel).GetFiles( //
                        StringStaticWrapper.Concat("rdDL", sPID, "*.*") //$NON-NLS-1$ //$NON-NLS-2$
                );

                for (int ii = 0; ii < files.length; ii = OverflowArithmetics.add(ii, 1))
                {
                    fi = files[ii];
                    // A failed delete, for example of a file still open, is swallowed so the loop
                    // moves on to the next file.
                    try
                    {
                        fi.Delete();
                    }
                    catch (Throwable ex)
                    {
                        ProjectData.SetProjectError(ex);
                        ProjectData.ClearProjectError();
                    }
                }
            }

            // The download folder is cleaned on every served request, even when the requested file
            // lay in another folder.
            files = newDirectoryInfo(sPath).GetFiles( //
                    StringStaticWrapper.Concat("rdDL", sPID, "*.*") //$NON-NLS-1$ //$NON-NLS-2$
            );

            for (int ii = 0; ii < files.length; ii = OverflowArithmetics.add(ii, 1))
            {
                fi = files[ii];
                try
                {
                    fi.Delete();
                }
                catch (Throwable ex)
                {
                    ProjectData.SetProjectError(ex);
                    ProjectData.ClearProjectError();
                }
            }
        }
    }

    /**
     * Creates a DirectoryInfo for the path, through a transparent proxy when 
     * proxy activation is enabled for that type.
     */
    public static DirectoryInfo newDirectoryInfo(String sPath)
    {
        // GetType is called with true, so a failed lookup throws instead of leaving the field
        // null; the proxy branch builds the instance through the string constructor named in the
        // descriptor.
        if (RemotingHelper.IsProxyActivationEnabled(directoryInfoType == null
                ? (directoryInfoType = Type.GetType("System.IO.DirectoryInfo", true)) //$NON-NLS-1$
                : directoryInfoType))
        {
            return (DirectoryInfo) RemotingHelper.CreateTransparentProxy(
                    ConstructorInfo.CreateConstructorInfo(".ctor(System.String;)", directoryInfoType), //$NON-NLS-1$
                    new Object[] { sPath });
        }
        return new DirectoryInfo(sPath);
    }

    /*
     * Returns true if the requested file may be downloaded. Names that do not begin 
     * with "rdDL", in any case, are always allowed. Generated files must begin with "rddl", the 
     * current session id and a dash, followed by 36 or 37 more characters, or they 
     * must end with ".png".
     */
    private boolean IsAuthorizedAccess(ObjectRefWrapper v_sFileName)
    {
        boolean bAuthorizedAccess = false;
        String sPID = ""; //$NON-NLS-1$
        String sPIDPrefix = null;

        // The name is lower-cased before the test, so "rdDL", "RDDL" and "rddl" all mark a
        // generated file.
        if (StringStaticWrapper.StartsWith(StringStaticWrapper.ToLower((String) v_sFileName.getValue()), "rddl") == false) //$NON-NLS-1$
        {
            // non-dynamically generated/secure files are always allowed to be requested 
            // for download        
            bAuthorizedAccess = true;

        }
        else
        {

            // Lower-cased to match the lower-cased file name; an empty session ID leaves access
            // denied.
            sPID = StringStaticWrapper.ToLower(HttpContext.get_Current().get_Session().get_SessionID());
            if (StringStaticWrapper.get_Length(sPID) > 0)
            {
                sPIDPrefix = StringStaticWrapper.Concat("rddl", sPID, "-"); //$NON-NLS-1$ //$NON-NLS-2$
                if (StringStaticWrapper.StartsWith(StringStaticWrapper.ToLower((String) v_sFileName.getValue()), sPIDPrefix))
                {

                    // Counts the characters after the prefix: with a 24-character session ID the
                    // prefix has 29 characters, so a name of 65 or 66 characters passes and any
                    // other length fails.
                    int length = OverflowArithmetics.sub(StringStaticWrapper.get_Length((String) v_sFileName.getValue()),
                            StringStaticWrapper.get_Length(sPIDPrefix));
                    if (length == 36 || length == 37)
                    {
                        bAuthorizedAccess = true;
                    }
                }
                else if (StringStaticWrapper.EndsWith((String) v_sFileName.getValue(), ".png")) //$NON-NLS-1$
                {
                    // This ".png" test is reached only when the session prefix does not match; it
                    // is case-sensitive and made on the name as given.
                    bAuthorizedAccess = true;
                }

            }
        }
        return bAuthorizedAccess;
    }

    /*
     * Returns the mime type for a file extension, or the given mime type when the 
     * extension is not known.
     */
    private String MimeType(String Extension, ObjectRefWrapper sMimeType)
    {
        String sExtension = null;
        String sResult = null;

        // convert the extension to lowercase so the lookup is case insensitive
        sExtension = StringStaticWrapper.ToLower(Extension);

        // what is the file extension?
        switch (sExtension)
        {
        case "pdf": //$NON-NLS-1$
            sResult = "application/pdf"; //$NON-NLS-1$
            break;
        case "xls": //$NON-NLS-1$
            sResult = "application/vnd.ms-excel"; //$NON-NLS-1$
            break;
        case "xlsx": //$NON-NLS-1$
            sResult = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"; //$NON-NLS-1$
            break;
        case "doc": //$NON-NLS-1$
            sResult = "application/msword"; //$NON-NLS-1$
            break;
        case "docx": //$NON-NLS-1$
            sResult = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"; //$NON-NLS-1$
            break;
        case "csv": //$NON-NLS-1$
            sResult = "text/csv"; //$NON-NLS-1$
            break;
        case "html": //$NON-NLS-1$
        case "htm": //$NON-NLS-1$
            sResult = "text/html"; //$NON-NLS-1$
            break;
        case "xml": //$NON-NLS-1$
            sResult = "text/xml"; //$NON-NLS-1$
            break;
        default:
            // Unknown extensions fall back to the caller's type, as does an empty one from a path
            // ending in a dot.
            sResult = (String) sMimeType.getValue();
            break;
        }

        return sResult;
    }

    public boolean get_IsReusable()
    {
        // False tells the host not to reuse this instance for another request.
        return false;
    }

    /**
     * Writes the default fields and signals the end of serialization.
     */
    private void writeObject(ObjectOutputStream oos)
    {
        // Any checked exception from serialization leaves through rethrow unchanged and
        // undeclared.
        try
        {
            oos.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, oos,
                    cachedClass == null ? (cachedClass = Class.forName("brateBex.rdDownloadSecPageHandler")) : cachedClass); //$NON-NLS-1$
        }
        catch (Throwable ex)
        {
            throw rethrow(ex);
        }
    }

    public Type _GetType() throws ClassNotFoundException
    {
        // Returns null when called on a subclass, so only an exact rdDownloadSecPageHandler
        // receives this metadata.
        if ((cachedClass == null ? (cachedClass = Class.forName("brateBex.rdDownloadSecPageHandler")) : cachedClass) != this.getClass()) // //$NON-NLS-1$
        {
            return null;
        }
        return __Attrib._INSTANCE;
    }

    /**
     * Only forwards the type describer to the base constructor.
     */
    public rdDownloadSecPageHandler(ITypeable genClass_arg)
    {
        super(genClass_arg);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast to T lets checked exceptions pass without a throws clause; the
        // RuntimeException return type lets callers write "throw rethrow(ex)" so that line ends
        // the path.
        throw (T) thrown;
    }
}
