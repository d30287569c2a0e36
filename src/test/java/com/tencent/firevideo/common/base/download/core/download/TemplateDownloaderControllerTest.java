package com.tencent.firevideo.common.base.download.core.download;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.home.download.TemplateDownloadManager;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Template files as the backend lists them: the file is fetched, its md5 checked against the one
 * the list gives, and it unpacks into a template the editor can build; a file whose md5 differs,
 * or a template listed without one, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloaderControllerTest {

    @After
    public void closeAll() {
        AppRunner.closeAll();
    }

    /** The template as the app's TemplateList request gets it from the backend. */
    private static TemplateInfo listedTemplate(String categoryId, String templateId) throws Exception {
        AppRunner.start(AppRunner.intentFor(null));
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
        throw new AssertionError(templateId + " not listed");
    }

    /** Downloads into the folder; [0] the file on success, [1] the error. */
    private static Object[] download(TemplateInfo info, File dir) throws Exception {
        Object[] result = new Object[2];
        new TemplateDownloaderController().download(info, dir.getPath(), new TemplateDownloaderController.DownloadListener() {
            @Override
            public void onStart(TemplateInfo templateInfo) {
            }

            @Override
            public void onProgress(TemplateInfo templateInfo, float progress) {
            }

            @Override
            public void onSuccess(TemplateInfo templateInfo, File file) {
                result[0] = file;
            }

            @Override
            public void onError(TemplateInfo templateInfo, TemplateDownloaderController.DownloadError error) {
                result[1] = error;
            }
        });
        AppRunner.waitFor("download end", () -> result[0] != null || result[1] != null);
        return result;
    }

    @Test
    public void listedTemplateDownloadsWithItsMd5AndUnpacksIntoATemplate() throws Exception {
        TemplateInfo info = listedTemplate("tc1", "tp1");
        Object[] result = download(info, new File(FireApplication.getAppContext().getCacheDir(), "tpl"));
        assertEquals(null, result[1]);
        File file = (File) result[0];
        assertTrue(FileUtil.unzip(file.getPath(), TemplateResourceManager.getTemplateResourceDirById(info.templateId), null));
        ITemplate template = TemplateDownloadManager.getInstance().getTemplate(info.templateId, info.templateVersion);
        assertNotNull(template);
        assertEquals(4, template.listAllItems().size());
    }

    @Test
    public void aFileWhoseMd5DiffersOrATemplateWithoutMd5IsRefused() throws Exception {
        TemplateInfo info = listedTemplate("tc1", "tp2");
        TemplateInfo other = listedTemplate("tc2", "tp3");
        info.materialInfo.md5Sign = other.materialInfo.md5Sign;
        File dir = new File(FireApplication.getAppContext().getCacheDir(), "tpl");
        Object[] mismatch = download(info, dir);
        assertEquals(TemplateDownloaderController.DownloadError.MD5_CHECK_ERROR,
                ((TemplateDownloaderController.DownloadError) mismatch[1]).getErrorCode());
        assertEquals(null, mismatch[0]);
        assertFalse(new File(dir, "tp2.zip").exists());

        info.materialInfo.md5Sign = "";
        assertEquals(TemplateDownloaderController.DownloadError.PARAMETER_INCORRECT,
                ((TemplateDownloaderController.DownloadError) download(info, dir)[1]).getErrorCode());
    }

    @Test
    public void aLongerFileLeftByAnEarlierDownloadIsWrittenOverWhole() throws Exception {
        TemplateInfo info = listedTemplate("tc1", "tp1");
        File dir = new File(FireApplication.getAppContext().getCacheDir(), "tpl");
        dir.mkdirs();
        // an earlier file under the same url, longer than the one listed now
        try (FileOutputStream out = new FileOutputStream(new File(dir, "tp1.zip"))) {
            out.write(new byte[4096]);
        }
        Object[] result = download(info, dir);
        assertEquals(null, result[1]);
        assertNotNull(result[0]);
    }
}
