// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.props;

import com.ellefen.googlebigqueryphoenix.api.PhoenixException;

public abstract class DriverProperties {

  private final Definitions definitions = new Definitions();

  public DriverProperties(String driverClassName) {
  }

  public Definitions getDefinitions() { return definitions; }

  public abstract com.ellefen.googlebigqueryphoenix.api.auth.AuthenticationMethod[] getAuthenticationMethods();

  /** One property; a number has a min and a max. */
  record Definition(String name, boolean user, String value, String[] values, Long min, Long max, PropertyHandler handler) {
  }

  public static class Definitions extends java.util.ArrayList<Definition> {

    public void define(String name, boolean user, PropertyHandler handler) {
      define(name, user, false, false, null, handler);
    }

    // A Boolean value allows true and false; a number, any long.
    public void define(String name, boolean user, boolean b2, boolean b3, Object value, PropertyHandler handler) {
      if (value instanceof Number number)
        define(name, user, b2, b3, number.longValue(), Long.MIN_VALUE, Long.MAX_VALUE, handler);
      else
        define(name, user, b2, b3, value == null ? null : "" + value,
            value instanceof Boolean ? new String[] {"true", "false"} : null, handler);
    }

    public void define(String name, boolean user, boolean b2, boolean b3, long value, long min, long max,
        PropertyHandler handler) {
      add(new Definition(name, user, "" + value, null, min, max, handler));
    }

    public void define(String name, boolean user, boolean b2, boolean b3, String value, String[] values,
        PropertyHandler handler) {
      add(new Definition(name, user, value, values, null, null, handler));
    }

    // A name "a|b" answers to a and to b, in any case.
    Definition find(String name) {
      return stream().filter(d -> ("|" + d.name() + "|").toLowerCase().contains("|" + name.toLowerCase() + "|"))
          .findFirst().orElseThrow(() -> new PhoenixException("Unknown property " + name));
    }
  }

  public static class UserHashHandler implements PropertyHandler {

    @Override
    public String handle(PropertyMap props, String value) {
      return Integer.toHexString(props.driver.getDefinitions().stream().filter(d -> d.user() && d.handler() != this)
          .map(d -> props.getString(d.name())).toList().hashCode());
    }
  }
}
