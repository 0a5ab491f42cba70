/*
 * Collects, shows and submits one user's exam-registration details for an order, then locks the
 * form once the server reports them committed. initData reads the order id, commit flag and exam
 * type from the intent, then starts four independent requests: the saved registration, provinces,
 * exam areas and exam periods. The three lists feed the wheel pickers, and the saved registration
 * fills a set of private String/Int fields. Those fields are later changed by pickers, by edit
 * screens returning through onActivityResult, and by uploads, which store the returned URL. Photos
 * go pick, then Luban compression, then uploadPhoto; documents go file pick, extension check, then
 * uploadPhoto. Submitting validates seven required fields, asks for confirmation, builds a
 * parameter map shaped by examinationType and posts it, closing the screen on success.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.ConstantUtils

import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.listeners.OnSingleWheelListener
import cn.addapp.pickers.picker.DatePicker
import cn.addapp.pickers.picker.SinglePicker

import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.ExamNationBean
import com.jaltarel.ydwapp.bean.OrderUserBean
import com.jaltarel.ydwapp.bean.RespHeadImgBean
import com.jaltarel.ydwapp.bean.RespProvinceBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.DateUtils
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.PickUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.down.AndroidDownloadManager
import com.jaltarel.ydwapp.utils.down.AndroidDownloadManagerListener
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseLoginOutWindow
import com.jaltarel.ydwapp.views.ChoosePhotoPopWindow
import com.jaltarel.ydwapp.views.ChoosePictureWindow
import com.jaltarel.ydwapp.views.imagepicker.ImagePicker
import com.jaltarel.ydwapp.views.imagepicker.data.ImageBean
import com.jaltarel.ydwapp.views.imagepicker.data.ImagePickType
import com.jaltarel.ydwapp.views.imagepicker.utils.GlideImagePickerDisplayer

import kotlinx.android.synthetic.main.activity_perfect_information.*

import java.io.File
import java.net.ConnectException
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Response

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Handles every tappable row through the single onClick below. As an
 * AndroidDownloadManagerListener it also receives the progress callbacks for downloading the exam
 * document.
 */
class PerfectInformationActivity : BaseActivity(), View.OnClickListener, AndroidDownloadManagerListener {
    /**
     * Dark status-bar text over the orange brand color; the safe calls make the whole chain a
     * no-op when mImmersionBar is null.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)
                ?.statusBarColor(R.color.color_ff4e00)
                ?.init()
    }

    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    private var choosePicturePopWindow: ChoosePictureWindow? = null
    private var popWindow: ChooseLoginOutWindow? = null
    private var customeDialog: CustomWaitDialog? = null
    /**
     * Every picker, edit result, switch toggle and successful image compression sets this to true.
     * Nothing in this class sets it back to false.
     */
    private var isChoose: Boolean = false//是否修改过信息
    /**
     * Last index chosen in the first-choice province picker, so reopening that picker starts on
     * the previous choice; seleIndex2 and seleIndex3 do the same for the second and third slots.
     */
    private var seleIndex1: Int = 0//选择的省
    private var seleIndex2: Int = 0//选择的省
    private var seleIndex3: Int = 0//选择的省
    /**
     * Same role as seleIndex1, but indexes provinceISFLists for the exam-area picker.
     */
    private var seleIndexISF: Int = 0//选择的省
    /**
     * Index into examDateList of the last chosen exam period, restored when the period picker is
     * reopened.
     */
    private var seleExam: Int = 0//选择的考期
    private var orderId: String = ""//订单ID
    /**
     * Record id copied from the saved registration in setUserData and sent as "id" on submit. It
     * stays empty when the data came from the by-order lookup or when no registration exists.
     */
    private var id_2: String = ""//报考信息ID
    private var examinationInfos: OrderUserBean.ExamNationInfo.examinationInfo? = null//用户信息
    private var examinationInfoBean: OrderUserBean.ExamNationInfoByOrderId.ExaminationInfoBean? = null//用户信息
    /**
     * Comes from the intent and picks both the visible sections (setUserVisi) and the submit map
     * (addExaminationInfo). Only 1 to 5 have branches there, so the default 0 shows the inflated
     * layout and submitting sends nothing.
     */
    private var examinationType: Int = 0//考试类型

    /**
     * Parallel lists: getAllProvince appends one name per bean in the same order, so index i of
     * provinceLists names provinceList[i]. The pickers display only the String lists.
     */
    private var provinceList: MutableList<RespProvinceBean.ProvinceBean> = mutableListOf()//省份列表
    private var provinceISFList: MutableList<RespProvinceBean.ProvinceBean1> = mutableListOf()//ISF省份列表
    private var provinceLists: MutableList<String> = mutableListOf()//省份列表
    private var provinceISFLists: MutableList<String> = mutableListOf()//ISF省份列表
    private var examDateList: MutableList<String> = mutableListOf()
    /**
     * "1" means the registration is already committed: image and document taps then open viewers
     * instead of uploaders. It starts from the intent extra and is overwritten by setUserData with
     * the server value.
     */
    private var isCommit: String = ""

    private var uname: String = ""//用户姓名
    /**
     * -1 means not chosen and blocks submission. The sex picker stores index + 1, so 女 gives 1 and
     * 男 gives 2, the same codes setUserData shows as 女/男.
     */
    private var sex: Int = -1//性别
    private var phone: String = ""//手机
    private var email: String = ""//邮箱
    private var idcard: String = ""//身份证号
    /**
     * Holds the education picker index as text, "0" to "6". setUserData maps those same numbers
     * back to the labels, so picking 本科 (index 4) stores "4" and reloads as 本科.
     */
    private var qualifications: String = ""//学历
    private var idcardZImg: String = ""//身份证正面
    private var idcardFImg: String = ""//身份证反面
    private var idcardScanImg: String = ""//身份证扫描件
    private var idphotoImg: String = ""//证件照
    private var qualificationsImg: String = ""//毕业证书
    private var educationRecordUrl: String = ""//学信网电子备案
    private var examinationPeriod: String = ""//考期
    /**
     * String flag "0" or "1", kept in step with the sw_province switch and sent only in the type-2
     * submit map.
     */
    private var isAcceptRemote: String = ""//是否接受异地
    private var examinationProvince: String = ""//考试省份
    private var examinationProvince2: String = ""//考试省份
    private var examinationProvince3: String = ""//考试省份
    private var examinationProvinceISF: String = ""//ISF考试省份
    private var postalAddress: String = ""//通讯地址
    private var graduationSchool: String = ""//毕业院校
    private var entranceTimestr: String = ""//入学时间
    private var graduationTimestr: String = ""//毕业时间
    private var major: String = ""//专业
    private var isfUrl: String = ""//ISF考证资料
    /**
     * Local path of the last .doc chosen for upload, written in the 111 branch of
     * onActivityResult.
     */
    private var isfUriResout: String = ""//isf资料本地路径
    /**
     * Download location of the exam document template, used by the text_down tap and by the
     * committed branch of the layout_upload_file tap.
     */
    private var ISFPDFUrl = "https://files.example/pub/upload/netdisk/comm/isf_kaoz_info.doc"
    /**
     * List handed to PhotoBrowserActivity so the viewer can page through the uploaded images.
     * setUserData fills it with three entries for type 2 and four for the other types.
     */
    var imageUrls: java.util.ArrayList<String> = arrayListOf()

    /**
     * The content layout stays hidden until getUserDetailInfo gets a code-200 answer. The second
     * and third province rows start hidden because isAcceptRemote starts at "0", matching the
     * unchecked switch.
     */
    override fun initView() {
        setTitle("报考信息")
        //点击返回按钮
        isVisibleBack(true, R.drawable.icon_back_grey, View.OnClickListener {
            // The back arrow finishes at once, with no prompt about unsaved changes.
            showSureOrCancelPop()
        })
        customeDialog = CustomWaitDialog(this)
        layout_content.visibility = View.GONE
        isAcceptRemote = "0"
        rl_second_volunt.visibility = View.GONE
        rl_third_volunt.visibility = View.GONE
        textLineBottom(text_exam_idaf)
        textLineBottom(text_exam_idc)
        textLineBottom(text_exam_photo)
        textLineBottom(text_exam_educa)
        textLineBottom(text_exam_xuexinw)

    }

    /**
     * Makes an example link look like a hyperlink.
     */
    private fun textLineBottom(text: TextView) {
        // Assigning flags replaces every existing paint flag with underline alone, which is why
        // anti-aliasing has to be switched back on in the next statement.
        text.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        text.paint.isAntiAlias = true //抗锯齿
    }

