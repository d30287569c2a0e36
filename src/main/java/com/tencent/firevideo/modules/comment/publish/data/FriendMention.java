/*
 * A friend id and display name pair attached to one mention in the editor.
 */
package com.tencent.firevideo.modules.comment.publish.data;

public class FriendMention {
    public String friendId;
    public String friendName;
}
