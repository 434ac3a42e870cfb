/*
 * A Robolectric shadow that makes CookieManager.getInstance return one shared Expiring manager.
 * Expiring sets cookies as usual, but a set whose expiry has passed instead deletes stored
 * cookies. It finds them by reading RoboCookieManager's private cookie list through reflection.
 */
package net.peltalor.mdebugger.fragment;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test shadow: Robolectric's CookieManager, except that a cookie set with an expiry date in the past (any case of
 * "expires") deletes the stored cookie of that name for the host, as a browser's CookieManager does. Robolectric's
 * own drops such a set and keeps the old cookie.
 */
@Implements(CookieManager.class)
public class PageCookieManager {
    /**
     * Created on first use and then reused, so every caller in a test run shares the same stored
     * cookies.
     */
    private static CookieManager instance;

    @Implementation
    protected static CookieManager getInstance() {
        if (instance == null) {
            instance = new Expiring();
        }
        return instance;
    }

    static class Expiring extends RoboCookieManager {
        /**
         * Case-insensitive. It needs a ";" before "expires", so an expires given as the first pair
         * is not matched. The group runs up to the next ";".
         */
        private static final Pattern EXPIRES = Pattern.compile("(?i);\\s*expires=([^;]*)");

        @Override
        public void setCookie(String url, String value) {
            Matcher m = EXPIRES.matcher(value);
            // No expires attribute, a date still in the future, or a date that does not parse: the
            // cookie is stored as usual.
            if (!m.find() || !expired(m.group(1).trim())) {
                super.setCookie(url, value);
                return;
            }
            // The name is the text before the first "="; for "sid=; expires=..." it is "sid".
            String name = value.substring(0, value.indexOf('=')).trim();
            try {
                // Only the host is compared, so the port and path of the URL play no part in which
                // cookies are deleted.
                String host = new URL(url).getHost();
                // RoboCookieManager keeps its cookies in a private "store" list that it does not
                // expose, hence the reflection.
                Field store = RoboCookieManager.class.getDeclaredField("store");
                store.setAccessible(true);
                // The iterator lets entries be removed while walking the list. Every cookie
                // matching both name and host is removed, not only the first.
                for (Iterator<?> it = ((List<?>) store.get(this)).iterator(); it.hasNext(); ) {
                    Object cookie = it.next();
                    Method getName = cookie.getClass().getDeclaredMethod("getName");
                    Field hostname = cookie.getClass().getDeclaredField("mHostname");
                    getName.setAccessible(true);
                    hostname.setAccessible(true);
                    if (name.equals(getName.invoke(cookie)) && host.equals(hostname.get(cookie))) {
                        it.remove();
                    }
                }
            } catch (Exception e) {
                // Any reflection failure becomes an unchecked exception, so the test fails instead
                // of silently keeping the cookie.
                throw new IllegalStateException(e);
            }
        }

        private static boolean expired(String date) {
            try {
                // Parses the HTTP cookie date form with English day and month names, then checks
                // it against the current time.
                return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date).before(new Date());
            } catch (java.text.ParseException e) {
                return false;
            }
        }
    }
}
