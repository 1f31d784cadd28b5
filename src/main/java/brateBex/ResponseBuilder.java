/*
 * Serves one report request from start to finish. BuildResponse first makes sure the session holds
 * rdProduct and runs the license check. It then writes JVM and memory details to the debug trace,
 * reloads cached settings when the _Settings definition string changes, sets an X-Frame-Options
 * header for embedded requests, and creates or revalidates the rdSecurity session object, running
 * StartupProcess actions when a new one is needed. PageBuilder then renders the page into a stream
 * reader, and the result goes out as an export built by subBuildExport9, a checked AJAX fragment,
 * a widget document passed to WidgetBuilder, a cache file name, or the raw bytes. The HttpContext
 * captured by the no-argument constructor, and the st and dbug objects it creates, are shared by
 * BuildResponse and its private helpers. Failures are either retried by calling BuildResponse
 * again with rdDebugError set, or written out as a debug, license or widget error page.
 */
package brateBex;

import Microsoft.VisualBasic.Collection;
import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.NewLateBinding;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.Versioned;
import Microsoft.VisualBasic.DateAndTime;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Strings;

import clr.System.ArrayStaticWrapper;
import clr.System.ExceptionStaticWrapper;
import clr.System.IndexOutOfRangeExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import rdExcel.rdExcel8;
import rdExcel.rdGoogSpreadsheet;

import rdJavaPdf.rdJavaPdf_2;

import rdNativeWord.rdNativeWord_2;

import system.ClrBoolean;
import system.ClrChar;
import system.ClrDouble;
import system.Collections.IDictionary;
import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.Globalization.CultureInfo;
import system.Guid;
import system.IDisposable;
import system.IO.File;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileStream;
import system.IO.MemoryStream;
import system.IO.Path;
import system.IO.Stream;
import system.IO.StreamReader;
import system.IO.StreamWriter;
import system.MultiDimArray;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.MemberInfo;
import system.Reflection.MethodInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Text.Encoding;
import system.Threading.ThreadAbortException;
import system.Type;
import system.Web.HttpContext;
import system.Web.HttpCookie;
import system.Web.SessionState.HttpSessionState;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

import vmw.j2ee.J2EEUtils;

/**
 * Each instance keeps the HttpContext that was current when it was constructed, so it belongs to
 * the request that created it; the public flags are inputs and outputs for the code that drives
 * BuildResponse.
 */
public class ResponseBuilder extends system.Object implements ITypeableImplementable, Cloneable {
  /**
   * Class object for this type, looked up by name on first use by _GetType or writeObject and then
   * reused; a second concurrent lookup just stores the same Class again.
   */
  private static java.lang.Class classRef;
  /**
   * Type handles resolved on first use by the create* factory helpers, createStringMatrix and
   * subWriteSuperElementSaveFile; Type.GetType is called with throwOnError true, so an
   * unresolvable name throws instead of caching null.
   */
  private static Type streamReaderType;
  private static Type streamWriterType;
  private static Type fileStreamType;
  private static Type rdUtilityType;
  private static Type stringType;
  /**
   * Starts false and is not set to true anywhere in this class; a caller must set it before
   * BuildResponse for the AJAX output path to run. It is copied to PageBuilder and also decides
   * which flags the error reporter receives.
   */
  public boolean isAjaxRequest = false;
  /**
   * Set by BuildResponse when the rdReportFormat value exactly matches one of the ten export
   * format names; it then routes the rendered stream to subBuildExport9.
   */
  public boolean isExportRequest = false;
  /**
   * Filled on widget requests, either by parsing the rendered output or with an rdWidgetError
   * element on failure, and then handed to WidgetBuilder.BuildResponse; it stays null on other
   * requests.
   */
  public XmlDocument xmlWidgetResponse = null;
  /**
   * Captured in the no-argument constructor; most request and response access goes through it,
   * though some calls read HttpContext.get_Current() again.
   */
  private HttpContext httpContext = null;
  /**
   * Created by the no-argument constructor, and the same object is handed to PageBuilder before
   * rendering. The ITypeable constructor leaves this field and the next one null.
   */
  private rdState st = null;
  private rdDebug dbug = null;
  public static final long serialVersionUID = 13303790L;
  public static final long versionSignature = 1355918497L;

  @Override
  public Type _GetType() {
    try {
      return (classRef != null ? classRef
        : (classRef = java.lang.Class.forName("brateBex.ResponseBuilder"))) != this.getClass() ? null : __Attrib._INSTANCE;
    } catch (java.lang.ClassNotFoundException cnf) {
      return null;
    }
  }

  /**
   * Binds the instance to HttpContext.get_Current() at construction time and creates fresh st and
   * dbug objects, which every later step of BuildResponse uses.
   */
  public ResponseBuilder ()
  {
    super();
    isAjaxRequest = false;
    isExportRequest = false;
    httpContext = HttpContext.get_Current();
    st = new rdState();
    dbug = new rdDebug();
  }
  
  /**
   * Call once per request after any caller-set inputs (isAjaxRequest, the rdIsWidgetRequest
   * request item) are in place. Early exits happen through Response.End or Redirect inside the
   * steps, and the ThreadAbortException that Response.End raises is caught near the end so logged
   * events are still processed.
   */
  public final void BuildResponse ()
  {
    try  {
      // By-reference holders: restartSessionRef receives the ClrBoolean.TryParse result, the other
      // wrappers carry values into and out of subBuildExport9, PostProcessAjaxRefresh and
      // GetNewDataCacheFilename, and thrOrigExWrapper holds the caught failure for the error
      // reporter.
      ClrBoolean restartSessionRef = Boxer.Box(false);
      ObjectRefWrapper streamWrapper = Boxer.Box(null);
      ObjectRefWrapper ajaxWrapper = Boxer.Box(null);
      ObjectRefWrapper filenameWrapper = Boxer.Box(null);
      ObjectRefWrapper thrOrigExWrapper = Boxer.Box(null);

      // The raw URL is lowercased first, so the widget page path matches in any case; requests for
      // that page skip the session bootstrap below.
      if (StringStaticWrapper.IndexOf(StringStaticWrapper.ToLower(httpContext.get_Request().get_RawUrl()), "rdtemplate/rdwidget/rdwidget.aspx") == -1) {
        HttpSession session = J2EEUtils.getHttpServletRequest().getSession();
        // Session bootstrap: if rdProduct is missing and no rdJavaRedirect marker is set,
        // SessionStart is run. If rdProduct is still missing, the session is abandoned, the marker
        // is stored and the browser is sent back to the same URL. On that second request the
        // marker equals "true", so this whole block is skipped and no further redirect happens.
        if (Conversions.ToBoolean(Operators.AndObject(Boxer.Box(Information.IsNothing(httpContext.get_Session().get_Item("rdProduct"))),
          Operators.CompareObjectNotEqual(session.getAttribute("rdJavaRedirect"), "true", false)))) {
          rdSession.SessionStart();
          if (Conversions.ToBoolean(Operators.AndObject(Boxer.Box(Information.IsNothing(httpContext.get_Session().get_Item("rdProduct"))),
            Operators.CompareObjectNotEqual(session.getAttribute("rdJavaRedirect"), "true", false)))) {
            httpContext.get_Session().Abandon();

            HttpServletResponse response = J2EEUtils.getHttpServletResponse();
            session.setAttribute("rdJavaRedirect", "true");
            response.sendRedirect(httpContext.get_Request().get_RawUrl());
            httpContext.get_Response().End();
          }
          if (Operators.ConditionalCompareObjectEqual(session.getAttribute("rdJavaRedirect"), "true", false)) {
            session.removeAttribute("rdJavaRedirect");
          }
        }
      }

      try  {
        // Written on every request before the license check; the settings-change purge further
        // down removes keys starting with rdConstant, and this line puts this one back on the next
        // request.
        HttpContext.get_Current().get_Application().set_Item("rdConstant-rdLicensing", "Version10");
        String mapPath = HttpContext.get_Current().get_Server().MapPath(".");
        // When the mapped path of the current folder contains rdWidget (case-sensitive), the
        // license check is skipped and rdProduct defaults to RepDevEnt if unset; otherwise
        // CheckLicense may throw LicenseException.
        if (StringStaticWrapper.Contains(mapPath, "rdWidget"))  {
          if (Information.IsNothing(httpContext.get_Session().get_Item("rdProduct")))  {
            httpContext.get_Session().Add("rdProduct", "RepDevEnt");
          }
        } else  {
          lgxLicense10.CheckLicense("");
        }
      } catch (LicenseException ex)  {
        // A failed license check discards whatever output was buffered, writes the license error
        // page and ends the response.
        httpContext.get_Response().Clear();
        httpContext.get_Response().Write(lgxLicense10.ReturnErrorPage(ExceptionStaticWrapper.getMessage(ex)));
        httpContext.get_Response().End();
      }

      // Reached when rdProduct is still missing even after the bootstrap above; a fixed HTML
      // explanation is written and the response is ended.
      if (Information.IsNothing(httpContext.get_Session().get_Item("rdProduct")))  {
        String sOut = "There is a problem with the ASP.NET Session object.  Some possible reasons are:";
        sOut += "<li> Sessions are disabled for this web.";
        sOut += "<li> The session has been somehow destoyed.";
        sOut += "<li> There is a problem with Global.asax.  Make sure that Global.asax is properly installed in the web folder, and that versions of Global.asax.resx and Global.asax.vb are NOT installed.";
        sOut += "<li> If you have a custom Global.asax, the Session_Start event should include:<br/>";
        sOut += " Dim brateBex As brateBex.rdSession<br/>";
        sOut += " Call brateBex.SessionStart()";
        httpContext.get_Response().Write(sOut);
        httpContext.get_Response().End();
      }

      dbug.NewTransaction(false, false, false);

      dbug.AddDebugMessage("Response Builder", "Start", "", null, null, false);
      dbug.AddDebugMessage("Requested URL", "", httpContext.get_Request().get_Url().toString(), null, null, false);
  
      // Main body. ThreadAbortException, raised when a step ends the response, is handled apart
      // from other failures: it only triggers event logging, while the others go to the retry or
      // error-page logic at the end.
      try  {
        Runtime runtime = Runtime.getRuntime();

        dbug.AddDebugMessage("Java Settings", "", "", null, null, false);

        String sJavaVersion = System.getProperty("java.version");
        // Takes at most the first three characters of java.version and parses them with the
        // invariant culture, so the dot is the decimal separator whatever the server locale.
        // Example: "1.8.0_292" gives "1.8", so 1.8 and the 1.6 check passes; "9" is shorter than
        // three characters and gives 9.0.
        double dblJavaVersion = ClrDouble.Parse(StringStaticWrapper.Substring(sJavaVersion, 0,
           Math.min(3, StringStaticWrapper.get_Length(sJavaVersion))), CultureInfo.get_InvariantCulture());

        dbug.AddDebugMessage("", "Java Version", sJavaVersion, null, null, false);
        dbug.AddDebugMessage("", "Java VM name", System.getProperty("java.vm.name"), null, null, false);

        dbug.AddDebugMessage("", "java.awt.headless", System.getProperty("java.awt.headless"), null, null, false);

        dbug.AddDebugMessage("", "java.home", System.getProperty("java.home"), null, null, false);

        dbug.AddDebugMessage("", "Free VM Memory", Strings.FormatNumber(Boxer.Box(runtime.freeMemory()), 0, 0, -2, -2), null, null, false);
        dbug.AddDebugMessage("", "Total VM Memory", Strings.FormatNumber(Boxer.Box(runtime.totalMemory()), 0, 0, -2, -2), null, null, false);
        dbug.AddDebugMessage("", "Max VM Memory", Strings.FormatNumber(Boxer.Box(runtime.maxMemory()), 0, 0, -2, -2), null, null, false);

        // Only pools whose trimmed name exactly matches one of the six listed names are reported.
        // A size of zero or less is not logged, which also skips the -1 that MemoryUsage.getMax
        // returns when no maximum is defined.
        for (final MemoryPoolMXBean bean : ManagementFactory.getMemoryPoolMXBeans())  {
          String poolName = StringStaticWrapper.Trim(bean.getName());

          if (Operators.CompareString(poolName, "PS Perm Gen", false) == 0)  {
            long maxPermMem = bean.getUsage().getMax();
            if (maxPermMem > 0)  {
              String maxMem = Strings.FormatNumber(Boxer.Box(maxPermMem), 0, 0, -2, -2);
              // 134,217,728 bytes (128 MiB); a PermGen maximum below this logs a warning in place
              // of the plain formatted size.
              final long expectedMemory = 128 * 1024 * 1024;

              if (maxPermMem < expectedMemory)  {
                dbug.AddDebugMessage("", "Maximum PermGen Memory", "**** PermGen memory is " + maxMem + ". This is below the 128MB safe minimum. Please set the following java option -XX:MaxPermSize=128m. Complete Acme Java setup information is available on DevNet. ****", null, null, false);
              } else  {
                dbug.AddDebugMessage("", "Maximum PermGen Memory", maxMem, null, null, false);
              }
            }
          } else if (Operators.CompareString(poolName, "Code Cache", false) == 0)  {
            long codeCacheUsageSz = bean.getUsage().getUsed();
            if (codeCacheUsageSz > 0)  {
              dbug.AddDebugMessage("", "Code Cache Memory", Strings.FormatNumber(Boxer.Box(codeCacheUsageSz), 0, 0, -2, -2), null, null, false);
            }
          } else if (Operators.CompareString(poolName, "Metaspace", false) == 0)  {
            long metaSpaceUsageSz = bean.getUsage().getUsed();
            if (metaSpaceUsageSz > 0)  {
              dbug.AddDebugMessage("", "Metaspace Memory", Strings.FormatNumber(Boxer.Box(metaSpaceUsageSz), 0, 0, -2, -2), null, null, false);
            }
          } else if (Operators.CompareString(poolName, "PS Eden Space", false) == 0)  {
            long edenSpaceUsageSz = bean.getUsage().getUsed();
            if (edenSpaceUsageSz > 0)  {
              dbug.AddDebugMessage("", "Eden Space Memory", Strings.FormatNumber(Boxer.Box(edenSpaceUsageSz), 0, 0, -2, -2), null, null, false);
            }
          } else if (Operators.CompareString(poolName, "PS Survivor Space", false) == 0)  {
            long survSpaceUsageSz = bean.getUsage().getUsed();
            if (survSpaceUsageSz > 0)  {
              dbug.AddDebugMessage("", "Survivor Space Memory", Strings.FormatNumber(Boxer.Box(survSpaceUsageSz), 0, 0, -2, -2), null, null, false);
            }
          } else if (Operators.CompareString(poolName, "PS Old Gen", false) == 0)  {
            long oldGendUsageSz = bean.getUsage().getUsed();
            if (oldGendUsageSz > 0)  {
              dbug.AddDebugMessage("", "Old Generation Memory", Strings.FormatNumber(Boxer.Box(oldGendUsageSz), 0, 0, -2, -2), null, null, false);
            }
          }
        }

        // The version check comes after the logging, so a rejected JVM still leaves its version
        // and memory details in the trace before the exception reaches the error handling below.
        if (dblJavaVersion < 1.6D)  {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("JDK 1.6 or later is required. Version " + sJavaVersion + " was found."));
        }

        XmlDocument xmlSettings = new XmlDocument();
        // The settings definition string itself is the cache key: it is compared with the copy
        // kept in the application under _Settings-rdDef-string to detect a changed settings
        // definition.
        String sSN = st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false);

        if (!Operators.ConditionalCompareObjectEqual(sSN, httpContext.get_Application().get_Item("_Settings-rdDef-string"), false))  {
          dbug.AddDebugMessage("", "Settings changed, removing cached Definitions.", httpContext.get_Request().get_Url().toString(), null, null, false);
          httpContext.get_Application().Set("_Settings-rdDef-string", sSN);
          httpContext.get_Application().Remove("rdConstantsLoaded");
          httpContext.get_Session().Remove("rdDebugSession");

          // The key list is copied into an array before the loop, so removing entries while
          // iterating does not disturb it. Keys ending in rdDef or starting with rdConstant are
          // dropped, except rdConstant-rdNativePdf; _Settings-rdDef-string ends in -string, so the
          // value just stored survives.
          String[] ssAppKeys = httpContext.get_Application().get_AllKeys();
          for (int iKey = 0; iKey < ssAppKeys.length; iKey++)  {
            String sKey = ssAppKeys[iKey];
            if ((StringStaticWrapper.EndsWith(sKey, "rdDef") | StringStaticWrapper.StartsWith(sKey, "rdConstant"))
              && Operators.CompareString(sKey, "rdConstant-rdNativePdf", false) != 0)  {
              httpContext.get_Application().Remove(sKey);
            }
          }
      
          // Loads the new settings and rebuilds the constants from them; this only happens on a
          // change, so unchanged settings keep the constants already held in the application.
          xmlSettings.LoadXml(st.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false));
          st.subSetConstants(xmlSettings);
        } else  {
          xmlSettings.LoadXml(sSN);
        }

