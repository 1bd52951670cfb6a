/*
 * Stand-in for Cocos2d-x's Lua bridge (the game's Lua side). It prints each call and keeps, in
 * order, what each Lua function received and which functions were released.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    public static final Map<Integer, List<String>> Received = new LinkedHashMap<Integer, List<String>>();
    public static final List<Integer> Released = new ArrayList<Integer>();

    /**
     * This records the value and returns 0, unlike Cocos2d-x, which calls the Lua function.
     */
    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua function " + luaFunctionId + " received: " + value);
        if (!Received.containsKey(luaFunctionId)) {
            Received.put(luaFunctionId, new ArrayList<String>());
        }
        Received.get(luaFunctionId).add(value);
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        System.out.println("Lua function " + luaFunctionId + " released");
        Released.add(luaFunctionId);
        return 0;
    }
}
