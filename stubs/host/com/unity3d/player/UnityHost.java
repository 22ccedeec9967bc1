// Stand-in for the Unity host (not part of this project): under Robolectric it starts the app,
// gives UnityPlayer a FragmentActivity, creates UnitySdk and calls its methods by name, as
// Unity's AndroidJavaObject.Call does, from a commands file of lines "method arg ..." ("" is an
// empty string).
// Run: mvn -q test -Dtest=UnityHost -Dunity.commands=FILE
package com.unity3d.player;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.sdkx_unity.UnitySdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnitySdk sdk = new UnitySdk();
        for (String line : Files.readAllLines(Path.of(System.getProperty("unity.commands")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 2);
            try {
                System.out.println("= " + call(sdk, parts[0], parts.length > 1 ? parts[1] : ""));
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Calls the form of the method with the most parameters that the arguments fill; its last
     * parameter takes the rest of the line, so JSON with spaces can go last.
     */
    private static Object call(Object target, String name, String rest) throws Exception {
        int count = rest.isEmpty() ? 0 : rest.split("\\s+").length;
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            int n = m.getParameterCount();
            if (m.getName().equals(name) && n <= count && (n > 0 || count == 0)
                    && (method == null || n > method.getParameterCount())) {
                method = m;
            }
        }
        if (method == null) throw new NoSuchMethodException(name + " with " + count + " arguments");
        Class<?>[] types = method.getParameterTypes();
        String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+", types.length);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == int.class ? Integer.valueOf(words[i])
                    : types[i] == boolean.class ? Boolean.valueOf(words[i])
                    : words[i].equals("\"\"") ? "" : words[i];
        }
        Object result = method.invoke(target, args);
        return method.getReturnType() == void.class ? "(void)" : result;
    }
}
