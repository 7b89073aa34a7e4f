// Stand-in for the string helpers the app was built with, under their shipped names; hands on to commons-lang.
package b.a.a.a;

import org.apache.commons.lang3.StringUtils;

public class a_2 {
    public static boolean a(String text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean b(String text) {
        return StringUtils.isNotEmpty(text);
    }

    public static boolean a(String one, String other) {
        return StringUtils.equals(one, other);
    }
}
