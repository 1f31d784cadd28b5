package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.StringStaticWrapper;

import java.math.BigDecimal;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/** The evaluator of the definitions' script: formulas and conditions, in JavaScript (on Nashorn). */
public class rdScriptEvaluator extends system.Object
{
    /**
     * One engine serves all requests: evaluation is serialized on it, and globals one script
     * defines stay for the next.
     */
    private static final ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();

    /** A formula "=<expression>" gives the expression's value; other text stays as it is. */
    public String sEvaluateFormula(String sFormula)
    {
        if (!StringStaticWrapper.StartsWith(sFormula, "="))
            return sFormula;
        return Eval(StringStaticWrapper.Substring(sFormula, 1), null, -1);
    }

    /** The expression's value as text: a boolean as "True"/"False", a whole number without decimals, null for none. */
    public String Eval(String sExpression, Object oContext, int nLine)
    {
        Object oResult;
        try
        {
            synchronized (engine)
            {
                oResult = engine.eval(sExpression);
            }
        }
        catch (ScriptException ex)
        {
            throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("The expression could not be evaluated: ", sExpression, ". ", ex.getMessage()), ex));
        }
        if (oResult == null)
            return null;
        if (oResult instanceof Boolean)
            return (Boolean) oResult ? "True" : "False";
        // NaN and Infinity would make BigDecimal throw, so they fall through to toString.
        if (oResult instanceof Number && Double.isFinite(((Number) oResult).doubleValue()))
            return new BigDecimal(oResult.toString()).stripTrailingZeros().toPlainString();
        return oResult.toString();
    }
}
