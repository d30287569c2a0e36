/*
 * Builds avatar and blank barrage items from comment feeds into one LinkedBarrageQueue, which
 * getQueue returns through QueueProvider, so items come out in the order they were added.
 * parseFeeds always queues one avatar per usable feed. Unless requestDMItems is set, it then
 * queues the same feeds a second time, followed by four BlankItem entries.
 */
package com.tencent.firevideo.modules.player.barrage.queue;

import com.tencent.firevideo.modules.player.barrage.item.AvatarItem;
import com.tencent.firevideo.modules.player.barrage.item.BlankItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;

import java.util.List;

public class FeedBarrageParser extends QueueProvider {
    private LinkedBarrageQueue queue;

    public FeedBarrageParser() {
        queue = new LinkedBarrageQueue();
    }

    @Override
    protected BarrageQueue createQueue() {
        return getLinkedQueue();
    }

    /**
     * Empties the shared queue, which is the same object getQueue returns.
     */
    public void clearQueue() {
        queue.clear();
    }

    public void parseFeeds(List<CommentFeed> feeds, boolean requestDMItems) {
        // 首先把头像塞进队列
        addAvatarItems(feeds);

        // Example: three usable feeds add 3 items when requestDMItems is true, otherwise 3 + 3 + 4
        // = 10.
        if (requestDMItems) {
            return;
        }
        // 然后再添加一遍头像和空白填充
        addAvatarItems(feeds);
        addBlankItems();
    }

    private void addAvatarItems(List<CommentFeed> feeds) {
        if (feeds == null) {
            return;
        }

        for (int i = 0; i < feeds.size(); i++) {
            CommentFeed feed = feeds.get(i);
            // Feeds without a user or user info are skipped, so fewer avatars than feeds.size()
            // can be queued.
            if (feed == null || feed.user == null || feed.user.userInfo == null) {
                continue;
            }
            AvatarItem avatarItem = new AvatarItem();
            avatarItem.setContent(feed.content);
            avatarItem.setAvatarUrl(feed.user.userInfo.faceImageUrl);
            queue.add(avatarItem);
        }
    }

    private void addBlankItems() {
        for (int i = 0; i < 4; i++) {
            BlankItem blankItem = new BlankItem();
            queue.add(blankItem);
        }
    }

    protected LinkedBarrageQueue getLinkedQueue() {
        return queue;
    }

    public int getQueueSize() {
        return queue.size();
    }
}
