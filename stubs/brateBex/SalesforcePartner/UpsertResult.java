// Stand-in for the SOAP proxy's data class of the partner web service (no such service here): a plain type that the
// completed-event args of the asynchronous upsert call carry.
package brateBex.SalesforcePartner;

public class UpsertResult extends system.Object
{
}
