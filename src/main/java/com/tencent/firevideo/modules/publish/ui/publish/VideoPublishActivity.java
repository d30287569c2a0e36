/*
 * Runs the last screen before a video draft is published. onCreate hands the intent extras to a
 * presenter, which calls back to fill in the title, location, friend avatars, export progress and
 * a cover time picker. The picker's chosen range is replayed on the player by a repeating
 * PlaybackTimer. The privacy and save-to-local toggles decide the export status text, and tapping
 * that text starts publishing. Publishing first sends the title and sticker texts to a
 * sensitive-word check, and presenter.publish runs only when that check returns code zero.
 * setupListeners runs only from refreshPage2, and the side-page click handlers act only while
 * pageState is 2, which onResume sets.
 */
package com.tencent.firevideo.modules.publish.ui.publish;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.component.dialog.LoadingDialog;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.library.view.timepicker.PickerRange;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.event.FinishEvent;
import com.tencent.firevideo.modules.publish.helper.PlaybackTimer;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.manager.TextPublishManager;
import com.tencent.firevideo.modules.publish.util.TemplateReportUtils;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.home.category.TemplateCategoryActivity;
import com.tencent.firevideo.modules.publish.manager.PublishChecker;
import com.tencent.firevideo.modules.publish.manager.publish.PublishManager;
import com.tencent.firevideo.modules.publish.scene.draft.DraftFriend;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.model.StickerManager;
import com.tencent.firevideo.modules.comment.activity.AddFriendsActivity;
import tv.fenvavex.videocore.AnimationLayer;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.modules.publish.ui.composition.FramePlaybackController;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.location.PublishLocationActivity;
import com.tencent.firevideo.modules.publish.ui.racetrack.RaceTrackEvent;
import com.tencent.firevideo.modules.publish.ui.racetrack.RaceTrackInfo;
import com.tencent.firevideo.modules.publish.ui.racetrack.SelectRaceTrackDescTextView;
import com.tencent.firevideo.modules.publish.ui.racetrack.YooRaceTrackActivity;
import com.tencent.firevideo.modules.publish.ui.view.DebouncedClickListener;
import com.tencent.firevideo.modules.view.ProgressTextView;
import com.tencent.firevideo.modules.view.keyboardaction.KeyBoardAutoCover;
import com.tencent.firevideo.modules.view.keyboardaction.KeyBoardAutoCoverRelativeLayout;
import com.tencent.firevideo.modules.yooaggre.activity.YooTrackDetailActivity;
import com.tencent.firevideo.presentation.module.edit.EditEventListener;
import com.tencent.firevideo.presentation.module.edit.EditPicker;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.firevideo.protocol.qqfire_jce.SensitiveWordVerificationResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.BaseModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * The view side of VideoPublishContract. The presenter drives this class through callbacks such as
 * onDraftLoaded, onTemplateLoaded and the export callbacks. onDraftLoaded, showDraftError and
 * refreshPage2 each move their work onto the UI thread, so those three may be called from other
 * threads.
 */
public class VideoPublishActivity extends CommonActivity implements VideoPublishContract.View {
    /**
     * Default and minimum length of the cover range, kept in microseconds like the picker ranges
     * built in onTemplateLoaded, which convert the template's milliseconds with msToUs.
     */
    private static final long defaultChosenDuration = TimeUtils.secondsToUs(2.0f);
    @BindView(R.id.kd)
    protected VideoAspectRadioFrameLayout fl_cover_tips;
    @BindView(R.id.ke)
    protected ImageView iv_preview_cover;
    @BindView(R.id.jf)
    protected CustomPlayerView playerview;
    @BindView(R.id.kh)
    protected EditText et_title;
    @BindView(R.id.kk)
    protected TextView tv_input_length;
    @BindView(R.id.hv)
    protected RelativeLayout rl_title_bar;
    /**
     * Five avatar slots filled by showFriendAvatars, newest friend first. That method indexes the
     * list directly, so it expects no more than five friends.
     */
    @BindViews({R.id.kz, R.id.l0, R.id.l1, R.id.l2, R.id.l3})
    protected List<TXImageView> iv_avatars = new ArrayList<>();
    /**
     * Created in initPresenter during onCreate. Every listener and callback below uses it without
     * a null check.
     */
    VideoPublishContract.Presenter presenter;
    /**
     * Stays null until onDraftLoaded runs. onResume and onSaveAndQuitClicked check it for null
     * first, while reportPublishAction, onBackClicked and onTemplateLoaded read it directly.
     */
    IDraftItem draftItem;

    @BindView(R.id.kr)
    protected RelativeLayout rl_at_friends;
    @BindView(R.id.la)
    protected RelativeLayout rl_save_export;
    @BindView(R.id.kj)
    protected RelativeLayout rl_yoo_speedway;
    @BindView(R.id.ka)
    protected TextView toast_tv;
    @BindView(R.id.kg)
    protected TimePicker timePicker;
    @BindView(R.id.kn)
    protected ImageView iv_yoo_speedway_tip;
    @BindView(R.id.ko)
    protected TextView tv_yoo_speedway_tip;
    @BindView(R.id.kq)
    protected ImageView iv_yoo_speedway_more;
    @BindView(R.id.kw)
    protected ImageView iv_at_friends;
    @BindView(R.id.kx)
    protected TextView tv_at_friends;
    @BindView(R.id.ky)
    protected ImageView iv_at_more;
    @BindView(R.id.l8)
    protected TextView tv_publish2secret;
    @BindView(R.id.l7)
    protected ImageView iv_publish2secret;
    @BindView(R.id.l6)
    protected TextView tv_save2local;
    @BindView(R.id.l5)
    protected ImageView iv_save2local;
    @BindView(R.id.lc)
    protected TextView tv_export_status;
    @BindView(R.id.hu)
    protected KeyBoardAutoCoverRelativeLayout rl_root;
    @BindView(R.id.kb)
    protected FrameLayout fl_player_content_root;
    @BindView(R.id.hz)
    protected FrameLayout fl_player_content;
    @BindView(R.id.kl)
    protected Space space_input;
    @BindView(R.id.kp)
    protected SelectRaceTrackDescTextView select_yoo_speedway_desc_tv;
    /**
     * Loading dialog shown while the draft is saved. It is created at most once per save and set
     * back to null on both the success and the error path.
     */
    private DialogFragment saveDraftDialog;
    @BindView(R.id.l4)
    protected FrameLayout rl_export_percent;
    /**
     * Shared by showLoading, dismissLoading and onBackClicked. showLoading will not open a second
     * dialog while this field still holds one.
     */
    private DialogFragment loadingDialog;
    /**
     * The loop that replays the chosen cover range. startPlaybackTimer replaces it and
     * cancelPlaybackTimer stops it without clearing the field, so onResume can start the same
     * range again.
     */
    private PlaybackTimer playbackTimer;

