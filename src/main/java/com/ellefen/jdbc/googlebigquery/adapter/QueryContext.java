/*
 * Sends the BigQuery REST calls behind one PagedQueryResult through the session's transport, one
 * page per fetch. With a Query it reads a table: the first fetch GETs the table for its schema,
 * and each fetch GETs a page of the table's data. With a NativeQuery the first fetch POSTs the job
 * that job() builds and keeps its jobId, and each fetch GETs that job's results. PagedQueryResult
 * reads the schema field only after fetch returns, so fetch must run first.
 */
package com.ellefen.jdbc.googlebigquery.adapter;

import static com.ellefen.jdbc.googlebigquery.adapter.BigQueryProperties.*;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.io.NativeQuery;
import com.ellefen.googlebigqueryphoenix.api.io.Syntax;
import com.ellefen.googlebigqueryphoenix.api.props.PropertyMap;
import com.ellefen.googlebigqueryphoenix.api.query.Query;

import java.util.LinkedHashMap;
import java.util.Map;

/** The BigQuery requests of one result: a table's rows, or a statement's job and rows. */
public class QueryContext {

  private final Session session;
  private final PropertyMap props;
  private final String project;
  private Query query;
  private NativeQuery nativeQuery;
  /**
   * Null until the first fetch of a statement posts its job; later pages reuse it, so the
   * statement is submitted once however many pages are read.
   */
  private String jobId;
  // The {fields} of the rows, known once the first page is read.
  Map<String, Object> schema;

  public QueryContext(Query query, Session session) {
    // The cast picks the NativeQuery constructor, since a bare null would fit both constructors
    // and not compile; the null nativeQuery goes unused because a non-null query takes the table
    // path.
    this((NativeQuery) null, session);
    this.query = query;
  }

  public QueryContext(NativeQuery nativeQuery, Session session) {
    this.session = session;
    this.nativeQuery = nativeQuery;
    this.props = session.getProperties();
    this.project = props.getString(PROJECT);
  }

  /** The page at the token; the first call runs the statement or reads the table's fields. */
  Map<String, Object> fetch(String pageToken) {
    // Page size comes from wsfetchsize, e.g. 1 gives one row per page; on the first call pageToken
    // is null and stays as a key.
    Map<String, Object> params = map("maxResults", props.getInt(WS_FETCH_SIZE), "pageToken", pageToken);
    if (query != null) {
      // The dataset in the path is the table's parent schema name, not the dataset property.
      String path = "projects/" + project + "/datasets/" + query.getTable().getParent().getName() + "/tables/"
          + query.getTable().getName();
      // Only the first call reads the table resource; data pages never replace its schema.
      if (schema == null)
        schema = (Map) session.getTransport().call("GET", path, map()).get("schema");
      return session.getTransport().call("GET", path + "/data", params);
    }
    if (jobId == null)
      jobId = (String) ((Map) session.getTransport().call("POST", "projects/" + project + "/jobs", job())
          .get("jobReference")).get("jobId");
    params.put("location", props.getString(LOCATION));
    Map<String, Object> page = session.getTransport().call("GET", "projects/" + project + "/queries/" + jobId, params);
    // Unlike the table path, every job page overwrites schema with the one it carries.
    schema = (Map) page.get("schema");
    return page;
  }

  private Map<String, Object> job() {
    boolean legacy = nativeQuery.getSyntax() == Syntax.GoogleBigQueryLegacy;
    // Under legacy SQL with large results, destinationTable gets the legacy table name with each
    // "*" replaced by the hex of System.nanoTime(), e.g. "t_*" at 255 gives "t_ff".
    Map<String, Object> config = map("query", nativeQuery.getSql(), "useLegacySql", legacy,
        "defaultDataset", map("projectId", project, "datasetId", props.getString(DATASET)),
        "useQueryCache", props.getBoolean(USE_QUERY_CACHE), "allowLargeResults", props.getBoolean(ALLOW_LARGE_RESULTS));
    // Legacy SQL writes large results to a table of their own.
    if (legacy && props.getBoolean(ALLOW_LARGE_RESULTS))
      config.put("destinationTable", map("projectId", project, "datasetId", props.getString(LEGACY_DATASET),
          "tableId", props.getString(LEGACY_TABLE).replace("*", Long.toHexString(System.nanoTime()))));
    // A zero or negative tier leaves the setting out.
    if (props.getInt(MAXIMUM_BILLING_TIER) > 0)
      config.put("maximumBillingTier", props.getInt(MAXIMUM_BILLING_TIER));
    // The byte limit is tested as a number but sent as the property's text, as the timeout below
    // is.
    if (props.getLong(MAXIMUM_BYTES_BILLED) > 0)
      config.put("maximumBytesBilled", props.getString(MAXIMUM_BYTES_BILLED));
    if (props.getString(KMS_KEY_NAME) != null)
      config.put("destinationEncryptionConfiguration", map("kmsKeyName", props.getString(KMS_KEY_NAME)));
    // The timeout sits on configuration beside the nested query settings.
    Map<String, Object> configuration = map("query", config);
    if (props.getLong(JOB_TIMEOUT) > 0)
      configuration.put("jobTimeoutMs", props.getString(JOB_TIMEOUT));
    // The reference carries the project and location that fetch later uses to read the job's
    // results.
    return map("jobReference", map("projectId", project, "location", props.getString(LOCATION)), "configuration", configuration);
  }

  // A JSON object of keys and values in turn.
  private static Map<String, Object> map(Object... keysAndValues) {
    // A LinkedHashMap keeps pairs in call order and allows null values.
    Map<String, Object> map = new LinkedHashMap<>();
    // Pairs are read two at a time, e.g. map("a", 1, "b", null) gives {a=1, b=null}; an odd count
    // throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
    for (int i = 0; i < keysAndValues.length; i += 2)
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }
}
