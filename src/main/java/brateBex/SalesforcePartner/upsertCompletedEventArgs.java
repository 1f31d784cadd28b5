/*
 * Carries the outcome of an asynchronous upsert call and exposes its shape to the runtime layer
 * through a nested metadata singleton. The constructor passes the error, cancel flag and user
 * state to the base event-args class and keeps the raw results array. get_Result has the base
 * raise any stored failure before it casts slot 0 to UpsertResult[]. _GetType hands out
 * __Attrib._INSTANCE only for exact instances. That descriptor registers the type, base type,
 * constructor parameters, Result property, results field and getter by name, and writeObject ends
 * default serialization with a notification that carries the cached class.
 */
package brateBex.SalesforcePartner;

import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.CodeDom.Compiler.GeneratedCodeAttribute;
import system.ComponentModel.AsyncCompletedEventArgs;
import system.ComponentModel.DesignerCategoryAttribute;
import system.Diagnostics.DebuggerStepThroughAttribute;
import system.GenericParameterType;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

public class upsertCompletedEventArgs extends AsyncCompletedEventArgs implements ITypeableImplementable, Cloneable {
   /**
    * Set to this class on first use by _GetType or writeObject and reused by every instance
    * afterwards.
    */
   private static Class ownClass;
   /**
    * Results from the caller; only element 0 is read, and it must be an UpsertResult[].
    */
   private Object[] results;
   public static final long serialVersionUID = 13303790L;
   public static final long versionSignature = 1355918497L;

   // Type metadata is only supplied for this exact class, not for subclasses.
   public Type _GetType() throws ClassNotFoundException {
      // Class.forName runs once and its result is kept in ownClass; a subclass instance fails the
      // comparison and gets null.
      return ((ownClass == null?(ownClass = Class.forName("brateBex.SalesforcePartner.upsertCompletedEventArgs")):ownClass) != this.getClass()?0:1) != 0?__Attrib._INSTANCE:null;
   }

   public upsertCompletedEventArgs(Object[] results, Throwable exception, boolean cancelled, Object userState) {
      // The base keeps exception and cancelled for RaiseExceptionIfNecessary, and stores userState
      // after RuntimeHelpers.GetObjectValue.
      super(exception, cancelled, RuntimeHelpers.GetObjectValue(userState));
      this.results = results;
   }

   public final UpsertResult[] get_Result() {
      // Throws for a stored error or a cancellation, so the cast runs only after a successful
      // call.
      this.RaiseExceptionIfNecessary();
      // A wrong type in slot 0 gives a cast error, and an empty array gives an index error.
      return (UpsertResult[])this.results[0];
   }

   private void writeObject(ObjectOutputStream stream) {
      try {
         stream.defaultWriteObject();
         // Must follow defaultWriteObject so the end event runs after the fields are written; it
         // fills ownClass if still unset.
         FormatterServices.EndSerializationEvent(this, stream, ownClass == null?(ownClass = Class.forName("brateBex.SalesforcePartner.upsertCompletedEventArgs")):ownClass);
      } catch (Throwable thrown) {
         // Checked exceptions from the lookup or the stream are rethrown as they are, without
         // being declared.
         throw rethrow(thrown);
      }
   }

