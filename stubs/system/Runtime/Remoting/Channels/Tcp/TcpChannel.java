// Converter runtime stand-in: System.Runtime.Remoting.Channels.Tcp.TcpChannel, a small Remoting over TCP: a channel
// listens on a localhost port and serves objects by name; a call carries the member's name and text arguments, and
// answers a text result or the error's message. One call per connection, served one at a time.
package system.Runtime.Remoting.Channels.Tcp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import system.MarshalByRefObject;

public class TcpChannel extends system.Object implements AutoCloseable
{
    private final ServerSocket server;
    private final Map<String, MarshalByRefObject> objects = new ConcurrentHashMap<>();

    /** Listens on the localhost port; 0 takes a free one (get_Port). */
    public TcpChannel(int nPort)
    {
        try
        {
            // Binds to the loopback address only, whereas a .NET TcpChannel on a port listens on
            // all interfaces.
            server = new ServerSocket(nPort, 50, InetAddress.getLoopbackAddress());
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        java.lang.Thread t = new java.lang.Thread(this::serve, "TcpChannel:" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    public int get_Port()
    {
        return server.getLocalPort();
    }

    /** Serves the object at tcp://localhost:port/<sName>. */
    public void Marshal(MarshalByRefObject obj, String sName)
    {
        objects.put(sName, obj);
    }

    private void serve()
    {
        // Calls are served one connection at a time on this single thread, whereas .NET's channel
        // serves calls concurrently.
        while (!server.isClosed())
        {
            try (Socket s = server.accept())
            {
                DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                String sName = in.readUTF();
                String sMember = in.readUTF();
                String[] asArgs = new String[in.readInt()];
                for (int i = 0; i < asArgs.length; i++)
                    asArgs[i] = readText(in);
                try
                {
                    // Arguments and the result travel as text, the result through toString,
                    // whereas .NET Remoting serializes typed objects.
                    Object o = invokeLocal(objects.get(sName), sName, sMember, asArgs);
                    out.writeBoolean(true);
                    writeText(out, o == null ? null : o.toString());
                }
                catch (RuntimeException ex)
                {
                    out.writeBoolean(false);
                    writeText(out, String.valueOf(ex.getMessage()));
                }
                out.flush();
            }
            catch (IOException ex)
            {
                // a closed channel or a caller gone: nothing to answer
            }
        }
    }

    private static Object invokeLocal(MarshalByRefObject target, String sName, String sMember, String[] asArgs)
    {
        if (target == null)
            throw new IllegalStateException("Requested Service not found: " + sName);
        // Takes the first public method with that name and argument count, so overloads of the
        // same arity are not told apart as .NET's typed dispatch does.
        for (Method m : target.getClass().getMethods())
        {
            if (!m.getName().equals(sMember) || m.getParameterCount() != asArgs.length)
                continue;
            try
            {
                return m.invoke(target, (Object[]) asArgs);
            }
            catch (InvocationTargetException ex)
            {
                throw ex.getCause() instanceof RuntimeException ? (RuntimeException) ex.getCause() : new IllegalStateException(ex.getCause());
            }
            catch (IllegalAccessException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalStateException("The member " + sMember + " was not found on " + sName + ".");
    }

    /** A text as its length in UTF-8 bytes (-1 for null) and the bytes. */
    private static void writeText(DataOutputStream out, String s) throws IOException
    {
        byte[] b = s == null ? null : s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b == null ? -1 : b.length);
        if (b != null)
            out.write(b);
    }

    private static String readText(DataInputStream in) throws IOException
    {
        int n = in.readInt();
        return n < 0 ? null : new String(in.readNBytes(n), StandardCharsets.UTF_8);
    }

    /** The client side: runs the member on the object at the URL tcp://host:port/name. */
    public static Object Invoke(String sUrl, String sMember, String[] asArgs)
    {
        URI uri = URI.create(sUrl);
        try (Socket s = new Socket())
        {
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 10000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF(uri.getPath().substring(1));
            out.writeUTF(sMember);
            out.writeInt(asArgs.length);
            for (String sArg : asArgs)
                writeText(out, sArg);
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            boolean bOk = in.readBoolean();
            String sText = readText(in);
            if (!bOk)
                throw new IllegalStateException(sText);
            return sText;
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException("No connection could be made to " + uri.getHost() + ":" + uri.getPort() + ". " + ex.getMessage(), ex);
        }
    }

    @Override
    public void close() throws IOException
    {
        server.close();
    }
}