    /**
     * Routes every row, image and link to onClick; the remote-exam switch is the one control with
     * its own listener.
     */
    override fun initListener() {
        text_exam_idaf.setOnClickListener(this)
        text_exam_idc.setOnClickListener(this)
        text_exam_photo.setOnClickListener(this)
        text_exam_educa.setOnClickListener(this)
        text_exam_xuexinw.setOnClickListener(this)
        tv_sure_commit.setOnClickListener(this)
        rl_adress.setOnClickListener(this)
        iv_learn_letter.setOnClickListener(this)
        iv_upload_idcards.setOnClickListener(this)
        rl_first_volunt.setOnClickListener(this)
        rl_second_volunt.setOnClickListener(this)
        rl_third_volunt.setOnClickListener(this)
        rl_examDate.setOnClickListener(this)
        rl_education.setOnClickListener(this)
        rl_email.setOnClickListener(this)
        rl_sex.setOnClickListener(this)
        rl_nickName.setOnClickListener(this)
        rl_idCard.setOnClickListener(this)
        rl_phone.setOnClickListener(this)
        iv_photoImg.setOnClickListener(this)
        iv_idcard_front.setOnClickListener(this)
        iv_idcard_slide.setOnClickListener(this)
        iv_upload_graduation.setOnClickListener(this)
        iv_upload_work.setOnClickListener(this)
        text_down.setOnClickListener(this)
        layout_upload_file.setOnClickListener(this)
        rl_graduationSchool.setOnClickListener(this)
        rl_entranceTime.setOnClickListener(this)
        rl_graduationTime.setOnClickListener(this)
        rl_major.setOnClickListener(this)
        rl_isf_provice.setOnClickListener(this)
        //异地申请开启
        sw_province.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking shows the second and third province rows. Unchecking hides them but
                // leaves examinationProvince2/3 as they were, and the type-2 submit map still
                // sends those values. setUserData also fires this listener when it sets the switch
                // to checked.
                isAcceptRemote = "1"
                rl_second_volunt.visibility = View.VISIBLE
                rl_third_volunt.visibility = View.VISIBLE
                isChoose = true
            } else {
                isAcceptRemote = "0"
                rl_second_volunt.visibility = View.GONE
                rl_third_volunt.visibility = View.GONE
                isChoose = true
            }
        }
    }

    /**
     *初始化数据
     */
    override fun initData() {

        // All three extras are read only when orderId is present. Without it examinationType stays
        // 0 and isCommit stays empty.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
            isCommit = intent.getStringExtra("isCommit")
            examinationType = intent.getIntExtra("examinationType", 0)//考试类型
        }
        //获取用户报考信息
        getUserDetailInfo()
        // The four requests started here run concurrently with no ordering between them. Until
        // their answers arrive the picker lists are empty: the period picker then only shows a
        // "考期为空" toast, and the province pickers open with no items.
        getAllProvince()
        getISFProvince()
        getExamDate()
    }

    /**
     * Download callback: shows the wait dialog when the template download starts.
     */
    override fun onPrepare() {
        customeDialog?.show()
    }

    /**
     * Download finished: closes the dialog and hands the saved file path to ToolUtils.openFile so
     * an external app can open it.
     */
    override fun onSuccess(path: String?) {
        customeDialog?.dismiss()
        ToolUtils.openFile(path, this)

    }

    /**
     * Download failed: only closes the dialog, with no message to the user.
     */
    override fun onFailed(throwable: Throwable?) {
        customeDialog?.dismiss()
    }

    /**
     * Each branch is chosen by view id. Edit rows open UpdateOrderUserInfoActivity for a result,
     * pickers update fields in place, and image rows either view (committed) or upload (not
     * committed).
     */
    override fun onClick(v: View?) {
        when (v?.id) {
        //考试资料
            R.id.layout_upload_file -> {
                // Once committed, the exam document template is only downloaded. Otherwise storage
                // and camera permissions are requested, and then a file chooser opens with request
                // code 111, whose result is checked for a .doc extension in onActivityResult.
                if (isCommit == "1") {
                    AndroidDownloadManager(this, ISFPDFUrl, "isf_kaozh_info.doc").setListener(this).download()
                } else {
                    showPermissDialog1(111)
                }
            }
        //考试资料下载
            R.id.text_down -> {
                // Same download as the committed branch above, but no explicit file name is
                // passed.
                AndroidDownloadManager(this, ISFPDFUrl).setListener(this)
                        .download()
            }
        //毕业院校
            R.id.rl_graduationSchool -> {
                // Pattern for all text edits: "upType" names the field, the current value is
                // passed in for prefill, and the request code (101–108) tells onActivityResult
                // which field the returned extra goes into. For example, 107 returns
                // "graduationSchool".
                startActivityForResult(Intent(this, UpdateOrderUserInfoActivity::class.java)
                        .putExtra("upType", "graduationSchool")
                        .putExtra("graduationSchool", graduationSchool), 107)
            }
        //入学时间
            R.id.rl_entranceTime -> {
                // 1 writes the entrance date and 2 writes the graduation date; see
                // onYearMonthDayPicker.
                onYearMonthDayPicker(1)
            }
        //毕业时间
            R.id.rl_graduationTime -> {
                onYearMonthDayPicker(2)
            }
        //专业
            R.id.rl_major -> {
                startActivityForResult(Intent(this, UpdateOrderUserInfoActivity::class.java)
                        .putExtra("upType", "major")
                        .putExtra("major", major), 108)
            }
        //ISF省份
            R.id.rl_isf_provice -> {
                // The no-argument overload opens the exam-area picker; the overload taking an Int
                // opens the province picker for slot 1, 2 or 3.
                onConstellationPrivancePicker()
            }
        //考试时间
            R.id.rl_examDate -> {
                onConstellationExamDatePicker()
            }
        //最高学历
            R.id.rl_education -> {
                onConstellationEducationPicker()
            }
        //示例说明
            R.id.text_exam_idaf -> {
                showPictureDialog(R.drawable.icon_example_idcardfz)
            }
            R.id.text_exam_idc -> {
                showPictureDialog(R.drawable.icon_example_idcard)
            }
            R.id.text_exam_photo -> {
                showPictureDialog(R.drawable.icon_example_photo)
            }
            R.id.text_exam_educa -> {
                showPictureDialog(R.drawable.icon_example_edcation)
            }
            R.id.text_exam_xuexinw -> {
                showPictureDialog(R.drawable.icon_example_xuexinw)
            }
        //报名省份
            R.id.rl_first_volunt -> {
                // The argument chooses which of the three province fields and remembered indexes
                // the pick updates.
                onConstellationPrivancePicker(1)
            }
            R.id.rl_second_volunt -> {
                onConstellationPrivancePicker(2)
            }
            R.id.rl_third_volunt -> {
                onConstellationPrivancePicker(3)
            }
        //性别
            R.id.rl_sex -> {
                onConstellationSexPicker()
            }
        //用户姓名
            R.id.rl_nickName -> {
                startActivityForResult(Intent(this, UpdateOrderUserInfoActivity::class.java)
                        .putExtra("upType", "uname").putExtra("uname", uname), 101)
            }
        //邮箱
            R.id.rl_email -> {
                startActivityForResult(Intent(this, UpdateOrderUserInfoActivity::class.java)
                        .putExtra("upType", "email").putExtra("email", email), 104)
            }
        //身份证号
            R.id.rl_idCard -> {
                startActivityForResult(Intent(this, UpdateOrderUserInfoActivity::class.java)
                        .putExtra("upType", "idcard").putExtra("idcard", idcard), 105)
            }
        //电话
            R.id.rl_phone -> {
                startActivityForResult(Intent(this, UpdateOrderUserInfoActivity::class.java)
                        .putExtra("upType", "phone").putExtra("phone", phone), 102)
            }
        //通讯地址
            R.id.rl_adress -> {
                startActivityForResult(Intent(this, UpdateOrderUserInfoActivity::class.java)
                        .putExtra("upType", "adress")
                        .putExtra("adress", postalAddress), 103)

            }
        //学信网电子备案 学历证书
            R.id.iv_learn_letter -> {
                // When committed, an existing record URL opens in PdfActivity. The isEmpty check
                // ensures toString() yields the URL itself and not "null". When not committed,
                // permissions are requested and a PDF chooser opens with request code 112.
                if (isCommit == "1") {
                    if (!TextUtils.isEmpty(examinationInfos?.educationRecordUrl)) {
                        startActivity(Intent(this, PdfActivity::class.java)
                                .putExtra("url_path", (examinationInfos?.educationRecordUrl ?: null).toString())
                                .putExtra("title", "学信网电子备案"))
                    }

                } else {
                    showPermissDialog1(112)
                }
            }
        //身份证扫描件
            R.id.iv_upload_idcards -> {
                // The six image slots share one scheme. Not committed: a code from 10010 to 10060
                // opens the photo dialog, whose camera result comes back with that code and whose
                // gallery result comes back with code + 1. onActivityResult maps both to an upload
                // type. For example, the front ID card uses 10020 or 10021, then
                // getImageData(1002), then idcardZImg.
                if (isCommit == "1") {
                    if (!TextUtils.isEmpty(examinationInfos?.idcardScanImg)) {
                        openImage((examinationInfos?.idcardScanImg ?: null).toString())
                    }
                } else {
                    showPermissDialog(10060)
                }
            }
        //学历证书
            R.id.iv_upload_work -> {
                // This image row reads educationRecordUrl, the same field the PDF row above uses,
                // and upload type 1005 also writes educationRecordUrl.
                if (isCommit == "1") {
                    if (!TextUtils.isEmpty(examinationInfos?.educationRecordUrl)) {
                        openImage((examinationInfos?.educationRecordUrl ?: null).toString())
                    }
                } else {
                    showPermissDialog(10050)
                }
            }
        //毕业证书
            R.id.iv_upload_graduation -> {
                if (isCommit == "1") {
                    if (!TextUtils.isEmpty(examinationInfos?.qualificationsImg)) {
                        openImage((examinationInfos?.qualificationsImg ?: null).toString())
                    }
                } else {
                    showPermissDialog(10040)
                }
            }
        //身份证反面
            R.id.iv_idcard_slide -> {
                if (isCommit == "1") {
                    if (!TextUtils.isEmpty(examinationInfos?.idcardFImg)) {
                        openImage((examinationInfos?.idcardFImg ?: null).toString())
                    }
                } else {
                    showPermissDialog(10030)
                }
            }
        //身份证正面
            R.id.iv_idcard_front -> {
                if (isCommit == "1") {
                    if (!TextUtils.isEmpty(examinationInfos?.idcardZImg)) {
                        openImage((examinationInfos?.idcardZImg ?: null).toString())
                    }
                } else {
                    showPermissDialog(10020)
                }
            }
        //证件照
            R.id.iv_photoImg -> {
                if (isCommit == "1") {
                    if (!TextUtils.isEmpty(examinationInfos?.idphotoImg)) {
                        openImage((examinationInfos?.idphotoImg ?: null).toString())
                    }
                } else {
                    showPermissDialog(10010)
                }

            }
        //提交
            R.id.tv_sure_commit -> {
                // Validation and the confirmation popup happen in showSureCommitPop; nothing is
                // sent from here.
                showSureCommitPop()
            }
        }

    }

    /** 显示示例图片弹框*/
    private fun showPictureDialog(pic: Int) {
        // Builds a new sample-image window on every tap; only the cancel button is handled, and it
        // just dismisses the window.
        choosePicturePopWindow = ChoosePictureWindow(this, pic, View.OnClickListener { view ->
            when (view.id) {
                R.id.btn_cancels -> {
                    choosePicturePopWindow?.dismiss()
                }
            }
        })
        choosePicturePopWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)

    }

    /**
     * 获取省份列表
     */
    private fun getAllProvince() {
        // Province list; this endpoint reports success with code 1, while the period and
        // registration endpoints use 200.
        var apis = HttpUtils.getApiManager()
        var getTouristsList = apis.getAllProvince()
        getTouristsList.enqueue(object : retrofit2.Callback<RespProvinceBean> {
            override fun onResponse(call: Call<RespProvinceBean>?, response: Response<RespProvinceBean>?) {
                // Skips all work once the activity is finishing, so a late answer does not touch
                // views or toast on a closing screen.
                if (isFinishing) {
                    return
                }
                var respData = response?.body()
                if (respData != null && respData.code == 1) {
                    // Names are appended to provinceLists without clearing it first, keeping the
                    // bean and name lists index-aligned for a single load.
                    provinceList = respData.result
                    for (tp in provinceList) {
                        provinceLists.add(tp.name)
                    }
                }
            }

            override fun onFailure(call: Call<RespProvinceBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PerfectInformationActivity, "网络已断开连接")
                }
            }
        })
    }

    /**
     * 获取ISF考区列表
     */
    private fun getISFProvince() {
        // Exam-area list filtered by exam type under the "type" key. The areas come back in the
        // data field, not result, as ProvinceBean1 items whose examinationAreaName feeds the
        // exam-area picker.
        var mCardNotice: MutableMap<String, String?> = mutableMapOf("type" to examinationType.toString())
        var apis = HttpUtils.getApiManager()
        var getTouristsList = apis.exemAreaList(mCardNotice)
        getTouristsList.enqueue(object : retrofit2.Callback<RespProvinceBean> {
            override fun onResponse(call: Call<RespProvinceBean>?, response: Response<RespProvinceBean>?) {
                if (isFinishing) {
                    return
                }
                var respData = response?.body()
                if (respData != null && respData.code == 1) {
                    provinceISFList = respData.data
                    for (tp in provinceISFList) {
                        provinceISFLists.add(tp.examinationAreaName)
                    }
                }
            }

            override fun onFailure(call: Call<RespProvinceBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PerfectInformationActivity, "网络已断开连接")
                }
            }
        })
    }

    /**
     * 根据考试类型获取考期列表
     */
    private fun getExamDate() {
        // Exam periods for the current exam type; success here is code 200.
        var mCardNotice: MutableMap<String, String?> = mutableMapOf("examinationType" to examinationType.toString())
        var apis = HttpUtils.getApiManager()
        var getTouristsList = apis.getExaminationDate(mCardNotice)
        getTouristsList.enqueue(object : retrofit2.Callback<ExamNationBean.ExamTimeBean> {
            override fun onResponse(call: Call<ExamNationBean.ExamTimeBean>?, response: Response<ExamNationBean.ExamTimeBean>?) {
                if (isFinishing) {
                    return
                }
                var respData = response?.body()
                if (respData != null && respData.code == 200) {
                    // A successful but empty list only shows a toast, leaving examDateList empty,
                    // so the period picker will refuse to open.
                    if (!respData.examinationDate?.isEmpty()!!) {
                        for (tp in respData.examinationDate) {
                            examDateList.add(tp.exDate)
                        }
                    } else {
                        ToastUtil.showShort(this@PerfectInformationActivity, "考期为空")
                    }
                }
            }

            override fun onFailure(call: Call<ExamNationBean.ExamTimeBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PerfectInformationActivity, "网络已断开连接")
                }
            }
        })
    }


    /**
     * 返回
     */
    private fun showSureOrCancelPop() {
        // Both the toolbar back arrow and the system back key end up here, and the screen simply
        // finishes.
        finish()
    }

    /**
     * 显示提交确定
     */
    private fun showSureCommitPop() {
        // Checks the required fields in this fixed order and stops at the first gap with a toast
        // naming it: name, sex, phone, ID number, postal address, email, exam period. Provinces,
        // images and education details are not checked here.
        if (TextUtils.isEmpty(uname)) {
            ToastUtil.showShort(this, "请填写用户姓名")
            return
        }
        if (sex == -1) {
            ToastUtil.showShort(this, "请选择用户性别")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请填写用户手机号")
            return
        }
        if (TextUtils.isEmpty(idcard)) {
            ToastUtil.showShort(this, "请填写用户身份证号")
            return
        }
        if (TextUtils.isEmpty(postalAddress)) {
            ToastUtil.showShort(this, "请填写用户邮寄地址")
            return
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showShort(this, "请填写用户邮箱")
            return
        }
        if (TextUtils.isEmpty(examinationPeriod)) {
            ToastUtil.showShort(this, "请选择考期")
            return
        }

        // Confirmation popup: btn_sure submits with commit flag "1" and closes the popup;
        // btn_cancel just closes it.
        popWindow = ChooseLoginOutWindow(this, R.string.sure_text, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_sure -> {
                    addExaminationInfo("1")
                    popWindow?.dismiss()
                }
                R.id.btn_cancel -> {
                    /**
                     * 取消
                     */
                    popWindow?.dismiss()
                }
            }
        })
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)

    }


    /**
     * 申请权限
     */
    private fun showPermissDialog(type: Int) {
        // Asks for camera and storage permissions under request code 1. Once they are granted, the
        // photo dialog opens with type as its base request code. The outcome reaches the listener
        // through onRequestPermissionsResult forwarding to MPermissionUtils.
        MPermissionUtils.requestPermissionsResult(this, 1, arrayOf(Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)

                , object : MPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                showPhotoDialog(type)
            }

            override fun onPermissionDenied() {
                MPermissionUtils.showTipsDialog(this@PerfectInformationActivity, "开启相机、获取手机信息、读写手机存储")
            }
        })
    }

    /***
     * 申请权限
     */
    private fun showPermissDialog1(type: Int) {
        // Same permission request as above, but on grant it opens a file chooser: 111 for the exam
        // .doc and 112 for the education-record PDF. The chosen file returns under that code in
        // onActivityResult.
        MPermissionUtils.requestPermissionsResult(this, 1, arrayOf(Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)

                , object : MPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                when (type) {
                    111 -> ToolUtils.pickFile(this@PerfectInformationActivity, type)
                    112 -> ToolUtils.pickPDFFile(this@PerfectInformationActivity, type)

                }
            }

            override fun onPermissionDenied() {
                MPermissionUtils.showTipsDialog(this@PerfectInformationActivity, "开启相机、获取手机信息、读写手机存储")
            }
        })
    }

    /**显示照片选择框*/
    private fun showPhotoDialog(requestCode: Int) {
        // Camera capture returns under requestCode and gallery pick under requestCode + 1, so
        // onActivityResult has to accept both codes for each slot. Both ways are limited to one
        // image.
        choosePhotoPopWindow = ChoosePhotoPopWindow(this, View.OnClickListener { view ->
            when (view.id) {
                R.id.btn_cancle ->                // 取消
                    choosePhotoPopWindow?.dismiss()
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    ImagePicker().pickType(ImagePickType.ONLY_CAMERA)//设置选取类型(拍照|单选|多选)
                            .maxNum(1)// 设置最大选择数量(设置多选时生效)
                            .needCamera(true)// 是否需要在界面中显示相机入口(类似微信,可以点击拍照)
                            .cachePath(ConstantUtils.PHOTO_CACHE)//自定义缓存路径
                            .displayer(GlideImagePickerDisplayer())// 自定义图片加载器
                            .start(this, requestCode)
                }
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    ImagePicker().pickType(ImagePickType.SINGLE)//设置选取类型(拍照|单选|多选)
                            .maxNum(1)// 设置最大选择数量(设置多选时生效)
                            .needCamera(true)// 是否需要在界面中显示相机入口(类似微信,可以点击拍照)
                            .cachePath(ConstantUtils.PHOTO_CACHE)//自定义缓存路径
                            .displayer(GlideImagePickerDisplayer())// 自定义图片加载器
                            .start(this, requestCode + 1)
                }
            }
        })
        choosePhotoPopWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)
    }

    /*设置考期*/
    private fun onConstellationExamDatePicker() {
        // Opens only when getExamDate has filled the list; otherwise it shows the same
        // empty-period toast.
        if (!examDateList.isEmpty()) {
            val picker = SinglePicker(this, examDateList)
            picker.setCanLoop(false)// 禁用循环
            picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.white))
            picker.setTopHeight(50)
            picker.setTopLineColor(ContextCompat.getColor(this, R.color.color_F6F6F6))
            picker.setTopLineHeight(1)
            picker.setTitleTextColor(-0x666667)
            picker.setTitleTextSize(12)
            picker.setCancelTextColor(ContextCompat.getColor(this, R.color.common_main_black))
            picker.setCancelTextSize(13)
            picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.common_main_black))
            picker.setSubmitTextSize(13)
            picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_2F96FF))//选中文字颜色
            picker.setUnSelectedTextColor(-0x666667)//画笔文字未选中的颜色
            val lineConfig = LineConfig()
            lineConfig.color = ContextCompat.getColor(this, R.color.black)//线颜色
            lineConfig.alpha = 140//线透明度
            picker.setLineConfig(lineConfig)
            picker.setItemWidth(200)
            picker.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            picker.selectedIndex = 7
            // Kotlin property assignment calls the same setter, so this later call replaces the 7
            // set above and reopens the picker on the last chosen period.
            picker.setSelectedIndex(seleExam)
            picker.setOnItemPickListener(object : OnItemPickListener<String>() {
                // Shows the chosen period and keeps it in examinationPeriod, which submission
                // requires; its index is saved for the next opening.
                override fun onItemPicked(index: Int, item: String) {
                    tv_examDate.text = item
                    seleExam = index
                    examinationPeriod = item
                    isChoose = true
                }
            })
            picker.setOnSingleWheelListener(object : OnSingleWheelListener() {
                override fun onWheeled(index: Int, item: String) {
                }
            })
            picker.show()
        } else {
            ToastUtil.showShort(this, "考期为空")
        }
    }

    /*设置学历*/
    private fun onConstellationEducationPicker() {
        // The index order of these seven labels is the education code scheme: the index is stored
        // as text in qualifications and mapped back to the same labels in setUserData.
        val picker = SinglePicker(this, arrayOf("无", "高职", "中专", "大专", "本科", "硕士", "博士"))
        picker.setCanLoop(false)// 禁用循环
        picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.setTopHeight(50)
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.color_F6F6F6))
        picker.setTopLineHeight(1)
        picker.setTitleTextColor(-0x666667)
        picker.setTitleTextSize(12)
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setCancelTextSize(13)
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setSubmitTextSize(13)
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_2F96FF))//选中文字颜色
        picker.setUnSelectedTextColor(-0x666667)//画笔文字未选中的颜色
        val lineConfig = LineConfig()
        lineConfig.color = ContextCompat.getColor(this, R.color.black)//线颜色
        lineConfig.alpha = 140//线透明度
        picker.setLineConfig(lineConfig)
        picker.setItemWidth(200)
        picker.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.selectedIndex = 7
        picker.setOnItemPickListener(object : OnItemPickListener<String>() {
            // Only the index is stored, not the label, so reordering this array would change the
            // codes that are submitted.
            override fun onItemPicked(index: Int, item: String) {
                tv_education.text = item
                qualifications = index.toString()
                isChoose = true

            }
        })
        picker.setOnSingleWheelListener(object : OnSingleWheelListener() {
            override fun onWheeled(index: Int, item: String) {
            }
        })
        picker.show()
    }

    /*设置性别*/
    private fun onConstellationSexPicker() {
        // Index 0 is 女 and index 1 is 男.
        val picker = SinglePicker(this, arrayOf("女", "男"))
        picker.setCanLoop(false)// 禁用循环
        picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.setTopHeight(50)
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.color_F6F6F6))
        picker.setTopLineHeight(1)
        picker.setTitleTextColor(-0x666667)
        picker.setTitleTextSize(12)
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setCancelTextSize(13)
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setSubmitTextSize(13)
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_2F96FF))//选中文字颜色
        picker.setUnSelectedTextColor(-0x666667)//画笔文字未选中的颜色
        val lineConfig = LineConfig()
        lineConfig.color = ContextCompat.getColor(this, R.color.black)//线颜色
        lineConfig.alpha = 140//线透明度
        picker.setLineConfig(lineConfig)
        picker.setItemWidth(200)
        picker.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.selectedIndex = 7
        picker.setOnItemPickListener(object : OnItemPickListener<String>() {
            override fun onItemPicked(index: Int, item: String) {
                tv_sex.text = item
                // Shifts to the server codes used in setUserData: index 0 (女) becomes 1 and index
                // 1 (男) becomes 2.
                sex = index + 1
                isChoose = true

            }
        })
        picker.setOnSingleWheelListener(object : OnSingleWheelListener() {
            override fun onWheeled(index: Int, item: String) {
            }
        })
        picker.show()
    }


    /*设置省份*/
    private fun onConstellationPrivancePicker(type: Int) {
        // All three slots share provinceLists; only the remembered index and the field that gets
        // updated differ by slot.
        val picker = SinglePicker(this, provinceLists)
        picker.setCanLoop(false)// 禁用循环
        picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.setTopHeight(50)
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.color_F6F6F6))
        picker.setTopLineHeight(1)
        picker.setTitleTextColor(-0x666667)
        picker.setTitleTextSize(12)
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setCancelTextSize(13)
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setSubmitTextSize(13)
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_2F96FF))//选中文字颜色
        picker.setUnSelectedTextColor(-0x666667)//画笔文字未选中的颜色
        val lineConfig = LineConfig()
        lineConfig.color = ContextCompat.getColor(this, R.color.black)//线颜色
        lineConfig.alpha = 140//线透明度
        picker.setLineConfig(lineConfig)
        picker.setItemWidth(200)
        picker.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.selectedIndex = 7
        // Restores the index remembered for this slot; any other type value keeps the earlier
        // selection.
        when (type) {
            1 -> {
                picker.setSelectedIndex(seleIndex1)
            }
            2 -> {
                picker.setSelectedIndex(seleIndex2)
            }
            3 -> {
                picker.setSelectedIndex(seleIndex3)
            }
        }

        picker.setOnItemPickListener(object : OnItemPickListener<String>() {
            override fun onItemPicked(index: Int, item: String) {
                // Each slot writes its own label, index and field. Slot 1 feeds
                // examinationProvince, which is submitted only for type 2.
                when (type) {
                    1 -> {
                        tv_first_volunt.text = item
                        seleIndex1 = index
                        examinationProvince = item
                        isChoose = true
                    }
                    2 -> {
                        tv_second_volunt.text = item
                        seleIndex2 = index
                        examinationProvince2 = item
                        isChoose = true
                    }
                    3 -> {
                        tv_third_volunt.text = item
                        seleIndex3 = index
                        examinationProvince3 = item
                        isChoose = true
                    }
                }

            }
        })
        picker.setOnSingleWheelListener(object : OnSingleWheelListener() {
            override fun onWheeled(index: Int, item: String) {
            }
        })
        picker.show()
    }

    /*设置ISF考区*/
    private fun onConstellationPrivancePicker() {
        // Exam-area picker built on provinceISFLists. Its pick goes to examinationProvinceISF,
        // which types 4 and 5 submit under the "examinationProvince" key.
        val picker = SinglePicker(this, provinceISFLists)
        picker.setCanLoop(false)// 禁用循环
        picker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.setTopHeight(50)
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.color_F6F6F6))
        picker.setTopLineHeight(1)
        picker.setTitleTextColor(-0x666667)
        picker.setTitleTextSize(12)
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setCancelTextSize(13)
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.common_main_black))
        picker.setSubmitTextSize(13)
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_2F96FF))//选中文字颜色
        picker.setUnSelectedTextColor(-0x666667)//画笔文字未选中的颜色
        val lineConfig = LineConfig()
        lineConfig.color = ContextCompat.getColor(this, R.color.black)//线颜色
        lineConfig.alpha = 140//线透明度
        picker.setLineConfig(lineConfig)
        picker.setItemWidth(200)
        picker.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        picker.selectedIndex = 7
        picker.setSelectedIndex(seleIndexISF)
        picker.setOnItemPickListener(object : OnItemPickListener<String>() {
            override fun onItemPicked(index: Int, item: String) {
                tv_isf_provice.text = item
                seleIndexISF = index
                examinationProvinceISF = item
                isChoose = true
            }
        })
        picker.setOnSingleWheelListener(object : OnSingleWheelListener() {
            override fun onWheeled(index: Int, item: String) {
            }
        })
        picker.show()
    }

    /*设置时间*/
    private fun onYearMonthDayPicker(type: Int) {
        // Date wheel with looping. It is limited to 1900-08-29 through 2030-01-11 and opens on
        // today's date from DateUtils.
        val picker = DatePicker(this)
        picker.setCanLoop(true)//开启循环滚动
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15)
        picker.setRangeStart(1900, 8, 29)//开始时间
        picker.setRangeEnd(2030, 1, 11)//结束时间
        val year = DateUtils.year()
        val month = DateUtils.month()
        val day = DateUtils.day()
        picker.setSelectedItem(year, month, day)//当前选中的时间
        picker.setWeightEnable(true)
        picker.setLineColor(Color.BLACK)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener() {
            // The result is year, month and day as the picker supplies them, joined with "-". Type
            // 1 stores it as the entrance date and type 2 as the graduation date. Unlike the other
            // pickers, this one does not set isChoose.
            override fun onDatePicked(year: String, month: String, day: String) {
                when (type) {
                    1 -> {
                        entranceTimestr = year + "-" + month + "-" + day
                        tv_entranceTime.text = year + "-" + month + "-" + day
                    }
                    2 -> {
                        graduationTimestr = year + "-" + month + "-" + day
                        tv_graduationTime.text = year + "-" + month + "-" + day
                    }
                }
            }
        })
        picker.setOnWheelListener(object : DatePicker.OnWheelListener() {
            override fun onYearWheeled(index: Int, year: String) {
            }

            override fun onMonthWheeled(index: Int, month: String) {
            }

            override fun onDayWheeled(index: Int, day: String) {
            }
        })
        picker.show()
    }


    /**
     * 获取用户信息
     */

    private fun getUserDetailInfo() {
        // Shows the wait dialog and asks for the saved registration of this order and exam type.
        // With a record present, visibility is set first and then setUserData runs. With code 200
        // but no record, the dialog stays up and the by-order lookup takes over and closes it.
        customeDialog?.show()
        var mCardNotice: MutableMap<String, String?> =
                mutableMapOf("orderId" to orderId, "examinationType" to examinationType.toString())
        var apis = HttpUtils.getApiManager()
        var getTouristsList = apis.getExaminationInfo(mCardNotice)
        getTouristsList.enqueue(object : retrofit2.Callback<OrderUserBean.ExamNationInfo> {
            override fun onResponse(call: Call<OrderUserBean.ExamNationInfo>?, response: Response<OrderUserBean.ExamNationInfo>?) {
                var respData = response?.body()
                if (respData != null && respData.code == 200) {
                    // The form becomes visible on any code-200 answer, whether or not a record
                    // exists.
                    layout_content.visibility = View.VISIBLE
                    if (respData.examinationInfo != null) {
                        customeDialog?.dismiss()
                        setUserVisi()
                        examinationInfos = respData.examinationInfo
                        setUserData(examinationInfos!!)
                    } else {
                        getUserDetailInfoByOrderId()
                    }
                } else {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(this@PerfectInformationActivity, "获取失败")
                }
            }

            override fun onFailure(call: Call<OrderUserBean.ExamNationInfo>?, t: Throwable?) {
                customeDialog?.dismiss()
            }
        })
    }

    /**
     * 按订单ID获取报考信息
     */
    private fun getUserDetailInfoByOrderId() {
        // Fallback when no registration exists yet: fetches the info tied to the order itself so
        // the personal fields can be prefilled.
        var mCardNotice: MutableMap<String, String?> = mutableMapOf("orderId" to orderId)
        var apis = HttpUtils.getApiManager()
        var getTouristsList = apis.getExaminationInfoByOrderId(mCardNotice)
        getTouristsList.enqueue(object : retrofit2.Callback<OrderUserBean.ExamNationInfoByOrderId> {
            override fun onResponse(call: Call<OrderUserBean.ExamNationInfoByOrderId>?, response: Response<OrderUserBean.ExamNationInfoByOrderId>?) {
                var respData = response?.body()
                if (respData != null && respData.code == 200) {
                    layout_content.visibility = View.VISIBLE
                    customeDialog?.dismiss()
                    // Only the first entry is used. An empty list still applies the exam-type
                    // layout, leaving the form blank.
                    if (!respData.examinationInfo.isEmpty()) {
                        setUserVisi()
                        examinationInfoBean = respData.examinationInfo[0]
                        setUserByOrderIdData(examinationInfoBean!!)
                    } else {
                        setUserVisi()
                    }

                } else {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(this@PerfectInformationActivity, "获取失败")
                }
            }

            override fun onFailure(call: Call<OrderUserBean.ExamNationInfoByOrderId>?, t: Throwable?) {
                customeDialog?.dismiss()
            }
        })
    }

    /**
     * 不同类型不同现实
     */
    private fun setUserVisi() {
        // Types 1 and 3 get the same layout, and so do 4 and 5. Type 2 shows the education-history
        // rows and the document-upload sections, while 4 and 5 show the exam-area row and document
        // block. Any other value leaves the layout as inflated.
        when (examinationType) {
            1 -> {
                layout_exam_privance.visibility = View.GONE
                layout_person_idcards.visibility = View.GONE
                layout_learn_letter.visibility = View.GONE
                layout_hitn.visibility = View.GONE
                view_line_bottom.visibility = View.VISIBLE
                layout_isf.visibility = View.GONE
                rl_isf_provice.visibility = View.GONE
            }
            2 -> {
                layout_person_idcard.visibility = View.GONE
                view_line_bottom.visibility = View.GONE
                layout_isf.visibility = View.GONE
                rl_graduationSchool.visibility = View.VISIBLE
                rl_entranceTime.visibility = View.VISIBLE
                rl_graduationTime.visibility = View.VISIBLE
                rl_major.visibility = View.VISIBLE
                rl_isf_provice.visibility = View.GONE
            }
            3 -> {
                layout_exam_privance.visibility = View.GONE
                layout_person_idcards.visibility = View.GONE
                layout_learn_letter.visibility = View.GONE
                layout_hitn.visibility = View.GONE
                view_line_bottom.visibility = View.VISIBLE
                layout_isf.visibility = View.GONE
                rl_isf_provice.visibility = View.GONE
            }
            4 -> {
                layout_exam_privance.visibility = View.GONE
                layout_person_idcards.visibility = View.GONE
                layout_learn_letter.visibility = View.GONE
                layout_hitn.visibility = View.GONE
                view_line_bottom.visibility = View.GONE
                layout_isf.visibility = View.VISIBLE
                view_line_bottom1.visibility = View.VISIBLE
                rl_isf_provice.visibility = View.VISIBLE
            }
             5 -> {
                 layout_exam_privance.visibility = View.GONE
                 layout_person_idcards.visibility = View.GONE
                 layout_learn_letter.visibility = View.GONE
                 layout_hitn.visibility = View.GONE
                 view_line_bottom.visibility = View.GONE
                 layout_isf.visibility = View.VISIBLE
                 view_line_bottom1.visibility = View.VISIBLE
                 rl_isf_provice.visibility = View.VISIBLE
             }

        }
    }

    /**
     * 展示按订单ID获取的报考信息
     */
    private fun setUserByOrderIdData(userBean: OrderUserBean.ExamNationInfoByOrderId.ExaminationInfoBean) {
        // Prefills only the six personal fields and keeps the commit area visible. Each field is
        // copied only when the server value is non-empty, so the blank defaults, which submit
        // validation checks for, survive otherwise.
        layout_commits_data.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(userBean.uname))
            this.uname = userBean.uname
        if (!TextUtils.isEmpty(userBean.sex.toString()))
            this.sex = userBean.sex
        if (!TextUtils.isEmpty(userBean.phone))
            this.phone = userBean.phone
        if (!TextUtils.isEmpty(userBean.email))
            this.email = userBean.email
        if (!TextUtils.isEmpty(userBean.idcard))
            this.idcard = userBean.idcard
        if (!TextUtils.isEmpty(userBean.postalAddress))
            this.postalAddress = userBean.postalAddress

        tv_nickNames.text = if (userBean.uname != null) userBean.uname else ""
        // Sex codes 1 and 2 match what the sex picker stores; other values leave the label as laid
        // out.
        when (userBean.sex) {
            0 -> tv_sex.text = "无"
            1 -> tv_sex.text = "女"
            2 -> tv_sex.text = "男"
        }
        tv_phones.text = if (userBean.phone != null) userBean.phone else ""
        tv_idCard.text = if (userBean.idcard != null) userBean.idcard.toString() else ""
        tv_adress.text = if (userBean.postalAddress != null) userBean.postalAddress.toString() else ""
        tv_email.text = if (userBean.email != null) userBean.email.toString() else ""

    }

    /**
     * 数据数据展示
     */
    private fun setUserData(userBean: OrderUserBean.ExamNationInfo.examinationInfo) {
        // Adopts the server record id and commit flag, which decide later tap behaviour and the
        // "id" sent on submit.
        id_2 = userBean.id.toString()
        isCommit = userBean.isCommit.toString()
        // Committed records become read-only: the rows stop responding to taps, and the example
        // and download links are hidden. The image views stay clickable, but with isCommit now "1"
        // they open the viewer.
        if (userBean.isCommit == 1) {
            layout_commits_data.visibility = View.GONE
            if (rl_adress != null)
                rl_adress.isClickable = false
            if (rl_adress != null)
                rl_adress.isClickable = false
            if (rl_first_volunt != null)
                rl_first_volunt.isClickable = false
            if (rl_second_volunt != null)
                rl_second_volunt.isClickable = false
            if (rl_third_volunt != null)
                rl_third_volunt.isClickable = false
            if (rl_examDate != null)
                rl_examDate.isClickable = false
            if (rl_education != null)
                rl_education.isClickable = false
            if (rl_email != null)
                rl_email.isClickable = false
            if (rl_sex != null)
                rl_sex.isClickable = false
            if (rl_nickName != null)
                rl_nickName.isClickable = false
            if (rl_idCard != null)
                rl_idCard.isClickable = false
            if (rl_phone != null)
                rl_phone.isClickable = false
            if (sw_province != null)
                sw_province.isClickable = false
            if (tv_upload_file != null)
                tv_upload_file.isClickable = false
            if (rl_graduationSchool != null)
                rl_graduationSchool.isClickable = false
            if (rl_entranceTime != null)
                rl_entranceTime.isClickable = false
            if (rl_graduationTime != null)
                rl_graduationTime.isClickable = false
            if (rl_major != null)
                rl_major.isClickable = false
            if (rl_isf_provice != null)
                rl_isf_provice.isClickable = false
            text_down.visibility = View.GONE
            text_exam_idaf.visibility = View.GONE
            text_exam_idc.visibility = View.GONE
            text_exam_photo.visibility = View.GONE
            text_exam_educa.visibility = View.GONE
            text_exam_xuexinw.visibility = View.GONE
        } else {
            // For an editable record, each server value replaces the field only when non-empty, so
            // missing values keep their defaults and still fail submit validation.
            layout_commits_data.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(userBean.uname))
                this.uname = userBean.uname
            if (!TextUtils.isEmpty(userBean.sex.toString()))
                this.sex = userBean.sex
            if (!TextUtils.isEmpty(userBean.phone))
                this.phone = userBean.phone
            if (!TextUtils.isEmpty(userBean.email))
                this.email = userBean.email
            if (!TextUtils.isEmpty(userBean.idcard))
                this.idcard = userBean.idcard
            if (!TextUtils.isEmpty(userBean.postalAddress))
                this.postalAddress = userBean.postalAddress
            if (!TextUtils.isEmpty(userBean.idcardZImg))
                this.idcardZImg = userBean.idcardZImg
            if (!TextUtils.isEmpty(userBean.idcardFImg))
                this.idcardFImg = userBean.idcardFImg
            if (!TextUtils.isEmpty(userBean.idcardScanImg))
                this.idcardScanImg = userBean.idcardScanImg
            if (!TextUtils.isEmpty(userBean.idphotoImg))
                this.idphotoImg = userBean.idphotoImg
            if (!TextUtils.isEmpty(userBean.qualifications.toString()))
                this.qualifications = userBean.qualifications.toString()
            if (!TextUtils.isEmpty(userBean.qualificationsImg))
                this.qualificationsImg = userBean.qualificationsImg
            if (!TextUtils.isEmpty(userBean.educationRecordUrl))
                this.educationRecordUrl = userBean.educationRecordUrl
            if (!TextUtils.isEmpty(userBean.examinationPeriod))
                this.examinationPeriod = userBean.examinationPeriod
            if (!TextUtils.isEmpty(userBean.isAcceptRemote))
                this.isAcceptRemote = userBean.isAcceptRemote
            if (!TextUtils.isEmpty(userBean.examinationProvince))
                this.examinationProvince = userBean.examinationProvince
            if (!TextUtils.isEmpty(userBean.examinationProvince2))
                this.examinationProvince2 = userBean.examinationProvince2
            if (!TextUtils.isEmpty(userBean.examinationProvince3))
                this.examinationProvince3 = userBean.examinationProvince3
            // The exam-area value shares the server's examinationProvince field, mirroring how
            // types 4 and 5 submit examinationProvinceISF under that same key.
            if (!TextUtils.isEmpty(userBean.examinationProvince))
                this.examinationProvinceISF = userBean.examinationProvince
            if (!TextUtils.isEmpty(userBean.isfUrl))
                this.isfUrl = userBean.isfUrl
            if (!TextUtils.isEmpty(userBean.graduationSchool))
                this.graduationSchool = userBean.graduationSchool
            if (!TextUtils.isEmpty(userBean.entranceTimestr))
                this.entranceTimestr = userBean.entranceTimestr
            if (!TextUtils.isEmpty(userBean.graduationTimestr))
                this.graduationTimestr = userBean.graduationTimestr
            if (!TextUtils.isEmpty(userBean.major))
                this.major = userBean.major
        }


        tv_nickNames.text = if (userBean.uname != null) userBean.uname else ""
        when (userBean.sex) {
            0 -> tv_sex.text = "无"
            1 -> tv_sex.text = "女"
            2 -> tv_sex.text = "男"
        }
        tv_phones.text = if (userBean.phone != null) userBean.phone else ""
        tv_idCard.text = if (userBean.idcard != null) userBean.idcard.toString() else ""
        tv_adress.text = if (userBean.postalAddress != null) userBean.postalAddress.toString() else ""
        tv_email.text = if (userBean.email != null) userBean.email.toString() else ""
        // Reverses the education picker's index scheme: 0–6 become the same seven labels.
        when (userBean.qualifications) {
            0 -> tv_education.text = "无"
            1 -> tv_education.text = "高职"
            2 -> tv_education.text = "中专"
            3 -> tv_education.text = "大专"
            4 -> tv_education.text = "本科"
            5 -> tv_education.text = "硕士"
            6 -> tv_education.text = "博士"
        }
        tv_examDate.text = if (userBean.examinationPeriod != null) userBean.examinationPeriod.toString() else ""

        // Setting the switch to checked triggers its change listener, which sets isAcceptRemote to
        // "1", shows the extra province rows and sets isChoose. Setting it unchecked from the
        // initial unchecked state triggers nothing.
        if (userBean.isAcceptRemote == "0") {
            sw_province?.isChecked = false
            tv_first_volunt.text = if (userBean.examinationProvince != null) userBean.examinationProvince.toString() else ""
        } else {
            sw_province?.isChecked = true
            tv_first_volunt.text = if (userBean.examinationProvince != null) userBean.examinationProvince.toString() else ""
            tv_second_volunt.text = if (userBean.examinationProvince2 != null) userBean.examinationProvince2.toString() else ""
            tv_third_volunt.text = if (userBean.examinationProvince3 != null) userBean.examinationProvince3.toString() else ""
        }

        // Order seen by the photo viewer. Type 2: ID scan, ID photo, diploma. Other types: ID
        // front, ID back, ID photo, diploma.
        if (examinationType == 2) {
            imageUrls.add(0, userBean.idcardScanImg)
            imageUrls.add(1, userBean.idphotoImg)
            imageUrls.add(2, userBean.qualificationsImg)
        } else {
            imageUrls.add(0, userBean.idcardZImg)
            imageUrls.add(1, userBean.idcardFImg)
            imageUrls.add(2, userBean.idphotoImg)
            imageUrls.add(3, userBean.qualificationsImg)
        }
        // Each image view shows the uploaded URL when present and a type-specific placeholder
        // drawable otherwise.
        if (!TextUtils.isEmpty(userBean.idphotoImg)) {
            GlideImageLoader().displayImageView(this, userBean.idphotoImg, iv_photoImg)
        } else {
            GlideImageLoader().displayImageView(this, ContextCompat.getDrawable(this, R.drawable.icon_upload_picture), iv_photoImg)
        }
        if (!TextUtils.isEmpty(userBean.idcardZImg))
            GlideImageLoader().displayImageView(this, userBean.idcardZImg, iv_idcard_front)
        else
            GlideImageLoader().displayImageView(this, ContextCompat.getDrawable(this, R.drawable.icon_upload_idcard_front), iv_idcard_front)
        if (!TextUtils.isEmpty(userBean.idcardFImg))
            GlideImageLoader().displayImageView(this, userBean.idcardFImg, iv_idcard_slide)
        else
            GlideImageLoader().displayImageView(this, ContextCompat.getDrawable(this, R.drawable.icon_upload_idcard_slid), iv_idcard_slide)
        if (!TextUtils.isEmpty(userBean.qualificationsImg))
            GlideImageLoader().displayImageView(this, userBean.qualificationsImg, iv_upload_graduation)
        else
            GlideImageLoader().displayImageView(this, ContextCompat.getDrawable(this, R.drawable.icon_upload_graduation), iv_upload_graduation)
        if (!TextUtils.isEmpty(userBean.educationRecordUrl))
            GlideImageLoader().displayImageView(this, userBean.educationRecordUrl, iv_upload_work)
        else
            GlideImageLoader().displayImageView(this, ContextCompat.getDrawable(this, R.drawable.icon_upload_work), iv_upload_work)
        if (!TextUtils.isEmpty(userBean.idcardScanImg)) {
            GlideImageLoader().displayImageView(this, userBean.idcardScanImg, iv_upload_idcards)
        } else {
            GlideImageLoader().displayImageView(this, ContextCompat.getDrawable(this, R.drawable.icon_upload_idcard), iv_upload_idcards)
        }
        // The record field shows as the raw URL text, while the ISF file, school, dates and major
        // are shown exactly as received.
        tv_learn_letter.text = if (userBean.educationRecordUrl != null) userBean.educationRecordUrl.toString() else ""
        tv_upload_file.text = userBean.isfUrl
        tv_graduationSchool.text = userBean.graduationSchool
        tv_entranceTime.text = userBean.entranceTimestr
        tv_graduationTime.text = userBean.graduationTimestr
        tv_major.text = userBean.major
        tv_isf_provice.text = if (userBean.examinationProvince != null) userBean.examinationProvince.toString() else ""

    }


    /**
     * 打开图片
     */
    private fun openImage(imageUrl: String?) {
        // Opens the viewer with the whole imageUrls list plus the tapped URL, which marks where to
        // start.
        val intent = Intent()
        intent.putStringArrayListExtra("imageUrls", imageUrls)
        intent.putExtra("curImageUrl", imageUrl)
        intent.setClass(this, PhotoBrowserActivity::class.java)
        startActivity(intent)

    }

    /**
     * 处理页面返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored. Each text-edit code expects its extra to be
        // present, because `!!` throws when it is missing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //个人信息传值
                101 -> {
                    uname = data?.getStringExtra("uname")!!
                    tv_nickNames.text = uname
                    isChoose = true
                }
                102 -> {
                    phone = data?.getStringExtra("phone")!!
                    tv_phones.text = phone
                    isChoose = true
                }
                103 -> {
                    postalAddress = data?.getStringExtra("adress")!!
                    tv_adress.text = postalAddress
                    isChoose = true
                }
                104 -> {
                    email = data?.getStringExtra("email")!!
                    tv_email.text = email
                    isChoose = true
                }
                105 -> {
                    idcard = data?.getStringExtra("idcard")!!
                    tv_idCard.text = idcard
                    isChoose = true
                }
                107 -> {
                    graduationSchool = data?.getStringExtra("graduationSchool")!!
                    tv_graduationSchool.text = graduationSchool
                    isChoose = true
                }
                108 -> {
                    major = data?.getStringExtra("major")!!
                    tv_major.text = major
                    isChoose = true
                }
                //上传文件
                111 -> {
                    // PickUtils.getPath turns the returned Uri into a file path. An unresolved
                    // path or a missing file is skipped without a message.
                    val uri = data?.data
                    val inputPath = uri?.let { PickUtils.getPath(this, it) }
                    if (inputPath != null) {
                        val file = File(inputPath)
                        if (file.exists()) {
                            val fileDir = file.toString()
                            val fileName = file.name
                            // Extension is everything after the last dot. For "notes.DOC",
                            // lastIndexOf gives 5, the substring from 6 is "DOC", and lowercase
                            // gives "doc", which is accepted. A name with no dot gives index 0, so
                            // the whole name is compared.
                            val PointIndex = fileName.lastIndexOf(".") + 1
                            val end = fileName.substring(PointIndex, fileName.length)
                            val lowerCase = end.toLowerCase(Locale.getDefault())
                            if (lowerCase == "doc") {
                                tv_upload_file.text = fileName
                                uploadPhoto(111, fileDir)
                                isfUriResout = fileDir
                                // Showing the dialog after enqueueing is fine, because the upload
                                // callback runs later on the main thread and closes it.
                                customeDialog?.show()

                            } else {
                                ToastUtil.showShort(this, "当前格式不支持，请上传doc格式资料！")
                            }
                        }
                    }
                }
                // Same extension check as the .doc branch, but only "pdf" is accepted. The
                // uploaded URL lands in educationRecordUrl and opens in PdfActivity.
                112 -> {
                    val uri = data?.data
                    val inputPath = uri?.let { PickUtils.getPath(this, it) }
                    if (inputPath != null) {
                        val file = File(inputPath)
                        if (file.exists()) {
                            val fileDir = file.toString()
                            val fileName = file.name
                            val PointIndex = fileName.lastIndexOf(".") + 1
                            val end = fileName.substring(PointIndex, fileName.length)
                            val lowerCase = end.toLowerCase(Locale.getDefault())
                            if (lowerCase == "pdf") {
                                tv_learn_letter.text = fileName
                                uploadPhoto(112, fileDir)
                                customeDialog?.show()
                            } else {
                                ToastUtil.showShort(this, "当前格式不支持，请上传pdf格式资料！")
                            }
                        }
                    }
                }
            //个人信息照片
                10010, 10011 -> {
                    // Camera and gallery codes for each slot share one upload type: 10010/10011
                    // become 1001 (ID photo). The pattern continues up to 10060/10061, which
                    // becomes 1006 (ID scan).
                    getImageData(1001, data)

                }
                10020, 10021 -> {
                    getImageData(1002, data)

                }
                10030, 10031 -> {
                    getImageData(1003, data)

                }
                10040, 10041 -> {
                    getImageData(1004, data)

                }
                10050, 10051 -> {
                    getImageData(1005, data)

                }
                10060, 10061 -> {
                    getImageData(1006, data)

                }
                10070, 10071 -> {
                    getImageData(1007, data)

                }
            }
        }
    }

    /**
     * 压缩并上传图片
     */
    private fun getImageData(type: Int, data: Intent?) {
        // Compresses the first returned image and then uploads it. Files under 100 KB are not
        // compressed, and output goes to the photo cache directory.
        val imageBeans = data?.getParcelableArrayListExtra<ImageBean>("ImageBeans")
        Luban.with(this)
                .load(imageBeans?.get(0)?.imagePath)                     // 传入要压缩的图片
                .ignoreBy(100)//小于100KB不压缩
                .setTargetDir(ConstantUtils.PHOTO_CACHE)// 压缩后的存放目录
                .setCompressListener(object : OnCompressListener {
                    // Shows the wait dialog, which stays up until uploadPhoto gets an answer,
                    // unless compression fails first.
                    override fun onStart() {
                        // 压缩开始前调用，启动 loading UI
                        customeDialog?.show()

                    }

                    override fun onSuccess(file: File) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        isChoose = true
                        // Uploads the compressed copy, not the original, under the slot type
                        // chosen in onActivityResult.
                        uploadPhoto(type, file.absolutePath)
                    }

                    // Compression failure only closes the dialog; nothing is uploaded and no
                    // message is shown.
                    override fun onError(e: Throwable) {
                        // 当压缩过程出现问题时调用
                        customeDialog?.dismiss()
                    }
                }).launch()

    }

    /**
     * 上传图片或文件
     */
    fun uploadPhoto(ty: Int, filePath: String) {
        var body = mutableMapOf<String, RequestBody>("file\";filename=\"${File(filePath).name}" to RequestBody.create(MediaType.parse("image/*"), File(filePath)))
        var apis = HttpUtils.getApiManager()
        var getTouristsList = apis.uploadFile(body)
        getTouristsList.enqueue(object : retrofit2.Callback<RespHeadImgBean> {
            override fun onResponse(call: Call<RespHeadImgBean>?, response: Response<RespHeadImgBean>?) {
                if (isFinishing) {
                    return
                }
                var respData = response?.body()
                // Upload success is code 1. The type passed in picks which field receives the
                // returned URL: 111 becomes isfUrl, 112 and 1005 become educationRecordUrl, and
                // 1001–1004 and 1006 the image fields. The image types also show the new picture.
                if (respData != null && respData.code == 1) {
                    when (ty) {
                    //上传ISF考证资料
                        111 -> {
                            isfUrl = respData.data.url
                            customeDialog?.dismiss()
                            Logger.e(isfUrl)
                        }
                    //上传学信网电子备案pdf
                        112 -> {
                            // A newly uploaded PDF replaces the shown record text with its URL and
                            // opens at once in PdfActivity for checking.
                            educationRecordUrl = respData.data.url
                            tv_learn_letter.text = educationRecordUrl
                            startActivity(Intent(this@PerfectInformationActivity, PdfActivity::class.java)
                                    .putExtra("url_path", educationRecordUrl)
                                    .putExtra("title", "学信网电子备案"))

                            customeDialog?.dismiss()
                            Logger.e(respData.data.url)
                        }
                        //证件照
                        1001 -> {
                            GlideImageLoader().displayImage(this@PerfectInformationActivity, respData.data.url, iv_photoImg)
                            idphotoImg = respData.data.url
                            customeDialog?.dismiss()
                        }
                    //身份证正面
                        1002 -> {
                            GlideImageLoader().displayImage(this@PerfectInformationActivity, respData.data.url, iv_idcard_front)
                            idcardZImg = respData.data.url
                            customeDialog?.dismiss()

                        }
                    //身份證反面
                        1003 -> {
                            GlideImageLoader().displayImage(this@PerfectInformationActivity, respData.data.url, iv_idcard_slide)
                            idcardFImg = respData.data.url
                            customeDialog?.dismiss()
                        }
                    //毕业证书
                        1004 -> {
                            GlideImageLoader().displayImage(this@PerfectInformationActivity, respData.data.url, iv_upload_graduation)
                            qualificationsImg = respData.data.url
                            customeDialog?.dismiss()
                        }
                    //学历证书
                        1005 -> {
                            GlideImageLoader().displayImage(this@PerfectInformationActivity, respData.data.url, iv_upload_work)
                            educationRecordUrl = respData.data.url
                            customeDialog?.dismiss()
                        }
                    //身份证扫描件
                        1006 -> {
                            GlideImageLoader().displayImage(this@PerfectInformationActivity, respData.data.url, iv_upload_idcards)
                            idcardScanImg = respData.data.url
                            customeDialog?.dismiss()
                        }
                    }
                } else {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(this@PerfectInformationActivity, "上传图像失败")
                }
            }

            // The dialog is closed before the finishing check, so it goes away even on a closing
            // screen; only connection errors produce a toast.
            override fun onFailure(call: Call<RespHeadImgBean>?, t: Throwable?) {
                customeDialog?.dismiss()
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PerfectInformationActivity, "网络已断开连接")
                }
            }
        })
    }


    /**
     * Forwards results to MPermissionUtils, which calls the grant or deny listeners registered in
     * showPermissDialog and showPermissDialog1.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 修改用户信息
     */
    private fun updataUserPhotoInfo(name: String, content: String) {
        // Saves one named field together with the record id and the logged-in user's id; code 1
        // counts as success.
        val body = HttpUtils.getBody((mutableMapOf(name to content, "id" to id_2, "userId" to App.instance.userInfo?.user?.id)))
        HttpUtils.getApiManager().saveUserDetailInfo(body).enqueue(
                object : retrofit2.Callback<RespStateBean> {
                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {

                    }

                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        val respBody = response?.body()
                        customeDialog?.dismiss()//隐藏等待对话框
                        if (respBody != null && respBody.code == 1) {
                            ToastUtil.showShort(this@PerfectInformationActivity, "修改成功")
                        } else {
                            ToastUtil.showShort(this@PerfectInformationActivity, "获取失败")
                        }
                    }

                }
        )
    }

    /**
     * 不同考试提交对应
     */

    private fun addExaminationInfo(isCommit: String) {
        // The isCommit parameter shadows the field of the same name. Types 1 and 3 send personal
        // data, ID front and back, ID photo and diploma. Type 2 adds the ID scan, education
        // record, remote choice, three provinces and education history. Types 4 and 5 add the ISF
        // document URL and exam area. Any other type sends nothing and gives no feedback.
        when (examinationType) {
            1, 3 -> {
                val mapData = mutableMapOf<String, String?>("id" to id_2, "orderId" to orderId
                        , "isCommit" to isCommit, "examinationType" to examinationType.toString()
                        , "uname" to uname, "sex" to sex.toString(), "phone" to phone
                        , "email" to email, "idcard" to idcard, "idcardZImg" to idcardZImg
                        , "idcardFImg" to idcardFImg, "idphotoImg" to idphotoImg
                        , "qualifications" to qualifications, "qualificationsImg" to qualificationsImg
                        , "examinationPeriod" to examinationPeriod, "postalAddress" to postalAddress)
                submitInfo(mapData, isCommit)

            }
            2 -> {
                val mapData = mutableMapOf<String, String?>("id" to id_2, "orderId" to orderId
                        , "isCommit" to isCommit, "examinationType" to examinationType.toString()
                        , "uname" to uname, "sex" to sex.toString(), "phone" to phone
                        , "email" to email, "idcard" to idcard, "idcardScanImg" to idcardScanImg
                        , "idphotoImg" to idphotoImg, "qualifications" to qualifications
                        , "qualificationsImg" to qualificationsImg
                        , "educationRecordUrl" to educationRecordUrl, "examinationPeriod" to examinationPeriod
                        , "isAcceptRemote" to isAcceptRemote, "examinationProvince" to examinationProvince
                        , "examinationProvince2" to examinationProvince2, "examinationProvince3" to examinationProvince3
                        , "postalAddress" to postalAddress, "graduationSchool" to graduationSchool
                        , "entranceTimestr" to entranceTimestr, "graduationTimestr" to graduationTimestr
                        , "major" to major)
                submitInfo(mapData, isCommit)
            }
            4, 5 -> {
                val mapData = mutableMapOf<String, String?>("id" to id_2, "orderId" to orderId
                        , "isCommit" to isCommit, "examinationType" to examinationType.toString()
                        , "uname" to uname, "sex" to sex.toString()
                        , "phone" to phone, "email" to email, "idcard" to idcard
                        , "idcardZImg" to idcardZImg, "idcardFImg" to idcardFImg
                        , "idphotoImg" to idphotoImg, "qualifications" to qualifications
                        , "qualificationsImg" to qualificationsImg, "examinationPeriod" to examinationPeriod
                        , "postalAddress" to postalAddress, "isfUrl" to isfUrl, "examinationProvince" to examinationProvinceISF)
                submitInfo(mapData, isCommit)
            }
        }
    }

    /**
     * 信息提交
     */
    private fun submitInfo(params: Map<String, String?>, isCommit: String) {
        // The cast works because every caller passes a map built with mutableMapOf. Success is
        // code 200, shows a commit or save toast depending on the flag, and closes the screen. A
        // failure keeps the form open for another try.
        val body = HttpUtils.getBody((params as MutableMap<String, String?>))
        HttpUtils.getApiManager().addExaminationInfo(body).enqueue(
                object : retrofit2.Callback<RespStateBean> {
                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                        customeDialog?.dismiss()
                        ToastUtil.showShort(this@PerfectInformationActivity, "提交失败")
                    }

                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        val respBody = response?.body()
                        customeDialog?.dismiss()//隐藏等待对话框
                        if (respBody != null && respBody.code == 200) {
                            if (isCommit == "1") {
                                ToastUtil.showShort(this@PerfectInformationActivity, "提交成功")
                            } else {
                                ToastUtil.showShort(this@PerfectInformationActivity, "保存成功")
                            }
                            finish()
                        } else {
                            ToastUtil.showShort(this@PerfectInformationActivity, "提交失败")
                        }
                    }

                }
        )
    }

    /**
     * System back behaves like the toolbar arrow: the screen finishes at once and unsubmitted
     * edits are dropped.
     */
    override fun onBackPressed() {
        showSureOrCancelPop()
    }

    override fun getContentView() = R.layout.activity_perfect_information
}
