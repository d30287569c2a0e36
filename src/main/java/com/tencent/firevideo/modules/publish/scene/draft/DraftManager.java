/*
 * Keeps each signed-in user's video drafts in memory and mirrors them to a per-user directory,
 * where each draft has its own folder holding a serialized draft file and template data. A
 * Properties index maps draft ids to those folders. A static per-user cache hands out one manager,
 * which on construction reads the index, drops entries whose draft file no longer loads and
 * rewrites the index. Add, update and delete calls change the in-memory list, write to disk and
 * the index, then notify registered listeners with the visible drafts, all while synchronized on
 * the item list.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.publish.manager.DraftDirManager;
import com.tencent.firevideo.modules.publish.manager.PublishChecker;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.builder.TemplateBuilderManager;
import com.tencent.qqlive.utils.CallbackRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DraftManager implements IDraftManager {

	public static final String TAG = "[draft]-" + DraftManager.class.getSimpleName();
	public static final String DRAFT_INDEX_NAME = "drafts.index";
	public static final String DRAFT_FILE_NAME = "draft.jce";
	/**
	 * Used as the user key, and so as the directory owner, when no user id is available.
	 */
	public static final String USER_NO_ONE = "anyUser";
	//存储草稿的最大数量
	public static final int DRAFT_BOX_MAX_LENGTH = 30;
	public static final int DRAFT_THRESHOLD = 50;
	/**
	 * Each draft folder is named with this prefix followed by the draft id; the startup scan only
	 * considers folders that carry it.
	 */
	private static final String DRAFT_ITEM_NAME_PREFIX = "draft_";
	private static final String TEMPLATE_FILE_NAME = "template.json";

	/**
	 * Drafts held for this user; also the lock for every read and write of drafts and the index,
	 * so nested calls such as addDraft into updateDraft rely on synchronized being reentrant.
	 */
	private final List<IDraftItem> mItems;
	private String mUserDir;
	private String mIndexPath;

	private CallbackRegistry<IDraftListener> mListenerMgr = new CallbackRegistry<>();
	/**
	 * One manager per user id, created lazily in instance() and never evicted; guarded by the
	 * static synchronization of instance().
	 */
	private static HashMap<String, DraftManager> mManagers;

	private DraftManager(String userId) {
		mUserDir = DraftDirManager.getUserDraftDir(userId).getPath();
		// The index file lives directly in the user directory, e.g. <userDir>/drafts.index.
		mIndexPath = mUserDir + File.separator + DRAFT_INDEX_NAME;
		mItems = new ArrayList<>();
		// Loading runs before the list holds anything, so the pruning inside uses the Properties
		// overload of updateDraftIndexIO rather than the one that rebuilds from mItems.
		mItems.addAll(obtainAllDraftIO(mUserDir, mIndexPath));
	}

	/**
	 * 多用户草稿箱
	 */
	public static synchronized DraftManager instance() {
		// The user id is read on every call, so a user switch yields a different manager whose
		// drafts are loaded from disk on first access; an empty id maps to USER_NO_ONE.
		String userId = PublishChecker.getUserId();
		if (TextUtils.isEmpty(userId)) {
			userId = DraftManager.USER_NO_ONE;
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
	 * Returns a snapshot copy, so callers can iterate while other threads add or delete drafts.
	 */
	@Override
	public List<IDraftItem> listDrafts() {
		synchronized (mItems) {
			List<IDraftItem> list = new ArrayList<>(mItems.size());
			list.addAll(mItems);
			return list;
		}
	}

	@Override
	public boolean deleteAllDraft() {
		boolean deleted = false;
		synchronized (mItems) {
			// Memory is cleared before the disk delete and whatever its result; deleteAllDraftIO
			// reports true in every case, so listeners are always notified.
			mItems.clear();
			if (deleteAllDraftIO()) {
				deleted = true;
				notifyDeleteAllListeners();
			}
		}
		return deleted;
	}

	@Override
	public boolean deleteDraft(String draftId) {
		boolean deleted = false;
		if (!TextUtils.isEmpty(draftId)) {
			synchronized (mItems) {
				// An unknown id gives null here, which the overload below rejects, so the result
				// is false.
				IDraftItem draftItem = obtainDraft(draftId);
				deleted = deleteDraft(draftItem);
			}
		}
		return deleted;
	}

	@Override
	public boolean deleteDraft(IDraftItem draftItem) {
		boolean deleted = false;
		if (draftItem != null && !TextUtils.isEmpty(draftItem.draftId())) {
			synchronized (mItems) {
				IDraftItem item = obtainDraft(draftItem.draftId());
				// Removal from mItems must come before deleteDraftIO because that call rewrites
				// the index from mItems; short-circuiting skips the disk delete if the list did
				// not contain the item. When no draft with that id is held, the call reports
				// success and listeners receive a null item.
				if (item == null || (mItems.remove(draftItem) && deleteDraftIO(item))) {
					deleted = true;
					notifyDeleteListeners(item);
				}
			}
		}
		return deleted;
	}

	@Override
	public IDraftItem obtainDraft(String draftId) {
		if (!TextUtils.isEmpty(draftId)) {
			synchronized (mItems) {
				for (IDraftItem item : mItems) {
					// Linear scan; the first draft with a matching id wins.
					if (item.draftId().equals(draftId)) {
						return item;
					}
				}
			}
		}
		return null;
	}

	@Override
	public IDraftItem addTemplate(ITemplate template, int draftStage) {
		if (template == null) {
			return null;
		}

		synchronized (mItems) {
			// Creates an in-memory draft only: nothing is written to disk, no index entry is made
			// and capacity is not checked here; persisting goes through addDraft or updateDraft.
			DraftItem item = new DraftItem(template, draftStage);
			// Paths derive from the id: id "42" gives folder <userDir>/draft_42 and data file
			// <userDir>/draft_42/draft.jce, and the template path is the folder itself.
			item.draftPath(mUserDir + File.separator + DRAFT_ITEM_NAME_PREFIX + item.draftId());
			item.draftJsonPath(item.draftPath() + File.separator + DRAFT_FILE_NAME);
			item.templatePath(item.draftPath());
			item.updateModifyTime();
			mItems.add(item);
			notifyAddListeners(item);
			return item;
		}
	}

	@Override
	public ITemplate obtainTemplate(IDraftItem draftItem) {
		if (draftItem == null) {
			return null;
		}

		// Fast path without the lock when the template is already cached on the item; the check
		// repeats under the lock so concurrent callers load from disk only once.
		if (draftItem.template() != null) {
			return draftItem.template();
		}

		synchronized (mItems) {
			if (draftItem.template() != null) {
				return draftItem.template();
			}

			if (!TextUtils.isEmpty(draftItem.templatePath())) {
				// The loaded template, possibly null, is cached on the item; the cast requires the
				// item to be a DraftItem.
				ITemplate template = obtainTemplateIO(draftItem);
				((DraftItem)draftItem).template(template);
				return template;
			}
		}
		return null;
	}

	@Override
	public ITemplate obtainTemplateFromProductId(String productId) {
		synchronized (mItems) {
			for (IDraftItem draftItem : mItems) {
				// Returns only an already cached template; a draft whose template was never loaded
				// yields null even when the id matches.
				if (draftItem.templateId().equals(productId)) {
					return draftItem.template();
				}
			}
		}
		return null;
	}

	@Override
	public boolean addDraft(IDraftItem draftItem) {
		boolean added = false;
		if (draftItem != null && !TextUtils.isEmpty(draftItem.draftId())) {
			synchronized (mItems) {
				// Existing drafts go to updateDraft, and updateDraft sends unknown ones back here;
				// since each side first checks obtainDraft under the same lock, the pair cannot
				// loop.
				DraftItem item = (DraftItem)obtainDraft(draftItem.draftId());
				if (item == null) {
					((DraftItem)draftItem).draftPath(mUserDir + File.separator + DRAFT_ITEM_NAME_PREFIX + draftItem.draftId());
					((DraftItem)draftItem).draftJsonPath(draftItem.draftPath() + File.separator + DRAFT_FILE_NAME);
					((DraftItem)draftItem).templatePath(draftItem.draftPath());
					((DraftItem)draftItem).updateModifyTime();
					// The draft stays in mItems even if the disk write fails; then no listener is
					// notified and false is returned.
					if (mItems.add(draftItem) && addDraftIO(draftItem)) {
						added = true;
						notifyAddListeners(draftItem);
					}


					// Trimming runs after the add, so the new draft takes part in the newest-first
					// ordering; the list passed is mItems itself.
					checkDraftBoxCapacity(mItems, DRAFT_BOX_MAX_LENGTH);
				} else {
					checkDraftBoxCapacity(mItems, DRAFT_BOX_MAX_LENGTH);
					added = updateDraft(draftItem);
				}
			}
		}
		return added;
	}

	@Override
	public boolean updateDraft(IDraftItem draftItem) {
		boolean updated = false;
		if (draftItem != null && !TextUtils.isEmpty(draftItem.draftId())) {
			synchronized (mItems) {
				IDraftItem item = obtainDraft(draftItem.draftId());
				if (item == null) {
					updated = addDraft(draftItem);
				} else {
					((DraftItem) draftItem).draftPath(mUserDir + File.separator + DRAFT_ITEM_NAME_PREFIX + draftItem.draftId());
					((DraftItem)draftItem).draftJsonPath(draftItem.draftPath() + File.separator + DRAFT_FILE_NAME);
					((DraftItem)draftItem).templatePath(draftItem.draftPath());
					((DraftItem)draftItem).updateModifyTime();
					// Copies the incoming state into the held instance, while the incoming object
					// is what gets written to disk and reported to listeners.
					item.update(draftItem);
					if (updateDraftIO(draftItem)) {
						updated = true;
						notifyUpdateListeners(draftItem);
					}
				}
			}
		}

		return updated;
	}

	/**
	 * Reads the id-to-folder index, loads each listed draft, and rewrites the index without ids
	 * whose draft file is missing or unreadable. Also called for other users' directories from
	 * getAllUserDraftResourceInfo, still locking this manager's list.
	 */
	public List<IDraftItem> obtainAllDraftIO(String userDir, String draftIndex) {
		synchronized (mItems) {
			Properties properties = loadDraftIndexIO(draftIndex);
			// An empty or unreadable index means no drafts; folders on disk are then left
			// untouched.
			if (properties.isEmpty()) {
				return new ArrayList<>();
			}

			FilenameFilter filter = (dir, name) -> name.startsWith(DRAFT_ITEM_NAME_PREFIX);
			// list returns null when the user directory does not exist or cannot be read.
			String[] draftPath = new File(userDir).list(filter);
			if (draftPath == null) {
				return new ArrayList<>();
			}

			List<String> dirs = Arrays.asList(draftPath);
			List<String> removeDraft = new ArrayList<>();
			List<String> removeDir = new ArrayList<>();
			List<IDraftItem> drafts = new ArrayList<>();

			for (Map.Entry<Object, Object> entry : properties.entrySet()) {
				// Index values are folder paths; a missing folder or a failed load gives null, so
				// that key is dropped from the index.
				IDraftItem draft = obtainDraftIO((String) entry.getValue());
				if (draft == null) {
					removeDraft.add((String) entry.getKey());
				} else {
					drafts.add(draft);
				}
			}

			for (IDraftItem itemList : drafts) {
				// A loaded draft's own stored path is checked against the folder names found; if
				// its folder is not among them, that path is deleted, yet the draft is still
				// returned.
				String remove = new File(itemList.draftPath()).getName();
				if (!dirs.contains(remove)) {
					removeDir.add(itemList.draftPath());
				}
			}

			for (String removeKey : removeDraft) {
				properties.remove(removeKey);
			}
			for (String removeKey : removeDir) {
				FileUtil.deleteDirectoryByPath(removeKey);
			}

			// The index is rewritten even when nothing was removed.
			updateDraftIndexIO(properties, draftIndex);

			return drafts;
		}
	}

	public boolean deleteAllDraftIO() {
		FileUtil.deleteDirectoryByPath(mUserDir);
		return true;
	}

	public boolean deleteDraftIO(IDraftItem draftItem) {
		// Both utility deletes target the same folder; the index is then rebuilt from mItems,
		// which must no longer contain this draft.
		FileUtil.deleteDirectory(new File(draftItem.draftPath()));
		FileUtil.deleteDirectoryByPath(draftItem.draftPath());
		return updateDraftIndexIO(mIndexPath);
	}

	public IDraftItem obtainDraftIO(String draftPath) {
		if (new File(draftPath).exists()) {
			// The folder must exist; the serialized draft inside is read, and any exception is
			// swallowed and treated as no draft.
			String acctualPath = draftPath + File.separator + DRAFT_FILE_NAME;
			try {
				return DraftUtils.loadDraftFromLocal(acctualPath);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public ITemplate obtainTemplateIO(IDraftItem draftItem) {
		// The template is built from the draft's template path, which addTemplate, addDraft and
		// updateDraft set to the draft folder.
		if (draftItem == null || !(new File(draftItem.templatePath()).exists())) {
			return null;
		}

		return TemplateBuilderManager.getInstance().buildByDraftItemPath(draftItem.templatePath());
	}

	public boolean addDraftIO(IDraftItem draftItem) {
		// All four paths must be set; addDraft and addTemplate fill them before this runs.
		if (TextUtils.isEmpty(draftItem.draftId())
				|| TextUtils.isEmpty(draftItem.draftPath())
				|| TextUtils.isEmpty(((DraftItem)draftItem).draftJsonPath())
				|| TextUtils.isEmpty(draftItem.templatePath())) {
			return false;
		}
		try {
			// Each step accepts an existing folder or file or creates it; a failed creation
			// returns false with nothing written.
			if (new File(draftItem.draftPath()).exists() || new File(draftItem.draftPath()).mkdirs()) {
				try {
					if (new File(((DraftItem)draftItem).draftJsonPath()).exists()
							|| new File(((DraftItem)draftItem).draftJsonPath()).createNewFile()) {
						boolean saveFlag = draftItem.isSaved();
						// Saved is forced true while serializing so the stored copy records the
						// draft as saved; afterwards the in-memory flag stays true if it already
						// was or if the write succeeded.
						draftItem.setSaved(true);
						boolean isSuccess = DraftUtils.saveDraftToLocal(((DraftItem)draftItem).draftJsonPath(), (DraftItem) draftItem);
						draftItem.setSaved(saveFlag || isSuccess);

						boolean jceWriteSuccess = false;
						try {
							if (isSuccess) {
								if (new File(draftItem.templatePath()).exists() || new File(draftItem.templatePath()).createNewFile()) {
									// The template is written only after the draft file succeeded;
									// a true result needs both this write and the index rewrite.
									jceWriteSuccess = TemplateBuilderManager.getInstance().rebuildTemplateJce(draftItem.template(), draftItem.templatePath());
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							//TODO 搜集异常
						}

						if (jceWriteSuccess && updateDraftIndexIO(mIndexPath)) {
							return true;
						}
					} else {
						return false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Same steps and rules as addDraftIO; the two differ only in their callers.
	 */
	public boolean updateDraftIO(IDraftItem draftItem) {
		if (TextUtils.isEmpty(draftItem.draftId())
				|| TextUtils.isEmpty(draftItem.draftPath())
				|| TextUtils.isEmpty(((DraftItem)draftItem).draftJsonPath())
				|| TextUtils.isEmpty(draftItem.templatePath())) {
			return false;
		}

		try {
			if (new File(draftItem.draftPath()).exists() || new File(draftItem.draftPath()).mkdirs()) {
				try {
					if (new File(((DraftItem)draftItem).draftJsonPath()).exists()
							|| new File(((DraftItem)draftItem).draftJsonPath()).createNewFile()) {

						boolean saveFlag = draftItem.isSaved();
						draftItem.setSaved(true);
						boolean isSuccess = DraftUtils.saveDraftToLocal(((DraftItem)draftItem).draftJsonPath(), (DraftItem)draftItem);
						draftItem.setSaved(saveFlag || isSuccess);

						boolean jceWriteSuccess = false;
						try {
							if (isSuccess) {
								if (new File(draftItem.templatePath()).exists() || new File(draftItem.templatePath()).createNewFile()) {
									jceWriteSuccess = TemplateBuilderManager.getInstance().rebuildTemplateJce(draftItem.template(), draftItem.templatePath());
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							//TODO 搜集异常
						}

		// todo 不知道是否要事务
					if (jceWriteSuccess && updateDraftIndexIO(mIndexPath)) {
						return true;
					}
				} else {
					return false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			return false;
		}
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	return false;
	}

	/**
	 * Rebuilds the whole index from mItems, one draftId=draftPath entry per held draft,
	 * overwriting the file; drafts created by addTemplate but never written are included too.
	 */
	public boolean updateDraftIndexIO(String indexPath) {
		Properties indexProperties = new Properties();
		for (IDraftItem item : mItems) {
			indexProperties.put(item.draftId(), item.draftPath());
		}

		if (!createIndexFileIO(indexPath)) {
			return false;
		}

		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(indexPath);
			indexProperties.store(fs, "");
			// The stream is closed here and again in finally; a failure of the second close is
			// only logged.
			fs.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return true;
	}


	/**
	 * Writes the given Properties as they are, for callers whose drafts are not in mItems, such as
	 * loading at construction or another user's directory.
	 */
	public boolean updateDraftIndexIO(Properties indexProperties, String indexPath) {
		if (!createIndexFileIO(indexPath)) {
			return false;
		}

		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(indexPath);
			indexProperties.store(fs, "");
			fs.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return true;
	}

	public Properties loadDraftIndexIO(String indexPath) {
		// A missing index file is created empty, so a first run returns empty Properties; any read
		// failure also gives an empty one, which callers treat as no drafts.
		if (!createIndexFileIO(indexPath)) {
			return new Properties();
		}

		BufferedReader reader = null;
		try {
			Properties draftProperties = new Properties();
			reader = new BufferedReader(new FileReader(indexPath));
			draftProperties.load(reader);

			return draftProperties;
		} catch (Exception ex) {
			ex.printStackTrace();
			return new Properties();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private boolean createIndexFileIO(String draftIndex) {
		// True if the file exists or was just created; the parent directory is not created here,
		// so a missing user directory makes this false.
		if (!new File(draftIndex).exists()) {
			try {
				return new File(draftIndex).createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			return false;
		}
		return true;
	}

	//检查草稿是否完整
	public Observable<Boolean> checkIntegrity(@NonNull final IDraftItem draftItem) {
		// Emits one result then completes; the check, which may read the template from disk, runs
		// on the computation scheduler and the result is delivered on the Android main thread.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				e.onNext(checkIntegritySync(draftItem));
				e.onComplete();
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
	}

	public Boolean checkIntegritySync(@NonNull IDraftItem item) {
		// Other stages fail when no template can be loaded.
		if (item.draftStage() == 4) {
			// 录制的草稿
			return checkShootIntegrity(item);
		}
		ITemplate template = obtainTemplate(item);
		if (template == null) {
			return false;
		}
		return template.checkIntegrity();
	}

	private boolean checkShootIntegrity(IDraftItem item) {
		DraftShootInfo draftShootInfo = item.getShootInfo();
		if (draftShootInfo == null) {
			// No shoot info counts as complete.
			return true;
		}
		List<DraftShootClip> draftShootClips = draftShootInfo.getShootClips();
		if (draftShootClips == null || draftShootClips.size() == 0) {
			// 没有拍摄片段时，自由编辑类型为 1 视为不完整
			if (item.getFreeEditorType() == 1) {
				return false;
			}
			return true;
		}
		boolean complete = true;
		// Stops at the first clip that is null, has no path, or whose file is gone; e.g. clips a,
		// b (file missing), c give false after checking b.
		for (int i = 0; i < draftShootClips.size() && complete; i++) {
			DraftShootClip shootClip = draftShootClips.get(i);
			complete = shootClip != null
					&& !TextUtils.isEmpty(shootClip.getLocalPath())
					&& FileUtil.fileExists(shootClip.getLocalPath());
		}
		return complete;
	}

	public void registerListener(IDraftListener listener) {
		mListenerMgr.register(listener);
	}

	public void unregisterListener(IDraftListener listener) {
		mListenerMgr.unregister(listener);
	}

	private void notifyDeleteAllListeners() {
		mListenerMgr.startNotify(IDraftListener::onDeleteAllDraft);
	}

	private void notifyDeleteListeners(IDraftItem item) {
		mListenerMgr.startNotify((listener -> {
			// The list passed to listeners is rebuilt on each notification by getShowDraftItems.
			listener.onDeleteDraft(getShowDraftItems(), item);
		}));
	}

	private void notifyAddListeners(IDraftItem item) {
		mListenerMgr.startNotify((listener -> {
			listener.onAddDraft(getShowDraftItems(), item);
		}));
	}

	private void notifyUpdateListeners(IDraftItem item) {
		mListenerMgr.startNotify((listener -> {
			listener.onUpdateDraft(getShowDraftItems(), item);
		}));
	}

	/**
	 * Visible drafts exclude stage 3 and hidden ones, the same drafts that checkDraftBoxCapacity
	 * leaves out of its count.
	 */
	private List<IDraftItem> getShowDraftItems() {
		List<IDraftItem> showDrafts = new ArrayList<>();
		if (!ResourceUtils.isEmpty(mItems)) {
			for (int i = 0; i < mItems.size(); i++) {
				if ((mItems.get(i) != null) && (mItems.get(i).draftStage() != 3) && (!mItems.get(i).isHide())) {
					showDrafts.add(mItems.get(i));
				}
			}
		}
		return showDrafts;
	}

	@Override
	public DraftResourceInfo getAllUserDraftResourceInfo() {
		// Each child of <appRoot>/drafts is treated as one user's draft directory; null is
		// returned when there is none or when no drafts are found at all.
		File draftsFile = new File(FirePaths.getAppRootDir(), "drafts");
		if (draftsFile == null || !draftsFile.exists() || !draftsFile.isDirectory()) {
			return null;
		}

		File[] fileDirs = draftsFile.listFiles();
		if (fileDirs == null || fileDirs.length == 0) {
			return null;
		}

		DraftResourceInfo draftResourceInfo = new DraftResourceInfo();
		List<IDraftItem> listNeedClearDrafts = new ArrayList<>();
		//获取当前账号草稿
		if (null != mItems) {
			synchronized (mItems) {
				if (mItems.size() > 0) {
					String userId = PublishChecker.getUserId();
					if (TextUtils.isEmpty(userId)) {
						userId = USER_NO_ONE;
					}
					// The current user's drafts come from memory, cloned so the result holds no
					// items of mItems.
					List<IDraftItem> currentDraftItems = DraftUtils.cloneDraftList(mItems);
					draftResourceInfo.getUserDrafts().put(userId, currentDraftItems);
					listNeedClearDrafts.addAll(currentDraftItems);
				}
			}
		}

			//获取其他用户的草稿信息
			for (int i = 0; i < fileDirs.length; i++) {
				File userDir = fileDirs[i];
				if (userDir == null || !userDir.exists()) {
					continue;
				}
				Logger.info(TAG, "userDir: " + userDir.getName() + ", path: " + userDir.getPath());
				// Whitelisted files are collected for every user directory, including the current
				// one.
				draftResourceInfo.getDraftFileList().addAll(DraftUtils.getDraftClearWhiteFileList(userDir.getName()));
				if (!userDir.getPath().equals(mUserDir)) {
					String userDirPath = userDir.getPath();
					// Other users' drafts are read from disk, which also prunes their index and
					// may delete folders, as obtainAllDraftIO does.
					List<IDraftItem> userDrafts = obtainAllDraftIO(userDirPath, userDirPath + File.separator + DRAFT_INDEX_NAME);
					if (userDrafts != null && userDrafts.size() > 0) {
						List<IDraftItem> clonesList = DraftUtils.cloneDraftList(userDrafts);
						draftResourceInfo.getUserDrafts().put(userDir.getName(), clonesList);
						listNeedClearDrafts.addAll(clonesList);
					}
				}
			}

			if (listNeedClearDrafts.size() == 0) {
				return null;
			}

			//获取草稿的资源和模板信息
			for (IDraftItem item : listNeedClearDrafts) {
				// Only DraftItem instances add template ids and resource files.
				if (item instanceof DraftItem) {
					DraftItem draft = (DraftItem) item;
					Logger.info(TAG, "DraftItem: " + draft);
					if (!TextUtils.isEmpty(draft.templateId())) {
						draftResourceInfo.getTemplateIDList().add(draft.templateId());
					}
					List<String> filePathList = DraftUtils.getDraftResFileList(draft);
					if (filePathList != null && filePathList.size() > 0) {
						draftResourceInfo.getDraftFileList().addAll(filePathList);
					}
				}
			}

			if (draftResourceInfo.getTemplateIDList() != null && draftResourceInfo.getTemplateIDList().size() > 0) {
				// Both lists are deduplicated since several drafts may share a template or file.
				List<String> urlList = DraftUtils.removeDuplicateForList(draftResourceInfo.getTemplateIDList());
				draftResourceInfo.setTemplateIDList(urlList);
			}

			if (draftResourceInfo.getDraftFileList() != null && draftResourceInfo.getDraftFileList().size() > 0) {
				List<String> urlList = DraftUtils.removeDuplicateForList(draftResourceInfo.getDraftFileList());
				draftResourceInfo.setDraftFileList(urlList);
			}

		return draftResourceInfo;
	}

	//草稿箱容量管理
	public void checkDraftBoxCapacity(List<IDraftItem> drafts, int threshold) {
		// Acts only when the total count, hidden drafts included, exceeds the threshold; works on
		// a sorted copy because deleteDraft removes from mItems.
		if (drafts != null && drafts.size() > threshold) {
			//将草稿按照修改时间排序
			List<IDraftItem> sortDrafts = new ArrayList<>(drafts.size());
			sortDrafts.addAll(drafts);
			Collections.sort(sortDrafts, (item1, item2) -> {
				// Newest first: a larger modify time sorts earlier.
				long diffTime = item1.lastModifyTimeMs() - item2.lastModifyTimeMs();
				if (diffTime > 0) {
					return -1;
				} else if (diffTime < 0) {
					return 1;
				} else {
					return 0;
				}
			});

			// 跳过不计入容量的草稿，超出容量的草稿被删除
			for (int i = 0; i < sortDrafts.size(); i++) {
				// Drafts that do not count are dropped from the copy, so index i counts only kept
				// drafts. E.g. threshold 30 with 35 drafts of which 2 are hidden: the 30 newest
				// counting drafts stay and the 3 oldest are deleted, each deletion stepping i back
				// so the next one lands at index 30 again.
				if (sortDrafts.get(i).draftStage() == 3
						|| sortDrafts.get(i).isHide()
						|| (sortDrafts.get(i).getFreeEditorType() == 1
						&& !sortDrafts.get(i).isSavedToDraftBox())) {
					sortDrafts.remove(i);
					i--;
				}
				if (i >= threshold) {
					deleteDraft(sortDrafts.get(i).draftId());
					sortDrafts.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * Callbacks get the visible drafts from getShowDraftItems plus the affected item;
	 * onDeleteAllDraft carries no arguments.
	 */
	public interface IDraftListener {

		void onAddDraft(List<IDraftItem> draftItems, IDraftItem item);

		void onDeleteAllDraft();

		void onDeleteDraft(List<IDraftItem> draftItems, IDraftItem item);

		void onUpdateDraft(List<IDraftItem> draftItems, IDraftItem item);
	}
}
