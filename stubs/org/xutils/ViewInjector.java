// Stand-in for xUtils 3's ViewInjector: sets @ContentView, @ViewInject fields and @Event listeners from a view hierarchy.
package org.xutils;

import android.app.Activity;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Here ViewInjector is a concrete class that x.view() instantiates directly, whereas in xUtils 3
 * it is an interface implemented by ViewInjectorImpl.
 */
public class ViewInjector {

    /** Sets the layout named by the first @ContentView up the class chain, then injects from the activity's views. */
    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                activity.setContentView(cv.value());
                break;
            }
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Looks the ids up under root; the target's own class and its app superclasses are searched. */
    public void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            try {
                for (Field f : c.getDeclaredFields()) {
                    ViewInject vi = f.getAnnotation(ViewInject.class);
                    if (vi != null) {
                        f.setAccessible(true);
                        f.set(target, f.getType().cast(root.findViewById(vi.value())));
                    }
                }
                for (Method m : c.getDeclaredMethods()) {
                    Event e = m.getAnnotation(Event.class);
                    if (e == null) continue;
                    m.setAccessible(true);
                    String setter = e.setter().isEmpty() ? "set" + e.type().getSimpleName() : e.setter();
                    for (int id : e.value()) {
                        View v = root.findViewById(id);
                        if (v == null) continue;
                        Object listener = Proxy.newProxyInstance(e.type().getClassLoader(),
                                new Class<?>[]{e.type()}, new Handler(target, m, e.method()));
                        v.getClass().getMethod(setter, e.type()).invoke(v, listener);
                    }
                }
            } catch (ReflectiveOperationException ex) {
                // Any reflection failure here stops the injection and is rethrown unchecked,
                // unlike xUtils 3, which logs such failures and carries on.
                throw new RuntimeException(ex);
            }
        }
    }

    /** Passes the listener callback (or only the one named) on to the annotated method. */
    private static class Handler implements InvocationHandler {
        private final Object target;
        private final Method method;
        private final String name;

        Handler(Object target, Method method, String name) {
            this.target = target;
            this.method = method;
            this.name = name;
        }

        @Override
        public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
            if (called.getDeclaringClass() == Object.class) {
                switch (called.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return method.toString();
                }
            }
            if (!name.isEmpty() && !name.equals(called.getName())) return null;
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        }
    }
}
