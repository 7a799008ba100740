// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.io;

public interface Cursor {

  com.ellefen.googlebigqueryphoenix.api.data.DataValue[] next();
}