        // Obtained before any response branch; its Response method is called only when the whole
        // normal path completes.
        rdIntelligenceReporting lic = rdIntelligenceReporting.GetIntelligenceReporting();

        // With rdShowWait=True the wait page is written and the response ended inside subShowWait,
        // before security or rendering run; that page renames the parameter to rdNoShowWait, so
        // the follow-up request does not come back here.
        if (Operators.CompareString(st.sGetRequestVar("rdShowWait", 0), "True", false) == 0)  {
          subShowWait(xmlSettings);
        }

        rdInternational.SetCulture(2);

        // Only when the application holds an rdConstant-UserCulture value: tokens in it are
        // replaced and the result is stored per session as rdUserCulture.
        if (!Information.IsNothing(httpContext.get_Application().get_Item("rdConstant-UserCulture")))  {
          httpContext.get_Session().set_Item("rdUserCulture", st.sReplaceTokens(Conversions.ToString(httpContext.get_Application().get_Item("rdConstant-UserCulture")), false, null, "", false, null, false, false, null));
        }

        String xPath = "/Setting/General/@IFrameEmbeddingHostRestrictions";

        XmlAttribute attrHostRestrictions = (XmlAttribute) xmlSettings.SelectSingleNode(xPath);
        if (!Information.IsNothing(attrHostRestrictions))  {
          // The frame header is added only when IFrameEmbeddingHostRestrictions is non-blank and
          // rdembedded is exactly "true" in lower case; otherwise no X-Frame-Options header is
          // sent from here.
          if (!StringStaticWrapper.IsNullOrEmpty(StringStaticWrapper.Trim(attrHostRestrictions.get_Value())))  {
            if (Operators.CompareString(st.sGetRequestVar("rdembedded", 0), "true", false) == 0)  { 
              String headerValue = "";

              // Uppercased only for the SAMEORIGIN and DENY comparisons, so "sameorigin" matches;
              // the ALLOW-FROM values below use the attribute's original text.
              String sRestriction = StringStaticWrapper.ToUpper(attrHostRestrictions.get_Value());

              if (Operators.CompareString(sRestriction, "SAMEORIGIN", false) == 0)  {
                headerValue = "SAMEORIGIN";
              } else if (Operators.CompareString(sRestriction, "DENY", false) == 0)  {
                headerValue = "DENY";
              } else  {
                String xFrameOrigins = attrHostRestrictions.get_Value();
                String[] arrFrameOrigins;

                // A comma list needs a forOrigin value that equals one entry exactly, with no
                // trimming or case folding; a missing or unmatched origin gives DENY. Example:
                // "hostA, hostB" splits into "hostA" and " hostB", so forOrigin "hostB" misses the
                // second entry because of its leading space and the header is DENY.
                if (StringStaticWrapper.IndexOf(xFrameOrigins, ",") != -1)  {
                  char[] charsToSpit = new char[1];
                  charsToSpit[0] = ',';

                  arrFrameOrigins = StringStaticWrapper.Split(xFrameOrigins, charsToSpit);
                  if (StringStaticWrapper.get_Length(st.sGetRequestVar("forOrigin", 0)) != 0)  {
                    String originRequest = st.sGetRequestVar("forOrigin", 0);
                    headerValue = "DENY";
                    for (int iFrame = 0; iFrame <= arrFrameOrigins.length - 1; iFrame++)  {
                      if (Operators.CompareString(arrFrameOrigins[iFrame],
                        originRequest, false) == 0)  {
                        headerValue = "ALLOW-FROM " + arrFrameOrigins[iFrame];
                      }
                    }
                  } else  {
                    headerValue = "DENY";
                  }
                } else  {
                  // A single value without commas is allowed as given, whatever forOrigin holds.
                  headerValue = "ALLOW-FROM " + attrHostRestrictions.get_Value();
                }
              }
              httpContext.get_Response().AddHeader("X-Frame-Options", headerValue);
            }
          }
        }

        // A non-empty rdLogoffRedirect abandons the session before the redirect, so the security
        // object and the other session items are gone for the next request.
        String sLogoffRedirect = st.sGetRequestVar("rdLogoffRedirect", 0);

        if (StringStaticWrapper.get_Length(sLogoffRedirect) != 0)  {
          httpContext.get_Session().Abandon();
          httpContext.get_Response().Redirect(sLogoffRedirect);
        }

        // True when no security object exists yet or one is dropped by the secure-key or
        // user-change checks below; it makes the StartupProcess actions run. A rebuild forced only
        // by CheckSecurityEveryRequest leaves it false, so startup processes do not rerun on every
        // request.
        boolean booGetObject = false;
        rdSecurity objSecurity = (rdSecurity) httpContext.get_Session().get_Item("rdSecurity");

        if (Information.IsNothing(objSecurity))  {
          booGetObject = true;
        }

        if (!Information.IsNothing(objSecurity) && objSecurity.SecurityIsEnabled)  {
          XmlElement eleSecurity = (XmlElement) xmlSettings.get_DocumentElement().SelectSingleNode("Security");

          // Reset to false before TryParse, and TryParse also yields false when RestartSession is
          // missing or not a boolean string, so the secure-key restart is off by default.
          restartSessionRef.setValue((byte) 0);
          String sAuthType = eleSecurity.GetAttribute("AuthenticationSource");

          ClrBoolean.TryParse(eleSecurity.GetAttribute("RestartSession"), restartSessionRef);
          String rdSecureKey = HttpContext.get_Current().get_Request().get_QueryString().get_Item("rdSecureKey");

          // Secure-key restart: with SecureKey authentication, RestartSession true, a non-empty
          // rdSecureKey query value and no SecureKeyAuthenticated item for this request, the
          // cached security object is dropped so a new one is built. The single & operators
          // evaluate every operand. During an error retry, when rdDebugError is set, the object is
          // kept.
          if ((Operators.CompareString(sAuthType, "SecureKey", false) == 0 &&
            (restartSessionRef.getValue() & 0xff) != 0)
            & !StringStaticWrapper.IsNullOrEmpty(rdSecureKey) &
            Information.IsNothing(httpContext.get_Items().get_Item("SecureKeyAuthenticated")))  {
            if (Information.IsNothing(httpContext.get_Items().get_Item("rdDebugError")))  {
              booGetObject = true;
              objSecurity = null;
              httpContext.get_Session().Remove("rdSecurity");
            }
          } else  {
            // Otherwise the user name token is resolved; a non-empty name that differs from the
            // cached UserName forces a full rebuild including startup processes.
            sSN = st.sReplaceTokens("@Request.UserName~", false, null, "", false, null, false, false, null);

            if (StringStaticWrapper.get_Length(sSN) != 0 && Operators.CompareString(objSecurity.UserName,
              sSN, false) != 0)  {
              booGetObject = true;
              objSecurity = null;
              httpContext.get_Session().Remove("rdSecurity");
            } else  {
              // Same user: CheckSecurityEveryRequest rebuilds the object on each request without
              // rerunning startup processes.
              if (objSecurity.CheckSecurityEveryRequest)  {
                objSecurity = null;
                httpContext.get_Session().Remove("rdSecurity");
              }
            }
          }
        }

        // A SessionStart event is logged each time a security object is built here, which includes
        // per-request rebuilds, not only the first request of a session.
        if (Information.IsNothing(objSecurity))  {
          rdEventLogging.LogEvent("SessionStart", "", 0, new String[0]);
          objSecurity = new rdSecurity(xmlSettings);
          httpContext.get_Session().set_Item("rdSecurity", objSecurity);
        }

        // Any non-empty lgx_PassportID overwrites the session copy; an empty one keeps the
        // previous value.
        if (StringStaticWrapper.get_Length(st.sGetRequestVar("lgx_PassportID", 0)) > 0)  {
          httpContext.get_Session().set_Item("lgx_PassportID", st.sGetRequestVar("lgx_PassportID", 0));
        }
        dbug.AddDebugMessage("Application Security", "Enabled", Conversions.ToString(objSecurity.SecurityIsEnabled), null, null, false);
        if (objSecurity.SecurityIsEnabled)  {
          dbug.AddDebugMessage("", "Authenticated User", objSecurity.UserName, null, null, false);
          dbug.AddDebugMessage("", "User Roles", objSecurity.get_UserRolesString(), null, null, false);
          dbug.AddDebugMessage("", "User Rights", objSecurity.get_UserRightsString(), null, null, false);
          // rdErrorLogLocation is refreshed from the General settings only when the session
          // already holds a value for it; it is never created here.
          if (!Information.IsNothing(httpContext.get_Session().get_Item("rdErrorLogLocation")))  {
            XmlElement eleGeneral = (XmlElement) xmlSettings.SelectSingleNode("//Setting/General");
            httpContext.get_Session().set_Item("rdErrorLogLocation", st.sGetAttribute(eleGeneral, "ErrorLogLocation", ""));
          }
        }

        if (booGetObject)  {
          XmlNodeList nlsStartup = xmlSettings.get_DocumentElement().SelectNodes("StartupProcess");
    
          // StartupProcess elements run in document order, each with its own ActionProcessor; with
          // none present nothing runs.
          for (int iAction = 0; iAction <= nlsStartup.get_Count() - 1; iAction++)  {
            dbug.AddDebugMessage("Run StartupProcess", "", "", null, null, false);
            ActionProcessor actPro = new ActionProcessor();
    
            // Only the last startup process may write the response.
            if (iAction == nlsStartup.get_Count() - 1)  {
              actPro.DisableResponse = false;
            } else  {
              actPro.DisableResponse = true;
            }
      
            actPro.ProcessAction((XmlElement) nlsStartup.get_ItemOf(iAction), false);
          }
        }

        if (Operators.CompareString(st.sGetRequestVar("rdGetWidgetSample", 0), "True", false) == 0)  {
          WidgetBuilder.RespondWithWidgetSample();
        }
        String[] ssExportFormats;
        char[] charsToSpit = new char[1];
        charsToSpit[0] = ',';
    
        // Export formats that set isExportRequest. The match is exact and case-sensitive: "PDF"
        // counts and "pdf" does not, and DataLayerSchema and PdfFormFields are absent because they
        // are written directly after rendering.
        ssExportFormats = StringStaticWrapper.Split("Excel,NativeExcel,Word,NativeWord,GoogleSpreadsheet,CSV,PDF,HtmlEmail,HtmlExport,DataLayerXml", charsToSpit);
        String sExportFormat = st.sGetRequestVar("rdReportFormat", 0);

