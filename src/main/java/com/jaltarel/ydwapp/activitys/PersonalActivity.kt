/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, password state and
 * identity level. initData first fills the views from the "userInfo" JSON cached in
 * SharedPreferences under "jswApp", then asks the server and overwrites them with the reply. Edits
 * happen in other screens started from onClick, and their results come back either through
 * onActivityResult or through the EventBus subscribers. A new avatar goes through a permission
 * request, a pop window, the image picker with a crop, Luban compression and a multipart upload,
 * and then the cached JSON and the App instance are updated. The EventBus registration made in
 * initView is undone in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.ConstantUtils
import vellador.zhixing.com.vellador.utils.SPUtils

import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.LevelBean
import com.jaltarel.ydwapp.bean.RespHeadImgBean
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.event.EditPasswordEvent
import com.jaltarel.ydwapp.event.EditPhoneNumberEvent
import com.jaltarel.ydwapp.event.IdentityEvent
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChoosePhotoPopWindow
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.imagepicker.ImagePicker
import com.jaltarel.ydwapp.views.imagepicker.data.ImageBean
import com.jaltarel.ydwapp.views.imagepicker.data.ImagePickType
import com.jaltarel.ydwapp.views.imagepicker.utils.GlideImagePickerDisplayer

import java.io.File
import java.net.ConnectException

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The view clicks are routed to this activity's own onClick, because initListener passes `this` as
 * the listener for every row.
 */
