/*
 * Builds and caches androidx.startup Initializer components for the application. getInstance
 * lazily creates one shared instance. discoverInitializers collects Initializer classes from a
 * metadata Bundle into the discovered set, then hands each to initializeComponent.
 * initializeComponent builds a component's dependencies depth-first before calling its create, and
 * tracks types still in progress to detect cycles. It stores each result in the initialized map,
 * so repeated discovery reuses components already built.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import ixvavex.parentapp.tcmschool.R;

import tracing.TraceLabels;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ComponentInitializer {

    public final Context appContext;
    /**
     * Maps each Initializer class to the object its create returned; a class present here is never
     * constructed again.
     */
    public final HashMap initialized;

    public static volatile ComponentInitializer instance;
    public static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the lock stops two threads that both saw null from
     * creating two. Only the first caller's context is ever used.
     */
    public static ComponentInitializer getInstance(Context context) {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
        }

        return instance;
    }

    /**
     * Kept across calls, so each later discovery walks every class found so far.
     */
    public final HashSet discovered;

    public ComponentInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * Only keys whose string value equals the androidx_startup resource are read as class names. A
     * null bundle does nothing, and classes that are not Initializers are skipped. An unknown class name
     * aborts discovery, wrapped in a StartupException.
     */
    public final void discoverInitializers(Bundle bundle) {

        String androidx_startup = appContext.getString(R.string.androidx_startup);

        if (bundle != null) {

            HashSet<Class> _discovered = discovered;
            // One in-progress set serves the whole pass, so a cycle spanning separately discovered
            // classes is still caught.
            HashSet<Class<?>> constructing = new HashSet<>();

            try {

                Set<String> _keySet = bundle.keySet();
                Iterator<String> iterator = _keySet.iterator();

                while (iterator.hasNext()) {

                    String key = (String) iterator.next();
                    String value = bundle.getString(key, null);

                    if (androidx_startup.equals(value)) {

                        Class clazz = Class.forName(key);

                        if (Initializer.class.isAssignableFrom(clazz)) {
                            _discovered.add(clazz);
                        }
                    }
                }

                Iterator<Class> discoveredIterator = _discovered.iterator();
                while (discoveredIterator.hasNext()) {

                    Class castClazz = (Class) discoveredIterator.next();
                    initializeComponent(castClazz, constructing);
                }

            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * Returns the created or cached component for type; constructing holds the types still being
     * built on the current call chain. For A depending on B and B depending on A, A is added, then
     * B, then B asks for A, finds it in constructing and throws IllegalStateException. B's catch
     * and then A's catch each wrap it in a StartupException.
     */
    public final Object initializeComponent(Class type, HashSet constructing) {
        HashMap components = this.initialized;

        try {
            if (androidx.tracing.Trace.isEnabled()) {
                String name = TraceLabels.truncated(type.getSimpleName());
                Trace.beginSection(name);
            }

            String className;
            if (constructing.contains(type)) {
                className = type.getName();
                throw new IllegalStateException(("Cannot initialize " + className + ". Cycle detected."));
            } else {
                Object result;
                if (!components.containsKey(type)) {
                    // Marked before the dependencies are built, so a dependency chain leading back
                    // here is seen as a cycle.
                    constructing.add(type);

                    try {
                        // The class needs a no-argument constructor; its absence or any failure
                        // while building, including a dependency's, surfaces as a
                        // StartupException.
                        Constructor constructor = type.getDeclaredConstructor();
                        Object created = constructor.newInstance();
                        Initializer _initializer = (Initializer) created;
                        List dependencies = _initializer.dependencies();

                        if (!dependencies.isEmpty()) {
                            Iterator iterator = dependencies.iterator();
                            Class clazz;
                            boolean blank;

                            while (iterator.hasNext()) {
                                clazz = (Class) iterator.next();
                                // Dependencies already in the map are skipped; the rest are built
                                // now, recursively, before this component's create runs.
                                blank = components.containsKey(clazz);
                                if (!blank) {
                                    initializeComponent(clazz, constructing);
                                }
                            }
                        }

                        Context appContext = this.appContext;
                        result = _initializer.create(appContext);
                        constructing.remove(type);
                        // The result is cached only after its dependencies and its own create() have
                        // finished, so a partly built component is never returned.
                        components.put(type, result);
                        return result;
                    } catch (Throwable error) {
                        throw new StartupException(error);
                    }
                } else {
                    result = components.get(type);
                    return result;
                }
            }
        } finally {
            Trace.endSection();
        }
    }
}
