// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: fills @ViewInject fields with
// findViewById(id) and binds @OnClick methods m(View) as click listeners, for the target's class and its
// superclasses up to the android/java classes. A view missing from the layout leaves its field unset.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(final Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c.getName()); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : root.findViewById(inject.value());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, view);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        // A field whose type does not match the found view throws here, whereas
                        // xUtils logs the error and leaves the field unset.
                        throw new IllegalStateException("@ViewInject " + field + " got " + view.getClass().getName(), e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(v -> invoke(method, target, v));
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object target, View view) {
        try {
            method.invoke(target, view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
