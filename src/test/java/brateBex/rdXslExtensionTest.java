/*
 * Runs an XSLT stylesheet whose functions call brateBex.rdXslExtension through the Xalan java
 * namespace, inside a page handler, and checks the page's text output. start registers the handler
 * on one test web app shared by every test, and stop closes it. The request's color=Red query
 * value is what the stylesheet reads as the @Request.color~ token.
 */
package brateBex;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import system.Web.HttpContext;
import system.Web.IHttpHandler;
import system.Web.SessionState.IRequiresSessionState;

public class rdXslExtensionTest
{
    private static TestWebApp app;

    /** A page that applies a stylesheet calling the extension object, as a report's stylesheet would. */
    public static class StylesheetPage implements IHttpHandler, IRequiresSessionState
    {
        /**
         * rd:new() builds one extension object held in $x, and every later call passes $x, so
         * SetSessionVar and the GetSessionVar after it work on the same object; SetSessionVar's
         * value-of sits right before a bar, so any text it returned would show in the output.
         */
        private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
                + " xmlns:rd='http://xml.apache.org/xalan/java/brateBex.rdXslExtension'><xsl:output method='text'/>"
                + "<xsl:template match='/'><xsl:variable name='x' select='rd:new()'/>"
                + "<xsl:value-of select=\"rd:JScriptEncode($x, string(/r/@s))\"/>|<xsl:value-of select=\"rd:GetTokenValue($x, '@Request.color~')\"/>"
                + "|<xsl:value-of select=\"rd:GetChecked($x, '@Request.color~', 'Red')\"/>|<xsl:value-of select=\"rd:GetChecked($x, '@Request.color~', 'Blue')\"/>"
                + "<xsl:value-of select=\"rd:SetSessionVar($x, 'nGroupRowNr-Region', '3')\"/>|<xsl:value-of select=\"rd:GetSessionVar($x, 'nGroupRowNr-Region')\"/>"
                + "|<xsl:value-of select=\"rd:GetGroupHeaderAttribute($x, 'hdr', 'Region')\"/>|<xsl:value-of select=\"rd:GetGroupHeaderAttribute($x, 'hdr', 'Year')\"/>"
                + "</xsl:template></xsl:stylesheet>";

        public void ProcessRequest(HttpContext context)
        {
            try
            {
                StringWriter sw = new StringWriter();
                // The attribute s holds a backslash, an apostrophe and a CR LF kept as character
                // references; the test expects JScriptEncode to turn it into C:\\it\'s\nok.
                TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(XSL)))
                        .transform(new StreamSource(new StringReader("<r s=\"C:\\it's&#13;&#10;ok\"/>")), new StreamResult(sw));
                context.get_Response().Write(sw.toString());
            }
            catch (javax.xml.transform.TransformerException ex)
            {
                // TransformerException is checked and ProcessRequest declares none, so it is
                // rethrown unchecked.
                throw new IllegalStateException(ex);
            }
        }

        public boolean get_IsReusable()
        {
            return false;
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        app = new TestWebApp("/app");
        app.addHandler(StylesheetPage.class, "/test/stylesheet");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.close();
    }

    @Test
    public void stylesheetCallsEncodingTokensAndSessionValues() throws Exception
    {
        // Expected pieces in order: the encoded text, token Red, Red CHECKED, Blue UNCHECKED,
        // session value 3, Region header hdr_Row3 with a trailing space, and an empty Year header.
        assertEquals("C:\\\\it\\'s\\nok|Red|CHECKED|UNCHECKED|3|hdr_Row3 |", app.get(app.licensedBrowser(), "/test/stylesheet?color=Red").body());
    }
}