        // Slot 0 of the __Attrib generic-method cache holds the description of
        // Array.IndexOf<T>(T[], T) bound to String; the first request builds and stores it, and
        // later requests reuse the cached entry.
        MethodInfo gmi = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 0);

        if (gmi == null)  {
          gmi = GenericHelper.AddMethodToCache(__Attrib._INSTANCE,
            GenericHelper.CreateGenericMethod(
            "IndexOf",
            new String[] { "T" },
            new String[] { "T[]", "T" },
            GenericHelper.GetResolvableType("System.Array", __Attrib._INSTANCE, 0),
            new Type[] { GenericHelper.GetResolvableType("System.String", __Attrib._INSTANCE, 1) }),
            0);
        }

        if (ArrayStaticWrapper.IndexOf_1(ssExportFormats, sExportFormat, gmi) != -1)  {
          isExportRequest = true;
        }
        // PageBuilder receives the debug object and settings and shares this instance's st and
        // AJAX flag; both are assigned before BuildHtml runs.
        PageBuilder pageBuilder = new PageBuilder(dbug, xmlSettings);
        pageBuilder.isAjaxRequest = this.isAjaxRequest;
        pageBuilder.st = this.st;

        // A non-empty rdTemplate hands the whole request to rdTemplate; none of the output stream
        // handling below runs for it, only the final release and cleanup.
        if (StringStaticWrapper.get_Length(st.sGetRequestVar("rdTemplate", 0)) != 0)  {
          rdTemplate objTemplate = new rdTemplate();
          objTemplate.sBuildTemplateReport(xmlSettings);
        } else  {
          // Renders the page; afterwards the output is read from srHtmlOutputReader, whose base
          // stream is treated as either a MemoryStream or a FileStream, or from sHtmlOutput for
          // the DataLayerSchema and PdfFormFields formats.
          pageBuilder.BuildHtml("");

          // Insert the license notice right after the opening body tag.
          if (Operators.CompareString(st.sGetRequestVar("rdReportFormat", 0), "DataLayerSchema", false) != 0
            && StringStaticWrapper.get_Length(lgxLicense10.GetError()) > 0)  {

            // License notice insertion runs only when lgxLicense10.GetError() is non-empty and the
            // format is not DataLayerSchema; memory output is rewritten in memory, and file output
            // is copied to a new file.
            Stream inputStream = pageBuilder.srHtmlOutputReader.get_BaseStream();

            // The stream type is checked by simple name; anything not named MemoryStream is cast
            // to FileStream in the other branch.
            if (Operators.CompareString(((MemberInfo) ObjectStaticWrapper.GetType(inputStream)).get_Name(), "MemoryStream", false) == 0)  {
              // Rewound so the whole rendered text is read regardless of where rendering left the
              // position.
              inputStream.set_Position(0);
              String output = createStreamReader(inputStream, Encoding.get_UTF8()).ReadToEnd();
              // Both searches must succeed or an exception is raised. Example: for "<html><body
              // class=x>" the match is at 6, the next ">" is at 19, and the notice is inserted at
              // 20, right after the tag.
              int bodyIdx = StringStaticWrapper.IndexOf$I$String$LSystem_String$$LSystem_StringComparison$$$(output, "<body", 1);

              if (bodyIdx < 0)  {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Invalid output produced."));
              }

              int closeIdx = StringStaticWrapper.IndexOf$I$String$LSystem_String$$I$(output, ">", bodyIdx);

              if (closeIdx < 0)  {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Invalid output producted."));
              }

              // The rewritten text goes into a fresh MemoryStream positioned at 0, so the
              // replacement reader starts at the beginning like the original one.
              String transformedOutput = StringStaticWrapper.Insert(output, closeIdx + 1, lgxLicense10.GetError());

              MemoryStream memStream = new MemoryStream();
              StreamWriter memWriter = createStreamWriter(memStream, Encoding.get_UTF8());
              memWriter.Write(transformedOutput);
              memWriter.Flush();
              memStream.set_Position(0);
              pageBuilder.srHtmlOutputReader = createStreamReader(memStream, Encoding.get_UTF8());
            } else  {
              // The original file is closed first so it can be reopened for reading by path.
              if (inputStream.get_CanRead())  {
                inputStream.Close();
              }

              String currentFilePath = ((FileStream) inputStream).get_Name();
              // The copy gets a new GUID-named .txt file in the same directory, found from the
              // last directory separator. Example: /cache/out.htm becomes /cache/ plus a new GUID
              // plus .txt. The original file is not deleted here.
              String newFilePath = StringStaticWrapper.Substring(currentFilePath, 0,
                StringStaticWrapper.LastIndexOf(currentFilePath, (char) Path.DirectorySeparatorChar) + 1)
                + ObjectStaticWrapper.toString(Guid.NewGuid()) + ".txt";

              // FileMode.Open with FileAccess.Read, FileMode.Create with FileAccess.Write
              StreamReader reader = createStreamReader(createFileStream(currentFilePath, 3, 1), Encoding.get_UTF8());
              StreamWriter writer = createStreamWriter(createFileStream(newFilePath, 2, 2), Encoding.get_UTF8());

              try  {
                int iChunk = 0;
                // Copies in reads of up to 131,073 characters; only the first read is searched for
                // the body tag, and later ones are written exactly as read.
                char[] buffer = new char[128 * 1024 + 1];

                while (!reader.get_EndOfStream())  {
                  int numRead = reader.Read(buffer, 0, buffer.length);

                  if (iChunk == 0)  {
                    String chunk = new String(buffer, 0, numRead);
                    int bodyIdx = StringStaticWrapper.IndexOf$I$String$LSystem_String$$LSystem_StringComparison$$$(chunk, "<body", 1);

                    // Only a match after position 0 is patched, so a first chunk that starts with
                    // <body, or has none, is written unchanged. If no ">" follows the match,
                    // IndexOf gives -1 and the notice goes at position 0 of the chunk.
                    if (bodyIdx > 0)  {
                      chunk = StringStaticWrapper.Insert(chunk,
                        StringStaticWrapper.IndexOf$I$String$LSystem_String$$I$(chunk, ">", bodyIdx) + 1, lgxLicense10.GetError());
                    }
              
                    writer.Write(chunk);
                  } else  {
                    writer.Write(buffer, 0, numRead);
                  }
                  iChunk++;
                }
              } finally  {
                // The writer is closed first, which flushes it before the new file is reopened for
                // reading; both close even when copying fails.
                writer.Close();
                reader.Close();
              }
              // From here on the reader's base stream is the new file, so the sending code below
              // sends the copy.
              pageBuilder.srHtmlOutputReader = createFileStreamReader(newFilePath, Encoding.get_UTF8());
            }
          }
          // These two formats skip all stream handling and write sHtmlOutput as it is; the
          // non-short-circuit | evaluates both comparisons.
          if (Operators.CompareString(st.sGetRequestVar("rdReportFormat", 0), "DataLayerSchema", false) == 0 |
            Operators.CompareString(st.sGetRequestVar("rdReportFormat", 0), "PdfFormFields", false) == 0)  {
            httpContext.get_Response().Write(pageBuilder.sHtmlOutput);
          } else  {
            if (isExportRequest)  {
              // The base stream goes to subBuildExport9 in a by-reference wrapper; the code after
              // this branch chain still runs afterwards on the same reader.
              streamWrapper.setValue(pageBuilder.srHtmlOutputReader.get_BaseStream());
              subBuildExport9(streamWrapper);
            } else if (isAjaxRequest)  {
              // Rewinds and reads the whole fragment into a string; PostProcessAjaxRefresh may
              // replace that string through the wrapper before it is checked.
              pageBuilder.srHtmlOutputReader.get_BaseStream().set_Position(0);
              ajaxWrapper.setValue(pageBuilder.srHtmlOutputReader.ReadToEnd());
              rdAjax objAjax = new rdAjax();
              objAjax.PostProcessAjaxRefresh(ajaxWrapper, st);
        
              if (StringStaticWrapper.get_Length((String) ajaxWrapper.getValue()) != 0)  {
                try  {
                  XmlDocument doc = new XmlDocument();
                  // Escape XML-breaking characters inside script blocks so the response parses.
                  if (StringStaticWrapper.Contains((String) ajaxWrapper.getValue(), "<SCRIPT")
                    && (StringStaticWrapper.Contains((String) ajaxWrapper.getValue(), "<= ") |
                    StringStaticWrapper.Contains((String) ajaxWrapper.getValue(), "< ") |
                    StringStaticWrapper.Contains((String) ajaxWrapper.getValue(), "&") |
                    StringStaticWrapper.Contains((String) ajaxWrapper.getValue(), " >")))  {

                    // Only the uppercase <SCRIPT and </SCRIPT> tags are handled. Each pass keeps
                    // the text before the block, escapes the block from <SCRIPT through the
                    // 9-character </SCRIPT>, then cuts the processed part off and searches the
                    // rest. Example: "<SCRIPT>if (a < b && c)</SCRIPT>" becomes "<SCRIPT>if (a
                    // _rdlt_ b _rdamp__rdamp_ c)</SCRIPT>". A <SCRIPT with no later </SCRIPT>
                    // gives a negative Substring length, which throws and is reported as invalid
                    // XHTML.
                    int iIndexSCR = StringStaticWrapper.IndexOf((String) ajaxWrapper.getValue(), "<SCRIPT");
                    int iIndexEndSCR = StringStaticWrapper.IndexOf((String) ajaxWrapper.getValue(), "</SCRIPT>");
                    String strPart1;
                    String strPart2;
                    String str = "";

                    while (iIndexSCR >= 0)  {
                      strPart1 = StringStaticWrapper.Substring((String) ajaxWrapper.getValue(), 0, iIndexSCR);
                      strPart2 = StringStaticWrapper.Substring((String) ajaxWrapper.getValue(), iIndexSCR,
                        (iIndexEndSCR - iIndexSCR) + 9);
                      strPart2 = StringStaticWrapper.Replace(strPart2, "&", "_rdamp_");
                      strPart2 = StringStaticWrapper.Replace(strPart2, "< ", "_rdlt_ ");
                      strPart2 = StringStaticWrapper.Replace(strPart2, "<= ", "_rdlt_= ");
                      strPart2 = StringStaticWrapper.Replace(strPart2, " >", " _rdgt_");
                      str = str + strPart1 + strPart2;

                      ajaxWrapper.setValue(StringStaticWrapper.Substring((String) ajaxWrapper.getValue(), iIndexEndSCR + 9));
                      iIndexSCR = StringStaticWrapper.IndexOf((String) ajaxWrapper.getValue(), "<SCRIPT");
                      iIndexEndSCR = StringStaticWrapper.IndexOf((String) ajaxWrapper.getValue(), "</SCRIPT>");
                    }

                    // Whatever follows the last script block is appended unchanged.
                    ajaxWrapper.setValue(str + (String) ajaxWrapper.getValue());
                  }
                  // Parsed only to prove the fragment is well-formed XML; the document is
                  // discarded, and the string, escaped or not, is what gets written.
                  doc.LoadXml((String) ajaxWrapper.getValue());
                } catch (Throwable ex)  {
                  // On failure the full fragment goes into the debug trace and the parse error is
                  // kept as the inner exception.
                  dbug.AddDebugMessage("AJAX Response", "XHTML", (String) ajaxWrapper.getValue(), null, null, false);
                  throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Invalid XHTML response for an AJAX request.", ex));
                }
                httpContext.get_Response().Write((String) ajaxWrapper.getValue());
              }

              // Cleanup runs before End on this path because End stops the request.
              subCleanup();

              try  {
                // End raises ThreadAbortException; the handler closes the output reader and any
                // readable rdHS streams, clears the references, and rethrows so the outer handler
                // processes logged events. Code after this branch runs only if End returns without
                // throwing.
                httpContext.get_Response().End();
              } catch (ThreadAbortException ex)  {
                if (!Information.IsNothing(pageBuilder.srHtmlOutputReader))  {
                  pageBuilder.srHtmlOutputReader.Close();
                  pageBuilder.srHtmlOutputReader.Dispose();
                }
                if (!Information.IsNothing(pageBuilder.rdHS))  {
                  if (!Information.IsNothing(pageBuilder.rdHS.InputStream) &&
                    pageBuilder.rdHS.InputStream.get_CanRead())  {
                    pageBuilder.rdHS.InputStream.Close();
                    pageBuilder.rdHS.InputStream.Dispose$V$Stream$$();
                  }
                  if (!Information.IsNothing(pageBuilder.rdHS.OutputStream) &&
                    pageBuilder.rdHS.OutputStream.get_CanRead())  {
                    pageBuilder.rdHS.OutputStream.Close();
                    pageBuilder.rdHS.OutputStream.Dispose$V$Stream$$();
                  }
                  pageBuilder.rdHS = null;
                }
                pageBuilder = null;
                throw ExceptionStaticWrapper.SetThrowed(ex.fillInStackTrace());
              }
            } else if (!Information.IsNothing(
              HttpContext.get_Current().get_Items().get_Item("rdIsWidgetRequest")))  {

              // Widget path: the rendered output must be well-formed XML; it is parsed from the
              // start of the stream with whitespace kept.
              pageBuilder.srHtmlOutputReader.get_BaseStream().set_Position(0);
              xmlWidgetResponse = new XmlDocument();
              try  {
                xmlWidgetResponse.set_PreserveWhitespace(true);
                xmlWidgetResponse.Load(pageBuilder.srHtmlOutputReader.get_BaseStream());
              } catch (Throwable ex)  {
                pageBuilder.srHtmlOutputReader.get_BaseStream().set_Position(0);
                dbug.AddDebugMessage("Invalid Widget XHTML Response", "XHTML", pageBuilder.srHtmlOutputReader.ReadToEnd(), null, null, false);
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The widget returned and invalid XHTML response.", ex));
              } finally  {
                // Whether parsing succeeded or not, file-backed output is closed here, reader and
                // file both; a memory stream stays open for the code below.
                String streamType = ObjectStaticWrapper.GetType(pageBuilder.srHtmlOutputReader.get_BaseStream()).get_Name();
                if (Operators.CompareString(streamType, "FileStream", false) == 0)  {
                  Stream otherStream = (FileStream) pageBuilder.srHtmlOutputReader.get_BaseStream();

                  pageBuilder.srHtmlOutputReader.Close();
                  pageBuilder.srHtmlOutputReader.Dispose();
                  otherStream.Close();
                }
              }
              // The parsed document is rendered by a WidgetBuilder that shares this request's
              // debug object.
              WidgetBuilder objWidget = new WidgetBuilder(dbug);
              objWidget.BuildResponse(xmlWidgetResponse);
            }
            // Runs after whichever branch above was taken, using the current base stream of the
            // output reader.
            Stream outputStream = pageBuilder.srHtmlOutputReader.get_BaseStream();
            // rdGetResponseFilename=True returns the output file path as the body instead of the
            // content; memory output is first copied to a new data-cache .txt file.
            if (Operators.CompareString(st.sGetRequestVar("rdGetResponseFilename", 0), "True", false) == 0)  {
              if (Operators.CompareString(ObjectStaticWrapper.GetType(outputStream).get_Name(), "MemoryStream", false) == 0)  {
                filenameWrapper.setValue("");
                String outputFilename = rdState.GetNewDataCacheFilename("txt", filenameWrapper);
                brateBexHtmlStreamer.CopyMemoryStreamToFile((MemoryStream) outputStream, outputFilename);
                httpContext.get_Response().Write(outputFilename);
                outputStream.Close();
              } else  {
                outputStream.Close();
                FileStream fileStream = (FileStream) outputStream;
                httpContext.get_Response().Write(fileStream.get_Name());
                fileStream.Close();
              }
            } else if (Operators.CompareString(st.sGetRequestVar("rdRequestFromProcess", 0), "True", false) != 0)  {
              if (Operators.CompareString(ObjectStaticWrapper.GetType(outputStream).get_Name(), "MemoryStream", false) == 0)  {
                MemoryStream MS = (MemoryStream) pageBuilder.srHtmlOutputReader.get_BaseStream();

                try  {
                  MS.set_Position(0);
                  MS.WriteTo(httpContext.get_Response().get_OutputStream());
                  MS.Close();
                } catch (Throwable ex)  {
                  // Fall back to sending the output through a cache file.
                  filenameWrapper.setValue("");
                  String file = rdState.GetNewDataCacheFilename("htm", filenameWrapper);
                  brateBexHtmlStreamer.CopyMemoryStreamToFile(MS, file);
                  httpContext.get_Response().TransmitFile(file);
                  MS.Close();
                }
              } else  {
                // File output: the reader is closed before TransmitFile sends the file by its
                // path.
                FileStream fileStream2 = (FileStream) pageBuilder.srHtmlOutputReader.get_BaseStream();

                pageBuilder.srHtmlOutputReader.Close();
                pageBuilder.srHtmlOutputReader.Dispose();

                httpContext.get_Response().TransmitFile(fileStream2.get_Name());
                fileStream2.Close();
              }
            }
          }
        }

        // Final release on the normal path, the same steps as the AJAX abort handler: the reader
        // and any rdHS input or output stream that can still be read are closed and disposed, and
        // the references cleared.
        if (!Information.IsNothing(pageBuilder.srHtmlOutputReader))  {
          pageBuilder.srHtmlOutputReader.Close();
          pageBuilder.srHtmlOutputReader.Dispose();
        }
        if (!Information.IsNothing(pageBuilder.rdHS))  {
          if (!Information.IsNothing(pageBuilder.rdHS.InputStream) &&
            pageBuilder.rdHS.InputStream.get_CanRead())  {
            pageBuilder.rdHS.InputStream.Close();
            pageBuilder.rdHS.InputStream.Dispose$V$Stream$$();
          }
          if (!Information.IsNothing(pageBuilder.rdHS.OutputStream) &&
            pageBuilder.rdHS.OutputStream.get_CanRead())  {
            pageBuilder.rdHS.OutputStream.Close();
            pageBuilder.rdHS.OutputStream.Dispose$V$Stream$$();
          }
          pageBuilder.rdHS = null;
        }
        pageBuilder = null;

        // Writes a pending save file, then runs cleanup, adds the completion stamp and calls
        // lic.Response, in that order, only on a normal finish.
        subWriteSuperElementSaveFile();
        subCleanup();
        dbug.AddDebugMessage("Debug", "Completed", DateAndTime.get_Now().ToString("yyyy/MM/dd h:mm:ss.f tt"), null, null, false);
        lic.Response();
        return;
      } catch (ThreadAbortException ex)  {
        try  {
          new rdEventLogging().ProcessLoggedEvents();
        } catch (Throwable ex2)  {
          // Logging failures must not hide the aborted request.
        }
      } catch (Throwable ex)  {
        // The original failure is kept so the retry or the error reporter below can read it.
        thrOrigExWrapper.setValue(ex);

        // Without debugging, and unless this is an embedded subreport, rdDebugError is set in the
        // request items and BuildResponse runs again from the top; with rdDebugSession=False the
        // original exception is rethrown instead. The flag also keeps the secure-key restart from
        // dropping the security object during the retry.
        if (!dbug.DebuggingEnabled() && Operators.CompareString(httpContext.get_Request().get_Item("rdEmbeddedSubReport"), "True", false) != 0)  {

          httpContext.get_Items().set_Item("rdDebugError", Boxer.Box(true));

          if (Operators.CompareString(httpContext.get_Request().get_Item("rdDebugSession"), "False", false) == 0)  {
            throw ExceptionStaticWrapper.SetThrowed(((Throwable) thrOrigExWrapper.getValue()).fillInStackTrace());
          }

          BuildResponse();
        } else  {
          // Debugging on, or an embedded subreport: a subreport starts a fresh debug transaction
          // before the error is reported.
          if (Operators.CompareString(httpContext.get_Request().get_Item("rdEmbeddedSubReport"), "True", false) == 0)  {
            dbug.NewTransaction(true, false, false);
          }

          // Non-widget requests: the general error is reported with its second argument true
          // except for AJAX requests, then the debugger file content, or a license page for a
          // LicenseException, is written.
          if (Information.IsNothing(HttpContext.get_Current().get_Items().get_Item("rdIsWidgetRequest")))  {
            if (isAjaxRequest)  {
              dbug.subReportGeneralError(thrOrigExWrapper, false, false);
            } else  {
              dbug.subReportGeneralError(thrOrigExWrapper, true, false);
            }

            if (httpContext.get_Items().get_Item("rdDebuggerFile") != null)  {
              httpContext.get_Response().Write(rdUtility.ReadFile(Conversions.ToString((Object) httpContext.get_Items().get_Item("rdDebuggerFile"))));
            } else if (Operators.CompareString(((MemberInfo) ExceptionStaticWrapper.GetType$LSystem_Type$$$Exception$$((Throwable) thrOrigExWrapper.getValue())).get_Name(), "LicenseException", false) == 0)  {
              httpContext.get_Response().Write(lgxLicense10.ReturnErrorPage(ExceptionStaticWrapper.getMessage((Throwable) thrOrigExWrapper.getValue())));
            } else  {
              httpContext.get_Response().Write((Object) RuntimeHelpers.GetObjectValue(httpContext.get_Items().get_Item("rdDebuggerFile")));
            }
          } else  {
            dbug.subReportGeneralError(thrOrigExWrapper, false, false);
            xmlWidgetResponse = new XmlDocument();

            // Widget requests get the error wrapped in an rdWidgetError root and passed to the
            // same WidgetBuilder.BuildResponse used for a normal widget document.
            if (Operators.CompareString(((MemberInfo) ExceptionStaticWrapper.GetType$LSystem_Type$$$Exception$$((Throwable) thrOrigExWrapper.getValue())).get_Name(), "LicenseException", false) == 0)  {
              xmlWidgetResponse.LoadXml(
                "<rdWidgetError>" + lgxLicense10.ReturnErrorPage(ExceptionStaticWrapper.getMessage((Throwable) thrOrigExWrapper.getValue())) + "</rdWidgetError>");
            } else  {
              String sPO = "There was an error creating the widget. The error was: <BR/><SPAN style=\"color:Maroon\">" + ExceptionStaticWrapper.getMessage((Throwable) thrOrigExWrapper.getValue()) + "</SPAN><BR/>";
              // A "View details." link to rdDebuggerUrl is added unless the session's
              // rdDebuggerStyle is NoDetail or Redirect; an unset style compares as not equal and
              // gets the link.
              if (Operators.ConditionalCompareObjectNotEqual(httpContext.get_Session().get_Item("rdDebuggerStyle"), "NoDetail", false) &&
                Operators.ConditionalCompareObjectNotEqual(httpContext.get_Session().get_Item("rdDebuggerStyle"), "Redirect", false))  {
                sPO = Conversions.ToString((Object) Operators.ConcatenateObject(sPO, Operators.ConcatenateObject(Operators.ConcatenateObject("<A href=\"", httpContext.get_Items().get_Item("rdDebuggerUrl")), "\">View details.</A>")));
              }
              xmlWidgetResponse.LoadXml("<rdWidgetError>" + sPO + "</rdWidgetError>");
            }

            dbug.NewTransaction(true, false, false);

            WidgetBuilder objWidget = new WidgetBuilder(dbug);
            objWidget.BuildResponse(xmlWidgetResponse);
          }
        }
      }
    } catch (Throwable undeclared)  {
      // Passes any Throwable on unchanged, checked ones included, so the method needs no throws
      // clause.
      throw rethrow(undeclared);
    }
  }

  // The factory helpers below honor remoting proxy activation when it is enabled.
  private static StreamReader createStreamReader(Stream stream, Encoding encoding) {
    // Resolves and caches the StreamReader type on first use. When proxy activation is enabled for
    // it, the reader is created through a transparent proxy using the (Stream, Encoding)
    // constructor description and the same arguments; otherwise it is constructed directly.
    if (RemotingHelper.IsProxyActivationEnabled(streamReaderType == null ? (streamReaderType = Type.GetType("System.IO.StreamReader", true)) : streamReaderType)) {
      return (StreamReader) RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.IO.Stream;System.Text.Encoding;)",
        streamReaderType), new Object[] { stream, encoding });
    }
    return new StreamReader(stream, encoding);
  }

  private static StreamWriter createStreamWriter(Stream stream, Encoding encoding) {
    // Same pattern as createStreamReader, for a StreamWriter over (Stream, Encoding).
    if (RemotingHelper.IsProxyActivationEnabled(streamWriterType == null ? (streamWriterType = Type.GetType("System.IO.StreamWriter", true)) : streamWriterType)) {
      return (StreamWriter) RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.IO.Stream;System.Text.Encoding;)",
        streamWriterType), new Object[] { stream, encoding });
    }
    return new StreamWriter(stream, encoding);
  }

  private static FileStream createFileStream(String path, int mode, int access) {
    // The integer mode and access codes are boxed as FileMode and FileAccess for the proxy path
    // and passed as they are to the direct constructor.
    if (RemotingHelper.IsProxyActivationEnabled(fileStreamType == null ? (fileStreamType = Type.GetType("System.IO.FileStream", true)) : fileStreamType)) {
      return (FileStream) RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;)",
        fileStreamType), new Object[] { path, FileMode.Box(mode), FileAccess.Box(access) });
    }
    return new FileStream(path, mode, access);
  }

  private static StreamReader createFileStreamReader(String path, Encoding encoding) {
    // Shares the cached StreamReader type with createStreamReader but uses the (String, Encoding)
    // constructor, so the file is opened by path.
    if (RemotingHelper.IsProxyActivationEnabled(streamReaderType == null ? (streamReaderType = Type.GetType("System.IO.StreamReader", true)) : streamReaderType)) {
      return (StreamReader) RemotingHelper.CreateTransparentProxy(ConstructorInfo.CreateConstructorInfo(".ctor(System.String;System.Text.Encoding;)",
        streamReaderType), new Object[] { path, encoding });
    }
    return new StreamReader(path, encoding);
  }

  /**
   * Builds a rows by cols String matrix over one flat row-major array. Example: 6 by 2 allocates
   * 12 slots.
   */
  private static MultiDimArray createStringMatrix(int rows, int cols) {
    return new MultiDimArray(new int[] { rows, cols }, new String[rows * cols],
      stringType == null ? (stringType = Type.GetType("System.String", true)) : stringType);
  }

  /**
   * Stores into the flat array at row * columns + col. Example: (4, 1) in a 6 by 2 matrix lands at
   * 4 * 2 + 1 = 9. The column check throws IndexOutOfRangeException only when col is greater than
   * the column count; a bad row fails on the array access.
   */
  private static void setStringMatrixItem(MultiDimArray matrix, int row, int col, String value) {
    String[] items = (String[]) matrix.getArray();
    int length = matrix.getLength(1);
    if (length < col) {
      throw IndexOutOfRangeExceptionStaticWrapper.IndexOutOfRangeExceptionCtor();
    }
    items[row * length + col] = value;
  }

  /**
   * Called at the end of the normal path and before Response.End on the AJAX path: expired session
   * variables are removed and the asynchronous cleanup is started.
   */
  private final void subCleanup()
  {
    rdState.CleanupExpiredSessionVars();
    new rdCleanup(dbug, false).subAsyncCleanup("", "", "");
  }

  private final void subWriteSuperElementSaveFile()
  {
    // Does nothing unless rdWriteSaveFileName is set in the request items.
    if (Information.IsNothing(HttpContext.get_Current().get_Items().get_Item("rdWriteSaveFileName")))  {
      return;
    }

    try {
      Type type = rdUtilityType != null ? rdUtilityType : (rdUtilityType = Type.GetType("brateBex.rdUtility", true));
      IDictionary objItem = httpContext.get_Items();
      Object[] arguments = { RuntimeHelpers.GetObjectValue(objItem.get_Item("rdWriteSaveFileName")),
        RuntimeHelpers.GetObjectValue(objItem.get_Item("rdWriteSaveFileContent")) };
      boolean[] copyBack = { true, true };
      // Static late-bound call to rdUtility.WriteFile(name, content); a copyBack flag still true
      // after the call copies that argument back into the request items. The final true discards
      // any return value, and any failure is swallowed.
      NewLateBinding.LateCall(null, type, "WriteFile", arguments, null, null, copyBack, true);
      if (copyBack[0])  {
        objItem.set_Item("rdWriteSaveFileName", RuntimeHelpers.GetObjectValue(arguments[0]));
      }
      if (copyBack[1])  {
        objItem.set_Item("rdWriteSaveFileContent", RuntimeHelpers.GetObjectValue(arguments[1]));
      }
    } catch (Throwable ex2)  {
      // Failures while saving are ignored.
    }
  }

  /**
   * Turns the rendered HTML stream into an export. It reloads the report definition, wraps the
   * stream in a brateBexHtmlStreamer, picks the output file name and path for the rdReportFormat
   * value, runs the converter for CSV, NativeExcel, GoogleSpreadsheet, NativeWord or JavaPdf PDF,
   * and finally writes, lists or redirects to the result. streamHtml holds the base stream of
   * PageBuilder's reader.
   */
  private final void subBuildExport9 (ObjectRefWrapper streamHtml)
  {
    try  {
      ObjectRefWrapper pathWrapper = Boxer.Box(null);
      ObjectRefWrapper filenameWrapper = Boxer.Box(null);
      ObjectRefWrapper outputPathWrapper = Boxer.Box(null);
      ObjectRefWrapper htmlWrapper = Boxer.Box(null);

      ObjectRefWrapper pdfFilenameWrapper = Boxer.Box(null);
      ObjectRefWrapper pdfPathWrapper = Boxer.Box(null);
      ObjectRefWrapper pdfPagingWrapper = Boxer.Box(null);
      ObjectRefWrapper pdfDocumentWrapper = Boxer.Box(null);
      ObjectRefWrapper pdfPageHeightWrapper = Boxer.Box(null);
      ObjectRefWrapper pdfPageWidthWrapper = Boxer.Box(null);

      rdUtility objUtil = new rdUtility();
      rdState st2 = new rdState();
      filenameWrapper.setValue("");
      outputPathWrapper.setValue("");

      String slash = rdState.GetSlash();
      String ssUploadResult = "";

      XmlDocument xmlRSD = new XmlDocument();
      // Definition of the report named by rdReport; its Action and WaitPage elements are used
      // below.
      xmlRSD.LoadXml(st2.sGetDefinition(st2.sGetRequestVar("rdReport", 0), "Reports", true, false, false, true, null, false, false));

      XmlNodeList nlsAction = xmlRSD.SelectNodes("//Action");

      // Wraps the HTML stream; the converters below work on the streamer's InputStream, which
      // InputStreamRef lets them replace.
      htmlWrapper.setValue(
        new brateBexHtmlStreamer((Stream) streamHtml.getValue(), st2.DataCacheLocation(null)));

      if (Operators.CompareString(ObjectStaticWrapper.GetType((Stream) streamHtml.getValue()).get_Name(),
        "MemoryStream", false) == 0)  {
        ((brateBexHtmlStreamer) htmlWrapper.getValue()).MemoryStreamLimit = 2048;
      } else  {
        ((brateBexHtmlStreamer) htmlWrapper.getValue()).MemoryStreamLimit = 0;
      }

      // Lets the wait panel notice that the download has finished.
      if (xmlRSD.SelectSingleNode("//WaitPage") != null |
        Operators.CompareString(st2.sGetRequestVar("rdHasWaitPanel", 0), "True", false) == 0)  {
        // HttpOnly is off so client script in the page can read the rdFileDownloadComplete cookie.
        HttpCookie myHttpCookie = new HttpCookie("rdFileDownloadComplete", "true");
        myHttpCookie.set_HttpOnly(false);
        HttpContext.get_Current().get_Response().SetCookie(myHttpCookie);
      }

      // File naming by format. Excel and GoogleSpreadsheet get an .xls name, Word and NativeWord
      // .doc, CSV .csv, NativeExcel its own rules, XML and DataLayerXml rdFileExtension or xml,
      // and every other format, including PDF, HtmlEmail and HtmlExport, an .htm name without an
      // rdExportFilename value.
      String sFormat = httpContext.get_Request().get_Item("rdReportFormat");
      if (Operators.CompareString(sFormat, "Excel", false) != 0
        && Operators.CompareString(sFormat, "GoogleSpreadsheet", false) != 0)  {
        if (Operators.CompareString(sFormat, "Word", false) == 0)  {
          // pathWrapper first carries the key name rdExportFilename into GetEncodedQueryString and
          // is then reset to null before MakeTempDownloadFilename receives it.
          pathWrapper.setValue("rdExportFilename");
          outputPathWrapper.setValue(rdProcessTarget.GetEncodedQueryString(pathWrapper));
          pathWrapper.setValue(null);
          rdState.MakeTempDownloadFilename("doc", filenameWrapper, outputPathWrapper, pathWrapper, false);
        } else if (Operators.CompareString(sFormat, "NativeExcel", false) == 0)  {
          pathWrapper.setValue("rdExportFilename");
          outputPathWrapper.setValue(rdProcessTarget.GetEncodedQueryString(pathWrapper));
          // NativeExcel extension: rdExportExtension with dots removed (".xlsm" gives "xlsm"),
          // else xlsx for rdExcelOutputFormat Excel2007, else xls.
          if (StringStaticWrapper.get_Length(st2.sGetRequestVar("rdExportExtension", 0)) != 0)  {
            rdState.MakeTempExportDownloadFilename(StringStaticWrapper.Replace(st2.sGetRequestVar("rdExportExtension", 0), ".", ""),
              filenameWrapper, outputPathWrapper);
          } else if (Operators.CompareString(st2.sGetRequestVar("rdExcelOutputFormat", 0), "Excel2007", false) == 0)  {
            rdState.MakeTempExportDownloadFilename("xlsx", filenameWrapper, outputPathWrapper);
          } else  {
            rdState.MakeTempExportDownloadFilename("xls", filenameWrapper, outputPathWrapper);
          }
        } else if (Operators.CompareString(sFormat, "NativeWord", false) == 0)  {
          pathWrapper.setValue("rdExportFilename");
          outputPathWrapper.setValue(rdProcessTarget.GetEncodedQueryString(pathWrapper));
          rdState.MakeTempExportDownloadFilename("doc", filenameWrapper, outputPathWrapper);
        } else if (Operators.CompareString(sFormat, "CSV", false) == 0)  {
          pathWrapper.setValue("rdExportFilename");
          outputPathWrapper.setValue(rdProcessTarget.GetEncodedQueryString(pathWrapper));
          rdState.MakeTempExportDownloadFilename("csv", filenameWrapper, outputPathWrapper);
        } else if (Operators.CompareString(sFormat, "XML", false) != 0
          && Operators.CompareString(sFormat, "DataLayerXml", false) != 0)  {
          pathWrapper.setValue(null);
          rdState.MakeTempDownloadFilename("htm", filenameWrapper, outputPathWrapper, pathWrapper, false);
        } else  {
          // An empty rdFileExtension falls back to xml.
          String sExtension = st2.sGetRequestVar("rdFileExtension", 0);
          if (StringStaticWrapper.get_Length(sExtension) == 0)  {
            sExtension = "xml";
          }
          rdState.MakeTempExportDownloadFilename(sExtension, filenameWrapper, outputPathWrapper);
        }
      } else  {
        pathWrapper.setValue("rdExportFilename");
        outputPathWrapper.setValue(rdProcessTarget.GetEncodedQueryString(pathWrapper));
        pathWrapper.setValue(null);
        rdState.MakeTempDownloadFilename("xls", filenameWrapper, outputPathWrapper, pathWrapper, false);
      }

      // Excel and Word exports get copies of the support directories under rdDownload in the
      // physical path.
      if (Operators.CompareString(httpContext.get_Request().get_Item("rdReportFormat"), "Excel", false) == 0 ||
        Operators.CompareString(httpContext.get_Request().get_Item("rdReportFormat"), "Word", false) == 0)  {
        objUtil.CopySupportDirectories(rdState.sGetPhysicalPath(), rdState.sGetPhysicalPath() + slash + "rdDownload");
      }

      // An embedded subreport stops once the file name is chosen; nothing is converted or written
      // for it.
      if (Operators.CompareString(httpContext.get_Request().get_Item("rdEmbeddedSubReport"), "True", false) == 0)  {
        return;
      }

      if (Operators.CompareString(httpContext.get_Request().get_Item("rdReportFormat"), "CSV", false) == 0)  {
        dbug.AddDebugMessage("Exporting to CSV", "Start", "", null, null, false);

        // Encoding precedence: rdExportEncoding, then the rdDefaultCsvEncoding application
        // constant, then utf-8. Example: with neither set, sEnc becomes "utf-8".
        String sEnc = st2.sGetRequestVar("rdExportEncoding", 0);
        if (StringStaticWrapper.get_Length(sEnc) == 0)  {
          sEnc = Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("rdConstant-rdDefaultCsvEncoding"));
        }
        if (Information.IsNothing(sEnc) || StringStaticWrapper.get_Length(sEnc) == 0)  {
          sEnc = "utf-8";
        }

        rdCsv objCSV = new rdCsv();

        objCSV.set_StringColumns(st2.sGetRequestVar("rdCsvStringColumns", 0));

        if (StringStaticWrapper.get_Length(st2.sGetRequestVar("rdCsvFieldDelimiter", 0)) != 0)  {
          objCSV.FieldDelimiter = st2.sGetRequestVar("rdCsvFieldDelimiter", 0);

          // A delimiter starting with "=" is a formula and is replaced by its evaluated result;
          // the row delimiter follows the same rule.
          if (StringStaticWrapper.StartsWith(objCSV.FieldDelimiter, "="))  {
            objCSV.FieldDelimiter = new rdScriptEvaluator().sEvaluateFormula(objCSV.FieldDelimiter);
          }
        }

        if (StringStaticWrapper.get_Length(st2.sGetRequestVar("rdCsvRowDelimiter", 0)) != 0)  {
          objCSV.RowDelimiter = st2.sGetRequestVar("rdCsvRowDelimiter", 0);
          if (StringStaticWrapper.StartsWith(objCSV.RowDelimiter, "="))  {
            objCSV.RowDelimiter = new rdScriptEvaluator().sEvaluateFormula(objCSV.RowDelimiter);
          }
        }

        // One replacement pair, &#160; to a space, applied with the chosen encoding before the CSV
        // conversion.
        MultiDimArray objReplacement = createStringMatrix(1, 2);
        setStringMatrixItem(objReplacement, 0, 0, "&#160;");
        setStringMatrixItem(objReplacement, 0, 1, " ");

        ((brateBexHtmlStreamer) htmlWrapper.getValue()).ReplaceStringPairs(objReplacement, sEnc);

        // The streamer's InputStream is passed by reference, so the converter can swap it and the
        // streamer sees the change.
        objCSV.HtmlToFile9(InputStreamRef.Box((brateBexHtmlStreamer) htmlWrapper.getValue()),
          (String) outputPathWrapper.getValue(), st2.sGetRequestVar("rdExportTableID", 0), sEnc);

        // Drops the streamer and asks for a garbage collection once the CSV file is written.
        htmlWrapper.setValue(null);
        Runtime.getRuntime().gc();

        dbug.AddDebugMessage("", "Finish", "", null, null, false);
      } else if (Operators.CompareString(httpContext.get_Request().get_Item("rdReportFormat"), "NativeExcel", false) == 0)  {
        dbug.AddDebugMessage("Exporting to NativeExcel", "Start", "", null, null, false);

        if (StringStaticWrapper.get_Length(st2.sGetRequestVar("rdExportEncoding", 0)) == 0)  {
          String sEnc = "ISO-8859-1";
        }

        String sGridType = rdNativeExcelUtil.GetGridLinesType(st2);
        String sReportDefinition = st2.sGetDefinition(st2.sGetRequestVar("rdReport", 0), "Reports", true, false, false, true, null, false, false);
        String sModifiedRSD = Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdDataLayerPluginModifiedDefinition"));
        String sPluginReport = Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdDataLayerPMDefinition"));
  
        // The plugin-modified definition is used only when both session values exist, the modified
        // one is non-empty, and rdReport equals rdDataLayerPMDefinition; otherwise the stored
        // definition is used.
        if (!Information.IsNothing(sModifiedRSD) && !Information.IsNothing(sPluginReport) && StringStaticWrapper.get_Length(sModifiedRSD) != 0 && Operators.CompareString(st2.sGetRequestVar("rdReport", 0), sPluginReport, false) == 0)  {
          sReportDefinition = sModifiedRSD;
        }

        // Self-closing TR, TD, TH and BR tags become open and close pairs, and the page header and
        // footer end markers become a single space, before the converter reads the HTML.
        MultiDimArray objReplacement3 = createStringMatrix(6, 2);
        setStringMatrixItem(objReplacement3, 0, 0, "<TR />");
        setStringMatrixItem(objReplacement3, 0, 1, "<TR></TR>");
        setStringMatrixItem(objReplacement3, 1, 0, "<TD />");
        setStringMatrixItem(objReplacement3, 1, 1, "<TD></TD>");
        setStringMatrixItem(objReplacement3, 2, 0, "<TH />");
        setStringMatrixItem(objReplacement3, 2, 1, "<TH></TH>");
        setStringMatrixItem(objReplacement3, 3, 0, "<BR />");
        setStringMatrixItem(objReplacement3, 3, 1, "<BR></BR>");
        setStringMatrixItem(objReplacement3, 4, 0, "<SPAN id=\"rdPageHeader-end\" />");
        setStringMatrixItem(objReplacement3, 4, 1, " ");
        setStringMatrixItem(objReplacement3, 5, 0, "<SPAN id=\"rdPageFooter-end\" />");
        setStringMatrixItem(objReplacement3, 5, 1, " ");
        ((brateBexHtmlStreamer) htmlWrapper.getValue()).ReplaceStrings(objReplacement3);

        XmlDocument xmlDefinition = new XmlDocument();
        xmlDefinition.LoadXml(sReportDefinition);

        // Replace analysis grids with the definitions saved in the session.
        XmlNodeList nlsAG = xmlDefinition.SelectNodes("//AnalysisGrid");
        if (nlsAG.get_Count() != 0)  {
          XmlDocument xmlAG = new XmlDocument();
          int iAG = 0;
          // For each grid whose ID has an rdAgDefFile-<ID> session entry, that file's root element
          // is imported before the grid and the grid removed. The node list is queried again after
          // each replacement while iAG keeps counting, and the definition string is rebuilt from
          // the edited document afterwards.
          while (iAG < nlsAG.get_Count())  {
            XmlElement eleAG = (XmlElement) nlsAG.get_ItemOf(iAG);
            iAG++;
            String sAgID = eleAG.GetAttribute("ID");
            if (!Information.IsNothing(HttpContext.get_Current().get_Session().get_Item("rdAgDefFile-" + sAgID)))  {
              HttpSessionState session = HttpContext.get_Current().get_Session();
              String sKey = "rdAgDefFile-" + sAgID;
              Object[] arguments = { RuntimeHelpers.GetObjectValue(session.get_Item(sKey)) };
              boolean[] copyBack = { true };
              // Late-bound xmlAG.Load with the session value as its argument; a copied-back
              // argument is stored back under the same key.
              NewLateBinding.LateCall(xmlAG, null, "Load", arguments, null, null, copyBack, true);
              if (copyBack[0])  {
                session.set_Item(sKey, RuntimeHelpers.GetObjectValue(arguments[0]));
              }
              XmlElement eleAGDef = xmlAG.get_DocumentElement();
              eleAG.get_ParentNode().InsertBefore(xmlDefinition.ImportNode(eleAGDef, true), eleAG);
              eleAG.get_ParentNode().RemoveChild(eleAG);
              nlsAG = xmlDefinition.SelectNodes("//AnalysisGrid");
            }
          }
          sReportDefinition = ObjectStaticWrapper.toString(xmlDefinition.get_OuterXml());
        }

        XmlNodeList nlsShared = xmlDefinition.SelectNodes("//SharedElement");
        if (nlsShared.get_Count() != 0)  {
          // Removes the first SharedElement and queries again until none remain, so nested ones go
          // with their ancestor; the definition string is then rebuilt.
          for (; nlsShared.get_Count() > 0; nlsShared = xmlDefinition.SelectNodes("//SharedElement"))  {
            XmlElement eleShared = (XmlElement) nlsShared.get_ItemOf(0);
            eleShared.get_ParentNode().RemoveChild(eleShared);
          }
          sReportDefinition = ObjectStaticWrapper.toString(xmlDefinition.get_OuterXml());
        }

        rdExcel8 objE8 = new rdExcel8();
        // Adds the export HTML to the trace: a file: path for a file stream, or the stream object
        // itself.
        dbug.AddDebugMessage("", "Export Html", "View Export Html",
          RuntimeHelpers.GetObjectValue(StreamMoreInfo(((brateBexHtmlStreamer) htmlWrapper.getValue()).InputStream)),
          null, false);
  
        objE8.subHtmlToExcel$V$rdExcel8$LSystem_IO_Stream$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$$(
          InputStreamRef.Box((brateBexHtmlStreamer) htmlWrapper.getValue()),
          (String) outputPathWrapper.getValue(), st2.sGetRequestVar("rdExportTableID", 0), sReportDefinition,
          sGridType, st2.sGetRequestVar("rdExcelOutputFormat", 0),
          st2.sGetRequestVar("rdExcelPaperSize", 0));
  
        // The HTML stream is closed once the workbook is written.
        htmlWrapper.setValue(null);
        ((Stream) streamHtml.getValue()).Close();
        dbug.AddDebugMessage("", "Finish", "", null, null, false);
      } else if (Operators.CompareString(httpContext.get_Request().get_Item("rdReportFormat"), "GoogleSpreadsheet", false) == 0)  {
        dbug.AddDebugMessage("Exporting to Google Spreadsheet", "Start", "", null, null, false);

        XmlNodeList nlsTarget = null;
        IEnumerator i = null;
        try  {
          // The last Action whose Type is GoogleSpreadsheet supplies the child nodes; within them
          // the last Target element supplies the spreadsheet name and connection ID.
          i = nlsAction.GetEnumerator();
          while (i.MoveNext())  {
            XmlElement act = (XmlElement) i.get_Current();
            if (Operators.CompareString(st2.sGetAttribute(act, "Type", ""), "GoogleSpreadsheet", false) == 0)  {
              nlsTarget = act.get_ChildNodes();
            }
          }
        } finally  {
          if (i instanceof IDisposable)  {
            ((IDisposable) i).Dispose();
          }
        }
        String sConnID = "";
        String sSpreadsheetName = "";

        IEnumerator i2 = null;
        try  {
          i2 = nlsTarget.GetEnumerator();
          while (i2.MoveNext())  {
            XmlElement act = (XmlElement) i2.get_Current();
            if (Operators.CompareString(act.get_Name(), "Target", false) == 0)  {
              sSpreadsheetName = st2.sGetAttribute(act, "Spreadsheetname", "");
              sConnID = st2.sGetAttribute(act, "ConnectionID", "");
            }
          }
        } finally  {
          if (i2 instanceof IDisposable)  {
            ((IDisposable) i2).Dispose();
          }
        }
        if (StringStaticWrapper.get_Length(st2.sGetRequestVar("rdExportEncoding", 0)) == 0)  {
          String sEnc = "ISO-8859-1";
        }

        MultiDimArray objReplacement4 = createStringMatrix(6, 2);
        setStringMatrixItem(objReplacement4, 0, 0, "<TR />");
        setStringMatrixItem(objReplacement4, 0, 1, "<TR></TR>");
        setStringMatrixItem(objReplacement4, 1, 0, "<TD />");
        setStringMatrixItem(objReplacement4, 1, 1, "<TD></TD>");
        setStringMatrixItem(objReplacement4, 2, 0, "<TH />");
        setStringMatrixItem(objReplacement4, 2, 1, "<TH></TH>");
        setStringMatrixItem(objReplacement4, 3, 0, "<BR />");
        setStringMatrixItem(objReplacement4, 3, 1, "<BR></BR>");
        setStringMatrixItem(objReplacement4, 4, 0, "<SPAN id=\"rdPageHeader-end\" />");
        setStringMatrixItem(objReplacement4, 4, 1, " ");
        setStringMatrixItem(objReplacement4, 5, 0, "<SPAN id=\"rdPageFooter-end\" />");
        setStringMatrixItem(objReplacement4, 5, 1, " ");
        ((brateBexHtmlStreamer) htmlWrapper.getValue()).ReplaceStrings(objReplacement4);

        rdExcel8 objE8 = new rdExcel8();

        // The workbook is written to the output path first and then uploaded; gridlines come from
        // rdShowGridlines here rather than from rdNativeExcelUtil.
        objE8.subHtmlToExcel$V$rdExcel8$LSystem_IO_Stream$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$LSystem_String$$$(
          InputStreamRef.Box((brateBexHtmlStreamer) htmlWrapper.getValue()), (String) outputPathWrapper.getValue(),
          st2.sGetRequestVar("rdExportTableID", 0),
          st2.sGetDefinition(st2.sGetRequestVar("rdReport", 0), "Reports", true, false, false, true, null, false, false),
          st2.sGetRequestVar("rdShowGridlines", 0),
          st2.sGetRequestVar("rdExcelOutputFormat", 0),
          st2.sGetRequestVar("rdExcelPaperSize", 0));

        String sSettings = st2.sGetDefinition("_Settings", "Reports", true, false, false, true, null, false, false);

        XmlDocument xmlSettings = new XmlDocument();
        xmlSettings.LoadXml(sSettings);

        // The connection ID from the Target is matched against the Connection elements of the
        // settings; a missing connection, or one whose Type is not GoogleDocs, stops the export
        // with an exception.
        XmlElement eleConn = (XmlElement) xmlSettings.SelectSingleNode("Setting/Connections/Connection[@ID='" + sConnID + "']");

        if (Information.IsNothing(eleConn))  {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The specified connection could not be found: " + sConnID));
        }
        if (Operators.CompareString(eleConn.GetAttribute("Type"), "GoogleDocs", false) != 0)  {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("The specified connection must be a GoogleDocs connection."));
        }
        String sUserName = st2.sGetAttribute(eleConn, "Username", "");
        String sPassword = st2.sGetAttribute(eleConn, "Password", "");

        // The upload result is kept and used as the redirect target when the response is sent.
        ssUploadResult = new rdGoogSpreadsheet().rdUploadSsheet((String) outputPathWrapper.getValue(), sUserName, sPassword, sSpreadsheetName);
      } else if (Operators.CompareString(httpContext.get_Request().get_Item("rdReportFormat"), "NativeWord", false) == 0)  {
        dbug.AddDebugMessage("Exporting to NativeWord", "Start", "", null, null, false);

        MultiDimArray objReplacement2 = createStringMatrix(9, 2);
        setStringMatrixItem(objReplacement2, 0, 0, "<TR />");
        setStringMatrixItem(objReplacement2, 0, 1, "<TR></TR>");
        setStringMatrixItem(objReplacement2, 1, 0, "<TD />");
        setStringMatrixItem(objReplacement2, 1, 1, "<TD></TD>");
        setStringMatrixItem(objReplacement2, 2, 0, "<TH />");
        setStringMatrixItem(objReplacement2, 2, 1, "<TH></TH>");
        setStringMatrixItem(objReplacement2, 3, 0, "<BR />");
        setStringMatrixItem(objReplacement2, 3, 1, "<BR></BR>");
        setStringMatrixItem(objReplacement2, 4, 0, "<SPAN id=\"rdPageHeader-end\" />");
        setStringMatrixItem(objReplacement2, 4, 1, " ");
        setStringMatrixItem(objReplacement2, 5, 0, "<SPAN id=\"rdPageFooter-end\" />");
        setStringMatrixItem(objReplacement2, 5, 1, " ");
        // Word export also turns &#160; into an empty string, and the numeric entities &#163; and
        // &#165; into the single characters with those codes.
        setStringMatrixItem(objReplacement2, 6, 0, "&#160;");
        setStringMatrixItem(objReplacement2, 6, 1, StringStaticWrapper.Empty);
        setStringMatrixItem(objReplacement2, 7, 0, "&#163;");
        setStringMatrixItem(objReplacement2, 7, 1, ClrChar.Static$$$toString((char) Strings.Chr(163)));
        setStringMatrixItem(objReplacement2, 8, 0, "&#165;");
        setStringMatrixItem(objReplacement2, 8, 1, ClrChar.Static$$$toString((char) Strings.Chr(165)));
  
        ((brateBexHtmlStreamer) htmlWrapper.getValue()).ReplaceStrings(objReplacement2);
  
        // Removes the analysis-grid menu cells from the HTML before conversion.
        subEditAgColumnHeadersForWordExport(htmlWrapper);
  
        outputPathWrapper.setValue(StringStaticWrapper.Replace((String) outputPathWrapper.getValue(), ".htm", ".doc"));
        filenameWrapper.setValue(StringStaticWrapper.Replace((String) filenameWrapper.getValue(), ".htm", ".doc"));
        rdNativeWord_2 objWord = new rdNativeWord_2();
  
        // Sets page size, timeout and margins on the Word converter from the report's
        // PrintablePaging element.
        subFillExportProperties(objWord);
  
        pathWrapper.setValue("");
        String sTempFile = rdState.GetNewDataCacheFilename("txt", pathWrapper);

        dbug.AddDebugMessage("", "Export Html", "View Export Html",
          RuntimeHelpers.GetObjectValue(StreamMoreInfo(((brateBexHtmlStreamer) htmlWrapper.getValue()).InputStream)),
          null, false);

        objWord.subHtmlToWord$V$rdNativeWord$LSystem_IO_Stream$$LSystem_String$$LSystem_String$$$(
          InputStreamRef.Box((brateBexHtmlStreamer) htmlWrapper.getValue()), (String) outputPathWrapper.getValue(), sTempFile);

        dbug.AddDebugMessage("", "Finish", "", null, null, false);
      } else if (Operators.CompareString(httpContext.get_Request().get_Item("rdReportFormat"), "PDF", false) == 0
        && Operators.CompareString(rdPdfUtil.GetPdfType(st2), "JavaPdf", false) == 0)  {
        // PDF through JavaPdf: the file name comes from rdExportFilename and gets a pdf temp name;
        // with rdDebugPdf=True no PDF is built, and the output path and file name stay the .htm
        // ones chosen above.
        pdfPathWrapper.setValue("");
        pdfFilenameWrapper.setValue("");

        pdfDocumentWrapper.setValue(new XmlDocument());
        ((XmlDocument) pdfDocumentWrapper.getValue()).LoadXml(st2.sGetDefinition(st2.sGetRequestVar("rdReport", 0), "Reports", true, false, false, true, null, false, false));
        pdfPathWrapper.setValue(st2.sGetRequestVar("rdExportFilename", 0));

        rdState.MakeTempExportDownloadFilename("pdf", pdfFilenameWrapper, pdfPathWrapper);

        if (Operators.CompareString(st2.sGetRequestVar("rdDebugPdf", 0), "True", false) != 0)  {
          rdJavaPdf_2 objPDF = new rdJavaPdf_2();
  
          pdfPageWidthWrapper.setValue(null);
          pdfPageHeightWrapper.setValue(null);
    
          // Paging comes from the first PrintablePaging element; with
          // rdExportReportAuthorView=True it is created if missing and filled from the request's
          // page settings.
          pdfPagingWrapper.setValue((XmlElement) ((XmlDocument) pdfDocumentWrapper.getValue()).SelectSingleNode("//*/PrintablePaging"));
    
          if (Operators.CompareString(st2.sGetRequestVar("rdExportReportAuthorView", 0), "True", false) == 0)  {
            ReportAuthorPdfPageHeightWidth(pdfPagingWrapper, pdfDocumentWrapper);
          }
    
          // Width and height stay null when the report has no paging element.
          if (!Information.IsNothing((XmlElement) pdfPagingWrapper.getValue()))  {
            subGetPdfPageHeightWidth(pdfPagingWrapper, pdfPageHeightWrapper, pdfPageWidthWrapper);
          }
    
          String sKeepTabhead = st2.sGetRequestVar("rdKeepTabheadMIR", 0);
  
          dbug.AddDebugMessage("", "Export Html", "View Export Html",
            RuntimeHelpers.GetObjectValue(StreamMoreInfo(((brateBexHtmlStreamer) htmlWrapper.getValue()).InputStream)),
            null, false);
  
          objPDF.BuildPdf(InputStreamRef.Box((brateBexHtmlStreamer) htmlWrapper.getValue()),
            (String) pdfPathWrapper.getValue(), pdfDocumentWrapper, st2.sGetRequestVar("rdExportTableID", 0),
            (String) pdfPageWidthWrapper.getValue(), (String) pdfPageHeightWrapper.getValue(), sKeepTabhead);
        
          dbug.AddDebugMessage("", "PDF Generated", (String) pdfPathWrapper.getValue(), null, null, false);
  
          // The PDF path and name replace the .htm ones so the final step points at the PDF.
          outputPathWrapper.setValue((String) pdfPathWrapper.getValue());
          filenameWrapper.setValue((String) pdfFilenameWrapper.getValue());

          htmlWrapper.setValue(null);
          ((Stream) streamHtml.getValue()).Close();
        }
        Runtime.getRuntime().gc();
      }

      String sOutputFormat = httpContext.get_Request().get_Item("rdReportFormat");
      // Response by format. HtmlEmail writes the HTML to the output path and echoes the file back
      // as the body.
      if (Operators.CompareString(sOutputFormat, "HtmlEmail", false) == 0)  {
        rdUtility.WriteFile((String) outputPathWrapper.getValue(), ((brateBexHtmlStreamer) htmlWrapper.getValue()).InputStream,
          st2.sGetRequestVar("rdExportEncoding", 0));

        httpContext.get_Response().Write(rdUtility.ReadFile((String) outputPathWrapper.getValue()));
      } else if (Operators.CompareString(sOutputFormat, "HtmlExport", false) == 0)  {
        rdUtility.WriteFile((String) outputPathWrapper.getValue(), ((brateBexHtmlStreamer) htmlWrapper.getValue()).InputStream,
          st2.sGetRequestVar("rdExportEncoding", 0));

        // HtmlExport lists the home file and then every path in the rdExportFiles item. Example:
        // home out.htm and one extra img.png give <ExportFiles><ExportFile Home="True"
        // Filename="out.htm"/><ExportFile Filename="img.png"/></ExportFiles>.
        String value = "<ExportFiles>" + "<ExportFile Home=\"True\" Filename=\"" + (String) outputPathWrapper.getValue() + "\"/>";
        Collection ssFiles = (Collection) HttpContext.get_Current().get_Items().get_Item("rdExportFiles");
        if (!Information.IsNothing(ssFiles))  {
          IEnumerator i3 = null;
          try  {
            i3 = ssFiles.GetEnumerator$LSystem_Collections_IEnumerator$$$Collection$$();
            while (i3.MoveNext())  {
              // outputPathWrapper is reused as the loop variable here; the home path has already
              // been written into value.
              outputPathWrapper.setValue(Conversions.ToString(i3.get_Current()));
              value = value + "<ExportFile Filename=\"" + (String) outputPathWrapper.getValue() + "\"/>";
            }
          } finally  {
            if (i3 instanceof IDisposable)  {
              ((IDisposable) i3).Dispose();
            }
          }
        }

        value = value + "</ExportFiles>";
        httpContext.get_Response().Write(value);
      } else if (Operators.CompareString(sOutputFormat, "PDF", false) != 0 && Operators.CompareString(sOutputFormat, "CSV", false) != 0
        && Operators.CompareString(sOutputFormat, "NativeExcel", false) != 0
        && Operators.CompareString(sOutputFormat, "NativeWord", false) != 0)  {
        // Formats without their own converter, such as Excel, Word and DataLayerXml, write the
        // streamer as UTF-8 and redirect to the download name unless rdGetResponseFilename is
        // True; GoogleSpreadsheet redirects to the upload result instead.
        if (Operators.CompareString(sOutputFormat, "GoogleSpreadsheet", false) == 0)  {
          httpContext.get_Response().Redirect(ssUploadResult);
        } else  {
          rdUtility.WriteFile((String) outputPathWrapper.getValue(), ((brateBexHtmlStreamer) htmlWrapper.getValue()).InputStream, "utf-8");
          if (Operators.CompareString(st2.sGetRequestVar("rdGetResponseFilename", 0), "True", false) != 0)  {
            httpContext.get_Response().Redirect((String) filenameWrapper.getValue());
          }
        }
      } else if (Operators.CompareString(st2.sGetRequestVar("rdRequestFromProcess", 0), "True", false) == 0)  {
        // Converter formats requested from a process get an ExportFiles list with the single
        // output file instead of a redirect.
        String sExportFiles = "<ExportFiles>" + "<ExportFile Home=\"True\" Filename=\"" + (String) outputPathWrapper.getValue() + "\"/>";
        sExportFiles = sExportFiles + "</ExportFiles>";
        httpContext.get_Response().Write(sExportFiles);
      } else  {
        // Backslashes become forward slashes before the redirect. Example: rdDownload\report.pdf
        // becomes rdDownload/report.pdf; CheckUtf8Chars then processes the name through the same
        // wrapper.
        filenameWrapper.setValue(StringStaticWrapper.Replace((String) filenameWrapper.getValue(), "\\", "/"));
        filenameWrapper.setValue(rdProcessTarget.CheckUtf8Chars(filenameWrapper, true));
        httpContext.get_Response().Redirect((String) filenameWrapper.getValue());
      }
    } catch (Throwable undeclared)  {
      throw rethrow(undeclared);
    }
  }

  /**
   * Puts the author's page settings from the request into the report's paging: a PrintablePaging
   * element is appended to the root when none exists, then PdfAutoFit, PageWidth and PageHeight
   * are set on it.
   */
  private final void ReportAuthorPdfPageHeightWidth (ObjectRefWrapper eleExportPaging, ObjectRefWrapper xmlExpReport)
  {
    if (Information.IsNothing((XmlElement) eleExportPaging.getValue()))  {
      eleExportPaging.setValue((XmlElement) ((XmlDocument) xmlExpReport.getValue()).get_DocumentElement().AppendChild(
        ((XmlDocument) xmlExpReport.getValue()).CreateElement("PrintablePaging")));
    }

    String sPdfAutoFit = st.sGetRequestVar("PdfPageJavaAutoFit", 0);
    if (!StringStaticWrapper.IsNullOrEmpty(sPdfAutoFit))  {
      ((XmlElement) eleExportPaging.getValue()).SetAttribute("PdfAutoFit", sPdfAutoFit);
    }

    // Page size is two numbers joined by an uppercase X; it defaults to "8.5X11".
    String sExportPageSize = st.sGetRequestVar("PdfPageSize", 0);
    if (StringStaticWrapper.IsNullOrEmpty(sExportPageSize))  {
      sExportPageSize = "8.5X11";
    }
    String sOrientation = st.sGetRequestVar("PdfPageOrientation", 0);
    char[] charsToSpit = new char[1];
    charsToSpit[0] = 'X';
    // Width loses 1.0 and height 1.5, and Landscape swaps the two parts. Example: the default
    // portrait size gives PageWidth 7.5 and PageHeight 9.5; landscape gives 10 and 7. A size
    // written with a lowercase x is not split, so ssSize has one element and reading ssSize[1]
    // throws.
    String[] ssSize = StringStaticWrapper.Split(sExportPageSize, charsToSpit);

    // Printable area is the page size less the default margins.
    if (Operators.CompareString(sOrientation, "Landscape", false) == 0)  {
      ((XmlElement) eleExportPaging.getValue()).SetAttribute("PageWidth", Conversions.ToString(Conversions.ToDouble(ssSize[1]) - 1.0D));
      ((XmlElement) eleExportPaging.getValue()).SetAttribute("PageHeight", Conversions.ToString(Conversions.ToDouble(ssSize[0]) - 1.5D));
    } else  {
      ((XmlElement) eleExportPaging.getValue()).SetAttribute("PageWidth", Conversions.ToString(Conversions.ToDouble(ssSize[0]) - 1.0D));
      ((XmlElement) eleExportPaging.getValue()).SetAttribute("PageHeight", Conversions.ToString(Conversions.ToDouble(ssSize[1]) - 1.5D));
    }
  }

  /**
   * Reads PageWidth and PageHeight from the paging element into the by-reference results; a
   * missing attribute reads as an empty string.
   */
  private final void subGetPdfPageHeightWidth (ObjectRefWrapper eleExportPaging,
                       ObjectRefWrapper sExpPageHeight,
                       ObjectRefWrapper sExpPageWidth)
  {
    sExpPageWidth.setValue(((XmlElement) eleExportPaging.getValue()).GetAttribute("PageWidth"));
    sExpPageHeight.setValue(((XmlElement) eleExportPaging.getValue()).GetAttribute("PageHeight"));

    // Request and Local tokens are switched to their encoded prefixes before replacement. Example:
    // "@Request.W~" becomes "@RequestXmlEncoded.W~". Values that are already numeric, such as
    // "7.5", are not passed to sReplaceTokens.
    sExpPageWidth.setValue(StringStaticWrapper.Replace(
      (String) sExpPageWidth.getValue(), "@Request.", "@RequestXmlEncoded."));
    sExpPageWidth.setValue(StringStaticWrapper.Replace(
      (String) sExpPageWidth.getValue(), "@Local.", "@LocalHtmlEncoded."));

    sExpPageHeight.setValue(StringStaticWrapper.Replace(
      (String) sExpPageHeight.getValue(), "@Request.", "@RequestXmlEncoded."));
    sExpPageHeight.setValue(StringStaticWrapper.Replace(
      (String) sExpPageHeight.getValue(), "@Local.", "@LocalHtmlEncoded."));

    if (!Versioned.IsNumeric((String) sExpPageWidth.getValue()))  {
      sExpPageWidth.setValue(st.sReplaceTokens(
        (String) sExpPageWidth.getValue(), false, null, "", false, null, false, false, null));
    }
    if (!Versioned.IsNumeric((String) sExpPageHeight.getValue()))  {
      sExpPageHeight.setValue(st.sReplaceTokens(
        (String) sExpPageHeight.getValue(), false, null, "", false, null, false, false, null));
    }
  }

  /**
   * Sets page size, an optional timeout and, for Word, margins on an exporter through late-bound
   * property sets, using the report's first PrintablePaging element.
   */
  private final void subFillExportProperties (Object exp)
  {
    int timeoutSeconds = 0;

    XmlDocument xmlRSD = new XmlDocument();
    xmlRSD.LoadXml(st.sGetDefinition(st.sGetRequestVar("rdReport", 0),
      "Reports", true, false, false, true, null, false, false));

    XmlElement eleExportPaging = (XmlElement)
      xmlRSD.get_DocumentElement().SelectSingleNode("//*/PrintablePaging");

    // Defaults: printable 7.5 by 9.5 with 0.5 left and right and 0.75 top and bottom margins, so
    // with no paging element the page size sent is 8.5 by 11.
    String sWidth = Conversions.ToString(7.5);
    String sHeight = Conversions.ToString(9.5);
    float sgMarginLeft = 0.5F;
    float sgMarginRight = 0.5F;
    float sgMarginTop = 0.75F;
    float sgMarginBottom = 0.75F;

    if (!Information.IsNothing(eleExportPaging))  {
      if (StringStaticWrapper.get_Length(eleExportPaging.GetAttribute("MarginLeft")) > 0)  {
        // Commas are turned into dots before conversion, so "0,5" is read as 0.5.
        sgMarginLeft = Conversions.ToSingle(StringStaticWrapper.Replace(
          eleExportPaging.GetAttribute("MarginLeft"), ",", "."));
      }
      if (StringStaticWrapper.get_Length(eleExportPaging.GetAttribute("MarginBottom")) > 0)  {
        sgMarginBottom = Conversions.ToSingle(StringStaticWrapper.Replace(
          eleExportPaging.GetAttribute("MarginBottom"), ",", "."));
      }
      if (StringStaticWrapper.get_Length(eleExportPaging.GetAttribute("MarginTop")) > 0)  {
        sgMarginTop = Conversions.ToSingle(StringStaticWrapper.Replace(
          eleExportPaging.GetAttribute("MarginTop"), ",", "."));
      }
      if (StringStaticWrapper.get_Length(eleExportPaging.GetAttribute("MarginRight")) > 0)  {
        sgMarginRight = Conversions.ToSingle(StringStaticWrapper.Replace(
          eleExportPaging.GetAttribute("MarginRight"), ",", "."));
      }
      // Width and height go through the same token rewriting as subGetPdfPageHeightWidth.
      if (StringStaticWrapper.get_Length(eleExportPaging.GetAttribute("PageWidth")) > 0)  {
        sWidth = StringStaticWrapper.Replace(eleExportPaging.GetAttribute("PageWidth"), "@Request.", "@RequestXmlEncoded.");
        sWidth = StringStaticWrapper.Replace(sWidth, "@Local.", "@LocalHtmlEncoded.");
        if (!Versioned.IsNumeric(sWidth))  {
          sWidth = st.sReplaceTokens(sWidth, false, null, "", false, null, false, false, null);
        }
      }
      if (StringStaticWrapper.get_Length(eleExportPaging.GetAttribute("PageHeight")) > 0)  {
        sHeight = StringStaticWrapper.Replace(eleExportPaging.GetAttribute("PageHeight"), "@Request.", "@RequestXmlEncoded.");
        sHeight = StringStaticWrapper.Replace(sHeight, "@Local.", "@LocalHtmlEncoded.");
        if (!Versioned.IsNumeric(sHeight))  {
          sHeight = st.sReplaceTokens(sHeight, false, null, "", false, null, false, false, null);
        }
      }
    }
    // Page size is the printable size plus both margins. Example: PageWidth 7 with left 0.5 and
    // right 0.25 gives 7.75.
    String sPageWidth = Conversions.ToString(Conversions.ToDouble(sWidth) + (sgMarginLeft + sgMarginRight));
    String sPageHeight = Conversions.ToString(Conversions.ToDouble(sHeight) + (sgMarginTop + sgMarginBottom));

    if (StringStaticWrapper.get_Length(st.sGetRequestVar("rdPdfTimeout", 0)) != 0)  {
      // rdPdfTimeout is passed as the raw string; converting it to the property type is left to
      // late binding.
      NewLateBinding.LateSet(exp, null, "TimeoutSeconds", new Object[] { st.sGetRequestVar("rdPdfTimeout", 0) }, null, null);
    }

    NewLateBinding.LateSet(exp, null, "PageWidth", new Object[] { sPageWidth }, null, null);
    NewLateBinding.LateSet(exp, null, "PageHeight", new Object[] { sPageHeight }, null, null);

    // Only the Word exporter receives margins and the debug summary.
    if (exp instanceof rdNativeWord_2)  {
      NewLateBinding.LateSet(exp, null, "MarginLeft", new Object[] { Boxer.Box(sgMarginLeft) }, null, null);
      NewLateBinding.LateSet(exp, null, "MarginRight", new Object[] { Boxer.Box(sgMarginRight) }, null, null);
      NewLateBinding.LateSet(exp, null, "MarginTop", new Object[] { Boxer.Box(sgMarginTop) }, null, null);
      NewLateBinding.LateSet(exp, null, "MarginBottom", new Object[] { Boxer.Box(sgMarginBottom) }, null, null);

      dbug.AddDebugMessage("Native Export Generation", "Timeout seconds",
        Conversions.ToString$LSystem_String$$$Conversions$I$(timeoutSeconds), null, null, false);
      dbug.AddDebugMessage("", "Page Width", sPageWidth, null, null, false);
      dbug.AddDebugMessage("", "Page Height", sPageHeight, null, null, false);
    }
  }

  /**
   * Cuts the menu cells out of the first rowTableMenu row: everything from the first <TD after
   * that row up to, but not including, the rdContentRowPlaceHolder span.
   */
  private final void subEditAgColumnHeadersForWordExport (ObjectRefWrapper rdHS)
  {
    int iEnd = ((brateBexHtmlStreamer) rdHS.getValue()).IndexOf("<TR id=\"rowTableMenu\">", 0);
    if (iEnd != -1)  {
      try  {
        int n = ((brateBexHtmlStreamer) rdHS.getValue()).IndexOf("<TD", iEnd);
        int i = ((brateBexHtmlStreamer) rdHS.getValue()).IndexOf("<SPAN id=\"rdContentRowPlaceHolder\"", n);
        // Example: "<TD>menu</TD><SPAN id="rdContentRowPlaceHolder"" is left as just the SPAN. If
        // a marker is missing, the negative length throws and the catch leaves the HTML as it was.
        String sMenuCells = ((brateBexHtmlStreamer) rdHS.getValue()).SubString(n, i - n);
        ((brateBexHtmlStreamer) rdHS.getValue()).Replace(sMenuCells, "");
      } catch (Throwable ex2)  {
        // Leave the headers unchanged if the menu row cannot be cut out.
      }
    }
  }

  /**
   * Extra information for a debug message: a file stream is shown as "file:" plus its path, and
   * any other stream is returned as is.
   */
  private final Object StreamMoreInfo (Stream xStream)
  {
    if (Operators.CompareString(ObjectStaticWrapper.GetType(xStream).get_Name(), "FileStream", false) == 0)  {
      return StringStaticWrapper.Concat("file:", ((FileStream) xStream).get_Name());
    } else  {
      return xStream;
    }
  }

  /**
   * Writes the wait page in place of the report and ends the response. Placeholders in the
   * template are filled in this order: caption, stylesheet, hidden form fields, HTTPS flag, return
   * URL, the rdShowWait rename and a fresh GUID for rdUID.
   */
  private final void subShowWait(XmlDocument xmlSettings)
  {
    try  {
      String sSlash = rdState.GetSlash();
      String sPath;

      XmlElement elePath = (XmlElement)
        xmlSettings.SelectSingleNode("//Path[@AlternativeWaitPage]");

      // The alternative page is used only when the Path element names it and the file exists;
      // otherwise rdTemplate/rdWait.htm under the physical path is read.
      if (elePath == null || File.Exists(st.sGetAttribute(elePath,
        "AlternativeWaitPage", "")) == false)  {
        sPath = rdState.sGetPhysicalPath() + sSlash + "rdTemplate" + sSlash + "rdWait.htm";
      } else  {
        sPath = st.sGetAttribute(elePath, "AlternativeWaitPage", "");
      }

      String sContent = rdUtility.ReadFile(sPath);

      String sWaitCaption = st.sReplaceTokens("@RequestHtmlEncoded.rdWaitCaption~",
        false, null, "", false, null, false, false, null);

      if (StringStaticWrapper.get_Length(sWaitCaption) == 0)  {
        sContent = StringStaticWrapper.Replace(sContent, "rdWaitCaption", "Please wait...");
      } else  {
        sContent = StringStaticWrapper.Replace(sContent, "rdWaitCaption", sWaitCaption);
      }
        
      String sWaitStylesheet = st.sGetRequestVar("rdWaitStyle", 0);
      if (StringStaticWrapper.get_Length(sWaitStylesheet) == 0)  {
        sContent = StringStaticWrapper.Replace(sContent,
          "rdWaitStyle", "rdTemplate/rdWait.css");
      } else  {
        // A custom stylesheet must exist at its mapped path or the request fails with an exception
        // after a debug message; with none given rdTemplate/rdWait.css is used.
        if (File.Exists(httpContext.get_Server().MapPath(sWaitStylesheet)) == false)  {
          dbug.AddDebugMessage("", "Invalid WaitPanel Style Sheet",
            sWaitStylesheet, null, null, false);
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Invalid WaitPanel StyleSheet. File not found."));
        } else  {
          sContent = StringStaticWrapper.Replace(sContent,
            "rdWaitStyle", sWaitStylesheet);
        }
      }

      // Re-post the submitted form fields from the wait page.
      String sHiddenFields = "" + "\r\n";

      String[] ssFormKeys = httpContext.get_Request().get_Form().get_AllKeys();
      for (int iKey = 0; iKey < ssFormKeys.length; iKey++)  {
        String sKey = ssFormKeys[iKey];
        // Each posted form key becomes a hidden input; the name and the value, read back through
        // sGetRequestVar, are HTML-encoded, and any double quote left in the value is doubled.
        sHiddenFields = sHiddenFields + "<INPUT TYPE=\"HIDDEN\" NAME=\"" +
          rdUtility.HtmlEncode4(sKey, false) + "\" VALUE=\"" + StringStaticWrapper.Replace(
          rdUtility.HtmlEncode4(st.sGetRequestVar(sKey, 0), false), "\"",
          "\"\"") + "\"></INPUT>" + "\r\n";
      }

      // The template may mark the field spot as <rdHidden></rdHidden> or <rdHidden />; the long
      // form is checked first.
      if (StringStaticWrapper.IndexOf(sContent, "<rdHidden></rdHidden>") != -1)  {
        sContent = StringStaticWrapper.Replace(sContent, "<rdHidden></rdHidden>",
          sHiddenFields);
      } else  {
        sContent = StringStaticWrapper.Replace(sContent, "<rdHidden />", sHiddenFields);
      }

      String sUrl;
      // When ApplyAppPathModifier changes the path, the modified path and query is used; otherwise
      // only the last path segment plus the query. Example: /app/rdPage.aspx?a=1 gives
      // "rdPage.aspx?a=1".
      if (Operators.CompareString(httpContext.get_Response().ApplyAppPathModifier(
        httpContext.get_Request().get_Url().get_PathAndQuery()),
        httpContext.get_Request().get_Url().get_PathAndQuery(), false) != 0)  {
        sUrl = httpContext.get_Response().ApplyAppPathModifier(httpContext.get_Request().get_Url().get_PathAndQuery());
      } else  {
        int iLastSegment = httpContext.get_Request().get_Url().get_Segments().length - 1;
        sUrl = httpContext.get_Request().get_Url().get_Segments()[iLastSegment] +
          httpContext.get_Request().get_Url().get_Query();
      }
  
      sUrl = StringStaticWrapper.Replace(sUrl, "'", "\\'");
  
      // rdHTTPS gets the raw value of the HTTPS server variable.
      sContent = StringStaticWrapper.Replace(sContent, "rdHTTPS",
        HttpContext.get_Current().get_Request().get_ServerVariables().get_Item("HTTPS"));

      sContent = StringStaticWrapper.Replace(sContent, "rdUrl", sUrl);

      // Done after rdUrl is inserted, so the return URL's rdShowWait parameter is renamed too and
      // the reloaded request does not show the wait page again.
      sContent = StringStaticWrapper.Replace(sContent, "rdShowWait=", "rdNoShowWait=");

      // rdUID gets a new GUID on every wait page.
      sContent = StringStaticWrapper.Replace(sContent, "rdUID", ObjectStaticWrapper.toString(Guid.NewGuid()));

      httpContext.get_Response().Write(sContent);
      httpContext.get_Response().End();
    } catch (Throwable undeclared)  {
      throw rethrow(undeclared);
    }
  }

  /**
   * Default field serialization followed by the end-of-serialization event for this class; the
   * class lookup is cached in classRef.
   */
  private void writeObject(ObjectOutputStream output) {
    try {
      output.defaultWriteObject();
      FormatterServices.EndSerializationEvent(this, output,
        classRef != null ? classRef : (classRef = java.lang.Class.forName("brateBex.ResponseBuilder")));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Passes the ITypeable to the base constructor only; httpContext, st and dbug stay null, so
   * BuildResponse needs an instance made by the no-argument constructor.
   */
  public ResponseBuilder (ITypeable t)
  {
    super(t);
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked because T is erased, so the Throwable leaves unchanged; the
    // RuntimeException return type only lets callers write throw rethrow(x).
    throw (T) thrown;
  }

  /**
   * Reflection metadata for ResponseBuilder: type, constructor, the six fields and the methods
   * looked up by name.
   */
  public static class __Attrib extends TypeInfo implements Cloneable {
    /**
     * Shared instance returned by _GetType and used as the key for the generic-method cache in
     * BuildResponse.
     */
    public static final __Attrib _INSTANCE = new __Attrib();
    public static final long versionSignature = 1355918497L;

    @Override
    public void createTypeData() {
      addTypeData("brateBex.ResponseBuilder", "brateBex", 1, null,
        null, null);
      addBaseType("System.Object");
    }

    @Override
    public void createConstructorData() {
      addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] { null }, null);
    }

    @Override
    public void createFieldData() {
      addFieldData("isAjaxRequest", "isAjaxRequest", "System.Boolean", 6, null);
      addFieldData("isExportRequest", "isExportRequest", "System.Boolean", 6, null);
      addFieldData("xmlWidgetResponse", "xmlWidgetResponse", "System.Xml.XmlDocument", 6, null);
      addFieldData("http", "http", "System.Web.HttpContext", 1, null);
      addFieldData("st", "st", "brateBex.rdState", 1, null);
      addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
    }

    @Override
    public void createReflectionCache() {
      this.InitReflectionCache(2, 1);
    }

    @Override
    protected String[] GetPrivateMethodsNames() {
      return new String[] { "subCleanup", "subWriteSuperElementSaveFile",
        "subBuildExport9", "ReportAuthorPdfPageHeightWidth",
        "subGetPdfPageHeightWidth", "subFillExportProperties",
        "subEditAgColumnHeadersForWordExport", "StreamMoreInfo",
        "subShowWait" };
    }

    @Override
    protected String[] GetNonPrivateMethodsNames() {
      return new String[] { "BuildResponse" };
    }

    /**
     * Matches the method name in lower case; each known name yields one MethodData describing that
     * method, and an unknown name returns null.
     */
    @Override
    protected MethodData[] createMethodData(String methodSig) {
      if (methodSig.equals("buildresponse"))
        return new MethodData[] {
          CreateMethodData("BuildResponse", "BuildResponse", 6, 0, null, null,
              "", new ParameterInfo[] { null }, null, 0, 0, 0) };

      if (methodSig.equals("reportauthorpdfpageheightwidth")) {
        GenericParameterType[] params = null;
        return new MethodData[] {
          CreateMethodData("ReportAuthorPdfPageHeightWidth",
            "ReportAuthorPdfPageHeightWidth", 1, 0, null, null, "",
            new ParameterInfo[] {
              null,
              createParameterInfo("eleExportPaging", "System.Xml.XmlElement", 1, 32768, params),
              createParameterInfo("xmlExpReport", "System.Xml.XmlDocument", 2, 32768, params) }, params, 0, 0, 4) };
      }

      if (methodSig.equals("streammoreinfo")) {
        GenericParameterType[] params = null;
        return new MethodData[] {
          CreateMethodData("StreamMoreInfo", "StreamMoreInfo", 1,
              0, null, null, "",
              new ParameterInfo[] {
              createParameterInfo(null, "System.Object", 0, 0, params),
              createParameterInfo("xStream", "System.IO.Stream", 1, 0, params) }, params, 0, 0, 8) };
      }

      if (methodSig.equals("subbuildexport9")) {
        GenericParameterType[] params = null;
        return new MethodData[] { CreateMethodData("subBuildExport9",
          "subBuildExport9", 1, 0, null, null, "",
          new ParameterInfo[] {
            null,
            createParameterInfo("streamHtml", "System.IO.Stream", 1, 32768, params) }, params, 0, 0, 3) };
      }

      if (methodSig.equals("subcleanup"))
        return new MethodData[] {
          CreateMethodData("subCleanup", "subCleanup", 1, 0, null, null, "",
            new ParameterInfo[] { null }, null, 0, 0, 1) };

      if (methodSig.equals("subeditagcolumnheadersforwordexport")) {
        GenericParameterType[] params = null;
        return new MethodData[] {
          CreateMethodData("subEditAgColumnHeadersForWordExport",
            "subEditAgColumnHeadersForWordExport", 1, 0, null, null, "",
            new ParameterInfo[] {
            null,
            createParameterInfo("rdHS", "brateBex.brateBexHtmlStreamer", 1, 32768, params) }, params, 0, 0, 7) };
      }

      if (methodSig.equals("subfillexportproperties")) {
        GenericParameterType[] params = null;
        return new MethodData[] {
          CreateMethodData("subFillExportProperties",
            "subFillExportProperties", 1, 0, null, null, "",
            new ParameterInfo[] {
            null,
            createParameterInfo("exp", "System.Object", 1, 0, params) }, params, 0, 0, 6) };
      }

      if (methodSig.equals("subgetpdfpageheightwidth")) {
        GenericParameterType[] params = null;
        return new MethodData[] {
          CreateMethodData("subGetPdfPageHeightWidth",
            "subGetPdfPageHeightWidth", 1, 0, null, null, "",
            new ParameterInfo[] {
              null,
              createParameterInfo("eleExportPaging", "System.Xml.XmlElement", 1, 32768, params),
              createParameterInfo("sExpPageHeight", "System.String", 2, 32768, params),
              createParameterInfo("sExpPageWidth", "System.String", 3, 32768, params) }, params, 0, 0, 5) };
      }

      if (methodSig.equals("subshowwait")) {
        GenericParameterType[] params = null;
        return new MethodData[] {
          CreateMethodData("subShowWait", "subShowWait", 1, 0, null, null, "",
          new ParameterInfo[] {
            null,
            createParameterInfo("xmlSettings", "System.Xml.XmlDocument", 1, 0, params) }, params, 0, 0, 9) };
      }

      if (methodSig.equals("subwritesuperelementsavefile"))
        return new MethodData[] {
          CreateMethodData("subWriteSuperElementSaveFile",
            "subWriteSuperElementSaveFile", 1, 0, null, null, "",
            new ParameterInfo[] { null }, null, 0, 0, 2) };

      return null;
    }
  }

  // By-reference access to a streamer's InputStream field.
  public static class InputStreamRef extends ObjectRefWrapper implements Cloneable {
    /**
     * The streamer whose InputStream field is read and written; the wrapper keeps no copy of the
     * stream.
     */
    private brateBexHtmlStreamer streamer;

    public InputStreamRef (brateBexHtmlStreamer $value) {
      streamer = $value;
    }

    public static InputStreamRef Box (brateBexHtmlStreamer $value) {
      return new InputStreamRef($value);
    }

    /**
     * Reads the field on each call, so a stream swapped by either side is seen at once.
     */
    @Override
    public Object getValue() {
      return streamer.InputStream;
    }

    /**
     * Assigns straight into the streamer; a value that is not a Stream throws ClassCastException.
     */
    @Override
    public void setValue(Object value) {
      streamer.InputStream = (Stream) value;
    }
  }

}
