package com.youzan.spiderman.cache.pattern;

import com.youzan.spiderman.cache.rule.UploadRule;
import com.youzan.spiderman.util.Logger2;
import com.youzan.spiderman.util.RegexUtils;
import com.youzan.spiderman.util.StringUtils;

import java.util.List;

/**
 * Pattern to check if any url to upload;
 *
 * */
public class UploadPattern {

    /**
     * Check if any what should be uploaded;
     *
     * @param rule rule to check;
     * @param request request to check;
     *
     * @return true if match;
     * */
    public static boolean match(UploadRule rule, UploadRequest request) {
        // Null rule, null request or empty url never match.
        if (rule == null || request == null) {
            return false;
        }
        String url = request.getUrl();
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        List<String> patterns = rule.getPatterns();
        if (patterns != null) {
            // Patterns are tried in order and the first match wins; a null list matches nothing.
            for (String pattern : patterns) {
                try {
                    if (RegexUtils.matches(pattern, url)) {
                        return true;
                    }
                } catch (Exception e) {
                    // A pattern that throws is logged and skipped so later patterns still get a
                    // chance.
                    Logger2.error("UploadPattern", "match exception, patter:"
                            + pattern + ", url:" + url, e);
                }
            }
        }

        return false;
    }
}
