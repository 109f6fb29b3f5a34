/*
 * Checks three utility helpers directly, with no activity involved: how a request's form body is
 * turned into a string, trimming and null-safe strings, and Gson round trips.
 */
package com.brirobex.loadingad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Test;

public class HelperRulesTest {

    @Test
    public void requestBodyIsSortedByKeyStablyWithPlusForSpaces() throws Exception {
        FormBody form = new FormBody.Builder()
                .add("model", "Pixel 9")
                .add("a", "2")
                .add("device_type", "2")
                .add("a", "1")
                .build();
        Request request = new Request.Builder().url("http://api.brirobex.com/").post(form).build();
        // Keys come out sorted, the two a values keep their insertion order (2 before 1), and the
        // space in "Pixel 9" is form-encoded as a plus sign.
        assertEquals("a=2&a=1&device_type=2&model=Pixel+9", ApiUtil.getRequestStringBody(request));
    }

    @Test
    public void trimStripsAsciiAndFullWidthSpaceAtBothEnds() {
        assertEquals("ad id", StringUtil.trim("\u3000 \tad id\n\u3000"));
        String clean = "ad id";
        // Input with nothing to strip comes back as the very same String instance.
        assertSame(clean, StringUtil.trim(clean));
        assertEquals("", StringUtil.makeSafe(null));
        assertEquals("x", StringUtil.makeSafe("x"));
    }

    @Test
    public void gsonRoundTripsAndGivesNullOnMalformedJson() {
        TypeToken<List<String>> type = new TypeToken<List<String>>() {
        };
        String json = GsonUtil.toJson(Arrays.asList("show", "click"), type);
        assertEquals(Arrays.asList("show", "click"), GsonUtil.getResult(json, type));
        // Truncated JSON yields null instead of an exception.
        assertNull(GsonUtil.getResult("[\"show\",", type));
    }
}
