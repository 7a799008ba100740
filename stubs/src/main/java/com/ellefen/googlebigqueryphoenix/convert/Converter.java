// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.convert;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.data.DataValue;
import com.ellefen.googlebigqueryphoenix.api.metadata.Column;

public interface Converter<T> {

  T convert(Session session, Column column, DataValue value, long l, int i);
}