   public upsertCompletedEventArgs(ITypeable typeable) {
      // Runtime construction path from an ITypeable; results is not set and stays null.
      super(typeable);
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   /**
    * One shared descriptor whose create methods register this type's members under their runtime
    * names.
    */
   public static class __Attrib extends TypeInfo implements Cloneable {
      public static final __Attrib _INSTANCE = new __Attrib();
      public static final long versionSignature = 1355918497L;
      private static Type generatedCodeAttributeType;
      private static Type debuggerStepThroughAttributeType;
      private static Type designerCategoryAttributeType;

      /**
       * Each attribute fills its slot when the requested type is assignable from that attribute's
       * type. Here DebuggerStepThroughAttribute takes slot 1 and DesignerCategoryAttribute slot 2,
       * the reverse of the undelete class. A request for System.Attribute fills all three slots.
       */
      public Object[] typeCustomAttribs(Type type, boolean checkOnly) {
         Object[] attributes = new Object[3];
         if(type.IsAssignableFrom(generatedCodeAttributeType == null?(generatedCodeAttributeType = Type.GetType("System.CodeDom.Compiler.GeneratedCodeAttribute", true)):generatedCodeAttributeType)) {
            if(!checkOnly) {
               attributes[0] = new GeneratedCodeAttribute("System.Web.Services", "4.0.30319.17929");
            } else if(type != null) {
               // In check-only mode every match sets slot 0 to boxed true, so slot 0 only says
               // that something matched.
               attributes[0] = Boxer.Box(true);
            }
         }

         if(type.IsAssignableFrom(debuggerStepThroughAttributeType == null?(debuggerStepThroughAttributeType = Type.GetType("System.Diagnostics.DebuggerStepThroughAttribute", true)):debuggerStepThroughAttributeType)) {
            if(!checkOnly) {
               attributes[1] = new DebuggerStepThroughAttribute();
            } else if(type != null) {
               attributes[0] = Boxer.Box(true);
            }
         }

         if(type.IsAssignableFrom(designerCategoryAttributeType == null?(designerCategoryAttributeType = Type.GetType("System.ComponentModel.DesignerCategoryAttribute", true)):designerCategoryAttributeType)) {
            if(!checkOnly) {
               attributes[2] = new DesignerCategoryAttribute("code");
            } else if(type != null) {
               attributes[0] = Boxer.Box(true);
            }
         }

         return attributes;
      }

      public void createTypeData() {
         // typeCustomAttribs must stay the name of the attribute method above; brateBex is the
         // assembly's simple name.
         this.addTypeData("brateBex.SalesforcePartner.upsertCompletedEventArgs", "brateBex", 1, "typeCustomAttribs", (String[])null, (String[])null);
         this.addBaseType("System.ComponentModel.AsyncCompletedEventArgs");
      }

      public void createConstructorData() {
         GenericParameterType[] genericTypes = null;
         // Index 0 is null, and indexes 1 to 4 mirror the four-argument constructor's parameter
         // order.
         this.addConstructorData(".ctor", 6147, 0, null, null, new ParameterInfo[]{null, this.createParameterInfo("results", "System.Object[]", (byte)1, (byte)0, genericTypes), this.createParameterInfo("exception", "System.Exception", (byte)2, (byte)0, genericTypes), this.createParameterInfo("cancelled", "System.Boolean", (byte)3, (byte)0, genericTypes), this.createParameterInfo("userState", "System.Object", (byte)4, (byte)0, genericTypes)}, (byte[])null);
      }

      public void createPropertyData() {
         this.addPropertyData("Result", "brateBex.SalesforcePartner.UpsertResult[]", 0, "get_Result", (String)null, (String)null, (byte[])null);
      }

      public void createFieldData() {
         this.addFieldData("results", "results", "System.Object[]", (byte)1, (byte[])null);
      }

      protected String[] GetNonPrivateMethodsNames() {
         return new String[]{"get_Result"};
      }

      protected MethodData[] createMethodData(String methodName) {
         // Every other name yields null.
         if(methodName.equals("get_result")) {
            MethodData[] methodData = new MethodData[1];
            GenericParameterType[] genericTypes = null;
            // The one unnamed parameter at position 0 stands for the UpsertResult[] return type.
            methodData[0] = TypeInfo.CreateMethodData("get_Result", "get_Result", 2054, 0, (String[])null, (String[])null, "", new ParameterInfo[]{this.createParameterInfo((String)null, "brateBex.SalesforcePartner.UpsertResult[]", (byte)0, (byte)0, genericTypes)}, genericTypes, 0, 0, 0);
            return methodData;
         } else {
            return null;
         }
      }
   }
}
