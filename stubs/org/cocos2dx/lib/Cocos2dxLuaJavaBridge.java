package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for the engine's Lua bridge: keeps what each Lua function was last called with, and which were released. */
public class Cocos2dxLuaJavaBridge {
	public static final Map<Integer, String> calls = new HashMap<>();
	public static final Set<Integer> released = new HashSet<>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		calls.put(luaFunctionId, value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}
}
