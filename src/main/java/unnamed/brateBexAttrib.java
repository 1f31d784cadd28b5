/*
 * Answers the runtime's questions about the brateBex assembly as a whole: its custom attributes,
 * simple name, version string, referenced assembly names, culture, hash algorithm and public key.
 * GetCustomAttribs works like the per-type attribute methods, keeping one fixed slot for each of
 * ten attribute types and filling the slots whose type matches the request. Attribute types are
 * resolved by name on first use and cached in static fields. The other getters return constants.
 * The shared Assembly is created once when the class initialises.
 */
package unnamed;

import clr.compiler.ArraysOps;
import clr.compiler.Boxer;
import clr.compiler.ConvertedAssembly;

import system.CLSCompliantAttribute;
import system.ClrUInt8Array;
import system.Reflection.Assembly;
import system.Reflection.AssemblyCompanyAttribute;
import system.Reflection.AssemblyCopyrightAttribute;
import system.Reflection.AssemblyDescriptionAttribute;
import system.Reflection.AssemblyProductAttribute;
import system.Reflection.AssemblyTitleAttribute;
import system.Reflection.AssemblyTrademarkAttribute;
import system.Runtime.CompilerServices.CompilationRelaxationsAttribute;
import system.Runtime.CompilerServices.RuntimeCompatibilityAttribute;
import system.Runtime.InteropServices.GuidAttribute;
import system.Type;

/**
 * Assembly-level metadata for brateBex. The single shared Assembly wraps one instance of this
 * class.
 */
public class brateBexAttrib extends ConvertedAssembly implements Cloneable {
   /**
    * These ten fields cache the Type of each attribute after its first lookup, so later calls skip
    * Type.GetType.
    */
   private static Type copyrightAttributeType;
   private static Type companyAttributeType;
   private static Type trademarkAttributeType;
   private static Type descriptionAttributeType;
   private static Type titleAttributeType;
   private static Type clsCompliantAttributeType;
   private static Type productAttributeType;
   private static Type compilationRelaxationsAttributeType;
   private static Type runtimeCompatibilityAttributeType;
   private static Type guidAttributeType;
   /**
    * Created during class initialisation; the cache fields start as null and are filled on demand.
    */
   public static final Assembly _INSTANCE = new Assembly(new brateBexAttrib());

