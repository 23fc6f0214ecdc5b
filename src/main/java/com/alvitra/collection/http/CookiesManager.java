/*
 * Keeps cookies in memory per request host and hands back the unexpired, matching ones on later
 * calls to that host. Both callbacks lock the jar, and nothing outlives the process.
 */
package com.alvitra.collection.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Retrofit 与 Glide 共用的 CookieJar：按 host 把 cookie 存在内存里，请求同一 host 时带回去
 * （图片验证码的 cookie 要随 phone/code/* 请求一起发回）。
 */
public class CookiesManager implements CookieJar {
    /**
     * Keyed by the request's url.host(), not by cookie domain, so a cookie stored for one host is
     * never offered to a different subdomain.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookies.put(url.host(), stored);
        }
        for (Cookie cookie : list) {
            // 同名、同域、同路径的 cookie 以新的为准
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // Runs after the old copy was removed, so an already expired cookie from the server
            // deletes the stored one: a stored token re-sent with a past expiry is dropped and not
            // re-added.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                stored.add(cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored != null) {
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are pruned lazily here; live ones are still filtered by
                // matches(url) for domain, path and secure rules.
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
