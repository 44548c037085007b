/*
 * INSTANCE looks up, once, the private Class-typed fields that EnumSet and EnumMap use to hold
 * their enum type, and makes them accessible for reflective reads. A failed lookup is not thrown.
 * Its text goes into the matching error field instead, so for each pair exactly one of the field
 * and the error is non-null.
 */
package app.support;

import com.valledor.appmodule.entity.MiscUtils;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.EnumSet;

public final class EnumReflection {
    public static final EnumReflection INSTANCE = new EnumReflection();
    public final Field elementTypeField;
    public final String elementTypeError;
    public final Field keyTypeField;
    public final String keyTypeError;

    public EnumReflection() {
        String elementError;
        Field elementField;
        String keyError;
        Field keyField = null;
        try {
            elementField = findDeclaredField(EnumSet.class, "elementType");
            elementError = null;
        } catch (Exception e) {
            elementError = e.toString();
            elementField = null;
        }
        this.elementTypeField = elementField;
        this.elementTypeError = elementError;
        try {
            keyField = findDeclaredField(EnumMap.class, "keyType");
            keyError = null;
        } catch (Exception e) {
            keyError = e.toString();
        }
        this.keyTypeField = keyField;
        this.keyTypeError = keyError;
    }

    /**
     * Matches only a declared field that has both the given name and type Class, so a field with
     * the same name but another type is skipped. Both the missing-field exception and any
     * exception thrown by setAccessible reach the constructor's catch.
     */
    public static Field findDeclaredField(Class type, String fieldName) {
        for (Field field : type.getDeclaredFields()) {
            if (fieldName.equals(field.getName()) && field.getType() == Class.class) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalStateException(MiscUtils.concatFive("No field named '", fieldName, "' in class '", type.getName(), "'"));
    }
}
