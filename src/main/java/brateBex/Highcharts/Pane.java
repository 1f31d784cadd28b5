/*
 * Holds the options of a chart pane: a background array, a center and a size of any type, and
 * nullable start and end angles, each read and written through a get_/set_ pair. The two angles
 * are kept as mutable value wrappers. Their getters hand out clones, and their setters copy into
 * the wrapper already held. InitStructFields and CloneStructFields make sure each Pane owns its
 * own pair of wrappers. The nested __Attrib singleton describes the type, its constructor,
 * properties, fields and methods by name, and _GetType returns it as the system.Type. Java
 * serialization writes the default fields and then raises an end-of-serialization event through
 * FormatterServices.
 */
package brateBex.Highcharts;

import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;

import java.io.ObjectOutputStream;

import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.ValueType;

public class Pane extends system.Object implements ITypeableImplementable, Cloneable{
	/**
	 * Lazily cached Class object for Pane, shared by _GetType and writeObject and filled by
	 * Class.forName on first use.
	 */
	private static java.lang.Class selfClass;
	public Type _GetType() throws ClassNotFoundException {
		
			// Returns the __Attrib description only when the runtime class is exactly Pane, so a
			// subclass instance that does not override this method gets null.
			return ((selfClass == null?(selfClass = java.lang.Class.forName("brateBex.Highcharts.Pane")):selfClass) != this.getClass()?false:true )
			? __Attrib._INSTANCE
						: null;
	}
    
    /**
     * Stored by reference with no copy, and null until set_background is called.
     */
    private PaneBackground[] _background;
    
    private java.lang.Object _center;
    
    private java.lang.Object _size;
    
    /**
     * Mutated in place by set_endAngle, so this wrapper must belong to one Pane only; see
     * CloneStructFields.
     */
    private system.Nullable_1 _endAngle;
    
    private system.Nullable_1 _startAngle;
    public static final long serialVersionUID = 13303790L; 
    public static final long versionSignature = 1355918497L ;
    
