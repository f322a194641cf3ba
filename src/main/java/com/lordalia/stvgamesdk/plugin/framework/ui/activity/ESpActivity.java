/*
 * Exposes SharedPreferences reads and writes to subclasses by forwarding each call unchanged to
 * the shared SpUtil instance and returning its result as is. Every method takes the preference
 * file name as spName. Writes also take commitNow and reads take multiProcess, both passed
 * straight through, so their effect is decided inside SpUtil. Since these methods keep no state,
 * calling them is the same as calling SpUtil.getIns() directly with the same arguments.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.activity;

import com.lordalia.stvgamesdk.plugin.framework.utils.SpUtil;

import java.util.Set;

/**
 * SharedPreferences相关方法实现<br/>
 * 更方便的方法可以直接从{@link SpUtil#getIns()}获取
 */
public abstract class ESpActivity extends CIntentUtilActivity {

  /**
   * Returns SpUtil's boolean unchanged; the other commit methods follow this shape and differ only
   * in value type.
   */
  public boolean commitStringSet(String key, Set<String> values, boolean commitNow, String spName) {
    return SpUtil.getIns().commitStringSet(key, values, commitNow, spName);
  }

  public boolean commitInt(String key, int value, boolean commitNow, String spName) {
    return SpUtil.getIns().commitInt(key, value, commitNow, spName);
  }

  public boolean commitLong(String key, long value, boolean commitNow, String spName) {
    return SpUtil.getIns().commitLong(key, value, commitNow, spName);
  }

  public boolean commitBoolean(String key, boolean value, boolean commitNow, String spName) {
    return SpUtil.getIns().commitBoolean(key, value, commitNow, spName);
  }

  public boolean commitFloat(String key, float value, boolean commitNow, String spName) {
    return SpUtil.getIns().commitFloat(key, value, commitNow, spName);
  }

  public boolean commitString(String key, String value, boolean commitNow, String spName) {
    return SpUtil.getIns().commitString(key, value, commitNow, spName);
  }

  public String getString(String key, String defValue, boolean multiProcess, String spName) {
    return SpUtil.getIns().getString(key, defValue, multiProcess, spName);
  }

  public Set<String> getStringSet(String key, Set<String> defValues, boolean multiProcess,
      String spName) {
    return SpUtil.getIns().getStringSet(key, defValues, multiProcess, spName);
  }

  public int getInt(String key, int defValue, boolean multiProcess, String spName) {
    return SpUtil.getIns().getInt(key, defValue, multiProcess, spName);
  }

  public long getLong(String key, long defValue, boolean multiProcess, String spName) {
    return SpUtil.getIns().getLong(key, defValue, multiProcess, spName);
  }

  public boolean getBoolean(String key, boolean defValue, boolean multiProcess, String spName) {
    return SpUtil.getIns().getBoolean(key, defValue, multiProcess, spName);
  }

  public float getFloat(String key, float defValue, boolean multiProcess, String spName) {
    return SpUtil.getIns().getFloat(key, defValue, multiProcess, spName);
  }
}
