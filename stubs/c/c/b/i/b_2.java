// Stand-in for Firebase's RemoteMessage (not served), under the shrunk name the app's code uses.
package c.c.b.i;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (not served) under the shrunk name the app's code uses:
 * f() is its notification (a = title, b = body), e() its data.
 */
public class b_2 {
    public static class a_1 {
        public final String a;
        public final String b;

        public a_1(String title, String body) {
            a = title;
            b = body;
        }
    }

    private final a_1 notification;
    private final Map<String, String> data;

    public b_2(a_1 notification, Map<String, String> data) {
        this.notification = notification;
        this.data = data;
    }

    public a_1 f() {
        return notification;
    }

    public Map<String, String> e() {
        return data;
    }
}
