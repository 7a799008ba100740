// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.io;

public interface Transport {

  java.util.Map<String, Object> call(String method, String path, java.util.Map<String, Object> params);
}
