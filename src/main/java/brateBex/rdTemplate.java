/*
 * Builds a report file from a named template definition and sends it to the client. The request
 * variable rdTemplate names the definition. It is loaded, security-checked and modified, and its
 * DefaultRequestParams are copied into the session. Its data layer is then fetched and one of four
 * generators (PDF form, Excel, Word or XSL-FO) is chosen. The response is either an XML list of
 * the exported file or a redirect to its download URL. Two smaller methods return the form fields
 * of a PDF or Word template named in the request. The nested __Attrib supplies the reflection
 * metadata that _GetType returns.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import rdExcelTemplate.rdExcelTemplate_2;

import rdPdfTemplate.rdPdfTemplate_2;

import rdWordTemplate.rdWordTemplate_2;

import rdXslFoTemplate.rdXslFoTemplate_2;

import system.Collections.IEnumerator;
import system.GenericParameterType;
import system.IDisposable;
import system.IO.Stream;
import system.IO.StreamReader;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNamedNodeMap;

/**
 * Builds reports from template definitions (PDF forms, Excel templates,
 * Word forms and XSL-FO templates).
 * 
 */
public class rdTemplate extends system.Object implements ITypeableImplementable, Cloneable {
    
    /**
     * Lazily loaded Class object for brateBex.rdTemplate, shared by _GetType and writeObject so
     * the name is resolved only once.
     */
    private static Class thisClass;
    private rdState st;
    private rdDebug dbug;
    private HttpContext http;
    public static final long serialVersionUID = 13303790L;
    
    
    public final static long versionSignature = 1355918497L;
    
    /**
     * Loads and caches thisClass on first use, then compares it with the runtime class to decide
     * between the singleton metadata and null.
     */
    public Type _GetType() throws ClassNotFoundException {
        // type data only describes this exact class, not subclasses
        return (thisClass == null ? (thisClass = Class.forName("brateBex.rdTemplate")) : thisClass) != ((Object) this).getClass()
                ? null : __Attrib._INSTANCE;
    }
    
    /**
     * Binds the instance to whichever HttpContext is current at construction, so an instance
     * serves only the request that created it.
     */
    public rdTemplate() {
        super();
        st = null;
        dbug = null;
        http = null;
        this.st = new rdState();
        this.dbug = new rdDebug();
        this.http = HttpContext.get_Current();
    }
    
