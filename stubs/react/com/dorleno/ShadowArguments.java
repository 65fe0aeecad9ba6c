// Stand-in for React Native's native maps, which don't load on this JVM: a Robolectric shadow of
// Arguments whose createMap() keeps the map in Java.
package com.dorleno;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
        // A Java TreeMap, unlike React Native's native WritableNativeMap.
        Map<String, Object> map = new TreeMap<>();
        return (WritableMap) Proxy.newProxyInstance(WritableMap.class.getClassLoader(), new Class<?>[] {WritableMap.class},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(map, args)
                        : method.getName().startsWith("put") ? map.put((String) args[0], args[1]) : map.get(args[0]));
    }
}
