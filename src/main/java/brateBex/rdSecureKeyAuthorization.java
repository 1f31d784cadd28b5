/*
 * Issues a one-time secure key to a caller whose network address or host name matches the
 * SecureKey security settings. GetSecureKey loads the _Settings definition through rdState and
 * reads the allowed-address list. It normalizes IPv6 spellings on both sides, then walks the list
 * until an entry admits the client, and throws otherwise. On success it builds a SecureKey XML
 * document holding the user, roles, rights and the other request parameters, stores it as a file
 * or in application state under the key, and returns the key. resolveHostName supplies a
 * reverse-DNS short name as the last comparison, and the nested __Attrib class publishes
 * reflection metadata for the type.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ArrayStaticWrapper;
import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import com.logixml.utils.IPV6Lookup;

import java.io.ObjectOutputStream;
import java.io.Serializable;

import system.GenericParameterType;
import system.Guid;
import system.IO.Path;
import system.Net.Dns;
import system.Net.IPAddress;
import system.Reflection.MethodInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Text.RegularExpressions.Regex;
import system.Type;
import system.Web.HttpContext;
import system.Web.HttpUtility;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdSecureKeyAuthorization extends system.Object implements ITypeableImplementable, Serializable, Cloneable {
  
  private Regex rxIPv4Check = null;
  
  // Constructor
  public rdSecureKeyAuthorization () { 
    // The pattern accepts only digits, dots, spaces and asterisks, so '10.0.*.*' matches and any
    // text with ':' does not.
    rxIPv4Check = new Regex("^[0-9. *]+$");
  }

  /**
   * Returns a 32-character hex key on success. A missing settings element, a missing address list,
   * a missing Username, a disallowed client or a save error each surfaces as an exception, which
   * the outer catch rethrows unchanged.
   */
  public  String GetSecureKey() {
    try {
      HttpContext context = HttpContext.get_Current();

      String sClientBrowserAddress = "";
      String sHostNameFromRequest = null;
      rdState objState = new rdState();

      // check security setting
      XmlDocument xmlSettings = new XmlDocument();
      // The definition must parse as XML, and only the first Security element whose
      // AuthenticationSource is SecureKey is used.
      xmlSettings.LoadXml(objState.sGetDefinition("_Settings","Reports",true,false,false,true,null,false,false));
      XmlElement eleSecS = (XmlElement)xmlSettings.SelectSingleNode("Setting/Security[@AuthenticationSource='SecureKey']");
      if (Information.IsNothing(eleSecS)) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("A Security element with AuthenticationSource=\"SecureKey\" was not found."));
      }
      // Trimming makes a whitespace-only attribute count as missing.
      String sAuthenticationClientAddresses = StringStaticWrapper.Trim(objState.sGetAttribute(eleSecS,"AuthenticationClientAddresses",""));
      if (StringStaticWrapper.IsNullOrEmpty(sAuthenticationClientAddresses)) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Security elements with AuthenticationSource=\"SecureKey\" must have an AuthenticationClientAddresses attribute."));
      }
      // get parameters
      sClientBrowserAddress = objState.sGetRequestVar("ClientBrowserAddress",0);
      // URL-encode IPV6 addresses, keeping ':' and '%' as they are
      if (StringStaticWrapper.IndexOf(sClientBrowserAddress,":") != -1) {
        // UrlEncode emits lowercase escapes, so 'fe80::1%2' becomes 'fe80%3a%3a1%252' and the two
        // replacements turn it back into 'fe80::1%2'. Any other special characters stay encoded.
        sClientBrowserAddress = StringStaticWrapper.Replace(StringStaticWrapper.Replace(HttpUtility.UrlEncode(sClientBrowserAddress),"%3a",":"),"%25","%");
      }
      String sUsername = context.get_Request().get_Item("Username");
      // Only Username is required. Roles and Rights may be absent.
      if (Information.IsNothing(sUsername)) { throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Missing parameter \"Username\"")); }
      String sRoles = context.get_Request().get_Item("Roles");
      String sRights = context.get_Request().get_Item("Rights");

      // verify client address is allowed
      String sClientAddress;
      // Whether the caller-supplied ClientBrowserAddress contains ':' decides the branch, not the
      // connection's own address.
      if (StringStaticWrapper.IndexOf(sClientBrowserAddress,":") > -1) {
        // The IPv6 path starts from the request's host name rather than UserHostAddress. It
        // resolves that name through the IPv6 lookup and expands the result to full form so it can
        // be compared as text.
        sHostNameFromRequest = HttpContext.get_Current().get_Request().get_UserHostName();
        IPV6Lookup ip6Lookup = new IPV6Lookup();
        // Test ipv6 address
        String sClientAddressIPv6 = ip6Lookup.getIPV6address(sHostNameFromRequest);
        rdSecurityUtil objSecurityUtil = new rdSecurityUtil();
        sClientAddress = objSecurityUtil.ExpandIPV6Address(sClientAddressIPv6);
        // Entries containing '::' are expanded the same way, so compressed and expanded spellings
        // compare equal. The list is rejoined with a trailing comma that the Substring drops, e.g.
        // 'a,b' becomes 'a,b,' and then 'a,b'.
        String[] sAC = StringStaticWrapper.Split(sAuthenticationClientAddresses, new char[]{','});
        if (sAC.length > (0)) {
          String sTmpAuthenticationClientAddresses = "";
          int loopto = (sAC.length - 1);
          for (int i = (0); i <= loopto; ++i) {
            if (StringStaticWrapper.IndexOf(sAC[i],"::") > -1) {
              sAC[i] = objSecurityUtil.ExpandIPV6Address(sAC[i]);
            }
            sTmpAuthenticationClientAddresses = StringStaticWrapper.Concat(sTmpAuthenticationClientAddresses,sAC[i],",");
          }
          sAuthenticationClientAddresses = StringStaticWrapper.Substring(sTmpAuthenticationClientAddresses,(0),StringStaticWrapper.get_Length(sTmpAuthenticationClientAddresses) - (1));

        }
      } else {
        // On the IPv4 path the server-observed address is used directly, and sHostNameFromRequest
        // stays null.
        sClientAddress = HttpContext.get_Current().get_Request().get_UserHostAddress();
      }
      if (StringStaticWrapper.IsNullOrEmpty(sHostNameFromRequest)) {
        // A fresh GUID string stands in for a missing host name. The host-name comparison below
        // then has a value no configured name equals, and resolveHostName gets a non-empty
        // fallback.
        sHostNameFromRequest = ObjectStaticWrapper.toString(Guid.NewGuid());
      }
      
      // Entries are tried in order and the loop stops at the first one that grants access. An
      // address or mask entry that does not match sets bAllowed back to false, but later entries
      // are still tried.
      boolean bAllowed = false;
      // the last argument 1 removes empty entries
      for (String sAuthAddr : StringStaticWrapper.Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(sAuthenticationClientAddresses,new char[]{','},1)) {
        // Entries are trimmed, so ' localhost ' in the list still counts as LOCALHOST.
        sAuthAddr = StringStaticWrapper.Trim(sAuthAddr);   
        if (!StringStaticWrapper.IsNullOrEmpty(sAuthAddr)) {
            
            // Address and wildcard-mask entries are decided by rdIPAddressValidator alone. They
            // never fall through to the name comparisons.
            if (rdIPAddressValidator.IsValidIpAddress(sAuthAddr) || rdIPAddressValidator.IsValidWildcardMask(sAuthAddr)){
                bAllowed = rdIPAddressValidator.IsIpAddressAllowed(sClientAddress, sAuthAddr);
            } else if (Operators.CompareString(StringStaticWrapper.ToUpper(sAuthAddr),"LOCALHOST",false) == 0) {
              // resolve the generic Array.IndexOf<String> method once and cache it
              MethodInfo info = GenericHelper.GetCachedGenericMethod(rdSecureKeyAuthorization.__Attrib._INSTANCE, 0);
              // A LOCALHOST entry, in any case, admits the client only when its address is one of
              // the three loopback spellings. The exact-match IndexOf needs the generic method,
              // which is built on first use and stored in cache slot 0 for later requests.
              if (info == null) {
                info = GenericHelper.AddMethodToCache(rdSecureKeyAuthorization.__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("IndexOf", new String[]{"T"}, new String[]{"T[]", "T"}, GenericHelper.GetResolvableType("System.Array", rdSecureKeyAuthorization.__Attrib._INSTANCE, 0), new Type[]{GenericHelper.GetResolvableType("System.String", rdSecureKeyAuthorization.__Attrib._INSTANCE, 1)}), 0);
              }
              // Make sure to include IPV6 Localhost field
              bAllowed = (ArrayStaticWrapper.IndexOf_1(new String[]{"127.0.0.1","::1", "0:0:0:0:0:0:0:1"}, sClientAddress, info) != -1);
            } else if (Operators.CompareString(sAuthAddr,sClientAddress,false) == 0){
              // A literal entry that equals the client address, compared case-sensitively, admits
              // it.
              bAllowed = true;
            } else if (Operators.CompareString(StringStaticWrapper.ToUpper(sAuthAddr),StringStaticWrapper.ToUpper(sHostNameFromRequest),false) == 0) {
              // Host-name entries are compared in upper case against the request's host name,
              // which is only set on the IPv6 path.
              bAllowed = true;
            } else {
                // As a last resort the client address is reverse-resolved. This DNS lookup runs
                // again for each entry that reaches this branch, not once per request.
                String sHostname = resolveHostName(sClientAddress, sHostNameFromRequest);
                
                if (Operators.CompareString(StringStaticWrapper.ToUpper(sAuthAddr),StringStaticWrapper.ToUpper(sHostname),false) == 0) {
                    bAllowed = true;
                }
            }
            
            if (bAllowed) break;
        }
      }
      if (!bAllowed) {
        throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Request is not allowed from client address ",sClientAddress,".")));
      }

      // Removing the hyphens from a new GUID gives a 32-character hex key, which also names the
      // stored file or application entry.
      String sSecureKey = StringStaticWrapper.Replace(ObjectStaticWrapper.toString(Guid.NewGuid()),"-","");
      XmlDocument xmlSecureKey = new XmlDocument();
      xmlSecureKey.LoadXml("<SecureKey />");
      // The browser address is stored in its IPv6-adjusted form.
      xmlSecureKey.get_DocumentElement().SetAttribute("ClientBrowserAddress",sClientBrowserAddress);
      xmlSecureKey.get_DocumentElement().SetAttribute("Username",sUsername);
      xmlSecureKey.get_DocumentElement().SetAttribute("Roles",sRoles);
      xmlSecureKey.get_DocumentElement().SetAttribute("Rights",sRights);
      // now save all other querystring and form parms...
      XmlElement eleSP = (XmlElement)xmlSecureKey.get_DocumentElement().AppendChild(xmlSecureKey.CreateElement("SessionParams"));
      // Every other query-string parameter becomes an attribute of SessionParams. The four
      // identity keys already on the root are skipped, as are null keys, which a value without a
      // name produces. A key that SetAttribute rejects throws out of the method.
      for (String key : context.get_Request().get_QueryString().get_AllKeys()) {
        if (!Information.IsNothing(key) && !((Operators.CompareString(key,"ClientBrowserAddress",false) == (0)) || (Operators.CompareString(key,"Username",false) == (0)) || (Operators.CompareString(key,"Roles",false) == (0)) || (Operators.CompareString(key,"Rights",false) == (0)))) {
          eleSP.SetAttribute(key,context.get_Request().get_QueryString().get_Item(key));
        }
      }
      // Form fields are copied the same way and can overwrite a query-string attribute of the same
      // name. Here a key that SetAttribute rejects is skipped silently.
      for (String key : context.get_Request().get_Form().get_AllKeys()) {
        if (!Information.IsNothing(key) && !((Operators.CompareString(key,"ClientBrowserAddress",false) == (0)) || (Operators.CompareString(key,"Username",false) == (0)) || (Operators.CompareString(key,"Roles",false) == (0)) || (Operators.CompareString(key,"Rights",false) == (0)))) {
          try {
            eleSP.SetAttribute(key,context.get_Request().get_Form().get_Item(key));
          } catch (Throwable ex) {
            // The error is recorded and cleared at once, so the skipped field leaves no pending
            // error.
            ProjectData.SetProjectError(ex);
            ProjectData.ClearProjectError();
          }
        }
      }
      
      // save the SecureKey data to the shared folder if one is set.
      // Without a shared folder, sessionless keys go to the DataCacheLocation folder,
      // all others are kept in the application state.
      String sSecureKeySharedFolder = objState.sGetAttribute(eleSecS,"SecureKeySharedFolder","");
      // Choices: with no folder and SecureKeySessionless exactly 'True' (case-sensitive), the
      // DataCacheLocation folder is used. With no folder otherwise the value stays empty and the
      // key goes to application state. A folder combined with 'True' is rejected.
      if (StringStaticWrapper.get_Length(sSecureKeySharedFolder) == (0)) {
          if (Operators.CompareString(objState.sGetAttribute(eleSecS,"SecureKeySessionless",""),"True",false) == (0)) {
             sSecureKeySharedFolder = objState.DataCacheLocation(xmlSettings);
          } 
      } else if (Operators.CompareString(objState.sGetAttribute(eleSecS,"SecureKeySessionless",""),"True",false) == (0)) {
         throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("SecureKeySharedFolder does not work with SecureKeySessionless=\"True\". Instead, set General element's DataCacheLocation attribute to a shared folder."));
      }
      if (StringStaticWrapper.get_Length(sSecureKeySharedFolder) != (0)) {
          // A missing trailing separator is appended, e.g. 'keys' becomes 'keys/' on a
          // slash-separated system, before 'rdSecureKey-<key>.xml' is added.
          if (!StringStaticWrapper.EndsWith(sSecureKeySharedFolder,Conversions.ToString(Path.DirectorySeparatorChar))) {
            sSecureKeySharedFolder = StringStaticWrapper.Concat(sSecureKeySharedFolder,Conversions.ToString(Path.DirectorySeparatorChar));
          }
          String sFullFileName = StringStaticWrapper.Concat(sSecureKeySharedFolder,"rdSecureKey-",sSecureKey,".xml");
          try {
            xmlSecureKey.Save(sFullFileName);
          } catch (Throwable exSave) {
            ProjectData.SetProjectError(exSave);
            // The original save error is kept as the inner exception.
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("There was an error saving a file to the SecureKeySharedFolder. The filename is: ",sFullFileName),exSave));
          }
      } else {
        // Application state is shared by every session of the application, so any request can read
        // the key under this name.
        context.get_Application().set_Item(StringStaticWrapper.Concat("rdSecureKey-",sSecureKey),xmlSecureKey);
      }
      
      // when a session exists, remember the user name and track the user
      if (!StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdSessionKey_2")))) {
         // we have a session right now so create the Session variables
         HttpContext.get_Current().get_Session().set_Item("rdSavedUserName",sUsername);
         // Tracking receives the same settings document that was loaded at the start.
         rdSecurity.TrackUser(sUsername,xmlSettings);
      }
      
      return sSecureKey;
    } catch (Throwable undeclared) {
      // Any throwable, checked or unchecked, leaves unchanged through rethrow$.
      throw rethrow$(undeclared);
    }
  }

  /**
   * Reverse-resolves the client IP and keeps only the first dot-separated label, e.g. 'a.b.c'
   * gives 'a'. An empty result, an unparsable address or a failed lookup yields
   * sHostNameFromRequest instead.
   */
  private String resolveHostName (String sClientIpAddress, String sHostNameFromRequest) {	  
	  String sHostname = "";
	  
	  try {
	      sHostname = ObjectStaticWrapper.toString(Dns.GetHostEntry(IPAddress.Parse(sClientIpAddress)).get_HostName());
	      
	      if (!StringStaticWrapper.IsNullOrEmpty(sHostname)) {
	          sHostname = StringStaticWrapper.Split(sHostname, new char[]{'.'})[0];
	      } else {
	          sHostname = sHostNameFromRequest;
	      }
	  } catch (Throwable ex) {
	      // The error is recorded and cleared around the fallback, so the failure goes no further.
	      ProjectData.SetProjectError(ex);
	      sHostname = sHostNameFromRequest;
	      ProjectData.ClearProjectError();
	  }
	  
	  return sHostname;
 }
  
  /**
   * Passes the ITypeable to the base constructor. Unlike the no-argument constructor, it does not
   * build the regex.
   */
  public rdSecureKeyAuthorization(ITypeable obj) {
      super(obj);
  }
  
    /**
     * Reflection metadata for the class: its type, base type, constructor, its one field and the
     * public and private method names, supplied through the TypeInfo overrides below.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {
        static public final rdSecureKeyAuthorization.__Attrib _INSTANCE = new rdSecureKeyAuthorization.__Attrib();
        public static final long versionSignature = 1355918497L;
        
        @Override
        public void createTypeData() {
           addTypeData("brateBex.rdSecureKeyAuthorization","brateBex",8193,null,null,null);
           addBaseType("System.Object");
           
        }

        @Override
        public void createConstructorData() {
           addConstructorData(".ctor",6150,0,null,null,new ParameterInfo[]{null},null);
        }

        @Override
        public void createFieldData() {
           addFieldData("rxIPv4Check","rxIPv4Check","System.Text.RegularExpressions.Regex",1,null);
        }

        @Override
        public void createReflectionCache() {
           InitReflectionCache(2,1);
        }

        @Override
        protected String[] GetPrivateMethodsNames() {
           return new String[]{"sGetComputerNameByIp"};
        }

        @Override
        protected String[] GetNonPrivateMethodsNames() {
           return new String[]{"GetSecureKey"};
        }
        
        @Override
        protected MethodData[] createMethodData(String sMethName) {
           // Method names arrive in lower case, so each branch compares against the lowered name.
           // An unknown name returns null.
           if (sMethName.equals("getsecurekey")) {
              GenericParameterType[] types = null;
              return new MethodData[]{TypeInfo.CreateMethodData("GetSecureKey","GetSecureKey",6,0,null,null,"",new ParameterInfo[]{createParameterInfo(null,"System.String",0,0,types)},types,0,0,0)};
           }
           if (sMethName.equals("sgetcomputernamebyip")) {
              GenericParameterType[] types = null;
              return new MethodData[]{TypeInfo.CreateMethodData("sGetComputerNameByIp","sGetComputerNameByIp",1,0,null,null,"",new ParameterInfo[]{createParameterInfo(null,"System.String",0,0,types),createParameterInfo("sClientIpAddress","System.String",1,0,types),createParameterInfo("sHostNameFromRequest","System.String",2,0,types)},types,0,0,1)};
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
       // get null. The Class object is looked up once and cached in cachedClass.
       return (((cachedClass == null ? (cachedClass = Class.forName("brateBex.rdSecureKeyAuthorization")) : cachedClass)) != this.getClass())?null:rdSecureKeyAuthorization.__Attrib._INSTANCE;
    }
    private void writeObject(ObjectOutputStream obj) {
        try {
          obj.defaultWriteObject();  
          // After default field serialization, raises the end-of-serialization event for this
          // type.
          FormatterServices.EndSerializationEvent(this,obj,(cachedClass == null ? (cachedClass = Class.forName("brateBex.rdSecureKeyAuthorization")) : cachedClass));
        } catch (Throwable e) {
          throw rethrow$(e);
        }
    }
    // rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions escape without a throws clause. The return
        // type exists only so callers can write 'throw rethrow$(e)'.
        throw (T) thrown;
    }
}
