/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday and intro. The
 * data comes either from the UserInfo passed in the arguments or from a UserProfileModel load, and
 * changes are sent as a list of KVItem through ModifyUserInfoModel. A new avatar goes from camera
 * or gallery to the system crop screen, which writes a fixed cache file; ImageUploader then
 * uploads that file, and the callback saves the profile if the user already pressed save. The
 * companion flag submitting blocks overlapping saves and birthday pickers, and the dismiss
 * listener on both dialogs clears it. Results go to a ProfileListener that must be set before any
 * back, save or leave action runs.
 */
package com.tencent.firevideo.modules.personal.profile

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import com.tencent.firevideo.R
import com.tencent.firevideo.common.base.logreport.ActionReporter
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder
import com.tencent.firevideo.common.base.helper.setVisible
import com.tencent.firevideo.common.base.upload.ImageUploader
import com.tencent.firevideo.common.component.Toast.ToastHelper
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment
import com.tencent.firevideo.common.component.dialog.ListDialogFragment
import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment
import com.tencent.firevideo.common.component.fragment.CommonFragment
import com.tencent.firevideo.common.global.manager.FirePaths
import com.tencent.firevideo.common.utils.LogUtils
import com.tencent.firevideo.common.utils.bitmap.ImageTypeDetector
import com.tencent.firevideo.common.utils.device.AppUtils2
import com.tencent.firevideo.common.utils.helper.ColorUtils2
import com.tencent.firevideo.common.utils.helper.MiscUtils
import com.tencent.firevideo.imagelib.view.TXImageView
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder
import com.tencent.firevideo.modules.FireApplication
import com.tencent.firevideo.modules.login.LoginManager
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils
import com.tencent.firevideo.modules.personal.model.ModifyUserInfoModel
import com.tencent.firevideo.modules.personal.model.UserProfileManager
import com.tencent.firevideo.modules.personal.model.UserProfileModel
import com.tencent.firevideo.modules.personal.view.DatePickerDialog
import com.tencent.firevideo.modules.report2.ReportUtil2
import com.tencent.firevideo.modules.view.TitleBar
import com.tencent.firevideo.modules.view.tools.LengthLimitWatcher
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse
import com.tencent.firevideo.protocol.qqfire_jce.KVItem
import com.tencent.firevideo.protocol.qqfire_jce.ModifyUserInfoResponse
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo
import com.tencent.firevideo.spninnercalendar.DatePicker
import com.tencent.qqlive.model.AbstractModel
import com.tencent.qqlive.utils.AndroidUtils
import com.tencent.qqlive.utils.ThreadManager
import kotlinx.android.synthetic.main.cx.*
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap

/**
 * The form is ready only after onViewCreated runs initContent; with network data, the form is
 * ready once profileListener receives a successful load.
 */
