/*
 * Robolectric tests of RuleConfig, which turns a JSON of variables, filters and parameters into
 * one ValueInfo per parameter. Most cases go through passes, which wraps a filter in a
 * one-parameter config and reads whether the conditional value won. The assertions pin down how
 * filters combine, how they compare values and treat isTest, and how A/B choices persist in
 * preferences.
 */
package com.ixtafen.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtafen.ad.core.info.ValueInfo;
import com.ixtafen.lib.core.tools.SharedPreferencesHelper;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleConfigTest {
    /** RuleConfig keeps its maps for the process; each test starts as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // Empties RuleConfig's static maps by reflection. SharedPreferences is left alone, which
        // the A/B test relies on.
        for (String name : new String[]{"variablesMap", "filtersMap", "valueInfoMap", "abTestHistoryMap"}) {
            Field field = RuleConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
    }

    private static JSONObject json(String text) throws Exception {
        // Single quotes become double quotes, so the configs stay readable inside Java strings.
        return new JSONObject(text.replace('\'', '"'));
    }

    /** Whether the filter passes, read through a parameter whose one conditional value needs it. */
    private static boolean passes(String filter, boolean isTest) throws Exception {
        // coin is a random draw from [0,1] and seven one from [7,7]. The filter is named f, and
        // parameter p answers yes only when f passes.
        RuleConfig.init(json("{'variables':{'coin':{'$random':[0,1]},'seven':{'$random':[7,7]}},"
                + "'filters':{'f':" + filter + "},'parameters':{'p':{'valueType':'String','defaultValue':'no',"
                + "'conditionalValues':[{'title':'t','filters':['f'],'value':'yes'}]}}}"), isTest);
        return RuleConfig.getValue("p").getString().equals("yes");
    }

    private static boolean passes(String filter) throws Exception {
        return passes(filter, false);
    }

    @Test
    public void initChoosesEachParametersValue() throws Exception {
        RuleConfig.init(json("{'filters':{'ios':{'platform':'ios'},'android':{'platform':'android'}},"
                + "'parameters':{"
                + "'interval':{'remark':'seconds','valueType':'Integer','defaultValue':30,'conditionalValues':["
                + "{'title':'ios','filters':['ios'],'value':10},{'title':'android','filters':['android'],'value':60},"
                + "{'title':'all','value':90}]},"
                + "'open':{'valueType':'String','defaultValue':'off','conditionalValues':["
                + "{'title':'unknown','filters':['nosuch'],'value':'on'}]},"
                + "'any':{'valueType':'String','defaultValue':'d','conditionalValues':[{'title':'first','value':'x'}]}}}"), false);
        ValueInfo interval = RuleConfig.getValue("interval");
        // android wins with 60. Conditional values are tried in order and the first whose filters
        // pass is taken, so the unfiltered all entry after it is never reached.
        assertEquals("60", interval.getString());
        assertEquals("android", interval.valueTitle);
        assertEquals("seconds", interval.remark);
        assertEquals("Integer", interval.valueType);
        assertFalse(interval.isABTest);
        // A filter name that does not exist never passes, leaving the default and a null title.
        assertEquals("off", RuleConfig.getValue("open").getString());
        assertNull(RuleConfig.getValue("open").valueTitle);
        assertEquals("x", RuleConfig.getValue("any").getString());
        // An unknown parameter gives null, not an empty ValueInfo.
        assertNull(RuleConfig.getValue("missing"));
    }

    @Test
    public void randomVariablesStayInMinToBelowMax() throws Exception {
        assertTrue(passes("{'coin':0,'seven':7}"));
        // coin always draws 0, so the upper bound is excluded. seven shows that an equal min and
        // max gives that value.
        assertFalse(passes("{'coin':1}"));
    }

    @Test
    public void isTestFiltersMatchOnlyTheirKindOfRun() throws Exception {
        assertTrue(passes("{'platform':'android'}", false));
        // A filter without isTest fails in a test run, and one with isTest fails in a normal run.
        assertFalse(passes("{'platform':'android'}", true));
        assertTrue(passes("{'isTest':true,'platform':'android'}", true));
        assertFalse(passes("{'isTest':true}", false));
        // groups inside a filter answer to the filter's own isTest
        assertTrue(passes("{'isTest':true,'$and':{'platform':'android'}}", true));
        assertTrue(passes("{'isTest':true,'$or':{'platform':'ios','version':'0.12.2'}}", true));
        // Here $not fails because its inner condition holds, not because of isTest.
        assertFalse(passes("{'isTest':true,'$not':{'platform':'android'}}", true));
    }

    @Test
    public void andOrNot() throws Exception {
        // The run's version variable reads 0.12.2, as these assertions need.
        assertTrue(passes("{'$and':{'platform':'android','version':'0.12.2'}}"));
        assertFalse(passes("{'$and':{'platform':'android','version':'1.0'}}"));
        // $or needs one of its conditions, and the filter still needs its other keys
        assertTrue(passes("{'$or':{'platform':'ios','version':'0.12.2'}}"));
        assertFalse(passes("{'$or':{'platform':'ios','version':'1.0'}}"));
        // Both key orders fail, since version 1.0 does not match whatever $or gives.
        assertFalse(passes("{'$or':{'platform':'android'},'version':'1.0'}"));
        assertFalse(passes("{'version':'1.0','$or':{'platform':'android'}}"));
        assertTrue(passes("{'$not':{'platform':'ios'}}"));
        assertFalse(passes("{'$not':{'platform':'android'}}"));
        // keys that are no variable are left out
        assertTrue(passes("{'nosuch':1,'platform':'android'}"));
    }

    @Test
    public void operatorsByType() throws Exception {
        assertTrue(passes("{'channel':{'$eq':'Google Play'},'region':{'$ne':'xx'}}"));
        // String variables support $eq and $ne but not $gt.
        assertFalse(passes("{'channel':{'$gt':'A'}}"));
        assertTrue(passes("{'days':{'$gte':0,'$lte':0,'$lt':1},'seven':{'$gt':6,'$ne':8}}"));
        // days reads 0 in this run, so it passes the bounds above but not $gt 0. $like does not
        // apply to numbers.
        assertFalse(passes("{'days':{'$gt':0}}"));
        assertFalse(passes("{'days':{'$like':0}}"));
        // date is compared as a number against both bounds.
        assertTrue(passes("{'date':{'$gt':1000000000000,'$lt':9000000000000}}"));
        assertFalse(passes("{'date':{'$lt':1000000000000}}"));
    }

    @Test
    public void inNotInBetween() throws Exception {
        assertTrue(passes("{'platform':['ios','android']}"));
        assertTrue(passes("{'seven':{'$in':[1,7]}}"));
        // $notIn fails because channel equals the first entry of its list.
        assertFalse(passes("{'channel':{'$notIn':['Google Play','Huawei']}}"));
        assertTrue(passes("{'channel':{'$notIn':['Huawei']}}"));
        // $between is inclusive and accepts its bounds in either order. On a string variable it
        // fails.
        assertTrue(passes("{'seven':{'$between':[10,7]}}"));
        assertTrue(passes("{'seven':{'$between':[7,7]}}"));
        assertFalse(passes("{'seven':{'$between':[8,10]}}"));
        assertFalse(passes("{'version':{'$between':['0','9']}}"));
    }

    @Test
    public void anABPlanIsKeptAndHonouredLater() throws Exception {
        String plans = "'parameters':{'reward':{'valueType':'String','defaultValue':'d','conditionalValues':["
                + "{'title':'A','abtest':true,'exp':'e1','variant':'A','filters':['f'],'value':'a'},"
                + "{'title':'B','abtest':true,'exp':'e1','variant':'B','value':'b'}]}}}";
        RuleConfig.init(json("{'filters':{'f':{'platform':'android'}}," + plans), false);
        ValueInfo first = RuleConfig.getValue("reward");
        assertEquals("a", first.getString());
        assertTrue(first.isABTest);
        // abTestName joins exp and variant with an underscore.
        assertEquals("e1_A", first.abTestName);
        // The choice lands in the library preferences under the history key.
        assertTrue(SharedPreferencesHelper.getValue("ixtafen_ad_ab_test_history", "").contains("e1_A"));

        // a later launch, where plan A's filter no longer passes, keeps plan A
        newProcess();
        // With f now set for ios, plan A's filter fails, yet the stored history keeps A.
        RuleConfig.init(json("{'filters':{'f':{'platform':'ios'}}," + plans), false);
        assertEquals("a", RuleConfig.getValue("reward").getString());
        assertEquals("A", RuleConfig.getValue("reward").variant);
    }

    @Test
    public void aParameterMissingAFieldStopsTheParsing() throws Exception {
        // b lacks valueType, so parsing stops there: a, which comes before it, is kept, and c,
        // which comes after it, is lost.
        RuleConfig.init(json("{'parameters':{'a':{'valueType':'String','defaultValue':'1','conditionalValues':[]},"
                + "'b':{'defaultValue':'2','conditionalValues':[]},"
                + "'c':{'valueType':'String','defaultValue':'3','conditionalValues':[]}}}"), false);
        assertEquals("1", RuleConfig.getValue("a").getString());
        assertNull(RuleConfig.getValue("b"));
        assertNull(RuleConfig.getValue("c"));
    }
}
