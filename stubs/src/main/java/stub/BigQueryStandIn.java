// Stand-in for the BigQuery REST service: runs jobs and reads tables on its own in-memory HSQLDB database.
package stub;

import com.ellefen.googlebigqueryphoenix.api.PhoenixException;
import java.math.BigDecimal;
import java.sql.*;
import java.util.*;

/**
 * Unlike BigQuery, it runs each query as HSQLDB SQL whatever its dialect and finishes the job
 * before replying, so the state is always DONE, where the service may report PENDING or RUNNING.
 */
public class BigQueryStandIn implements com.ellefen.googlebigqueryphoenix.api.io.Transport {

  private final Connection db;
  // The rows of each job, with their schema first.
  private final Map<String, List<Object>> jobs = new HashMap<>();

  public BigQueryStandIn() throws SQLException {
    db = DriverManager.getConnection("jdbc:hsqldb:mem:" + UUID.randomUUID(), "SA", "");
  }

  @Override
  public Map<String, Object> call(String method, String path, Map<String, Object> params) {
    String[] parts = path.split("/");
    try (Statement statement = db.createStatement()) {
      if (method.equals("POST")) {
        Map<String, Object> query = (Map) ((Map) params.get("configuration")).get("query");
        Object dataset = ((Map) query.get("defaultDataset")).get("datasetId");
        if (dataset != null) {
          statement.execute("CREATE SCHEMA IF NOT EXISTS " + dataset);
          statement.execute("SET SCHEMA " + dataset);
        }
        String jobId = "job_" + (jobs.size() + 1);
        boolean rows = statement.execute((String) query.get("query"));
        jobs.put(jobId, rows ? read(statement.getResultSet()) : List.of(map("fields", List.of())));
        return map("jobReference", map("projectId", parts[1], "jobId", jobId), "status", map("state", "DONE"));
      }
      if (parts[2].equals("queries"))
        return page(params, jobs.get(parts[3]), map("jobComplete", true));
      if (parts.length == 5) {
        List<Object> tables = new ArrayList<>();
        // Only tableId is filled in and the list is never paged, unlike the service's table
        // listing.
        ResultSet found = db.getMetaData().getTables(null, parts[3].toUpperCase(), null, new String[] {"TABLE"});
        while (found.next())
          tables.add(map("tableReference", map("tableId", found.getString(3))));
        return map("tables", tables);
      }
      // The table's fields need none of its rows.
      List<Object> rows = read(statement.executeQuery("SELECT * FROM " + parts[3] + "." + parts[5]
          + (parts.length == 6 ? " WHERE FALSE" : "")));
      return parts.length == 6 ? map("schema", rows.get(0)) : page(params, rows, map());
    } catch (SQLException e) {
      throw new PhoenixException(e.getMessage());
    }
  }

  // At most maxResults rows from the pageToken offset; a pageToken while rows remain.
  private static Map<String, Object> page(Map<String, Object> params, List<Object> rows, Map<String, Object> reply) {
    int size = rows.size() - 1;
    int from = params.get("pageToken") == null ? 0 : Integer.parseInt((String) params.get("pageToken"));
    int to = Math.min(size, from + Integer.parseInt("" + params.get("maxResults")));
    reply.putAll(map("schema", rows.get(0), "totalRows", "" + size, "rows", rows.subList(from + 1, to + 1)));
    // The token is the plain row offset, while BigQuery's page tokens are opaque.
    if (to < size)
      reply.put("pageToken", "" + to);
    return reply;
  }

  // The schema {fields} and the rows {f:[{v}]}.
  private static List<Object> read(ResultSet resultSet) throws SQLException {
    ResultSetMetaData meta = resultSet.getMetaData();
    List<Object> fields = new ArrayList<>();
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      String type = meta.getColumnTypeName(i);
      // Columns come out NULLABLE or REPEATED, never REQUIRED as BigQuery reports for required
      // fields.
      fields.add(map("name", meta.getColumnLabel(i), "type", type(type.replace(" ARRAY", "")),
          "mode", type.endsWith(" ARRAY") ? "REPEATED" : "NULLABLE"));
    }
    List<Object> rows = new ArrayList<>(List.of(map("fields", fields)));
    while (resultSet.next()) {
      List<Object> cells = new ArrayList<>();
      for (int i = 1; i <= fields.size(); i++) {
        Object value = resultSet.getObject(i);
        List<Object> items = new ArrayList<>();
        for (Object item : value instanceof Array array ? (Object[]) array.getArray() : new Object[0])
          items.add(map("v", text(item)));
        cells.add(map("v", value instanceof Array ? items : text(value)));
      }
      rows.add(map("f", cells));
    }
    return rows;
  }

  // BigQuery's name of an HSQLDB type.
  private static String type(String type) {
    return type.endsWith("INT") || type.equals("INTEGER") ? "INTEGER" : type.matches("DOUBLE|FLOAT|REAL") ? "FLOAT"
        : type.matches("DECIMAL|NUMERIC") ? "NUMERIC" : type.matches("BOOLEAN|DATE|TIME|TIMESTAMP") ? type
        : type.matches(".*BINARY|BLOB") ? "BYTES" : "STRING";
  }

  // TIMESTAMP in seconds since the epoch, BYTES in Base64.
  private static String text(Object value) {
    // Timestamps keep milliseconds only, while BigQuery's carry microseconds.
    return value == null ? null
        : value instanceof Timestamp time ? BigDecimal.valueOf(time.getTime(), 3).toPlainString()
        : value instanceof byte[] bytes ? Base64.getEncoder().encodeToString(bytes) : value.toString();
  }

  private static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2)
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }
}
