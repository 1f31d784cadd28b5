// Stand-in for the scheduler service (rdSchedulerApiServer.rdScheduler, a Remoting server this machine lacks): a task
// store kept in an XML file (<Tasks><Task TaskID=".." ApplicationID=".." .../></Tasks>) to query, save, run and remove,
// served by Serve over TCP at tcp://localhost:<port>/rdScheduler. By hand: java -cp target/classes rdSchedulerApiServer.rdScheduler <file> [port]
package rdSchedulerApiServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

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

    /**
     * Saves the task <Task TaskID=".." .../>: its attributes are set on the stored task of that
     * TaskID; without a TaskID it is a new task, numbered after the highest one.
     */
    public void SaveTask(String sTaskXml)
    {
        if (IsProxy())
        {
            InvokeRemote("SaveTask", sTaskXml);
            return;
        }
        XmlDocument xmlTask = new XmlDocument();
        xmlTask.LoadXml(sTaskXml);
        XmlElement eleNew = xmlTask.get_DocumentElement();
        XmlDocument xml = xmlTasks();
        XmlElement eleTask = eleFindTask(xml, eleNew.GetAttribute("TaskID"));
        if (eleTask == null)
        {
            eleTask = xml.CreateElement("Task");
            xml.get_DocumentElement().AppendChild(eleTask);
            if (eleNew.GetAttribute("TaskID").isEmpty())
            {
                int nLast = 0;
                XmlNodeList tasks = xml.get_DocumentElement().SelectNodes("Task[@TaskID]");
                for (int i = 0; i < tasks.get_Count(); i++)
                    nLast = Math.max(nLast, Integer.parseInt(((XmlElement) tasks.get_ItemOf(i)).GetAttribute("TaskID")));
                eleNew.SetAttribute("TaskID", String.valueOf(nLast + 1));
            }
        }
        for (int i = 0; i < eleNew.get_Attributes().get_Count(); i++)
        {
            XmlNode attr = eleNew.get_Attributes().get_ItemOf(i);
            eleTask.SetAttribute(attr.get_Name(), attr.get_Value());
        }
        xml.Save(sTaskFile);
    }

    /** Runs the stored task now: its TimeLastRun becomes the current time. */
    public void RunTask(String sTaskID)
    {
        if (IsProxy())
        {
            InvokeRemote("RunTask", sTaskID);
            return;
        }
        XmlDocument xml = xmlTasks();
        XmlElement eleTask = eleFindTask(xml, sTaskID);
        if (eleTask == null)
            throw new IllegalArgumentException("The task " + sTaskID + " was not found.");
        eleTask.SetAttribute("TimeLastRun", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        xml.Save(sTaskFile);
    }

    /** Removes the stored task. */
    public void RemoveTask(String sTaskID)
    {
        if (IsProxy())
        {
            InvokeRemote("RemoveTask", sTaskID);
            return;
        }
        XmlDocument xml = xmlTasks();
        XmlElement eleTask = eleFindTask(xml, sTaskID);
        if (eleTask != null)
            xml.get_DocumentElement().RemoveChild(eleTask);
        xml.Save(sTaskFile);
    }

    /** The stored task of the TaskID, or null. */
    private static XmlElement eleFindTask(XmlDocument xml, String sTaskID)
    {
        XmlNodeList tasks = xml.get_DocumentElement().SelectNodes("Task");
        for (int i = 0; i < tasks.get_Count(); i++)
            if (((XmlElement) tasks.get_ItemOf(i)).GetAttribute("TaskID").equals(sTaskID))
                return (XmlElement) tasks.get_ItemOf(i);
        return null;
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
