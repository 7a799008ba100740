// Stand-in for the driver framework's part: starts the adapter and runs statements.
package stub;

import com.ellefen.googlebigqueryphoenix.api.*;
import com.ellefen.googlebigqueryphoenix.api.data.DataValue;
import com.ellefen.googlebigqueryphoenix.api.io.*;
import com.ellefen.googlebigqueryphoenix.api.metadata.*;
import com.ellefen.googlebigqueryphoenix.api.props.PropertyMap;
import com.ellefen.googlebigqueryphoenix.api.query.Query;
import com.ellefen.googlebigqueryphoenix.sql.*;
import com.ellefen.googlebigqueryphoenix.sql.result.ParameterMetadata;
import com.ellefen.jdbc.googlebigquery.adapter.*;
import java.io.*;
import java.util.Properties;

public class Example {

  /** Arguments name=value are the connection's properties; standard input has a statement a line. */
  public static void main(String[] args) throws Exception {
    Properties properties = new Properties();
    properties.load(new StringReader(String.join("\n", args)));
    BigQuerySession session = open(new PropertyMap(BigQueryProperties.INSTANCE, properties), new BigQueryStandIn());
    PhoenixConnection connection = session.getContext();
    RequestParams requestParams = new RequestParams(connection);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(), next; line != null; line = in.readLine()) {
      // A #legacySQL or #standardSQL line belongs to the statement on the next line.
      if (line.startsWith("#") && (next = in.readLine()) != null)
        line += "\n" + next;
      try {
        NativeQuery query = session.parseNativeStatement(new SqlStatement(line));
        if (query == null) {
          System.out.println("not native: the local engine runs it");
        } else if (query.getCategory() == NativeQuery.Category.Ddl) {
          session.createRefreshingResult(requestParams, query, line);
          System.out.println("cached tables: " + connection.cacheProxy.getTables());
        } else if (query.getParameterCount() > 0) {
          ParameterMetadata parameters = session.createResult(requestParams, query, line).parameterMetadata;
          for (int i = 0; i < parameters.names.length; i++)
            System.out.println("parameter " + parameters.names[i] + " " + parameters.types[i]);
        } else {
          System.out.println(query.getCategory() + ", " + query.getSyntax() + ":");
          System.out.print(rows(session.createPagedResult(requestParams, query, line)));
        }
      } catch (PhoenixException e) {
        System.out.println("error: " + e.getMessage());
      }
    }
    for (Table table : connection.metadata.getSchema().getTables())
      System.out.print("table " + table.getName() + ":\n" + rows(session.createCursor(new Query(table), 0, false)));
  }

  /** A session over the transport with its metadata read, as the framework opens one. */
  public static BigQuerySession open(PropertyMap props, Transport transport) {
    MetadataManager metadata = new MetadataManager();
    BigQuerySession session = new BigQuerySession(new PhoenixConnection(metadata, new CacheProxy()), transport, props,
        props, metadata);
    metadata.refresh(session, null, true, null);
    return session;
  }

  /** A row a line, its values as the framework writes them. */
  public static String rows(Cursor cursor) {
    StringBuilder sb = new StringBuilder();
    for (DataValue[] row = cursor.next(); row != null; row = cursor.next(), sb.append('\n'))
      for (int i = 0; i < row.length; i++)
        row[i].appendTo(sb.append(i > 0 ? ", " : ""), false);
    return sb.toString();
  }
}