class PersonalActivity : BaseActivity() {
    /**
     * Kept as a field so the click listener built inside showPhotoDialog can dismiss the same
     * window; a new window replaces it each time the dialog opens.
     */
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status-bar icons on the orange bar color; each call in the chain is skipped if the
        // bar helper is null.
        getMImmersionBar()?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
       return R.layout.activity_personal
    }

    override fun initView() {
        setTitle("个人信息")
        isVisibleBack(true,R.drawable.icon_back_grey)
        // Registering here lets the three @Subscribe methods below update the rows while this
        // screen is alive.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_headImg).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nickName).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_updatePhone).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_shippingAddress).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_updatePwd).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_checkIdentity).setOnClickListener(this)
    }

    override fun initData() {
        // The identity is stored as LevelBean JSON; an empty value leaves the identity row with
        // its layout text.
        var identity = SPUtils.getStringPreference(this, "jswApp", "identity", "")
        var userInfoStr = SPUtils.getStringPreference(App.getInstance(), "jswApp", "userInfo", "")
        // The null check below covers the case where nothing usable is cached and fromJson gives
        // no object.
        var info = Gson().fromJson(userInfoStr, RespUserInfo::class.java)
        if (!TextUtils.isEmpty(identity)){
            var bean = Gson().fromJson(identity, LevelBean::class.java)
            findViewById<TextView>(R.id.tv_identity).text = bean.level1
        }
        if (null != info){
            if (null != info?.user?.photo && info?.user?.photo!!.isNotEmpty()){

                var glideImageLoader = GlideImageLoader()
                glideImageLoader.displayImageView(this,info?.user?.photo,findViewById<RoundedImageView>(R.id.riv_headImg))
            }
          // `user!!` throws if the cached JSON has no user object.
          findViewById<TextView>(R.id.tv_nickName).text = info?.user!!.name
          findViewById<TextView>(R.id.tv_phone).text = info?.user?.phone
        }
        // The server copy always follows the cached one, so the views may change once the reply
        // arrives; the isFinishing checks stop updates to a closing screen.
        var apiManager = HttpUtils.getApiManager()
        var userCall = apiManager.getUesr()
        userCall.enqueue(object : Callback<RespUserInfo> {
            override fun onFailure(call: Call<RespUserInfo>?, t: Throwable?) {
                if (isFinishing){
                    return
                }
                // Only a lost connection shows a toast; other failures leave the cached values
                // shown without a message.
                if( t is ConnectException){
                    ToastUtil.showShort(this@PersonalActivity,"网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespUserInfo>?, response: Response<RespUserInfo>?) {
                if (isFinishing){
                    return
                }
                var userInfo = response?.body()
                // A code of 1 counts as success; a null body, such as from an error response,
                // falls to the "failed to get user data" toast.
                if (null != userInfo && userInfo.code == 1) {
                    success(userInfo)
                }else{
                    toast( "获取用户数据失败")
                }
            }
        })
    }

    /**
     * Unlike the cached path, this also sets the password row label, and onClick later compares
     * that label's text to choose a screen. The fetched user is only shown here and is not written
     * back to preferences.
     */
    private fun success(userInfo: RespUserInfo) {
        if (userInfo.user?.photo != null && userInfo.user?.photo!!.isNotEmpty()){
            var glideImageLoader = GlideImageLoader()
            glideImageLoader.displayImageView(this,userInfo.user?.photo,findViewById<RoundedImageView>(R.id.riv_headImg))
        }
        findViewById<TextView>(R.id.tv_nickName).text = userInfo.user!!.name
        findViewById<TextView>(R.id.tv_phone).text = userInfo.user?.phone
        // A null or empty password shows "set password"; otherwise the label reads "change
        // password".
        if (userInfo.user?.password.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_password).text = "设定密码"
        }else{
            findViewById<TextView>(R.id.tv_password).text = "修改密码"
        }
    }

    @SuppressLint("NewApi")
    override fun onClick(v: View?) {
        when(v?.id ) {
            R.id.rl_headImg ->{
                // Request code 1. The system result reaches onRequestPermissionsResult, which
                // hands it to MPermissionUtils, and that call invokes this listener.
                MPermissionUtils.requestPermissionsResult(this,1, arrayOf("android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        //通过权限申请
                        showPhotoDialog()
                    }

                    override fun onPermissionDenied() {
                        //没有通过权限申请
                        MPermissionUtils.showTipsDialog(this@PersonalActivity,"开启相机、获取手机信息、读写手机存储")
                    }
                })
            }
            R.id.rl_nickName -> {
                // Request code 109 is matched in onActivityResult to show and cache the new
                // nickname.
                startActivityForResult(Intent(this@PersonalActivity,UpdateNickActivity::class.java),109)
            }
            R.id.rl_updatePhone -> {
                // A displayed number that passes isMobileNO opens UpdatePhoneActivity with request
                // code 110; anything else opens UpdatePhone2Activity without expecting a result.
                // The phone row is also refreshed by EditPhoneNumberEvent.
                if (PhoneUtil.isMobileNO(findViewById<TextView>(R.id.tv_phone).text.toString())){
                    startActivityForResult(Intent(this@PersonalActivity,UpdatePhoneActivity::class.java).putExtra("phone",findViewById<TextView>(R.id.tv_phone).text.toString()),110)
                }else{
                    startActivity(Intent(this@PersonalActivity,UpdatePhone2Activity::class.java).putExtra("phone",findViewById<TextView>(R.id.tv_phone).text.toString()))
                }
            }
            R.id.rl_shippingAddress -> {
                startActivity(Intent(this@PersonalActivity,ShippingAddressActivity::class.java))
            }
            R.id.rl_updatePwd -> {
                // The choice depends only on the label text, which success() or
                // onEditPasswordEvent set. Until one of them runs, the layout's own text decides,
                // so that text and these strings must stay in sync.
                if(findViewById<TextView>(R.id.tv_password).text.toString() == "修改密码"){
                    startActivity(Intent(this@PersonalActivity,UpdatePwdActivity::class.java))
                }else{
                    startActivity(Intent(this@PersonalActivity,SetPwdActivity::class.java))
                }

            }
            R.id.rl_checkIdentity -> {
                // The flag on the App singleton is set before the exam screen starts; the chosen
                // identity comes back through IdentityEvent.
                App.getInstance().isPersonal = true
                startActivity(Intent(this@PersonalActivity, ExamTypeActivity::class.java))
            }
        }
    }

    private fun showPhotoDialog() {
        // Both picker buttons dismiss the pop window first and use the same picker settings. Only
        // the pick type and the request code differ, and both codes lead to getImageData.
        choosePhotoPopWindow = ChoosePhotoPopWindow(this, View.OnClickListener { v ->
            when(v.getId()) {
                //从相册选取
                R.id.btn_pickphoto -> {//相册
                    choosePhotoPopWindow?.dismiss()
                    ImagePicker()
                            .pickType(ImagePickType.SINGLE) //设置选取类型(单选)
                            .maxNum(1)   //设置最大选择数量(此处选1，单选)
                            .needCamera(true)//是否需要在界面中显示相机入口
                            .cachePath(ConstantUtils.PHOTO_CACHE)    //自定义缓存路径
                            .doCrop(1, 1, 300, 300)  // 裁剪
                            .displayer(GlideImagePickerDisplayer())   //自定义图片加载器
                            .start(this@PersonalActivity, ConstantUtils.PICKEDPHOTO_NUMBER) // 开启图片选择器
                }
                //拍照
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    ImagePicker()
                            .pickType(ImagePickType.ONLY_CAMERA) //设置选取类型(仅拍照)
                            .maxNum(1)   //设置最大选择数量(此处选1，单选)
                            .needCamera(true)//是否需要在界面中显示相机入口
                            .cachePath(ConstantUtils.PHOTO_CACHE)    //自定义缓存路径
                            .doCrop(1, 1, 300, 300)  // 裁剪
                            .displayer(GlideImagePickerDisplayer())   //自定义图片加载器
                            .start(this@PersonalActivity, ConstantUtils.TAKEPHOTO_NUMBER) // 开启图片选择器
                }
                R.id.btn_cancle -> {
                    choosePhotoPopWindow?.dismiss()
                }
            }
        })
        // The window is anchored to the bottom of the root layout with no offset.
        choosePhotoPopWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.BOTTOM, 0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, so the views keep their old values.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 109){
                // The new name comes back in the "data" extra. It is shown, then written into the
                // cached JSON and into the App instance so readers of either see it.
                var name = data?.getStringExtra("data")
                findViewById<TextView>(R.id.tv_nickName).text = name
                var userInfoStr = SPUtils.getStringPreference(App.getInstance(), "jswApp", "userInfo", "")
                var userInfo = Gson().fromJson(userInfoStr, RespUserInfo::class.java)
                if (null != userInfo) {
                    userInfo.user!!.name = name
                    App.getInstance().userInfo = userInfo
                    SPUtils.setStringPreferences(this,"jswApp","userInfo", Gson().toJson(userInfo))
                }

            }else if(requestCode == ConstantUtils.TAKEPHOTO_NUMBER){
                getImageData(data)
            } else if(requestCode == ConstantUtils.PICKEDPHOTO_NUMBER){
                getImageData(data)
            }
        }
    }

    fun getImageData(data: Intent?){
            // Only the first image is used, matching maxNum(1).
            val imageBeans = data?.getParcelableArrayListExtra<ImageBean>("ImageBeans")
              // Luban leaves files under 100 KB uncompressed and writes its output to PHOTO_CACHE.
              // Only onSuccess goes on to the upload.
              Luban.with(this).load(imageBeans?.get(0)?.imagePath).ignoreBy(100).setTargetDir(ConstantUtils.PHOTO_CACHE).setCompressListener(object :OnCompressListener{
                  override fun onSuccess(file: File) {
                      uploadPhoto(file.absolutePath)
                  }

                  override fun onStart() {

                  }

                  override fun onError(e: Throwable?) {

                  }
              }).launch()
    }

    fun uploadPhoto(filePath: String) {
        // 将文件转为RequestBody，需要okhttp3.MediaType
        var photoRequestBodyMap =mutableMapOf<String, RequestBody>()
        // The map key becomes the part name in the multipart Content-Disposition header, so
        // appending `";filename="` adds a file name. For "/cache/a.jpg" the key is
        // `file";filename="a.jpg`, and the header reads `name="file";filename="a.jpg"`.
        photoRequestBodyMap["file\";filename=\"" + File(filePath).name] =  RequestBody.create(MediaType.parse("image/*"), File(filePath))
        HttpUtils.getApiManager().uploadPhoto(photoRequestBodyMap).enqueue(object : Callback<RespHeadImgBean> {
            override fun onFailure(call: Call<RespHeadImgBean>?, t: Throwable?) {
                if(isFinishing){
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PersonalActivity,"网络已断开连接")
                } else {
                    ToastUtil.showShort(this@PersonalActivity,"上传头像失败")
                }
            }

            override fun onResponse(call: Call<RespHeadImgBean>?, response: Response<RespHeadImgBean>?) {
              if(isFinishing){
                  return
              }
                var result = response?.body()
                // On code 1, the returned URL is stored in the cached user and the App instance
                // before the avatar view shows it. Any other reply shows the upload-failed toast.
                if (null != result && result!!.code == 1) {
                    var userInfoStr = SPUtils.getStringPreference(App.getInstance(), "jswApp", "userInfo", "")
                    var userInfo = Gson().fromJson(userInfoStr, RespUserInfo::class.java)
                    if (null != userInfo) {
                        userInfo.user!!.photo = result!!.result!!.url
                        App.getInstance().userInfo = userInfo
                        SPUtils.setStringPreferences(this@PersonalActivity,"jswApp","userInfo", Gson().toJson(userInfo))
                    }
                    var glideImageLoader = GlideImageLoader()
                    glideImageLoader.displayImageView(this@PersonalActivity,result!!.result!!.url,findViewById<RoundedImageView>(R.id.riv_headImg))
                }else{
                    ToastUtil.showShort(this@PersonalActivity,"上传头像失败")
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView so the bus no longer delivers to this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. `levelBean!!` throws if the event carries no level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdentityEvent(event: IdentityEvent){
        findViewById<TextView>(R.id.tv_identity).text = event.levelBean!!.level1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditPhoneNumberEvent(event: EditPhoneNumberEvent){
        findViewById<TextView>(R.id.tv_phone).text = event.phone
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditPasswordEvent(event: EditPasswordEvent){
        findViewById<TextView>(R.id.tv_password).text ="修改密码"
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is needed so MPermissionUtils can call the listener passed in onClick.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
