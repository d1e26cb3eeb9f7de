/*
 * Wraps a java.lang.reflect.Type together with a class derived from it and a hash code computed
 * once, and equality and hashing are decided by the stored type alone. The type comes either from
 * the first type argument a subclass passes to this class, read through its generic superclass, or
 * from a Type or Class handed to the static factories.
 */
package com.a.a.c;

import com.a.a.b.a_2;
import com.a.a.b.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {
    final Type a;
    final Class<? super T> a_3;
    final int a_4;

    /**
     * Only usable through a subclass that names a type argument; a raw subclass makes a_3 throw.
     */
    protected a() {
        this.a = a_3(this.getClass());
        this.a_3 = (Class) b.a(this.a);
        this.a_4 = this.a.hashCode();
    }

    a(Type type) {
        this.a = b.a_6(a_2.a(type));
        this.a_3 = (Class) b.a(this.a);
        this.a_4 = this.a.hashCode();
    }

    public static <T> a<T> a(Class<T> type) {
        return new a(type);
    }

    public static a<?> a(Type type) {
        return new a(type);
    }

    /**
     * Reads only the first type argument of the direct superclass, so it sees nothing past one
     * level of inheritance.
     */
    static Type a_3(Class<?> type) {
        Type superclass = type.getGenericSuperclass();
        if(superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType)superclass;
            return b.a_6(parameterized.getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> a() {
        return this.a_3;
    }

    public final Type a_4() {
        return this.a;
    }

    public final boolean equals(Object o) {
        return o instanceof a && b.a(this.a, ((a)o).a);
    }

    public final int hashCode() {
        return this.a_4;
    }

    public final String toString() {
        return b.a_3(this.a);
    }
}
