/*
 * Finds div wrappers that carry the rdBrowserBorn class in an HTML stream, has an external browser
 * render them, and splices the rendered markup back into the stream. RenderBrowserBornElements
 * drives the whole run. It checks the stream, writes a prepared copy of the page as processed.html
 * beside the PDF, and runs either the Exporter or the PhantomJs wrapper to write one file per
 * element. ReplaceBrowserBornElementContentInStream then rebuilds the stream from those files.
 * WrapHtmlToBrowserBornTag builds the wrappers that the search looks for, and FixSvgForExport
 * rewrites each rendered SVG before it is inserted. The nested types register type, member and
 * parameter metadata and expose the dbug and st fields as by-reference values.
 */
package brateBex;

import LogiAnalytics.Exporter;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;

import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrBoolean;
import system.ClrInt32;
import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.Guid;
import system.IDisposable;
import system.IO.File;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Text.RegularExpressions.Match;
import system.Text.RegularExpressions.Regex;
import system.Type;
import system.Web.HttpContext;

// Search for elements with rdBrowserBorn class and render them using Selenium or PhantomJS if there are any.

public class rdBrowserBornElementRenderer extends  system.Object implements ITypeableImplementable, java.lang.Cloneable  {
 
    /**
     * Both fields are filled by the two-argument constructor. st resolves the timeout and
     * check-interval constants, and both fields are handed to the PhantomJs wrapper through the
     * by-reference classes below.
     */
    private  rdDebug dbug = null;
    private  rdState st = null;
    
    /**
     * Class object for this type, loaded by name on first use and then reused by _GetType and
     * writeObject.
     */
    private static  transient java.lang.Class rendererClass;
    public  Type _GetType () throws java.lang.ClassNotFoundException
    {
        // Returns the shared metadata instance only when the runtime class is exactly this class,
        // so a subclass instance gets null.
        return ((rendererClass==null?(rendererClass=java.lang.Class.forName("brateBex.rdBrowserBornElementRenderer")):rendererClass)==getClass()?__Attrib._INSTANCE:null);
    }
  
    /**
     * Element name and class name are used both to build wrappers in WrapHtmlToBrowserBornTag and
     * to find them in the stream, so the two sides stay in step only while these constants are
     * shared.
     */
    private static final  String sBrowserWrapperElementName = "div";
    private static final  String sBrowserWrapperKeyClassName = "rdBrowserBorn";
    /**
     * Fixed name of the prepared page, written into the working directory of each export.
     */
    private static final  String sHtmlFileName = "processed.html";

    /**
     * Pulls the value of an id="..." attribute out of the text that FindElementByKeyword returns
     * for an element.
     */
    private  Regex rxExtractId = null;    
    private  String _appPhysicalPath = null;
    /**
     * Resolved on first call and cached; while the cached value is null or empty, each call asks
     * rdState again.
     */
    public final  String get_appPhysicalPath ()
    {
        if (StringStaticWrapper.IsNullOrEmpty(_appPhysicalPath))
        {
            _appPhysicalPath = rdState.sGetPhysicalPath();
        }
        
        return _appPhysicalPath; 
    }
    
    private  String _separator = null;
    /**
     * Cached like get_appPhysicalPath. ExecutePhantomJs compares it to "/" to choose the argument
     * format, and it is used to cut directory parts out of file paths.
     */
    public final  String get_separator ()
    {
        if (StringStaticWrapper.IsNullOrEmpty(_separator))
        {
            _separator = rdState.GetSlash();
        }
        
        return _separator; 
    }
    
