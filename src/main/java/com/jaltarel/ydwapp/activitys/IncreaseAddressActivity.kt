/*
 * Runs a form screen that creates or edits a shipping address from a name, a phone number, a
 * region picked on a three-column province/city/district wheel, detail text and a default switch.
 * When an existing address arrives in the intent, initData prefills the fields and chains
 * getAreaByCode calls province → city → district to rebuild the region label and provCity,
 * stripping those names off the stored detail text. Separately, getAllProvince → getAllCity →
 * getAllDistrict fill the picker lists, and they share the index fields with the picker's change
 * listener. A confirmed pick sets the three ids; submitting validates with isInput, then
 * addAddress posts the form and, on success, broadcasts a CloseAddressEvent and finishes.
 */
package com.jaltarel.ydwapp.activitys

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespAddressBean
import com.jaltarel.ydwapp.bean.RespProvinceBean
import com.jaltarel.ydwapp.bean.RespProvinceNameBean
import com.jaltarel.ydwapp.bean.RespShippingAddressBean
import com.jaltarel.ydwapp.event.CloseAddressEvent
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import java.net.ConnectException
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IncreaseAddressActivity : BaseActivity() {
    /**
     * Set only when the intent carries "addressBean"; getAreaByCode trims the region names off its
     * addressMsg in place.
     */
    private var addressBean: RespShippingAddressBean.ListBean? = null
    /**
     * These ids go into the save request; they come from the edited address, from a confirmed
     * pick, or from the index fallback in addAddress.
     */
    var provinceId: String = ""
    var cityId: String = ""//城市
    var areaId: String = ""
    /**
     * Set from the switch just before submitting, always "1" or "0".
     */
    var isDefault: String = ""
    /**
     * These lists back the picker's three columns and are replaced by network results; the change
     * listener clears cityList and districtList when the province or city column moves.
     */
    private var provinceList = mutableListOf<RespProvinceBean.ProvinceBean>()
    private var cityList = mutableListOf<RespProvinceBean.ProvinceBean>()
    private var districtList = mutableListOf<RespProvinceBean.ProvinceBean>()
    /**
     * Empty for a new address; a non-empty id adds an "id" key to the request and is the id
     * carried by the success event.
     */
    private var id = ""
    /**
     * Column positions shared by the change listener, the list loaders and addAddress; getAllCity
     * resets cityindex to 0 when it falls outside a newly loaded city list.
     */
    private var provinceidex = 0
    private var cityindex = 0
    private var districtIndex = 0

    /**
     * Assigned only in showWheelView; getAllDistrict touches it only after isShow is true, so it
     * is built by then.
     */
    lateinit var pvOptions: OptionsPickerView<RespProvinceBean.ProvinceBean>
    /**
     * Holds the region as "province|city,district", the same shape built by the confirm listener
     * and by the getAreaByCode chain; null until a region is known.
     */
    var provCity: StringBuffer? = null
    /**
     * True once the user has confirmed a pick, which means the ids were already set from that
     * pick.
     */
    private var isEdit = false
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }
    override fun initView() {
        setTitle("添加收货地址")
        isVisibleBack(true,R.drawable.icon_back_grey)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener(this)
    }

    override fun initData() {
        if (intent.hasExtra("addressBean")){
            // Only one of the two requests is blocking nothing: the name lookup chain started here
            // and the picker list load below run at the same time.
            addressBean = intent.getSerializableExtra("addressBean") as RespShippingAddressBean.ListBean?
            if (addressBean!=null){
                findViewById<EditText>(R.id.et_name).setText(addressBean!!.name)
                findViewById<EditText>(R.id.et_phone).setText(addressBean!!.phone)
                //设置默认地址
                findViewById<Switch>(R.id.switch_view).isChecked = addressBean!!.isDefault == "1"
                //获取省id
                provinceId = addressBean!!.provinceId
                //获取城市id
                cityId = addressBean!!.cityId
                //获取地区id
                areaId = addressBean!!.areaId
                id = addressBean!!.id

                // Without a province id there is nothing to look up, so the label and detail field
                // stay as the layout shows them.
                if (provinceId.isNotEmpty()){
                    getAreaByCode(provinceId,0)
                }
            }
        }

        // Picker data is loaded in both create and edit mode.
        getAllProvince()
    }

    //获取所有省份
    private fun getAllProvince() {
        HttpUtils.getApiManager().getAllProvince().enqueue(object : Callback<RespProvinceBean> {
            override fun onResponse(call: Call<RespProvinceBean>?, response: Response<RespProvinceBean>?) {
                if (isFinishing) return

                val provinceBean = response?.body()

                // Only code 1 counts as success; a null body or any other code is ignored with no
                // message.
                if (null != provinceBean && provinceBean.code == 1) {
                    provinceList = provinceBean.result

                    // Cities are loaded for the first province in the list, whatever provinceidex
                    // currently holds.
                    val code = provinceList[0].code
                    getAllCity(code)
                }
            }

            override fun onFailure(call: Call<RespProvinceBean>?, t: Throwable?) {
                if (isFinishing) return
                // Only a lost connection shows a toast; other failures are silent.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@IncreaseAddressActivity,"网络已断开连接")
                }
            }
        })
    }

    /**
     * type 0 looks up the province, 1 the city and 2 the district. With names P, C and D and a
     * stored detail "PCDRoad 5", the label ends as "P C D", provCity as "P|C,D" and the detail
     * field as "Road 5", each name being cut from the front in turn.
     */
    private fun getAreaByCode(code: String, type:Int) {
        HttpUtils.getApiManager().getAreaByCode(code).enqueue(object : Callback<RespProvinceNameBean> {
            override fun onResponse(call: Call<RespProvinceNameBean>?, response: Response<RespProvinceNameBean>?) {
                if (isFinishing) return
                val areaByCodeBean = response?.body()

                if (null != areaByCodeBean && areaByCodeBean.code == 1) {
                   if (type == 0){
                       findViewById<TextView>(R.id.tv_address).text = areaByCodeBean.result.name
                       // A province result starts a new buffer, so any earlier value of provCity
                       // is replaced.
                       provCity = StringBuffer()
                       provCity?.append(areaByCodeBean.result.name)?.append("|")
                       //处理详细地址
                       if (null!=addressBean ){
                           if (addressBean!!.addressMsg.startsWith(areaByCodeBean.result.name)){
                               addressBean!!.addressMsg=addressBean!!.addressMsg.substring(areaByCodeBean.result.name.length,addressBean!!.addressMsg.length)
                           }
                       }
                   }else{
                       // City and district names are appended to the label that the province step
                       // wrote, separated by a space.
                       findViewById<TextView>(R.id.tv_address).text = findViewById<TextView>(R.id.tv_address).text.toString() +" "+ areaByCodeBean.result.name
                       if (type == 1){
                           provCity?.append(areaByCodeBean.result.name)?.append(",")
                       }else{
                           provCity?.append(areaByCodeBean.result.name)
                       }

                       if (null!=addressBean ){
                           if (addressBean!!.addressMsg.startsWith(areaByCodeBean.result.name)){
                               addressBean!!.addressMsg=addressBean!!.addressMsg.substring(areaByCodeBean.result.name.length,addressBean!!.addressMsg.length)
                           }
                           // The detail field is filled only at the city or district step; if
                           // cityId is empty the chain stops after the province and the field is
                           // left as it is.
                           findViewById<EditText>(R.id.et_address).setText(addressBean!!.addressMsg)
                       }
                   }

                    // The next lookup starts only after this response, which keeps the appends in
                    // province, city, district order.
                    if (type == 0 &&cityId.isNotEmpty()){//获取城市名称
                        getAreaByCode(cityId,1)
                    }

                    // An areaId of "0" is treated like no district, so the chain ends at the city
                    // and provCity stays "P|C,".
                    if (type ==1 && areaId.isNotEmpty() && areaId !="0"){//获取地区名称
                        getAreaByCode(areaId,2)
                    }
                }
            }

            override fun onFailure(call: Call<RespProvinceNameBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@IncreaseAddressActivity,"网络已断开连接")
                }
            }
        })
    }

    /**
     * Replaces cityList, keeps the chosen city if its index still fits, then loads that city's
     * districts.
     */
    private fun getAllCity(parentCode: String) {
        HttpUtils.getApiManager().getAllCity(parentCode).enqueue(object : Callback<RespProvinceBean> {
            override fun onResponse(call: Call<RespProvinceBean>?, response: Response<RespProvinceBean>?) {
                if (isFinishing) return

                val cityBean = response?.body()

                if (null != cityBean && cityBean.code == 1) {
                    cityList = cityBean.result
                    // Example: cityindex 7 from a province with 10 cities, and a new province with
                    // 3 cities, so both indices fall back to 0 and the first city's districts are
                    // loaded.
                    if (cityindex>=cityList.size){
                        cityindex=0
                        districtIndex = 0
                        val code = cityList[0].code
                        getAllDistrict(code,cityList[cityindex])
                    }else{
                        val code = cityList[cityindex].code
                        getAllDistrict(code,cityList[cityindex])
                    }

                }
            }

            override fun onFailure(call: Call<RespProvinceBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@IncreaseAddressActivity,"网络已断开连接")
                }
            }
        })
    }

    /**
     * Becomes true after the picker is first shown, so late district results refresh the open
     * picker.
     */
    private var isShow  =false
    /**
     * bean is the city whose districts are asked for; if it has none, the city itself becomes the
     * only district, so the third column is never left empty and a confirm can go through.
     */
    private fun getAllDistrict(parentCode: String,bean: RespProvinceBean.ProvinceBean) {
        HttpUtils.getApiManager().getAllDistrict(parentCode).enqueue(object : Callback<RespProvinceBean> {
            override fun onResponse(call: Call<RespProvinceBean>?, response: Response<RespProvinceBean>?) {
                if (isFinishing) return

                val districtBean = response?.body()

                if (null != districtBean && districtBean.code == 1) {
                    districtList = districtBean.result
                    // A non-empty result is kept as it is.
                    if (null!= districtList && districtList.isNotEmpty()){

                    }else{//把当前地区添加到list
                        if ( districtList ==null){
                            districtList = mutableListOf<RespProvinceBean.ProvinceBean>()
                            districtList.add(bean)
                        }else{
                            districtList.clear()
                            districtList.add(bean)
                        }
                    }

                    if (isShow){//如果已经弹出框了
                        // The columns are rebound with the new lists and the district column is
                        // reset to its first row.
                        pvOptions.setNPicker(provinceList, cityList,  districtList)
                        pvOptions.setSelectOptions(provinceidex, cityindex,0)
                    }
                }
            }

            override fun onFailure(call: Call<RespProvinceBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@IncreaseAddressActivity,"网络已断开连接")
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_address -> {
                //隐藏软键盘
                ToolUtils.HideKeyboard(v)
                //地址选择器
                showWheelView()
            }
            R.id.tv_commit -> {
                //提交地址
                if (isInput()) {
                    addAddress()
                }
            }
        }
    }

    /**
     * A new picker is built on every call; if provinces are not loaded yet it shows empty columns,
     * and the load started here fills them through getAllDistrict once isShow is set.
     */
    private fun showWheelView() {
        if (provinceList.isEmpty()) getAllProvince()
        // A confirm is ignored while any column is empty; otherwise it builds the label "P C D"
        // and provCity "P|C,D" and takes the three codes from the selected rows.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (provinceList.isEmpty() || cityList.isEmpty() || districtList.isEmpty()) return@OnOptionsSelectListener
            //返回的分别是三个级别的选中位置
            val tx = provinceList[options1].name + " " + cityList[option2].name + " " + districtList[options3].name
            provCity = StringBuffer()
            provCity?.append(provinceList[options1].name)?.append("|")?.append(cityList[option2].name)?.append(",")
            ?.append(districtList[options3].name)
            findViewById<TextView>(R.id.tv_address).text = tx
            provinceId = provinceList[options1].code
            cityId = cityList[option2].code
            areaId = districtList[options3].code
            isEdit = true
        })
                .setOptionsSelectChangeListener(object :OnOptionsSelectChangeListener{
                    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                        // Only a move in the district column keeps the loaded lists; it records
                        // the row, or 0 when there are no districts.
                        if (provinceidex==options1&&cityindex==options2){
                            if (null!=districtList && districtList.isNotEmpty()){
                                districtIndex = options3
                            }else{
                                districtIndex=0
                            }

                        }else{
                            // A province or city move records the new positions and refetches the
                            // province's cities, because getAllCity is also what loads the
                            // districts for cityindex.
                            provinceidex = options1
                            cityindex = options2
                            districtIndex = 0
                            // Clearing both lists makes a confirm do nothing until the new cities
                            // and districts have arrived.
                            cityList.clear()
                            districtList.clear()
                            val code = provinceList[options1].code
                            getAllCity(code)
                        }
                    }
                })
                .setTitleText("选择地区")//标题
                .setCyclic(false,false, false)//是否循环
                .build<RespProvinceBean.ProvinceBean>()


        pvOptions.setNPicker(provinceList, cityList,  districtList)
        // Reopening the picker starts at the last positions the change listener recorded.
        pvOptions.setSelectOptions(provinceidex, cityindex, districtIndex)
        pvOptions.show()
        isShow = true
    }

    private fun addAddress() {
        // A new address takes its ids from the picker indices unless a pick was confirmed, which
        // sets the ids itself. When there are no districts, areaId falls back to cityId.
        if (!intent.hasExtra("addressBean") && !isEdit){
            if (!provinceList.isEmpty()) {
                provinceId = provinceList[provinceidex].code
            }
            if (!cityList.isEmpty()) {
                cityId =  cityList[cityindex].code
            }

            if (!districtList.isEmpty()) {
                areaId = districtList[districtIndex].code
            }else{
                areaId = cityId
            }

        }else{
            // An edited address keeps the ids it came with unless the user confirmed a new pick in
            // the picker, which sets the ids when it is confirmed.
            if (isEdit && provinceId.isEmpty()){
                if (!provinceList.isEmpty()) {
                    provinceId = provinceList[provinceidex].code
                }
                if (!cityList.isEmpty()) {
                    cityId =  cityList[cityindex].code
                }

                if (!districtList.isEmpty()) {
                    areaId = districtList[districtIndex].code
                }else{
                    areaId = cityId
                }
            }
        }

        //设置默认地址
        if (findViewById<Switch>(R.id.switch_view).isChecked) {
            isDefault = "1"
        } else {
            isDefault = "0"
        }

        // The two maps differ only in the "id" key, which is sent only when an existing address is
        // being edited.
        val params = if (id.isEmpty()) {
            mutableMapOf(
                    "name" to findViewById<EditText>(R.id.et_name).text.toString(),
                    "phone" to findViewById<EditText>(R.id.et_phone).text.toString(),
                    "addressMsg" to findViewById<EditText>(R.id.et_address).text.toString(),
                    "isDefault" to isDefault,
                    "provinceId" to provinceId,
                    "cityId" to cityId,
                    "areaId" to areaId,
                    "provCity" to provCity.toString()
            )
        } else {
            mutableMapOf(
                    "name" to findViewById<EditText>(R.id.et_name).text.toString(),
                    "phone" to findViewById<EditText>(R.id.et_phone).text.toString(),
                    "addressMsg" to findViewById<EditText>(R.id.et_address).text.toString(),
                    "isDefault" to isDefault,
                    "provinceId" to provinceId,
                    "cityId" to cityId,
                    "areaId" to areaId,
                    "id" to id,
                    "provCity" to provCity.toString()
            )
        }

        // The map is turned into a request body by HttpUtils.getBody before saving.
        val requestBody = HttpUtils.getBody(params)

        HttpUtils.getApiManager().saveAddress(requestBody).enqueue(object : Callback<RespAddressBean> {
            // Unlike the list loaders, a failed save always shows a toast: a connection message or
            // a generic save failure.
            override fun onFailure(call: Call<RespAddressBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@IncreaseAddressActivity,"网络已断开连接")
                } else {
                    ToastUtil.showShort(this@IncreaseAddressActivity,"保存失败")
                }
            }

            override fun onResponse(call: Call<RespAddressBean>?, response: Response<RespAddressBean>?) {
                if (isFinishing) return
                val respAddressBean = response?.body()
                if (null != respAddressBean && respAddressBean.code == 1) {
                    // A new address needs the id returned in idAdddress for the event; if it is
                    // null, no event is posted but the screen still closes.
                    if (id.isEmpty()){
                        if ( respAddressBean.idAdddress != null) {
                            EventBus.getDefault().post(
                                    CloseAddressEvent(
                                            findViewById<EditText>(R.id.et_name).text.toString(),
                                            findViewById<TextView>(R.id.tv_address).text.toString()
                                                    .replace(" ", "") + findViewById<EditText>(R.id.et_address).text.toString(),
                                            respAddressBean.idAdddress,
                                            findViewById<EditText>(R.id.et_phone).text.toString()
                                    )
                            )
                        }
                    }else{
                        EventBus.getDefault().post(
                                CloseAddressEvent(
                                        findViewById<EditText>(R.id.et_name).text.toString(),
                                        findViewById<TextView>(R.id.tv_address).text.toString()
                                                .replace(" ", "") + findViewById<EditText>(R.id.et_address).text.toString(),
                                        id,
                                        findViewById<EditText>(R.id.et_phone).text.toString()
                                )
                        )
                    }


                    // Finishing follows any successful save, whether or not an event was posted.
                    finish()
                } else {
                    ToastUtil.showShort(this@IncreaseAddressActivity,"保存失败")
                }
            }
        })
    }

    /**
     * The checks run in order and the first one that fails shows its toast and stops the save; a
     * region counts as unchosen while the label still reads "请选择".
     */
    private fun isInput(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text.toString())) {
            ToastUtil.showShort(this,"请填写收货人姓名")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString())) {
            ToastUtil.showShort(this,"请填写收货人电话")
            return false
        }
        // A non-empty phone must also pass PhoneUtil.isMobileNO.
        if (!PhoneUtil.isMobileNO(findViewById<EditText>(R.id.et_phone).text.toString())) {
            ToastUtil.showShort(this,"请填写正确的手机号码")
            return false
        }
        if (findViewById<TextView>(R.id.tv_address).text.toString()=="请选择") {
            ToastUtil.showShort(this,"请选择地区")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_address).text.toString())) {
            ToastUtil.showShort(this,"请输入详细地址，如小区/楼道/门牌号等")
            return false
        }


        return true
    }

    override fun getContentView(): Int {
        // The screen's layout resource; initView, initListener and the findViewById calls depend
        // on it.
        return R.layout.activity_increase_address
    }
}
