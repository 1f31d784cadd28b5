/*
 * Sorts a stream of XML data rows as a table-level filter, using keys taken from a filter element.
 * The constructor reads the comma-separated SortColumn, SortSequence and DataType attributes and
 * rejects an empty SortColumn. ProcessDataStream sizes sort segments from an application constant
 * given in megabytes and turns each non-blank column into an rdXmlSort key. It then sorts the
 * input stream, deletes the input file and records the row count before disposing the sorter. The
 * nested __Attrib class describes the type, its constructor, fields and methods as metadata.
 */
package brateBex;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper$__ArrayAccessor;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowConvert;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.ClrDouble;
import system.ClrInt64;
import system.GenericParameterType;
import system.IClrDouble;
import system.IClrLong;
import system.IDisposable;
import system.IO.Stream;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlElement;

public class rdSortFilter extends rdFilterBase implements ITypeableImplementable, Cloneable
{
	private static Class rdSortFilterClass;
	public Type _GetType() throws java.lang.ClassNotFoundException
	{
		// Caches the Class object; the shared metadata is returned only when the runtime class is
		// exactly rdSortFilter.
		return (rdSortFilterClass == null ? (rdSortFilterClass = java.lang.Class.forName("brateBex.rdSortFilter")) : rdSortFilterClass) == getClass() ? rdSortFilter.__Attrib._INSTANCE : null;
	}

