/*
 * Shows a full-screen comment editor with "@" mentions, a sticker panel and a publish button. The
 * open type is read from the arguments in onCreate, decides at dialog creation and first resume
 * whether the keyboard is forced up, the sticker panel opens or the friend picker starts, and is
 * then reset to 0. The picker runs under request code 1001, and its result adds new mentions and
 * removes deselected ones. Layout listeners track the publish bar's bottom edge to see the
 * keyboard open and then close, and the close dismisses the dialog. Publishing sends the draft to
 * onSubmit; any other dismissal hands the unsent text and stickers to apply.
 */
package com.tencent.firevideo.modules.comment.publish.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArraySet;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.component.popup.PopupState;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.paging.PageConfig;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;
import com.tencent.firevideo.modules.comment.publish.data.FriendMention;
import com.tencent.firevideo.modules.comment.sticker.EmotionInputDetector;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPanelFragment;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPreviewContainer;
import com.tencent.firevideo.modules.comment.view.CommentPublishBar;
import com.tencent.firevideo.modules.view.tools.InputLayoutHelper;
import com.tencent.moka.statusbarcompat.StatusBarCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentInputDialog extends BaseDialogFragment implements HandledClickListener {

    /**
     * Set in onAttach only when the popup_callback argument is true, and told when the dialog is
     * created and destroyed.
     */
    private PopupState popupHelper;
    private View publishBtn;
    private SpEditText editText;

    private CharSequence hint;
    private CharSequence content;
    private List<Sticker> stickers;
    private StickerPreviewContainer stickerPreview;

    /**
     * Defaults to 1. A value of 2 starts the friend picker and 3 shows the sticker panel without
     * forcing the keyboard; onResume resets it to 0.
     */
    private int openType;
    /**
     * The publish bar bottom recorded at the first global layout, used as the keyboard-closed
     * baseline. A value of 0 means it is not recorded yet.
     */
    private int keyboardHeight;

    /**
     * True when the picker was opened by typing "@" rather than by the button. It is passed with
     * the first mention added from the result and then cleared.
     */
    private boolean mentionPending = false;
    /**
     * Set just before dismissing after a publish, so onDismiss does not also hand the text back
     * through apply.
     */
    private boolean submitted = false;

    private CommentPublishBar publishBar;
    private CommentInputCallback callback;

    private View mentionBtn;
    private EmotionInputDetector stickerHelper;
    private Runnable resetMentionFlag;
    /**
     * Pending task that re-enables the mention button on the open type 2 path; it is kept so
     * onDestroyView can cancel it.
     */
    private Runnable enableMentionBtn;
    /**
     * True from opening the friend picker until the publish bar rises again. While it is true, the
     * keyboard closing does not dismiss the dialog.
     */
    private boolean mentionInProgress = false;

    /**
     * Packs the arguments that readArguments and onAttach read back. needPopupCallback decides
     * whether PopupManager is told about show and close.
     */
    public static CommentInputDialog newInstance(CharSequence hint, CharSequence content, ArrayList<Sticker> stickers,
                                                 int openType, boolean needPopupCallback) {
        CommentInputDialog dialog = new CommentInputDialog();
        Bundle bundle = new Bundle(1);
        bundle.putCharSequence("tips", hint);
        bundle.putCharSequence("content", content);
        bundle.putParcelableArrayList("stickers", stickers);
        bundle.putInt("open_type", openType);
        bundle.putBoolean("popup_callback", needPopupCallback);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so openType is known before onCreateDialog and onViewCreated use
        // it. onAttach runs first, so popupHelper is already set when onPopupShow is called.
        NullSafe.ifPresent(getArguments(), this::readArguments);
        NullSafe.ifPresent(popupHelper, helper -> {
            helper.callback.onPopupShow(this);
        });
    }

    private void readArguments(@NonNull Bundle bundle) {
        hint = bundle.getCharSequence("tips");
        content = bundle.getCharSequence("content");
        stickers = bundle.getParcelableArrayList("stickers");
        // Falls back to 1 when open_type is missing.
        openType = bundle.getInt("open_type", 1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a publish, submitted is true and the text has already gone to onSubmit, so only a
        // close without sending returns the text and stickers.
        if (!submitted) {
            NullSafe.ifPresent(callback, c -> c.apply(getEditableText(), stickerPreview.getData()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ep, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing the baseline makes the next global layout record the publish bar's position
        // afresh.
        keyboardHeight = 0;
        // touching the area outside the input bar closes the dialog
        view.findViewById(R.id.v1).setOnTouchListener((v, event) -> {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        });

        publishBar = view.findViewById(R.id.vh);
        editText = publishBar.getEditText();
        // Typing "@" fires the listener, which marks the picker as opened from the keyboard.
        editText.setReactKeys("@");
        editText.setKeyReactListener(key -> {
            mentionPending = true;
            openMentionPicker();
        });

        stickerPreview = publishBar.getStickerPreview();
        publishBtn = publishBar.getPublishBtn();
        publishBtn.setOnClickListener(this);
        mentionBtn = publishBar.getMentionBtn();

        mentionBtn.setOnClickListener(this);
        // In open type 2 the picker starts by itself in onResume, and the button stays disabled
        // until it is re-enabled one second later.
        mentionBtn.setEnabled(openType != 2);

        resetMentionFlag = () -> mentionInProgress = false;

        InputLayoutHelper.bindInputViews(editText, publishBar.getLimitHintView(), publishBar.getStickerPreview(), publishBar.getPublishBtn(), PageConfig.getPageSize(), PageConfig.getLoadMoreThreshold());

        // Runs only when the editor already has layout params; the height is changed in place so
        // the editor wraps its text.
        NullSafe.ifPresent(editText.getLayoutParams(), params -> params.height = ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        }
        if (!MiscUtils.isEmpty(stickers)) {
            stickerPreview.setData(stickers);
        }
        // Puts the cursor at the end of any restored content, or at 0 when the editable is null.
        Editable editable = editText.getText();
        int position = editable == null ? 0 : editable.length();
        editText.setSelection(position);

        // The sticker panel writes into the same editor and preview container as the publish bar.
        StickerPanelFragment stickerPanelFragment = new StickerPanelFragment();
        stickerPanelFragment.bindInput(editText, Integer.MAX_VALUE);
        stickerPanelFragment.setPreviewContainer(stickerPreview);
        stickerPanelFragment.showIn(getChildFragmentManager());

        // Built once the editor and panel are ready; onResume uses it for open types 0 and 3.
        stickerHelper = EmotionInputDetector.create(getContext(), getWindow())
                .setPanelView(view.findViewById(R.id.v5))
                .setContentView(view.findViewById(R.id.v1))
                .setEditText(editText)
                .setToggleButton((ImageView) publishBar.getStickerButton())
                .build();
    }

    public Editable getEditableText() {
        return editText.getText();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setWindowAnimations(R.style.cr);
            // The window fills the screen in both directions.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

            // Open type 3 leaves the keyboard state alone because the sticker panel is shown
            // instead. ADJUST_RESIZE shrinks the layout when the keyboard opens, which moves the
            // publish bar that the keyboard listeners measure.
            if (openType != 3) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            // Starts the keyboard tracking chain: KeyboardShowListener replaces itself with
            // KeyboardHideListener once the bar has moved up.
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardShowListener());

            StatusBarCompat.setStatusBarColor(window, 0, false);
        }
        return dialog;
    }

    public void setCallback(CommentInputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each open type acts only once, because the reset below makes every later resume, such as
        // after returning from the friend picker, take the 0 branch.
        switch (openType) {
            case 0:
                if (stickerHelper != null) {
                    stickerHelper.release();
                }
                break;
            case 2:
                // Posted rather than called directly, so the picker starts after the current
                // resume has finished.
                FireApplication.postToMainThread(this::openMentionPicker);
                enableMentionBtn = () -> mentionBtn.setEnabled(true);
                // Re-enables the mention button 1000 ms later; onDestroyView cancels this if the
                // view is destroyed first.
                FireApplication.postToMainThreadDelayed(enableMentionBtn, 1000L);
                break;
            case 3:
                stickerHelper.showPanel();
                break;
            default:
                break;
        }
        openType = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the delayed re-enable so it cannot touch mentionBtn after the view is gone.
        NullSafe.ifPresent(enableMentionBtn, FireApplication::removeFromMainThread);
        enableMentionBtn = null;
    }

    @Override
    public void handleClick(View v) {
        if (v == publishBtn) {
            // submitted is set before sendDraftToCallback and dismiss, so onDismiss sees it and
            // skips apply.
            PublishDataCreator.publishIfValid(editText, stickerPreview, () -> {
                submitted = true;
                sendDraftToCallback();
                dismiss();
            });
        } else if (v == mentionBtn) {
            // A button press means no "@" was typed, so the first mention added from the result
            // gets false.
            mentionPending = false;
            openMentionPicker();
        }
    }

    private void sendDraftToCallback() {
        NullSafe.ifPresent(callback, c -> c.onSubmit(buildDraft()));
    }

    private CommentDraft buildDraft() {
        // Builds the draft from the editor and the sticker preview's current data.
        return PublishDataCreator.createPublishData(editText, stickerPreview.getData());
    }

    private void openMentionPicker() {
        // Without an activity the picker cannot start, and mentionInProgress stays unchanged.
        if (getActivity() == null) return;
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("96").bigPosition("1").actionId(100201).type(1));
        SpEditText.b[] spDatas = editText.getSpDatas();
        int size = MiscUtils.sizeOf(spDatas);
        // Set before the picker activity covers the dialog, so the keyboard closing at that point
        // does not dismiss it.
        mentionInProgress = true;

        // With no mentions yet the picker opens with nothing preselected; otherwise it gets the
        // ids and names of the current mentions.
        if (size == 0) {
            startActivityForResult(CommonHelper.buildAddFriendsIntent(getActivity()), 1001);
            return;
        }

        ArrayList<String> friendsId = new ArrayList<>();
        ArrayList<String> friendsName = new ArrayList<>();
        collectMentions(spDatas, new MentionCollector(friendsId, friendsName));
        Intent intent = CommonHelper.buildAddFriendsIntent(getActivity(), friendsId, friendsName);
        startActivityForResult(intent, 1001);
    }

    /**
     * Walks the editor's entries and, for each whose c() value is a FriendMention, passes its id
     * and name to the consumer. Entries holding anything else are skipped.
     */
    private void collectMentions(SpEditText.b[] spDatas, PairConsumer consumer) {
        int size = MiscUtils.sizeOf(spDatas);
        for (int i = 0; i < size; i++) {
            Object target = NullSafe.mapNonNull(spDatas[i], SpEditText.b::c);
            if (target instanceof FriendMention) {
                FriendMention mention = (FriendMention) target;
                consumer.accept(mention.friendId, mention.friendName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ids and names hold the picker's full selection, including friends who were already
        // mentioned.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> ids = (ArrayList<String>) MiscUtils.castAsType(data.getSerializableExtra("friends_ids"));
            ArrayList<String> names = (ArrayList<String>) MiscUtils.castAsType(data.getSerializableExtra("friends_names"));

            // ArraySet drops duplicates, so a friend mentioned twice counts once.
            ArraySet<String> existedIds = new ArraySet<>();
            ArraySet<String> existedNames = new ArraySet<>();
            collectMentions(editText.getSpDatas(), new MentionCollector(existedIds, existedNames));
            List<FriendMention> toAdd = buildMentions(ids, names, existedIds);
            // Each new friend goes to editText.a as "@" plus the name with a colour span, and a
            // space is then inserted at the cursor. mentionPending is cleared after the first
            // friend, so only that one gets true.
            Collections2.forEach(toAdd, friend -> {
                editText.a("@" + friend.friendName, mentionPending, friend, new ForegroundColorSpan(MiscUtils.getColorSafe(R.color.bq)));
                mentionPending = false;
                editText.getText().insert(editText.getSelectionStart(), " ");
            });
            // Runs after the additions, so the new mentions, whose ids are in ids, are kept while
            // deselected ones are removed.
            removeStaleMentions(ids);
        }
    }

    @NonNull
    private ArrayList<FriendMention> buildMentions(ArrayList<String> ids, ArrayList<String> names,
                                                   ArraySet<String> existedIds) {
        // Pairs ids and names by index up to the shorter list and skips ids already in the editor.
        // Example: ids [a, b, c], names [A, B] and existing {a} give total 2 and one new mention
        // b/B; c has no name and is dropped.
        int total = Math.min(MiscUtils.size(ids), MiscUtils.size(names));
        ArrayList<FriendMention> validFriends = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            String newId = ids.get(i);
            if (!existedIds.contains(newId)) {
                FriendMention friend = new FriendMention();
                friend.friendId = newId;
                friend.friendName = names.get(i);
                validFriends.add(friend);
            }
        }
        return validFriends;
    }

    /**
     * Deletes one mention per pass whose friendId is not in friendsId, then rereads the entries,
     * because each deletion shifts the text and changes the entry list. It stops when the editor
     * has no mentions or a full pass finds nothing to delete.
     */
    private void removeStaleMentions(ArrayList<String> friendsId) {
        while (true) {
            SpEditText.b[] existed = editText.getSpDatas();
            int size = MiscUtils.sizeOf(existed);
            if (size == 0) {
                break;
            }
            boolean clean = true;
            for (SpEditText.b data : existed) {
                Object meta = data.c();
                String id = ((FriendMention) meta).friendId;
                if (friendsId.indexOf(id) < 0) {
                    // The range to delete comes from the entry's a() and b().
                    int start = data.a();
                    int end = data.b();
                    Editable editable = editText.getText();
                    editable.delete(start, end);
                    // Also removes one space directly after the deleted mention, when there is
                    // one, so no double space is left behind.
                    if (editable.length() > start && editable.charAt(start) == ' ') {
                        editable.delete(start, start + 1); // 清掉中间的空格
                    }
                    clean = false;
                    break;
                }
            }
            if (clean) {
                break;
            }
        }
    }

    /**
     * The first call records the bar's bottom as the baseline and returns 0; later calls return
     * the baseline minus the current bottom. Example: a baseline of 1920 and a current bottom of
     * 1100 give 820, so the bar has moved up by 820.
     */
    private int computeKeyboardDelta() {
        int currentHeight = getPublishBarBottom();
        if (keyboardHeight == 0) {
            keyboardHeight = currentHeight;
            return 0;
        }
        return keyboardHeight - currentHeight;
    }

    private class KeyboardShowListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            int deltaHeight = computeKeyboardDelta();
            // A positive delta means the keyboard pushed the bar up, so this listener hands over
            // to KeyboardHideListener.
            if (deltaHeight > 0 && getWindow() != null) {
                View decorView = getDecorView();
                ViewTreeObserver observer = decorView.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(this);
                observer.addOnGlobalLayoutListener(new KeyboardHideListener());
            }
        }
    }

    private class KeyboardHideListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            int currHeight = getPublishBarBottom();
            // The bar back at the baseline means the keyboard closed, and the dialog dismisses
            // unless the friend picker caused the close. When the picker is in progress and the
            // bar rises above the baseline again, the keyboard is back, so the flag is cleared and
            // the next close dismisses.
            if (currHeight == keyboardHeight && !mentionInProgress) {
                getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dismiss();
            } else if (currHeight < keyboardHeight && mentionInProgress) {
                mentionInProgress = false;
            }
        }
    }

    /**
     * Two-string callback used to gather mention ids and names.
     */
    interface PairConsumer {
        void accept(String t, String u);
    }

    /**
     * Adds each pair into the two given collections, which may be lists or sets.
     */
    class MentionCollector implements PairConsumer {
        Collection<String> ids;
        Collection<String> names;

        MentionCollector(Collection<String> ids, Collection<String> names) {
            this.ids = ids;
            this.names = names;
        }

        @Override
        public void accept(String id, String name) {
            this.ids.add(id);
            this.names.add(name);
        }
    }

    private int getPublishBarBottom() {
        // Gives 0 while publishBar is not set.
        Integer value = NullSafe.mapNonNull(publishBar, View::getBottom);
        return value == null ? 0 : value;
    }

    private View getDecorView() {
        return NullSafe.mapNonNull(getWindow(), Window::getDecorView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be present here, because getArguments() is used without a check;
        // newInstance always sets them.
        if (context instanceof FragmentActivity && getArguments().getBoolean("popup_callback", false)) {
            FragmentActivity activity = (FragmentActivity) context;
            popupHelper = PopupManager.getPopupState(activity, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NullSafe.ifPresent(popupHelper, helper -> {
            // Pairs with the onPopupShow call in onCreate.
            helper.callback.onPopupClose(this);
        });
    }


    @Override
    public int getTheme() {
        return R.style.em;
    }

    @Override
    public void onClick(View v) {
        // Clicks go through ClickDispatcher with this dialog as the handler and are then reported
        // to VideoReportAgent.
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
