/*
 * Hosts the profile screen: reads a UserInfo and two flags from the launching intent, refuses to
 * open with a toast when there is no account id and network data is off, and otherwise builds a
 * ProfileFragment from those values and the intent extras. The fragment reports back through the
 * listener methods, which set RESULT_OK with the info or RESULT_CANCELED before finishing. Back
 * presses are handed to the fragment, and the back key is consumed during first registration.
 */
package com.tencent.firevideo.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.tencent.firevideo.R
import com.tencent.firevideo.base.CommonActivity
import com.tencent.firevideo.exposure.IntentUtils
import com.tencent.firevideo.fragment.FragmentFactory
import com.tencent.firevideo.personal.fragment.ProfileFragment
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo
import com.tencent.firevideo.utils.StringUtils2
import com.tencent.firevideo.utils.toast.ToastUtils

class UserProfileActivity: CommonActivity(), ProfileFragment.ProfileFragmentListener{

    /**
     * 用户信息
     */
    private var userInfo: UserInfo? = null

    /**
     * 是否使用网络请求的数据
     */
    private var useNetworkData = false

    /**
     * 是否是第一次注册
     */
    private var isFirstRegister = false

    /**
     * 个人中心Fragment
     */
    private lateinit var userProfileFragment: ProfileFragment

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fp)
        // On failure no fragment is created, so userProfileFragment stays unset.
        if(!onClear()) {
            ToastUtils.showToast(StringUtils2.getString(R.string.gl))
            finish()
        }else {
            showProfileFragment(intent)
        }
    }

    /**
     * 简单的检查一下UserInfo里面的值
     * 是不是有用户ID
     * 或者是用网络请求的个人信息
     */
    private fun onClear(): Boolean {
        // With an intent, passes when the account id is non-empty or useNetworkData is true; e.g.
        // an empty id with the flag false returns false.
        if(intent != null) {
            // as? yields null for a missing or mistyped extra instead of throwing.
            userInfo = intent.getSerializableExtra("user_info") as? UserInfo
            useNetworkData = intent.getBooleanExtra("use_network_data", false)
            isFirstRegister = intent.getBooleanExtra("is_first_register", false)
            val userId = userInfo?.account?.id
            return  !StringUtils2.isEmpty(userId) || useNetworkData
        }
        return true
    }

    private fun showProfileFragment(intent: Intent?) {
        val args = Bundle()
        args.putSerializable("user_info", userInfo)
        args.putBoolean("is_first_register", isFirstRegister)
        args.putBoolean("use_network_data", useNetworkData)
        IntentUtils.copyExtras(intent, args)
        userProfileFragment = FragmentFactory.createUserProfileFragment(args)
        userProfileFragment.setUserVisibleHint(true)
        userProfileFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.wu, userProfileFragment)
        transaction.commit()
    }

    override fun finishWithUserInfo(userInfo: UserInfo) {
        val intent = Intent()
        intent.putExtra("user_info", userInfo)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Calls super directly because this class's onBackPressed would hand the press back to the
     * fragment.
     */
    override fun onBack2() {
        setResult(RESULT_CANCELED, Intent())
        super.onBackPressed()
    }

    /**
     * Without super, this press does not close the activity itself.
     */
    override fun onBackPressed() {
        userProfileFragment.handleBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true marks the key consumed while isFirstRegister is set.
        if(keyCode == KeyEvent.KEYCODE_BACK && isFirstRegister){
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