   /**
    * A slot is filled when the requested type is assignable from that attribute's type. Asking for
    * AssemblyTitleAttribute with checkOnly false returns ten slots with only slot 4 set, while
    * asking for System.Attribute fills all ten.
    */
   public Object[] GetCustomAttribs(Type type, boolean checkOnly) {
      // Slot positions are fixed per attribute, and slots that do not match stay null, so callers
      // must skip nulls.
      Object[] attributes = new Object[10];
      // Passing true to Type.GetType makes an unresolvable name throw instead of returning null.
      if(type.IsAssignableFrom(copyrightAttributeType == null?(copyrightAttributeType = Type.GetType("System.Reflection.AssemblyCopyrightAttribute", true)):copyrightAttributeType)) {
         if(!checkOnly) {
            attributes[0] = new AssemblyCopyrightAttribute("Copyright 2000-2016, Example Software, Inc.");
         } else if(type != null) {
            // In check-only mode each match writes boxed true into slot 0, so slot 0 is a single
            // found flag.
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(companyAttributeType == null?(companyAttributeType = Type.GetType("System.Reflection.AssemblyCompanyAttribute", true)):companyAttributeType)) {
         if(!checkOnly) {
            attributes[1] = new AssemblyCompanyAttribute("Example Software, Inc.");
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(trademarkAttributeType == null?(trademarkAttributeType = Type.GetType("System.Reflection.AssemblyTrademarkAttribute", true)):trademarkAttributeType)) {
         if(!checkOnly) {
            attributes[2] = new AssemblyTrademarkAttribute("");
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(descriptionAttributeType == null?(descriptionAttributeType = Type.GetType("System.Reflection.AssemblyDescriptionAttribute", true)):descriptionAttributeType)) {
         if(!checkOnly) {
            // Holds the first three parts of the GetVersionStr value; change the two together.
            attributes[3] = new AssemblyDescriptionAttribute("12.1.188");
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(titleAttributeType == null?(titleAttributeType = Type.GetType("System.Reflection.AssemblyTitleAttribute", true)):titleAttributeType)) {
         if(!checkOnly) {
            attributes[4] = new AssemblyTitleAttribute("ReportDevServer");
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(clsCompliantAttributeType == null?(clsCompliantAttributeType = Type.GetType("System.CLSCompliantAttribute", true)):clsCompliantAttributeType)) {
         if(!checkOnly) {
            attributes[5] = new CLSCompliantAttribute(true);
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(productAttributeType == null?(productAttributeType = Type.GetType("System.Reflection.AssemblyProductAttribute", true)):productAttributeType)) {
         if(!checkOnly) {
            attributes[6] = new AssemblyProductAttribute("LogiReportDev");
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(compilationRelaxationsAttributeType == null?(compilationRelaxationsAttributeType = Type.GetType("System.Runtime.CompilerServices.CompilationRelaxationsAttribute", true)):compilationRelaxationsAttributeType)) {
         if(!checkOnly) {
            attributes[7] = new CompilationRelaxationsAttribute(8, null);
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(runtimeCompatibilityAttributeType == null?(runtimeCompatibilityAttributeType = Type.GetType("System.Runtime.CompilerServices.RuntimeCompatibilityAttribute", true)):runtimeCompatibilityAttributeType)) {
         if(!checkOnly) {
            RuntimeCompatibilityAttribute attribute = new RuntimeCompatibilityAttribute();
            // The flag is set before the attribute goes into the array, so callers never see it
            // unset.
            attribute.set_WrapNonExceptionThrows(true);
            attributes[8] = attribute;
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      if(type.IsAssignableFrom(guidAttributeType == null?(guidAttributeType = Type.GetType("System.Runtime.InteropServices.GuidAttribute", true)):guidAttributeType)) {
         if(!checkOnly) {
            attributes[9] = new GuidAttribute("697A0DB4-4C68-4184-9724-23A3865DC9D7");
         } else if(type != null) {
            attributes[0] = Boxer.Box(true);
         }
      }

      return attributes;
   }

   public String GetSimpleName() {
      // The type descriptors register their types under this same name in addTypeData.
      return "brateBex";
   }

   public String[] GetRefAsmStr() {
      // Entries repeat, for example "rt" appears three times, so consumers must not assume the
      // names are unique.
      return new String[]{"mscorlib", "Microsoft.VisualBasic", "System.Xml", "rdVbScriptTranslator", "js", "rdsuperscript", "rt", "System", "System.Web", "mongo-2.10.1", "LogiDataEngine", "System.Data", "System.Drawing", "System.Web.Services", "axis2-kernel-1.4.1", "JavaEE", "chartdirector", "rdPlugin", "rdJavaClassWrappers", "mail", "rt", "J2SE.Helpers", "rt", "rdConnector", "rdOlap", "rdSchedulerApiServer", "ojdbc6", "axis", "axiom-api-1.2.7", "wsdl4j-1.5.1", "axiom-impl-1.2.7", "wsdl4j-1.5.1", "Newtonsoft.Json.Net20Java", "LogiCubeEngine", "SeleniumChartExporter", "J2EE.Helpers", "rdJavaPlugin", "rdPlugin", "PluginCaller", "rdJavaClassWrappers", "mail", "IPV6Lookup", "rdExcel", "rdNativeWord", "rdJavaPdf", "rdPdfTemplate", "rdExcelTemplate", "rdWordTemplate", "rdXslFoTemplate"};
   }

   public String GetVersionStr() {
      return "12.1.188.1";
   }

   public String GetCultureStr() {
      return "";
   }

   public int GetHashAlgorithm() {
      // A char literal widened to int on return.
      return '耄';
   }

   public ClrUInt8Array GetPublicKey() {
      return ArraysOps.CreateUInt8Array(0);
   }
}
