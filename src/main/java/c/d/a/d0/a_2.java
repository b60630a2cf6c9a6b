package c.d.a.d0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Capture the type argument by subclassing, e.g. new a_2<List<String>>() {}; a raw subclass has no
 * argument and fails in this constructor.
 */
public class a_2<T> {

    public final  Class<? super T> a;
    public final  Type b;
    public final  int c_4;

    public a_2() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.b = c.d.a.c0.a_2.a(
                ((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.a = (Class<? super T>) c.d.a.c0.a_2.c(b);
        // b is final, so its hash is computed once and reused by hashCode.
        this.c_4 = this.b.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a_2
                && c.d.a.c0.a_2.a(this.b, ((a_2<?>) o).b);
    }

    @Override
    public final int hashCode() {
        return c_4;
    }

    @Override
    public final String toString() {
        return c.d.a.c0.a_2.d(b);
    }

    public a_2(Type type) {
        if (type == null ) {
            throw null;
        }

        this.b = c.d.a.c0.a_2.a(type);
        this.a = (Class<? super T>) c.d.a.c0.a_2.c(this.b);
        this.c_4 = this.b.hashCode();
    }
}
