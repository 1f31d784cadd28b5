/*
 * Serves a data layer's XML rows from a disk cache file, or rebuilds that file when it is missing,
 * expired or unreadable. The constructor validates the element's CacheKey, child DataLayer and
 * expiration attributes. It hashes the key into a cache file name and reads only the cached root
 * element's creation stamp to decide freshness. It then opens an XmlReader either on the cached
 * file or on fresh output from rdDb. The constructor must finish before the forwarding methods
 * (Read, Name, NodeType, Depth, EOF, GetXmlElement, Close) are called, since they all work on the
 * reader it leaves in _xr.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.DateAndTime;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrByte$__ArrayAccessor;
import system.ClrInt32;
import system.ClrUInt8Array;
import system.DateTime;
import system.Environment;
import system.GenericParameterType;
import system.IClrInt;
import system.IDisposable;
import system.IO.File;
import system.IO.FileAccess;
import system.IO.FileMode;
import system.IO.FileShare;
import system.IO.FileStream;
import system.IO.Path;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ConstructorInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.J2EE.RemotingHelper;
import system.Runtime.Serialization.FormatterServices;
import system.Security.Cryptography.MD5;
import system.Text.Encoding;
import system.Type;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeType;
import system.Xml.XmlReader;
import system.Xml.XmlReaderSettings;

public class rdCacheReader extends rdReaderParent implements ITypeableImplementable, Cloneable
{
    /**
     * Returns the shared __Attrib metadata only when the runtime class is exactly rdCacheReader; a
     * subclass gets null here and must supply its own. The Class object is looked up once and kept
     * in classRef.
     */
    public Type _GetType()
        throws ClassNotFoundException
    {
        return ( ( classRef == null ? ( classRef = Class.forName( "brateBex.rdCacheReader" ) ) : classRef ) != this.getClass() ) ? null : rdCacheReader.__Attrib._INSTANCE;
    }

    /**
     * Describes this class to the runtime type system: its name and base type, its six-slot
     * constructor signature, its four instance fields and the public and private methods it
     * exposes.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        /**
         * Single shared instance handed out by _GetType, so the metadata is built once per class
         * rather than per reader.
         */
        public static final rdCacheReader.__Attrib _INSTANCE = new rdCacheReader.__Attrib();

        /**
         * Same value as the outer class's versionSignature, so the metadata and the class it
         * describes carry one signature.
         */
        public static final long versionSignature = 1355918497L;
    
        public void createTypeData()
        {
            // Registers the full type name and namespace, then links rdReaderParent as the base
            // type.
            this.addTypeData( "brateBex.rdCacheReader", "brateBex", 0, null, null, null );
            this.addBaseType( "brateBex.rdReaderParent" );
        }
    
        public void createConstructorData()
        {
            final GenericParameterType[] types = null;
            // Slot 0 of the parameter array is null and slots 1 to 5 name the constructor's
            // arguments in order; eleDataLayer is flagged differently from the rest because the
            // constructor takes it wrapped in an ObjectRefWrapper.
            this.addConstructorData( ".ctor", 6150, 0, null, null, new ParameterInfo[] { null, this.createParameterInfo( "eleDataLayer", "System.Xml.XmlElement", 1, 32768, types ), this.createParameterInfo( "xmlSettings", "System.Xml.XmlDocument", 2, 0, types ), this.createParameterInfo( "bGenerateSchema", "System.Boolean", 3, 0, types ), this.createParameterInfo( "bSchemaOnly", "System.Boolean", 4, 0, types ), this.createParameterInfo( "dbug", "brateBex.rdDebug", 5, 0, types ) }, null );
        }
    
        public void createFieldData()
        {
            // Each entry mirrors one protected field declared below, by name and runtime type.
            this.addFieldData( "_xrs", "_xrs", "System.Xml.XmlReaderSettings", 4, null );
            this.addFieldData( "_fs", "_fs", "System.IO.Stream", 4, null );
            this.addFieldData( "_bCheckElementName", "_bCheckElementName", "System.Boolean", 4, null );
            this.addFieldData( "_bRenameElements", "_bRenameElements", "System.Boolean", 4, null );
        }

        protected String[] GetPrivateMethodsNames()
        {
            // Only the two helpers the constructor calls internally are listed as private; their
            // names match the lowercase keys handled in createMethodData.
            return new String[] { "HashCacheKey", "ComputeCacheExpirationTime" };
        }

        protected String[] GetNonPrivateMethodsNames()
        {
            // The public reader operations that forward to _xr.
            return new String[] { "Close", "Depth", "EOF", "GetXmlElement", "Name", "NodeType", "Read" };
        }

        /**
         * Looks up one method's metadata by its lowercase name, e.g. "hashcachekey" yields the
         * HashCacheKey entry with one String parameter and a String result in slot 0; any name not
         * matched falls through to null.
         */
        protected MethodData[] createMethodData( final String att )
        {
            final GenericParameterType[] types = null;
            if( att.equals( "close" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "Close", "Close", 582, 0, null, null, "", new ParameterInfo[] { null }, null, 0, 0, 0 ) };
            }
            if( att.equals( "computecacheexpirationtime" ) )
            {
                // Slot 0 is the DateTime result and slots 1 and 2 are the two expiration strings.
                return new MethodData[] { TypeInfo.CreateMethodData( "ComputeCacheExpirationTime", "ComputeCacheExpirationTime", 1, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.DateTime", 0, 0, types ), this.createParameterInfo( "sExpiresTime", "System.String", 1, 0, types ), this.createParameterInfo( "sExpiresTimeSpan", "System.String", 2, 0, types ) }, types, 0, 0, 8 ) };
            }  
            if( att.equals( "depth" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "Depth", "Depth", 582, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.Int32", 0, 0, types ) }, types, 0, 0, 1 ) };
            }  
            if( att.equals( "eof" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "EOF", "EOF", 582, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.Boolean", 0, 0, types ) }, types, 0, 0, 2 ) };
            }  
            if( att.equals( "getxmlelement" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "GetXmlElement", "GetXmlElement", 582, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.Xml.XmlElement", 0, 0, types ) }, types, 0, 0, 3 ) };
            }  
            if( att.equals( "hashcachekey" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "HashCacheKey", "HashCacheKey", 1, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.String", 0, 0, types ), this.createParameterInfo( "sKey", "System.String", 1, 0, types ) }, types, 0, 0, 7 ) };
            }  
            if( att.equals( "name" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "Name", "Name", 582, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.String", 0, 0, types ) }, types, 0, 0, 4 ) };
            }  
            if( att.equals( "nodetype" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "NodeType", "NodeType", 582, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.Xml.XmlNodeType", 0, 0, types ) }, types, 0, 0, 5 ) };
            }  
            if( att.equals( "read" ) )
            {
                return new MethodData[] { TypeInfo.CreateMethodData( "Read", "Read", 582, 0, null, null, "", new ParameterInfo[] { this.createParameterInfo( null, "System.Boolean", 0, 0, types ) }, types, 0, 0, 6 ) };
            }  
            // Unknown method names yield null rather than an error.
            return null;
        }
    }
    
    /**
     * Settings shared by every XmlReader this instance opens on the cache or fresh data file;
     * configured in the constructor before any such reader is created.
     */
    protected XmlReaderSettings _xrs;
    /**
     * Stream under the current _xr; kept so Close can release it and so a failed cache attempt can
     * close it before retrying.
     */
    protected Stream            _fs;
    /**
     * True until the first GetXmlElement call, which compares the reader's element name once and
     * then clears this flag.
     */
    protected boolean           _bCheckElementName;
    /**
     * Set at most once, by the first GetXmlElement call, when the stored element name differs from
     * the file's; after that every element is rebuilt under _sElementName.
     */
    protected boolean           _bRenameElements;
    
    /**
     * Picks one of two paths: reuse the cache file when it is fresh and openable, otherwise load
     * through rdDb and copy the result to the cache file. Validation errors, expiration-format
     * errors from the rebuild and load failures escape unchanged through sneakyThrow.
     */
    public rdCacheReader( final ObjectRefWrapper eleDataLayer, final XmlDocument xmlSettings, final boolean bGenerateSchema, final boolean bSchemaOnly, final rdDebug oDebug )
    {
        super( eleDataLayer, Boxer.Box( xmlSettings ), bGenerateSchema, bSchemaOnly, oDebug );
        
        String sKey = null;
        String sHash = null;
        String sCacheFile = null;
        String sExpirationNow = null;
        String sExpirationTime = null;
        String sExpirationTimeSpan = null; // ExpirationTimeSpan=[hours:]minutes
        java.lang.Object oFileStream;
        XmlReader xrCache = null;
        DateTime dtCacheCreated = new DateTime();
        DateTime dtCacheExpires = new DateTime();
        DateTime dtTime = new DateTime();
        DateTime dtLocal = new DateTime();
        DateTime dtUTC = new DateTime();
        // dtToday is today's date at the ExpirationTime
        DateTime dtToday = new DateTime();
        boolean bCacheExpired = false;
        ClrInt32 nHours = Boxer.Box( 0 );
        ClrInt32 nMinutes = Boxer.Box( 0 );
        
        this._xrs = null;
        this._fs = null;
        this._bCheckElementName = false;
        this._bRenameElements = false;
        
        try
        {
            this._xrs = new XmlReaderSettings();
            this._fs = null;
            this._bCheckElementName = true;
            this._bRenameElements = false;
            // Runs before any attribute is examined; the message it carries includes the machine
            // name in upper case.
            lgxLicense10.LicenseCheck( "In order to use the DataLayer.Cached element, you will need to obtain and install an Examplesoft Reporting license file for this machine (" + StringStaticWrapper.ToUpper( Environment.get_MachineName() ) + ").", "Ent", 120102, true );
            
            dtCacheCreated.__ZeroInit__();
            
            // Verify element attributes
            if( StringStaticWrapper.get_Length( ( ( XmlElement )eleDataLayer.getValue() ).GetAttribute( "CacheKey" ) ) == 0 )
            {
                throw ExceptionStaticWrapper.SetThrowed( ExceptionStaticWrapper.ExceptionCtor( "A DataLayer.Cache element must include a CacheKey value." ) );
            }
            // The length check above rejects a missing or empty CacheKey before the key is read
            // through _State and hashed.
            sKey = this._State.sGetAttribute( ( XmlElement )eleDataLayer.getValue(), "CacheKey", "" );
            sHash = this.HashCacheKey( sKey );
            // The cached or refreshed data always comes from the nested DataLayer, so a cache
            // element without one has nothing to load.
            if( ( ( XmlElement )eleDataLayer.getValue() ).SelectSingleNode( "DataLayer" ) == null )
            {
                throw ExceptionStaticWrapper.SetThrowed( ExceptionStaticWrapper.ExceptionCtor( "A DataLayer.Cache element must include a child DataLayer." ) );
            }
            
            // Compute the cache file name
            sCacheFile = StringStaticWrapper.Concat( new String[] { this._State.DataCacheLocation( null ), Conversions.ToString( ( char )Path.DirectorySeparatorChar ), "rdDataLayerCache_", sHash, ".xml" } );
            // The three expiration settings are trimmed so values that are only whitespace count
            // as absent.
            sExpirationNow = StringStaticWrapper.Trim( this._State.sGetAttribute( ( XmlElement )eleDataLayer.getValue(), "ExpirationNow", "" ) );
            sExpirationTime = StringStaticWrapper.Trim( this._State.sGetAttribute( ( XmlElement )eleDataLayer.getValue(), "ExpirationTime", "" ) );
            sExpirationTimeSpan = StringStaticWrapper.Trim( this._State.sGetAttribute( ( XmlElement )eleDataLayer.getValue(), "ExpirationTimeSpan", "" ) );
            
            // Check whether or not one of the expiration parameters was specified.
            if( Operators.CompareString( sExpirationNow + sExpirationTime + sExpirationTimeSpan, "", false ) == 0 )
            {
                throw ExceptionStaticWrapper.SetThrowed( ExceptionStaticWrapper.ExceptionCtor( "A DataLayer.Cache element must include expiration information." ) );
            }
            
            // See if we have cached information.  If so, check to see if it is expired.
            bCacheExpired = true;
            // bCacheExpired starts true, so each branch below that does not clear it sends the
            // request down the rebuild path.
            if( this._bSchemaOnly )
            {
                // If we are only getting schema, always call directly.
                this._Debug.AddDebugMessage( "", "Data Cache", "Schema Only Request - Always call directly", null, null, false );
            }
            else if( Operators.CompareString( sExpirationNow, "True", false ) == 0 )
            {
                // If "ExpirationNow" is true, then it is expired.
                this._Debug.AddDebugMessage( "", "Data Cache", "Cache expired because of ExpirationNow setting", null, null, false );
            }
            else if( File.Exists( sCacheFile ) )
            {
                // Any failure inside this block, including a badly formatted ExpirationTime or
                // ExpirationTimeSpan, is caught below and simply marks the cache expired.
                try
                {
                    // Get the cache created attribute
                    dtCacheCreated = DateAndTime.get_Now().AddYears( -1 );
                    dtCacheExpires = DateAndTime.get_Now().AddYears( -1 );
                    // Open for reading
                    oFileStream = ( RemotingHelper.IsProxyActivationEnabled( rdCacheReader.fileStreamType == null ? ( rdCacheReader.fileStreamType = Type.GetType( rdCacheReader.fileStreamTypeName, true ) ) : rdCacheReader.fileStreamType ) ? ( FileStream )RemotingHelper.CreateTransparentProxy( ConstructorInfo.CreateConstructorInfo( rdCacheReader.fileStreamConstructorString, rdCacheReader.fileStreamType ), new java.lang.Object[] { sCacheFile, FileMode.Box( FileMode.Open ), FileAccess.Box( FileAccess.Read ), FileShare.Box( FileShare.Read ) } ) : new FileStream( sCacheFile, FileMode.Open, FileAccess.Read, FileShare.Read ) );
                    try
                    {
                        // This reader is used only to peek at the root element's attributes and is
                        // closed before the data reader is opened.
                        xrCache = XmlReader.Create( ( Stream )oFileStream );
                        try
                        {
                            // Stops at the first element at depth 0, so only the root's attributes
                            // are read and the rows are never scanned.
                            while( xrCache.Read() )
                            {
                                // Only the root element is of interest
                                if( xrCache.get_NodeType() == XmlNodeType.Element && xrCache.get_Depth() == 0 )
                                {
                                    // Get the create time attribute.
                                    String rdDataLayerCacheCreated = xrCache.GetAttribute( "rdDataLayerCacheCreated" );
                                    String rdDataLayerCacheExpiration = xrCache.GetAttribute( "rdDataLayerCacheExpiration" );
                                    if( !StringStaticWrapper.IsNullOrEmpty( rdDataLayerCacheCreated ) )
                                    {
                                        // The parsed value overwrites the one-year-old default
                                        // only when the attribute is present and non-empty.
                                        DateTime.TryParse( rdDataLayerCacheCreated, dtCacheCreated );
                                        this._Debug.AddDebugMessage( "", "Data Cache", "Cache created at " + rdDataLayerCacheCreated, null, null, false );
                                    }
                                    if( !StringStaticWrapper.IsNullOrEmpty( rdDataLayerCacheExpiration ) )
                                    {
                                        DateTime.TryParse( rdDataLayerCacheExpiration, dtCacheExpires );
                                        this._Debug.AddDebugMessage( "", "", "Cache expires at " + rdDataLayerCacheExpiration, null, null, false );
                                    }
                                    break;
                                }
                            }
                            // The finally block still disposes the reader if Read or GetAttribute
                            // throws before this point.
                            xrCache.Close();
                        }
                        finally
                        {
                            if( xrCache != null )
                            {
                                ( ( IDisposable )xrCache ).Dispose();
                            }
                        }
                        ( ( Stream )oFileStream ).Close();
                    }
                    finally
                    {
                        // Disposes the stream even when creating or reading the XmlReader fails.
                        if( oFileStream != null )
                        {
                            ( ( IDisposable )oFileStream ).Dispose();
                        }
                    }
                    
                    // Check whether it is time for following calls
                    bCacheExpired = false; // this will be set to true if it's expired.
                    dtToday.__ZeroInit__();
                    
                    // First, check Time of Day option
                    if( Operators.CompareString( sExpirationTime, "", false ) != 0 )
                    {
                        // Appends the configured time to today's date, so "14:30" becomes today at
                        // 14:30; an unparsable value throws, and the catch below turns that into
                        // expiry.
                        if( !DateTime.TryParse( DateTime.get_Now().get_Date().ToString( "yyyy/MM/dd " ) + sExpirationTime, dtToday ) )
                        {
                            throw ExceptionStaticWrapper.SetThrowed( ExceptionStaticWrapper.ExceptionCtor( "ExpirationTime must be a valid time in the format hours:minutes.  E.g. 14:30 = 02:30 pm." ) );
                        }
                        this._Debug.AddDebugMessage( "", "ExpirationTime", dtToday.ToString( "yyyy-MM-ddTHH:mm:sszzzzzz" ), null, null, false );
                        // The cache was created after today's expiration time
                        if( DateTime.Compare( ( DateTime )dtCacheCreated.__Clone__(), ( DateTime )dtToday.__Clone__() ) > 0 )
                        {
                            bCacheExpired = false;
                        }
                        else if( DateTime.Compare( DateTime.get_Now(), ( DateTime )dtToday.__Clone__() ) < 0 && DateTime.Compare( ( DateTime )dtCacheCreated.__Clone__(), dtToday.AddDays( -1.0 ) ) >= 0 )
                        {
                            // the current time is before today's expiration time
                            // it is created after yesterday's expiration time.
                            // It is fresh.
                            bCacheExpired = false;
                        }
                        else
                        {
                            bCacheExpired = true;
                        }
                    }
                    // Skipped once ExpirationTime has already expired the cache, so the earlier
                    // rule wins.
                    if( !bCacheExpired && Operators.CompareString( sExpirationTimeSpan, "", false ) != 0 )
                    {
                        // Only need to evaluate this if not expired by ExpirationTime
                        this._Debug.AddDebugMessage( "", "ExpirationTimeSpan", sExpirationTimeSpan, null, null, false );
                        // Let's check how it's formatted.
                        String sHours = "0";
                        String sMinutes = "0";
                        // Convert to just minutes
                        ( ( IClrInt )nHours ).setValue( 0 );
                        ( ( IClrInt )nMinutes ).setValue( 0 );
                        if( StringStaticWrapper.Contains( sExpirationTimeSpan, ":" ) )
                        {
                            // Set sMinutes to the part after the colon and sHours is everything before the colon
                            sHours = StringStaticWrapper.Substring( sExpirationTimeSpan, 0, StringStaticWrapper.IndexOf( sExpirationTimeSpan, ":" ) );
                            // Splits at the first colon, e.g. "01:20" gives hours "01" and minutes
                            // "20"; "1:2:3" gives minutes "2:3", which fails to parse and throws.
                            sMinutes = StringStaticWrapper.Substring( sExpirationTimeSpan, OverflowArithmetics.add( StringStaticWrapper.IndexOf( sExpirationTimeSpan, ":" ), 1 ) );
                        }
                        else
                        {
                            // No colon: the whole value is minutes.
                            sMinutes = sExpirationTimeSpan;
                        }
                        // A trailing colon such as "2:" leaves an empty minutes string, which also
                        // fails here.
                        if( !ClrInt32.TryParse( sHours, nHours ) || !ClrInt32.TryParse( sMinutes, nMinutes ) )
                        {
                            throw ExceptionStaticWrapper.SetThrowed( ExceptionStaticWrapper.ExceptionCtor( "ExpirationTimeSpan requires either the minutes only or the hours and minutes separated by a colon. E.g. For a cache time of one hour and 20 minutes use either 01:20 or 80.  For a cache time of 4 hours use 04:00 or 240." ) );
                        }
                        ( ( IClrInt )nMinutes ).setValue( OverflowArithmetics.add( OverflowArithmetics.mul( ( ( IClrInt )nHours ).getValue(), 60 ), ( ( IClrInt )nMinutes ).getValue() ) );
                        // Fractional elapsed minutes are compared against the whole-minute limit:
                        // with a limit of 80, 79.5 minutes is fresh and exactly 80.0 is expired.
                        if( DateTime.get_Now().Subtract( ( DateTime )dtCacheCreated.__Clone__() ).get_TotalMinutes() < ( ( IClrInt )nMinutes ).getValue() )
                        {
                            // The elapsed time since the cache was created is less than the expiration timespan
                            bCacheExpired = false;
                        }
                        else
                        {
                            DateTime.get_Now().AddMinutes( ( ( IClrInt )nMinutes ).getValue() );
                            bCacheExpired = true;
                            this._Debug.AddDebugMessage( "", "Data Cache", "Current data cache expired", null, null, false );
                        }
                    }
                }
                catch( Throwable ex )
                {
                    // Any error means that we need to call directly.
                    bCacheExpired = true;
                }
            }
            else
            {
                // No cache file yet, so the data must be loaded and the file created.
                bCacheExpired = true;
            }
            
            // CloseInput makes closing _xr also close the stream under it; with no resolver,
            // external entities and DTDs named in the file are not fetched.
            this._xrs.set_CloseInput( true );
            this._xrs.set_XmlResolver( null );
            
            // If the cache is still valid, try to read it.
            if( !bCacheExpired )
            {
                // This is inside a try block in order that nested DataLayer.Cache commands can lock files, and the parent will retry.
                boolean bSuccess = false;
                // Receives the cache file path and a by-reference handle on this instance's _Debug
                // field, and is called once before the read attempts begin.
                rdUtility.RefreshFileModifiedDate( sCacheFile, rdCacheReader.__FieldRef__1.Box( this ) );
                int i = 0;
                while( true )
                {
                    try
                    {
                        // The schema is loaded from the cache file before the data stream is
                        // opened; a failure in either step abandons this attempt and retries.
                        this.ReadSchemaFromXml( sCacheFile );
                        this._fs = ( RemotingHelper.IsProxyActivationEnabled( rdCacheReader.fileStreamType == null ? ( rdCacheReader.fileStreamType = Type.GetType( rdCacheReader.fileStreamTypeName, true ) ) : rdCacheReader.fileStreamType ) ? ( FileStream )RemotingHelper.CreateTransparentProxy( ConstructorInfo.CreateConstructorInfo( rdCacheReader.fileStreamConstructorString, rdCacheReader.fileStreamType ), new java.lang.Object[] { sCacheFile, FileMode.Box( FileMode.Open ), FileAccess.Box( FileAccess.Read ), FileShare.Box( FileShare.Read ) } ) : new FileStream( sCacheFile, FileMode.Open, FileAccess.Read, FileShare.Read ) );
                        this._xr = XmlReader.Create( this._fs, this._xrs );
                        this._Debug.AddDebugMessage( "", "Use Cache", "Read data from the cache", null, null, false );
                        bSuccess = true;
                    }
                    catch( Throwable ex )
                    {
                        // Something is wrong with the cache
                        if( this._xr != null )
                        {
                            // Releases whatever this attempt opened so the next attempt can reopen
                            // the file.
                            this._xr.Close();
                        }
                        if( this._fs != null )
                        {
                            this._fs.Close();
                        }
                        // Pauses before retrying, which gives another reader time to release a
                        // file it has locked.
                        system.Threading.Thread.Sleep( 250 );
                    }
                    i = OverflowArithmetics.add( i, 1 );
                    // i counts attempts, so at most 40 are made; with a 250 ms pause after each
                    // failure that is about 10 seconds before giving up.
                    if( bSuccess || i > 39 )
                    {
                        break;
                    }
                }
                if( !bSuccess )
                {
                    // The file was locked even after 10 seconds.  We assume that it must be locked in a wierd way, so just treat as expired.
                    bCacheExpired = true;
                }
            }
            
            // If it's expired, call the SELECT AND REFRESH CACHE
            if( bCacheExpired )
            {
                String sNewCacheKey = "";
                
                this._Debug.AddDebugMessage( "", "Create Cache", "Set up data cache", null, null, false );
                
                // Compute the new cache expiration time.
                DateTime dtCacheExpiration = this.ComputeCacheExpirationTime( sExpirationTime, sExpirationTimeSpan );
                rdDb oDb = null;
                // rdDb receives a by-reference handle on _xmlSettings rather than the current
                // value, so it reads and writes the live field.
                oDb = new rdDb( rdCacheReader.__FieldRef__4.Box( this ), this._Debug );
                oDb.set_MemoryStreamLimit( this._nMemoryStreamLimit );
                oDb.set_LoadingCache( true );
                oDb.set_rdDataLayerCacheExpiration( dtCacheExpiration.ToString( "yyyy-MM-ddTHH:mm:sszzzzzz" ) );
                oDb.set_rdCacheKey( sKey );
                oDb.set_SchemaOnly( this._bSchemaOnly );
                oDb.set_GenerateSchema( this._bGenerateSchema );
                // Runs the nested DataLayer and returns the path of the file holding the freshly
                // loaded data.
                String sReturnLocation = oDb.xmlGetDataFileName( ( XmlElement )eleDataLayer.getValue(), "DataLayer" );
                
                // record new schema???
                if( this._oSchemaManager == null )
                {
                    this._oSchemaManager = new rdSchema();
                }
                this._oSchemaManager.set_Schema( oDb.get_DataLayerSchema() );
                
                // Create a copy of the file
                if( !this._bSchemaOnly )
                {
                    try
                    {
                        if( File.Exists( sCacheFile ) )
                        {
                            // The old file is deleted before copying; a delete or copy failure is
                            // swallowed and the data is still served below.
                            File.Delete( sCacheFile );
                        }
                        File.Copy( sReturnLocation, sCacheFile, true );
                    }
                    catch( Throwable ex )
                    {
                    }
                }
                
                this._Debug.AddDebugMessage( "", "", "New cache will expire on " + dtCacheExpiration.ToString( "yyyy-MM-ddTHH:mm:sszzzzzz" ), null, null, false );
                // Reads the rdDb output directly rather than the copy, so a failed copy does not
                // stop this request from getting its data.
                this._fs = ( RemotingHelper.IsProxyActivationEnabled( rdCacheReader.fileStreamType == null ? ( rdCacheReader.fileStreamType = Type.GetType( rdCacheReader.fileStreamTypeName, true ) ) : rdCacheReader.fileStreamType ) ? ( FileStream )RemotingHelper.CreateTransparentProxy( ConstructorInfo.CreateConstructorInfo( rdCacheReader.fileStreamConstructorString, rdCacheReader.fileStreamType ), new java.lang.Object[] { sReturnLocation, FileMode.Box( FileMode.Open ), FileAccess.Box( FileAccess.Read ), FileShare.Box( FileShare.Read ) } ) : new FileStream( sReturnLocation, FileMode.Open, FileAccess.Read, FileShare.Read ) );
                this._xr = XmlReader.Create( this._fs, this._xrs );
                this._Debug.AddDebugMessage( "", "Cache Ready", "Data cache is ready", null, null, false );
            }
        }
        catch( Throwable ex )
        {
            throw sneakyThrow( ex );
        }
    }
    
    /**
     * Needs _xr, which every successful constructor path sets. Because CloseInput is on, closing
     * _xr already closes _fs, and _fs is then closed again.
     */
    public void Close()
    {
        this._xr.Close();
        if( this._fs != null )
        {
            this._fs.Close();
        }
    }
    
    public int Depth()
    {
        return this._xr.get_Depth();
    }
    
    public boolean EOF()
    {
        return this._xr.get_EOF();
    }
    
    /**
     * Expects the reader to sit on an element start. When renaming, only that element's attributes
     * are copied into a new element named _sElementName, and the reader moves to the next node;
     * otherwise ReadNode consumes the whole element, children included, and leaves the reader
     * after it.
     */
    public XmlElement GetXmlElement()
    {
        XmlElement xe = null;
        
        // The name check runs only on the first call, so the first element read decides how all
        // later elements are handled.
        if( this._bCheckElementName )
        {
            // This lets us check whether or not the element name matches the XML file.
            this._bCheckElementName = false;
            if( !StringStaticWrapper.Equals( this._xr.get_Name(), this._sElementName ) )
            {
                // This will tell us to continue to rename the elements.
                this._bRenameElements = true;
            }
        }
        if( this._bRenameElements )
        {
            // If we are supposed to rename elements
            xe = this._xDoc.CreateElement( this._sElementName );
            // Walks the element's attributes one by one; afterwards the reader sits on the last
            // attribute, and the Read below moves past the element.
            while( this._xr.MoveToNextAttribute() )
            {
                xe.SetAttribute( this._xr.get_Name(), this._xr.get_Value() );
            }
            this._xr.Read();
        }
        else
        {
            xe = ( XmlElement )this._xDoc.ReadNode( this._xr );
        }
        
        return xe;
    }
    
    public String Name()
    {
        return this._xr.get_Name();
    }
    
    public int NodeType()
    {
        return this._xr.get_NodeType();
    }
    
    public boolean Read()
    {
        return this._xr.Read();
    }
    
    /**
     * By-reference view of the instance's _Debug field: getValue and setValue read and write the
     * live field, so a callee's assignment through the wrapper changes this reader's _Debug.
     */
    public static class __FieldRef__1 extends ObjectRefWrapper implements Cloneable
    {
        public static rdCacheReader.__FieldRef__1 Box( final rdCacheReader instance )
        {
            return new rdCacheReader.__FieldRef__1( instance );
        }

        private rdCacheReader _instance;
        
        public __FieldRef__1( final rdCacheReader instance )
        {
            this._instance = instance;
        }
    
        public Object getValue()
        {
            return this._instance._Debug;
        }
    
        public void setValue( final Object value )
        {
            this._instance._Debug = ( rdDebug )value;
        }
    }
    
    /**
     * By-reference view of the instance's _xmlSettings field, handed to rdDb so the settings
     * document can be read or replaced through it.
     */
    public static class __FieldRef__4 extends ObjectRefWrapper implements Cloneable
    {
        public static rdCacheReader.__FieldRef__4 Box( final rdCacheReader instance )
        {
            return new rdCacheReader.__FieldRef__4( instance );
        }

        private rdCacheReader _instance;
        
        public __FieldRef__4( final rdCacheReader instance )
        {
            this._instance = instance;
        }
    
        public Object getValue()
        {
            return this._instance._xmlSettings;
        }
    
        public void setValue( final Object value )
        {
            this._instance._xmlSettings = ( XmlDocument )value;
        }
    }
    
    
    /**
     * Produces a fixed-length file-name-safe token from any key: the MD5 digest of the key's bytes
     * in the default encoding is 16 bytes, and each is written as two lowercase hex digits, giving
     * 32 characters.
     */
    private final String HashCacheKey( final String sKey )
    {
        ClrUInt8Array byHash = null;
        system.Text.StringBuilder sb = null;
        
        byHash = ((MD5)MD5.Create()).ComputeHash( Encoding.get_Default().GetBytes( sKey ) );
        sb = new system.Text.StringBuilder();
        int i = 0;
        final int to = byHash.getLength() - 1;
        // to is length minus one, so the inclusive bound visits every byte of the digest.
        for( i = 0; i <= to; ++i )
        {
            sb.Append( ClrByte$__ArrayAccessor.Box( byHash, i ).ToString( "x2" ) );
        }
        
        return sb.toString();
    }

    /**
     * Works out when a cache built now should expire; with neither string set, both candidates
     * stay 100 years ahead and that date is returned.
     */
    private final DateTime ComputeCacheExpirationTime( final String sExpiresTime, final String sExpiresTimeSpan )
    {
        try
        {
            DateTime dtExpires = new DateTime();
            DateTime dtExpiresTimeSpan = new DateTime();
            DateTime dtTime = new DateTime();
            DateTime dtLocal = new DateTime();
            DateTime dtUTC = new DateTime();
            ClrInt32 nHours = Boxer.Box( 0 );
            ClrInt32 nMinutes = Boxer.Box( 0 );
            // DateTime
            dtUTC = DateTime.get_Now();
            // Both candidates default 100 years ahead, so an unset rule never wins the
            // earliest-date choice below.
            dtExpires = DateTime.get_Now().AddYears( 100 );
            dtExpiresTimeSpan = DateTime.get_Now().AddYears( 100 );
            
            if( Operators.CompareString( sExpiresTime, "", false ) != 0 )
            {
                this._Debug.AddDebugMessage( "", "ExpirationTime", sExpiresTime, null, null, false );
                // Uses the same "today's date plus time" parse as the freshness check, but here an
                // invalid value propagates to the caller.
                if( !DateTime.TryParse( DateTime.get_Now().get_Date().ToString( "yyyy/MM/dd " ) + sExpiresTime, dtExpires ) )
                {
                    throw ExceptionStaticWrapper.SetThrowed( ExceptionStaticWrapper.ExceptionCtor( "ExpirationTime must be a valid time in the format hours:minutes.  E.g. 14:30 = 02:30 pm." ) );
                }
                // A cutoff already passed today moves to tomorrow: at 15:00, "14:30" becomes
                // tomorrow 14:30, while "16:00" stays today.
                if( DateTime.Compare( ( DateTime )dtExpires.__Clone__(), DateTime.get_Now() ) < 0 )
                {
                    dtExpires = dtExpires.AddDays( 1.0 );
                }
            }
            if( Operators.CompareString( sExpiresTimeSpan, "", false ) != 0 )
            {
                // Let's check how it's formatted.
                String sHours = "0";
                String sMinutes = "0";
                // Convert to just minutes
                ( ( IClrInt )nHours ).setValue( 0 );
                ( ( IClrInt )nMinutes ).setValue( 0 );
                // Parsed with the same first-colon split as the freshness check, e.g. "04:00" and
                // "240" both mean 240 minutes.
                if( StringStaticWrapper.Contains( sExpiresTimeSpan, ":" ) )
                {
                    // Set sMinutes to the part after the colon and sHours is everything before the colon
                    sHours = StringStaticWrapper.Substring( sExpiresTimeSpan, 0, StringStaticWrapper.IndexOf( sExpiresTimeSpan, ":" ) );
                    sMinutes = StringStaticWrapper.Substring( sExpiresTimeSpan, OverflowArithmetics.add( StringStaticWrapper.IndexOf( sExpiresTimeSpan, ":" ), 1 ) );
                }
                else
                {
                    // No colon: the whole value is minutes.
                    sMinutes = sExpiresTimeSpan;
                }
                if( !ClrInt32.TryParse( sHours, nHours ) || !ClrInt32.TryParse( sMinutes, nMinutes ) )
                {
                    throw ExceptionStaticWrapper.SetThrowed( ExceptionStaticWrapper.ExceptionCtor( "ExpirationTimeSpan requires either the minutes only or the hours and minutes separated by a colon. E.g. For a cache time of one hour and 20 minutes use either 01:20 or 80.  For a cache time of 4 hours use 04:00 or 240." ) );
                }
                ( ( IClrInt )nMinutes ).setValue( OverflowArithmetics.add( OverflowArithmetics.mul( ( ( IClrInt )nHours ).getValue(), 60 ), ( ( IClrInt )nMinutes ).getValue() ) );
                // The time-span candidate is counted from now, e.g. 240 minutes at 15:00 gives
                // 19:00 today.
                dtExpiresTimeSpan = DateTime.get_Now().AddMinutes( ( ( IClrInt )nMinutes ).getValue() );
            }
            // Use whichever expiration date is soonest (or one in the past).
            if( DateTime.Compare( DateTime.get_Now(), ( DateTime )dtExpires.__Clone__() ) > 0 )
            {
                // Expires time is in the past
                // Use the expirationTimeSpan value.
                dtTime = ( DateTime )dtExpiresTimeSpan.__Clone__();
            }
            else if( DateTime.Compare( ( DateTime )dtExpires.__Clone__(), ( DateTime )dtExpiresTimeSpan.__Clone__() ) < 0 )
            {
                // Expires time comes sooner
                // Use that value
                dtTime = ( DateTime )dtExpires.__Clone__();
            }
            else
            {
                // Use the earlier value
                dtTime = ( DateTime )dtExpiresTimeSpan.__Clone__();
            }
            
            return ( DateTime )dtTime.__Clone__();
        }
        catch( Throwable ex )
        {
            throw sneakyThrow( ex );
        }
    }

    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    /**
     * Name and constructor signature used to build a proxy FileStream when proxy activation is
     * enabled for that type; every stream opened in this class goes through that check.
     */
    private static final String fileStreamTypeName = "System.IO.FileStream";
    private static final String fileStreamConstructorString = ".ctor(System.String;System.IO.FileMode;System.IO.FileAccess;System.IO.FileShare;)";
    /**
     * Resolved on first use and then reused by every later stream creation.
     */
    private static Type fileStreamType = null;
    private static Class classRef = null;

    /**
     * Writes the default serialized fields and then signals the end of serialization for this
     * class to FormatterServices.
     */
    private void writeObject( final ObjectOutputStream s )
    {
        try
        {
            s.defaultWriteObject();
            FormatterServices.EndSerializationEvent( this, s, classRef == null ? ( classRef = Class.forName( "brateBex.rdCacheReader" ) ) : classRef );
        }
        catch( Throwable t )
        {
            throw sneakyThrow( t );
        }
    }

    /**
     * Defers entirely to rdReaderParent; the four fields above keep their Java defaults of null
     * and false, and no cache work is done.
     */
    public rdCacheReader( final ITypeable si )
    {
        super( si );
    }

    // Rethrows any throwable without wrapping or declaring it
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown )
        throws T
    {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // unchanged; callers write throw sneakyThrow(ex) so the compiler sees the path end.
        throw ( T )thrown;
    }

}
