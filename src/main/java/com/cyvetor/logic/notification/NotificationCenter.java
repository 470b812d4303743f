package com.cyvetor.logic.notification;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers the logic callbacks to the screens. Screens register while they exist (onCreate to
 * onDestroy); getObserver(T) gives a T that calls every registered observer implementing T, on the
 * main thread. With no such observer a call does nothing.
 */
public enum NotificationCenter {
    INSTANCE;

    private final CopyOnWriteArrayList<Object> observers = new CopyOnWriteArrayList<Object>();

    public void addObserver(Object observer) {
        observers.addIfAbsent(observer);
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObserver(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Looper mainLooper = Looper.getMainLooper();
                if (mainLooper.getThread() == Thread.currentThread()) {
                    deliver(type, method, args);
                } else {
                    new Handler(mainLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(type, method, args);
                        }
                    });
                }
                return null;
            }
        });
    }

    private void deliver(Class<?> type, Method method, Object[] args) {
        for (Object observer : observers) {
            if (type.isInstance(observer)) {
                try {
                    method.invoke(observer, args);
                } catch (InvocationTargetException e) {
                    // The observer's own failure goes on as if it had been called directly.
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
