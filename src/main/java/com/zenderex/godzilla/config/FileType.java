/*
 * Abstract base for a file category filter. It holds a type string set at construction and an
 * insertion-ordered map of extra settings, filled through the chainable addConfiguration. Its
 * default judge rejects every path and accept returns null, so subclasses are expected to override
 * both.
 */
package com.zenderex.godzilla.config;

import com.zenderex.godzilla.interfaces.IFileTypeFilter;

import java.util.LinkedHashMap;

public abstract class FileType implements IFileTypeFilter {

  private String type;

  private LinkedHashMap<String, Object> additionalConfiguration;

  public FileType(String type) {
    this.type = type;
    this.additionalConfiguration = new LinkedHashMap<>();
  }

  public String getType() {
    return this.type;
  }

  public Object getAdditionalConfiguration(String key) {
    return this.additionalConfiguration.get(key);
  }

  public FileType addConfiguration(String key, Object value) {
    additionalConfiguration.put(key, value);
    return this;
  }

  @Override
  public String accept() {
    return null;
  }

  @Override
  public boolean judge(String pathname) {
    return false;
  }
}
