/*
 * Copies session variables in both directions between the framework session reached through
 * HttpContext and the servlet HttpSession of the current request. SetupJavaSessionCopying reads a
 * JavaSessionCopying settings element. It stores per-direction include and exclude pattern arrays,
 * plus "True"/"False" flag strings, in the framework session. CopyFromJava and CopyToJava later
 * read those arrays back and pass each variable name to SessionVariableCopied, which applies the
 * patterns as regular expressions with exclusion winning over inclusion. The setup call therefore
 * has to have run in the same session before either copy method, and the nested __Attrib class
 * supplies reflection metadata for the type.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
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
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import system.Collections.Specialized.NameObjectCollectionBase$KeysCollection;
import system.GenericParameterType;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Text.RegularExpressions.Regex;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

import vmw.j2ee.J2EEUtils;

/**
 * The only per-instance state is the debug logger and an optional fallback servlet request; all
 * copy settings live in the session.
 */
public class rdJavaSessionCopying extends system.Object implements ITypeableImplementable, java.lang.Cloneable {
   /**
    * Reflection metadata for the enclosing class, registering its type, constructor, two fields
    * and four methods by name with the runtime's TypeInfo base.
    */
   public static class __Attrib extends TypeInfo implements java.lang.Cloneable {
      /**
       * Shared singleton returned by _GetType.
       */
      public static final __Attrib _INSTANCE = new __Attrib();
      
      /**
       * Same value as the outer class's versionSignature.
       */
      public static final long versionSignature = 1355918497L;
      
      public void createTypeData() {
         this.addTypeData("brateBex.rdJavaSessionCopying", "brateBex", 1, null, null, null);
         this.addBaseType("System.Object");
      }
   
      public void createConstructorData() {
         ParameterInfo[] pInfo = new ParameterInfo[] { null };
         this.addConstructorData(".ctor", 0x1806, 0, null, null, pInfo, null);
      }
   
      public void createFieldData() {
         this.addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
         this.addFieldData("dashboardServletRequest", "dashboardServletRequest", "javax.servlet.http.HttpServletRequest", 6, null);
      }
   
      /**
       * Looks up method metadata by the lowercased method name, and any other name yields null.
       * The trailing number on each entry, 0 to 3, differs per method.
       */
      protected MethodData[] createMethodData(String methodSignature) {
         if (methodSignature.equals("copyfromjava")) {
            GenericParameterType[] genericTypes = null;
            return new MethodData[] { TypeInfo.CreateMethodData("CopyFromJava", "CopyFromJava", 6, 0, null, null, "", new ParameterInfo[] { null, this.createParameterInfo("sServletNames", "System.String[]", 1, 36880, genericTypes, null) }, genericTypes, 0, 0, 1) };
         } else if (methodSignature.equals("copytojava")) {
            return new MethodData[] { TypeInfo.CreateMethodData("CopyToJava", "CopyToJava", 6, 0, null, null, "", new ParameterInfo[] { null }, null, 0, 0, 2) };
         } else if (methodSignature.equals("sessionvariablecopied")) {
            GenericParameterType[] genericTypes = null;
            return new MethodData[] { TypeInfo.CreateMethodData("SessionVariableCopied", "SessionVariableCopied", 1, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo(null, "System.Boolean", 0, 0, genericTypes), this.createParameterInfo("sName", "System.String", 1, 32768, genericTypes), this.createParameterInfo("excludeArray", "System.String[]", 2, 32768, genericTypes), this.createParameterInfo("includeArray", "System.String[]", 3, 32768, genericTypes) }, genericTypes, 0, 0, 3) };
         } else if (methodSignature.equals("setupjavasessioncopying")) {
            GenericParameterType[] genericTypes = null;
            return new MethodData[] { TypeInfo.CreateMethodData("SetupJavaSessionCopying", "SetupJavaSessionCopying", 6, 0, null, null, "", new ParameterInfo[] { null, this.createParameterInfo("xSettings", "System.Xml.XmlDocument", 1, 32768, genericTypes) }, genericTypes, 0, 0, 0) };
         }
         return null;
      }
      
      /**
       * SessionVariableCopied is the only private method; the three public setup and copy methods
       * are listed separately below.
       */
      protected String[] GetPrivateMethodsNames() {
         return new String[] { "SessionVariableCopied" };
      }
      
