/*
 * Keeps each user's video-template drafts in memory and mirrors them to disk. Every draft gets a
 * folder under the user's draft directory holding draft.json and template.json, and a properties
 * index maps each draft id to its folder path. instance() returns one manager per user id; its
 * constructor loads the index, drops entries whose folder or JSON cannot be read, and rewrites the
 * index. The add, update and delete methods lock on the item list, change the list, write the
 * files, rebuild the index from the list and notify listeners. Templates are read from
 * template.json only when first asked for.
 */
package com.tencent.firevideo.publish.template.draft;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.tencent.firevideo.publish.manager.DraftDirectory;
import com.tencent.firevideo.publish.manager.UserInfo2;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.publish.template.draft.api.IDraftItem;
import com.tencent.firevideo.publish.template.draft.api.IDraftManager;
import com.tencent.firevideo.publish.template.model.TemplateAudio;
import com.tencent.firevideo.publish.template.model.TemplateItemCustomClip;
import com.tencent.firevideo.publish.template.model.TemplateItemPresetClip;
import com.tencent.firevideo.publish.template.model.TemplateItemSerializer;
import com.tencent.firevideo.publish.template.model.TemplateSerializer;
import com.tencent.firevideo.utils.FileUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.qqlive.utils.ListenerMgr;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DraftManager implements IDraftManager {
    public static final int DRAFT_THRESHOLD = 50;

    /**
     * Draft folders are named with this prefix plus the draft id, so id "abc" lives in
     * <userDir>/draft_abc/. obtainAllDraftIO uses the same prefix to list the folders that really
     * exist.
     */
    private static final String DRAFT_ITEM_NAME_PREFIX = "draft_";
    /**
     * Properties file at the root of the user folder, mapping draftId to draft folder path.
     */
    private static final String DRAFT_INDEX_NAME = "drafts.index";
    private static final String DRAFT_FILE_NAME = "draft.json";
    private static final String TEMPLATE_FILE_NAME = "template.json";
    /**
     * Key and folder name used when UserInfo2 reports an empty user id, so every signed-out
     * session shares one draft folder.
     */
    private static final String USER_NO_ONE = "anyUser";

    /**
     * Cache of managers keyed by user id, created lazily and read or written only inside the
     * synchronized instance().
     */
    private static HashMap<String, DraftManager> mManagers;

    /**
     * One builder serves every read and write, with a new Gson created from it each time. The two
     * adapters let Gson turn ITemplateItem and ITemplate interface fields into JSON and back.
     * serializeNulls keeps null fields in the files.
     */
    private GsonBuilder GsonBuilder = new GsonBuilder()
            .setPrettyPrinting()
            .serializeNulls()
            .registerTypeAdapter(ITemplateItem.class, new TemplateItemSerializer())
            .registerTypeAdapter(ITemplate.class, new TemplateSerializer());

    /**
     * Receives add, update, delete and delete-all events from the notify helpers below.
     */
    private ListenerMgr<IDraftListener> mListenerMgr = new ListenerMgr<>();

    // 不同用户的草稿要分目录放
    private String mUserDir;
    /**
     * Full path of the index file inside this user's folder.
     */
    private String mIndexPath;
    /**
     * In-memory draft list and also the lock object for every list and disk operation, which is
     * why it is final.
     */
    private final List<IDraftItem> mItems;

    /**
     * The order matters: mItems must exist before obtainAllDraftIO runs, because that method
     * synchronizes on it and reads the paths built just above.
     */
    private DraftManager(String userId) {
        mUserDir = DraftDirectory.getDraftDir(userId).getPath();
        mIndexPath = mUserDir + File.separator + DRAFT_INDEX_NAME;
        mItems = new ArrayList<>();
        // 加载本地草稿数据
        mItems.addAll(obtainAllDraftIO());
    }

    /**
     * Resolves the current user on every call, so after a user switch callers get that user's
     * manager. The static lock keeps the lazy map creation and insertion atomic.
     */
    public synchronized static DraftManager instance() {
        String userId = UserInfo2.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = USER_NO_ONE;
        }
        if (mManagers == null) {
            mManagers = new HashMap<>(2);
        }
        if (!mManagers.containsKey(userId)) {
            mManagers.put(userId, new DraftManager(userId));
        }
        return mManagers.get(userId);
    }

    /**
     * Returns a copy so callers can iterate while drafts are added or removed. The draft objects
     * themselves are shared, not copied.
     */
    @Override
    public List<IDraftItem> listDrafts() {
        synchronized (mItems) {
            List<IDraftItem> items = new ArrayList<>(mItems.size());
            items.addAll(mItems);
            return items;
        }
    }

    /**
     * Clears memory first, then removes the user's whole folder, index included. Delete-all
     * listeners run only when the disk step reports success.
     */
    @Override
    public boolean deleteAllDraft() {
        synchronized (mItems) {
            mItems.clear();
            if (deleteAllDraftIO()) {
                notifyDeleteAllListeners();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Looks up the stored item and delegates. An unknown id makes the lookup return null, and
     * deleteDraft(null) returns false. Deleting an unknown id therefore gives false, while passing
     * an item object whose id is unknown gives true.
     */
    @Override
    public boolean deleteDraft(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return false;
        } else {
            synchronized (mItems) {
                IDraftItem item = obtainDraft(draftId);
                return deleteDraft(item);
            }
        }
    }

    /**
     * The id is taken from the passed object, but the folder to delete is taken from the stored
     * copy found by that id.
     */
    @Override
    public boolean deleteDraft(IDraftItem item) {
        if (item == null || TextUtils.isEmpty(item.draftId())) {
            return false;
        } else {
            synchronized (mItems) {
                IDraftItem oldOne = obtainDraft(item.draftId());
                // 不存在时也认为删除成功
                if (oldOne == null) {
                    notifyDeleteListeners(oldOne);
                    return true;
                } else {
                    // Removal must come before deleteDraftIO, because that method rebuilds the
                    // index from mItems. Removing afterwards would leave the deleted id in the
                    // index. remove() matches the passed object by equals.
                    if (mItems.remove(item) && deleteDraftIO(oldOne)) {
                        notifyDeleteListeners(oldOne);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first item with an equal id. An empty id returns null without
     * taking the lock.
     */
    @Override
    public IDraftItem obtainDraft(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return null;
        }
        synchronized (mItems) {
            for (IDraftItem item : mItems) {
                if (item.draftId().equals(draftId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Wraps a fresh template in a new DraftItem and gives it its paths from the id that item
     * reports. The item is added and announced even if addDraftIO declines to write, for example
     * when no editable slot is edited yet. Such a draft then exists only in memory until a later
     * update is saved.
     */
    @Override
    public IDraftItem addTemplate(ITemplate template) {
        if (template == null) {
            return null;
        } else {
            synchronized (mItems) {
                DraftItem item = new DraftItem(template);
                item.draftPath(mUserDir + File.separator + DRAFT_ITEM_NAME_PREFIX + item.draftId());
                item.draftJsonPath(item.draftPath() + File.separator + DRAFT_FILE_NAME);
                item.templatePath(item.draftPath() + File.separator + TEMPLATE_FILE_NAME);
                item.updateModifyTime();
                mItems.add(item);
                addDraftIO(item);
                notifyAddListeners(item);
                return item;
            }
        }
    }

    /**
     * Double-checked lookup: the unlocked fast path serves templates already in memory, and the
     * recheck under the lock stops two threads from both parsing the file. The loaded result, null
     * included, is cached back on the item, which must be a DraftItem for the cast.
     */
    @Override
    public ITemplate obtainTemplate(IDraftItem item) {
        if (item == null) {
            return null;
        } else if (item.template() != null) {
            return item.template();
        } else {
            synchronized (mItems) {
                if (item.template() != null) {
                    return item.template();
                } else if (!TextUtils.isEmpty(item.templatePath())) {
                    ITemplate template = obtainTemplateIO(item);
                    ((DraftItem) item).template(template);
                    return template;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Matches templateId against productId and returns only a template already held in memory. It
     * never reads template.json, so a matching draft whose template was not loaded yet yields
     * null.
     */
    @Override
    public ITemplate obtainTemplateFromProductId(String productId) {
        synchronized (mItems) {
            for (IDraftItem item : mItems) {
                if (item.templateId().equals(productId)) {
                    return item.template();
                }
            }
            return null;
        }
    }

    /**
     * addDraft and updateDraft hand off to each other, but each delegates only in the case the
     * other handles directly, so the calls end after one hop. The monitor is re-entrant, so the
     * nested lock is harmless. Paths the caller set are replaced with ones under this user's
     * folder.
     */
    @Override
    public boolean addDraft(IDraftItem item) {
        if (item == null || TextUtils.isEmpty(item.draftId())) {
            return false;
        } else {
            synchronized (mItems) {
                DraftItem oldItem = (DraftItem) obtainDraft(item.draftId());
                if (oldItem != null) {
                    // 当前作为一个更新行为
                    return updateDraft(item);
                } else {
                    // 当前作为一个新增行为，自动修改具体路径
                    ((DraftItem) item).draftPath(mUserDir + File.separator + DRAFT_ITEM_NAME_PREFIX + item.draftId());
                    ((DraftItem) item).draftJsonPath(item.draftPath() + File.separator + DRAFT_FILE_NAME);
                    ((DraftItem) item).templatePath(item.draftPath() + File.separator + TEMPLATE_FILE_NAME);
                    ((DraftItem) item).updateModifyTime();
                    // If the disk write fails, the item stays in the list but no add event is
                    // sent.
                    if (mItems.add(item) && addDraftIO(item)) {
                        notifyAddListeners(item);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * The stored object is updated in place, so anyone holding it sees the new state. The passed
     * item is the one written to disk.
     */
    @Override
    public boolean updateDraft(IDraftItem item) {
        if (item == null || TextUtils.isEmpty(item.draftId())) {
            return false;
        } else {
            synchronized (mItems) {
                IDraftItem oldItem = obtainDraft(item.draftId());
                if (oldItem == null) {
                    // 当前作为一个新增行为
                    return addDraft(item);
                } else {
                    // 当前作为一个更新行为，自动修改具体路径
                    ((DraftItem) item).draftPath(mUserDir + File.separator + DRAFT_ITEM_NAME_PREFIX + item.draftId());
                    ((DraftItem) item).draftJsonPath(item.draftPath() + File.separator + DRAFT_FILE_NAME);
                    ((DraftItem) item).templatePath(item.draftPath() + File.separator + TEMPLATE_FILE_NAME);
                    ((DraftItem) item).updateModifyTime();
                    // The copy happens before the disk write, so memory is updated even when
                    // updateDraftIO then returns false.
                    oldItem.update(item);
                    if (updateDraftIO(item)) {
                        notifyUpdateListeners(item);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the draft list from disk. Each index value is a folder path whose draft.json is
     * parsed. Entries that cannot be read are removed from the index, and folders of loaded drafts
     * whose name is not among the existing draft_ folders are deleted. Finally the index is saved.
     */
    public List<IDraftItem> obtainAllDraftIO() {
        synchronized (mItems) {
            Properties properties = loadDraftIndexIO();
            // 如果原来没有数据，返回空集
            if (properties.isEmpty()) {
                return new ArrayList<>();
            } else {
                // 收集所有的草稿文件夹
                FilenameFilter filter = (dir, name) -> name.startsWith(DRAFT_ITEM_NAME_PREFIX);
                // list() gives bare names, not full paths, so the check below compares by folder
                // name. Example: draftPath /x/draft_9 passes if draft_9 exists here.
                List<String> allDraftPaths = Arrays.asList(new File(mUserDir).list(filter));
                // 收集坏掉的草稿引用
                List<String> deleteIds = new ArrayList<>();
                List<String> deletePaths = new ArrayList<>();
                // 解析索引文件
                List<IDraftItem> items = new ArrayList<>();
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    // A missing folder or an unreadable draft.json gives null, which marks the key
                    // for removal.
                    IDraftItem item = obtainDraftIO((String) entry.getValue());
                    if (item == null) {
                        deleteIds.add((String) entry.getKey());
                    } else {
                        items.add(item);
                    }
                }
                // 遍历草稿列表，标记坏掉的草稿
                for (IDraftItem item : items) {
                    // The check uses the draftPath stored inside draft.json, which may differ from
                    // the index value that located the file.
                    if (!allDraftPaths.contains(new File(item.draftPath()).getName())) {
                        deletePaths.add(item.draftPath());
                    }
                }
                // 删除坏掉的草稿
                for (String key : deleteIds) {
                    // Keys are removed only from the local Properties, which the save below then
                    // writes. mItems is untouched because construction has not filled it yet.
                    properties.remove(key);
                }
                for (String deletePath : deletePaths) {
                    FileUtils.deleteDirectory(deletePath);
                }
                // 更新索引文件
                updateDraftIndexIO(properties);
                // 返回最新的有效数据
                return items;
            }
        }
    }

    /**
     * Removes the whole user folder, index file included.
     */
    public boolean deleteAllDraftIO() {
        FileUtils.deleteDirectory(mUserDir);
        return true;
    }

    /**
     * Deletes the folder contents, then the folder path itself, then rebuilds the index from
     * mItems. Callers must remove the item from the list first.
     */
    public boolean deleteDraftIO(IDraftItem item) {
        FileUtils.deleteRecursively(new File(item.draftPath()));
        FileUtils.deletePath(item.draftPath());
        return updateDraftIndexIO();
    }

    /**
     * The argument is a draft folder path, and draft.json inside it is parsed. Any open, read or
     * parse failure is logged and returns null.
     */
    public IDraftItem obtainDraftIO(String draft) {
        if (!new File(draft).exists()) {
            return null;
        } else {
            draft = draft + File.separator + DRAFT_FILE_NAME;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(draft)));
                return GsonBuilder.create().fromJson(reader, DraftItem.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Parses template.json through the ITemplate adapter. A missing file or any parse failure
     * returns null.
     */
    public ITemplate obtainTemplateIO(IDraftItem item) {
        if (item == null) {
            return null;
        } else {
            if (!new File(item.templatePath()).exists()) {
                return null;
            } else {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(item.templatePath())));
                    return GsonBuilder.create().fromJson(reader, ITemplate.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Refuses to write unless the id and all three paths are set and at least one editable slot
     * has been edited. Both JSON strings are built before anything touches disk, so a
     * serialization failure leaves the folder unchanged. It then writes draft.json, template.json
     * and the index in that order.
     */
    public boolean addDraftIO(IDraftItem item) {
        if (TextUtils.isEmpty(item.draftId())) {
            return false;
        } else if (TextUtils.isEmpty(item.draftPath())) {
            return false;
        } else if (TextUtils.isEmpty(((DraftItem) item).draftJsonPath())) {
            return false;
        } else if (TextUtils.isEmpty(item.templatePath())) {
            return false;
        } else if (!shouldSaveDraft2Disk(item)) {
            return false;
        } else {
            // 保存之前建立新的文件夹
            String draftJson = GsonBuilder.create().toJson(item);
            String templateJson = GsonBuilder.create().toJson(item.template());
            if (TextUtils.isEmpty(draftJson)) {
                return false;
            } else if (TextUtils.isEmpty(templateJson)) {
                return false;
            } else {
                try {
                    // mkdirs also recreates the user folder if deleteAllDraftIO removed it.
                    if (!new File(item.draftPath()).exists()) {
                        if (!new File(item.draftPath()).mkdirs()) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                Writer writer = null;
                try {
                    if (!new File(((DraftItem) item).draftJsonPath()).exists()) {
                        if (!new File(((DraftItem) item).draftJsonPath()).createNewFile()) {
                            return false;
                        }
                    }
                    // FileOutputStream opened without append truncates the file, so a rewrite
                    // fully replaces the old JSON.
                    writer = new OutputStreamWriter(new FileOutputStream(((DraftItem) item).draftJsonPath()));
                    writer.write(draftJson);
                    writer.flush();
                    writer.close();
                    // Nulling the writer after a normal close means the finally block closes it
                    // only on the exception path.
                    writer = null;

                    if (!new File(item.templatePath()).exists()) {
                        if (!new File(item.templatePath()).createNewFile()) {
                            return false;
                        }
                    }
                    writer = new OutputStreamWriter(new FileOutputStream(item.templatePath()));
                    writer.write(templateJson);
                    writer.flush();
                    writer.close();
                    writer = null;

                    return updateDraftIndexIO();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same guards and folder handling as addDraftIO, but only draft.json is serialized up front.
     * template.json is written afterwards, before the index is rebuilt.
     */
    public boolean updateDraftIO(IDraftItem item) {
        if (TextUtils.isEmpty(item.draftId())) {
            return false;
        } else if (TextUtils.isEmpty(item.draftPath())) {
            return false;
        } else if (TextUtils.isEmpty(((DraftItem) item).draftJsonPath())) {
            return false;
        } else if (TextUtils.isEmpty(item.templatePath())) {
            return false;
        } else if (!shouldSaveDraft2Disk(item)) {
            return false;
        } else {
            // 保存之前建立新的文件夹
            String draftJson = GsonBuilder.create().toJson(item);
            if (TextUtils.isEmpty(draftJson)) {
                return false;
            } else {
                try {
                    if (!new File(item.draftPath()).exists()) {
                        if (!new File(item.draftPath()).mkdirs()) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                Writer writer = null;
                try {
                    if (!new File(((DraftItem) item).draftJsonPath()).exists()) {
                        if (!new File(((DraftItem) item).draftJsonPath()).createNewFile()) {
                            return false;
                        }
                    }
                    writer = new OutputStreamWriter(new FileOutputStream(((DraftItem) item).draftJsonPath()));
                    writer.write(draftJson);
                    writer.flush();
                    writer.close();
                    writer = null;

                    if (item.template() == null) {
                        return updateDraftIndexIO();
                    } else {
                        // Serialized after draft.json is already written, so a failure here leaves
                        // the new draft.json next to the old template.json.
                        String templateJson = GsonBuilder.create().toJson(item.template());
                        if (TextUtils.isEmpty(templateJson)) {
                            return false;
                        }
                        if (!new File(item.templatePath()).exists()) {
                            if (!new File(item.templatePath()).createNewFile()) {
                                return false;
                            }
                        }
                        writer = new OutputStreamWriter(new FileOutputStream(item.templatePath()));
                        writer.write(templateJson);
                        writer.flush();
                        writer.close();
                        writer = null;

                        return updateDraftIndexIO();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole index from mItems, so it reflects the list at call time. The shown
     * callers hold the mItems lock while calling it.
     */
    public boolean updateDraftIndexIO() {
        Properties properties = new Properties();
        for (IDraftItem item : mItems) {
            properties.put(item.draftId(), item.draftPath());
        }
        if (createIndexFileIO()) {
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(mIndexPath);
                // store writes the comment and a date line before the entries; load ignores both.
                properties.store(stream, "");
                stream.close();
                stream = null;
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Writes a given Properties as-is. obtainAllDraftIO needs this form because during
     * construction mItems is still empty, and rebuilding from it would erase every entry.
     */
    public boolean updateDraftIndexIO(Properties properties) {
        if (createIndexFileIO()) {
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(mIndexPath);
                properties.store(stream, "");
                stream.close();
                stream = null;
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Makes sure the index exists first, so a first run reads an empty file. Any failure returns
     * empty Properties, which obtainAllDraftIO treats as having no drafts.
     */
    public Properties loadDraftIndexIO() {
        if (!createIndexFileIO()) {
            return new Properties();
        } else {
            try (BufferedReader reader = new BufferedReader(new FileReader(mIndexPath))) {
                Properties properties = new Properties();
                properties.load(reader);
                return properties;
            } catch (Exception e) {
                e.printStackTrace();
                return new Properties();
            }
        }
    }

    /**
     * True when the index already exists or was just created. createNewFile throws IOException
     * when the parent folder is missing, and that case returns false.
     */
    private boolean createIndexFileIO() {
        if (!new File(mIndexPath).exists()) {
            try {
                if (new File(mIndexPath).createNewFile()) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Wraps checkIntegritySync in an Observable that emits its single result.
     */
    public Observable<Boolean> checkIntegrity(@NonNull IDraftItem item) {
        return Observable.<Boolean>create(emitter -> {
            emitter.onNext(checkIntegritySync(item));
            emitter.G_();
        })
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the template if needed, possibly from disk, and returns true when there is none.
     * Otherwise the audio file and the local files of every custom and preset clip slot must
     * exist. Other slot types are not checked. Example: an existing audio file plus one custom
     * slot whose clip file was deleted gives false.
     */
    public Boolean checkIntegritySync(@NonNull IDraftItem item) {
        ITemplate template = obtainTemplate(item);
        boolean result = true;
        // The cover file is only logged and never affects the result.
        Logger.log("Draft", "checkIntegritySync coverPath exits = " + (TextUtils.isEmpty(item.coverPath()) || FileUtils.isFileExists(item.coverPath())));
        if (template != null) {
            TemplateAudio audio = template.templateAudio();
            result = result && (audio == null || FileUtils.isFileExists(audio.localPath()));
            // 判断各类型插槽是否完整
            List<ITemplateItem> items = template.listAllItems();
            // The loop condition stops at the first slot that fails.
            for (int i = 0; i < items.size() && result; i++) {
                ITemplateItem c = items.get(i);
                if (c instanceof TemplateItemCustomClip) {
                    result = result
                            && (((TemplateItemCustomClip) c).clipVideo() == null || new File(((TemplateItemCustomClip) c).clipVideo().localPath()).exists())
                            & (((TemplateItemCustomClip) c).sampleVideo() == null || new File(((TemplateItemCustomClip) c).sampleVideo().localVideoPath()).exists());
                } else if (c instanceof TemplateItemPresetClip) {
                    result = result
                            && (((TemplateItemPresetClip) c).sampleVideo() == null || new File(((TemplateItemPresetClip) c).sampleVideo().localVideoPath()).exists());
                }
            }
        }
        return result;
    }

    /**
     * True only when some slot is both edited and editable. A null item, template or slot list
     * gives false. Example: three slots where only a non-editable one is edited gives false, so
     * nothing is written.
     */
    private boolean shouldSaveDraft2Disk(IDraftItem item) {
        if (item != null) {
            ITemplate template = item.template();
            if (template != null) {
                List<ITemplateItem> slotItems = template.listAllItems();
                if (slotItems != null) {
                    for (ITemplateItem slotItem : slotItems) {
                        if (slotItem.edited() && slotItem.editable()) {
                            // 只要有一个变化了就保存
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Listeners receive the events the notify helpers below send.
     */
    public void registerListener(IDraftListener listener) {
        mListenerMgr.register(listener);
    }

    public void unregisterListener(IDraftListener listener) {
        mListenerMgr.unregister(listener);
    }

    private void notifyDeleteAllListeners() {
        mListenerMgr.startNotify(listener -> listener.onDeleteAllDraft());
    }

    /**
     * getShowDraftItems runs inside the lambda, so each listener gets its own freshly filtered
     * list.
     */
    private void notifyDeleteListeners(IDraftItem item) {
        mListenerMgr.startNotify(listener -> listener.onDeleteDraft(getShowDraftItems(), item));
    }

    private void notifyAddListeners(IDraftItem item) {
        mListenerMgr.startNotify(listener -> listener.onAddDraft(getShowDraftItems(), item));
    }

    private void notifyUpdateListeners(IDraftItem item) {
        mListenerMgr.startNotify(listener -> listener.onUpdateDraft(getShowDraftItems(), item));
    }

    /**
     * Returns a new list of the non-null drafts whose draftStage is not 3. It reads mItems without
     * locking, and the shown add, update and delete paths call it while already holding that lock.
     */
    private List<IDraftItem> getShowDraftItems() {
        List<IDraftItem> items = new ArrayList<>();
        if (StringUtils2.isEmpty(mItems)) {
            return items;
        } else {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) != null && mItems.get(i).draftStage() != 3) {
                    items.add(mItems.get(i));
                }
            }
            return items;
        }
    }

    /**
     * Callback contract. The list argument is the filtered list from getShowDraftItems, and the
     * item is the draft that was added, updated or deleted.
     */
    public interface IDraftListener {
        void onDeleteAllDraft();

        void onDeleteDraft(List<IDraftItem> items, IDraftItem item);

        void onAddDraft(List<IDraftItem> items, IDraftItem item);

        void onUpdateDraft(List<IDraftItem> items, IDraftItem item);
    }
}
