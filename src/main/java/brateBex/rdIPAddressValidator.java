/*
 * Provides static checks on IP address text and decides whether a client address is covered by an
 * allowed address or address range. IsValidIpAddress only reports whether IPAddress.TryParse
 * accepts the text, and IsValidWildcardMask requires exactly two space-separated tokens that each
 * pass that check. IsIpAddressAllowed parses the client address, treats the allowed text as either
 * one address or a "start end" pair, and compares the two addresses byte by byte. The only shared
 * state is the cached Class used by writeObject and _GetType; the nested __Attrib class describes
 * the three public methods for name-based lookup.
 */
package brateBex;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.Information;
import Microsoft.VisualBasic.Interaction;

import clr.System.StringStaticWrapper;
import clr.compiler.ArraysOps;
import clr.compiler.Boxer;
import clr.compiler.Compare;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.OverflowArithmetics;
import clr.compiler.TypeInfo;
import clr.compiler.UnsignedCompare;

import java.io.ObjectOutputStream;

import system.ClrUInt8Array;
import system.Net.IPAddress;
import system.ObjectRefWrapper;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;

/**
 * Holds no instance state, so the static checks give the same answer for the same input every
 * time.
 */
public class rdIPAddressValidator extends system.Object implements ITypeableImplementable, java.lang.Cloneable
{
    public static boolean IsValidIpAddress(java.lang.String sIpAddress)
    {
        // A boxed null is passed as the output wrapper because only the success flag is needed,
        // not the parsed address.
        if (!IPAddress.TryParse(sIpAddress, Boxer.Box(null)))
        {
            return false;
        }

        return true;
    }

    public static boolean IsValidWildcardMask(java.lang.String sWidlcardMask)
    {
        java.lang.String[] sIpAddresses = null;

        sIpAddresses = StringStaticWrapper.Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(sWidlcardMask, new char[] { ' ' }, 1);

        if (sIpAddresses.length != 2)
        {
            return false;
        }

        // Each token must parse on its own, and the first one that fails ends the check with
        // false.
        for (int iAddress = 0; iAddress < sIpAddresses.length; iAddress = OverflowArithmetics.add(iAddress, 1))
        {
            {
                java.lang.String sValue = sIpAddresses[iAddress];

                if (!IsValidIpAddress(sValue))
                {
                    return false;
                }

            }

        }
        return true;
    }

