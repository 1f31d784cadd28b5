// Stand-in for the SOAP proxy's data class of the partner web service (no such service here): a plain type that the
// completed-event args of the asynchronous undelete call carry.
package brateBex.SalesforcePartner;

public class UndeleteResult extends system.Object
{
}
