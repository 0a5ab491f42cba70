package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The stand-in server's own rules, through HTTP: SMS sign-in, tokens, an order's price and state. */
public class StandInServerTest {
    private static StandInServer server;
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static PrintStream out;

    @BeforeClass
    public static void start() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new Tee(out, log), true, "UTF-8"));
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.setOut(out);
    }

    private static JsonObject post(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("token", token == null ? "" : token);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(new String(StandInServer.readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void smsCodeSignsInAndIsSpent() throws Exception {
        assertEquals(1, post("/app/user/sendMsg", null, "phone=13900000009&sourceType=5").get("code").getAsInt());
        Matcher m = Pattern.compile("SMS to 13900000009: (\\d{6})").matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
        assertTrue(m.find());
        String code = m.group(1);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(2, post("/app/user/loginCode", null, "{\"phone\":\"13900000009\",\"code\":\"" + wrong + "\"}").get("code").getAsInt());
        JsonObject in = post("/app/user/loginCode", null, "{\"phone\":\"13900000009\",\"code\":\"" + code + "\"}");
        assertEquals(1, in.get("code").getAsInt());
        JsonObject me = post("/app/user/getUser", in.get("token").getAsString(), "");
        assertEquals(1, me.get("code").getAsInt());
        assertEquals("13900000009", me.getAsJsonObject("user").get("phone").getAsString());
        assertEquals(2, post("/app/user/loginCode", null, "{\"phone\":\"13900000009\",\"code\":\"" + code + "\"}").get("code").getAsInt());
    }

    @Test
    public void tokensAreChecked() throws Exception {
        assertEquals(401, post("/app/user/getUser", "no-such-token", "").get("code").getAsInt());
        assertEquals(401, post("/app/user/getAddrList", null, "").get("code").getAsInt());
        assertEquals(1, post("/app/class/listClassIndex", null, "{}").get("code").getAsInt());
        assertEquals(3, post("/app/user/login", null, "phone=13800000001&password=wrong").get("code").getAsInt());
        JsonObject a = post("/app/user/login", null, "phone=13800000001&password=123456");
        JsonObject b = post("/app/user/login", null, "phone=13800000001&password=123456");
        assertEquals(403, post("/app/user/getUser", a.get("token").getAsString(), "").get("code").getAsInt());
        assertEquals(1, post("/app/user/getUser", b.get("token").getAsString(), "").get("code").getAsInt());
    }

    @Test
    public void orderTakesCouponAndStaysUnpaid() throws Exception {
        String token = post("/app/user/login", null, "phone=13800000001&password=123456").get("token").getAsString();
        JsonObject saved = post("/app/order/saveOrder?relationId=1&couponDetailsId=1&orderType=1&sourceType=5", token, "");
        assertEquals(1, saved.get("code").getAsInt());
        JsonObject result = saved.getAsJsonObject("result");
        assertEquals(1880.0, result.get("payAmt").getAsDouble(), 0.001);
        assertNotNull(result.get("spocOrderNumber"));
        assertEquals(2, post("/app/order/getOrderPayStatus?orderId=" + result.get("id").getAsString(), token, "").get("code").getAsInt());
        String unpaid = post("/app/userOrder/listOrderByUserId?state=1&currPage=1&pageSize=10", token, "").toString();
        assertTrue(unpaid.contains(result.get("spocOrderNumber").getAsString()));
    }

    /** Copies the server's log to the console and keeps it for the test to read. */
    private static final class Tee extends OutputStream {
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }
    }
}
