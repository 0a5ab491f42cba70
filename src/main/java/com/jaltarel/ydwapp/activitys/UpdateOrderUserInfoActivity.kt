/*
 * Provides one editor screen for a single personal-info field, chosen by the "upType" extra.
 * initData pre-fills the input from the incoming extra with the same key as upType, or shows a
 * field-specific hint when that extra is empty. On commit, isInput rejects empty text first.
 * onClick then checks the id card, email and phone values with the helper validators and returns
 * the trimmed text as an extra keyed by upType with RESULT_OK. This screen makes no network call;
 * saving is left to whichever screen receives the result.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.utils.IdcardValidator
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_update_order_userinfo.*

class UpdateOrderUserInfoActivity : BaseActivity() {

    // The same string is used as the key to read the starting value and as the key of the returned
    // extra. It stays "" when the extra is absent, so no branch matches and commit never closes
    // the screen.
    private var upType = ""  //邮箱 email     手机号phone   姓名 uname  毕业院校  graduationSchool  邮寄地址  adress 身份证 idcard 专业 major

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_update_order_userinfo
    }

    override fun initView() {
        setTitle("修改个人信息")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    override fun initListener() {
        tv_commit.setOnClickListener(this)
    }

    override fun initData() {
        if (intent.hasExtra("upType")) {
            upType = intent.getStringExtra("upType")
        }
        // Each branch reads the extra named like its own type. For example, upType "email" with an
        // empty "email" extra shows the email hint, and a non-empty one puts that address in the
        // field.
        when (upType) {
            "adress" -> {  //邮寄地址
                if (TextUtils.isEmpty(intent.getStringExtra("adress"))) {
                    et_intputtype.hint = "请输入邮寄地址"
                } else {
                    et_intputtype.setText(intent.getStringExtra("adress"))
                }
            }
            "idcard" -> {//身份证
                if (TextUtils.isEmpty(intent.getStringExtra("idcard"))) {
                    et_intputtype.hint = "请输入身份证号"
                } else {
                    et_intputtype.setText(intent.getStringExtra("idcard"))

                }
            }
            "email" -> {  //邮箱
                if (TextUtils.isEmpty(intent.getStringExtra("email"))) {
                    et_intputtype.hint = "请输入邮箱"
                } else {
                    et_intputtype.setText(intent.getStringExtra("email"))

                }
            }
            "major" -> { // 专业
                if (TextUtils.isEmpty(intent.getStringExtra("major"))) {
                    et_intputtype.hint = "请输入专业"
                } else {
                    et_intputtype.setText(intent.getStringExtra("major"))

                }
            }
            "phone" -> {
                if (TextUtils.isEmpty(intent.getStringExtra("phone"))) {
                    et_intputtype.hint = "请输入手机号"
                    // The phone keyboard is set in both branches, so it applies whether or not a
                    // number is pre-filled.
                    et_intputtype.inputType = InputType.TYPE_CLASS_PHONE
                } else {
                    et_intputtype.setText(intent.getStringExtra("phone"))
                    et_intputtype.inputType = InputType.TYPE_CLASS_PHONE

                }
            }
            "uname" -> {
                if (TextUtils.isEmpty(intent.getStringExtra("uname"))) {
                    et_intputtype.hint = "请输入姓名"
                    // maxEms limits the view's width in ems, not the number of characters typed;
                    // it is set in both branches.
                    et_intputtype.maxEms = 20
                } else {
                    et_intputtype.setText(intent.getStringExtra("uname"))
                    et_intputtype.maxEms = 20

                }
            }
            "graduationSchool" -> {
                // 毕业学校
                if (TextUtils.isEmpty(intent.getStringExtra("graduationSchool"))) {
                    et_intputtype.hint = "请输入毕业院校"
                } else {
                    et_intputtype.setText(intent.getStringExtra("graduationSchool"))

                }
            }

        }
    }


    // Validation runs in two stages: isInput rejects empty text for every type, then only idcard,
    // email and phone go through a format check before the result is set.
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_commit -> {
                if (isInput()) {
                    when (upType) {
                        "adress" -> {  //邮寄地址
                            val intent = Intent()
                            // The extra key is upType itself, so the caller reads "adress" for an
                            // address, "major" for a major and so on.
                            intent.putExtra(upType, et_intputtype.text.toString().trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        "idcard" -> {//身份证
                            val idcardValidator = IdcardValidator()
                            // A failed format check shows a toast and returns, which keeps the
                            // screen open with the text unchanged so the user can correct it.
                            if (!idcardValidator.isValidatedAllIdcard(et_intputtype.text.toString().trim())) {
                                ToastUtil.showShort(this@UpdateOrderUserInfoActivity, "请输入正确的证件号码")
                                return
                            }
                            val intent = Intent()
                            intent.putExtra(upType, et_intputtype.text.toString().trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()

                        }
                        "email" -> {  //邮箱
                            // The email format is decided entirely by PhoneUtil.isEmain; a false
                            // result blocks the result just like the id card branch.
                            if (!PhoneUtil.isEmain(et_intputtype.text.toString().trim())) {
                                ToastUtil.showShort(this@UpdateOrderUserInfoActivity, "请输入正确的邮箱号")
                                return
                            }
                            val intent = Intent()
                            intent.putExtra(upType, et_intputtype.text.toString().trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        "major" -> { // 专业
                            val intent = Intent()
                            intent.putExtra(upType, et_intputtype.text.toString().trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        "phone" -> {
                            // PhoneUtil.isMobileNO decides which numbers pass; a rejected number
                            // keeps the screen open.
                            if (!PhoneUtil.isMobileNO(et_intputtype.text.toString().trim())) {
                                ToastUtil.showShort(this@UpdateOrderUserInfoActivity, "请输入正确的手机号")
                                return
                            }
                            val intent = Intent()
                            intent.putExtra(upType, et_intputtype.text.toString().trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        "uname" -> {
                            val intent = Intent()
                            intent.putExtra(upType, et_intputtype.text.toString().trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        "graduationSchool" -> {
                            // 毕业学校
                            val intent = Intent()
                            intent.putExtra(upType, et_intputtype.text.toString().trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                    }

                }
            }
        }
    }

    // Returns false only when the trimmed text is empty, showing the toast that matches upType.
    private fun isInput(): Boolean {
        if (TextUtils.isEmpty(et_intputtype.text.toString().trim())) {
            when (upType) {
                "adress" -> {
                    toast("请输入邮寄地址")
                }
                "idcard" -> {
                    toast("请输入身份证号")
                }
                "email" -> {
                    toast("请输入邮箱")
                }
                "major" -> {
                    toast("请输入专业")
                }
                "phone" -> {
                    toast("请输入手机号")
                }
                "uname" -> {
                    toast("请输入昵称")
                }
                "graduationSchool" -> {
                    toast("请输入毕业院校")
                }
            }

            // For an upType with no branch, this still returns false but shows no toast, so the
            // tap appears to do nothing.
            return false
        }
        return true

    }

}