    /**
     * Returns false when the client text does not parse, when the allowed text is null or empty or
     * its first token does not parse, or when the client and start addresses differ in byte
     * length. Otherwise the client must match the start address exactly, or lie within the
     * per-byte range when a usable end address is given.
     */
    public static boolean IsIpAddressAllowed(java.lang.String sClientIpAddress, java.lang.String sAllowedIpAddress)
    {
        system.Net.IPAddress ipClient = null;
        system.Net.IPAddress ipAddrRangeStart = null;
        system.Net.IPAddress ipAddrRangeEnd = null;
        system.Net.IPAddress ipAddrRangeMask = null;
        java.lang.String[] sIpAddresses = null;
        ClrUInt8Array abClientIp = null;
        ClrUInt8Array abRangeStart = null;
        ClrUInt8Array abRangeMask = null;

        // TryParse hands the parsed address back through these wrappers
        ObjectRefWrapper ipClientRef = Boxer.Box(ipClient);
        ObjectRefWrapper ipAddrRangeStartRef = Boxer.Box(ipAddrRangeStart);
        ObjectRefWrapper ipAddrRangeEndRef = Boxer.Box(ipAddrRangeEnd);

        // The client is checked first, so an unparsable client is rejected before the allowed text
        // is looked at.
        if (!IPAddress.TryParse(sClientIpAddress, ipClientRef))
        {
            return false;
        }
        ipClient = (IPAddress) ipClientRef.getValue();

        // An empty allowed value rejects every client; it never allows all of them.
        if (StringStaticWrapper.IsNullOrEmpty(sAllowedIpAddress))
        {
            return false;
        }

        sIpAddresses = StringStaticWrapper.Split$ALSystem_String$$$String$ACLSystem_StringSplitOptions$$$(sAllowedIpAddress, new char[] { ' ' }, 1);

        // Only the first token is required, and it is trimmed before parsing.
        if (!IPAddress.TryParse(StringStaticWrapper.Trim(sIpAddresses[0]), ipAddrRangeStartRef))
        {
            return false;
        }
        ipAddrRangeStart = (IPAddress) ipAddrRangeStartRef.getValue();

        // When the second token is missing or fails to parse, or there are more than two tokens,
        // no range is built and only an exact match with the start address can pass.
        if (sIpAddresses.length == 2 && (IPAddress.TryParse(StringStaticWrapper.Trim(sIpAddresses[1]), ipAddrRangeEndRef)))
        {
            ipAddrRangeEnd = (IPAddress) ipAddrRangeEndRef.getValue();

            // A start and end of different byte lengths, such as 4 for IPv4 and 16 for IPv6, also
            // leave the range unset.
            if (ipAddrRangeEnd.GetAddressBytes().getLength() == ipAddrRangeStart.GetAddressBytes().getLength())
            {
                abRangeMask = ArraysOps.CreateByteArray(ipAddrRangeStart.GetAddressBytes().getLength());

                {
                    int From = 0;

                    int iLastMask = OverflowArithmetics.sub(abRangeMask.getLength(), 1);

                    for (From = 0; From <= iLastMask; From = OverflowArithmetics.add(From, 1))
                    {
                        {
                            int i0 = From;

                            // a zero octet in the range end takes the start octet
                            abRangeMask.setValue(i0, (byte) (Conversions.ToByte(Interaction.IIf(Compare.cmp(ipAddrRangeEnd.GetAddressBytes().getValue(i0) & 255, 0), Boxer.BoxU((byte) (ipAddrRangeStart.GetAddressBytes().getValue(i0) & 255)), Boxer.BoxU((byte) (ipAddrRangeEnd.GetAddressBytes().getValue(i0) & 255)))) & 255));

                        }
                    }
                }

                // The upper bound is kept as an address and turned back into bytes in the
                // comparison loop.
                ipAddrRangeMask = (new IPAddress(abRangeMask));
            }

        }

        abClientIp = ipClient.GetAddressBytes();
        abRangeStart = ipAddrRangeStart.GetAddressBytes();

        // The lengths must match, since the loop below indexes both arrays by the client's length.
        if (abClientIp.getLength() == abRangeStart.getLength())
        {
            {
                int To = 0;

                int iLastClient = OverflowArithmetics.sub(abClientIp.getLength(), 1);

                for (To = 0; To <= iLastClient; To = OverflowArithmetics.add(To, 1))
                {
                    {
                        int i0 = To;

                        if (!Information.IsNothing(ipAddrRangeMask))
                        {
                            abRangeMask = ipAddrRangeMask.GetAddressBytes();

                            if (UnsignedCompare.cmp(abClientIp.getValue(i0) & 255, abRangeStart.getValue(i0) & 255) < 0 || UnsignedCompare.cmp(abClientIp.getValue(i0) & 255, abRangeMask.getValue(i0) & 255) > 0)
                            {
                                return false;
                            }

                        }
                        else if ((abClientIp.getValue(i0) & 255) != (abRangeStart.getValue(i0) & 255))
                        {
                            // With no range, any differing byte rejects the client, so only the
                            // exact start address passes.
                            return false;
                        }

                    }
                }
            }

            // Reached only when every byte has passed its check.
            return true;
        }
        else
        {
            // A client and a start address from different families, such as an IPv4 client against
            // an IPv6 start, are always rejected.
            return false;
        }

    }