      protected String[] GetNonPrivateMethodsNames() {
         return new String[] { "SetupJavaSessionCopying", "CopyFromJava", "CopyToJava" };
      }
   }
   
   /**
    * Lazily cached Class of this type, shared by _GetType and writeObject.
    */
   private static Class ownClass;

   public static final long serialVersionUID = 13303790L;

   public static final long versionSignature = 1355918497L;
   
   @Override
   public Type _GetType() throws ClassNotFoundException {
      // Compares against the exact runtime class, so an instance of a subclass gets null rather
      // than this class's metadata.
      if ((ownClass == null ? (ownClass = Class.forName("brateBex.rdJavaSessionCopying")) : ownClass) != getClass()) {
         return null;
      }
      return __Attrib._INSTANCE;
   }

   private rdDebug dbug;

   /**
    * Fallback request that both copy methods use only when J2EEUtils finds no servlet request for
    * the current thread; it starts null, so callers must set it directly.
    */
   public HttpServletRequest dashboardServletRequest;

   public rdJavaSessionCopying() {
      super();

      dbug = null;
      dashboardServletRequest = null;
      // Each instance gets its own debug logger, which CopyToJava uses for its start and finish
      // messages.
      dbug = new rdDebug();

   }

   // Stores the include/exclude patterns of the JavaSessionCopying settings node in the session
   public final void SetupJavaSessionCopying(ObjectRefWrapper xSettings) {
      XmlElement xEl = null;
      String sNames = null;
      String[] javaCopyInclude = null;
      String[] javaCopyExclude = null;
      String sExclude = null;
      String sInclude = null;

      // The XPath is absolute, so the element must be a direct child of a root element named
      // Setting. When it is absent, both direction flags are set to "False" and no pattern arrays
      // are stored.
      xEl = (XmlElement) ((XmlDocument) xSettings.getValue()).SelectSingleNode("/Setting/JavaSessionCopying");
      
      if (!Information.IsNothing(xEl)) {

         //Copy from Java
         sNames = xEl.GetAttribute("CopyFromJavaInclude");
         
         // Copying from Java is enabled only when a non-empty include list exists; otherwise no
         // include or exclude arrays are stored for that direction.
         if (!StringStaticWrapper.IsNullOrEmpty(sNames)) {
            HttpContext.get_Current().get_Session().set_Item("rdJavaCopyFromSessionVars", "True");
            javaCopyInclude = StringStaticWrapper.Split(sNames, new char[] { ',' });
            
            //Copy from Java Exclude
            sNames = xEl.GetAttribute("CopyFromJavaExclude");
            javaCopyExclude = new String[] { "GH_SESSION_STATE", "vmw.session.lock" };
            
            // The two exclusion names are always present, whether or not the settings add their
            // own patterns; for example, "a.*" yields the exclude array ["a.*",
            // "GH_SESSION_STATE", "vmw.session.lock"].
            if (!StringStaticWrapper.IsNullOrEmpty(sNames)) {
               sNames = StringStaticWrapper.Concat(sNames, ",GH_SESSION_STATE,vmw.session.lock");
               javaCopyExclude = StringStaticWrapper.Split(sNames, new char[] { ',' });
            }
            
            HttpContext.get_Current().get_Session().set_Item("CopyFromJavaInclude", javaCopyInclude);
            HttpContext.get_Current().get_Session().set_Item("CopyFromJavaExclude", javaCopyExclude);
         } else {
            HttpContext.get_Current().get_Session().set_Item("rdJavaCopyFromSessionVars", "False");
         }

         //Copy to Java
         javaCopyInclude = new String[] { "rdLastErrorMessage", "rdErrorMessage", "rdLogonFailMessage" };

         // Copying to Java is always enabled once the element exists, because the three
         // error-message names are always included.
         HttpContext.get_Current().get_Session().set_Item("rdJavaCopyToSessionVars", "True");
         sInclude = xEl.GetAttribute("CopyToJavaInclude");
         if (!StringStaticWrapper.IsNullOrEmpty(sInclude)) {
            // Removing any listed copies of the three error names and then appending them once
            // keeps each name in the list only once. For example, "Foo,rdErrorMessage" becomes
            // "Foo," and then "Foo,,rdLastErrorMessage,rdErrorMessage,rdLogonFailMessage".
            // Splitting with option 1 (RemoveEmptyEntries) drops the empty entry and gives four
            // names.
            sInclude = StringStaticWrapper.Replace(sInclude, "rdLastErrorMessage", null);
            sInclude = StringStaticWrapper.Replace(sInclude, "rdLogonFailMessage", null);
            sInclude = StringStaticWrapper.Replace(sInclude, "rdErrorMessage", null);
            sInclude = StringStaticWrapper.Concat(sInclude, ",rdLastErrorMessage,rdErrorMessage,rdLogonFailMessage");
            javaCopyInclude = StringStaticWrapper.Split(sInclude, new String[] { "," }, 1);
         }
         
         //Copy to Java Exclude
         sExclude = xEl.GetAttribute("CopyToJavaExclude");
         javaCopyExclude = new String[] { "GH_SESSION_STATE", "vmw.session.lock" };
         
         // As in the from-Java direction, the two session-internal names are always excluded.
         if (!StringStaticWrapper.IsNullOrEmpty(sExclude)) {
            sExclude = StringStaticWrapper.Concat(sExclude, ",GH_SESSION_STATE,vmw.session.lock");
            javaCopyExclude = StringStaticWrapper.Split(sExclude, new char[] { ',' });
         }
         
         HttpContext.get_Current().get_Session().set_Item("CopyToJavaExclude", javaCopyExclude);
         HttpContext.get_Current().get_Session().set_Item("CopyToJavaInclude", javaCopyInclude);
      } else {
         HttpContext.get_Current().get_Session().set_Item("rdJavaCopyFromSessionVars", "False");
         HttpContext.get_Current().get_Session().set_Item("rdJavaCopyToSessionVars", "False");
      }
   }
   
   /**
    * sServletNames is passed by reference. When its value is null, it is filled with every name in
    * the servlet session, and the caller sees that filled array afterwards.
    */
   public final void CopyFromJava(ObjectRefWrapper sServletNames) {
      Object objSrc = null;
      int i3 = 0;
      Object objValue = null;
      String sTypeName = null;
      ObjectRefWrapper sName = Boxer.Box(null);
      HttpServletRequest req = null;
      HttpSession sess = null;
      ObjectRefWrapper includeArray = null;
      ObjectRefWrapper excludeArray = null;
      
      try {
         excludeArray = Boxer.Box(null);
         includeArray = Boxer.Box(null);
         // The servlet request for the current thread is preferred, and dashboardServletRequest is
         // only a fallback. When neither is available, an exception is thrown before any copying.
         req = J2EEUtils.getHttpServletRequest();
         if (Information.IsNothing(req)) {
            if (!Information.IsNothing(dashboardServletRequest)) {
               req = dashboardServletRequest;
            }
         }
         if (Information.IsNothing(req)) {
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Unable to retrieve servlet request when copying session variables from plugin/JSP space"));
         }
         sess = req.getSession();

         // Get list of all session variables
         if (Information.IsNothing((String[]) sServletNames.getValue())) {
            sServletNames.setValue(sess.getValueNames());
         }

         //Initialize exclude and include patterns
         excludeArray.setValue((String[]) HttpContext.get_Current().get_Session().get_Item("CopyFromJavaExclude"));
         // These arrays come from SetupJavaSessionCopying, and SessionVariableCopied iterates both
         // of them for every name.
         includeArray.setValue((String[]) HttpContext.get_Current().get_Session().get_Item("CopyFromJavaInclude"));

         //Check if each session variable matches exclude pattern
         for (i3 = 0; i3 <= ((String[]) sServletNames.getValue()).length - 1; i3 = OverflowArithmetics.add(i3, 1)) {
            sName.setValue(((String[]) sServletNames.getValue())[i3]);
            // Only names that pass the include and exclude patterns are read from the servlet
            // session.
            if (this.SessionVariableCopied(sName, excludeArray, includeArray)) {
               try {
                  objValue = sess.getValue((String)sName.getValue());
                  // The value's type name decides how it is copied: strings, string arrays, and
                  // objects whose type name does not start with "System" are copied. Any other
                  // System type is skipped.
                  sTypeName = ObjectStaticWrapper.GetType(objValue).toString();
                  if (Operators.CompareString(sTypeName, "System.String", false) == 0) {
                     objSrc = Conversions.ToString(sess.getValue((String)sName.getValue()));
                     // A string value is copied only when its text does not start with "System.",
                     // so a value such as "System.Object" is left behind.
                     if (!StringStaticWrapper.StartsWith(Conversions.ToString(objSrc), "System.")) {
                        HttpContext.get_Current().get_Session().set_Item((String)sName.getValue(), Conversions.ToString(objSrc));
                     }
                  } else if (Operators.CompareString(sTypeName, "System.String[]", false) == 0) {
                     HttpContext.get_Current().get_Session().set_Item((String)sName.getValue(), (String[]) sess.getValue((String)sName.getValue()));
                  } else {
                     if (!StringStaticWrapper.StartsWith(sTypeName, "System")) {
                        objSrc = RuntimeHelpers.GetObjectValue(sess.getValue((String)sName.getValue()));
                        HttpContext.get_Current().get_Session().set_Item((String)sName.getValue(), RuntimeHelpers.GetObjectValue(objSrc));
                     }
                  }
               } catch (java.lang.Throwable __ex) {
                  // A failure on one variable is recorded and then cleared, so the loop moves on
                  // to the next name instead of aborting the whole copy.
                  ProjectData.SetProjectError(__ex);
                  ProjectData.ClearProjectError();
               }
            }
         }
      } catch (java.lang.Throwable e) {
         // Errors outside the per-variable handler, such as the missing-request exception,
         // propagate unchanged to the caller.
         throw rethrow(e);
      }
   }
   
   public final void CopyToJava() {
      Object objSrc = null;
      ObjectRefWrapper sName = Boxer.Box(null);
      int i4 = 0;
      HttpServletRequest req = null;
      NameObjectCollectionBase$KeysCollection coll = null;
      HttpSession sess = null;
      ObjectRefWrapper includeArray = null;
      ObjectRefWrapper excludeArray = null;
      
      try {
         excludeArray = Boxer.Box(null);
         includeArray = Boxer.Box(null);
         dbug.AddDebugMessage("Session Copying From Asp.Net to Java", "Start", "", null, null, false);
         // Unlike CopyFromJava, this method takes no name list; the names come from every key of
         // the framework session.
         coll = HttpContext.get_Current().get_Session().get_Keys();
         req = J2EEUtils.getHttpServletRequest();

         if (Information.IsNothing(req)) {
            if (!Information.IsNothing(dashboardServletRequest)) {
               req = dashboardServletRequest;
            }
         }
         if (Information.IsNothing(req)) {
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Unable to retrieve servlet request when copying session variables to plugin/JSP space"));
         }

         sess = req.getSession();
         excludeArray.setValue((String[]) HttpContext.get_Current().get_Session().get_Item("CopyToJavaExclude"));
         includeArray.setValue((String[]) HttpContext.get_Current().get_Session().get_Item("CopyToJavaInclude"));

         try {
            // One handler wraps the whole loop, so a failure on one variable stops copying the
            // remaining ones. The error is then cleared, which still lets the finish message be
            // logged.
            for (i4 = 0; i4 <= OverflowArithmetics.sub(coll.get_Count(), 1); i4 = OverflowArithmetics.add(i4, 1)) {
               sName.setValue(coll.get_Item(i4));

               if (this.SessionVariableCopied(sName, excludeArray, includeArray)) {
                  objSrc = RuntimeHelpers.GetObjectValue(HttpContext.get_Current().get_Session().get_Item((String)sName.getValue()));

                  // The value is written with setAttribute under the same name, and no type
                  // filtering applies in this direction.
                  sess.setAttribute((String) sName.getValue(), RuntimeHelpers.GetObjectValue(objSrc));
               }
            }
         } catch (java.lang.Throwable __ex) {
            ProjectData.SetProjectError(__ex);
            ProjectData.ClearProjectError();
         }
         dbug.AddDebugMessage("", "Finish", "", null, null, false);
      } catch (java.lang.Throwable e) {
         throw rethrow(e);
      }
   }
   
   /**
    * Returns true only when the name matches at least one include pattern and none of the exclude
    * patterns. Matching is an unanchored regex search, so the include ".*Message" also matches
    * "rdErrorMessageX", and the dots in "vmw.session.lock" match any character. A name
    * "GH_SESSION_STATE" with the include ".*" is first included and then rejected by the exclude
    * list.
    */
   private final boolean SessionVariableCopied(ObjectRefWrapper sName, ObjectRefWrapper excludeArray, ObjectRefWrapper includeArray) {
      int i5 = 0;
      String pat = null;
      //default is not to copy
      boolean bRet = false;

      //first check if included
      for (String pattern : (String[]) includeArray.getValue()) {
         // The include loop does not stop at the first match; any single match is enough.
         if (Regex.IsMatch((String)sName.getValue(), pattern)) {
            bRet = true;
         }
      }

      if (bRet) {
         //next check if excluded
         for (i5 = 0; i5 <= ((String[]) excludeArray.getValue()).length - 1; i5 = OverflowArithmetics.add(i5, 1)) {
            pat = ((String[]) excludeArray.getValue())[i5];
            // The first exclude match returns false at once.
            if (Regex.IsMatch((String)sName.getValue(), pat)) {
               bRet = false;
               return bRet;
            }
         }
         return bRet;
      } else {
         return bRet;
      }
   }
   
   private void writeObject(ObjectOutputStream out) {
      try {
         // Default field serialization runs first; then the runtime's end-of-serialization event
         // is raised with this class as the declaring type.
         out.defaultWriteObject();
         FormatterServices.EndSerializationEvent(this, out, (ownClass == null ? (ownClass = Class.forName("brateBex.rdJavaSessionCopying")) : ownClass));
      } catch (java.lang.Throwable e) {
         throw rethrow(e);
      }
   }
   
   /**
    * Throws the given throwable through an unchecked generic cast, which lets checked exceptions
    * leave methods that do not declare them. The RuntimeException return type exists only so
    * callers can write "throw rethrow(e)".
    */
   private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable throwable) throws T {
       throw (T)throwable;     
   }
   
   // Base class wrapper

   public rdJavaSessionCopying(ITypeable typeable) {
      // Unlike the no-argument constructor, this one does not create the debug logger, so dbug
      // stays null.
      super(typeable);
   }
}
