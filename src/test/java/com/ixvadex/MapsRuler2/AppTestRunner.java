/*
 * Resets process-wide singletons by reflection before each test, then lets RobolectricTestRunner
 * set up the application. Every class is reached through the sandbox class loader, because the
 * test and the app run against the sandbox's copies of these classes, not the runner's.
 */
package com.ixvadex.MapsRuler2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner that starts each test as Android starts a new process: androidx.startup and
 * ProcessLifecycleOwner begin afresh, and the manifest's ContentProviders are created before
 * Application.onCreate().
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The test environment is typed as Object here, so its setter is found and invoked by
        // reflection.
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        set(loader.loadClass("androidx.startup.AppInitializer"), null, "sInstance", null);
        Class<?> ownerClass = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner");
        // The owner is a singleton reused across tests in one sandbox. Below, its counters and
        // flags are set to a never-started state and it gets a new LifecycleRegistry, which drops
        // earlier observers and state.
        Object owner = ownerClass.getMethod("get").invoke(null);
        set(ownerClass, owner, "startedCounter", 0);
        set(ownerClass, owner, "resumedCounter", 0);
        set(ownerClass, owner, "pauseSent", true);
        set(ownerClass, owner, "stopSent", true);
        set(ownerClass, owner, "registry", loader.loadClass("androidx.lifecycle.LifecycleRegistry")
                .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner));
        // The superclass call comes last, so the application it sets up sees the cleared
        // singletons.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * A null target sets a static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
