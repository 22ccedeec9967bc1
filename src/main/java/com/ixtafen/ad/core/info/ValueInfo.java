/*
 * Holds one parameter's resolved result. The fields describe the conditional value that was
 * chosen, and getString falls back to the default when value is null. String.valueOf turns a
 * number such as 60 into "60".
 */
package com.ixtafen.ad.core.info;

public class ValueInfo {
    public String remark;
    public String valueType;
    public Object defaultValue;
    public String valueTitle;
    public String exp;
    public String variant;
    public boolean isABTest;
    public String abTestName;
    public Object value;

    /**
     * The chosen value as text, or the default value when no conditional value matched.
     */
    public String getString() {
        Object chosen = value != null ? value : defaultValue;
        return chosen == null ? null : String.valueOf(chosen);
    }
}