    /**
     * Fixed order of steps: load the definition, check security, apply modifiers, store default
     * request params, set up the database and startup params, fetch data, then generate and
     * respond. Later steps read the definition through xmlDefinitionRef, so they see any
     * replacement made by the modifier step.
     */
    public final void sBuildTemplateReport(XmlDocument xmlSettings)
    {
        try
        {
        Object templateFilename = null;
        Object xmlNodeDefaultRequestParams = null;
        IEnumerator _enum = null;
        IEnumerator enumAttrs = null;
        Object attributeName = null;
        Object attributeValue = null;
        // These boxes act as by-reference arguments: ApplyDefinitionModifierFiles may swap the
        // document and element, and the MakeTemp... calls fill in the download URL and export
        // filename.
        ObjectRefWrapper xmlDefinitionRef = Boxer.Box(null);
        ObjectRefWrapper eleDefinitionRef = Boxer.Box(null);
        ObjectRefWrapper downloadIdRef = Boxer.Box(null);
        ObjectRefWrapper downloadUrlRef = Boxer.Box(null);
        ObjectRefWrapper exportFilenameRef = Boxer.Box(null);
        xmlDefinitionRef.setValue(new XmlDocument());
        String templateName = st.sGetRequestVar("rdTemplate", 0);
        ((XmlDocument) xmlDefinitionRef.getValue()).LoadXml(st.sGetDefinition(templateName, "Templates", true, false, false, true, null, false, false));
        // GetAttribute yields an empty string for a missing attribute, so the cache count and
        // unsafe-script flag are put into request Items only when the definition actually sets
        // them.
        String cacheCount = ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().GetAttribute("ScriptValueCacheCount");
        if (!StringStaticWrapper.IsNullOrEmpty(cacheCount))
        {
            HttpContext.get_Current().get_Items().Add("rdReportScriptValueCacheCount", cacheCount);
        }
        String unSafeScriptAllowed = ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().GetAttribute("UnsafeScriptAllowed");
        if (!StringStaticWrapper.IsNullOrEmpty(unSafeScriptAllowed))
        {
            HttpContext.get_Current().get_Items().Add("rdReportUnsafeScriptAllowed", unSafeScriptAllowed);
        }
        // Security rights are checked on the definition as loaded, before any modifier files are
        // applied to it.
        rdSecurityUtil.subCheckDefinitionSecurityRights((XmlDocument) xmlDefinitionRef.getValue());
        eleDefinitionRef.setValue(((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement());
        rdUtility.ApplyDefinitionModifierFiles(st, dbug, xmlDefinitionRef, eleDefinitionRef, false);
        
        // The XPath union selects the first of the four template kinds in document order. For
        // example, a definition with a WordForm ahead of a PdfForm produces a Word document.
        XmlElement definitionDocElement = (XmlElement) ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SelectSingleNode("//PdfForm[1] | //ExcelTemplate[1] | //WordForm[1] | //XslFoTemplate[1]");
        // A definition with none of the four template elements cannot be exported, so processing
        // stops with an exception.
        if (Information.IsNothing(definitionDocElement))
        {
            throw ExceptionStaticWrapper.SetThrowed((Throwable) ExceptionStaticWrapper.ExceptionCtor("The Template definition does not have a child element."));
        }
        
        try
        {
            // Every attribute of every DefaultRequestParams element becomes a session entry keyed
            // by template and attribute name. For example, template "Sales" with Region="West"
            // stores "West" under "rdDefaultRequest_Sales_Region". Each element also sets the
            // application flag and the requested-page item.
            for (_enum = ((XmlDocument) xmlDefinitionRef.getValue()).SelectNodes("//DefaultRequestParams").GetEnumerator(); _enum.MoveNext();)
            {
                xmlNodeDefaultRequestParams = _enum.get_Current();
                
                http.get_Application().set_Item("rdCheckDefaultRequest", "True");
                
                HttpContext.get_Current().get_Items().set_Item("rdRequestedPage", templateName);
                
                try
                {
                    for (enumAttrs = ((XmlNamedNodeMap) ((XmlElement) xmlNodeDefaultRequestParams).get_Attributes()).GetEnumerator(); enumAttrs.MoveNext();)
                    {
                        XmlAttribute attrib = (XmlAttribute) enumAttrs.get_Current();
                        
                        attributeName = StringStaticWrapper.Concat("rdDefaultRequest_", templateName, "_", attrib.get_Name());
                        attributeValue = attrib.get_Value();
                        
                        http.get_Session().set_Item((String) attributeName, attributeValue);
                    }
                } finally {
                    // Enumerators are disposed only when they implement IDisposable, and this
                    // happens even if a session write throws.
                    if (((enumAttrs) instanceof IDisposable ? (IDisposable) enumAttrs : (IDisposable) null) != null) {
                        (((enumAttrs) instanceof IDisposable ? (IDisposable) enumAttrs : (IDisposable) null)).Dispose();
                    }
                }
                
            }
        } finally {
            if (((_enum) instanceof IDisposable ? (IDisposable) _enum : (IDisposable) null) != null) {
                (((_enum) instanceof IDisposable ? (IDisposable) _enum : (IDisposable) null)).Dispose();
            }
        }
        
        
        
        
        // The database helper is built from the settings document and is shared by the
        // startup-param and data-fetch calls below.
        rdDb9 db = new rdDb9(xmlSettings, dbug);
        
        rdBookmark.subGetBookmarkParams((XmlDocument) null);
        
        // Startup params are read from the root of the possibly modified definition, before any
        // data is fetched.
        st.subGetReportStartupParams(((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement(), db, xmlSettings, "");
        
        Stream xslFoTemplateXmlData = null;
        XmlDocument xmlData = null;
        // XSL-FO templates get the data as a raw stream; the other kinds get a parsed XmlDocument,
        // so at most one of the two variables is assigned. The XPath skips DataLayer elements
        // nested inside LocalData or another DataLayer.
        if (Operators.CompareString(definitionDocElement.get_Name(), "XslFoTemplate", false) != 0)
        {
            xmlData = db.xmlGetDataDocument(((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement(), "//*[not(self::LocalData or self::DataLayer)]/DataLayer");
        }
        else
        {
            xslFoTemplateXmlData = db.xmlGetData(((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement(), "//*[not(self::LocalData or self::DataLayer)]/DataLayer", false);
        }
        
        // With rdReportFormat=DataLayerXml the fetched data is written as text/xml, from whichever
        // form was fetched, and the response is ended instead of producing a file.
        if (Operators.CompareString(st.sGetRequestVar("rdReportFormat", 0), "DataLayerXml", false) == 0)
        {
            http.get_Response().set_ContentType("text/xml");
            if (xmlData != null)
            {
                http.get_Response().Write(xmlData.get_OuterXml());
            }
            else
            {
                http.get_Response().Write(new StreamReader(xslFoTemplateXmlData).ReadToEnd());
            }
            http.get_Response().End();
        }
        
        
        downloadUrlRef.setValue(null);
        exportFilenameRef.setValue(null);
        
        // The requested export name seeds the box, which the MakeTemp... call for the chosen kind
        // may then rewrite into the final filename.
        exportFilenameRef.setValue(st.sGetRequestVar("rdExportFilename", 0));

    
        String selectedNodeName = definitionDocElement.get_Name();
        
        // Each branch records the output filename as an attribute on the definition root before
        // calling its generator, since the generator receives an element of that same document.
        switch (selectedNodeName) {
            case "PdfForm":
                rdState.MakeTempExportDownloadFilename("pdf", downloadUrlRef, exportFilenameRef);
                
                ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SetAttribute("PdfFormOutputFilename", (String) exportFilenameRef.getValue());
                
                
                // The template filename is used here only for the debug trace.
                templateFilename = ((XmlElement) ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SelectSingleNode("//PdfForm")).GetAttribute("PdfFormTemplateFilename");
                
                dbug.AddDebugMessage("Exporting From Template", "Template File", (String) templateFilename, (String) null, (String) null, false);
                
                new rdPdfTemplate_2().subMakePdf(definitionDocElement, xmlData);
                
                dbug.AddDebugMessage("", "PDF Generated", (String) exportFilenameRef.getValue(), (String) null, (String) null, false);
                
                break;
                
            case "ExcelTemplate":
                templateFilename = ((XmlElement) ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SelectSingleNode("//ExcelTemplate")).GetAttribute("ExcelTemplateFilename");
                
                boolean templateTypeXlsx = false;
                
                // The output extension follows the template: a name ending in "xltx" gives xlsx,
                // so "Report.xltx" gives xlsx and "Report.xlt" gives xls. The check is
                // case-sensitive, so "Report.XLTX" also gives xls.
                if (StringStaticWrapper.EndsWith((String) templateFilename, "xltx"))
                {
                    templateTypeXlsx = true;
                }
                
                if (templateTypeXlsx)
                {
                    rdState.MakeTempExportDownloadFilename("xlsx", downloadUrlRef, exportFilenameRef);
                }
                else
                {
                    rdState.MakeTempExportDownloadFilename("xls", downloadUrlRef, exportFilenameRef);
                }
                ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SetAttribute("ExcelOutputFilename", (String) exportFilenameRef.getValue());
                dbug.AddDebugMessage("Exporting From Template", "Template File", (String) templateFilename, (String) null, (String) null, false);
                
                new rdExcelTemplate_2().subMakeExcel(definitionDocElement, xmlData);
                
                
                dbug.AddDebugMessage("", "Excel Generated", (String) exportFilenameRef.getValue(), (String) null, (String) null, false);
                
                break;
                
            case "WordForm":
                rdState.MakeTempExportDownloadFilename("doc", downloadUrlRef, exportFilenameRef);
                
                ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SetAttribute("WordFormOutputFilename", (String) exportFilenameRef.getValue());
                
                templateFilename = ((XmlElement) ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SelectSingleNode("//WordForm")).GetAttribute("WordFormTemplateFilename");
                
                dbug.AddDebugMessage("Exporting From Template", "Template File", (String) templateFilename, (String) null, (String) null, false);
                
                new rdWordTemplate_2().subMakeWord(definitionDocElement, xmlData);
                
                dbug.AddDebugMessage("", "File Generated", (String) exportFilenameRef.getValue(), (String) null, (String) null, false);
                break;
                
            case "XslFoTemplate":
                downloadIdRef.setValue(null);
                // Unlike the other branches, this uses MakeTempDownloadFilename, which also takes
                // a download id box.
                rdState.MakeTempDownloadFilename("pdf", downloadUrlRef, exportFilenameRef, downloadIdRef, false);
                
                ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SetAttribute("PdfFormOutputFilename", (String) exportFilenameRef.getValue());
                
                // Looks up XslFoTemplate as a direct child of the root by relative path and passes
                // it with the raw data stream.
                new rdXslFoTemplate_2().MakePDF((XmlElement) ((XmlDocument) xmlDefinitionRef.getValue()).get_DocumentElement().SelectSingleNode("XslFoTemplate"), xslFoTemplateXmlData);
        }
        
        
        
        // When rdRequestFromProcess is "True", the caller receives <ExportFiles><ExportFile
        // Home="True" Filename="..."/></ExportFiles> naming the generated file. Any other value
        // redirects the browser to the download URL without ending the response.
        if (Operators.CompareString(st.sGetRequestVar("rdRequestFromProcess", 0), "True", false) == 0)
        {
            Object exportResponse = "<ExportFiles>";
            
            exportResponse = StringStaticWrapper.Concat((String) exportResponse, "<ExportFile Home=\"True\" Filename=\"", (String) exportFilenameRef.getValue(), "\"/>");
            
            exportResponse = StringStaticWrapper.Concat((String) exportResponse, "</ExportFiles>");
            
            
            
            http.get_Response().Write((String) exportResponse);
        }
        else
        {
            http.get_Response().Redirect((String) downloadUrlRef.getValue(), false);
        }
        }
        catch (Throwable ex)
        {
            // Rethrows the original exception unchanged, including checked ones, so callers see
            // the real failure type.
            throw sneakyThrow(ex);
        }
    }
    /**
     * Reads the template name from rdTemplateForm and derives preserveCopies from a case-sensitive
     * comparison of rdPreserveCopies with "True". Then returns the PDF form's fields as XML.
     */
    public final XmlDocument subGetPdfFormFields()
    {
        String templateFilename = (String) null;
        
        templateFilename = st.sGetRequestVar("rdTemplateForm", 0);
        
        boolean preserveCopies = Compare.cmp(Operators.CompareString(st.sGetRequestVar("rdPreserveCopies", 0), "True", false), 0);
        
        return new rdPdfTemplate_2().xmlGetPdfFormFields(templateFilename, preserveCopies);
    }
    /**
     * Reads the template name from rdTemplateForm and returns the Word form's fields as XML.
     */
    public final XmlDocument subGetWordFormFields()
    {
        String templateFilename = (String) null;
        
        templateFilename = st.sGetRequestVar("rdTemplateForm", 0);
        
        
        return new rdWordTemplate_2().xmlGetWordFormFields(templateFilename);
    }
    
    /**
     * Writes the default fields first, then raises the end-of-serialization event with the cached
     * class, loading it if needed.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, out, thisClass == null ? (thisClass = Class.forName("brateBex.rdTemplate")) : thisClass);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Passes the typeable to the base class without creating the state, debug or HttpContext
     * objects that the no-argument constructor sets up.
     */
    public rdTemplate(ITypeable typeable) {
        super(typeable);
    }
    
    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable pass compile-time checks; the
        // RuntimeException return type lets callers write "throw sneakyThrow(ex)".
        throw (T) thrown;
    }

    /**
     * Singleton reflection metadata for rdTemplate, built once in the static initializer and
     * returned by _GetType.
     */
    public static class __Attrib extends TypeInfo implements Cloneable {
        
        public static final __Attrib _INSTANCE;
        
        static {
            _INSTANCE = new __Attrib(); }
        
        public final static long versionSignature = 1355918497L;
        
        public void createTypeData() {
            addTypeData("brateBex.rdTemplate", "brateBex",1,null,null,null);
            addBaseType("System.Object");
        }
        
        public void createConstructorData() {
            Class[] argumentTypes =null;
            addConstructorData(".ctor", 6150,0,null,null,new system.Reflection.ParameterInfo[] {null},null);
        }
        
        public void createFieldData() {
            // Describes the three instance fields by name and type, matching the declarations at
            // the top of the class.
            addFieldData("st", "st", "brateBex.rdState", 1,null);
            addFieldData("dbug", "dbug", "brateBex.rdDebug", 1,null);
            addFieldData("http", "http", "System.Web.HttpContext",1 ,null);
        }
        
        protected String[] GetNonPrivateMethodsNames() {
            // The position of each name here matches the trailing index passed to CreateMethodData
            // below: 0, 1 and 2.
            String[] names = {"sBuildTemplateReport", "subGetPdfFormFields", "subGetWordFormFields"};
            return names;
        }
        
        /**
         * Matches only lower-case method names, so lookups must pass the name lower-cased, and
         * returns null for any other name. The first ParameterInfo entry is null for the void
         * method and XmlDocument for the two methods that return XmlDocument.
         */
        protected MethodData[] createMethodData(String name) {
            GenericParameterType[] types = null;
            
            if (name.equals("sbuildtemplatereport")) {
                
                MethodData[] methodData = new MethodData[1];
                methodData[0] = CreateMethodData("sBuildTemplateReport", "sBuildTemplateReport", 6, 0, null,null, "", new ParameterInfo[] {null, createParameterInfo("xmlSettings","System.Xml.XmlDocument", 0x01,0, types)}, types,0,0, 0);
                return methodData;
            }
            
            if (name.equals("subgetpdfformfields")) {
                
                MethodData[] methodData = new MethodData[1];
                methodData[0] = CreateMethodData("subGetPdfFormFields", "subGetPdfFormFields", 6, 0, null,null, "", new ParameterInfo[] { createParameterInfo(null,"System.Xml.XmlDocument", 0x00,0, types)}, types,0,0, 1);
                return methodData;
            }
            
            if (name.equals("subgetwordformfields")) {
                
                MethodData[] methodData = new MethodData[1];
                methodData[0] = CreateMethodData("subGetWordFormFields", "subGetWordFormFields", 6, 0, null,null, "", new ParameterInfo[] { createParameterInfo(null,"System.Xml.XmlDocument", 0x00,0, types)}, types,0,0, 2);
                return methodData;
            }
            return null;
        }
    }
}
