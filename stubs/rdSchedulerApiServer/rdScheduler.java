// Stand-in for the scheduler service (rdSchedulerApiServer.rdScheduler, a Remoting server this machine lacks): a task
// store kept in an XML file (<Tasks><Task TaskID=".." ApplicationID=".." .../></Tasks>), served by Serve over TCP at
// tcp://localhost:<port>/rdScheduler. Start it by hand: java -cp target/classes rdSchedulerApiServer.rdScheduler <file> [port]
package rdSchedulerApiServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import system.MarshalByRefObject;
import system.Runtime.Remoting.Channels.Tcp.TcpChannel;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNode;
import system.Xml.XmlNodeList;

public class rdScheduler extends MarshalByRefObject
{
    private String sTaskFile;
    private String sPassKey;

    /** A proxy, as Activator.GetObject makes it. */
    public rdScheduler()
    {
    }

    /** The service over the task store in the file (an absent file is an empty store). */
    public rdScheduler(String sTaskFile)
    {
        this.sTaskFile = sTaskFile;
    }

    /** Serves the store of the file on the localhost port (0: a free one, see get_Port). */
    public static TcpChannel Serve(String sTaskFile, int nPort)
    {
        TcpChannel channel = new TcpChannel(nPort);
        channel.Marshal(new rdScheduler(sTaskFile), "rdScheduler");
        return channel;
    }

    public static void main(String[] args) throws InterruptedException
    {
        TcpChannel channel = Serve(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 56982);
        System.out.println("rdScheduler stand-in at tcp://localhost:" + channel.get_Port() + "/rdScheduler");
        java.lang.Thread.currentThread().join();
    }

    /** The caller's pass key, kept for its later calls. */
    public void set_PassKey(String sPassKey)
    {
        if (IsProxy())
        {
            InvokeRemote("set_PassKey", sPassKey);
            return;
        }
        this.sPassKey = sPassKey;
    }

    /**
     * The stored tasks that match the query <Query TaskID=".." ApplicationID=".." .../>: each of
     * its attributes but the IncludeTaskResultErrorMessage option must equal the task's. Answers
     * <Tasks><Task .../>...</Tasks>.
     */
    public String QueryTasks(String sQueryXml)
    {
        if (IsProxy())
            return (String) InvokeRemote("QueryTasks", sQueryXml);
        XmlDocument xmlQuery = new XmlDocument();
        xmlQuery.LoadXml(sQueryXml);
        XmlElement eleQuery = xmlQuery.get_DocumentElement();
        StringBuilder sb = new StringBuilder("<Tasks>");
        XmlNodeList tasks = xmlTasks().get_DocumentElement().SelectNodes("Task");
        for (int i = 0; i < tasks.get_Count(); i++)
        {
            XmlElement eleTask = (XmlElement) tasks.get_ItemOf(i);
            boolean bMatch = true;
            for (int j = 0; j < eleQuery.get_Attributes().get_Count() && bMatch; j++)
            {
                XmlNode attr = eleQuery.get_Attributes().get_ItemOf(j);
                bMatch = attr.get_Name().equals("IncludeTaskResultErrorMessage") || eleTask.GetAttribute(attr.get_Name()).equals(attr.get_Value());
            }
            if (bMatch)
                sb.append(eleTask.get_OuterXml());
        }
        return sb.append("</Tasks>").toString();
    }

    private XmlDocument xmlTasks()
    {
        XmlDocument xml = new XmlDocument();
        try
        {
            xml.LoadXml(Files.exists(Paths.get(sTaskFile)) ? Files.readString(Paths.get(sTaskFile)) : "<Tasks/>");
        }
        catch (java.io.IOException ex)
        {
            throw new java.io.UncheckedIOException(ex);
        }
        return xml;
    }
}