    /**
     * The erased cast to T lets a checked exception leave writeObject unwrapped, even though
     * writeObject declares no exceptions.
     */
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    /**
     * Default field serialization runs first, then the end-of-serialization event for this class;
     * any failure in either step is rethrown as it was thrown.
     */
    private void writeObject(ObjectOutputStream stream)
    {
        try
        {
            stream.defaultWriteObject();

            FormatterServices.EndSerializationEvent(this, stream, ((cachedClass == null ? (cachedClass = java.lang.Class.forName("brateBex.rdIPAddressValidator")) : cachedClass)));
            return;
        }
        catch (Exception x)
        {
            rethrow(x);
        }
    }

    /**
     * Passes the typeable argument unchanged to the base class and does nothing else.
     */
    public rdIPAddressValidator(ITypeable typeable)
    {
        super(typeable);
        return;
    }

    public static final long serialVersionUID = 13303790L;

    public static final long versionSignature = 1355918497L;

    /**
     * Filled on first use by writeObject or _GetType and shared by both.
     */
    private static java.lang.Class cachedClass;

    /**
     * Returns the shared description only for an instance of exactly this class; a subclass
     * instance gets null.
     */
    public Type _GetType() throws ClassNotFoundException
    {
        return (((cachedClass == null ? (cachedClass = java.lang.Class.forName("brateBex.rdIPAddressValidator")) : cachedClass)) != this.getClass()) ? null : __Attrib._INSTANCE;

    }

    public rdIPAddressValidator()
    {
        super();
    }

    /**
     * Describes the class under its dotted name with System.Object as its base, one constructor
     * and three static methods; _INSTANCE is the single shared copy.
     */
    public static class __Attrib extends TypeInfo implements java.lang.Cloneable
    {

        public void createTypeData()
        {
            addTypeData("brateBex.rdIPAddressValidator", "brateBex", 1, null, null, null);

            addBaseType("System.Object");
        }

        public void createConstructorData()
        {
            addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]
            {
                (ParameterInfo) null, }, null);

        }

        protected java.lang.String[] GetNonPrivateMethodsNames()
        {
            // createMethodData compares only against the all-lowercase forms of these names, such
            // as "isipaddressallowed".
            return new java.lang.String[]
            {
                "IsValidIpAddress",
                "IsValidWildcardMask",
                "IsIpAddressAllowed", };

        }

        protected MethodData[] createMethodData(java.lang.String sName)
        {
            // In each method description, slot 0 holds the Boolean return value and the string
            // arguments follow in their declared order.
            if (sName.equals("isipaddressallowed"))
            {
                return new MethodData[]
                {
                    CreateMethodData("IsIpAddressAllowed", "IsIpAddressAllowed", 22, 0, null, null, "", new ParameterInfo[]
                {
                    createParameterInfo(null, "System.Boolean", 0, 0, null),
                    createParameterInfo("sClientIpAddress", "System.String", 1, 0, null),
                    createParameterInfo("sAllowedIpAddress", "System.String", 2, 0, null), }, null, 0, 0, 2), };

            }

            if (sName.equals("isvalidipaddress"))
            {
                return new MethodData[]
                {
                    CreateMethodData("IsValidIpAddress", "IsValidIpAddress", 22, 0, null, null, "", new ParameterInfo[]
                {
                    createParameterInfo(null, "System.Boolean", 0, 0, null),
                    createParameterInfo("sIpAddress", "System.String", 1, 0, null), }, null, 0, 0, 0), };

            }

            if (sName.equals("isvalidwildcardmask"))
            {
                return new MethodData[]
                {
                    CreateMethodData("IsValidWildcardMask", "IsValidWildcardMask", 22, 0, null, null, "", new ParameterInfo[]
                {
                    createParameterInfo(null, "System.Boolean", 0, 0, null),
                    createParameterInfo("sWidlcardMask", "System.String", 1, 0, null), }, null, 0, 0, 1), };

            }

            // Any name not matched above, including the mixed-case spellings, returns null.
            return null;
        }

        /**
         * The single description that _GetType returns, created when the class loads.
         */
        public static final __Attrib _INSTANCE = new __Attrib();

        public static final long versionSignature = 1355918497L;
    }
}
