package com.qq.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.firevideo.protocol.qqfire_jce.CurLoginToken;
import com.tencent.firevideo.protocol.qqfire_jce.DMRegistTargetIdMoreResponse;
import com.tencent.firevideo.protocol.qqfire_jce.Draft;
import com.tencent.firevideo.protocol.qqfire_jce.DraftFriendInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DraftLBSInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;
import com.tencent.firevideo.protocol.qqfire_jce.OperationPollResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ShootClipInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShootInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Protocol structs written by JceOutputStream and read back by JceInputStream. */
public class JceCodecTest {

    private static byte[] encode(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    private static <T extends JceStruct> T decode(byte[] data, T struct) {
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding("utf-8");
        struct.readFrom(is);
        return struct;
    }

    @Test
    public void numbersStringsAndBytesRoundTrip() {
        CurLoginToken token = new CurLoginToken("appid-\u6d4b\u8bd5", (byte) -7,
                new byte[]{0, -1, 127, 3}, 0x1234567890L, "token-id");
        token.bMainLogin = true;
        token.TokenValueString = "at tag 100";
        CurLoginToken t = decode(encode(token), new CurLoginToken());
        assertEquals("appid-\u6d4b\u8bd5", t.TokenAppID);
        assertEquals(-7, t.TokenKeyType);
        assertArrayEquals(new byte[]{0, -1, 127, 3}, t.TokenValue);
        assertEquals(0x1234567890L, t.TokenUin);
        assertEquals("token-id", t.TokenID);
        assertTrue(t.bMainLogin);
        assertEquals("at tag 100", t.TokenValueString);

        DMRegistTargetIdMoreResponse response = new DMRegistTargetIdMoreResponse();
        response.errCode = Integer.MIN_VALUE;
        response.wUserStaus = (short) -300;
        response.dwPresentArea = 70000;
        response.dwSpeed = -1;
        DMRegistTargetIdMoreResponse r = decode(encode(response), new DMRegistTargetIdMoreResponse());
        assertEquals(Integer.MIN_VALUE, r.errCode);
        assertEquals(-300, r.wUserStaus);
        assertEquals(70000, r.dwPresentArea);
        assertEquals(0, r.dwFontSize);
        assertEquals(-1, r.dwSpeed);

        LastUserOp op = new LastUserOp(5, "info", 1.25, -0.5);
        LastUserOp o = decode(encode(op), new LastUserOp());
        assertEquals(5, o.opType);
        assertEquals("info", o.reportInfo);
        assertEquals(1.25, o.start_time, 0);
        assertEquals(-0.5, o.duration, 0);
    }

    @Test
    public void nestedStructsListsAndMapsRoundTrip() {
        Draft draft = new Draft("d1", "/path", 2, "name", false, "tpl", 3, "title", 123456789012L,
                "/out", "/music", "/cover", 10L, 20L, 1, 99L, false, false, false);
        draft.lbsInfo = new DraftLBSInfo();
        draft.lbsInfo.lon = 113.25;
        draft.lbsInfo.lat = -22.5;
        draft.lbsInfo.address = "addr";
        draft.atFriends = new ArrayList<>();
        for (String id : new String[]{"a", "b"}) {
            DraftFriendInfo friend = new DraftFriendInfo();
            friend.id = id;
            friend.name = "n" + id;
            draft.atFriends.add(friend);
        }
        draft.shootInfo = new ShootInfo();
        draft.shootInfo.ratio = 0.75f;
        draft.shootInfo.countdownSwitch = false;
        draft.shootInfo.parameters = new HashMap<>();
        draft.shootInfo.parameters.put("beauty", 0.5f);
        draft.shootInfo.parameters.put("zero", 0f);
        draft.shootInfo.shootClips = new ArrayList<>();
        ShootClipInfo clip = new ShootClipInfo();
        clip.localPath = "/clip.mp4";
        draft.shootInfo.shootClips.add(clip);
        draft.reportData = new HashMap<>();
        draft.reportData.put("k", "v");
        draft.reportData.put("empty", "");
        draft.freeEditorType = 4;
        draft.isSavedToDraftBox = true;

        Draft d = decode(encode(draft), new Draft());
        assertEquals("d1", d.draftID);
        assertEquals(2, d.draftState);
        assertFalse(d.enable);
        assertEquals(123456789012L, d.durationMs);
        assertEquals(99L, d.lastModifyTime);
        assertFalse(d.isAutoSave);
        assertFalse(d.isNeedSaveLocal);
        assertEquals(4, d.freeEditorType);
        assertTrue(d.isSavedToDraftBox);
        assertEquals(113.25, d.lbsInfo.lon, 0);
        assertEquals(-22.5, d.lbsInfo.lat, 0);
        assertEquals("addr", d.lbsInfo.address);
        assertNull(d.activityInfo);
        assertEquals(2, d.atFriends.size());
        assertEquals("b", d.atFriends.get(1).id);
        assertEquals("nb", d.atFriends.get(1).name);
        assertEquals(0.75f, d.shootInfo.ratio, 0);
        assertFalse(d.shootInfo.countdownSwitch);
        assertEquals(draft.shootInfo.parameters, d.shootInfo.parameters);
        assertEquals("/clip.mp4", d.shootInfo.shootClips.get(0).localPath);
        assertEquals(draft.reportData, d.reportData);

        ArrayList<byte[]> datas = new ArrayList<>();
        datas.add(new byte[]{1, 2});
        datas.add(new byte[0]);
        LastUserOp op = decode(encode(new LastUserOp(1, "r", 0, 0, datas)), new LastUserOp());
        assertEquals(2, op.datas.size());
        assertArrayEquals(new byte[]{1, 2}, op.datas.get(0));
        assertArrayEquals(new byte[0], op.datas.get(1));

        Map<Integer, byte[]> segments = new HashMap<>();
        segments.put(7, new byte[]{9});
        segments.put(-70000, new byte[300]);
        OperationPollResponse poll = decode(encode(new OperationPollResponse(0, "ok", "ctx", 30, segments)),
                new OperationPollResponse());
        assertEquals("ctx", poll.pollContext);
        assertEquals(30, poll.pollTimeOut);
        assertArrayEquals(new byte[]{9}, poll.segments.get(7));
        assertArrayEquals(new byte[300], poll.segments.get(-70000));
    }

    @Test
    public void absentTagsGiveDefaultsAndMissingRequiredTagsFail() {
        Draft d = decode(new byte[0], new Draft());
        assertTrue(d.enable);
        assertTrue(d.isAutoSave);
        assertEquals(0, d.durationMs);
        assertNull(d.draftID);
        assertNull(d.lbsInfo);
        assertNull(d.atFriends);
        assertNull(d.reportData);

        // Tags the reader doesn't know (a whole nested struct among them) are skipped.
        Draft draft = new Draft("only-id");
        draft.shootInfo = new ShootInfo();
        ShootClipInfo clip = decode(encode(draft), new ShootClipInfo());
        assertEquals("only-id", clip.localPath);

        CurLoginToken token = new CurLoginToken("app");
        token.TokenValue = null;
        try {
            decode(encode(token), new CurLoginToken());
            fail("a missing required tag must fail");
        } catch (JceInputStream.DecodeException expected) {
            assertTrue(expected.getMessage().contains("2"));
        }
    }
}
