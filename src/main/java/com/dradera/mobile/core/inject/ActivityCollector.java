/*
 * Injects views by reflection. Each field marked ViewInject is set to the view found under root by
 * its id. The target's class and each superclass up to Object are scanned. Call it after the
 * layout exists, since a missing view throws.
 */
package com.dradera.mobile.core.inject;

import android.view.View;

import com.dradera.mobile.core.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * The view injector: sets each @ViewInject field of a screen or fragment, and of its base classes,
 * to the view of that id under root.
 */
public class ActivityCollector {

    public static void injectView(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // A non-zero id wins; otherwise value is used, so both annotation forms work.
                int id = inject.id() != 0 ? inject.id() : inject.value();
                View view = root.findViewById(id);
                if (view == null) {
                    // Fails at once, naming the missing id and the field that wanted it.
                    throw new IllegalStateException("No view " + root.getResources().getResourceEntryName(id)
                            + " for " + type.getSimpleName() + "." + field.getName());
                }
                try {
                    // setAccessible lets private fields be set as well.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
