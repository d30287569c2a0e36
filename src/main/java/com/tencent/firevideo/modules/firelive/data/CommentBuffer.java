/*
 * Turns a batch of live comments into a queue that can be read one item at a time. Each batch
 * replaces the queue: it is keyed by ddwCommentId, so only one comment per id is kept, the blocked
 * id set is applied, and the result is sorted. Readers then take comments with pollNext or
 * drainAll. All methods take the same ReentrantLock, so calls that nest inside the lock, such as
 * clear from addComments, can take it again.
 */
package com.tencent.firevideo.modules.firelive.data;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 过滤和转换成可消耗的队列。
 *
 * 注意是线程安全的，请不要乱改
 */

public class CommentBuffer {
    private Comparator<DMComment> commentComparator = new CommentComparator();
    /**
     * Queue in sorted order; read from the front.
     */
    private List<DMComment> pending = new LinkedList<>();
    /**
     * Same comments keyed by id, kept alongside the queue and cleared or pruned together with it.
     */
    private Map<Long, DMComment> commentsById = new HashMap<>();
    /**
     * Ids added here stay for the life of the buffer; clear does not reset them.
     */
    private Set<Long> blockedIds = new HashSet<>();
    private final Lock lock = new ReentrantLock();

    public void addBlockedId(long id) {
        lock.lock();
        try {
            blockedIds.add(id);
        } finally {
            lock.unlock();
        }
    }

    public void addComments(List<DMComment> comments) {
        if (MiscUtils.isEmpty(comments)) {
            return;
        }

        lock.lock();
        try {
            // A new batch replaces whatever was still queued rather than adding to it.
            clear();

            // Keying by id leaves one comment per ddwCommentId even if the batch repeats an id.
            commentsById.putAll(Collections2.toHashMap(comments, comment -> comment.ddwCommentId, item -> item));
            // The blocked ids are applied as a key test on the map before the values are copied
            // into the queue.
            Collections2.filterKeys(commentsById, blockedIds::contains);
            pending.addAll(commentsById.values());
            Collections.sort(pending, commentComparator);
        } finally {
            lock.unlock();
        }
    }

    public List<DMComment> drainAll() {
        lock.lock();
        try {
            // The copy is taken before clear, so the caller keeps the comments after the buffer is
            // emptied.
            ArrayList<DMComment> comments = new ArrayList<>(pending);
            clear();
            return comments;
        } finally {
            lock.unlock();
        }
    }

    public DMComment pollNext() {
        lock.lock();
        try {
            DMComment res = null;
            // Returns null when the queue is empty.
            if (!MiscUtils.isEmpty(pending)) {
                res = pending.get(0);
                // The head is dropped from both the queue and the id map.
                remove(res);
            }
            return res;
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        lock.lock();
        try {
            NullSafe.ifPresent(pending, List::clear);
            NullSafe.ifPresent(commentsById, Map::clear);
        } finally {
            lock.unlock();
        }
    }

    public void remove(DMComment comment) {
        if (comment == null) {
            return;
        }

        lock.lock();
        try {
            NullSafe.ifPresent(pending, pending -> pending.remove(comment));
            NullSafe.ifPresent(commentsById, commentsById -> commentsById.remove(comment.ddwCommentId));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Self comments (dwIsSelf 1) sort first, then ascending dwTimePoint, e.g. times 10 and 12 put
     * the 10 first. Equal ids compare as 0, and a null item sorts before any non-null one.
     */
    private class CommentComparator implements Comparator<DMComment> {

        @Override
        public int compare(DMComment first, DMComment second) {
            if (first == second) {
                return 0;
            }

            if (first == null) {
                return -1;
            }

            if (second == null) {
                return 1;
            }

            if (first.equals(second)) {
                return 0;
            }

            if (first.ddwCommentId == second.ddwCommentId) {
                return 0;
            }

            if (first.dwIsSelf == 1 && second.dwIsSelf != 1) {
                return -1;
            }

            if (second.dwIsSelf == 1 && first.dwIsSelf != 1) {
                return 1;
            }

            int ret = first.dwTimePoint - second.dwTimePoint;
            if (ret > 0) {
                return 1;
            } else if (ret < 0) {
                return -1;
            } else {
                // On equal time points the later ddwPostTime comes first; a full tie falls back to
                // the hash code order.
                long ret2 = first.ddwPostTime - second.ddwPostTime;
                if (ret2 > 0) {
                    return -1;
                } else if (ret2 < 0) {
                    return 1;
                } else {
                    return Integer.compare(first.hashCode(), second.hashCode());
                }
            }
        }
    }
}