    /**
     * Serialization identity; the same versionSignature is repeated in __Attrib.
     */
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    /**
     * Writes the default fields, then raises the end-of-serialization event for this type. Any
     * Throwable, including the checked ClassNotFoundException that Class.forName can throw, is
     * rethrown unchanged through rethrowChecked.
     */
    private void writeObject(ObjectOutputStream stream)
    {
        try { 
            stream.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this,stream,(rendererClass==null?(rendererClass=java.lang.Class.forName("brateBex.rdBrowserBornElementRenderer")):rendererClass));
        } catch (java.lang.Throwable ex) { 
            throw rethrowChecked(ex);
        }
    }
    
    /**
     * Reads the current rdDebug and rdState out of the reference wrappers once and keeps them in
     * fields. This constructor is the one that builds rxExtractId, which
     * ReplaceBrowserBornElementContentInStream depends on.
     */
    public  rdBrowserBornElementRenderer(ObjectRefWrapper pdbug, ObjectRefWrapper pst)
    {
        super();
        dbug = null;
        st = null;
        rxExtractId = null;
        _appPhysicalPath = null;
        _separator = null;
        // Lookbehind match: for the text <div id="a1b2" class="x">, the match value is a1b2. The
        // match stops at the next double quote.
        rxExtractId = new Regex("((?<=id=\")[^\"]*)");
        dbug = (rdDebug )pdbug.getValue();
        st = (rdState )pst.getValue();
    }
    
    /**
     * Order matters here. The page file must exist before a renderer runs, both renderers write
     * files named from the same template, and the replace step reads those files back.
     * processed.html is deleted at the end, but the per-element output files are left in place.
     */
    public final void RenderBrowserBornElements(String sPdfFilename, brateBexHtmlStreamer rdHS, int pageWidth, ClrBoolean bAutoFit)
    {
        // sWorkingDir is the PDF path up to and including its last separator. For C:\out\r.pdf
        // with separator \, LastIndexOf gives 6, adding 1 gives 7, and the result is C:\out\. With
        // no separator in the path, -1 + 1 = 0 and the result is an empty string.
        String sWorkingDir = null;
        // Output template: working dir + "rdDL" + session id + "element-{0}.html". The {0} is
        // filled later with each element's id, for example C:\out\rdDLabc123element-a1b2.html.
        // This needs a current HTTP session.
        String sFullOutputFileName = null;
        String sHtmlFile = null;
        String sBrowserTimeOut = null;
        String sCheckTimeInterval = null;

        // Do nothing if no rdBrowserBorn elements are found.
        if (!HtmlStreamContainsBrowserBornElements(rdHS))
        {
            return;
        }

        // Directory of the target file.
        sWorkingDir = StringStaticWrapper.Substring(
                sPdfFilename,
                0, 
                OverflowArithmetics.add(StringStaticWrapper.LastIndexOf( sPdfFilename, get_separator() ), 1));

        // Create temporary file name.
        sHtmlFile = StringStaticWrapper.Concat(sWorkingDir, sHtmlFileName);
        
        // Create the output file name template.
        sFullOutputFileName = StringStaticWrapper.Concat(
                sWorkingDir,
                "rdDL", 
                HttpContext.get_Current().get_Session().get_SessionID(),
                "element-{0}.html");

        // Preparing HTML for rendering and saving it as a temporary HTM file.
        PrepareHtmAndSaveToFile(sHtmlFile, sWorkingDir, rdHS);
                
        // The timeout comes from the @Constant.rdExportBrowserBornTimeout~ token resolved through
        // st. When the token resolves to null or empty, "50" is used. Only the PhantomJs path
        // receives it.
        sBrowserTimeOut = st.sReplaceTokens(StringStaticWrapper.Format("@Constant.{0}~", "rdExportBrowserBornTimeout"), false, null, "", false, null, false, false, null);       
        if(StringStaticWrapper.IsNullOrEmpty(sBrowserTimeOut))
            sBrowserTimeOut="50";      
        // Check interval from its constant, defaulting to "1.0". A value with a leading dot gets a
        // zero prefix, so ".5" becomes "0.5".
        sCheckTimeInterval = st.sReplaceTokens(StringStaticWrapper.Format("@Constant.{0}~", "rdExportBrowserBornCheckTime"), false, null, "", false, null, false, false, null);
        if(StringStaticWrapper.IsNullOrEmpty(sCheckTimeInterval))
            sCheckTimeInterval="1.0";
        else if(StringStaticWrapper.StartsWith(sCheckTimeInterval, "."))
        {
            sCheckTimeInterval = StringStaticWrapper.Concat("0",sCheckTimeInterval);
        }
        // The Exporter path is taken only when the application item
        // rdConstant-rdSeleniumChartExport compares equal to "True". Otherwise PhantomJs is used.
        if (Operators.ConditionalCompareObjectEqual(HttpContext.get_Current().get_Application().get_Item("rdConstant-rdSeleniumChartExport"), "True", false))
        {
            // The driver URL comes from application state. The download and template folders are
            // built from rdState directly, not from the cached getters.
            String url = Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("rdConstant-rdSeleniumWebDriverUrl"));
            String downloadPath = StringStaticWrapper.Concat(rdState.sGetPhysicalPath(), rdState.GetSlash(), "rdDownload");
            String templatePath = StringStaticWrapper.Concat(rdState.sGetPhysicalPath(), rdState.GetSlash(), "rdTemplate");
            
            Exporter exporter = new Exporter(url, templatePath, downloadPath);
            
            // The Exporter receives the page path, the output template and the page width, but not
            // the timeout or the check interval.
            exporter.ExportResponsiveCharts(sHtmlFile, sFullOutputFileName, pageWidth);           
        }
        else
        {
            // Using PhantomJS executable to render the elements.
            ExecutePhantomJs(sHtmlFile, sFullOutputFileName, pageWidth, sBrowserTimeOut, sCheckTimeInterval, sWorkingDir);
        }
        
        // Inserting element's content into the stream.
        ReplaceBrowserBornElementContentInStream(rdHS, sFullOutputFileName);
        
        // Removing the temporary file.
        if (File.Exists(sHtmlFile))
        {
            // Only the prepared page is removed here. Rendered element files named by the template
            // are not deleted by this class.
            File.Delete(sHtmlFile);
        }
    }
    
    /**
     * Builds one argument string for the PhantomJs wrapper with six placeholders. {0} is the app
     * path holding rdTemplate/rdExportScripts/export-browser-born-elements.js, {1} is the page,
     * {2} is the output template, and {3}, {4} and {5} are the page width, timeout and check
     * interval.
     */
    private void ExecutePhantomJs(String sourceFileName, String outputFileNameTemplate, int pageWidth, String sBrowserTimeout, String sCheckTimeInterval,String sWorkingDir)
    {
        String sPhantomJsCmd = null;
        
        // Setting arguments for PhantomJs execution.
        sPhantomJsCmd = StringStaticWrapper.Concat(new String[]{
                "--web-security=false \"{0}",get_separator(),"rdTemplate",get_separator(),"rdExportScripts",get_separator(),"export-browser-born-elements.js\"",
                " " ,
                "\"file:///{1}\" ",
                " \"{2}\"",
                " \"{3}\"",
                " \"{4}\"",
                " \"{5}\""
                });
        
        if (Operators.CompareString(get_separator(), "/", false) == 0)
        {
            sPhantomJsCmd = StringStaticWrapper.Concat(new String[]{
                    "--web-security=false@{0}",get_separator(),"rdTemplate",get_separator(),"rdExportScripts",get_separator(),"export-browser-born-elements.js@",
                    "{1}",
                    "@{2}",
                    "@{3}",
                    "@{4}",
                    "@{5}"
                    });
        }
        
        // The path arguments are trimmed before formatting, and every backslash in the result is
        // replaced by the trimmed separator. With "/" a Windows-style \ becomes /, and with "\"
        // nothing changes. The wrapper gets live references to dbug and st.
        sPhantomJsCmd =StringStaticWrapper.Replace( StringStaticWrapper.Format(sPhantomJsCmd, new Object[]{ get_appPhysicalPath(), StringStaticWrapper.Trim(sourceFileName),
                       StringStaticWrapper.Trim(outputFileNameTemplate), Boxer.Box(pageWidth),sBrowserTimeout,sCheckTimeInterval
        }), 
                "\\", 
                StringStaticWrapper.Trim(rdState.GetSlash()));
        
        // Execute PhantomJs executable - it will render the charts i.e. its Js code.
        new rdPhantomjsWrapper(__FieldRef__2.Box(this), __FieldRef__5.Box(this)).ExecutePhantomJs(sPhantomJsCmd); 
    }
    
    /**
     * Rebuilds the stream by copying the text between wrappers and putting each element's rendered
     * file in place of the wrapper. For example, with a wrapper spanning 100..250 and prevEndPos
     * 0, it copies 0..100, appends the file content and sets prevEndPos to 250, so the next search
     * starts after that wrapper.
     */
    private void ReplaceBrowserBornElementContentInStream(brateBexHtmlStreamer rdHS, String outputFileNameTemplate)
    {
        String sReplacement = null;
        String sId = null;
        String sFullImageName = null;
        // Offset where the previous wrapper ended; 0 before the first one, so the first copy
        // starts at the beginning of the input.
        int prevEndPos = 0;

        // Element start and end positions, updated by FindElementByKeyword.
        ClrInt32 bgnPosRef = Boxer.Box(0);
        ClrInt32 endPosRef = Boxer.Box(0);

        do
        {
            // Finding RdBrowserBorn ID.
            sId = rdHS.FindElementByKeyword(sBrowserWrapperKeyClassName, sBrowserWrapperElementName, bgnPosRef, endPosRef, prevEndPos);

            // No further wrapper found, so the loop ends. A stream with no wrappers goes straight
            // to copying everything.
            if (StringStaticWrapper.IsNullOrEmpty(sId))
            {
                break;
            }

            // Adding the chunk before the RdBrowserBorn element.
            rdHS.AppendSubStream(prevEndPos, OverflowArithmetics.sub(bgnPosRef.getValue(), prevEndPos));
            
            // Adding the rendered RdBrowserBorn object to the stream.
            sFullImageName = StringStaticWrapper.Format(
                     outputFileNameTemplate , rxExtractId.Match(sId).get_Value()
            );

            // Check whether the image file exists.
            if (File.Exists(sFullImageName))
            {
                // Inserting the rendered BrowserBorn object.
                sReplacement = FixSvgForExport(File.ReadAllText(sFullImageName));
     
            }
            else
            {
                // Inserting the file not found message.
                sReplacement = "The element has not been rendered";
            }

            // Either the fixed SVG text or the not-rendered message takes the wrapper's place. The
            // wrapper markup itself, from bgnPos to endPos, is never copied.
            rdHS.AppendString(sReplacement);
            
            // endPosRef is the position just past the wrapper as set by FindElementByKeyword, and
            // it becomes the start of the next gap.
            prevEndPos = endPosRef.getValue();
            
        }
        while (true);

        // Adding the last chunk.
        rdHS.AppendSubStream(prevEndPos, Integer.MAX_VALUE);
        
        // The last chunk is copied from prevEndPos with length Integer.MAX_VALUE to reach the end
        // of the input. The swap then makes the rebuilt output the new input, and the position is
        // reset so later readers start from offset 0.
        rdHS.SwapOutputToInputStream();
        
        // Position it at the beginning of updated HTML stream.
        rdHS.InputStream.set_Position(0);
        return;
    }
        
    /**
     * Writes a copy of rdHS, adjusted for loading from disk, to sHtmlFile. The temporary copy sits
     * beside it with "-temp.html" in place of the extension. For example, processed.html becomes
     * processed-temp.html. The copy is deleted at the end.
     */
    private void PrepareHtmAndSaveToFile(String sHtmlFile, String sWorkingDir,brateBexHtmlStreamer rdHS)
    {
        // Three edits are applied to the copy: "../../rdTemplate references become file URLs, a
        // base element is added after <HEAD>, and the first run-on-load script is swapped for the
        // chart initializer.
        String sNewContent = null;
        int iScriptBgn = 0;
        int iScriptEnd = 0;
        int iCurPos = 0;
        int iBgnCopy = 0;
        String tempPath = null;
        String sBaseEl = null;
                
        // Saving InputStream to a file.
        tempPath = StringStaticWrapper.Concat(StringStaticWrapper.Substring(sHtmlFile,0,StringStaticWrapper.LastIndexOf( sHtmlFile, ".")), "-temp.html");
        // The input is saved and reloaded as a second streamer, so the edits below act on rdHSNoJs
        // and not on rdHS.
        rdHS.SaveInputStreamToFile(tempPath, "utf-8");
        brateBexHtmlStreamer rdHSNoJs = new brateBexHtmlStreamer(tempPath, sWorkingDir);
        
        sNewContent = StringStaticWrapper.Format("\"file:///{0}/rdTemplate/",get_appPhysicalPath());
        
        // Replace is called only when the relative prefix occurs at least once.
        if (rdHSNoJs.IndexOf("\"../../rdTemplate", 0) != -1)
        {
            rdHSNoJs.Replace("\"../../rdTemplate", sNewContent);
        }            
       
        // The directory of the temp file including the trailing separator, for example C:\out\ for
        // C:\out\processed-temp.html.
        String sTempDir=StringStaticWrapper.Substring(tempPath,0,OverflowArithmetics.add(StringStaticWrapper.LastIndexOf( tempPath, get_separator()), 1));
        sBaseEl = StringStaticWrapper.Format("<base href='file:///{0}../../'>", sTempDir);
        // The base element is inserted right after the first exact uppercase <HEAD>, at its index
        // plus 6.
        rdHSNoJs.Insert(OverflowArithmetics.add(rdHSNoJs.IndexOf("<HEAD>", 0), StringStaticWrapper.get_Length("<HEAD>")), sBaseEl);

        // Only the first script tag with this exact uppercase text is handled. The search starts
        // at offset 1, because iCurPos is 0.
        iScriptBgn = rdHSNoJs.IndexOf("<SCRIPT TYPE=\"text/javascript\" rdAjaxRunOnLoad=\"True\"", OverflowArithmetics.add(iCurPos,1));
        // check for rdRunOnLoad scripts
        if (iScriptBgn != -1)
        {               
            // Copies everything from offset 0 up to the script tag into the output.
            rdHSNoJs.AppendSubStream( iBgnCopy, OverflowArithmetics.sub(iScriptBgn,iBgnCopy));           
            
            // Add the C+E initializer and add the rdChartCheckingForExport.js
            iScriptEnd = OverflowArithmetics.add(rdHSNoJs.IndexOf("</SCRIPT>", iScriptBgn), StringStaticWrapper.get_Length("</SCRIPT>") );
            
            // The original script, up to and including its </SCRIPT> closing tag, is dropped. For
            // a tag at 500 whose </SCRIPT> starts at 800, iScriptEnd is 809, and the output
            // becomes 0..500, then the two new scripts, then 809 to the end. The new inline script
            // creates the chart elements on domready and starts the export checking.
            rdHSNoJs.AppendString( "<SCRIPT TYPE=\"text/javascript\" rdAjaxRunOnLoad=\"True\"> Y.use('chartCanvas', function(Y) { Y.on('domready', function() {Y.LogiXML.ChartCanvas.createElements();window.LogiXML.initChartCheckingForExport();}); }); </SCRIPT>"+
                "<SCRIPT SRC=\"rdTemplate/rdChartCanvas/rdChartCheckingForExport.js\"></SCRIPT>");

            rdHSNoJs.AppendSubStream(iScriptEnd,Integer.MAX_VALUE);
            
            // Makes the rebuilt text the input, so the save below writes it. When no script was
            // found, the saved text carries only the path and base edits.
            rdHSNoJs.SwapOutputToInputStream();
        }
       
        rdHSNoJs.SaveInputStreamToFile(sHtmlFile, "utf-8");

        // The temp copy is removed only after the prepared page has been saved from the second
        // streamer.
        if (File.Exists(tempPath))
        {
            File.Delete(tempPath);
        }

    }
    
    /**
     * Rewrites rendered SVG text so it works inline in the exported page. It shortens clip-path
     * URLs, renames every numeric highcharts- id to a new GUID, turns image href attributes into
     * xlink:href, unwraps bare tspan tags and strips backspace characters. The steps run in
     * sequence on the same string.
     */
    public static String FixSvgForExport(String svgObject)
    {
        String result=null;
        Regex regId=null;
        Regex regHref=null;
        IEnumerator enumerator=null;
        
        Regex regClipPath = new Regex("(?<=clip-path=\\\"url\\()([^\\\"]*)#highcharts-");
       
        // retrieve clip-path info
        result = regClipPath.Replace(svgObject, "#highcharts-");
       
        // get numeric highcharts ids
        regId = new Regex("(?<=\\\"highcharts-)([0-9]+)(?=[\\\"])");
    	
        // get href attributes of image tags
        regHref = new Regex("(?<=<image[^<]*)href\\=");
    	
        // iterate through each match
        try {
			// The matches are taken from result before the loop, so replacing text inside the loop
			// does not change the enumeration. Each id, for example 12 in "highcharts-12", is
			// replaced everywhere it is followed by a quote or ")", so id="highcharts-12" and
			// url(#highcharts-12) get the same GUID. A repeated id finds nothing left to replace
			// on its second pass.
			enumerator = regId.Matches(result).GetEnumerator();
        
        	while(enumerator.MoveNext())
        	{
        		// get match id
         	   String id = ((Match) enumerator.get_Current()).get_Value();
        		
        		// use a new guid as the replacement id
         	   String replacement = ObjectStaticWrapper.toString(Guid.NewGuid());
          	
        		// construct a regex that checks for that specific id appearing in the svg to replace it
             	Regex searchById = new Regex(StringStaticWrapper.Format("(?<=highcharts-){0}(?=[\\\"\\)])",id));
          	
          	// replace the id in the text copy with the new value
             	result = searchById.Replace(result, replacement);
        	}
        } 
		finally 
		{
			// The enumerator is disposed in finally when it supports IDisposable, even if a
			// replace throws.
			if (enumerator instanceof IDisposable)
				((IDisposable)enumerator).Dispose();
		}       

        // rewrite image href attributes as xlink:href, once
        result = regHref.Replace(result, " xlink:href=");
      
        
        // Unwraps only tspan tags without attributes. The match is lazy, so
        // <tspan>a</tspan><tspan>b</tspan> becomes ab, and with default options it does not span a
        // line break.
        result = (new Regex("<tspan>(.*?)</tspan>")).Replace(result, "$1");
        // The Java literal "\b" is the backspace character U+0008, so every backspace is removed.
        result = StringStaticWrapper.Replace(result, "\b", "");
        return result;
    }
    
    /**
     * The whole input is searched from offset 0 for the text rdBrowserBorn anywhere, not only
     * inside class attributes. The position is reset before and after, so callers find the stream
     * at its start.
     */
    public final boolean HtmlStreamContainsBrowserBornElements(brateBexHtmlStreamer rdHS)
    {
        rdHS.InputStream.set_Position(0);
        boolean bRes = Compare.cmp(Compare.cmp(rdHS.IndexOf(sBrowserWrapperKeyClassName, 0), -1) ? 1 : 0, 0);

        rdHS.InputStream.set_Position(0);
        return bRes;
    }
    
    /**
     * Produces, for example, <div id="<new GUID>" class="rdBrowserBorn
     * rdBrowserBorn<type>">html</div>, where <type> is the string form of renderType as a
     * BrowserBornRenderType. The GUID id is what rxExtractId extracts later and what fills {0} in
     * output file names.
     */
    public static String WrapHtmlToBrowserBornTag(String sHtml, int renderType)
    {
        String wrapped = null;
        wrapped = StringStaticWrapper.Format("<{0} id=\"{1}\" class=\"{2} {2}{3}\">{4}</{0}>", new Object[]{
            sBrowserWrapperElementName,  //0
            ObjectStaticWrapper.toString(Guid.NewGuid()),
            sBrowserWrapperKeyClassName, //2
            ((system.Enum)BrowserBornRenderType.Box(renderType)).toString(),
            sHtml
        });
        return wrapped;
    }
    
    /**
     * A by-reference view of the owner's dbug field. getValue reads the field at call time, and
     * setValue writes it back with an rdDebug cast.
     */
    public static class __FieldRef__2 extends ObjectRefWrapper implements java.lang.Cloneable {
        private rdBrowserBornElementRenderer owner;
        public __FieldRef__2(rdBrowserBornElementRenderer owner) {
            super();
            this.owner = owner;
        }
        public static __FieldRef__2 Box(rdBrowserBornElementRenderer obj) {
            return new __FieldRef__2(obj);
        }
        public Object getValue() {
            return owner.dbug;
        }
        public void setValue(Object value) {
            owner.dbug = (rdDebug)value;
        }
    }
    
    /**
     * The same by-reference view for the owner's st field, with an rdState cast on write.
     */
    public static class __FieldRef__5 extends ObjectRefWrapper implements java.lang.Cloneable {
        private rdBrowserBornElementRenderer owner;
        public __FieldRef__5(rdBrowserBornElementRenderer owner) {
            super();
            this.owner = owner;
        }
        public static __FieldRef__5 Box(rdBrowserBornElementRenderer obj) {
            return new __FieldRef__5(obj);
        }
        public Object getValue() {
            return owner.st;
        }
        public void setValue(Object value) {
            owner.st = (rdState)value;
        }
    }
    
    /**
     * Leaves dbug, st and rxExtractId null. Only the two-argument constructor prepares them for
     * rendering.
     */
    public rdBrowserBornElementRenderer(ITypeable typeable) {
        super(typeable);
    }
    
    /**
     * T is erased, so the cast does nothing at run time and the original Throwable, checked or
     * not, is thrown without being declared. The RuntimeException return type only lets callers
     * write throw rethrowChecked(ex).
     */
    private static <T extends java.lang.Throwable> RuntimeException rethrowChecked(java.lang.Throwable t) throws T {
        throw (T) t;
    }
    
    /**
     * Describes this type to the runtime. _INSTANCE is the single metadata object returned by
     * _GetType, and its versionSignature matches the outer class.
     */
    public static class __Attrib extends TypeInfo implements java.lang.Cloneable  {
           public static final long versionSignature = 1355918497L;
           public static final __Attrib _INSTANCE = new __Attrib();
           public void createTypeData() {
               addTypeData("brateBex.rdBrowserBornElementRenderer","brateBex",1,null,null,null);
               addBaseType("System.Object");
           }
           public void createConstructorData() {
               // Slot 0 of each parameter array holds the return type: null for the constructor
               // and for methods returning nothing, and a type such as System.String otherwise.
               addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]{null
                   ,createParameterInfo("dbug","brateBex.rdDebug", 1, 32768, (GenericParameterType[])null)
                   ,createParameterInfo("st","brateBex.rdState", 2, 32768, (GenericParameterType[])null)
               } , null);            
           }
           public void createPropertyData() {
               // Both properties are registered with a getter name and no setter.
               addPropertyData("appPhysicalPath", "System.String", 0, "get_appPhysicalPath", null, null, null);
               addPropertyData("separator", "System.String", 0, "get_separator", null, null, null);
           }
           public void createFieldData() {
               // Registers all eight fields, including the three string constants and the cached
               // path and separator values.
               addFieldData("dbug", "dbug", "brateBex.rdDebug", 1, null);
               addFieldData("st", "st", "brateBex.rdState", 1, null);
               addFieldData("sBrowserWrapperElementName", "sBrowserWrapperElementName", "System.String", 32849, null);
               addFieldData("sBrowserWrapperKeyClassName", "sBrowserWrapperKeyClassName", "System.String", 32849, null);
               addFieldData("sHtmlFileName", "sHtmlFileName", "System.String", 32849, null);                
               addFieldData("rxExtractId", "rxExtractId", "System.Text.RegularExpressions.Regex", 1, null);
               addFieldData("_appPhysicalPath", "_appPhysicalPath", "System.String", 1, null);
               addFieldData("_separator", "_separator", "System.String", 1, null);                
           }
           /**
            * The three private helpers reached from RenderBrowserBornElements.
            */
           protected String[] GetPrivateMethodsNames() {
               return new String[] {
                       "ExecutePhantomJs"
                   , "ReplaceBrowserBornElementContentInStream"
                   , "PrepareHtmAndSaveToFile"                        
               };
           }
           /**
            * The six remaining methods, including the two property getters.
            */
           protected String[] GetNonPrivateMethodsNames() {
               return new String[] {
                       "get_appPhysicalPath"
                 ,"get_separator"
                 ,"RenderBrowserBornElements"
                 ,"FixSvgForExport"
                 ,"HtmlStreamContainsBrowserBornElements"
                 ,"WrapHtmlToBrowserBornTag"
               };
           }
           /**
            * Matches methodName against lowercase names with equals, so a name in any other case,
            * or an unknown name, gets null.
            */
           protected MethodData[] createMethodData(String methodName) {
               if (methodName.equals("executephantomjs")) {
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("ExecutePhantomJs"
                           , "ExecutePhantomJs"
                           , 1
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               null,
                               createParameterInfo("sourceFileName","System.String", 1, 0, (GenericParameterType[])null)
                               ,createParameterInfo("outputFileNameTemplate","System.String", 2, 0, (GenericParameterType[])null)
                               ,createParameterInfo("pageWidth","System.Int32", 3, 0, (GenericParameterType[])null)
                               ,createParameterInfo("sBrowserTimeout","System.String", 4, 0, (GenericParameterType[])null)
                               ,createParameterInfo("sCheckTimeInterval","System.String", 5, 0, (GenericParameterType[])null)
                               ,createParameterInfo("sWorkingDir","System.String", 6, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 3)
                   };
               }
               else if (methodName.equals("fixsvgforexport")) {
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("FixSvgForExport"
                           , "FixSvgForExport"
                           , 22
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               createParameterInfo(null,"System.String", 0, 0, (GenericParameterType[])null)
                               ,createParameterInfo("svgObject","System.String", 1, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 6)
                   };
               }
               else if (methodName.equals("get_appphysicalpath")) {
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("get_appPhysicalPath"
                           , "get_appPhysicalPath"
                           , 2054
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               createParameterInfo(null,"System.String", 0, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 0)
                   };
               }
               else if (methodName.equals("get_separator")) {
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("get_separator"
                           , "get_separator"
                           , 2054
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               createParameterInfo(null,"System.String", 0, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 1)
                   };
               }
               else if (methodName.equals("htmlstreamcontainsbrowserbornelements")) {
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("HtmlStreamContainsBrowserBornElements"
                           , "HtmlStreamContainsBrowserBornElements"
                           , 6
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               createParameterInfo(null,"System.Boolean", 0, 0, (GenericParameterType[])null)
                               ,createParameterInfo("rdHS","brateBex.brateBexHtmlStreamer", 1, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 7)
                   };
               }
               else if (methodName.equals("preparehtmandsavetofile")) {
                   // The registered parameter names are fileName and workingDir, which differ from
                   // the Java names sHtmlFile and sWorkingDir.
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("PrepareHtmAndSaveToFile"
                           , "PrepareHtmAndSaveToFile"
                           , 1
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               null,
                               createParameterInfo("fileName","System.String", 1, 0, (GenericParameterType[])null)
                               ,createParameterInfo("workingDir","System.String", 2, 0, (GenericParameterType[])null)
                               ,createParameterInfo("rdHS","brateBex.brateBexHtmlStreamer", 3, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 5)
                   };
               }
               else if (methodName.equals("renderbrowserbornelements")) {
                   // bAutoFit is registered with a boxed default of true.
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("RenderBrowserBornElements"
                           , "RenderBrowserBornElements"
                           , 6
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               null,
                               createParameterInfo("sPdfFilename","System.String", 1, 0, (GenericParameterType[])null)
                               ,createParameterInfo("rdHS","brateBex.brateBexHtmlStreamer", 2, 0, (GenericParameterType[])null)
                               ,createParameterInfo("pageWidth","System.Int32", 3, 0, (GenericParameterType[])null)
                               ,createParameterInfo("bAutoFit","System.Boolean", 4, 36880, (GenericParameterType[])null, Boxer.Box(true))
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 2)
                   };
               }
               else if (methodName.equals("replacebrowserbornelementcontentinstream")) {
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("ReplaceBrowserBornElementContentInStream"
                           , "ReplaceBrowserBornElementContentInStream"
                           , 1
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               null,
                               createParameterInfo("rdHS","brateBex.brateBexHtmlStreamer", 1, 0, (GenericParameterType[])null)
                               ,createParameterInfo("outputFileNameTemplate","System.String", 2, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 4)
                   };
               }
               else if (methodName.equals("wraphtmltobrowserborntag")) {
                   // renderType is registered as BrowserBornRenderType, while the Java method
                   // takes an int and boxes it into that type.
                   return new MethodData[] {
                       TypeInfo.CreateMethodData("WrapHtmlToBrowserBornTag"
                           , "WrapHtmlToBrowserBornTag"
                           , 22
                           , 0
                           , (GenericParameterType[])null
                           , null
                           , ""
                           , new ParameterInfo[] {
                               createParameterInfo(null,"System.String", 0, 0, (GenericParameterType[])null)
                               ,createParameterInfo("sHtml","System.String", 1, 0, (GenericParameterType[])null)
                               ,createParameterInfo("renderType","brateBex.BrowserBornRenderType", 2, 0, (GenericParameterType[])null)
                               }
                           , (GenericParameterType[])null
                           , 0
                           , 0
                           , 8)
                   };
               }
               else return null;
           }
        }
}
