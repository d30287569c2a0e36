package com.tencent.firevideo.modules.publish.model;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The places the location page lists: those near the located point, a page at a time, or those a
 * keyword names, from the platform's geocoder. Listeners hear each load on the main thread
 * (errCode 0, or -1 when the geocoder failed).
 */
public class LocationDataSource {
    private static final int PAGE_SIZE = 20;
    private static final int MAX_RESULTS = 100;

    private final List<OnLoadFinishListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private double latitude;
    private double longitude;
    private List<LBSInfo> nearby = Collections.emptyList();
    private int nextPage;
    private int generation;

    public interface OnLoadFinishListener {
        void onLoadFinish(LocationDataSource loader, int errCode, boolean isFirstPage, Object result);
    }

    public static class PageResult<T> {
        private final List<T> items;
        private final boolean firstPage;
        private final boolean hasNextPage;

        PageResult(List<T> items, boolean firstPage, boolean hasNextPage) {
            this.items = items;
            this.firstPage = firstPage;
            this.hasNextPage = hasNextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public boolean isFirstPage() {
            return firstPage;
        }

        public boolean hasNextPage() {
            return hasNextPage;
        }
    }

    public void register(OnLoadFinishListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Loads the places near the location from the first page again.
     */
    public void refresh() {
        int current = ++generation;
        ThreadManager.getInstance().execIo(() -> {
            List<LBSInfo> found = null;
            try {
                found = toInfos(new Geocoder(FireApplication.getAppContext(), Locale.getDefault())
                        .getFromLocation(latitude, longitude, MAX_RESULTS));
            } catch (Exception e) {
                found = null;
            }
            List<LBSInfo> result = found;
            mainHandler.post(() -> {
                if (current != generation) {
                    return;
                }
                if (result == null) {
                    notifyLoaded(-1, true, null);
                    return;
                }
                nearby = result;
                nextPage = 0;
                loadNextPage();
            });
        });
    }

    /**
     * The next page of the places found by the last refresh.
     */
    public void loadNextPage() {
        int from = nextPage * PAGE_SIZE;
        int to = Math.min(nearby.size(), from + PAGE_SIZE);
        List<LBSInfo> page = from < to ? new ArrayList<>(nearby.subList(from, to)) : new ArrayList<>();
        boolean first = nextPage == 0;
        nextPage++;
        notifyLoaded(0, first, new PageResult<>(page, first, to < nearby.size()));
    }

    /**
     * The places the keyword names, in one page.
     */
    public void search(String keyword) {
        int current = ++generation;
        ThreadManager.getInstance().execIo(() -> {
            List<LBSInfo> found;
            try {
                found = toInfos(new Geocoder(FireApplication.getAppContext(), Locale.getDefault())
                        .getFromLocationName(keyword, PAGE_SIZE));
            } catch (Exception e) {
                found = null;
            }
            List<LBSInfo> result = found;
            mainHandler.post(() -> {
                if (current == generation) {
                    notifyLoaded(result == null ? -1 : 0, true, result == null ? null : new PageResult<>(result, true, false));
                }
            });
        });
    }

    private void notifyLoaded(int errCode, boolean firstPage, PageResult<LBSInfo> result) {
        for (OnLoadFinishListener listener : new ArrayList<>(listeners)) {
            listener.onLoadFinish(this, errCode, firstPage, result);
        }
    }

    private static List<LBSInfo> toInfos(List<Address> addresses) {
        List<LBSInfo> infos = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                String name = address.getFeatureName() != null ? address.getFeatureName() : line;
                infos.add(new LBSInfo(name, address.getLongitude(), address.getLatitude(), line));
            }
        }
        return infos;
    }
}
