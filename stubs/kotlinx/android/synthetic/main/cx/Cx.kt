// Stand-in for the Kotlin Android Extensions' synthetic view accessors of layout cx: each property finds its view in the fragment's view by id.
package kotlinx.android.synthetic.main.cx

import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.firevideo.R
import com.tencent.firevideo.imagelib.view.TXImageView
import com.tencent.firevideo.modules.personal.view.UserNameModifyView
import com.tencent.firevideo.modules.view.TitleBar
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView

private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById<T>(id)!!

val Fragment.rl_user_info_layout: RelativeLayout get() = find(R.id.rl_user_info_layout)
val Fragment.tb_user_profile: TitleBar get() = find(R.id.tb_user_profile)
val Fragment.view_user_name_modify: UserNameModifyView get() = find(R.id.view_user_name_modify)
val Fragment.et_intro: EditText get() = find(R.id.et_intro)
val Fragment.iv_female: ImageView get() = find(R.id.my)
val Fragment.iv_male: ImageView get() = find(R.id.n0)
val Fragment.iv_user_avatar: TXImageView get() = find(R.id.mr)
val Fragment.iv_user_camera: ImageView get() = find(R.id.ms)
val Fragment.tv_birthday: TextView get() = find(R.id.n4)
val Fragment.tv_female: TextView get() = find(R.id.mz)
val Fragment.tv_male: TextView get() = find(R.id.n1)
val Fragment.common_tips: CommonTipsView get() = find(R.id.common_tips)
