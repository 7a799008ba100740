// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.props;

import com.ellefen.googlebigqueryphoenix.api.PhoenixException;
import com.ellefen.googlebigqueryphoenix.api.props.DriverProperties.Definition;
import java.util.*;

public class PropertyMap {

  final DriverProperties driver;
  private final Map<String, String> values = new HashMap<>();

  public PropertyMap(DriverProperties driver, Properties properties) {
    this.driver = driver;
    for (String name : properties.stringPropertyNames()) {
      values.put(driver.getDefinitions().find(name).name(), properties.getProperty(name));
    }
  }

  public String getString(String name) {
    Definition definition = driver.getDefinitions().find(name);
    String value = values.getOrDefault(definition.name(), definition.value());
    value = value == null ? null : check(definition, value);
    return definition.handler() == null ? value : definition.handler().handle(this, value);
  }

  public boolean getBoolean(String name) { return Boolean.parseBoolean(getString(name)); }
  public int getInt(String name) { return Math.toIntExact(getLong(name)); }
  public long getLong(String name) { return Long.parseLong(getString(name).trim()); }

  // The value in its defined spelling, or an error.
  private static String check(Definition definition, String value) {
    if (definition.values() != null) {
      for (String allowed : definition.values()) {
        if (allowed.equalsIgnoreCase(value)) {
          return allowed;
        }
      }
    } else if (definition.min() == null) {
      return value;
    } else if (value.trim().matches("-?\\d{1,18}")) {
      long number = Long.parseLong(value.trim());
      if (number >= definition.min() && number <= definition.max()) {
        return value;
      }
    }
    throw new PhoenixException("Invalid value for property " + definition.name() + ": " + value);
  }
}
