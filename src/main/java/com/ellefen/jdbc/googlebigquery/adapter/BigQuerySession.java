package com.ellefen.jdbc.googlebigquery.adapter;

import com.ellefen.googlebigqueryphoenix.api.PhoenixException;
import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.io.Cursor;
import com.ellefen.googlebigqueryphoenix.api.io.Transport;
import com.ellefen.googlebigqueryphoenix.api.metadata.MetadataManager;
import com.ellefen.googlebigqueryphoenix.api.metadata.Schema;
import com.ellefen.googlebigqueryphoenix.api.props.PropertyMap;
import com.ellefen.googlebigqueryphoenix.api.query.Query;
import com.ellefen.googlebigqueryphoenix.sql.CacheProxy;
import com.ellefen.googlebigqueryphoenix.sql.RequestParams;
import com.ellefen.googlebigqueryphoenix.sql.SqlStatement;
import com.ellefen.googlebigqueryphoenix.sql.result.Result;
import com.ellefen.jdbc.googlebigquery.syntax.StatementParser;

import java.util.logging.Level;

/**
 * Session that does not build native query text and hands every query to the statement parser and
 * the result factory.
 */
public class BigQuerySession extends Session {

  /**
   * Session constructor.
   * 
   * @param connection current connection
   * @param transport Web service transport
   * @param props Connection properties
   * @param defaults Default relational and web service properties
   * @param metadata Metadata manager
   */
  public BigQuerySession(
      com.ellefen.googlebigqueryphoenix.api.PhoenixConnection connection,
      Transport transport,
      PropertyMap props,
      PropertyMap defaults,
      MetadataManager metadata) {
    
    super(connection, transport, props, defaults, metadata);
  }
  
  @Override
  public String buildNativeQuery(Query query) throws PhoenixException {
    
    // No native query text is built by this session.
    return null;
  }

  @Override
  public Cursor createCursor(Query query, long timeout, boolean scrollable)
      throws PhoenixException {
    
    QueryContext queryContext = new QueryContext(query, this);
    // Every cursor is a paged result; the timeout and scrollable arguments are not used here.
    return new PagedQueryResult(query, this, queryContext, null);
  }

  @Override
  public com.ellefen.googlebigqueryphoenix.api.io.NativeQuery parseNativeStatement(SqlStatement statement) {

    // Parse the statement

    com.ellefen.googlebigqueryphoenix.api.io.NativeQuery nativeQuery = StatementParser.parse(this, statement.getSql());

    // Nothing is logged unless CONFIG tracing is on; a null parse result is logged as syntax
    // "HSQL".
    if (tracer.isConfigEnabled() == true) {
      tracer.reset();
      tracer.addParameter(
          "syntax",
          nativeQuery == null ? "HSQL" : nativeQuery.getSyntax().toString());
      if (nativeQuery != null && nativeQuery.getCategory() != null) {
        tracer.addParameter("category",
            nativeQuery.getCategory().name());
      }
      tracer.log(Level.CONFIG, "GoogleBigQuerySession.parseNativeStatement");
      // FINE logging is nested inside the CONFIG check, so it only happens when CONFIG is enabled
      // as well.
      if(tracer.isFineEnabled() == true) {
        tracer.reset();
        tracer.addParameter("sql",statement.getSql());
        tracer.log(Level.FINE, "GoogleBigQuerySession.parseNativeStatement.sql");
        // if native query is not null and a table was found then log more details
        if (nativeQuery != null && nativeQuery.getTable() != null) {
          tracer.reset();
          // The table is logged as "parent.name" and its columns are joined with commas, e.g.
          // "a,b,c".
          tracer.addParameter("table",nativeQuery.getTable().getParent().getName()+'.'+nativeQuery.getTable().getName());
          StringBuilder nativeColumns = new StringBuilder();
          for (com.ellefen.googlebigqueryphoenix.api.metadata.Column col : nativeQuery.getTable().getColumns()) {
            if (nativeColumns.length() > 0) {
              nativeColumns.append(',');
            }
            nativeColumns.append(col.getName());
          }
          tracer.addParameter("columns",nativeColumns.toString());
          tracer.log(Level.FINE, "GoogleBigQuerySession.parseNativeStatement.table");
        }
      }
    }
    return nativeQuery;
  }

  /**
   * nativeQuery must not be null, because its parameters are described and read back here; the
   * result gets null request parameters.
   */
  @Override
  public Result createResult(
      RequestParams requestParams,
      com.ellefen.googlebigqueryphoenix.api.io.NativeQuery nativeQuery, 
      String sql) {
    // Create the result
          
    Result result = new ResultFactory(this).create(nativeQuery, null);

    // Describe the query parameters
    nativeQuery.describeParameters(this);

    // Attach the parameter metadata to the result
    result.parameterMetadata = nativeQuery.getParameterMetadata();
    
    // Return
    return result;
  }

  @Override
  public Result createPagedResult(
      RequestParams requestParams,
      com.ellefen.googlebigqueryphoenix.api.io.NativeQuery nativeQuery,
      String sql) {
    // Unlike createResult, the request parameters go to the factory and no parameter metadata is
    // attached.
    return new ResultFactory(this).create(nativeQuery, requestParams);
  }
  
  @Override
  public Result createRefreshingResult(
      RequestParams requestParams,
      com.ellefen.googlebigqueryphoenix.api.io.NativeQuery nativeQuery,
      String sql) {

    Result result = new ResultFactory(this).create(nativeQuery, requestParams);
    
    // When the refresh flag is set, refresh the schema before returning the result.
    if (getProperties().getBoolean(BigQueryProperties.REFRESH_SCHEMA_FOR_DDL)) {
      
      // The old schema is read before the refresh so the changes between the two schemas can be
      // applied to the cache.
      MetadataManager metadata = requestParams.connection.metadata;
      Schema oldSchema = metadata.getSchema();
      
      // Refresh the metadata, and process the schema changes if necessary.
      metadata.refresh(this, null, true, null);

      Schema newSchema = metadata.getSchema();
      
      // Apply the schema changes to the cache and commit them.
      CacheProxy cacheProxy = requestParams.connection.cacheProxy;
      // The changes are applied first and only then committed.
      cacheProxy.applyChanges(requestParams, newSchema, oldSchema, false);
      cacheProxy.commit();
    }

    return result;

  }

}
