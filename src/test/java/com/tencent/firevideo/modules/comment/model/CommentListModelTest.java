package com.tencent.firevideo.modules.comment.model;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.comment.sdk.CommentSdkInitializer;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.model.AbstractModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The comment list of a video, as the CommentList page loads it from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentListModelTest {

    @Before
    public void setUpCommentModule() {
        CommentSdkInitializer.initialize(RuntimeEnvironment.getApplication());
    }


    /** Loads the first page and returns the error code the model reports. */
    private static int load(CommentListModel model) throws InterruptedException {
        AtomicInteger errCode = new AtomicInteger(Integer.MIN_VALUE);
        AbstractModel.IModelListener listener = (m, code, isRefresh, response) -> errCode.set(code);
        model.register(listener);
        model.loadData();
        AppRunner.waitFor("model answered", () -> errCode.get() != Integer.MIN_VALUE);
        return errCode.get();
    }

    @Test
    public void commentsOfAVideoLoad() throws Exception {
        CommentListModel model = CommentListModel.create("vid=v1", null);

        assertEquals(0, load(model));
        List<String> contents = new ArrayList<>();
        for (ItemData item : model.getItems()) {
            contents.add(item.getContent());
        }
        assertTrue(contents.toString(), contents.contains("Great moves!"));
        assertTrue(contents.toString(), contents.contains("What song is this?"));
    }

    @Test
    public void unknownVideoReportsTheServerErrorAndNoComments() throws Exception {
        CommentListModel model = CommentListModel.create("vid=no_such_video", null);

        assertNotEquals(0, load(model));
        assertTrue(model.getItems().isEmpty());
    }
}
