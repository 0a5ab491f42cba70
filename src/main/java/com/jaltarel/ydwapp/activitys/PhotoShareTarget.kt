/*
 * When Glide delivers the bitmap, it is turned into a share image and set as the thumbnail of the
 * shared web link. A share-platform picker then opens at the bottom of the activity, unless one is
 * already showing. The image and web objects live in Ref.ObjectRef boxes shared with the caller,
 * so umImage is written here and web must already hold a UMWeb before the load completes. Each
 * picker entry shares that same web link to one platform, with the activity as callback, and then
 * closes the picker.
 */
package com.jaltarel.ydwapp.activitys

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.views.ChooseShareWindow
import kotlin.jvm.internal.Ref

class PhotoShareTarget(private val activity: TeacherCertificationDetailsActivity, private val umImage: Ref.ObjectRef<UMImage?>, private val web: Ref.ObjectRef<UMWeb?>, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The bitmap goes through ToolUtils.changeColor and bitmap2Bytes with 32 before wrapping,
        // and the result replaces whatever umImage held, so the caller sees the latest image.
        umImage.element = UMImage(activity, ToolUtils.bitmap2Bytes(ToolUtils.changeColor(resource), 32))//压缩图片
        //缩略图
        web.element!!.setThumb(umImage.element)
        // A second completed load cannot stack another picker over a visible one; a null or
        // dismissed window is replaced by a new one.
        if (null == activity.popWindow || !activity.popWindow!!.isShowing) {
            activity.popWindow = ChooseShareWindow(activity, object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Only these four view ids act; clicks on any other id inside the window do
                    // nothing and leave it open.
                    when (v.id) {
                        R.id.ll_wxCircleFriends -> {
                            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web.element).setCallback(activity).share()
                            activity.popWindow?.dismiss()
                        }
                        R.id.ll_sendWxFriend -> {
                            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web.element).setCallback(activity).share()
                            activity.popWindow?.dismiss()
                        }
                        R.id.ll_QQFriend -> {
                            ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web.element).setCallback(activity).share()
                            activity.popWindow?.dismiss()
                        }
                        R.id.ll_microblog -> {
                            ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(web.element).setCallback(activity).share()
                            activity.popWindow?.dismiss()
                        }
                    }
                }
            })
            // Anchored to ll_parent with zero offsets, so the picker sits flush with the bottom of
            // the window.
            activity.popWindow?.showAtLocation(activity.findViewById<RelativeLayout>(R.id.ll_parent), Gravity.BOTTOM, 0, 0)
        }
    }
}
