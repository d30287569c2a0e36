/*
 * Hosts the profile screen. onCreate reads the user info and two flags from intent extras, or from
 * a deep-link actionUrl. It closes with a toast when there is neither an account id nor a request
 * for network data; otherwise it builds a UserProfileFragment from those values. The fragment
 * reports back through ProfileListener: a save returns the user info as the activity result, or
 * opens the actor action on first registration. Back presses go to the fragment, and the back key
 * is swallowed during first registration.
 */
package com.tencent.firevideo.modules.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import com.tencent.firevideo.R
import com.tencent.firevideo.common.base.logreport.ReportHelper
import com.tencent.firevideo.common.component.Toast.ToastHelper
import com.tencent.firevideo.common.component.activity.CommonActivity
import com.tencent.firevideo.common.global.actions.ActionManager
import com.tencent.firevideo.common.global.actions.FragmentFactory
import com.tencent.firevideo.common.utils.helper.MiscUtils
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils
import com.tencent.firevideo.modules.personal.profile.UserProfileFragment
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo
import java.util.HashMap

/**
 * 个人页
 */
class UserProfileActivity : CommonActivity(), UserProfileFragment.ProfileListener {

    /**
     * This field and the two flags below are filled by parseIntentExtras before
     * showProfileFragment copies them into the fragment's arguments.
     */
    private var userInfo: UserInfo? = null
    private var useNetworkData: Boolean = false
    private var isFirstRegister: Boolean = false
    /**
     * Assigned only in showProfileFragment; onBackPressed relies on onCreate having reached that
     * step.
     */
    private lateinit var userProfileFragment: UserProfileFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.j1)

        // 1. 解析传进来的参数(UserInfo或actionUrl)
        if (!parseIntentExtras()) {
            // Closes without adding any fragment.
            ToastHelper.show(MiscUtils.getStringSafe(R.string.hj))
            finish()
            return
        }

        // 2. 用UserInfo构造Fragment并显示出来
        showProfileFragment(intent)
    }

    private fun parseIntentExtras(): Boolean {
        if (intent == null) {
            // A null intent counts as valid, so the fragment is built with null user info and both
            // flags false.
            return true
        }

        val actionUrl: String? = intent.getStringExtra("actionUrl")
        // Missing or empty actionUrl means plain extras. The safe cast leaves userInfo null when
        // the extra is absent or not a UserInfo.
        if (TextUtils.isEmpty(actionUrl)) {
            userInfo = intent.getSerializableExtra("user_info") as? UserInfo
            useNetworkData = intent.getBooleanExtra("use_network_data", false)
            isFirstRegister = intent.getBooleanExtra("is_first_register", false)
        } else {
            //兼容deeplink进入的参数
            val path: String? = ActionManager.getRoutePath(actionUrl)
            // The deep-link branch never sets userInfo, so it passes the final check only when
            // use_network_data is "true". Any other route path keeps the defaults and the activity
            // closes.
            if ("UserProfile" == path) {
                val parameters: HashMap<String, String>? = ActionManager.parseQuery(actionUrl)
                if (parameters != null) {
                    // Only the exact string "true" counts; "TRUE" or "1" give false.
                    useNetworkData = "true" == parameters["use_network_data"]
                    isFirstRegister = "true" == parameters["is_first_register"]
                }
            }
        }
        // Valid when the account id is non-empty or network data is requested.
        return !MiscUtils.isEmpty(userInfo?.account?.id) || useNetworkData
    }

    private fun showProfileFragment(intent: Intent?) {
        val extras: Bundle = Bundle()
        extras.putSerializable("user_info", userInfo)
        extras.putBoolean("is_first_register", isFirstRegister)
        extras.putBoolean("use_network_data", useNetworkData)
        ReportHelper.deliverPageParams(intent, extras)

        userProfileFragment = FragmentFactory.createUserFollowFragment(extras)
        userProfileFragment.setUserVisibleHint(true)
        userProfileFragment.setListener(this)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.a6e, userProfileFragment)
        // Does not throw if state is already saved, but the transaction can then be lost on
        // restore.
        ft.commitAllowingStateLoss()
    }

    // ProfileListener
    override fun onProfileSaved(userInfo: UserInfo) {
        // On first registration no result is set and the actor action opens instead; otherwise the
        // caller gets RESULT_OK with the saved info.
        if (isFirstRegister) {
            UserProfileUtils.openActorAction(this, UserProfileUtils.buildCurrentActorInfo(), null)
        } else {
            val intent = Intent()
            intent.putExtra("user_info", userInfo)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onCancel() {
        setResult(Activity.RESULT_CANCELED, Intent())
        // Calls the base onBackPressed directly, because this class's override would send back
        // handling to the fragment again.
        super.onBackPressed()
    }

    override fun onLeave() {
        UserProfileUtils.openActorAction(this, UserProfileUtils.buildCurrentActorInfo(), null)
        finish()
    }

    override fun onBackPressed() {
        // The activity closes itself only through onCancel, onLeave or onProfileSaved.
        userProfileFragment.handleBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the key-down means the default back tracking never starts, so the hardware
        // back key does nothing during first registration.
        return if (KeyEvent.KEYCODE_BACK == keyCode && isFirstRegister) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun canSlideBack() = false

}
