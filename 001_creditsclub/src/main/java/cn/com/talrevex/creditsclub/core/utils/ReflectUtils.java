/*
 * Finds a method declared directly on a class by name and by parameter types that may be subtypes
 * of the declared ones.
 */
package cn.com.talrevex.creditsclub.core.utils;

import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {
    private ReflectUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException();
    }

    public static Method getDeclaredMethod(Class<?> clazz, String methodName, Class<?> ... parameterTypes) throws NoSuchMethodException {
        // Only methods declared on this class are searched, not inherited ones; the first match
        // found in this array's order is returned.
        Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method declaredMethod : declaredMethods) {
            Class<?>[] types = declaredMethod.getParameterTypes();
            if(!declaredMethod.getName().equals(methodName)) {
                continue;
            }
            if(types.length != parameterTypes.length) {
                continue;
            }
            boolean found = true;
            for (int i = 0; i < types.length; i++) {
                // The declared type must be a supertype of the supplied one; for example, a
                // supplied String matches a declared Object parameter.
                if (!types[i].isAssignableFrom(parameterTypes[i])) {
                    found = false;
                    break;
                }
            }
            if (found){
                return declaredMethod;
            }
        }
        throw new NoSuchMethodException(clazz.getName()+"."+methodName+"("+Arrays.toString(parameterTypes)+")");
    }
}
