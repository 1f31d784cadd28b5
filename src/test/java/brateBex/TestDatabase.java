package brateBex;

import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/** Test helper: the throwaway PostgreSQL database that .ci/run starts, its JDBC URL in BRATEBEX_JDBC_URL. */
public final class TestDatabase
{
    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestDatabase()
    {
    }

    /** jdbc:postgresql://localhost:PORT/DB?user=USER; fails the test when the tests were not started by .ci/run. */
    public static String url()
    {
        // The run script provides this variable; tests started any other way have no database.
        String sUrl = System.getenv("BRATEBEX_JDBC_URL");
        if (sUrl == null || sUrl.isEmpty())
            throw new AssertionError("BRATEBEX_JDBC_URL is not set: run the tests with .ci/run (or `.ci/postgres run mvn test`), which starts a throwaway PostgreSQL");
        return sUrl;
    }

    public static Connection connect() throws SQLException
    {
        return DriverManager.getConnection(url());
    }

    /** Runs each SQL statement in turn (CREATE TABLE, INSERT, ...). */
    public static void execute(String... sqls) throws SQLException
    {
        // Every statement runs on one connection, which closes afterwards. The first one that
        // throws skips the rest.
        try (Connection connection = connect(); Statement statement = connection.createStatement())
        {
            for (String sSql : sqls)
                statement.execute(sSql);
        }
    }

    // the URL's pieces, for settings that name them apart
    private static URI uri()
    {
        return URI.create(url().substring("jdbc:".length()));
    }

    public static String host()
    {
        return uri().getHost();
    }

    public static int port()
    {
        return uri().getPort();
    }

    public static String database()
    {
        // The path keeps its leading slash, so "/db" gives "db".
        return uri().getPath().substring(1);
    }

    public static String user()
    {
        // Takes the user value from anywhere in the query, so "a=1&user=u&b=2" gives "u". A query
        // without user= comes back unchanged.
        return uri().getQuery().replaceFirst("^(?:.*&)?user=([^&]*).*$", "$1");
    }
}
