/*
 * Turns a downloaded JSON config into ad parameter values for this device. init first builds the
 * built-in and random variables, then evaluates each named filter against them once, then walks
 * each parameter's conditional values and takes the first one that applies. Filters are nested
 * JSON: variable keys hold comparisons ($eq, $ne, $lt, $lte, $gt, $gte, $in, $notIn, $between),
 * and $and, $or and $not group other conditions. All state lives in static maps shared by these
 * steps, so filters must be evaluated after variables and parameters after filters, which init
 * does in that order. A/B test choices are kept per parameter and saved to shared preferences, so
 * later inits keep the same plan; getValue reads the chosen values.
 */
package com.ixtafen.ad.core;

import com.ixtafen.ad.core.info.ValueInfo;
import com.ixtafen.lib.core.IxtafenCore;
import com.ixtafen.lib.core.info.AppInfo;
import com.ixtafen.lib.core.tools.SharedPreferencesHelper;
import com.ixtafen.lib.log.IxtafenLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so whatever the latest init produced is what
 * all callers of getValue see.
 */
class RuleConfig {
    private static final String TAG = "IxtafenAd";

    /**
     * Read once when the class is loaded; the version names and the first date for the built-in
     * variables come from it.
     */
    private static final AppInfo appInfo = IxtafenCore.getAppInfo();

    /**
     * Variable name to value and type, filled by initVariables and read by every comparison. A
     * filter key counts as a comparison only when it names an entry here.
     */
    private static final Map<String, VariableInfo> variablesMap = new HashMap<>();
    /**
     * Filter name to its pass result, computed once per init; conditional values refer to filters
     * by these names.
     */
    private static final Map<String, Boolean> filtersMap = new HashMap<>();
    /**
     * Parameter name to the value chosen for it, which is what getValue serves.
     */
    private static final Map<String, ValueInfo> valueInfoMap = new HashMap<>();
    /**
     * Parameter name to the A/B plan this device joined. Unlike the other maps, init does not
     * clear it, and it is mirrored in shared preferences.
     */
    private static final Map<String, ABTestInfo> abTestHistoryMap = new HashMap<>();

    /**
     * Must run before getValue returns anything. Each call rebuilds variables, filters and values,
     * so random variables are drawn again and a filter's result can change between calls, while
     * A/B plans already joined stay fixed.
     */
    public static void init(JSONObject json, boolean isTest) {
        // A new config replaces the last one; only the A/B history carries over.
        variablesMap.clear();
        filtersMap.clear();
        valueInfoMap.clear();
        // History is loaded first because chooseFilter, which runs inside analysisParameters,
        // consults it.
        initABTestHistory();
        initVariables(json, isTest);
        // Filters read variablesMap and parameters read filtersMap, so reordering these calls
        // would evaluate against empty maps.
        initFilters(json);
        analysisParameters(json);
    }

    /**
     * Returns null for a parameter that is absent from the config or whose entry failed to parse.
     * A parameter whose conditions all failed still has a ValueInfo, with no value set by
     * chooseFilter but with its defaultValue filled in.
     */
    public static ValueInfo getValue(String key) {
        if (valueInfoMap.containsKey(key)) {
            return valueInfoMap.get(key);
        } else {
            return null;
        }
    }

