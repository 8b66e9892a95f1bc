/*
 * Stand-in (stubs/): the payment back end, a billing service, which cannot be had here. The
 * Firestore stand-in hands it each document written under pay_customers/{uid}, and it answers them
 * as the app reads them: a new payment gets its transaction "id" and "links" (the second link's
 * "href" is the payment page), and a fetch naming that transactionId gets "intent" and a "payer".
 * Every payer answers unpaid: its status is never "VERIFIED".
 */
package paymentbackend;

import com.google.firebase.firestore.DocumentReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PaymentBackend {
    private static PaymentBackend instance = new PaymentBackend();

    private final Map<String, DocumentReference> payments = new HashMap<>();
    private final Map<String, Map<String, Object>> paymentData = new HashMap<>();

    public static PaymentBackend getInstance() {
        return instance;
    }

    /** Puts another back end in its place (tests). */
    public static void install(PaymentBackend backend) {
        instance = backend;
    }

    /** The status of the payer of a transaction: the stand-in takes no payment, so never "VERIFIED". */
    protected String payerStatus(String transactionId) {
        return "UNVERIFIED";
    }

    /** Answers a document that the app wrote under pay_customers/{uid}/payments or /fetch. */
    public void documentWritten(String path, DocumentReference document, Map<String, Object> data) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[0].equals("pay_customers")) {
            return;
        }
        if (parts[2].equals("payments") && data.containsKey("amount") && !data.containsKey("links")) {
            String transactionId = "PAY-" + UUID.randomUUID().toString().replace("-", "").substring(0, 17).toUpperCase();
            HashMap<String, Object> answered = new HashMap<>(data);
            answered.put("id", transactionId);
            ArrayList<Map<String, String>> links = new ArrayList<>();
            links.add(link("https://payments.example/v2/checkout/orders/" + transactionId, "self"));
            links.add(link("https://payments.example/checkoutnow?token=" + transactionId, "approve"));
            answered.put("links", links);
            payments.put(transactionId, document);
            paymentData.put(transactionId, answered);
            document.set(answered);
        } else if (parts[2].equals("fetch") && data.get("transactionId") instanceof String && !data.containsKey("intent")) {
            String transactionId = (String) data.get("transactionId");
            HashMap<String, Object> payer = new HashMap<>();
            payer.put("status", payerStatus(transactionId));
            HashMap<String, Object> answered = new HashMap<>(data);
            answered.put("intent", "CAPTURE");
            answered.put("payer", payer);
            document.set(answered);
            if (payments.containsKey(transactionId)) {
                HashMap<String, Object> resource = new HashMap<>();
                resource.put("payer", payer);
                Map<String, Object> payment = paymentData.get(transactionId);
                payment.put("resource", resource);
                payments.get(transactionId).set(payment);
            }
        }
    }

    private static Map<String, String> link(String href, String rel) {
        Map<String, String> link = new HashMap<>();
        link.put("href", href);
        link.put("rel", rel);
        return link;
    }
}
