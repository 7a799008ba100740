/*
 * Renders a data value as one readable string by walking it recursively. A null value, or one
 * typed Null, becomes "null". Lists are written inside square brackets and UDT structures inside
 * braces, with elements separated by ", ". Nested lists and structures get a "name=" prefix only
 * when their name is non-empty. Scalars always get one. A struct with a BigInt field id=5 and a
 * Double field x=2.50 renders as "{id=5, x=2.5}".
 */
package com.ellefen.jdbc.googlebigquery.adapter;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.data.StructValue;
import com.ellefen.googlebigqueryphoenix.api.data.VarCharValue;

import java.math.BigDecimal;

/*
 * Converts a data value to a readable string of name=value pairs, with '[...]' for lists and
 * '{...}' for structures.
 */
 class DataStringConverter implements com.ellefen.googlebigqueryphoenix.convert.Converter<String> {

  /**
   * The converter keeps no state, so one shared instance serves every call.
   */
  static final DataStringConverter INSTANCE = new DataStringConverter();

  @Override
  public String convert(Session session, com.ellefen.googlebigqueryphoenix.api.metadata.Column column,
      com.ellefen.googlebigqueryphoenix.api.data.DataValue value, long l, int i) {

    if (value == null || value.getType() == com.ellefen.googlebigqueryphoenix.api.type.DataType.Null) {

      return "null";
    }

    StringBuilder sb = new StringBuilder();
    // Passing false leaves a top-level list or struct without a name prefix. Only appendList and
    // appendStruct read this flag.
    appendValue(sb, value, false);

    return sb.toString();
  }

  private final void appendValue(StringBuilder sb, com.ellefen.googlebigqueryphoenix.api.data.DataValue v,
      boolean withName) {

    if (v == null || v.getType() == com.ellefen.googlebigqueryphoenix.api.type.DataType.Null) {

      sb.append("null");
    } else {

      // Only List and UDT recurse; every other type goes to appendScalar, which rejects types it
      // does not handle.
      switch (v.getType()) {
        case List:
          appendList(sb, v, withName);
          break;
        case UDT:
          appendStruct(sb, v, withName);
          break;
        default:
          appendScalar(sb, v);
      }
    }
  }

  private final void appendList(StringBuilder sb, com.ellefen.googlebigqueryphoenix.api.data.DataValue v,
      boolean withName) {

    // Append name.
    if (withName && !v.getName().isEmpty()) {

      // An empty name is skipped here, so an unnamed nested element shows just its brackets.
      sb.append(v.getName()).append('=');
    }

    // Visit elements.
    com.ellefen.googlebigqueryphoenix.api.data.ListValue list = (com.ellefen.googlebigqueryphoenix.api.data.ListValue) v;

    sb.append('[');

    for (int i = 0; i < list.size(); ++i) {

      if (i > 0) {

        sb.append(", ");
      }

      // Elements are visited with withName true, so nested values show their own names.
      appendValue(sb, list.get(i), true);
    }

    sb.append(']');
  }

  private final void appendStruct(StringBuilder sb, com.ellefen.googlebigqueryphoenix.api.data.DataValue v,
      boolean withName) {

    // Append name.
    if (withName && !v.getName().isEmpty()) {

      sb.append(v.getName()).append('=');
    }

    // Visit elements.
    StructValue struct = (StructValue) v;

    sb.append('{');

    for (int i = 0; i < struct.size(); ++i) {

      if (i > 0) {

        sb.append(", ");
      }

      appendValue(sb, struct.get(i), true);
    }

    sb.append('}');
  }

  private final void appendScalar(StringBuilder sb, com.ellefen.googlebigqueryphoenix.api.data.DataValue v) {

    // Append name.
    sb.append(v.getName()).append('=');

    switch (v.getType()) {
      case Boolean:
        sb.append(((com.ellefen.googlebigqueryphoenix.api.data.ScalarValue) v).getValue());
        break;
      case BigInt:
        sb.append(((com.ellefen.googlebigqueryphoenix.api.data.ScalarValue) v).getValue());
        break;
      case Double:

        // BigDecimal.valueOf plus stripTrailingZeros and toPlainString gives compact,
        // non-exponential text: 2.50 becomes "2.5" and 100.0 becomes "100" rather than "1E+2".
        sb.append(BigDecimal.valueOf((Double) ((com.ellefen.googlebigqueryphoenix.api.data.ScalarValue) v).getValue()).stripTrailingZeros()
            .toPlainString());
        break;
      case Decimal:

        sb.append(((BigDecimal) ((com.ellefen.googlebigqueryphoenix.api.data.ScalarValue) v).getValue()).stripTrailingZeros()
            .toPlainString());
        break;
      case VarChar:
        appendVarChar(sb, (VarCharValue) v);
        break;
      case VarBinary:

        v.appendTo(sb, false);
        break;
      case Date:

        v.appendTo(sb, false);
        break;
      case Time:

        sb.append(((com.ellefen.googlebigqueryphoenix.api.type.TimeValue) ((com.ellefen.googlebigqueryphoenix.api.data.ScalarValue) v).getValue()).toString());
        break;
      case Timestamp:

        sb.append(((com.ellefen.googlebigqueryphoenix.api.type.TimestampValue) ((com.ellefen.googlebigqueryphoenix.api.data.ScalarValue) v).getValue()).format());
        break;

      default:

        // Any scalar type not listed above raises a driver error carrying the type and the value's
        // name.
        throw com.ellefen.googlebigqueryphoenix.api.ErrorFactory.create(10603, new Object[]{v.getType().toString(), v.getName()});
    }
  }

  /**
   * Protected so a subclass can change how text is written. Here the text is appended as-is, with
   * no quotes or escaping.
   */
  protected void appendVarChar(StringBuilder sb, VarCharValue v) {

    sb.append(v.getValue());
  }
}