    private static void initABTestHistory() {
        // Preferences are read only while the in-memory history is empty, so after the first load
        // the in-memory map is the one that counts.
        if (abTestHistoryMap.isEmpty()) {
            // The stored JSON maps each parameter name to an object with name, plan and filter
            // fields, in the shape saveABTestHistory writes.
            String abtestRecord = SharedPreferencesHelper.getValue("ixtafen_ad_ab_test_history", null);
            if (abtestRecord != null) {
                try {
                    JSONObject json = new JSONObject(abtestRecord);
                    Iterator<String> allTitles = json.keys();
                    while (allTitles.hasNext()) {
                        String key = allTitles.next();
                        JSONObject abTest = json.getJSONObject(key);
                        String name = getJsonString(abTest, "name");
                        String plan = getJsonString(abTest, "plan");
                        String filter = getJsonString(abTest, "filter");
                        ABTestInfo info = new ABTestInfo();
                        info.name = name;
                        info.plan = plan;
                        info.filter = filter;
                        abTestHistoryMap.put(key, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void saveABTestHistory() {
        // Nothing is written while the map is empty, so an empty history never overwrites a stored
        // one.
        if (!abTestHistoryMap.isEmpty()) {
            JSONObject json = new JSONObject();
            for (String key : abTestHistoryMap.keySet()) {
                ABTestInfo info = abTestHistoryMap.get(key);
                if (info != null) {
                    try {
                        JSONObject abTest = new JSONObject();
                        abTest.put("name", info.name);
                        abTest.put("plan", info.plan);
                        // JSONObject.put drops a key whose value is null, so a record without a
                        // filter is stored without that field and reads back as null through
                        // getJsonString.
                        abTest.put("filter", info.filter);
                        json.put(key, abTest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The whole map is written each time and replaces the previous record.
            SharedPreferencesHelper.setValue("ixtafen_ad_ab_test_history", json.toString());
        }
    }

    /**
     * 初始化变量参数
     */
    private static void initVariables(JSONObject json, boolean isTest) {
        // Built-in values are stored in the boxed types that checkOperator casts to: String for
        // text, Integer for whole numbers and Long epoch milliseconds for Date.
        variablesMap.put("version", new VariableInfo(appInfo.getNowVerName(), Type.String));
        variablesMap.put("platform", new VariableInfo("android", Type.String));
        variablesMap.put("channel", new VariableInfo(IxtafenCore.getChannel(), Type.String));
        // Today's date is formatted and parsed back at day precision, so the value is today's
        // midnight in the default time zone, in milliseconds.
        variablesMap.put("date", new VariableInfo(dateToStamp(getDate()), Type.Date));
        variablesMap.put("region", new VariableInfo(getCountry(), Type.String));
        // Whole days since the app's first date. If that date fails to parse, dateToStamp gives 0
        // and this counts days since the epoch.
        variablesMap.put("days", new VariableInfo(getRegisterDays(dateToStamp(appInfo.getFirstDate())), Type.Integer));
        variablesMap.put("first_version", new VariableInfo(appInfo.getFirstVerName(), Type.String));
        // Stored as a Boolean so that the isTest check in checkFilter has a value to compare
        // against.
        variablesMap.put("isTest", new VariableInfo(isTest, Type.Boolean));

        if (json.has("variables")) {
            try {
                JSONObject variablesObj = json.getJSONObject("variables");
                Iterator<String> titles = variablesObj.keys();
                while (titles.hasNext()) {
                    String title = titles.next();
                    JSONObject attr = variablesObj.getJSONObject(title);
                    // Only entries with a two-element $random array become variables, and anything
                    // else under variables is skipped. A title that matches a built-in name
                    // replaces that built-in, because these puts come after the built-ins.
                    if (attr.has("$random")) {
                        JSONArray jsonArray = attr.getJSONArray("$random");
                        if (jsonArray.length() == 2) {
                            int minValue = jsonArray.getInt(0);
                            int maxValue = jsonArray.getInt(1);
                            // Math.random is in [0, 1) and the cast truncates, so the result runs
                            // from min up to max - 1. For [0, 100], a draw of 0.999 gives 99.9 and
                            // then 99. Equal bounds always give min.
                            int randomValue = (int) (minValue + Math.random() * (maxValue - minValue));
                            variablesMap.put(title, new VariableInfo(randomValue, Type.Integer));
                        }
                    }
                }
            } catch (JSONException e) {
                // The catch is outside the loop, so one malformed entry drops itself and every
                // entry not yet read.
                e.printStackTrace();
            }
        }

        logVariables();
    }

    private static void initFilters(JSONObject json) {
        if (json.has("filters")) {
            try {
                JSONObject filtersObj = json.getJSONObject("filters");
                Iterator<String> titles = filtersObj.keys();
                while (titles.hasNext()) {
                    String title = titles.next();
                    // Each named filter is evaluated once here in non-group mode, so its isTest
                    // check applies. Conditional values later only look up this stored result.
                    boolean success = checkFilter(filtersObj.getJSONObject(title), false);
                    filtersMap.put(title, success);
                }
            } catch (JSONException e) {
                // A malformed filter ends the loop, and the filters after it are never stored, so
                // checkFilters treats them as failed.
                e.printStackTrace();
            }
        }

        logFilters();
    }

    private static void analysisParameters(JSONObject json) {
        if (json.has("parameters")) {
            try {
                JSONObject parametersObj = json.getJSONObject("parameters");
                Iterator<String> allTitles = parametersObj.keys();
                while (allTitles.hasNext()) {
                    String key = allTitles.next();
                    JSONObject parameter = parametersObj.getJSONObject(key);
                    // remark is optional, and optString gives an empty string when it is missing.
                    // valueType, defaultValue and conditionalValues are required.
                    String remark = parameter.optString("remark");

                    String valueType = parameter.getString("valueType");
                    Object defaultValue = parameter.get("defaultValue");
                    // A missing required field throws and ends the loop: parameters read earlier
                    // stay in the map, the rest are absent, and logParameters is skipped.
                    JSONArray conditionalValues = parameter.getJSONArray("conditionalValues");

                    // chooseFilter returns a ValueInfo on every path, possibly an empty one, so
                    // these assignments never see null.
                    ValueInfo value = chooseFilter(key, conditionalValues);
                    value.remark = remark;
                    value.valueType = valueType;
                    value.defaultValue = defaultValue;
                    valueInfoMap.put(key, value);
                }

                logParameters();
            } catch (JSONException e) {
                e.printStackTrace();
                IxtafenLog.e("解析在线参数", e);
            }
        }
    }

    /**
     * Conditional values are tried in array order, and the first one that applies wins; entries
     * after it are not examined.
     */
    private static ValueInfo chooseFilter(String key, JSONArray conditionalValues) {
        try {
            int size = conditionalValues.length();
            for (int i = 0; i < size; i++) {
                JSONObject cv = conditionalValues.getJSONObject(i);
                String valueTitle = getJsonString(cv, "title");
                Object value = cv.get("value");
                // A missing or false abtest marks an ordinary conditional value.
                boolean isABTest = cv.has("abtest") && cv.getBoolean("abtest");
                if (isABTest) {

                    String exp = cv.getString("exp");
                    String variant = cv.getString("variant");
                    // The plan name joins experiment and variant, so exp "banner" with variant "b"
                    // gives "banner_b". Stored history is compared against this string.
                    String plan = exp + "_" + variant;

                    // History is keyed by parameter name, so the device holds at most one plan per
                    // parameter.
                    ABTestInfo history = getABTestInfo(key);
                    if (history == null) {
                        // Filters decide entry only on the first assignment. Once a plan is
                        // recorded, later inits honour it without checking filters again.
                        boolean abTestCondition = checkFilters(cv);
                        if (abTestCondition) {
                            log("条件检查通过，参与ABTest:" + plan);

                            ABTestInfo record = new ABTestInfo();
                            record.plan = plan;
                            record.name = key;
                            abTestHistoryMap.put(key, record);
                            // Saved at once, before returning, so the next init and the next app
                            // start see the same plan.
                            saveABTestHistory();

                            ValueInfo abValue = new ValueInfo();
                            abValue.valueTitle = valueTitle;
                            abValue.exp = exp;
                            abValue.variant = variant;
                            abValue.isABTest = true;
                            abValue.abTestName = plan;
                            abValue.value = value;
                            return abValue;
                        } else {
                            log("条件检查不通过，继续判断下个ABTest:" + plan);
                        }
                    } else {
                        // With a recorded plan, only the entry whose plan equals it is taken, and
                        // every other A/B entry for this parameter is refused. Ordinary entries
                        // are still evaluated.
                        if (history.plan.equals(plan)) {
                            log("已参与的ABTest:" + plan);
                            ValueInfo abValue = new ValueInfo();
                            abValue.isABTest = true;
                            abValue.valueTitle = valueTitle;
                            abValue.abTestName = plan;
                            abValue.exp = exp;
                            abValue.variant = variant;
                            abValue.abTestName = plan;
                            abValue.value = value;
                            return abValue;
                        } else {
                            log("拒绝参与ABTest:" + plan + "，因为已参与ABTest:" + history.plan);
                        }
                    }
                } else {
                    // Ordinary entries keep no record and are evaluated afresh on each init.
                    boolean filterSuccess = checkFilters(cv);
                    if (filterSuccess) {
                        log("条件检查通过:" + valueTitle);
                        ValueInfo normalValue = new ValueInfo();
                        normalValue.isABTest = false;
                        normalValue.valueTitle = valueTitle;
                        normalValue.value = value;
                        return normalValue;
                    } else {
                        log("条件检查不通过，继续判断下个条件:" + valueTitle);
                    }
                }
            }
            // No entry applied: the ValueInfo carries no value, and the caller still adds remark,
            // valueType and defaultValue.
            return new ValueInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            IxtafenLog.e("chooseFilter", e);
        }
        // A malformed entry ends the search with an empty ValueInfo, and entries after it are not
        // tried.
        return new ValueInfo();
    }

    private static boolean checkFilters(JSONObject json) {
        try {
            // Every filter name listed must be stored as passed, and a name not defined under the
            // config's filters counts as failed. An empty list passes. An entry with no filters
            // key also passes, because getJSONArray throws and the catch falls through to true.
            JSONArray filters = json.getJSONArray("filters");
            for (int i = 0; i < filters.length(); i++) {
                String key = filters.getString(i);
                boolean isSuccess = filtersMap.containsKey(key) && Boolean.TRUE.equals(filtersMap.get(key));
                if (!isSuccess) {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    private static ABTestInfo getABTestInfo(String key) {
        if (abTestHistoryMap.containsKey(key)) {
            return abTestHistoryMap.get(key);
        }
        return null;
    }

    /**
     * 校验是否符合广告上线条件
     */
    private static boolean checkFilter(JSONObject json, boolean group) {
        // When "isTest" is absent, it is compared as false, so such a filter only matches when the
        // isTest variable is false. A $and, $or or $not group inside a filter skips this check: it
        // answers to its filter's isTest.
        Object isTest = false;
        if (json.has("isTest")) {
            try {
                isTest = json.get("isTest");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The object is read as a conjunction of its keys: each variable key must match and each
        // $and, $or or $not group must hold. Any other key is ignored, so a key that names an
        // unknown variable never blocks a filter.
        if (group || checkAttributeByObj("isTest", isTest)) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (isAttribute(key)) {
                    try {
                        Object obj = json.get(key);
                        // An object value holds operators, e.g. {"$gte": 3}. A plain value or an
                        // array is shorthand that checkOperatorByObj treats as $eq or $in.
                        if (obj instanceof JSONObject) {
                            if (!checkAttributeJsonObj(key, (JSONObject) obj)) {
                                return false;
                            }
                        } else {
                            if (!checkAttributeByObj(key, obj)) {
                                return false;
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error on one key is logged, and that key is treated as passed.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Keys that are neither variables nor one of these three fall through
                        // without effect.
                        switch (key) {
                            case "$and":
                                if (!and(json.getJSONObject(key))) {
                                    return false;
                                }
                                break;
                            case "$or":
                                if (!or(json.getJSONObject(key))) {
                                    return false;
                                }
                                break;
                            case "$not":
                                if (!not(json.getJSONObject(key))) {
                                    return false;
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private static boolean and(JSONObject json) {
        // An $and group is a nested filter in group mode, which already requires all of its keys.
        return checkFilter(json, true);
    }

    private static boolean or(JSONObject json) {
        // Each key of the group is one condition, and one that holds is enough.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Each key is wrapped in its own single-key object so it is checked alone. For
                // example, {"region": "us", "days": {"$gt": 7}} passes when either the region is
                // us or more than seven days have passed. An empty $or gives false.
                boolean flag = checkFilter(new JSONObject().put(key, json.get(key)), true);
                if (flag) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean not(JSONObject json) {
        // $not negates the whole group, so {"$not": {"region": "us", "platform": "android"}}
        // passes unless both match.
        return !checkFilter(json, true);
    }

    private static boolean checkAttributeByObj(String title, Object operator) {
        // A title with no variable fails the check. isTest always exists, since initVariables adds
        // it.
        if (variablesMap.containsKey(title)) {
            VariableInfo attribute = variablesMap.get(title);
            if (attribute != null) {
                return checkOperatorByObj(attribute.value, operator, attribute.type);
            }
        }
        return false;
    }

    private static boolean checkAttributeJsonObj(String title, JSONObject operator) {
        if (variablesMap.containsKey(title)) {
            VariableInfo attribute = variablesMap.get(title);
            if (attribute != null) {
                return checkOperator(attribute.value, operator, attribute.type);
            }
        }
        return false;
    }

    private static boolean checkOperatorByObj(Object attribute, Object operator, Type type) {
        // A bare array means membership and any other bare value means equality, so "region":
        // ["us", "ca"] reads as $in and "platform": "android" reads as $eq.
        if (operator instanceof JSONArray) {
            return checkOperatorArray(attribute, (JSONArray) operator, "$in", type);
        } else {
            return checkOperator(attribute, operator, "$eq", type);
        }
    }

    /**
     * 校验条件属性是否满足所有运算符条件
     *
     * @param attribute 条件属性
     * @param operator  运算符及其比较值
     * @param type      属性类型
     * @return 是否匹配
     */
    private static boolean checkOperator(Object attribute, JSONObject operator, Type type) {
        // Every operator in the object must hold, so {"$gte": 3, "$lt": 10} on days accepts 3
        // through 9. An empty object passes, and an operator whose value cannot be read is
        // skipped.
        Iterator<String> keys = operator.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object obj = operator.get(key);
                if (obj instanceof JSONArray) {
                    if (!checkOperatorArray(attribute, (JSONArray) obj, key, type)) {
                        return false;
                    }
                } else {
                    if (!checkOperator(attribute, obj, key, type)) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                IxtafenLog.e("checkOperator", e);
            }
        }
        return true;
    }

    private static boolean checkOperatorArray(Object attribute, JSONArray operator, String key, Type type) {
        int size = operator.length();
        try {
            // The elements go into a set, which drops duplicates and order. checkArray needs only
            // membership for $in and $notIn and takes min and max for $between.
            Set<Object> values = new HashSet<>();
            for (int i = 0; i < size; i++) {
                values.add(operator.get(i));
            }
            return checkArray(attribute, values, key, type);
        } catch (JSONException e) {
            e.printStackTrace();
            IxtafenLog.e("checkOperatorArray", e);
        }
        return false;
    }

    private static boolean checkOperator(Object attribute, Object operator, String key, Type type) {
        // The casts expect the JSON value to have the same boxed type as the variable, e.g. a Long
        // for Date. Any other type throws ClassCastException, which the JSONException handlers
        // around this call do not catch.
        switch (type) {
            case String:
                return checkString((String) attribute, (String) operator, key);
            case Integer:
                return checkInt((Integer) attribute, (Integer) operator, key);
            case Date:
                return checkLong((Long) attribute, (Long) operator, key);
            case Float:
                return checkFloat((Float) attribute, (Float) operator, key);
            case Boolean:
                return attribute == operator;
        }
        return true;
    }

    private static boolean checkString(String str1, String str2, String operator) {
        boolean flag;
        // Strings support only $eq and $ne, compared case-sensitively; any other operator gives
        // false.
        switch (operator) {
            case "$eq":
                flag = str1.equals(str2);
                break;
            case "$ne":
                flag = !str1.equals(str2);
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    private static boolean checkInt(int int1, int int2, String operator) {
        boolean flag;
        // An unknown operator gives false here and in the float and long versions, so the whole
        // condition it belongs to fails.
        switch (operator) {
            case "$eq":
                flag = int1 == int2;
                break;
            case "$ne":
                flag = int1 != int2;
                break;
            case "$lt":
                flag = int1 < int2;
                break;
            case "$lte":
                flag = int1 <= int2;
                break;
            case "$gt":
                flag = int1 > int2;
                break;
            case "$gte":
                flag = int1 >= int2;
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    private static boolean checkFloat(float float1, float float2, String operator) {
        boolean flag;
        switch (operator) {
            case "$eq":
                flag = float1 == float2;
                break;
            case "$ne":
                flag = float1 != float2;
                break;
            case "$lt":
                flag = float1 < float2;
                break;
            case "$lte":
                flag = float1 <= float2;
                break;
            case "$gt":
                flag = float1 > float2;
                break;
            case "$gte":
                flag = float1 >= float2;
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    private static boolean checkLong(long long1, long long2, String operator) {
        boolean flag;
        // Used for Date variables, whose values are epoch milliseconds at local midnight. {"$gte":
        // t}, with t a midnight timestamp, therefore holds from that day onward.
        switch (operator) {
            case "$eq":
                flag = long1 == long2;
                break;
            case "$ne":
                flag = long1 != long2;
                break;
            case "$lt":
                flag = long1 < long2;
                break;
            case "$lte":
                flag = long1 <= long2;
                break;
            case "$gt":
                flag = long1 > long2;
                break;
            case "$gte":
                flag = long1 >= long2;
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    private static <T> boolean checkArray(T attribute, Set<T> operator, String key, Type type) {
        boolean flag;
        // $in and $notIn use Set.contains, so the element and the attribute must be equal under
        // equals, which includes being the same boxed type.
        switch (key) {
            case "$in":
                flag = operator.contains(attribute);
                break;
            case "$notIn":
                flag = !operator.contains(attribute);
                break;
            case "$between":
                // HashSet does not keep JSON order, so the two bounds are taken with min and max.
                // For example, [10, 3] and [3, 10] both give 3 to 10 inclusive; equal bounds
                // leave one element, which is then both bounds.
                Object[] arr = operator.toArray();
                // $between needs at least one element, because arr[0] is read unconditionally.
                Object arr1 = arr[0];
                Object arr2 = arr[arr.length - 1];
                // String and Boolean have no branch that returns, so they leave this inner switch
                // and fall into default, which gives false.
                switch (type) {
                    case String:
                        break;
                    case Integer:
                        // Bounds and attribute go through String.valueOf and are parsed again, so
                        // their boxed types need not match as long as the text parses as the
                        // target type.
                        int int1 = Integer.parseInt(String.valueOf(arr1));
                        int int2 = Integer.parseInt(String.valueOf(arr2));
                        int attributeInt = Integer.parseInt(String.valueOf(attribute));
                        return attributeInt >= Math.min(int1, int2) && attributeInt <= Math.max(int1, int2);
                    case Float:
                        float float1 = Float.parseFloat(String.valueOf(arr1));
                        float float2 = Float.parseFloat(String.valueOf(arr2));
                        float attributeFloat = Float.parseFloat(String.valueOf(attribute));
                        return attributeFloat >= Math.min(float1, float2) && attributeFloat <= Math.max(float1, float2);
                    case Date:
                        long long1 = Long.parseLong(String.valueOf(arr1));
                        long long2 = Long.parseLong(String.valueOf(arr2));
                        long attributeLong = Long.parseLong(String.valueOf(attribute));
                        return attributeLong >= Math.min(long1, long2) && attributeLong <= Math.max(long1, long2);
                }
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * 是否为属性
     *
     * @param key 标题
     * @return 是否为属性
     */
    private static boolean isAttribute(String key) {
        // A $random variable given a title such as "$and" would make that key count as a variable
        // here.
        return variablesMap.containsKey(key);
    }

    private static int getRegisterDays(long timestamp) {
        // Milliseconds become whole days by integer division, so partial days are dropped:
        // 200,000,000 ms is 200,000 s, about 55 hours, hence 2 days.
        return (int) (((System.currentTimeMillis() - timestamp) / 1000 / 3600) / 24);
    }

    private static long dateToStamp(String strDateTime) {
        // Locale.ENGLISH keeps the digits ASCII, and the pattern replaces the locale's medium
        // style. Parsing uses the default time zone, so the result is local midnight in epoch
        // milliseconds.
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormat.applyPattern("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(strDateTime);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Zero on a parse failure, which is the epoch itself.
        return 0L;
    }

    private static String getDate() {
        // Uses the same pattern that dateToStamp parses, so the round trip drops the time of day.
        Date date = new Date();
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        dateFormat.applyPattern("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    private static String getCountry() {
        // Lower-cased so filters can use codes such as "us"; the result is empty when the default
        // locale has no country.
        return Locale.getDefault().getCountry().toLowerCase();
    }

    private static String getJsonString(JSONObject json, String key) {
        // Returns null for a missing key, and also when getString throws.
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void logVariables() {
        if(IxtafenCore.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append("【内推广告变量】\n");
            Set<String> keys = variablesMap.keySet();
            for (String key : keys) {
                VariableInfo variableInfo = variablesMap.get(key);
                if (variableInfo != null) {
                    builder.append("【变量】");
                    builder.append(key).append("=").append(variableInfo.value);
                    builder.append("\n");
                }
            }
            log(builder.toString());
        }
    }

    private static void logFilters() {
        if(IxtafenCore.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append("【内推广告条件】\n");
            Set<String> keys = filtersMap.keySet();
            for (String key : keys) {
                Boolean passed = filtersMap.get(key);
                if (passed != null) {
                    builder.append("【条件】");
                    builder.append(key).append("=").append(passed);
                    builder.append("\n");
                }
            }
            log(builder.toString());
        }
    }

    private static void logParameters() {
        if(IxtafenCore.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append("【内推广告参数】\n");
            Set<String> keys = valueInfoMap.keySet();
            for (String key : keys) {
                ValueInfo valueInfo = valueInfoMap.get(key);
                if (valueInfo != null) {
                    // valueTitle is null for a parameter with no applying entry and is appended as
                    // the text null.
                    builder.append("【参数】").append("【")
                            .append(valueInfo.valueTitle).append("】")
                            .append(key).append("=").append(valueInfo.getString());
                    builder.append("\n");
                }
            }
            log(builder.toString());
        }
    }

    /**
     * This needs IxtafenAdConfig debug, while the list dumps also need IxtafenCore debug, so both
     * must be on to see them.
     */
    private static void log(String message) {
        if(IxtafenAdConfig.isDebug()) {
            IxtafenLog.logLibInfo(TAG, message);
        }
    }

    /**
     * The plan this device joined for one parameter. name holds the parameter name, and all three
     * fields are written to and read from shared preferences.
     */
    private static class ABTestInfo {
        public String plan;
        public String name;
        public String filter;
    }

    /**
     * Chooses which comparison checkOperator uses and which boxed value a VariableInfo must hold;
     * Date values are Long milliseconds.
     */
    private enum Type {
        String, Integer, Date, Float, Boolean
    }

    /**
     * A variable's value and its Type. The value's runtime class must match the cast that
     * checkOperator makes for that Type.
     */
    private static class VariableInfo {
        Object value;
        Type type;

        VariableInfo(Object value, Type type) {
            this.value = value;
            this.type = type;
        }
    }
}
