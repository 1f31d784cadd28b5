/*
 * Marks data rows with a security right when the filter's condition holds for that row. The
 * constructor checks the license, takes the rdSecurity object already in the session, reads
 * Condition and SecurityFilterRightID, and evaluates a token-free condition once.
 * ProcessDataElement is then called once per row. It fills row values into the condition,
 * evaluates it, and on true writes the right ID to rdHasRight, leaving rows that already carry one
 * untouched.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;

import clr.System.StringStaticWrapper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.GenericParameterType;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlElement;

public class rdSecurityFilter extends rdFilterBase implements ITypeableImplementable, Cloneable {
  
    protected rdSecurity _sec = null;
    /**
     * Starts true and is cleared when the session's rdSecurity reports security disabled.
     */
    protected boolean _bSecurityOn = false;
    protected String _sCondition = null;
    protected rdScriptEvaluator _evl = null;
    /**
     * Set when Condition contains both '@' and '~', meaning row values must be substituted before
     * evaluation.
     */
    protected boolean _bHaveTokens = false;
    /**
     * Result of evaluating a token-free condition once in the constructor. It stays false if
     * evaluation returns null.
     */
    protected boolean _bKeepRow = false;
    /**
     * Value written to rdHasRight on each row that passes.
     */
    protected String _sRightID = null;
  
  // Constructor
  public rdSecurityFilter (ObjectRefWrapper eleFilter, ObjectRefWrapper aExceptionDataWriter, ObjectRefWrapper dbug) {
    super(eleFilter,aExceptionDataWriter,false,((rdDebug)dbug.getValue()));
    _sec = null;
    _bSecurityOn = true;
    _sCondition = "";
    _evl = new rdScriptEvaluator();
    _bHaveTokens = false;
    _bKeepRow = false;
    
    lgxLicense10.LicenseCheck(((XmlElement)eleFilter.getValue()),"Ent",120102,true);
    
    // get the already loaded rdSecurity instance from the session!
    _sec = (rdSecurity)HttpContext.get_Current().get_Session().get_Item("rdSecurity");
    if (!_sec.SecurityIsEnabled) { 
      _bSecurityOn = false;
    }
    // the filter's condition may have @...~ tokens
    // we can classify the condition as follows:
    // 1) if there are no tokens to be found, evaluate the condition now,
    //    and keep all records if true, or none if false
    // 2) if we have condition tokens, then it's up to the rows to decide who to keep or discard
    _sCondition = ((XmlElement)eleFilter.getValue()).GetAttribute("Condition");
    // Both characters must appear. For example, '@Data.Region~ = 1' counts as tokenized, while '1
    // = 1' is evaluated right away.
    if (StringStaticWrapper.Contains(_sCondition,"@") && StringStaticWrapper.Contains(_sCondition,"~")) {
      _bHaveTokens = true;
    } else {
      _bHaveTokens = false;
      String sResult = _evl.Eval(_sCondition,null,-1);
      if (sResult != null) {
        // Conversions.ToBoolean accepts 'True' or 'False' and numeric text such as '0'. Other text
        // throws.
        _bKeepRow = Conversions.ToBoolean(sResult);
      }
    }
    
    _sRightID = ((XmlElement)eleFilter.getValue()).GetAttribute("SecurityFilterRightID");
  }

  public  void ProcessDataElement(ObjectRefWrapper eleData) {
    String sCondition = null;
    String sResult = null;
    // A null row is ignored.
    if (eleData.getValue() == null) { return; }
    // if this element already has the right, don't worry about it
    if (!StringStaticWrapper.IsNullOrEmpty((((XmlElement)eleData.getValue())).GetAttribute("rdHasRight"))) { return; }
    
    // The template stays in _sCondition, and each row gets its own substituted string filled from
    // its element's values.
    sCondition = _sCondition;
    sCondition = super._State.sReplaceTokens(sCondition, false, ((XmlElement)eleData.getValue()), "", false, null, false,false,null);
    // rdDataLayers elements are not evaluated
    sResult = null;
    // The name check is case-sensitive. For an rdDataLayers element sResult stays null, so no
    // right is granted.
    if (Operators.CompareString((((XmlElement)eleData.getValue())).get_Name(),"rdDataLayers",false) != (0)) {
        sResult = _evl.Eval(sCondition,null,-1);
    }
    // Once rdHasRight is set, every later call for the same element returns early, so the first
    // passing filter's right ID is the one kept.
    if (sResult != null && Conversions.ToBoolean(sResult)) {
        (((XmlElement)eleData.getValue())).SetAttribute("rdHasRight",_sRightID);
    }
  }

  /**
   * Passes the ITypeable to the base constructor without reading any filter element or session
   * state.
   */
  public rdSecurityFilter(ITypeable obj) {
      super(obj);
  }
  
    public static class __Attrib extends TypeInfo implements Cloneable {
        static public final rdSecurityFilter.__Attrib _INSTANCE = new rdSecurityFilter.__Attrib();
        public static final long versionSignature = 1355918497L;
        
        @Override
        public void createTypeData() {
           addTypeData("brateBex.rdSecurityFilter","brateBex",0,null,null,null);
           addBaseType("brateBex.rdFilterBase");
           
        }

        @Override
        public void createConstructorData() {
           GenericParameterType[] types = null;
           addConstructorData(".ctor",6150,0,null,null,new ParameterInfo[]{null,createParameterInfo("eleFilter","System.Xml.XmlElement",1,32768,types),createParameterInfo("aExceptionDataWriter","System.Collections.Generic.Dictionary`2[System.String,System.Xml.XmlWriter]",2,32768,types),createParameterInfo("dbug","brateBex.rdDebug",3,32768,types)},null);
        }

        @Override
        public void createFieldData() {
           addFieldData("_sec","_sec","brateBex.rdSecurity",4,null);
           addFieldData("_bSecurityOn","_bSecurityOn","System.Boolean",4,null);
           addFieldData("_sCondition","_sCondition","System.String",4,null);
           addFieldData("_evl","_evl","brateBex.rdScriptEvaluator",4,null);
           addFieldData("_bHaveTokens","_bHaveTokens","System.Boolean",4,null);
           addFieldData("_bKeepRow","_bKeepRow","System.Boolean",4,null);
           addFieldData("_sRightID","_sRightID","System.String",4,null);
        }

        @Override
        protected String[] GetNonPrivateMethodsNames() {
           return new String[]{"ProcessDataElement"};
        }
        
        @Override
        protected MethodData[] createMethodData(String sMethName) {
           // Method names arrive in lower case, so only 'processdataelement' is matched. Any other
           // name returns null.
           if (sMethName.equals("processdataelement")) {
              GenericParameterType[] types = null;
              return new MethodData[]{TypeInfo.CreateMethodData("ProcessDataElement","ProcessDataElement",582,0,null,null,"",new ParameterInfo[]{null,createParameterInfo("eleData","System.Xml.XmlElement",1,32768,types)},types,0,0,0)};
           }
           return null;
        }
    }
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    private static Class cachedClass;
    @Override
    public Type _GetType() throws ClassNotFoundException {
       // Returns the type metadata only when the runtime class is exactly this one, so subclasses
       // get null. The Class object is looked up once and cached.
       return (((cachedClass == null ? (cachedClass = Class.forName("brateBex.rdSecurityFilter")) : cachedClass)) != this.getClass())?null:rdSecurityFilter.__Attrib._INSTANCE;
    }
    private void writeObject(ObjectOutputStream obj) {
        try {
          obj.defaultWriteObject();  
          // After default field serialization, raises the end-of-serialization event for this
          // type.
          FormatterServices.EndSerializationEvent(this,obj,(cachedClass == null ? (cachedClass = Class.forName("brateBex.rdSecurityFilter")) : cachedClass));
        } catch (Throwable e) {
          throw rethrow$(e);
        }
    }
    // rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions escape without a throws clause.
        throw (T) thrown;
    }
}
