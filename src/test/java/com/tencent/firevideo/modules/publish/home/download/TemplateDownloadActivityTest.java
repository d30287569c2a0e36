package com.tencent.firevideo.modules.publish.home.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.publish.plugin.proxy.PublishInvokePluginFactory;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.composition.template.TemplateCompositionActivity;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplate;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.qqlive.route.ProtocolManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A template not yet on the device, used from the host's template button (the plug-in's
 * handleClick): the download page fetches the backend's file and opens it in the template editor.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadActivityTest {

    @After
    public void closeAll() {
        AppRunner.closeAll();
    }

    /** The template as the backend lists it. */
    private static TemplateInfo listed(String categoryId, String templateId) throws Exception {
        TemplateListResponse[] response = new TemplateListResponse[1];
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), new TemplateListRequest(categoryId, ""),
                (taskId, errorCode, request, reply, head) -> response[0] = (TemplateListResponse) reply);
        AppRunner.waitFor("template list", () -> response[0] != null);
        for (TempletLine line : response[0].templateList) {
            TemplateInfo info = JceUtils.parseStruct(line.item.data, ONATemplate.class).templateInfo;
            if (templateId.equals(info.templateId)) {
                return info;
            }
        }
        throw new AssertionError(templateId);
    }

    /** The next activity started from the activity. */
    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitForStart(String what, Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        AppRunner.waitFor(what, () -> started[0] != null || (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** The host hands the click on its template button to the plug-in; the page it starts. */
    private static Activity useTemplate(Activity from, TemplateInfo info) throws Exception {
        PublishInvokePluginFactory.createFactory().handleClick(from, info, "", "", "2", 100201, true);
        Intent started = waitForStart("download page started", from);
        assertEquals(TemplateDownloadActivity.class.getName(), started.getComponent().getClassName());
        return AppRunner.start(started);
    }

    private static Intent editorOpened(Activity page) throws Exception {
        Intent editor = waitForStart("editor opened", page);
        assertEquals(TemplateCompositionActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(page.isFinishing());
        return editor;
    }

    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void onMobileDataTheUserAgreesAndTheTemplateOpensInTheEditor() throws Exception {
        Activity home = AppRunner.start(AppRunner.intentFor(null));
        Activity page = useTemplate(home, listed("tc1", "tp2"));
        AppRunner.waitFor("mobile data prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent editor = editorOpened(page);
        assertEquals("tp2", ((ITemplate) editor.getParcelableExtra(DraftEditor.KEY_TEMPLATE)).templateId());
    }

    @Test
    public void offlineThePageShowsItsErrorAndATapRetriesOnceOnline() throws Exception {
        Activity home = AppRunner.start(AppRunner.intentFor(null));
        TemplateInfo info = listed("tc1", "tp2");
        setNetwork(null);
        Activity page = useTemplate(home, info);
        assertEquals(View.VISIBLE, page.findViewById(R.id.js).getVisibility());
        assertNull(nextStarted(page));
        assertFalse(page.isFinishing());

        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.js).performClick();
        editorOpened(page);
    }
}
