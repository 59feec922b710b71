/*
 * Mutable key/value pair for one request parameter, with String-typed accessors that the raw
 * Map.Entry methods delegate to.
 */
package com.evteria.game.sdk.protocol;

import java.util.Map;

/**
 * 请求参数实体（键值对）。
 * <p>
 * 以 Map.Entry 实现，封装请求中的单个参数。
 * </p>
 */
final class RequestParam implements Map.Entry {
  String key;
  String value;

  public RequestParam(String aKey, String aValue) {
    this.key = aKey;
    this.value = aValue;
  }

  public String getKeyString() {
    return this.key;
  }

  public String replaceValue(String newValue) {
    this.value = newValue;
    return this.value;
  }

  public String getValueString() {
    return this.value;
  }

  @Override
  public Object getKey() {
    return getKeyString();
  }

  @Override
  public Object getValue() {
    return getValueString();
  }

  @Override
  public Object setValue(Object newValue) {
    // Casts to String, so a value of any other type throws ClassCastException; the new value is
    // returned.
    return replaceValue((String) newValue);
  }
}