    public Pane()
    {
        super();
        this._background = null;
        this._center = null;
        this._size = null;
        // Each Pane gets its own wrapper of the resolved Nullable<Int32> type. The angle getters
        // and setters dereference these objects, so they must exist before any such call.
        this._endAngle =  new system.Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 0));
        this._startAngle =  new system.Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 0));
    }
    
    public final PaneBackground[] get_background() {
        return this._background;
    }    
    
    public final void set_background(final PaneBackground[] value) {
	    this._background = value;
    }    
    
    public final java.lang.Object get_center() {
        return this._center;
    }    
    
    public final void set_center(final java.lang.Object value) {
	    this._center = RuntimeHelpers.GetObjectValue(value);
    }    
    
    public final java.lang.Object get_size() {
        return this._size;
    }    
    
    public final void set_size(final java.lang.Object value) {
	    this._size = RuntimeHelpers.GetObjectValue(value);
    }    
    
    // Value-type properties are handed out and taken in as copies
    public final system.Nullable_1 get_endAngle() {
        // Cloning keeps changes a caller makes to the returned wrapper from reaching this Pane.
        return (system.Nullable_1) ((ValueType) this._endAngle).__Clone__();
    }    
    
    public final void set_endAngle(final system.Nullable_1 value) {
    	// A null value throws NullPointerException at __Clone__. The incoming value is cloned and
    	// then copied into the existing field wrapper, so the field keeps its identity and later
    	// changes to the caller's object do not leak in. For example, after set_endAngle(x),
    	// changing x leaves the stored angle as it was.
    	final system.Nullable_1 copy = (system.Nullable_1) ((ValueType) value).__Clone__();
    	((ValueType) this._endAngle).__Copy__(copy);
    }    
    
    public final system.Nullable_1 get_startAngle() {
        return (system.Nullable_1) ((ValueType) this._startAngle).__Clone__();
    }    
    
    public final void set_startAngle(final system.Nullable_1 value) {
    	// Follows the same clone-then-copy-in-place rule as set_endAngle.
    	final system.Nullable_1 copy = (system.Nullable_1) ((ValueType) value).__Clone__();
    	((ValueType) this._startAngle).__Copy__(copy);
    }
    
    private void writeObject(ObjectOutputStream out)
    {
        try {
            // Fields are written by default serialization first, and the end event follows. A
            // ClassNotFoundException from forName, or an IOException from the stream, is rethrown
            // unchecked because writeObject declares no exceptions.
            out.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this,out,selfClass == null?(selfClass = java.lang.Class.forName("brateBex.Highcharts.Pane")):selfClass);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

        /**
         * Assigns no fields itself, so _endAngle and _startAngle hold no wrapper until
         * InitStructFields runs. Before that, the angle getters and setters throw
         * NullPointerException.
         */
        public Pane(ITypeable bogusParam)
        {
            super(bogusParam);
        }
        
        /**
         * Runs after the superclass's own struct setup and creates the same two fresh angle
         * wrappers that the no-argument constructor makes.
         */
        protected void InitStructFields () {
        	super.InitStructFields();
        	this._endAngle =  new system.Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 0));
        	this._startAngle =  new system.Nullable_1(GenericHelper.GetResolvableType("System.Nullable`1[System.Int32]", __Attrib._INSTANCE, 0));
        }
    /**
     * A shallow clone shares the angle wrappers with the original. Because the setters write into
     * those wrappers in place, swapping in clones keeps a set on one Pane from changing the other.
     */
    protected void CloneStructFields () {
    	super.CloneStructFields();
    	this._endAngle =  (system.Nullable_1) ((ValueType) this._endAngle).__Clone__();
    	this._startAngle =  (system.Nullable_1) ((ValueType) this._startAngle).__Clone__();
    	
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw rethrow(e) so that the
        // path ends there.
        throw (T) thrown;
    }

    /**
     * Singleton metadata for Pane. Each create method registers one kind of member with the
     * TypeInfo base, using a name and a type string.
     */
    public static class __Attrib extends clr.compiler.TypeInfo implements java.lang.Cloneable{
    		public static final __Attrib _INSTANCE = new __Attrib();

    		public static final long versionSignature = 1355918497L ;
        	public void createTypeData() {             
        		super.addTypeData("brateBex.Highcharts.Pane", "brateBex", 1, null, null, null);
     
        		super.addBaseType("System.Object");
        	}  
        	
        	public void createConstructorData() {
        		// Registers a single constructor. Its ParameterInfo array holds only the null
        		// return slot, so no parameters are declared.
        		super.addConstructorData(".ctor", 6150, 0, null, null, 
						 new ParameterInfo[] {
						null
}, null);
        	} 
        	
        	public void createPropertyData() {
        		// Property names drop the leading underscore and point to accessor methods by
        		// name. Types use .NET spellings such as System.Nullable`1[System.Int32].
        		super.addPropertyData("background", "brateBex.Highcharts.PaneBackground[]", 
							  0, 
							  "get_background", 
              		  "set_background", 
              		  null, 
              		  null);
              	
        		super.addPropertyData("center", "System.Object", 
							  0, 
							  "get_center", 
              		  "set_center", 
              		  null, 
              		  null);
              	
        		super.addPropertyData("size", "System.Object", 
							  0, 
							  "get_size", 
              		  "set_size", 
              		  null, 
              		  null);
              	
        		super.addPropertyData("endAngle", "System.Nullable`1[System.Int32]", 
							  0, 
							  "get_endAngle", 
              		  "set_endAngle", 
              		  null, 
              		  null);
              	
        		super.addPropertyData("startAngle", "System.Nullable`1[System.Int32]", 
							  0, 
							  "get_startAngle", 
              		  "set_startAngle", 
              		  null, 
              		  null);
           }
        	   public void createFieldData() {
        		   // Registers the five backing fields under their own names with their .NET type
        		   // strings.
        		   super.addFieldData("_background", "_background", 
			  "brateBex.Highcharts.PaneBackground[]", 
			  1,
			  null);

        		   super.addFieldData("_center", "_center", 
			  "System.Object", 
			  1,
			  null);

        		   super.addFieldData("_size", "_size", 
			  "System.Object", 
			  1,
			  null);

        		   super.addFieldData("_endAngle", "_endAngle", 
			  "System.Nullable`1[System.Int32]", 
			  1,
			  null);

        		   super.addFieldData("_startAngle", "_startAngle", 
			  "System.Nullable`1[System.Int32]", 
			  1,
			  null);
			  }
        	   public void createReflectionCache() {
        		  super.InitReflectionCache(1, 0);
        	   }
        	   protected String[] GetNonPrivateMethodsNames() {
    // Lists the ten accessor names. Each has a branch in createMethodData, where the angle
    // accessors are matched in lowercase.
    return new String[] { 
			  "get_background", 	"set_background", 
			  "get_center", 	"set_center", 
			  "get_size", 	"set_size", 
			  "get_endAngle", 	"set_endAngle", 
			  "get_startAngle", 	"set_startAngle"};
        			  }
        			  /**
        			   * Builds a one-element MethodData array for the named accessor and returns
        			   * null for any other name. Branches compare against spellings such as
        			   * "get_endangle", while the MethodData keeps the mixed-case name. Slot 0 of
        			   * each ParameterInfo array describes the return value: getters fill it, and
        			   * setters leave it null and list "value" at position 1.
        			   */
        			  protected clr.compiler.MethodData[] createMethodData(String memberName) {
    if(memberName.equals("get_background")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "get_background",
				 "get_background",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				super.createParameterInfo(null, "brateBex.Highcharts.PaneBackground[]", 0, 0, null)
}, null, 0, 0, 0);
      return ret;
    }if(memberName.equals("get_center")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "get_center",
				 "get_center",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				super.createParameterInfo(null, "System.Object", 0, 0, null)
}, null, 0, 0, 2);
      return ret;
    }if(memberName.equals("get_endangle")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "get_endAngle",
				 "get_endAngle",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				super.createParameterInfo(null, "System.Nullable`1[System.Int32]", 0, 0, null)
}, null, 0, 0, 6);
      return ret;
    }if(memberName.equals("get_size")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "get_size",
				 "get_size",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				super.createParameterInfo(null, "System.Object", 0, 0, null)
}, null, 0, 0, 4);
      return ret;
    }if(memberName.equals("get_startangle")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "get_startAngle",
				 "get_startAngle",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				super.createParameterInfo(null, "System.Nullable`1[System.Int32]", 0, 0, null)
}, null, 0, 0, 8);
      return ret;
    }if(memberName.equals("set_background")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "set_background",
				 "set_background",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				null,
				super.createParameterInfo("value", "brateBex.Highcharts.PaneBackground[]", 1, 0, null)
}, null, 0, 0, 1);
      return ret;
    }if(memberName.equals("set_center")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "set_center",
				 "set_center",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				null,
				super.createParameterInfo("value", "System.Object", 1, 0, null)
}, null, 0, 0, 3);
      return ret;
    }if(memberName.equals("set_endangle")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "set_endAngle",
				 "set_endAngle",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				null,
				super.createParameterInfo("value", "System.Nullable`1[System.Int32]", 1, 0, null)
}, null, 0, 0, 7);
      return ret;
    }if(memberName.equals("set_size")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "set_size",
				 "set_size",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				null,
				super.createParameterInfo("value", "System.Object", 1, 0, null)
}, null, 0, 0, 5);
      return ret;
    }if(memberName.equals("set_startangle")) {
      final clr.compiler.MethodData[] ret = new clr.compiler.MethodData[1];
      ret[0] = clr.compiler.TypeInfo.CreateMethodData(
				 "set_startAngle",
				 "set_startAngle",
				 2054,
				 0,
				 null,
              		    null,
				 "",
				 new ParameterInfo[] {
				null,
				super.createParameterInfo("value", "System.Nullable`1[System.Int32]", 1, 0, null)
}, null, 0, 0, 9);
      return ret;
    }return null;
  			     }
        	   
    }
}
