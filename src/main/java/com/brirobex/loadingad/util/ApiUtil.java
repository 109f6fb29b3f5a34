/*
 * Reads an OkHttp request body as UTF-8 text and turns it into a canonical parameter string. The
 * body is split on '&' into "key=value" pairs, which are insertion-sorted by key and joined again
 * with '&'. getRequestStringBody feeds sortByAlphabet, which orders pairs with compareParams and
 * rewrites each "%20" to "+" through the nested iterator while joining.
 */
package com.brirobex.loadingad.util;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Request;

import okio.Buffer;

public class ApiUtil {

    /**
     * 获取 okhttp 下的 Request 的 body 参数字符串
     * 按字母排序参数，并将 '%20' 替换为 '+' 后返回
     * */
    public static String getRequestStringBody(Request original) throws IOException {
        final Buffer buffer = new Buffer();
        original.body().writeTo(buffer);
        return sortByAlphabet(buffer.readUtf8());
    }

    /**
     * 根据字母排序 param
     */
    public static String sortByAlphabet(String paramsStr) {
        String[] params = paramsStr.split("&");
        // Insertion sort that shifts an element left only while the earlier key is strictly
        // greater, so pairs with equal keys keep their order; "b=2&a=1" becomes "a=1&b=2".
        for (int i = 1; i < params.length; i++) {
            String temp = params[i];
            int j = i - 1;
            while (j >= 0 && compareParams(params[j], temp)) {
                params[j + 1] = params[j];
                j--;
            }
            params[j + 1] = temp;
        }
        StringBuilder builder = new StringBuilder();
        SpaceUrlEncodeArrayIterator iterator = new SpaceUrlEncodeArrayIterator(params);
        // The first pair goes in without a separator, so '&' appears only between pairs, and an
        // empty body gives "".
        if (iterator.hasNext()) {
            builder.append(iterator.next());
        }
        while (iterator.hasNext()) {
            builder.append("&").append(iterator.next());
        }
        return builder.toString();
    }

    private static boolean compareParams(String leftParam, String rightParams) {
        // Every pair needs an '='; without one, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String leftParamKey = leftParam.substring(0, leftParam.indexOf("="));
        String rightParamsKey = rightParams.substring(0, rightParams.indexOf("="));
        return leftParamKey.compareTo(rightParamsKey) >= 1;
    }

    /**
     * 遍历 String[] 时将 '%20' 替换为 '+'
     * */
    static class SpaceUrlEncodeArrayIterator implements Iterator<String> {

        private String[] strings;
        private int cur = 0, len;

        public SpaceUrlEncodeArrayIterator(String[] strings) {
            this.strings = strings;
            this.len = strings.length;
        }

        @Override
        public boolean hasNext() {
            return cur < len;
        }

        @Override
        public String next() {
            // The pattern has no regex metacharacters, so replaceAll swaps each literal "%20" for
            // "+".
            return strings[cur++].replaceAll("%20", "+");
        }

        @Override
        public void remove() {
            // do nothing
        }
    }

}