	protected String _sSortCol;
	protected String _sSortOrder;
	protected String _sDataType;
	public rdSortFilter(ObjectRefWrapper eleFilter, ObjectRefWrapper dbug)
	{
            super(eleFilter, false, (rdDebug) dbug.getValue());
            try
            {
            	_sSortCol = null;
                _sSortOrder = null;
                _sDataType = null;
                // Marks the filter as working on the whole table.
                _bIsTableLevelFilter = true;
                _Debug.AddDebugMessage("", "Run SortFilter", StringStaticWrapper.Concat("ID = ", _sID), null, (XmlElement) eleFilter.getValue(), false);
                // Each missing attribute reads as an empty string, so only SortColumn must be
                // present; missing types and orders fall back to defaults per column.
                _sSortCol = _State.sGetAttribute((XmlElement) eleFilter.getValue(), "SortColumn", "");
                _sSortOrder = _State.sGetAttribute((XmlElement) eleFilter.getValue(), "SortSequence", "");
 
                _sDataType = _State.sGetAttribute((XmlElement) eleFilter.getValue(), "DataType", "");
                // Whatever this block throws, including this check, passes through the catch
                // unchanged, so callers see the original exception.
                if (StringStaticWrapper.IsNullOrEmpty(_sSortCol))
                    throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("SortFilter must have a SortColumn value."));
            }
            catch (Throwable t)
            {
                throw rethrowUnchecked(t);
            }
	}
        // Record DataRows in sorted order
	public Stream ProcessDataStream(ObjectRefWrapper streamXmlInput)
        {
            Stream streamReturn = null;
            ClrDouble dSortSegmentSize;
            ClrInt64 nArrayLimit = Boxer.Box(0L);
            String sSegmentSize;
            String sArrayLimit;
            long nSegmentSize;
            rdXmlSort objXmlSort;
            String[] sCol;
            String[] sDataType;
            String sType;
            String[] sOrder;
            String sSortOrder;
            String sColumn;
            int nIndex;

            _Debug.AddDebugMessage("", "", "Start sort", null, null, false);
            sSegmentSize = rdState.GetApplicationConstant("rdConstant-rdFlexSortSegmentSize");
            sArrayLimit = rdState.GetApplicationConstant("rdConstant-rdFlexSortArrayLimit");
            dSortSegmentSize = Boxer.Box(10d);
            // The stream memory limit is the default segment size; it is used when the constant is
            // missing or does not parse as a double.
            nSegmentSize = _nMemoryStreamLimitBytes;
            if (!StringStaticWrapper.IsNullOrEmpty(sSegmentSize) && ClrDouble.TryParse(sSegmentSize, dSortSegmentSize))
            {
                // Segment size is configured in megabytes
                if (((IClrDouble) dSortSegmentSize).getValue() > 2047.0)
                    ((IClrDouble) dSortSegmentSize).setValue(2047.0);
                // Megabytes become bytes: "10" gives 10485760 and "0.5" gives 524288; the 2047 cap
                // gives 2146435072, which stays below 2147483647.
                nSegmentSize = OverflowConvert.signed_to_i8(system.Math.Round(((IClrDouble) dSortSegmentSize).getValue() * 1048576.0));
            }
            if (!StringStaticWrapper.IsNullOrEmpty(sArrayLimit))
            {
                // The parsed number is used only for the debug message; rdXmlSort receives the raw
                // text of sArrayLimit.
                if (ClrInt64.TryParse(sArrayLimit, nArrayLimit))
                    _Debug.AddDebugMessage("", "", StringStaticWrapper.Format("Array limit set to {0:#,##0} items.", Boxer.Box(((IClrLong) nArrayLimit).getValue())), null, null, false);
            }

            // Column names keep inner spaces and are trimmed later, while types and orders have
            // every space removed and orders are lowercased. For example, "Name, Age" with "Text,
            // Number" and "Ascending,Descending" gives the keys (Name, Text, ASC) and (Age,
            // Number, DESC).
            sCol = StringStaticWrapper.Split(_sSortCol, new char[] {','});
            sDataType = StringStaticWrapper.Split(StringStaticWrapper.Replace(_sDataType, " ", ""), new char[] {','});
            sOrder = StringStaticWrapper.Split(StringStaticWrapper.Replace(StringStaticWrapper.ToLower(_sSortOrder), " ", ""), new char[] {','});

            objXmlSort = new rdXmlSort(_State.DataCacheLocation(null), sArrayLimit, _Debug);
            try
            {
                objXmlSort.set_SegmentSize(nSegmentSize);
                for (nIndex = 0; nIndex <= sCol.length - 1; nIndex++)
                {
                    // Blank entries are skipped but still use up an index, so with "Name,,Age" and
                    // "Text,,Number", Age still gets Number.
                    if (!StringStaticWrapper.IsNullOrEmpty(sCol[nIndex]) && StringStaticWrapper.Trim(sCol[nIndex]).length() > 0)
                    {
                        sCol[nIndex] = StringStaticWrapper.Trim(sCol[nIndex]);
                        sType = "Text";
                        sSortOrder = "ASC";
                        // 1 = case-insensitive comparison in the current culture
                        if (nIndex < sDataType.length && StringStaticWrapper.Equals(StringStaticWrapper.Trim(sDataType[nIndex]), "Number", 1))
                            sType = "Number";
                        // Any value other than "descending" in any case, and any missing position,
                        // sorts ascending.
                        if (nIndex < sOrder.length && StringStaticWrapper.Equals(StringStaticWrapper.Trim(sOrder[nIndex]), "Descending", 1))
                            sSortOrder = "DESC";
                        sColumn = rdUtility.EncodeDataColumnName(ObjectStaticWrapper$__ArrayAccessor.Box(sCol, nIndex));
                        objXmlSort.AddKey(sColumn, sType, sSortOrder);
                    }
                }

                // The input file is deleted only after the sort returns; if sorting throws, the
                // input stays and the finally block still disposes the sorter.
                streamReturn = objXmlSort.Sort$LSystem_IO_Stream$$$rdXmlSort$LSystem_IO_Stream$$$(streamXmlInput);
                DeleteInputFile(streamXmlInput);
                // The row count is read before the sorter is disposed.
                _nRowCount = objXmlSort.get_RowCount();
            }
            finally
            {
                if (objXmlSort != null) ((IDisposable) objXmlSort).Dispose();
            }
            _Debug.AddDebugMessage("", "", "Sort completed", null, null, false);
            _Debug.AddDebugMessage("", "Processed Row Count", StringStaticWrapper.Format("{0:#,##0}", Boxer.Box(_nRowCount)), null, null, false);

            return streamReturn;
	}
        public void UpdateSchema(String sListName, ObjectRefWrapper tSchema)
        {
        }

	/**
	 * Type metadata for rdSortFilter: base rdFilterBase, the two-argument constructor, the three
	 * sort fields and the two overridden methods.
	 */
	public static class __Attrib extends TypeInfo implements java.lang.Cloneable
	{
		public static final __Attrib _INSTANCE = new __Attrib();

		public static final long versionSignature=1355918497;

		public void createTypeData()
		{
		    addTypeData("brateBex.rdSortFilter","brateBex",0,null,null,null);
		    addBaseType("brateBex.rdFilterBase");
		}
		
		public void createConstructorData()
		{
		 addConstructorData(".ctor",6150,0,null,null,new ParameterInfo []{null,createParameterInfo("eleFilter","System.Xml.XmlElement",1,32768,(GenericParameterType[])null),createParameterInfo("dbug","brateBex.rdDebug",2,32768,(GenericParameterType[])null)},null);
		}
		
		public void createFieldData()
		{
		 addFieldData("_sSortCol","_sSortCol","System.String",4,null);
		 addFieldData("_sSortOrder","_sSortOrder","System.String",4,null);
		 addFieldData("_sDataType","_sDataType","System.String",4,null);
		}
		
		
		protected java.lang.String [] GetNonPrivateMethodsNames() {
		       return new String[]{"ProcessDataStream","UpdateSchema"};
		}
	
		/**
		 * Names are matched only in lowercase; any other name gets null.
		 */
		protected MethodData [] createMethodData(String methodName) {
			if (methodName.equals("processdatastream")) {
				return new MethodData []{
				 TypeInfo.CreateMethodData("ProcessDataStream","ProcessDataStream",582,0,null,null,"",new ParameterInfo []{createParameterInfo(null,"System.IO.Stream",0,0,(GenericParameterType[])null),createParameterInfo("streamXmlInput","System.IO.Stream",1,32768,(GenericParameterType[])null)},(GenericParameterType[]) null,0,0,0)
				};
			}
			else
			if (methodName.equals("updateschema")) {
				return new MethodData []{
				 TypeInfo.CreateMethodData("UpdateSchema","UpdateSchema",582,0,null,null,"",new ParameterInfo []{null,createParameterInfo("sElementName","System.String",1,0,(GenericParameterType[])null),createParameterInfo("oSchema","brateBex.rdSchema",2,32768,(GenericParameterType[])null)},(GenericParameterType[]) null,0,0,1)
				};
			}
			else
				return null;
		}
	}
    public static final long serialVersionUID = 13303790L;
    public static final long versionSignature = 1355918497L;
    /**
     * Writes the default fields, then signals the end of serialization for this class; failures
     * are rethrown unchecked.
     */
    private void writeObject(ObjectOutputStream stream) {
        try {
            stream.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, stream, rdSortFilterClass == null ? rdSortFilterClass = java.lang.Class.forName("brateBex.rdSortFilter") : rdSortFilterClass);
        } catch(Throwable t) { throw rethrowUnchecked(t); }
    }

    public rdSortFilter(ITypeable __type) {
        super(__type);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast lets a checked exception escape undeclared; the return type lets callers
        // write "throw rethrowUnchecked(t)".
        throw (T) thrown;
    }
}
