/*
 * Exercises the static checks of rdIPAddressValidator: the syntax of IPv4 and IPv6 text, the
 * two-address wildcard-mask form, and whether a client address falls within an allowed entry. An
 * entry is either one address, compared by value, or a start and an end address separated by a
 * space, compared octet by octet. An address of one family never matches an entry of the other.
 */
package brateBex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class rdIPAddressValidatorTest
{
    @Test
    public void addressTextFollowsDotNetRules()
    {
        // Accepted forms include a zone index after % and an IPv4-mapped IPv6 address.
        assertTrue(rdIPAddressValidator.IsValidIpAddress("10.0.0.1"));
        assertTrue(rdIPAddressValidator.IsValidIpAddress("::1"));
        assertTrue(rdIPAddressValidator.IsValidIpAddress("fe80::1:2%3"));
        assertTrue(rdIPAddressValidator.IsValidIpAddress("::ffff:192.168.1.1"));
        // Refused: an octet over 255, nine IPv6 groups, and a host name.
        assertFalse(rdIPAddressValidator.IsValidIpAddress("10.0.0.256"));
        assertFalse(rdIPAddressValidator.IsValidIpAddress("1:2:3:4:5:6:7:8:9"));
        assertFalse(rdIPAddressValidator.IsValidIpAddress("localhost"));
        // A wildcard mask needs two addresses separated by a space; one address alone is invalid.
        assertTrue(rdIPAddressValidator.IsValidWildcardMask("10.0.0.1 10.0.0.9"));
        assertFalse(rdIPAddressValidator.IsValidWildcardMask("10.0.0.1"));
    }

    @Test
    public void singleAddressMustMatchExactly()
    {
        assertTrue(rdIPAddressValidator.IsIpAddressAllowed("192.168.1.5", "192.168.1.5"));
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("192.168.1.6", "192.168.1.5"));
        // Addresses are compared by value, not by text, so the expanded and compressed forms of
        // the IPv6 loopback match.
        assertTrue(rdIPAddressValidator.IsIpAddressAllowed("0:0:0:0:0:0:0:1", "::1"));
        // An empty allowed entry matches nothing.
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("192.168.1.5", ""));
    }

    @Test
    public void rangeTakesStartOctetWhereEndIsZero()
    {
        // "10.1.0.0 10.1.0.50": the zero octets of the end take the start's octets, so the range is 10.1.0.0 to 10.1.0.50
        assertTrue(rdIPAddressValidator.IsIpAddressAllowed("10.1.0.50", "10.1.0.0 10.1.0.50"));
        // 51 is above 50, the top of the last octet's range 0 to 50.
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("10.1.0.51", "10.1.0.0 10.1.0.50"));
        // "10.1.2.3 0.0.0.9": per octet 10-10, 1-1, 2-2, 3-9
        assertTrue(rdIPAddressValidator.IsIpAddressAllowed("10.1.2.7", "10.1.2.3 0.0.0.9"));
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("10.1.3.7", "10.1.2.3 0.0.0.9"));
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("10.1.2.2", "10.1.2.3 0.0.0.9"));
    }

    @Test
    public void otherFamilyIsRefused()
    {
        // An IPv6 caller against an IPv4 entry fails, and an IPv4 caller against an IPv6 range
        // fails too.
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("::1", "127.0.0.1"));
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("127.0.0.1", "::1 ::5"));
        // Text that is not an address makes the check return false; no error is raised.
        assertFalse(rdIPAddressValidator.IsIpAddressAllowed("not-an-ip", "127.0.0.1"));
    }
}
