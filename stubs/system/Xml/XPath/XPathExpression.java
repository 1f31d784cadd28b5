// Converter runtime stand-in: System.Xml.XPath.XPathExpression, a compiled JDK XPath.
package system.Xml.XPath;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathExpression extends system.Object
{
    private final String sXPath;
    private final javax.xml.xpath.XPathExpression expr;

    private XPathExpression(String sXPath, javax.xml.xpath.XPathExpression expr)
    {
        this.sXPath = sXPath;
        this.expr = expr;
    }

    public static XPathExpression Compile(String sXPath)
    {
        try
        {
            return new XPathExpression(sXPath, XPathFactory.newInstance().newXPath().compile(sXPath));
        }
        catch (XPathExpressionException ex)
        {
            // A malformed expression throws IllegalArgumentException here, while .NET throws
            // XPathException.
            throw new IllegalArgumentException("'" + sXPath + "' has an invalid token.", ex);
        }
    }

    /** The nodes selected from the context node, in document order. */
    List<Node> select(Node context)
    {
        try
        {
            NodeList list = (NodeList) expr.evaluate(context, XPathConstants.NODESET);
            List<Node> nodes = new ArrayList<>();
            for (int i = 0; i < list.getLength(); i++)
                nodes.add(list.item(i));
            return nodes;
        }
        catch (XPathExpressionException ex)
        {
            throw new IllegalArgumentException("Expression '" + sXPath + "' must evaluate to a node-set.", ex);
        }
    }
}
