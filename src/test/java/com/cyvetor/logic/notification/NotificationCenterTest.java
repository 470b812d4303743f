/*
 * Checks NotificationCenter's dispatch: getObserver returns an object of a callback interface that
 * forwards each call to every registered observer of that interface, directly on the main thread
 * and through the main looper from another thread. Observers here are dynamic proxies that log the
 * name, argument and thread of each onSearch call; @After unregisters them from the shared
 * singleton so none carries over into the next test.
 */
package com.cyvetor.logic.notification;

import android.os.Looper;

import com.cyvetor.logic.callback.HomeCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> observers = new ArrayList<>();

    /** An observer of HomeCallBack that records each search and the thread it came on. */
    private Object observer(final String name) {
        Object o = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{HomeCallBack.class},
                (proxy, method, args) -> {
                    // equals and hashCode go by identity, so these calls are answered without
                    // being logged.
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (method.getName().equals("onSearch")) {
                        boolean main = Looper.myLooper() == Looper.getMainLooper();
                        calls.add(name + ":" + args[0] + ":" + (main ? "main" : "worker"));
                    }
                    return null;
                });
        observers.add(o);
        NotificationCenter.INSTANCE.addObserver(o);
        return o;
    }

    @After
    public void unregister() {
        for (Object o : observers) {
            NotificationCenter.INSTANCE.removeObserver(o);
        }
    }

    @Test
    public void noObserverIsANoOp() {
        HomeCallBack cb = NotificationCenter.INSTANCE.getObserver(HomeCallBack.class);
        // With no observer registered the center still returns a non-null dispatcher, and calling
        // it logs nothing.
        assertNotNull(cb);
        cb.onSearch("nobody");
        assertEquals(0, calls.size());
    }

    @Test
    public void everyObserverIsReachedOnTheMainThread() throws Exception {
        observer("a");
        observer("b");
        NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onSearch("x");
        // From the main thread both observers are called before onSearch returns, so 2 calls are
        // logged at once.
        assertEquals(2, calls.size());

        Thread worker = new Thread(() ->
                NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onSearch("y"));
        worker.start();
        worker.join();
        // The worker's call reaches the observers later on the main looper, which waitUntil idles;
        // the order a then b follows registration.
        waitUntil(() -> calls.size() == 4);
        assertEquals("a:y:main", calls.get(2));
        assertEquals("b:y:main", calls.get(3));
    }
}
