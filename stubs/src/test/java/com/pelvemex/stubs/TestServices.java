package com.pelvemex.stubs;

import com.movix.shared.DWInfo2;
import com.movix.shared.Operador;
import com.pelvemex.service.user.common.User;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the stand-ins for a test class, before any client class is loaded.
 */
public class TestServices {

    public static final User USER = new User(Operador.CLARO_SALVADOR, "50370001111", 2);
    public static final DWInfo2 DW_INFO = new DWInfo2(DWInfo2.TipoProducto.SUSCRIPCION, 1, 2, 3, DWInfo2.TipoEnvio.PUSH, 4);

    /**
     * Serves the data on a free port of this machine, points every client at it and returns its
     * host and port.
     */
    public static String start(StubServer.Data data) {
        String host = "localhost:" + StubServer.start(0, data).getAddress().getPort();
        for (String service : new String[] { "ats", "its", "sp", "scheduling", "priorities" }) {
            System.setProperty("movix." + service + "-service.url", "http://" + host);
        }
        return host;
    }

    /**
     * Waits up to 10 s for the collection to hold at least count items.
     */
    public static void await(Collection<?> items, int count) throws InterruptedException {
        for (int i = 0; i < 100 && items.size() < count; i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Calls fetch until it gives a non-empty list, for up to 10 s.
     */
    public static <T> List<T> poll(Callable<List<T>> fetch) throws Exception {
        List<T> items = fetch.call();
        for (int i = 0; i < 40 && items.isEmpty(); i++) {
            Thread.sleep(250);
            items = fetch.call();
        }
        return items;
    }

    /**
     * The service, with the named method failing on its first call.
     */
    @SuppressWarnings("unchecked")
    public static <T> T failingOnce(Class<T> type, T service, String method) {
        AtomicBoolean failed = new AtomicBoolean();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, called, args) -> {
            if (called.getName().equals(method) && !failed.getAndSet(true)) {
                throw new IllegalStateException(method + " failed");
            }
            return called.invoke(service, args);
        });
    }

    /**
     * Fails unless the call throws a RuntimeException.
     */
    public static void expectFailure(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException expected) {
            return;
        }
        throw new AssertionError("no exception");
    }
}