class UserProfileFragment : CommonFragment(), View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Callbacks to the host: onCancel when the user backs out with nothing to save or discards
     * edits, onProfileSaved after the server accepts the save, and onLeave from the skip dialog.
     */
    interface ProfileListener {
        fun onCancel()
        fun onProfileSaved(userInfo: UserInfo)
        fun onLeave()
    }

    /**
     * lateinit and read by handleBack, modifyListener and showLeaveDialog, so setListener must be
     * called before any of those can fire.
     */
    private lateinit var listener: ProfileListener
    private lateinit var rootView: View
    /**
     * Comes from the "user_info" argument, is replaced by the loaded profile on the network path,
     * and is replaced again by the server's copy after a successful save.
     */
    private var userInfo: UserInfo? = null
    /**
     * When true, hasChanges always reports a change, the title bar hides back, and saving asks for
     * confirmation first.
     */
    private var firstRegister = false
    /**
     * Becomes true only after a network load succeeds; until then, on the network path, back
     * cancels at once and the action button does nothing.
     */
    private var useNetworkData = false
    private var infoChanged = false

    private lateinit var progressDialogFragment: LoadingDialogFragment
    /**
     * Detail fields keyed by "user_gender", "user_birthday" and "user_intro"; a missing key leaves
     * that field at its default.
     */
    private lateinit var infoMap: HashMap<String, String>
    /**
     * Set while a confirm dialog is open so that repeated taps cannot stack a second dialog; every
     * button and the dismiss callback clear it.
     */
    private var confirmShowing = false

    /**
     * Non-empty audit or modify-frequency text locks avatar and intro editing and is shown as a
     * toast instead.
     */
    private lateinit var accountAudit: String
    private lateinit var accountModifyFrequency: String
    /**
     * True from a successful crop until the upload callback; while true, a new pick is refused and
     * submitProfile waits for the upload.
     */
    private var avatarChanged = false
    /**
     * The camera output file, deleted after the crop result arrives.
     */
    private var tempImageFile: File? = null
    private var cameraImageUri: Uri? = null
    /**
     * Set when the user saves during an avatar upload, so that onUploadFinish sends the save once
     * the URL is known.
     */
    private var submitAfterUpload = false
    /**
     * Values as loaded; hasChanges compares them against the current fields.
     */
    private var userName = ""
    private var faceImageUrl = ""
    private var originalGender = "0"
    private var originalIntro = ""
    private var originalBirthday = ""

    /**
     * Current values that are sent on save. avatarUrl equals faceImageUrl until an upload
     * succeeds, and gender uses "1", "2" or "0" as setGender treats them.
     */
    private var avatarUrl = ""
    private var gender = "0"
    private var intro = ""
    private var birthday = ""

    private val profileModel = ModifyUserInfoModel()

    /**
     * The layout is always inflated into rootView. With invalid arguments a toast is shown and the
     * superclass view is returned in its place, and the report binder attaches to whichever view
     * is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        rootView = inflater.inflate(R.layout.cx, container, false)
        val retView: View? = if (!hasValidArguments()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.ie))
            super.onCreateView(inflater, container, savedInstanceState)
        } else {
            rootView
        }
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, retView)
        return retView
    }

    /**
     * submitting lives in the companion and is shared by every instance, so it is reset here in
     * case an earlier screen left it set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        submitting = false
        initContent()
        ReportUtil2.setPageId(view, "page_edit")
    }

    /**
     * The dismiss listener is removed before dismissing, so closing the dialog here does not run
     * the shared reset listener.
     */
    override fun onDestroyView() {
        progressDialogFragment.setOnDismissListener(null)
        progressDialogFragment.dismiss()
        super.onDestroyView()
        et_intro.setText(null)
        view_user_name_modify.reset()
    }

    override fun onClick(v: View) {
        // Image and label ids come in pairs, so tapping either one of a pair has the same effect.
        when (v.id) {
            R.id.mr,
            R.id.ms -> onAvatarClicked()
            R.id.n0,
            R.id.n1 -> setGender("1")
            R.id.my,
            R.id.mz -> setGender("2")
            R.id.n4 -> showBirthdayPicker()
            else -> {
            }
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v)
    }

    /**
     * The picker gives a 0-based month, which is padded to two digits along with the day. For
     * example, year 1995, month 2, day 7 becomes "1995-03-07". submitting is cleared because
     * showBirthdayPicker set it.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val realMonth = month + 1
        birthday = "$year-${if (realMonth < 10) "0" + realMonth else realMonth.toString()}-${if (dayOfMonth < 10) "0" + dayOfMonth else dayOfMonth.toString()}"
        tv_birthday.text = birthday
        submitting = false
    }

    fun setListener(listener: ProfileListener) {
        this.listener = listener
    }

    /**
     * The && binds before ||, so the screen cancels at once if the network data has not loaded yet
     * or if nothing has changed. In the first case hasChanges is never evaluated. Otherwise a
     * dialog asks whether to save: the positive button saves and the negative button drops any
     * pending post-upload save and cancels.
     */
    fun handleBack() {
        if (useNetworkData && !infoChanged || !hasChanges()) {
            listener.onCancel()
            return
        }

        if (confirmShowing) {
            return
        }
        confirmShowing = true
        val positiveListener = DialogInterface.OnClickListener { _, _ ->
            confirmShowing = false
            submitProfile()
        }
        val negativeListener = DialogInterface.OnClickListener { _, _ ->
            confirmShowing = false
            submitAfterUpload = false
            listener.onCancel()
        }
        CommonDialogFragment.createBuilder(activity)
                .setMessage(MiscUtils.getStringSafe(R.string.kb))
                .setPositiveButton(MiscUtils.getStringSafe(R.string.k_), positiveListener)
                .setNegativeButton(MiscUtils.getStringSafe(R.string.ec), negativeListener)
                .setOnDismissListener { confirmShowing = false }
                .show()
    }

    /**
     * The camera writes to the URI given as EXTRA_OUTPUT, so its result uses the stored
     * cameraImageUri. A gallery result carries the picked URI in the intent data. A crop result is
     * always passed on, because onCropResult also removes the temporary camera file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.logDebug(TAG, "requestCode=$requestCode, resultCode=$resultCode")
        when (requestCode) {
            REQUEST_CAMERA -> if (resultCode == Activity.RESULT_OK) {
                cropImage(cameraImageUri)
            }
            REQUEST_GALLERY -> if (resultCode == Activity.RESULT_OK) {
                cropImage(data?.data)
            }
            REQUEST_CLIP_PHOTO -> onCropResult(resultCode)
            else -> {
            }
        }
    }

    /**
     * Reads the three arguments. They are valid if this is a first registration, the passed user
     * has a non-empty account id, or the profile will be fetched from the network.
     */
    private fun hasValidArguments(): Boolean {
        arguments?.let {
            userInfo = it.getSerializable("user_info") as? UserInfo
            firstRegister = it.getBoolean("is_first_register", false)
            useNetworkData = it.getBoolean("use_network_data", false)
        }
        return firstRegister || !MiscUtils.isEmpty(userInfo?.account?.id) || useNetworkData
    }

    /**
     * The title bar and progress dialog are set up before either branch, because both branches and
     * the later callbacks use them. On the network path the form stays hidden behind the loading
     * tips until profileListener binds it, and tapping the tips retries the load.
     */
    private fun initContent() {
        if (view == null) {
            handleBack()
            return
        }
        setupTitleBar()
        createProgressDialog()
        if (useNetworkData) {
            rl_user_info_layout.setVisible(false)
            common_tips.setLoading(true)
            val model = UserProfileModel()
            model.register(profileListener)
            val account = AccountInfo()
            account.type = 50
            account.id = LoginManager.getInstance().getFireVideoId()
            common_tips.setOnClickListener { view ->
                common_tips.setLoading(true)
                model.loadProfile()
                com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view)
            }
            model.loadProfile()
        } else {
            common_tips.setLoading(false)
            bindViews()
        }
    }

    /**
     * loadInfoMap must run first: the gender, birthday and intro setup read infoMap, and the name
     * and intro setup read the audit and frequency messages.
     */
    private fun bindViews() {
        loadInfoMap()
        setupAvatar()
        setupUserName()
        setupGender()
        setupBirthday()
        setupIntro()
    }

    /**
     * Dismissing the progress dialog clears submitting through the shared dismissListener.
     */
    private fun createProgressDialog() {
        progressDialogFragment = LoadingDialogFragment.newBuilder(activity)
                .setOnDismissListener(dismissListener)
                .create()
    }

    private fun loadInfoMap() {
        infoMap = UserProfileUtils.toKvMap(userInfo?.detailInfo)
        // The save listener is registered here, so the model delivers results only after the form
        // has been bound.
        profileModel.register(modifyListener)
        accountAudit = UserProfileUtils.getAuditMessage(userInfo)
        accountModifyFrequency = UserProfileUtils.getModifyFrequencyMessage(userInfo)
    }

    /**
     * On first registration the back arrow is hidden and the action text differs.
     */
    private fun setupTitleBar() {
        tb_user_profile.setBackVisible(!firstRegister)
        tb_user_profile.setActionText(MiscUtils.getStringSafe(if (firstRegister) R.string.cm else R.string.k_))
        tb_user_profile.setTitleBarListener(object : TitleBar.TitleBarListenerAdapter() {
            override fun onBack() {
                handleBack()
            }

            override fun onAction() {
                // Ignored until the network profile has loaded, so an unbound form is never
                // submitted.
                if (useNetworkData && !infoChanged) {
                    return
                }
                // Reported with status 1 on first registration and 2 otherwise.
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .area("1")
                        .bigPosition("2")
                        .actionId(100201)
                        .actionStatus(if (firstRegister) 1 else 2)
                        .type(1))
                if (firstRegister) {
                    if (confirmShowing) {
                        return
                    }
                    confirmShowing = true
                    val positiveListener = DialogInterface.OnClickListener { _, _ ->
                        confirmShowing = false
                        submitProfile()
                    }
                    val negativeListener = DialogInterface.OnClickListener { _, _ -> confirmShowing = false }
                    CommonDialogFragment.createBuilder(activity)
                            .setMessage(MiscUtils.getStringSafe(R.string.kc))
                            .setPositiveButton(MiscUtils.getStringSafe(R.string.he), positiveListener)
                            .setNegativeButton(MiscUtils.getStringSafe(R.string.bh), negativeListener)
                            .setOnDismissListener { confirmShowing = false }
                            .show()
                } else {
                    submitProfile()
                }
            }

            // Reached only after showSkipButton has made the skip button visible, which happens
            // after a failed save on first registration.
            override fun onLeftSkip() {
                showLeaveDialog()
            }
        })
    }

    /**
     * faceImageUrl keeps the original URL as the baseline for hasChanges and for reverting after a
     * failed upload. The avatar and the camera icon both route to onAvatarClicked through onClick.
     */
    private fun setupAvatar() {
        faceImageUrl = userInfo?.faceImageUrl ?: ""
        avatarUrl = faceImageUrl
        iv_user_avatar.setImageShape(TXImageView.TXImageShape.Circle)
        TXImageViewBuilder()
                .url(faceImageUrl)
                .defaultDrawableId(R.drawable.js)
                .skipWarningBitmapConfig(true)
                .build(iv_user_avatar)
        iv_user_avatar.setOnClickListener(this)
        iv_user_camera.setOnClickListener(this)
    }

    private fun setupUserName() {
        userName = userInfo?.userName ?: ""
        view_user_name_modify.setNameData(userName,
                accountAudit,
                accountModifyFrequency)
        // On first registration the name view's submitName is called as soon as the name is set.
        if (firstRegister) {
            view_user_name_modify.submitName()
        }
    }

    /**
     * When the key is missing, originalGender stays "0", so hasChanges compares the selection
     * against "0".
     */
    private fun setupGender() {
        if (infoMap.containsKey("user_gender")) {
            originalGender = infoMap["user_gender"] as String
            setGender(originalGender)
        } else {
            setGender("0")
        }
        iv_female.setOnClickListener(this)
        tv_female.setOnClickListener(this)
        iv_male.setOnClickListener(this)
        tv_male.setOnClickListener(this)
    }

    /**
     * With no birthday key, neither the text nor the hint is set. With an empty value, the hint is
     * shown.
     */
    private fun setupBirthday() {
        if (infoMap.containsKey("user_birthday")) {
            originalBirthday = infoMap["user_birthday"] as String
            birthday = infoMap["user_birthday"] as String
            if (MiscUtils.objectsEqual(birthday, "")) {
                tv_birthday.hint = MiscUtils.getStringSafe(R.string.ku)
            } else {
                tv_birthday.text = birthday
            }
        }
        tv_birthday.setOnClickListener(this)
    }

    private fun setupIntro() {
        if (infoMap.containsKey("user_intro")) {
            originalIntro = infoMap["user_intro"] as String
            intro = originalIntro
            et_intro.setText(intro)
        }
        // The intro is editable only when neither restriction message is set. Enter is consumed
        // and only hides the keyboard, so no line break is inserted.
        if (MiscUtils.isEmpty(accountAudit) && MiscUtils.isEmpty(accountModifyFrequency)) {
            et_intro.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    AppUtils2.hideSoftInput(context, et_intro)
                    return@setOnKeyListener true
                }
                false
            }
            et_intro.addTextChangedListener(LengthLimitWatcher(et_intro, 40, 1))
        } else {
            // When locked, the field cannot take focus, and a tap shows the audit message if there
            // is one, otherwise the frequency message.
            et_intro.isFocusable = false
            et_intro.setOnClickListener { view ->
                ToastHelper.show(if (MiscUtils.isEmpty(accountAudit))
                    accountModifyFrequency
                else
                    accountAudit)
                com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view)
            }
        }
    }

    /**
     * The audit message is checked before the frequency message. While an upload is pending, a
     * toast is shown instead of the picker.
     */
    private fun onAvatarClicked() {
        if (!MiscUtils.isEmpty(accountAudit)) {
            ToastHelper.show(accountAudit)
            return
        }
        if (!MiscUtils.isEmpty(accountModifyFrequency)) {
            ToastHelper.show(accountModifyFrequency)
            return
        }
        if (avatarChanged) {
            ToastHelper.show(R.string.az)
        } else {
            showAvatarPicker()
        }
    }

    /**
     * "2" and "1" each select one pair of views. Any other value, including "0", uses the style
     * where both labels get R.color.s.
     */
    private fun setGender(gender: String) {
        this.gender = gender
        if (MiscUtils.objectsEqual(gender, "2")) {
            iv_female.setImageResource(R.drawable.lt)
            tv_female.setTextColor(ColorUtils2.getColor(R.color.e))
            iv_male.setImageResource(R.drawable.lx)
            tv_male.setTextColor(ColorUtils2.getColor(R.color.s))
        } else if (MiscUtils.objectsEqual(gender, "1")) {
            iv_female.setImageResource(R.drawable.lu)
            tv_female.setTextColor(ColorUtils2.getColor(R.color.s))
            iv_male.setImageResource(R.drawable.lw)
            tv_male.setTextColor(ColorUtils2.getColor(R.color.et))
        } else {
            iv_female.setImageResource(R.drawable.lu)
            tv_female.setTextColor(ColorUtils2.getColor(R.color.s))
            iv_male.setImageResource(R.drawable.lx)
            tv_male.setTextColor(ColorUtils2.getColor(R.color.s))
        }
    }

    /**
     * Uses the same submitting guard as saving, so the picker cannot open during a save or twice
     * at once. The dismissListener and onDateSet both clear it.
     */
    private fun showBirthdayPicker() {
        if (submitting) {
            return
        }
        submitting = true
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        // Default date when no birthday is stored. Months here are 1-based, as in the stored
        // string.
        var year = 2000
        var month = 1
        var day = 1

        if (!MiscUtils.isEmpty(birthday)) {
            val items = birthday.split("-")

            // For example, "1995-03-07" splits into three parts and gives month 3, which is passed
            // to GregorianCalendar as 2 because Calendar months are 0-based.
            if (items.size == 3) {
                year = Integer.parseInt(items[0])
                month = Integer.parseInt(items[1])
                day = Integer.parseInt(items[2])
            }
        }
        // Selectable range runs from 1 January 1900 to today.
        val startDate = GregorianCalendar(1900, 0, 1)
        val endDate = GregorianCalendar(currentYear, currentMonth, currentDay)
        val dialog = DatePickerDialog(activity, R.style.eo, GregorianCalendar(year, month - 1, day), startDate, endDate)
        dialog.setNegativeButtonListener(DismissClickListener)
        dialog.setPositiveButtonListener(ConfirmDismissListener)
        dialog.setOnDismissListener(dismissListener)
        dialog.setOnDateSetListener(this)
        dialog.show()
    }

    /**
     * Builds five items. Each itemId matches the infoMap keys, and each itemKey is a label from
     * resources. The intro is read from the text field at build time and also stored in intro.
     */
    private fun buildKVItems(): ArrayList<KVItem> {
        val items = ArrayList<KVItem>()
        items.add(buildKVItem(MiscUtils.getStringSafe(R.string.ay), avatarUrl, "user_image"))
        items.add(buildKVItem(MiscUtils.getStringSafe(R.string.h6), view_user_name_modify.getName(), "user_nick"))
        items.add(buildKVItem(MiscUtils.getStringSafe(R.string.ea), gender, "user_gender"))
        val edtText: EditText = et_intro
        intro = edtText.text.toString()
        items.add(buildKVItem(MiscUtils.getStringSafe(R.string.fe), intro, "user_intro"))
        items.add(buildKVItem(MiscUtils.getStringSafe(R.string.b8), birthday, "user_birthday"))
        return items
    }

    private fun buildKVItem(itemKey: String, itemValue: String, itemId: String): KVItem {
        val item = KVItem()
        item.itemKey = itemKey
        item.itemValue = itemValue
        item.itemId = itemId
        return item
    }

    private fun submitProfile() {
        // An empty nickname is rejected before the submitting guard, so the toast shows even while
        // a save is running.
        if (MiscUtils.objectsEqual(view_user_name_modify.getName(), "")) {
            ToastHelper.show(R.string.dm)
            return
        }
        AppUtils2.hideSoftInput(context, view_user_name_modify)
        AppUtils2.hideSoftInput(context, et_intro)
        if (submitting) {
            return
        }
        // The progress dialog stays open until modifyListener or a failed upload dismisses it.
        submitting = true
        progressDialogFragment.show(context)
        // A pending upload defers the save: onUploadFinish calls requestSave once the new URL
        // replaces avatarUrl.
        if (avatarChanged) {
            submitAfterUpload = true
        } else {
            requestSave()
        }
    }

    private fun requestSave() {
        profileModel.modifyItems(buildKVItems())
    }

    /**
     * Always true on first registration. The intro is compared against the live text, and the
     * nickname against the name view, because those fields are only copied back when a save is
     * built.
     */
    private fun hasChanges(): Boolean {
        return firstRegister || !MiscUtils.objectsEqual(originalGender, gender)
                || !MiscUtils.objectsEqual(originalIntro, et_intro.text.toString())
                || !MiscUtils.objectsEqual(originalBirthday, birthday)
                || !MiscUtils.objectsEqual(userName, view_user_name_modify.getName())
                || !MiscUtils.objectsEqual(faceImageUrl, avatarUrl)
    }

    private fun showAvatarPicker() {
        val items = ArrayList<ListDialogFragment.ListItem>()
        items.add(ListDialogFragment.ListItem(MiscUtils.getStringSafe(R.string.ly)))
        items.add(ListDialogFragment.ListItem(MiscUtils.getStringSafe(R.string.bp)))
        ListDialogFragment.newBuilder(activity)
                .setItems(items)
                .setItemClickListener(object : ListDialogFragment.ItemClickListener {
                    override fun onItemClick(index: Int, item: Any?) {
                        // Index 0 takes a photo once camera permission is granted; index 1 opens
                        // the gallery once storage permission is granted.
                        when (index) {
                            0 -> {
                                val cameraPermissionGranted = Runnable { takePhoto() }
                                UserProfileUtils.requestCameraPermission(activity, cameraPermissionGranted)
                            }
                            1 -> {
                                val permissionRequestAccepted = Runnable { pickImage() }
                                UserProfileUtils.requestStoragePermission(activity, permissionRequestAccepted)
                            }
                            else -> {
                            }
                        }
                    }
                })
                .show()
    }

    /**
     * Runs only if some app handles the capture intent and an image file could be created;
     * otherwise nothing happens. On Nougat and later a FileProvider content URI is used, because
     * the platform rejects file URIs shared with other apps there. The URI is kept for
     * onActivityResult.
     */
    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val context = this.context
        if (context?.packageManager != null && intent.resolveActivity(context.packageManager) != null) {
            val file = UserProfileUtils.createImageFile()
            tempImageFile = file
            if (file != null) {
                val photoUri = if (AndroidUtils.hasNougat()) {
                    FileProvider.getUriForFile(context, "com.tencent.firevideo.fileprovider", file)
                } else {
                    Uri.fromFile(file)
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                intent.putExtra("return-data", false)
                cameraImageUri = photoUri
                startActivityForResult(intent, REQUEST_CAMERA)
            }
        }
    }

    private fun pickImage() {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, REQUEST_GALLERY)
        } catch (exception: Exception) {
            LogUtils.logInfoFormat(TAG, exception.message)
            try {
                val intent2 = Intent(Intent.ACTION_PICK)
                intent2.type = "image/*"
                intent2.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(intent2, REQUEST_GALLERY)
            } catch (exception2: Exception) {
                LogUtils.logInfoFormat(TAG, exception2.message)
                ToastHelper.showError(R.string.bk)
            }

        }
    }

    /**
     * A null source is ignored. A file URI is turned into a FileProvider URI on Nougat and later;
     * if that conversion throws, the original URI is used.
     */
    private fun cropImage(sourceUri: Uri?) {
        if (sourceUri == null) {
            return
        }
        var uri = sourceUri
        if ("file".equals(uri.scheme, ignoreCase = true) && AndroidUtils.hasNougat()) {
            try {
                uri = FileProvider.getUriForFile(context!!, "com.tencent.firevideo.fileprovider", File(uri.path))
            } catch (e: Exception) {
                LogUtils.logErrorThrowable(TAG, e.fillInStackTrace())
            }

        }
        // The cropped result always goes to the same cache file, so each crop overwrites the
        // previous one.
        val distUri = Uri.fromFile(File(cropOutputPath))
        val intent = Intent("com.android.camera.action.CROP")
        try {
            activity?.grantUriPermission(
                    "com.tencent.firevideo", uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        intent.setDataAndType(uri, "image/*")
        // Asks for a square 200 by 200 JPEG written to the output URI instead of returned data. If
        // no crop activity exists, the exception is swallowed and no result arrives.
        intent.putExtra("crop", true)
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 200)
        intent.putExtra("outputY", 200)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, distUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        try {
            startActivityForResult(intent, REQUEST_CLIP_PHOTO)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Only a successful crop shows the local file, marks the avatar as changed and starts the
     * upload. The camera temp file is deleted on an IO thread in either case.
     */
    private fun onCropResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            iv_user_avatar.scaleType = ImageView.ScaleType.CENTER_INSIDE
            iv_user_avatar.setImageBitmap(ImageTypeDetector.toBitmap(ImageTypeDetector.readImage(cropOutputPath)))
            avatarChanged = true
            ImageUploader.upload(2, cropOutputPath, ImageUploader.UploadCallback { responseInfo -> onUploadFinish(responseInfo.ret, responseInfo.fileUrl) })
        }
        ThreadManager.getInstance().execIo { tempImageFile?.delete() }
    }

    /**
     * Success needs both errCode 0 and a non-empty URL. On success with a pending save, the
     * progress dialog stays open until modifyListener closes it. Both outcomes clear avatarChanged
     * and submitAfterUpload, so a new avatar can be picked.
     */
    private fun onUploadFinish(errCode: Int, url: String?) {
        LogUtils.logDebug(TAG, "onUploadFinish -> errCode = $errCode, url = $url")
        // The result is handled on the main thread, where the save flags are also set.
        FireApplication.postToMainThread {
            if (errCode == 0 && !MiscUtils.isEmpty(url)) {
                avatarUrl = url!!
                if (submitAfterUpload) {
                    requestSave()
                }
            } else {
                ToastHelper.show(R.string.bk)
                avatarUrl = faceImageUrl
                // The progress dialog closes only if a save was waiting on this upload.
                TXImageViewBuilder()
                        .url(faceImageUrl)
                        .defaultDrawableId(R.drawable.js)
                        .skipWarningBitmapConfig(true)
                        .build(iv_user_avatar)
                if (submitting) {
                    progressDialogFragment.dismiss()
                    submitting = false
                }
            }
            submitAfterUpload = false
            avatarChanged = false
        }
    }

    /**
     * Applies only on first registration, giving the user a way out after a failed save.
     */
    private fun showSkipButton() {
        if (firstRegister && !tb_user_profile.getLeftSkipVisible()) {
            tb_user_profile.setLeftSkipVisible(true)
        }
    }

    /**
     * Confirming calls onLeave on the host; the negative button only closes the dialog.
     */
    private fun showLeaveDialog() {
        val positiveListener = DialogInterface.OnClickListener { _, _ -> listener.onLeave() }

        CommonDialogFragment.createBuilder(activity)
                .setMessage(MiscUtils.getStringSafe(R.string.ck))
                .setPositiveButton(MiscUtils.getStringSafe(R.string.he), positiveListener)
                .setNegativeButton(MiscUtils.getStringSafe(R.string.bh), null)
                .show()
    }

    /**
     * An error shows the code in the tips view, which can be tapped to retry. On success the form
     * is shown and bound; if the response has no user info, userInfo becomes null and the fields
     * fall back to empty strings and defaults. infoChanged then enables the back and save logic.
     */
    private val profileListener = object : AbstractModel.IModelListener<GetUserProfileResponse> {
        override fun onLoadFinish(model: AbstractModel<*>, errCode: Int, isCache: Boolean, response: GetUserProfileResponse?) {
            if (errCode != 0) {
                common_tips.showErrorCode(errCode)
                return
            }
            userInfo = response?.acInfo?.userInfo
            infoChanged = true
            common_tips.setLoading(false)
            rl_user_info_layout.setVisible(true)
            bindViews()
        }
    }

    private val modifyListener = object : AbstractModel.IModelListener<ModifyUserInfoResponse> {
        // The progress dialog is closed and the guard cleared first, whatever the outcome.
        override fun onLoadFinish(model: AbstractModel<*>, errCode: Int, isCache: Boolean, response: ModifyUserInfoResponse?) {
            progressDialogFragment.dismiss()
            submitting = false
            // A save counts as successful only if the request succeeded and the response itself
            // has errCode 0 and a userInfo. The host then gets the new info, and the shared
            // profile manager refreshes.
            if (errCode == 0 && response != null) {
                if (response.errCode == 0 && response.userInfo != null) {
                    ToastHelper.show(R.string.gn)
                    userInfo = response.userInfo
                    listener.onProfileSaved(userInfo!!)
                    UserProfileManager.getInstance().refreshProfile()
                } else {
                    ToastHelper.showError(response.errMsg)
                    showSkipButton()
                }
            } else {
                ToastHelper.show(R.string.gm)
                showSkipButton()
            }
        }
    }

    override fun getPageId(): String {
        return "10002002"
    }

    override fun needReport(): Boolean {
        return true
    }

    /**
     * The date itself is delivered through onDateSet; this button only closes the dialog.
     */
    private object ConfirmDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Used as the dismiss listener for both the progress dialog and the birthday picker, so
     * closing either one clears the shared guard.
     */
    private object DismissResetListener : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface) {
            submitting = false
        }
    }

    /**
     * The request codes tell the camera, gallery and crop results apart in onActivityResult.
     */
    companion object {
        private const val TAG = "UserProfileFragment"
        private const val REQUEST_CAMERA = 0
        private const val REQUEST_GALLERY = 1
        private const val REQUEST_CLIP_PHOTO = 2
        /**
         * One fixed path shared by every crop and upload.
         */
        private val cropOutputPath = FirePaths.getVideoCacheDir() + "/cropped.jpg"
        private val dismissListener: DialogInterface.OnDismissListener = DismissResetListener

        // Shared by saving and the birthday picker so only one of them runs at a time
        private var submitting = false
    }
}
