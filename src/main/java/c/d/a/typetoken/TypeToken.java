package c.d.a.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Capture the type argument by subclassing, e.g. new TypeToken<List<String>>() {}; a raw subclass has no
 * argument and fails in this constructor.
 */
public class TypeToken<T> {

    public final  Class<? super T> a;
    public final  Type b;
    public final  int c_4;

    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.b = $Gson$Types.canonicalize(
                ((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.a = (Class<? super T>) $Gson$Types.getRawType(b);
        // b is final, so its hash is computed once and reused by hashCode.
        this.c_4 = this.b.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && $Gson$Types.equals(this.b, ((TypeToken<?>) o).b);
    }

    @Override
    public final int hashCode() {
        return c_4;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(b);
    }

    public final Type getType() {
        return b;
    }

    public TypeToken(Type type) {
        if (type == null ) {
            throw null;
        }

        this.b = $Gson$Types.canonicalize(type);
        this.a = (Class<? super T>) $Gson$Types.getRawType(this.b);
        this.c_4 = this.b.hashCode();
    }
}
