/*
 * Turns every occurrence of each link text in a string into a clickable span. An adapter supplies
 * the text, optional colour and click handling for each object. Texts are tried longest first, and
 * a hit that overlaps a region already linked is skipped, so shorter texts only fill the gaps left
 * by longer ones. Spans are set on the given Spannable itself, or on a new SpannableString for
 * other text.
 */
package com.tencent.qqlive.comment.ui;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LinkHighlighter {
    public static CharSequence highlightLinks(CharSequence text, List<?> obstacles, LinkAdapter userLinkAdapter) {
        // With no objects or empty text, the input comes back unchanged and gets no spans.
        if (BaseUtils.isEmpty(obstacles) || text == null || text.length() <= 0) {
            return text;
        }
        final LinkAdapter linkAdapter = userLinkAdapter;
        // Objects with the same text keep only the last one, because put replaces the value for an
        // equal key.
        TreeMap<String, Object> orderedLinks = buildLinkMap(obstacles, linkAdapter);
        forEachEntry(orderedLinks, (k, o) -> Log.d("LinkHighlighter", "orderedLinks: key = " + k + ", value = " + o));
        // start -> end of every region already linked
        TreeMap<Integer, Integer> matchedRegions = new TreeMap<>();
        // A Spannable input is changed in place and returned; other text is copied first.
        final Spannable sp = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        final String s = text.toString();
        forEachEntry(orderedLinks, (k, v) -> {
            Log.d("LinkHighlighter", "begin match [" + k + "]");
            int fromIndex = 0;
            for (;;) {
                // Each search resumes at the end of the last hit, so hits of one text never
                // overlap: "aa" in "aaa" is found only at 0.
                int start = s.indexOf(k, fromIndex);
                if (start == -1) {
                    break;
                }
                Log.d("LinkHighlighter", "    " + k + " found, fromIndex = " + fromIndex + ", start = " + start);
                int end = start + k.length();
                fromIndex = end;
                // Links "abc" and "bc" in "abcbc": "abc" takes [0,3); "bc" at 1 overlaps it and is
                // skipped, while "bc" at 3 starts where that region ends and is linked.
                if (canMatch(matchedRegions, start, end)) {
                    applySpan(linkAdapter, sp, v, start, end);
                    matchedRegions.put(start, end);
                }
            }
        });
        return sp;
    }

    // true if [start, end) does not overlap an already matched region
    private static boolean canMatch(TreeMap<Integer, Integer> matchedRegions, int start, int end) {
        Log.d("LinkHighlighter", "    canMath: start = " + start + ", end = " + end);
        if (matchedRegions.size() == 0) {
            Log.d("LinkHighlighter", "    canMath: empty region");
            return true;
        }
        // next is the first region starting at or after end; prev is the region just before it,
        // and since regions never overlap, only prev can reach into [start, end).
        Integer next = matchedRegions.ceilingKey(end);
        Map.Entry<Integer, Integer> prev = next == null ? matchedRegions.lastEntry() : matchedRegions.lowerEntry(next);
        // Regions {2:4, 10:12} with [5,8): next is 10, prev is (2,4), and 4 <= 5, so it matches; a
        // region ending exactly at start counts as touching, not overlapping.
        boolean canMatch = prev == null || prev.getValue() <= start;
        Log.d("LinkHighlighter", "    canMath: next = " + (next == null ? "null" : next)
                + ", before = " + (prev == null ? "null" : (prev.getKey() + "," + prev.getValue()))
                + ", canMatch = " + canMatch);
        return canMatch;
    }

    private static TreeMap<String, Object> buildLinkMap(List<?> obstacles, final LinkAdapter linkAdapter) {
        // longer texts first, so they win over texts they contain
        TreeMap<String, Object> orderedLinks = new TreeMap<>((o1, o2) -> o1.length() == o2.length() ? o1.compareTo(o2) : o2.length() - o1.length());
        for (Object obstacle : obstacles) {
            String text = linkAdapter.getText(obstacle);
            // Empty texts must be skipped: with an empty key, end would equal start and the search
            // loop would never advance.
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            orderedLinks.put(text, obstacle);
        }
        return orderedLinks;
    }

    private static void applySpan(final LinkAdapter linkAdapter, Spannable sp, final Object obstacle, int start, int end) {
        // Each hit gets its own span, and a click reports the object that supplied the text.
        HighlightSpan span = new HighlightSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                linkAdapter.onLinkClick(obstacle);
            }
        };
        // EXCLUSIVE_EXCLUSIVE stops the spans from growing over text inserted at either edge.
        sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Integer color = linkAdapter.getColor(obstacle);
        // A null colour leaves the text colour alone, so only the click span is set.
        if (color != null) {
            sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private interface EntryAction<K, V> {
        void accept(K key, V value);
    }

    private static <K, V> void forEachEntry(Map<K, V> map, EntryAction<K, V> action) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            action.accept(entry.getKey(), entry.getValue());
        }
    }

    /**
     * getText gives the text to find; getColor may return null for no colour change.
     */
    public interface LinkAdapter {
        String getText(Object obstacle);
        Integer getColor(Object obstacle);
        void onLinkClick(Object obstacle);
    }
}
