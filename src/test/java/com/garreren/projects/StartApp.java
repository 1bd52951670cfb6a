package com.garreren.projects;

import com.garreren.gsdk.GSDKJNI;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.garreren.gsdk.core.pay.PayInfo;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The start: runs the app in its host, Robolectric, then makes the Lua calls of -Dcalls
 * ("Name arg arg; Name arg ..."), as the game's Lua makes them through GSDKJNI, and prints what
 * each Lua function received. Run: mvn -q test -Dtest=StartApp -Dcalls='...'
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        TestHost.launch();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+", 2);
            if (words[0].isEmpty()) continue;
            String rest = words.length < 2 ? "" : words[1];
            Method method = null;
            String[] args = null;
            for (Method m : GSDKJNI.class.getMethods()) {
                String[] split = rest.isEmpty() ? new String[0] : rest.split("\\s+", m.getParameterCount());
                if (m.getName().equals(words[0]) && split.length == m.getParameterCount()
                        && !Arrays.asList(m.getParameterTypes()).contains(PayInfo.class)) {
                    method = m;
                    args = split;
                }
            }
            if (method == null) throw new IllegalArgumentException("no GSDKJNI call: " + call);
            Object[] values = new Object[args.length];
            Integer luaFunction = null;
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == int.class ? Integer.valueOf(args[i]) : type == boolean.class ? Boolean.valueOf(args[i])
                        : type == float.class ? Float.valueOf(args[i]) : args[i];
                if (type == int.class && method.getName().matches("Start.*|RequestExit|SetOnLogoutCallback")) {
                    luaFunction = (Integer) values[i];
                }
            }
            System.out.println("Lua calls " + call.trim());
            Object result = method.invoke(null, values);
            if (method.getReturnType() != void.class) System.out.println(words[0] + " returned " + result);
            final Integer id = luaFunction;
            try {
                TestHost.await(() -> id == null || Cocos2dxLuaJavaBridge.Received.containsKey(id));
            } catch (AssertionError e) {
                System.out.println("Lua function " + id + " got no answer");
            }
        }
        System.out.println("What each Lua function received: " + Cocos2dxLuaJavaBridge.Received);
    }
}
