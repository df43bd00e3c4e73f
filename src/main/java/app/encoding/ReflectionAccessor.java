/*
 * Abstract lookups, left to subclasses, for a field's accessor method, a type's constructor and
 * field names, and whether a type is accessible.
 */
package app.encoding;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ReflectionAccessor {
   public abstract Method findAccessor(Field field, Class type);

   public abstract Constructor findConstructor(Class type);

   public abstract String[] findFieldNames(Class type);

   public abstract boolean isAccessible(Class type);
}
