// Stand-in for the Android support library annotation android.support.annotation.NonNull.
package android.support.annotation;

/** Marks a value that is never null; kept in class files only, as in the support library. */
public @interface NonNull {
}
