package standin.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test help: the vendor stand-in's record of an order or of a card's real name, and the one thing only a test may do to it:
 * mark it paid, as the real billing service would once the money arrived.
 */
public final class Billing {

    private Billing() {
    }

    /** The order as the service keeps it; fails when the service has no such order. */
    public static JSONObject order(String orderId) {
        synchronized (VendorServer.class) {
            JSONObject order = VendorServer.order(orderId);
            if (order == null) {
                throw new AssertionError("the service has no order " + orderId);
            }
            return order;
        }
    }

    public static int paymentStatus(String orderId) {
        synchronized (VendorServer.class) {
            return order(orderId).optInt("paymentStatus");
        }
    }

    /** The phone number the service holds for the card's real name, or null. */
    public static String realName(String iccid) {
        return VendorServer.realName(iccid);
    }

    public static void markPaid(String orderId) throws JSONException {
        synchronized (VendorServer.class) {
            order(orderId).put("paymentStatus", 1);
        }
    }
}
