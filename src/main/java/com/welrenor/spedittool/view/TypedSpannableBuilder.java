/*
 * Keeps spans of one exact class inside SpanWatcherWrapper objects while hiding the wrapping from
 * callers: setSpan wraps each such span, and getSpans, getSpanStart, getSpanEnd, getSpanFlags,
 * removeSpan and nextSpanTransition translate between the span and its wrapper. Wrappers forward
 * text-change and span-watcher callbacks to the span they hold, but during either replace overload
 * they drop span events about ImageSpans. spanWrappers links each tracked span to its wrapper by
 * identity.
 */
package com.welrenor.spedittool.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TypedSpannableBuilder extends SpannableStringBuilder {

    /**
     * Exact class whose spans are wrapped; subclasses and other classes pass through unchanged.
     */
    private final Class<?> spanClass;
    /**
     * One wrapper per tracked span, looked up by identity; an entry leaves only through
     * removeSpan.
     */
    private final List<SpanWatcherWrapper> spanWrappers = new ArrayList<>();

    static TypedSpannableBuilder of(@NonNull Class<?> spanClass,
                                    @NonNull CharSequence text) {
        return new TypedSpannableBuilder(spanClass, text);
    }

    TypedSpannableBuilder(@NonNull Class<?> spanClass,
                          @NonNull CharSequence text) {
        super(text);
        this.spanClass = spanClass;
    }

    TypedSpannableBuilder(@NonNull Class<?> spanClass,
                          @NonNull CharSequence text,
                          int start,
                          int end) {
        super(text, start, end);
        this.spanClass = spanClass;
    }

    private boolean isSpanOfClass(@Nullable Object span) {
        return span != null && matchesSpanClass(span.getClass());
    }

    private boolean matchesSpanClass(@NonNull Class<?> requested) {
        return spanClass == requested;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // The slice keeps the same tracked class.
        return new TypedSpannableBuilder(spanClass, this, start, end);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        // Each tracked span is stored in one wrapper, created on first set and remembered in
        // spanWrappers, so the original can later be mapped back to it.
        if (isSpanOfClass(what)) {
            SpanWatcherWrapper wrapper = findWrapper(what);
            if (wrapper == null) {
                wrapper = new SpanWatcherWrapper(what);
                spanWrappers.add(wrapper);
            }
            // The parent stores the wrapper; since it implements SpanWatcher and TextWatcher, the
            // parent still finds it as a watcher.
            what = wrapper;
        }
        super.setSpan(what, start, end, flags);
    }

    @Override
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        // For the tracked class, every wrapper in the range is unwrapped into an array of the
        // requested type; e.g. two wrappers overlapping the range give a two-element array of the
        // original spans. Queries by any other class go to the parent, so one for
        // SpanWatcher.class returns the wrappers themselves.
        if (matchesSpanClass(kind)) {
            SpanWatcherWrapper[] unwrapSpans = super.getSpans(queryStart, queryEnd, SpanWatcherWrapper.class);
            T[] copiedSpans = (T[]) Array.newInstance(kind, unwrapSpans.length);
            for (int i = 0; i < unwrapSpans.length; i++) {
                copiedSpans[i] = (T) unwrapSpans[i].span;
            }
            return copiedSpans;
        }
        return super.getSpans(queryStart, queryEnd, kind);
    }

    @Override
    public void removeSpan(Object what) {
        SpanWatcherWrapper target = null;
        if (isSpanOfClass(what)) {
            target = findWrapper(what);
            if (target != null) {
                what = target;
            }
        }
        super.removeSpan(what);
        // The list entry goes only after the parent has let go of the wrapper; a tracked span with
        // no wrapper is passed to the parent as is.
        if (target != null) {
            spanWrappers.remove(target);
        }
    }

    @Override
    public int getSpanStart(Object tag) {
        // A tracked span that was never set has no wrapper and is passed on unchanged, so the
        // parent reports it as not attached, -1.
        if (isSpanOfClass(tag)) {
            SpanWatcherWrapper wrapper = findWrapper(tag);
            if (wrapper != null) {
                tag = wrapper;
            }
        }
        return super.getSpanStart(tag);
    }

    @Override
    public int getSpanEnd(Object tag) {
        if (isSpanOfClass(tag)) {
            SpanWatcherWrapper wrapper = findWrapper(tag);
            if (wrapper != null) {
                tag = wrapper;
            }
        }
        return super.getSpanEnd(tag);
    }

    @Override
    public int getSpanFlags(Object tag) {
        if (isSpanOfClass(tag)) {
            SpanWatcherWrapper wrapper = findWrapper(tag);
            if (wrapper != null) {
                tag = wrapper;
            }
        }
        return super.getSpanFlags(tag);
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        // A query for the tracked class must look for wrappers, because those are what the parent
        // holds.
        return super.nextSpanTransition(start, limit,
                matchesSpanClass(type) ? SpanWatcherWrapper.class : type);
    }

    /**
     * Linear identity search; a span set again keeps its one wrapper.
     */
    private SpanWatcherWrapper findWrapper(Object span) {
        for (int i = 0; i < spanWrappers.size(); i++) {
            SpanWatcherWrapper wrapper = spanWrappers.get(i);
            if (wrapper.span == span) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * Every wrapper's depth rises by one; a counter rather than a flag keeps nested calls
     * balanced.
     */
    private void suppressWatchers() {
        for (int i = 0; i < spanWrappers.size(); i++) {
            spanWrappers.get(i).suppress();
        }
    }

    private void resumeWatchers() {
        for (int i = 0; i < spanWrappers.size(); i++) {
            spanWrappers.get(i).unsuppress();
        }
    }

    @Override
    public SpannableStringBuilder replace(int start,
                                          int end,
                                          CharSequence tb,
                                          int tbstart,
                                          int tbend) {
        // While the parent replaces text, ImageSpan add, remove and change events are not
        // forwarded to tracked spans; text-change events still are.
        suppressWatchers();
        super.replace(start, end, tb, tbstart, tbend);
        resumeWatchers();
        return this;
    }

    @Override
    public SpannableStringBuilder replace(int st, int en, CharSequence text) {
        suppressWatchers();
        super.replace(st, en, text);
        resumeWatchers();
        return this;
    }

    @Override
    public SpannableStringBuilder insert(int where, CharSequence tb) {
        super.insert(where, tb);
        return this;
    }

    @Override
    public SpannableStringBuilder insert(int where,
                                         CharSequence tb,
                                         int start,
                                         int end) {
        super.insert(where, tb, start, end);
        return this;
    }

    @Override
    public SpannableStringBuilder delete(int st, int en) {
        super.delete(st, en);
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Override
    public SpannableStringBuilder append(char text) {
        super.append(text);
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        super.append(text, what, flags);
        return this;
    }

    // Wraps a watcher span of the tracked class; while text is replaced,
    // its callbacks for ImageSpans are not forwarded.
    private static class SpanWatcherWrapper implements SpanWatcher, TextWatcher {

        private final Object span;
        /**
         * Above zero while a replace is running.
         */
        private final AtomicInteger suppressDepth = new AtomicInteger(0);

        SpanWatcherWrapper(Object span) {
            this.span = span;
        }

        /**
         * Each callback casts span, so a tracked span must implement both TextWatcher and
         * SpanWatcher or the cast throws ClassCastException when that callback is called.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            ((TextWatcher) span).beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((TextWatcher) span).onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            ((TextWatcher) span).afterTextChanged(s);
        }

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            // Only events about ImageSpans during a replace are dropped; e.g. an ImageSpan removed
            // by replace is not reported, while one removed by removeSpan outside replace is.
            if (suppressDepth.get() > 0 && isImageSpan(what)) {
                return;
            }
            ((SpanWatcher) span).onSpanAdded(text, what, start, end);
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (suppressDepth.get() > 0 && isImageSpan(what)) {
                return;
            }
            ((SpanWatcher) span).onSpanRemoved(text, what, start, end);
        }

        @Override
        public void onSpanChanged(Spannable text,
                                  Object what,
                                  int ostart,
                                  int oend,
                                  int nstart,
                                  int nend) {
            if (suppressDepth.get() > 0 && isImageSpan(what)) {
                return;
            }
            ((SpanWatcher) span).onSpanChanged(text, what, ostart, oend, nstart, nend);
        }

        final void suppress() {
            suppressDepth.incrementAndGet();
        }

        final void unsuppress() {
            suppressDepth.decrementAndGet();
        }

        /**
         * The parameter shadows the field, so this tests the span named in the event, not the
         * wrapped one.
         */
        private boolean isImageSpan(Object span) {
            return span instanceof ImageSpan;
        }
    }
}
