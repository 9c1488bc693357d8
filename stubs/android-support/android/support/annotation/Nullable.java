// Stand-in for the Android support library annotation android.support.annotation.Nullable.
package android.support.annotation;

/** Marks a value that may be null; kept in class files only, as in the support library. */
public @interface Nullable {
}
