/*
 * Launches the PhantomJS executable as a child process and waits for it to finish, with a timeout.
 * The command starts with the application's physical path and WEB-INF/lib, then either a
 * configured file-name constant or a default name. On Unix the command is split on "@" into an
 * argument array; elsewhere it is passed as one string with the executable in quotes. After the
 * process exits or the deadline passes, a non-zero exit code or any stderr text becomes an
 * exception, and stdout goes to the debug log. A nested type-info class describes the constructor,
 * fields and public method to the runtime's reflection layer.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.DateAndTime;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Strings;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;

import system.ClrInt32;
import system.DateTime;
import system.Environment;
import system.GenericParameterType;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.TimeSpan;
import system.Type;
import system.ValueType;

public class rdPhantomjsWrapper extends system.Object implements ITypeableImplementable, Cloneable
{
	/**
	 * Cached Class object for this type, loaded lazily by _GetType and writeObject.
	 */
	private static Class targetClass;

	/**
	 * Returns the shared type-info instance only when the object's runtime class is exactly this
	 * class, so a subclass instance gets null.
	 */
	public Type _GetType() throws ClassNotFoundException
	{
		Class resolvedClass;
		resolvedClass = targetClass == null ? (targetClass = Class.forName("brateBex.rdPhantomjsWrapper")) : targetClass;
		return resolvedClass == this.getClass() ? rdPhantomjsWrapper.__Attrib._INSTANCE : null;
	}

	/**
	 * Unwraps the references; a null wrapper throws NullPointerException, and a value of the wrong
	 * type throws ClassCastException.
	 */
	public rdPhantomjsWrapper(ObjectRefWrapper dbugRef, ObjectRefWrapper stRef)
	{
		super();
		dbug = null;
		st = null;
		dbug = (rdDebug) dbugRef.getValue();
		st = (rdState) stRef.getValue();
	}

	public final boolean ExecutePhantomJs(String sArgs)
	{
		try
		{
			boolean blnExecuted = false;
			String[] aCmd = null;
			TimeSpan nTimeout = new TimeSpan();
			// Boxed so that TryParse can write the parsed number into it as an out parameter.
			ClrInt32 nSystemTimeOut = Boxer.Box(0);
			String sSlash = rdState.GetSlash();
			// The working directory is built here but not used afterwards
			StringStaticWrapper.Concat(st.sReplaceTokens("@Function.AppPhysicalPath~", false, null, "", false, null, false, false, null), sSlash, "rdDownload", sSlash);
			String sPhantomjsFile = st.sReplaceTokens(StringStaticWrapper.Format("@Constant.{0}~", "rdPhantomjsFilename"), false, null, "", false, null, false, false, null);
			String sPhantomJsTimeout = st.sReplaceTokens(StringStaticWrapper.Format("@Constant.{0}~", "rdExportPhantomjsTimeout"), false, null, "", false, null, false, false, null);
			// Timeout in seconds; 60 unless the constant holds a valid number
			nSystemTimeOut.setValue(60);
			// A failed parse may leave the box changed, so it is reset. For example, "30" gives
			// 30, "abc" gives 60, and an empty constant skips parsing and keeps 60.
			if(!StringStaticWrapper.IsNullOrEmpty(sPhantomJsTimeout) && !ClrInt32.TryParse(sPhantomJsTimeout, nSystemTimeOut))
			{
				nSystemTimeOut.setValue(60);
			}
			String sResults = "";
			String sCmd;
			// Platform 4 is PlatformID.Unix
			if(Environment.get_OSVersion().get_Platform() == 4)
			{
				// With no configured file, the JVM name picks the binary: a name without "64"
				// selects phantomjs32, and any other name, or a null or empty one, selects
				// phantomjs.
				if(StringStaticWrapper.IsNullOrEmpty(sPhantomjsFile))
				{
					String sVmName = System.getProperty("java.vm.name");
					if(!StringStaticWrapper.IsNullOrEmpty(sVmName) && !StringStaticWrapper.Contains(sVmName, "64"))
						sCmd = StringStaticWrapper.Concat(new String[] {
							rdState.sGetPhysicalPath(), sSlash, "WEB-INF", sSlash, "lib", sSlash, "phantomjs32@", sArgs
						});
					else
						sCmd = StringStaticWrapper.Concat(new String[] {
							rdState.sGetPhysicalPath(), sSlash, "WEB-INF", sSlash, "lib", sSlash, "phantomjs@", sArgs
						});
				}
				else
				{
					sCmd = StringStaticWrapper.Concat(new String[] {
						rdState.sGetPhysicalPath(), sSlash, "WEB-INF", sSlash, "lib", sSlash, sPhantomjsFile, "@", sArgs
					});
				}
				// 0 is CompareMethod.Binary
				aCmd = Strings.Split(sCmd, "@", -1, 0);
			}
			else if(StringStaticWrapper.IsNullOrEmpty(sPhantomjsFile))
			{
				// The executable path is wrapped in double quotes and the arguments follow after
				// one space, all in a single string.
				sCmd = StringStaticWrapper.Concat(new String[] {
					"\"", rdState.sGetPhysicalPath(), sSlash, "WEB-INF", sSlash, "lib", sSlash, "phantomjs.exe\" ", sArgs
				});
			}
			else
			{
				sCmd = StringStaticWrapper.Concat(new String[] {
					"\"", rdState.sGetPhysicalPath(), sSlash, "WEB-INF", sSlash, "lib", sSlash, sPhantomjsFile, "\" ", sArgs
				});
			}
			Runtime objRuntime = Runtime.getRuntime();
			Process objPhantomProc;
			// aCmd is only built in the Unix branch, so the array form of exec is used only there.
			if(Environment.get_OSVersion().get_Platform() == 4)
			{
				objPhantomProc = objRuntime.exec(aCmd);
			} else
			{
				objPhantomProc = objRuntime.exec(sCmd);
			}
			// Stdout is taken here but only read after the process ends and stderr has been
			// checked.
			InputStream objStream = objPhantomProc.getInputStream();
			DateTime dtNow = DateAndTime.get_Now();
			// Seconds-only TimeSpan; a timeout of 60 gives a deadline of now plus 60 seconds.
			nTimeout.__Ctor__(0, 0, nSystemTimeOut.getValue());
			// Value types are cloned before use so the shared TimeSpan and DateTime are not
			// changed.
			ValueType objMaxTime = dtNow.Add((TimeSpan) nTimeout.__Clone__());
			int nExitCode = -1;
			// Poll every 100 ms until the process exits or the timeout elapses
			while(DateTime.Compare(DateAndTime.get_Now(), (DateTime) objMaxTime.__Clone__()) < 0)
			{
				try
				{
					system.Threading.Thread.Sleep(100);
					// exitValue throws while the process is still running; a negative code keeps
					// polling, and any code of 0 or more ends the loop.
					nExitCode = objPhantomProc.exitValue();
					if(nExitCode <= -1)
						continue;
				}
				catch(Throwable ex)
				{
					ProjectData.SetProjectError(ex);
					// Only the two "not exited" messages mean keep waiting; any other exception
					// leaves the method.
					if(Operators.CompareString(ExceptionStaticWrapper.getMessage(ex), "process has not exited", false) != 0 && Operators.CompareString(ExceptionStaticWrapper.getMessage(ex), "process hasn't exited", false) != 0)
					{
						throw ex;
					}
					ProjectData.ClearProjectError();
					continue;
				}
				break;
			}
			// If the deadline passes without an exit, nExitCode is still -1.
			if(nExitCode != 0)
			{
				// On timeout the method returns false without reading any output. On a non-zero
				// exit before the deadline, the failure text is kept and stderr is added to it.
				if(DateTime.Compare(DateAndTime.get_Now(), (DateTime) objMaxTime.__Clone__()) > 0)
				{
					StringStaticWrapper.Concat("The PhantomJS operation has timed-out. Error is ", Conversions.ToString$LSystem_String$$$Conversions$I$(nExitCode));
					return false;
				}
				sResults = StringStaticWrapper.Concat("The PhantomJS operation has failed. Error is ", Conversions.ToString$LSystem_String$$$Conversions$I$(nExitCode));
			}
			InputStream objErrorStream = objPhantomProc.getErrorStream();
			InputStreamReader objStreamReader = new InputStreamReader(objErrorStream);
			BufferedReader objReader = new BufferedReader(objStreamReader);
			// Stderr is read only while ready() reports buffered data, and reading stops at the
			// first empty line.
			if(objReader.ready())
			{
				for(String sLine = objReader.readLine(); !StringStaticWrapper.IsNullOrEmpty(sLine); sLine = objReader.ready() ? objReader.readLine() : null)
				{
					sResults = StringStaticWrapper.Concat(sResults, sLine);
				}
			}
			objErrorStream.close();
			objReader.close();
			objStreamReader.close();
			// Throws if there is a failure message, stderr text, or both, even when the exit code
			// was 0.
			if(!StringStaticWrapper.IsNullOrEmpty(sResults))
				throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(sResults));
			if(!Information.IsNothing(st))
			{
				InputStreamReader objOutputReader = new InputStreamReader(objStream);
				BufferedReader objOutputBuffer = new BufferedReader(objOutputReader);
				try
				{
					String sLine = objOutputBuffer.readLine();
					String sConsoleOutput = "";
					// Each stdout line gets CRLF appended; reading stops at the first empty line
					// or at end of stream.
					for(; !StringStaticWrapper.IsNullOrEmpty(sLine); sLine = objOutputBuffer.readLine())
						sConsoleOutput = StringStaticWrapper.Concat(sConsoleOutput, sLine, "\r\n");

					dbug.AddDebugMessage("Phantomjs Javascript Renderer", "Console output", sConsoleOutput, null, null, false);
					return blnExecuted;
				}
				catch(Throwable ex)
				{
					// Read errors are discarded and the method returns normally; the finally block
					// still closes the readers.
					ProjectData.SetProjectError(ex);
					ProjectData.ClearProjectError();
				} finally
				{
					objOutputReader.close();
					objOutputBuffer.close();
				}
			}
			// blnExecuted is never set, so every normal return is false; failures show up as
			// exceptions.
			return blnExecuted;
		}
		catch(Throwable ex)
		{
			// Rethrows the original exception unchanged, checked exceptions included.
			throw rethrowUnchecked(ex);
		}
	}

	/**
	 * Writes the default fields first, then signals the end of serialization for this type.
	 */
	private void writeObject(ObjectOutputStream oos)
	{
		try
		{
			oos.defaultWriteObject();
			FormatterServices.EndSerializationEvent(this, oos, targetClass == null ? (targetClass = Class.forName("brateBex.rdPhantomjsWrapper")) : targetClass);
		}
		catch(Throwable ex)
		{
			throw rethrowUnchecked(ex);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	private rdDebug dbug;

	private rdState st;

	/**
	 * Static, so shared by every instance; both builders are created in the static initializer.
	 */
	private static system.Text.StringBuilder outputFromProcess;

	private static system.Text.StringBuilder errorFromProcess;

	public static final long serialVersionUID = 13303790L;

	public static final long versionSignature = 1355918497L;

	/**
	 * Leaves dbug and st null, so ExecutePhantomJs needs the other constructor.
	 */
	public rdPhantomjsWrapper(ITypeable itypeable)
	{
		super(itypeable);
	}

	static 
	{
		outputFromProcess = null;
		errorFromProcess = null;
		outputFromProcess = new system.Text.StringBuilder();
		errorFromProcess = new system.Text.StringBuilder();
	}

	/**
	 * Type metadata that the runtime reads through _GetType.
	 */
	public static class __Attrib extends TypeInfo
		implements Cloneable
	{
		public void createTypeData()
		{
			addTypeData("brateBex.rdPhantomjsWrapper", "brateBex", 1048577, null, null, null);
			addBaseType("System.Object");
		}

		public void createConstructorData()
		{
			GenericParameterType aGenericParams[] = null;
			// The first slot is null and the two parameters take positions 1 and 2.
			addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[] {
				null, createParameterInfo("dbug", "brateBex.rdDebug", 1, 32768, aGenericParams), createParameterInfo("st", "brateBex.rdState", 2, 32768, aGenericParams)
			}, null);
		}

		public void createFieldData()
		{
			addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
			addFieldData("st", "st", "brateBex.rdState", 1, null);
			addFieldData("outputFromProcess", "outputFromProcess", "System.Text.StringBuilder", 17, null);
			addFieldData("errorFromProcess", "errorFromProcess", "System.Text.StringBuilder", 17, null);
		}

		protected String[] GetNonPrivateMethodsNames()
		{
			return (new String[] {
				"ExecutePhantomJs"
			});
		}

		protected MethodData[] createMethodData(String sMethodName)
		{
			// Matches only the lowercased name; any other name returns null.
			if(sMethodName.equals("executephantomjs"))
			{
				GenericParameterType aGenericParams[] = null;
				MethodData xResult [] = new MethodData[1];
				// Slot 0 holds the Boolean return type and slot 1 the single string parameter,
				// registered as "arguments".
				xResult[0] = TypeInfo.CreateMethodData("ExecutePhantomJs", "ExecutePhantomJs", 6, 0, null, null, "", new ParameterInfo[] {
					createParameterInfo(null, "System.Boolean", 0, 0, aGenericParams), createParameterInfo("arguments", "System.String", 1, 0, aGenericParams)
				}, aGenericParams, 0, 0, 0);
				return xResult;
			} else
			{
				return null;
			}
		}

		/**
		 * Singleton returned by _GetType.
		 */
		public static final __Attrib _INSTANCE = new __Attrib();
		public static final long versionSignature = 1355918497L;
	}
}
