// Stand-in for ARouter (served, but its init scans the APK's dex files, which a JVM host has none
// of). It finds the classes marked @Route in the application's own packages on the class path and
// opens them by path: activities are started with the postcard's extras, other classes (fragments)
// are created and get the extras as arguments.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String ROUTE_DESCRIPTOR = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static volatile ARouter instance;
    private final Application application;
    private Map<String, Class<?>> routes;

    private ARouter(Application application) {
        this.application = application;
    }

    /**
     * Does nothing here, unlike ARouter, which turns on its debug mode.
     */
    public static void openDebug() {
    }

    public static void openLog() {
    }

    /**
     * Only keeps the application; the routes are found on the first navigate, not here as in
     * ARouter.
     */
    public static synchronized void init(Application application) {
        instance = new ARouter(application);
    }

    public static ARouter getInstance() {
        if (instance == null) {
            // ARouter throws its InitException here; this stub throws IllegalStateException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Opens the class routed to the postcard's path; requestCode < 0 starts without a result. */
    public Object navigate(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        // No interceptors run here, so onInterrupt is never called, unlike ARouter.
        Class<?> target = routes().get(postcard.getPath());
        if (target == null) {
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        if (callback != null) callback.onFound(postcard);
        Context from = context == null ? application : context;
        Object result = null;
        if (Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(from, target).putExtras(postcard.getExtras());
            if (from instanceof Activity && requestCode >= 0) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                from.startActivity(intent);
            }
        } else {
            try {
                result = target.getDeclaredConstructor().newInstance();
                // Any class with a public setArguments(Bundle) gets the extras, not only fragments
                // as in ARouter.
                result.getClass().getMethod("setArguments", android.os.Bundle.class).invoke(result, postcard.getExtras());
            } catch (NoSuchMethodException ignored) {
                // not a fragment: handed back as it is
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ARouter::cannot create " + target.getName(), e);
            }
        }
        if (callback != null) callback.onArrival(postcard);
        return result;
    }

    private synchronized Map<String, Class<?>> routes() {
        if (routes != null) return routes;
        routes = new HashMap<>();
        ClassLoader loader = application.getClassLoader();
        String[] parts = application.getClass().getName().split("\\.");
        String root = parts[0] + "/" + parts[1];
        try {
            Enumeration<URL> dirs = loader.getResources(root);
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if (!"file".equals(url.getProtocol())) continue;
                File base = new File(url.toURI());
                scan(base, root.replace('/', '.'), loader);
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter::cannot read the routes", e);
        }
        return routes;
    }

    private void scan(File dir, String pkg, ClassLoader loader) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, pkg + "." + f.getName(), loader);
            } else if (f.getName().endsWith(".class")) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.contains(ROUTE_DESCRIPTOR)) continue;
                Class<?> c = Class.forName(pkg + "." + f.getName().replace(".class", ""), false, loader);
                Route route = c.getAnnotation(Route.class);
                if (route != null) routes.put(route.path(), c);
            }
        }
    }
}
