package com.nd.smartcan.appfactory.demo;

/**
 * The test JVM's system class loader (surefire's argLine): it hides android.os.Build from
 * RxJava's and Conscrypt's platform probes, which look it up through the system class loader,
 * outside Robolectric's sandbox, where its static initialiser cannot run; they then take the
 * plain JVM path. Everything else is loaded as before.
 */
public class TestSystemClassLoader extends ClassLoader {

    public TestSystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("android.os.Build")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
