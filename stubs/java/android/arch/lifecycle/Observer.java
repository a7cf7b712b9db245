// Stand-in: android.arch.lifecycle class that support 28.0.0 needs and Maven Central does not serve (see README).
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
