// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api;

import com.ellefen.googlebigqueryphoenix.api.metadata.MetadataManager;
import com.ellefen.googlebigqueryphoenix.api.type.TypeFactory;
import com.ellefen.googlebigqueryphoenix.sql.CacheProxy;

public class PhoenixConnection {

  public final MetadataManager metadata;
  public final CacheProxy cacheProxy;

  public PhoenixConnection(MetadataManager metadata, CacheProxy cacheProxy) {
    this.metadata = metadata;
    this.cacheProxy = cacheProxy;
  }

  public TypeFactory getTypeFactory() { return new TypeFactory(); }
}
