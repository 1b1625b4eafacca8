package com.bramerel.kanjia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerel.kanjia.http.own.OwnAbstractObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/** The request layer's error paths: what the screens' observers hear when a request does not succeed. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /** The code onFailure got, and whether it came on the main thread; null until it comes. */
    private Integer code;
    private Looper looper;

    private KanJiaAbstractObserver<String> apiObserver() {
        return new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                throw new AssertionError("success: " + data);
            }

            @Override
            public void onFailure(int failure) {
                code = failure;
                looper = Looper.myLooper();
            }
        };
    }

    private OwnAbstractObserver<String> userObserver() {
        return new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                throw new AssertionError("success: " + data);
            }

            @Override
            public void onFailure(int failure) {
                code = failure;
                looper = Looper.myLooper();
            }
        };
    }

    /** The code the observer heard, once the reply has come back to the main thread. */
    private int failure() throws InterruptedException {
        for (int i = 0; i < 250 && code == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper(), looper);
        int heard = code;
        code = null;
        return heard;
    }

    @Test
    public void aRefusalReachesOnFailureWithTheServicesCode() throws Exception {
        Map<String, Object> unknownCard = new HashMap<>();
        unknownCard.put("iccid", "89860999999999999999");
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", unknownCard, apiObserver());
        assertEquals(-1, failure());

        Map<String, Object> unknownUser = new HashMap<>();
        unknownUser.put("username", "13800000401");
        unknownUser.put("password", "secret123");
        KanJiaAPIGet_Post_Factory.getInstance().OwnPostJson("user/v1/signin", unknownUser, userObserver());
        assertEquals(300001, failure());
    }

    @Test
    public void noServiceAnswerReachesOnFailureAsMinus10000() throws Exception {
        // Nothing listens on a port just freed on the service's host: the connection is refused.
        HttpUrl service = HttpUrl.get(System.getProperty("kanjia.server"));
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(service.host()))) {
            closedPort = socket.getLocalPort();
        }
        String unreachable = service.newBuilder().port(closedPort).addPathSegments("card/detail").build().toString();
        KanJiaAPIGet_Post_Factory.getInstance().post(unreachable, new HashMap<>(), apiObserver());
        assertEquals(-10000, failure());

        // A resource the service does not have: an HTTP error, not an answer of the service.
        KanJiaAPIGet_Post_Factory.getInstance().OwnGet("user/v1/no/such/resource", userObserver());
        assertEquals(-10000, failure());
    }
}