    @BindView(R.id.l_)
    protected ProgressTextView tv_export_percent;
    @BindView(R.id.l9)
    protected ProgressBar pb_export_percent;
    @BindView(R.id.ku)
    protected ImageView iv_location_more;
    @BindView(R.id.kt)
    protected TextView tv_location;
    @BindView(R.id.km)
    protected RelativeLayout rl_location;
    @BindView(R.id.kv)
    protected LinearLayout ll_select_export;

    /**
     * Action URL for the recommend tab of the home page, built once. refreshPage uses it when no
     * track detail page is open.
     */
    private static final String homeTabName= ActionManager.buildUrlWithParam("HomeTab","tabName","HomeRecommend");

    /**
     * Set to true by onExportSuccess and to false by onExportFailed.
     */
    private boolean exportFinished;
    /**
     * 1.正常的activity状态
     * 2.onResume
     * 3.onPause
     * 4.onStop
     * 5.onDestroy
     */
    private int pageState = 0;

    /**
     * Links the player to the time picker. It receives the VideoPlayer in
     * playerCallback.onPlayerCreated and is handed to the picker in setupListeners.
     */
    FramePlaybackController playerHelper = new FramePlaybackController();

    /**
     * Shown by startPublish while the sensitive-word check is pending. It is dismissed when the
     * check answers or when the activity is destroyed.
     */
    LoadingDialog publishDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_publish);
        ButterKnife.bind(this);
        // Placed after ButterKnife.bind because the presenter's view callbacks write to the bound
        // fields. It also opens the loading dialog before the draft starts loading.
        initPresenter();
        // The verification result reaches sensitiveWordCallback only while it is registered.
        // onDestroy unregisters it.
        publishManager.register(sensitiveWordCallback);
        publishDialog = new LoadingDialog(this);
        // Needed for onSelectRaceTrack to receive RaceTrackEvent. onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // State 1 marks a created but not yet resumed page. Clicks that require state 2 are
        // ignored until onResume runs.
        pageState = 1;

    }

    /**
     * Sends the title and sticker texts for the sensitive-word check. The answer arrives
     * asynchronously in sensitiveWordCallback.
     */
    TextPublishManager publishManager = new TextPublishManager();

    /**
     * Decides whether a publish goes ahead once the sensitive-word check answers. Only a final
     * code of zero leads to presenter.publish.
     */
    private BaseModel.IModelListener<SensitiveWordVerificationResponse> sensitiveWordCallback =
            new BaseModel.IModelListener<SensitiveWordVerificationResponse>() {

                @Override
                public void onLoadFinish(AbstractModel loader, int errorCode, boolean isExpectedResult,
                                         SensitiveWordVerificationResponse response) {
                    handleResponse(loader, errorCode, isExpectedResult, response);
                }

                public void handleResponse(AbstractModel loader, int errorCode, boolean isExpectedResult,
                                           SensitiveWordVerificationResponse sensitiveWordAuthResponse) {
                    // Closed first so the waiting dialog goes away on both success and failure.
                    if (publishDialog != null && publishDialog.isShowing()) {
                        publishDialog.dismiss();
                    }
                    // Fallback message built from the loader's error code. It is used when no
                    // response arrived or when the response carries an empty errMsg.
                    String errorMsg = ResourceUtils.formatString(R.string.r0, errorCode);
                    // When a response exists, its errCode replaces the loader's code. For example,
                    // a loader code of -1 with a response errCode of 0 still publishes.
                    if (sensitiveWordAuthResponse != null) {
                        errorCode = sensitiveWordAuthResponse.errCode;
                        errorMsg = ResourceUtils.isEmpty(sensitiveWordAuthResponse.errMsg) ? ResourceUtils.formatString(R.string.r0,
                                errorCode) : sensitiveWordAuthResponse.errMsg;
                    }
                    // On success, any error highlight on a visible race track description is
                    // cleared before publishing starts.
                    if (errorCode == 0) {
                        if (select_yoo_speedway_desc_tv.getVisibility() == View.VISIBLE) {
                            select_yoo_speedway_desc_tv.setSelected(false);
                        }
                        presenter.publish();
                    } else {
                        ToastHelper.show(errorMsg);
                        // Only these two codes mark the race track description as selected. Any
                        // other failure clears the mark, but only when the description is visible.
                        if (errorCode == -60076 || errorCode == -60077) {
                            select_yoo_speedway_desc_tv.setSelected(true);
                        } else {
                            if (select_yoo_speedway_desc_tv.getVisibility() == View.VISIBLE) {
                                select_yoo_speedway_desc_tv.setSelected(false);
                            }
                        }

                    }
                }
            };
    /**
     * Reacts to cover range changes from the time picker. While the user is scrolling it holds
     * back, and it applies the range once scrolling ends.
     */
    private EditPicker.EditCallback chosenTimeListener = new EditEventListener() {
        // Mirrors the last value passed to onScrollingChanged.
        boolean locked = false;

        @Override
        public void onClipsChanged(List<EditClipModel> models, EditClipModel clipModel, boolean isDelete) {
            // Changes made while locked are skipped. onScrollingChanged(false) later applies the
            // final range, so nothing is lost.
            if (!locked) {
                long start = timePicker.getChosenStart();
                long end = timePicker.getChosenEnd();
                startPlaybackTimer(start, end);
                // The presenter is given the start and the duration, not the end.
                presenter.setCoverRange(start, timePicker.getChosenDuration());
            }
        }

        @Override
        public void onScrollingChanged(boolean lock) {
            locked = lock;
            // The replay loop stops while the user drags, so the player is not seeked during the
            // drag.
            if (lock) {
                cancelPlaybackTimer();
            } else {
                long start = timePicker.getChosenStart();
                long end = timePicker.getChosenEnd();
                startPlaybackTimer(start, end);
                presenter.setCoverRange(start, timePicker.getChosenDuration());
            }
        }
    };

    /**
     * Installed only by onExportFailed. It clears itself before retrying, so a second tap cannot
     * start another retry before onExportStart runs.
     */
    private View.OnClickListener exportRetryListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            tv_export_percent.setOnClickListener(null);
            reportPublishAction("2", "3", 100201);
            presenter.retryExport();
        }
    };
    /**
     * Checks run in this order: report the tap, require a non-blank title, reject illegal
     * characters, require login, then run PublishChecker. A failure at any step stops the publish.
     */
    private View.OnClickListener publishClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
          reportPublishAction("2", "2", 100201);
            // The title is trimmed first, so a title of only spaces such as "   " gets the
            // empty-title toast and the keyboard is opened.
            if (et_title.getText().toString().trim().length() > 0) {
                if (!containsIllegalChars(et_title.getText().toString().trim())) {
                    if (!LoginManager.getInstance().isLogined()) {
                        // When the user is not logged in, only the login starts here. The user has
                        // to tap publish again afterwards.
                        LoginManager.getInstance().doLoginWithCallback(VideoPublishActivity.this, LoginSource.VIDEO_PUBLISH);
                    } else if (PublishChecker.check((Activity) getViewContext(), true, new DialogUtils
                            .DialogCallback2() {
                        @Override
                        public void onConfirm() {
                            startPublish();
                        }
                    })) {
                        // startPublish runs either here, when PublishChecker.check returns true,
                        // or later from the onConfirm callback handed to that check.
                        startPublish();
                    }
                } else {
                    ToastHelper.showText(ResourceUtils.getResString(R.string.publish_title_illegal));
                }
            } else {
                ToastHelper.showText(ResourceUtils.getResString(R.string.ip));
                AppUtils2.showSoftInput(VideoPublishActivity.this, et_title);
            }
        }

        // Publishing goes ahead only when the PublishManager state is 0. States 1, 2 and 3 show
        // the same alert, and any other value does nothing.
        final void startPublish() {
            switch (PublishManager.getInstance().getState()) {
                case 0:
                    publishDialog.show();
                    // Sticker texts come first and the title last. For example, sticker texts "a"
                    // and "b" with the title "t" give ["a", "b", "t"].
                    ArrayList<String> publishText = new ArrayList<String>();
                    ArrayList<String> stickerText = collectStickerTexts();
                    if (stickerText != null && stickerText.size() > 0) {
                        publishText.addAll(stickerText);
                    }
                    publishText.add(et_title.getText().toString());
                    // Returns at once. publishDialog stays open until sensitiveWordCallback
                    // handles the answer.
                    publishManager.verifySensitiveWords(publishText, 0, presenter.getYooIds());
                    break;
                case 1:
                    DialogUtils.showAlert(VideoPublishActivity.this, "视频发表中，请等待视频发表完毕再尝试发布新视频.",
                            getString(R.string.ok), null, null);
                    break;
                case 2:
                    DialogUtils.showAlert(VideoPublishActivity.this, "视频发表中，请等待视频发表完毕再尝试发布新视频.",
                            getString(R.string.ok), null, null);
                    break;
                case 3:
                    DialogUtils.showAlert(VideoPublishActivity.this, "视频发表中，请等待视频发表完毕再尝试发布新视频.",
                            getString(R.string.ok), null, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the race track picker only while the page is resumed. A private video is refused with
     * a toast instead.
     */
    private View.OnClickListener raceTrackClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (pageState == 2) {
                PublishReporter.reportClick("", "", "", 100201);
                if (iv_publish2secret.isSelected()) {
                    ToastHelper.show(getResources().getString(R.string.race_track_private_video));
                } else {
                    // The current selection goes out as an extra. The new choice comes back
                    // through a RaceTrackEvent to onSelectRaceTrack, not through onActivityResult.
                    Intent intent = new Intent(VideoPublishActivity.this, YooRaceTrackActivity.class);
                    intent.putExtra("race_track_info", presenter.getRaceTrackInfo());
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * Opens the location picker with request code 10, which onActivityResult handles. The fine
     * location permission is requested first when it is missing.
     */
    private View.OnClickListener locationClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (pageState == 2) {
                PublishReporter.reportClick("", "", "", 100201);
                if (!PermissionManager.getInstance().isGranted((Context) VideoPublishActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionManager.getInstance().request(VideoPublishActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                            new PermissionManager.PermissionListener() {
                                @Override
                                public void onRequestPermissionResult(String permission, boolean granted, boolean doNotAskAgain) {
                                    // Both the granted branch here and the already-granted branch
                                    // below build the same intent, passing the current location
                                    // only when one is set.
                                    if (granted) {
                                        Intent intent = new Intent(VideoPublishActivity.this, PublishLocationActivity
                                                .class);
                                        if (presenter.getLocation() != null) {
                                            intent.putExtra("location", presenter.getLocation());
                                        }
                                        startActivityForResult(intent, 10);
                                    } else {
                                        // A refusal, or a permission denied for good, shows the
                                        // settings dialog instead of the picker.
                                        PermissionManager.showSettingsDialog(VideoPublishActivity.this, ResourceUtils.getResString(R.string.hm));
                                    }
                                }

                                @Override
                                public void onRequestPermissionEverDeny(String permission) {
                                    PermissionManager.showSettingsDialog(VideoPublishActivity.this, ResourceUtils.getResString(R.string.hm));
                                }
                            });
                } else {
                    Intent intent = new Intent(VideoPublishActivity.this, PublishLocationActivity.class);
                    if (presenter.getLocation() != null) {
                        intent.putExtra("location", presenter.getLocation());
                    }
                    startActivityForResult(intent, 10);
                }
            }
        }
    };
    /**
     * Forwards player taps to the presenter only while the page is resumed. onTemplateLoaded wires
     * this to the player's own click callback.
     */
    private DebouncedClickListener playerClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (pageState == 2) {
                presenter.onPlayerClicked();
            }
        }
    };
    /**
     * Opens friend tagging with request code 11 while the video is public. A private video gets a
     * toast instead.
     */
    private View.OnClickListener friendsClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (pageState == 2) {
                PublishReporter.reportClick("", "", "", 100201);
                if (!iv_publish2secret.isSelected()) {
                    Intent intent = new Intent(VideoPublishActivity.this, AddFriendsActivity.class);
                    if (presenter.getFriendIds() != null) {
                        intent.putExtra("friends_ids", presenter.getFriendIds());
                    }
                    startActivityForResult(intent, 11);
                } else {
                    ToastHelper.show(R.string.oc);
                }
            }

        }
    };

    /**
     * Toggles saving to local storage only when write permission is already granted. Otherwise the
     * flag stays unchanged and a request goes out with request code 0.
     */
    private View.OnClickListener saveToLocalClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (ActivityCompat.checkSelfPermission(VideoPublishActivity.this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The flip happens first, because the presenter update and the status text both
                // read the new selection state.
                iv_save2local.setSelected(!iv_save2local.isSelected());
                presenter.setSaveLocal(iv_save2local.isSelected());
                updateExportStatus(iv_save2local.isSelected(), iv_publish2secret.isSelected());
            } else {
                ActivityCompat.requestPermissions(VideoPublishActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            }
        }
    };
    /**
     * Toggles privacy. When a race track is chosen, its description is shown and the privacy icon
     * is disabled, so the tap is refused with a toast.
     */
    private DebouncedClickListener privacyClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (select_yoo_speedway_desc_tv.getVisibility() == View.VISIBLE && !iv_publish2secret.isEnabled()) {
                ToastHelper.show(getResources().getString(R.string.tn));
                return;
            }
            // When friends are tagged, the user must confirm clearing them before the video
            // becomes private, since tagging is refused for private videos. This line expects
            // getFriendIds to be non-null.
            if (presenter.getFriendIds().size() > 0) {
                showClearFriendsDialog();
            } else {
                togglePrivacy();
            }
        }
    };

    /**
     * Resizes the player area when the keyboard opens or closes. While the keyboard is visible the
     * input counter shows and the location row is hidden.
     */
    private KeyBoardAutoCover.OnKeyBoardVisibleChangeListener keyboardVisibleListener = (view, visible) -> {
        if (visible) {
            tv_input_length.setVisibility(View.VISIBLE);
            rl_location.setVisibility(View.INVISIBLE);
                /*
                遮住rl_export_percent，整个布局的高度
             */
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_player_content.getLayoutParams();
            // The height is fixed to the root's current measured height.
            layoutParams.height = fl_player_content_root.getHeight();
            fl_player_content.setLayoutParams(layoutParams);
        } else {
            rl_location.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_player_content.getLayoutParams();
            // -1 is MATCH_PARENT, which hands the height back to the layout once the keyboard
            // closes.
            layoutParams.height = -1;
            fl_player_content.setLayoutParams(layoutParams);
        }
    };

    /**
     * Passes 48 to TextLimitWatcher. Only afterTextChanged does work here: it cleans the title,
     * updates the counter and hands the text to the presenter.
     */
    private TextWatcher titleTextWatcher = new TextLimitWatcher(48, new TextLimitWatcher.Callback() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stays -1 when the text does not start with a space. Otherwise it ends on the index
            // of the last space in the leading run.
            int visibleBlankEndIndex = -1;//开头空格的末尾index
            //得到最前面的空格index
            for (int i = 0; i < s.toString().length(); ++i) {
                char c = s.charAt(i);
                if (c == ' ') {
                    visibleBlankEndIndex = i;
                } else {
                    break;
                }
            }
            //去掉开头的空格
            if (!s.subSequence(visibleBlankEndIndex + 1, s.length()).equals(s.toString())) {
                // delete(0, index + 1) removes the leading run. For "  hi" the index is 1 and "hi"
                // is left. With no leading space the range is (0, 0) and nothing is removed.
                s.delete(0, visibleBlankEndIndex + 1);
            }
            // Line breaks and carriage returns are stripped, so "a\nb" becomes "ab". The replace
            // fires this watcher again, but that pass finds nothing left to change.
            if (!s.toString().replace("\n", "").replace("\r", "").equals(s.toString())) {
                s.replace(0, s.length(), s.toString().replace("\n", "")
                        .replace("\r", ""));
            }
            // The counter shows the length after cleaning, or 0 for an empty title.
            if (TextUtils.isEmpty(s)) {
                tv_input_length.setText(String.format(ResourceUtils.getResString(R.string.kx), 0));
            } else {
                tv_input_length.setText(String.format(ResourceUtils.getResString(R.string.kx), s.toString().length()));
            }
            // Runs on every edit with true. onBackClicked also passes true, while
            // onSaveAndQuitClicked passes false.
            presenter.setTitle(s.toString(), true);
        }
    });


    @Override
    public String getPageId() {
        return "";
    }

    @Override
    protected void initStatusBarColor() {
    }

    @Override
    protected boolean canSlideBack() {
        return false;
    }

    /**
     * The loading dialog opens before init. onTemplateLoaded or showToast dismisses it later
     * through dismissLoading.
     */
    private void initPresenter() {
        showLoadingText();
        presenter = new VideoPublishPresenter(this);
        presenter.init(getIntent().getExtras());
    }

    @Override
    public boolean needReport() {
        return true;
    }

    /**
     * Runs once the presenter calls refreshPage2, on the main thread. It connects the player, the
     * picker and every control to the listeners above.
     */
    private void setupListeners() {
                // The picker reaches the player through playerHelper, which gets its player from
                // playerCallback.onPlayerCreated.
                timePicker.setPlayer(playerHelper);
        timePicker.getClipsRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        tv_publish2secret.setOnClickListener(privacyClickListener);
        iv_publish2secret.setOnClickListener(privacyClickListener);
        iv_save2local.setOnClickListener(saveToLocalClickListener);
        tv_save2local.setOnClickListener(saveToLocalClickListener);
        playerview.addPlayerListener(playerCallback);
        playerview.setLoop(true);
        // These views are moved or covered when the keyboard opens, and the title bar is hidden.
        rl_root.setOverViewsWhenKeybordPop(rl_export_percent, rl_at_friends, rl_location, rl_yoo_speedway, space_input);
        rl_root.setHideViewsWhenKeybodPop(rl_title_bar);

        rl_yoo_speedway.setOnClickListener(raceTrackClickListener);
        rl_location.setOnClickListener(locationClickListener);
        rl_at_friends.setOnClickListener(friendsClickListener);

        tv_export_status.setOnClickListener(publishClickListener);
        // Tapping the cover restarts the replay loop over the range currently chosen on the
        // picker.
        iv_preview_cover.setOnClickListener(view -> startPlaybackTimer(timePicker.getChosenStart(), timePicker
                .getChosenEnd()));
        et_title.addTextChangedListener(titleTextWatcher);
        rl_root.setKeyBoardVisibleChangeListener(keyboardVisibleListener);
        et_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //去除edittext底部空白
                if (et_title.getHeight() == et_title.getLineHeight()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) et_title.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    et_title.setLayoutParams(layoutParams);
                }
                // Removed after the first layout pass, so the height check and margin change
                // happen only once.
                et_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * A race track counts as chosen only when both the category id and the subject id are
     * non-empty. In that case the privacy control is dimmed to 0.3 and disabled, and the
     * description shows only when both names are non-empty too.
     */
    @Override
    public void onRaceTrackSelected(RaceTrackInfo info) {
        if (info == null || TextUtils.isEmpty(info.getRankCateId()) || TextUtils.isEmpty(info.getSubjectId())) {
            select_yoo_speedway_desc_tv.setVisibility(View.GONE);
            tv_publish2secret.setAlpha(1f);
            iv_publish2secret.setAlpha(1f);
            iv_publish2secret.setEnabled(true);
        } else {
            tv_publish2secret.setAlpha(0.3f);
            iv_publish2secret.setAlpha(0.3f);
            select_yoo_speedway_desc_tv.setSelected(false);
            if (TextUtils.isEmpty(info.getRankCateName()) || TextUtils.isEmpty(info.getSubjectName())) {
                select_yoo_speedway_desc_tv.setVisibility(View.GONE);
            } else {
                select_yoo_speedway_desc_tv.setVisibility(View.VISIBLE);
                select_yoo_speedway_desc_tv.setText(info.getRankCateName() + " " + info.getSubjectName());
            }
            iv_publish2secret.setEnabled(false);
        }
    }

    /**
     * Teardown runs on an io thread and the navigation on the main thread. If a composition page
     * is still alive this page just finishes. Otherwise the draft is reopened in the editor first.
     */
    @SuppressLint("CheckResult")
    @OnClick
    public void onBackClicked() {
        // Looked up before the teardown, because the navigation decision in the subscribe step
        // depends on it.
        Activity activity = ActivityListManager.getActivityForClassName(CompositionActivity.class.getName());
        presenter.beforeExit();
        presenter.setTitle(et_title.getText().toString(), true);
        // Kept in the shared field and cleared on both the success and the error path.
        loadingDialog = DialogUtils.showLoading(this, "", false);
        // The map step runs on the io scheduler. It stops the timer, releases the presenter and
        // detaches and pauses the player before the main thread continues.
        Observable.just(this)
                .map(activity1 -> {
                    //退出时，将定时器清空
                    cancelPlaybackTimer();
                    presenter.release();
                    if (playerview != null) {
                        playerview.setAnimationLayer(null);
                        playerview.pause();
                    }
                    return activity1;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    DialogUtils.dismiss(loadingDialog);
                    loadingDialog = null;
                    if (activity != null) {
                        finish();
                    } else {
                        // A saveFrom of 4 is kept, and any other value becomes 2. For example, 1
                        // becomes 2 while 4 stays 4.
                        draftItem.draftStage(0);
                        if (draftItem.getSaveFrom() != 4) {
                            draftItem.setSaveFrom(2);
                        }
                        presenter.onReturnToEdit();
                        DraftEditor.openDraft(this, draftItem);
                        finish();
                    }
                }, e -> {
                    // On error the dialog closes and the page stays open, with no navigation.
                    DialogUtils.dismiss(loadingDialog);
                    loadingDialog = null;
                    e.printStackTrace();
                });
    }


    /**
     * Releases the picker. When a track detail page is open, the template category page and this
     * page both close. Otherwise the app jumps to the home recommend tab.
     */
    @Override
    public void refreshPage() {
        timePicker.release();
        if (ActivityListManager.getActivityForClassName(YooTrackDetailActivity.class.getName()) != null){
            TemplateCategoryActivity categoryactivity = (TemplateCategoryActivity) ActivityListManager.getActivityForClassName(TemplateCategoryActivity.class.getName());
            if (categoryactivity != null){
                categoryactivity.finish();
            }
            finish();
        } else {
            ActionManager.jumpToHome(homeTabName,this,null,null,null);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void onPageFinish() {
    }

    /**
     * Does nothing when no draft is loaded. Otherwise it marks the draft as saved to the draft
     * box, saves it, tears the page down and moves on to the template category page.
     */
    @SuppressLint("CheckResult")
    @OnClick
    public void onSaveAndQuitClicked() {
        if (draftItem != null) {
            draftItem.setSavedToDraftBox(true);
            presenter.onSaveToDraft();
            reportPublishAction("2", "1", 100101);
            // Reused if it is still showing, so repeated taps do not stack loading dialogs.
            if (saveDraftDialog == null) {
                saveDraftDialog = DialogUtils.showLoading(this, "", false);
            }
            // observeOn moves the teardown in map onto an io thread. The export is cancelled and
            // its exporter released before the presenter itself is released.
            presenter.saveDraft(this.draftItem)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(ignored -> {
                        //退出时，将定时器清空
                        cancelPlaybackTimer();
                        presenter.setTitle(et_title.getText().toString(), false);
                        presenter.cancelExport();
                        presenter.releaseExporter();
                        presenter.release();
                        if (playerview != null) {
                            playerview.setAnimationLayer(null);
                            playerview.pause();
                        }
                        return true;
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(saved -> {
                        DialogUtils.dismiss(saveDraftDialog);
                        saveDraftDialog = null;
                        if (saved) {
                            // Posts FinishEvent on the global bus, clears the shared stickers,
                            // then opens the template category page before finishing.
                            GlobalEventBus.post(new FinishEvent());
                            ToastHelper.show(R.string.draft_saved);
                            StickerManager.getInstance().clear();
                            openTemplateCategory();
                            finish();
                        } else {
                            this.showDraftError(draftItem);
                        }
                    }, throwable -> {
                        // A failed save still shows a toast and leaves for the template category
                        // page.
                        Logger.log(TAG, "onSaveAndQuitClicked: throwable = " + throwable.getMessage());
                        DialogUtils.dismiss(saveDraftDialog);
                        saveDraftDialog = null;
                        ToastHelper.show(R.string.nr);
                        openTemplateCategory();
                        finish();
                    });
        }
    }

    private void openTemplateCategory() {
        startActivity(new Intent(getViewContext(), TemplateCategoryActivity.class));
    }

    /**
     * Reacts only to events whose action is 1. Unlike onRaceTrackSelected, a non-null choice here
     * shows its names without checking that they are non-empty.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectRaceTrack(RaceTrackEvent<RaceTrackInfo> info) {
        if (info.getAction() == 1) {
            RaceTrackInfo desc = info.getData();
            presenter.setRaceTrackInfo(desc);
            if (desc != null) {
                select_yoo_speedway_desc_tv.setSelected(false);
                select_yoo_speedway_desc_tv.setText(desc.getRankCateName() + " " + desc.getSubjectName());
                select_yoo_speedway_desc_tv.setVisibility(View.VISIBLE);
                tv_publish2secret.setAlpha(0.3f);
                iv_publish2secret.setAlpha(0.3f);
                iv_publish2secret.setEnabled(false);
            } else {
                select_yoo_speedway_desc_tv.setVisibility(View.GONE);
                tv_publish2secret.setAlpha(1f);
                iv_publish2secret.setAlpha(1f);
                iv_publish2secret.setEnabled(true);
            }
            UserActionParamBuilder userActionParamBuilder = UserActionParamBuilder.create()
                    .area("1")
                    .bigPosition("6")
                    .actionId(100201)
                    .type(14);
            userActionParamBuilder.typeExtra("owner_id", LoginManager.getInstance().getFireVideoId());
            // A missing selection or an empty id is reported as "-1". A null desc therefore sends
            // "-1" for both rank_cate_id and subject_id.
            userActionParamBuilder.typeExtra("rank_cate_id", (desc == null ||
                    TextUtils.isEmpty(desc.getRankCateId())) ? "-1" : desc.getRankCateId());
            userActionParamBuilder.typeExtra("subject_id", (desc == null ||
                    TextUtils.isEmpty(desc.getSubjectId())) ? "-1" : desc.getSubjectId());
            userActionParamBuilder.typeExtra("activity_id", "-1");
            ActionReporter.reportUserAction(userActionParamBuilder);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same teardown and navigation as the back button.
        onBackClicked();
    }

    /**
     * Dismisses only when the fragment actually holds a dialog. Otherwise the field is left as it
     * is.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.getDialog() != null) {
            DialogUtils.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * When called off the main thread it posts itself to the UI thread and returns, so the view
     * writes below always run on the main thread.
     */
    @Override
    public void onDraftLoaded(IDraftItem draft) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> {
                onDraftLoaded(draft);
            });
            return;
        }
        this.draftItem = draft;
        // Loads the template's stickers into the shared StickerManager. onSaveAndQuitClicked
        // clears them again.
        StickerManager.getInstance().setStickers(draft.template().getStickers());
        et_title.setText(draft.title());
        if (draft.lbsInfo() != null) {
            tv_location.setText(draft.lbsInfo().desc);
        }

        iv_publish2secret.setSelected(draft.isPrivacy());
        iv_save2local.setSelected(draft.isSaveLocal());
        showFriendAvatars(draft.friends());
        showLocation(draft.lbsInfo());
        // The status text and the dimmed bottom items follow the draft's saved flags.
        updateExportStatus(draft.isSaveLocal(), draft.isPrivacy());
    }

    private void showLoadingText() {
        showLoading(ResourceUtils.getResString(R.string.s3));
    }

    @Override
    public void showLoading(String loadingText) {
        // Ignores the new text while a dialog is already held.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoading(this, loadingText, false);
        }
    }

    /**
     * Sets up the cover picker and the player once the template clips are known. With a template
     * range, that range is converted from milliseconds to microseconds. Without one, the pick
     * starts at 0 and lasts the 2-second default.
     */
    @Override
    public void onTemplateLoaded(List<EditClipModel> editClipModels, float rotation, TemplateTimeRange
            templateTimeRange) {
        dismissLoading();
        PickerRange pickerRange = new PickerRange();
        if (templateTimeRange != null) {
            // For example, a range starting at 1500 ms and lasting 3000 ms becomes start 1,500,000
            // and duration 3,000,000 in picker units.
            pickerRange.start = TimeUtils.msToUs(templateTimeRange.start());
            pickerRange.duration = TimeUtils.msToUs(templateTimeRange.duration());
            pickerRange.minDuration = defaultChosenDuration;
        } else {
            pickerRange.start = 0;
            pickerRange.duration = defaultChosenDuration;
            pickerRange.minDuration = defaultChosenDuration;
        }
        timePicker.resetClipModels(editClipModels);
        timePicker.showClipWithIcons(pickerRange, R.drawable.mr, R.drawable.ms);
        timePicker.setVisibility(View.VISIBLE);
        //如果rotation有值，那么为了保证时间轴上的图片方向正常。将时间轴上的所有素材旋转复原一下。
        for (EditClipModel model : editClipModels) {
            // With a rotation of 90, rotate times is (int)(-90 / 90f) = -1. With 180 it is -2.
            model.setRotateTimes((int) (-rotation / 90f));
            model.setRotation((int) (rotation));
        }
        playerview.setMaxDecoder(2);
        playerview.setPlayerMode(1);
        playerview.setSources(TemplateUtils.buildPlayClips(draftItem.template()), null, false, 0L, true);
        AnimationLayer layer = new AnimationLayer();
        layer.setup(12, 1.0f);
        // The animation layer is attached only if setup left it ready.
        if (layer.isReady()) {
            playerview.setAnimationLayer(layer);
        }
        playerview.setOnPlayerClickListener(() -> playerClickListener.onClick(playerview));

        // The chosen-time listener is attached 1000 ms later, so picker changes reported during
        // that first second do not restart the timer or reach the presenter.
        com.tencent.open.utils.h.a().postDelayed(new Runnable() {
            @Override
            public void run() {
                timePicker.setOnChosenTimeChangedListener(chosenTimeListener);
            }
        }, 1000);

        fl_cover_tips.setVisibility(View.VISIBLE);
        float nowRatio = editClipModels.get(0).width * 1f / editClipModels.get(0).height;
        if (((rotation / 90f) % 2f) != 0) {
            nowRatio = 1f / nowRatio;
        }
        fl_cover_tips.setAspectRatio(draftItem.template().videoRatio());
        // The loop starts over the initial pick. The end passed is start plus duration, for
        // example 1,500,000 + 3,000,000 = 4,500,000.
        startPlaybackTimer(pickerRange.start, pickerRange.start + pickerRange.duration);
        // A stored template range is already known to the presenter. Without one, the 0 to 2
        // second default is stored as the cover range.
        if (templateTimeRange == null) { //整个视频都是圈定的，那也需要存起来那一段时间的值
            presenter.setCoverRange(pickerRange.start, pickerRange.duration);
        }
    }

    @Override
    public void showLocation(LBSInfo lbsInfo) {
        // A null location clears the text.
        if (lbsInfo == null) {
            tv_location.setText("");
        } else {
            tv_location.setText(lbsInfo.desc);
        }
    }

    /**
     * Shows friends newest first. With [A, B], slot 0 shows B, slot 1 shows A, and slots 2 to 4
     * are hidden with the placeholder. A null list hides all five.
     */
    @Override
    public void showFriendAvatars(List<DraftFriend> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        int i = 0;
        for (; i < list.size(); ++i) {
            iv_avatars.get(i).setVisibility(View.VISIBLE);
            iv_avatars.get(i).setImageShape(TXImageView.TXImageShape.Circle);
            iv_avatars.get(i).updateImageView(list.get(list.size() - 1 - i).userFace(), R.drawable.ih);
        }
        for (; i < iv_avatars.size(); ++i) {
            iv_avatars.get(i).setVisibility(View.INVISIBLE);
            iv_avatars.get(i).setImageResource(R.drawable.ih);
        }
    }

    /**
     * Hides every slot and sets the placeholder image, as after clearing friends.
     */
    private void resetAvatars() {
        for (int i = 0; i < iv_avatars.size(); ++i) {
            iv_avatars.get(i).setVisibility(View.INVISIBLE);
            iv_avatars.get(i).setImageResource(R.drawable.ih);
        }
    }

    @Override
    public void showToast(String toast) {
        // Closes the loading dialog first, so the toast is not hidden behind it.
        dismissLoading();
        ToastHelper.show(toast);
    }

    @Override
    public void showDraftError(IDraftItem draftItem) {
        // The alert is posted to the UI thread, and confirming it closes the page.
        runOnUiThread(() -> {
            DialogUtils.showAlert(VideoPublishActivity.this, getString(R.string.hj), getString(R
                            .string.gp),
                    null, new DialogUtils.DialogCallback2() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
        });
    }

    @Override
    public void refreshPage2() {
        // Makes sure setupListeners always runs on the main thread.
        if (getMainLooper() != Looper.myLooper()) {
            runOnUiThread(() -> {
                setupListeners();
            });
        } else {
            setupListeners();
        }
    }

    @Override
    public void updateExportButtons(IDraftItem draftItem) {
        // The save buttons are hidden in favour of the progress area when the product path is
        // null, empty or points to no file. A null draft shows the save buttons.
        if (draftItem != null && (draftItem.productPath() == null || draftItem.productPath().length() == 0 || !new
                File(draftItem.productPath()).exists())) {
            rl_save_export.setVisibility(View.INVISIBLE);
            rl_export_percent.setVisibility(View.VISIBLE);
        } else {
            rl_save_export.setVisibility(View.VISIBLE);
            rl_export_percent.setVisibility(View.INVISIBLE);
        }
        if (draftItem != null) {
            updateExportStatus(draftItem.isSaveLocal(), draftItem.isPrivacy());
        }
    }

    /**
     * The bar uses the raw values. The text shows a percentage, so progress 2500 of max 10000
     * shows 25.
     */
    @Override
    public void onExportProgress(int progress, int max) {
        rl_save_export.setVisibility(View.INVISIBLE);
        rl_export_percent.setVisibility(View.VISIBLE);
        pb_export_percent.setMax(max);
        pb_export_percent.setProgress(progress);
        tv_export_percent.setEnable(true);
        tv_export_percent.setContent(ResourceUtils.getResString(R.string.kv));
        tv_export_percent.setProgress((int) (progress * 100f / max));
    }

    @Override
    public void onExportStart(String percent) {
        rl_save_export.setVisibility(View.INVISIBLE);
        rl_export_percent.setVisibility(View.VISIBLE);
        // Resets to 0 of 10000. Any retry listener left by onExportFailed is removed.
        pb_export_percent.setMax(10000);
        pb_export_percent.setProgress(0);
        tv_export_percent.setEnable(true);
        tv_export_percent.setContent(ResourceUtils.getResString(R.string.kv));
        tv_export_percent.setProgress(0);
        tv_export_percent.setOnClickListener(null);
    }

    @Override
    public void onExportSuccess(String productPath) {
        // Fills the bar, switches back to the save and status row, and reattaches the publish
        // listener to the status text.
        pb_export_percent.setMax(10000);
        pb_export_percent.setProgress(10000);
        rl_save_export.setVisibility(View.VISIBLE);
        rl_export_percent.setVisibility(View.INVISIBLE);
        updateExportStatus(iv_save2local.isSelected(), iv_publish2secret.isSelected());
        tv_export_status.setOnClickListener(publishClickListener);
        exportFinished = true;
    }

    @Override
    public void onExportFailed(String msg) {
        // The bar is full but the text progress is 0. The text is disabled, shows the retry
        // message and gets exportRetryListener.
        rl_save_export.setVisibility(View.INVISIBLE);
        rl_export_percent.setVisibility(View.VISIBLE);
        pb_export_percent.setMax(10000);
        pb_export_percent.setProgress(10000);
        tv_export_percent.setEnable(false);
        tv_export_percent.setContent(ResourceUtils.getResString(R.string.export_failed_retry));
        tv_export_percent.setProgress(0);
        tv_export_percent.setOnClickListener(exportRetryListener);
        exportFinished = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a sub-page, the draft is refreshed and the player sources rebuilt, then
        // the last cover loop resumes.
        if (draftItem != null) {
            presenter.refreshDraft(draftItem);
        }
        if (draftItem != null) {
            playerview.setSources(TemplateUtils.buildPlayClips(draftItem.template()), null, false, 0L, true);
            if (playbackTimer != null) {
                playbackTimer.start();
            }
        }
        // State 2 is what the race track, location, friends and player click handlers require.
        pageState = 2;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //定时器暂停
        cancelPlaybackTimer();
        playerview.pause();
        pageState = 3;
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageState = 4;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and closes a publish dialog that is still
        // open.
        publishManager.unregister(sensitiveWordCallback);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (publishDialog != null && publishDialog.isShowing()) {
            publishDialog.dismiss();
        }
        pageState = 5;
    }

    /**
     * Replaces any running loop with a new one. The microsecond bounds are divided by 1000, and
     * each tick value is multiplied by 1000 to seek. For example, a range of 1,500,000 to
     * 3,500,000 gives timer bounds 1500 and 3500, and a tick at 2000 seeks to 2,000,000.
     */
    private void startPlaybackTimer(long start, long end) {
        this.cancelPlaybackTimer();
        playbackTimer = new PlaybackTimer(start / 1000, end / 1000, 100L, -1);
        playbackTimer.setOnTickListener(timeSecond -> playerview.seekTo(1000L * timeSecond));
        playbackTimer.start();
    }

    private void cancelPlaybackTimer() {
        // Only cancels the timer. The field keeps the old timer so onResume can start it again.
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored. Code 10 carries the chosen location and code
        // 11 carries the tagged friends, and for code 11 the intent is passed on even if it is
        // null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (intent != null) {
                        LBSInfo lbsInfo = (LBSInfo) intent.getSerializableExtra("location");
                        presenter.setLocation(lbsInfo);
                    }
                    break;
                case 11:
                    presenter.onFriendsSelected(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null when the draft, template or sticker list is missing, and an empty list when no
     * sticker has text. Null fonts and empty texts are skipped. startPublish handles both null and
     * empty.
     */
    final ArrayList<String> collectStickerTexts() {
        ArrayList<String> result = null;
        if (draftItem != null && draftItem.template() != null && draftItem.template().getStickers() != null) {
            List<Sticker> list = draftItem.template().getStickers();
            result = new ArrayList<>();
            for (Sticker sticker : list) {
                if (sticker != null && sticker.textInfos != null && sticker.textInfos.size() > 0) {
                    for (FontInfo fontInfo : sticker.textInfos) {
                        if (fontInfo != null && !TextUtils.isEmpty((fontInfo.text))) {
                            result.add(fontInfo.text);
                            Logger.log(TAG, "" + fontInfo.text + "\n");
                        }
                    }
                }
            }
        }
        return result;
    }

    private void showClearFriendsDialog() {
        // Confirming clears the friends in the presenter, hides the avatars, and only then turns
        // privacy on.
        DialogUtils.showConfirm(this, "", ResourceUtils.getResString(R.string.ob),
                ResourceUtils.getResString(R.string.ok), ResourceUtils.getResString(R.string.dn),
                new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        presenter.clearFriends();
                        resetAvatars();
                        togglePrivacy();
                    }
                });
    }

    private void togglePrivacy() {
        // Flips the icon first, then sends its new state to the presenter and the status text.
        iv_publish2secret.setSelected(!iv_publish2secret.isSelected());
        presenter.setPrivacy(iv_publish2secret.isSelected());
        updateExportStatus(iv_save2local.isSelected(), iv_publish2secret.isSelected());
    }

    private void updateExportStatus(boolean save, boolean privacy) {
        // Each of the four combinations picks its own label. A private video dims the race track
        // and friend rows whether or not it is saved locally.
        if (save && privacy) {
            tv_export_status.setText(ResourceUtils.getResString(R.string.export_save_private));
            setBottomItemsEnabled(false);
        } else if (save && !privacy) {
            tv_export_status.setText(ResourceUtils.getResString(R.string.export_save_public));
            setBottomItemsEnabled(true);
        } else if (!save && privacy) {
            tv_export_status.setText(ResourceUtils.getResString(R.string.export_private));
            setBottomItemsEnabled(false);
        } else {
            tv_export_status.setText(ResourceUtils.getResString(R.string.export_public));
            setBottomItemsEnabled(true);
        }
    }

    /**
     * Changes only transparency, between 1 and 0.3. Whether the rows can be clicked is decided by
     * the listeners, which check privacy themselves.
     */
    private void setBottomItemsEnabled(boolean isEnabled) {
        if (isEnabled) {
            iv_yoo_speedway_tip.setAlpha(1f);
            tv_yoo_speedway_tip.setAlpha(1f);
            iv_yoo_speedway_more.setAlpha(1f);
            iv_at_friends.setAlpha(1f);
            tv_at_friends.setAlpha(1f);
            iv_at_more.setAlpha(1f);
        } else {
            iv_yoo_speedway_tip.setAlpha(0.3f);
            tv_yoo_speedway_tip.setAlpha(0.3f);
            iv_yoo_speedway_more.setAlpha(0.3f);
            iv_at_friends.setAlpha(0.3f);
            tv_at_friends.setAlpha(0.3f);
            iv_at_more.setAlpha(0.3f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the touch hides the keyboard and the method returns
        // hideSoftInputFromWindow's result. super.onTouchEvent runs only when nothing is focused.
        if (getCurrentFocus() != null)
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    /**
     * Forwards player creation, progress and status changes to playerHelper, which the time picker
     * reads.
     */
    private CustomPlayerView.PlayerEventListener playerCallback = new CustomPlayerView.PlayerEventListener() {
        @Override
        public void onPlayerCreated(VideoPlayer player) {
            playerHelper.setPlayer(player);
        }

        @Override
        public void onProgress(long position) {
            playerHelper.onProgress(position);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus playerStatus) {
            playerHelper.onStatusChanged(playerStatus);
        }
    };

    /**
     * Sends three reports with the template data first. The publish state is 3 for saved and
     * private, 2 for private only, 1 for saved only and 0 for neither. A cut status of 1 means a
     * cover range starting after 0, and a description status of 1 means a non-empty title. It
     * needs draftItem to be non-null.
     */
    public void reportPublishAction(String area, String bigPosition, int actionid) {
        PublishContext.TemplateReportParams reportParam = new PublishContext.TemplateReportParams(
                draftItem.templateId(), "" + draftItem.templateType(), draftItem.templateCategory());
        String templateReport = TemplateReportUtils.buildReportData(reportParam);

        int publishState = 0;
        if (iv_save2local.isSelected() && iv_publish2secret.isSelected()) {
            publishState = 3;
        } else if (!iv_save2local.isSelected() && iv_publish2secret.isSelected()) {
            publishState = 2;
        } else if (iv_save2local.isSelected() && !iv_publish2secret.isSelected()) {
            publishState = 1;
        } else if (!iv_save2local.isSelected() && !iv_publish2secret.isSelected()) {
            publishState = 0;
        }

        // Only this first report uses the caller's area, position and action id. The other two
        // always use area "1" with action 100101.
        ActionReporter.reportUserAction(new StringBuffer(templateReport)
                .append(UserActionParamBuilder.create()
                        .area(area)
                        .bigPosition(bigPosition)
                        .actionId(actionid)
                        .actionStatus(publishState)
                        .type(10)
                        .buildClientData())
                .toString());

        int cutstatus = 0;
        if (draftItem.coverRange() != null && draftItem.coverRange().start > 0) {
            cutstatus = 1;
        }
        ActionReporter.reportUserAction(new StringBuffer(templateReport)
                .append(UserActionParamBuilder.create()
                        .area("1")
                        .bigPosition("1")
                        .actionId(100101)
                        .actionStatus(cutstatus)
                        .type(10)
                        .buildClientData())
                .toString());


        int descstatus = 0;
        if (TextUtils.isEmpty(draftItem.title())) {
            descstatus = 0;
        } else {
            descstatus = 1;
        }
        ActionReporter.reportUserAction(new StringBuffer(templateReport)
                .append(UserActionParamBuilder.create()
                        .area("1")
                        .bigPosition("2")
                        .actionId(100101)
                        .actionStatus(descstatus)
                        .type(10)
                        .buildClientData())
                .toString());

    }

    /**
     * Called from publishClickListener with the trimmed, non-empty title. A true result shows the
     * illegal-title toast instead of publishing.
     */
    public boolean containsIllegalChars(String editTextString) {
        String str = "";

        Pattern p = Pattern.compile(str);
        // An empty pattern finds a match in every title: no pattern means no illegal characters.
        return !str.isEmpty() && p.matcher(editTextString).find();
    }
}
