// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api;

import com.ellefen.googlebigqueryphoenix.api.io.*;
import com.ellefen.googlebigqueryphoenix.api.metadata.MetadataManager;
import com.ellefen.googlebigqueryphoenix.api.props.PropertyMap;
import com.ellefen.googlebigqueryphoenix.api.query.Query;
import com.ellefen.googlebigqueryphoenix.sql.*;
import com.ellefen.googlebigqueryphoenix.sql.result.Result;
import java.util.logging.*;

public abstract class Session {

  protected final Tracer tracer = new Tracer();
  private final PhoenixConnection connection;
  private final Transport transport;
  private final PropertyMap props;
  private final MetadataManager metadata;

  public Session(PhoenixConnection connection, Transport transport, PropertyMap props, PropertyMap defaults,
      MetadataManager metadata) {
    this.connection = connection;
    this.transport = transport;
    this.props = props;
    this.metadata = metadata;
  }

  public PhoenixConnection getContext() { return connection; }
  public Transport getTransport() { return transport; }
  public PropertyMap getProperties() { return props; }
  public MetadataManager getMetadata() { return metadata; }

  public abstract String buildNativeQuery(Query query);
  public abstract Cursor createCursor(Query query, long timeout, boolean scrollable);
  public abstract NativeQuery parseNativeStatement(SqlStatement statement);
  public abstract Result createResult(RequestParams requestParams, NativeQuery nativeQuery, String sql);
  public abstract Result createPagedResult(RequestParams requestParams, NativeQuery nativeQuery, String sql);
  public abstract Result createRefreshingResult(RequestParams requestParams, NativeQuery nativeQuery, String sql);

  public static class Tracer {

    private final Logger logger = Logger.getLogger("com.ellefen.googlebigqueryphoenix");
    private final StringBuilder parameters = new StringBuilder();

    public boolean isConfigEnabled() { return logger.isLoggable(Level.CONFIG); }
    public boolean isFineEnabled() { return logger.isLoggable(Level.FINE); }
    public void reset() { parameters.setLength(0); }
    public void addParameter(String name, String value) { parameters.append(' ').append(name).append('=').append(value); }
    public void log(Level level, String key) { logger.log(level, key + parameters); }
  }
}
